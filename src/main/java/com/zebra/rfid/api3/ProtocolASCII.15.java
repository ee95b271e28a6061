package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.ASCIIUtil;
import com.zebra.ASCII_SDK.Command_SetAccessCriteria;
import com.zebra.ASCII_SDK.Command_SetSelectRecords;
import com.zebra.ASCII_SDK.Param_Accesscriteria;
import com.zebra.ASCII_SDK.Param_SelectRecord;

import java.io.IOException;
import java.util.logging.Level;

import org.json.JSONObject;

// Builds and sends access filters and pre-filters (select records) to the reader,
// and holds some small protocol helpers.
class ProtocolASCII extends ProtocolAbstract {
    private static boolean prefilterCheck = false;

    ProtocolASCII() {}


    /**
     * Sends pattern A and optional pattern B as one access criteria record, each converted to
     * nibble arrays, then returns the reader's status.
     */
    private RFIDResults sendAccessFilter(AccessFilter filter) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "sendAccessFilter");
        // Only slot 0 gets a record; slots 1 to 3 stay null in the array that is sent.
        Param_Accesscriteria[] accesscriterias = new Param_Accesscriteria[4];
        Param_Accesscriteria accesscriteria = new Param_Accesscriteria();
        if (filter.TagPatternA.getTagPattern() != null) {
            accesscriteria.setfilter1data((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(filter.TagPatternA.getTagPattern()));
            accesscriteria.setfilter1maskbank(MemoryMatch(filter.TagPatternA.getMemoryBank().toString()));
            accesscriteria.setfilter1mask((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(filter.TagPatternA.getTagMask()));
            // Bit offset and length become 16-bit word counts by integer division, so an offset of
            // 32 bits gives 2 and one of 20 bits gives 1.
            accesscriteria.setfilter1maskstartpos((short)(filter.TagPatternA.getBitOffset() / 16));
            accesscriteria.setfilter1matchlength((short)(filter.TagPatternA.getTagPatternBitCount() / 16));

        }
        if (filter.TagPatternB.getTagPattern() != null) {
            accesscriteria.setfilter2data((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(filter.TagPatternB.getTagPattern()));
            accesscriteria.setfilter2maskbank(MemoryMatch(filter.TagPatternB.getMemoryBank().toString()));
            accesscriteria.setfilter2mask((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(filter.TagPatternB.getTagMask()));
            accesscriteria.setfilter2maskstartpos((short)(filter.TagPatternB.getBitOffset() / 16));
            accesscriteria.setfilter2matchlength((short)(filter.TagPatternB.getTagPatternBitCount() / 16));

            // The match pattern is read only when pattern B is set; with pattern A alone, only
            // filter 1 is made a positive match further below.
            if (filter.getAccessFilterMatchPattern().equals(0)) {
                // A AND B
                accesscriteria.setfilter1domatch(true);
                accesscriteria.setfilter1nomatch(false);
                accesscriteria.setfilter2domatch(true);
                accesscriteria.setfilter2nomatch(false);
            } else if (filter.getAccessFilterMatchPattern().equals(1)) {
                // (NOT A) AND B
                accesscriteria.setfilter1domatch(false);
                accesscriteria.setfilter1nomatch(true);
                accesscriteria.setfilter2domatch(true);
                accesscriteria.setfilter2nomatch(false);
            } else if (filter.getAccessFilterMatchPattern().equals(2)) {
                // (NOT A) AND (NOT B)
                accesscriteria.setfilter1domatch(false);
                accesscriteria.setfilter1nomatch(true);
                accesscriteria.setfilter2domatch(false);
                accesscriteria.setfilter2nomatch(true);
            } else if (filter.getAccessFilterMatchPattern().equals(3)) {
                // A AND (NOT B)
                accesscriteria.setfilter1domatch(true);
                accesscriteria.setfilter1nomatch(false);
                accesscriteria.setfilter2domatch(false);
                accesscriteria.setfilter2nomatch(true);
            } else if (filter.getAccessFilterMatchPattern().equals(4)) {
                // Pattern 4 sets only the filter 1 flags and leaves the filter 2 flags as they
                // are.
                accesscriteria.setfilter1domatch(true);
                accesscriteria.setfilter1nomatch(false);
            }
        } else if (filter.TagPatternA.getTagPattern() != null) {
            accesscriteria.setfilter1domatch(true);
        }

        Command_SetAccessCriteria criteria = new Command_SetAccessCriteria();
        accesscriterias[0] = accesscriteria;
        criteria.AccessFilterRecord = accesscriterias;
        try {
            // A send failure is logged, not thrown, and the status below is still read and
            // returned.
            sendCommand(criteria);
        } catch (IOException e) {
            ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending SetAccessCriteria command (async op's)", e);
            ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
        }
        return GetStatus("SetAccessCriteria",null);
    }



    /**
     * Sends all pre-filters as select records, then optional singulation control; the reader lock
     * is held throughout.
     */
    @Override
    public int AddPreFilter(int antenna, PRE_FILTER[] preFilters, Antennas.SingulationControl singulationControl)
    {
        if(lockApi()) {
            logError(RFIDResults.RFID_API_SUCCESS,"");
            try {
                Command_SetSelectRecords command_selectrecord = new Command_SetSelectRecords();
                int filterCount = preFilters.length;
                // One slot more than the filters is allocated, and the last slot stays null;
                // preFilters must not be null.
                command_selectrecord.SelectRecord = new Param_SelectRecord[filterCount +1];
                for (int i = 0; i < filterCount; i++) {
                    command_selectrecord.SelectRecord[i] = createSelectRecord(preFilters[i]);
                }
                // This static flag is shared by all instances and is set before the send, so it
                // stays true even if the send fails.
                ProtocolASCII.prefilterCheck = true;
                sendCommand(command_selectrecord);

                RFIDResults retvalue = RFIDResults.RFID_API_SUCCESS;
                if(singulationControl != null) {
                    // Query params are sent after select records, and the statuses are read back
                    // in the same order.
                    sendCommand(GetCommandSingulationControl(singulationControl));
                }

                // With singulation control set, the query params status is the one returned.
                retvalue = GetStatus("SetSelectRecords",null);
                if(singulationControl != null) {
                    retvalue = GetStatus("SetQueryParams", null);
                }

                return retvalue.getValue();

            } catch (IOException e) {
                logError(RFIDResults.RFID_COMM_SEND_ERROR, "IO Error occurred in fetching setselectrecords settings");
                return RFIDResults.RFID_COMM_SEND_ERROR.getValue();
            } finally {
                // Runs on every return and on IOException, so the lock is always released.
                unLockApi();
            }
        } else {
            logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in AddPreFilter");
            return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE.getValue();
        }
    }

    // Index of a key in the key map: five entries per key, starting at offset 4.
    private int getKeymapval(int CCkey, int algorithm) {
        // Key 2 with algorithm 1 gives 2 * 5 + 4 + 1 = 15.
        return CCkey * 5 + 4 + algorithm;
    }

    @Override
    public void setInventoryModeSettings(String inventoryMode, int CCkey) {

    }

    @Override
    public RFIDResults UpdateFirmware(String fwPath, String filePath) {
        return null;
    }

    @Override
    public void setOperatingMode(ENUM_OPERATING_MODE enum_operating_mode) {

    }

    @Override
    public void setportalModeSettings(int Dutycycle, String dutyCycle, int region) {

    }

    @Override
    public JSONObject getMode() {
        return null;
    }


    private enum Logstates {
        REALTIMELOGGER_STATE, DEBUGLOGGER_STATE, BUFFEREDLOGS_STATE, NGEERRORLOGSTATE, NGEEVENTLOGSTATE, NGEPACKETLOGSTATE, INTERNALRAMLOGSTATE, INTERNALFLASHLOGSTATE
    }
}
