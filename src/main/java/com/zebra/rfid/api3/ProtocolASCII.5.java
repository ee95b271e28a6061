package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.ASCIIUtil;
import com.zebra.ASCII_SDK.Command;
import com.zebra.ASCII_SDK.Command_GetCapabilities;
import com.zebra.ASCII_SDK.Command_GetSupportedLinkprofiles;
import com.zebra.ASCII_SDK.Command_SetAccessCriteria;
import com.zebra.ASCII_SDK.Command_SetStartTrigger;
import com.zebra.ASCII_SDK.Command_SetStopTrigger;
import com.zebra.ASCII_SDK.ENUM_ACTION;
import com.zebra.ASCII_SDK.ENUM_DEVIDE_RATIO;
import com.zebra.ASCII_SDK.ENUM_FORWARD_LINK_MODULATION;
import com.zebra.ASCII_SDK.ENUM_MEMORY_BANK;
import com.zebra.ASCII_SDK.ENUM_MODULATION;
import com.zebra.ASCII_SDK.ENUM_SPECTRAL_MASK_INDICATOR;
import com.zebra.ASCII_SDK.ENUM_TARGET;
import com.zebra.ASCII_SDK.Param_Accesscriteria;
import com.zebra.ASCII_SDK.Param_SelectRecord;
import com.zebra.ASCII_SDK.Response_SupportedLinkProfiles;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

/**
 * Talks to the reader over the ASCII command set. Replies are read back per command name through
 * GetStatus after each send.
 */
class ProtocolASCII extends ProtocolAbstract {

    /**
     * These two triggers are shared by every instance. Only the immediate paths send them,
     * unchanged. The non-immediate paths build their own local triggers instead.
     */
    private static Command_SetStopTrigger setStopTrigger = new Command_SetStopTrigger();
    private static Command_SetStartTrigger setStartTrigger = new Command_SetStartTrigger();
    /**
     * Set to true once a non-immediate start or stop trigger has been written. This is also shared
     * across instances.
     */
    private static Boolean restoreTriggers = false;
    private ERROR_INFO errorInfo;
    /**
     * Claimed through lockApi. Nothing in this class clears it.
     */
    private AtomicBoolean APILock = new AtomicBoolean(false);

    /**
     * Maps a PRE_FILTER onto a select record by enum ordinal. An ordinal with no case leaves that
     * field of the record unset. Examples are an action above 7, a target above 4, or a truncate
     * ordinal other than 1 or 2.
     */
    private Param_SelectRecord createSelectRecord(PRE_FILTER filter)
    {

        Param_SelectRecord selectRec = new Param_SelectRecord();
        selectRec.setMatchPattern((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(filter.tagPattern));
        selectRec.setMatchLength(filter.tagPatternBitCount);
        // A memory bank outside these four leaves the mask bank unset.
        if (filter.memoryBank == MEMORY_BANK.MEMORY_BANK_EPC)
        {

            selectRec.setMaskBank(ENUM_MEMORY_BANK.EPC);
        }
        else if (filter.memoryBank == MEMORY_BANK.MEMORY_BANK_USER)
        {
            selectRec.setMaskBank(ENUM_MEMORY_BANK.USER);
        }
        else if (filter.memoryBank == MEMORY_BANK.MEMORY_BANK_TID)
        {
            selectRec.setMaskBank(ENUM_MEMORY_BANK.TID);
        }
        else if (filter.memoryBank == MEMORY_BANK.MEMORY_BANK_RESERVED)
        {
            selectRec.setMaskBank(ENUM_MEMORY_BANK.RESV);
        }
        selectRec.setMaskStartPos(filter.bitOffset);

        switch (filter.filterActionParams.stateAwareParams.stateAwareAction.ordinal)
        {
            case 0:
                selectRec.setAction(ENUM_ACTION.INV_A_NOT_INV_B_OR_ASRT_SL_NOT_DSRT_SL);
                break;
            case 1:
                selectRec.setAction(ENUM_ACTION.INV_A_OR_ASRT_SL);
                break;
            case 2:
                selectRec.setAction(ENUM_ACTION.NOT_INV_B_OR_NOT_DSRT_SL);
                break;
            case 3:
                selectRec.setAction(ENUM_ACTION.INV_A2BB2A_NOT_INV_A_OR_NEG_SL_NOT_ASRT_SL);
                break;
            case 4:
                selectRec.setAction(ENUM_ACTION.INV_B_NOT_INV_A_OR_DSRT_SL_NOT_ASRT_SL);
                break;
            case 5:
                selectRec.setAction(ENUM_ACTION.INV_B_OR_DSRT_SL);
                break;
            case 6:
                selectRec.setAction(ENUM_ACTION.NOT_INV_A_OR_NOT_ASRT_SL);
                break;
            case 7:
                selectRec.setAction(ENUM_ACTION.NOT_INV_A2BB2A_OR_NOT_NEG_SL);
                break;
            default:
                break;
        }

        switch (filter.filterActionParams.stateAwareParams.target.ordinal)
        {
            case 0:
                selectRec.setTarget(ENUM_TARGET.SL_FLAG);
                break;
            case 1:
                selectRec.setTarget(ENUM_TARGET.SESSION_S0);
                break;
            case 2:
                selectRec.setTarget(ENUM_TARGET.SESSION_S1);
                break;
            case 3:
                selectRec.setTarget(ENUM_TARGET.SESSION_S2);
                break;
            case 4:
                selectRec.setTarget(ENUM_TARGET.SESSION_S3);
                break;

        }
        // Only ordinals 1 and 2 set the truncate flags. Any other value leaves both at the
        // record's defaults.
        switch (filter.truncateAction.ordinal)
        {
            case 1:
                selectRec.setNoTruncate(true);
                selectRec.setDoTruncate(false);
                break;
            case 2:
                selectRec.setNoTruncate(false);
                selectRec.setDoTruncate(true);
                break;
        }
        return selectRec;
    }

    /**
     * With onConnection true no command is sent. The GetCapabilities and GetSupportedLinkprofiles
     * statuses are still read. Fields whose key is missing from the reply keep their previous
     * values.
     */
    private RFIDResults getLinkProfilesCaps(ReaderCapabilities capabilities, boolean onConnection) {
        ASCIIProcessor.LOGGER.log(Level.INFO,"getLinkProfilesCaps");
        RFIDResults result;
        // get Capabilities
        if (!onConnection) {
            try {
                // Cleared before sending so keys from an earlier query are not read back as
                // current.
                ASCIIHelper.capabilities.clear();
                sendCommand(new Command_GetCapabilities());
            } catch (IOException e1) {
                ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending GetCapabilities command", e1);
                return RFIDResults.RFID_COMM_SEND_ERROR;
            }
        }

        result = GetStatus("GetCapabilities", null);
        if (result == RFIDResults.RFID_API_SUCCESS) {
            if (ASCIIHelper.capabilities.containsKey("SERIAL_NUMBER"))
                capabilities.m_sSerialNumber = (ASCIIHelper.capabilities.get("SERIAL_NUMBER"));
            if (ASCIIHelper.capabilities.containsKey("MODEL_NAME"))
                capabilities.m_sModelName = (ASCIIHelper.capabilities.get("MODEL_NAME"));
            if (ASCIIHelper.capabilities.containsKey("MANUFACTURER_NAME"))
                capabilities.m_sManufacturerName = (ASCIIHelper.capabilities.get("MANUFACTURER_NAME"));
            if (ASCIIHelper.capabilities.containsKey("MANUFACTURING_DATE"))
                capabilities.m_sManufacturingDate = (ASCIIHelper.capabilities.get("MANUFACTURING_DATE"));
            if (ASCIIHelper.capabilities.containsKey("SCANNER_NAME"))
                capabilities.m_sScannerName = (ASCIIHelper.capabilities.get("SCANNER_NAME"));
            if (ASCIIHelper.capabilities.containsKey("ASCII_VERSION"))
                capabilities.m_sAsciiVersion = (ASCIIHelper.capabilities.get("ASCII_VERSION"));
            int minVal = 0;
            int maxVal = 0;
            int stepval = 0;
            if (ASCIIHelper.capabilities.containsKey("SELECT_FILTERS"))
                capabilities.m_nMaxNumPreFilters = (Integer.parseInt(ASCIIHelper.capabilities.get("SELECT_FILTERS")));

            if (ASCIIHelper.capabilities.containsKey("MIN_POWER"))
                minVal = (Integer.parseInt(ASCIIHelper.capabilities.get("MIN_POWER")));
            if (ASCIIHelper.capabilities.containsKey("MAX_POWER"))
                maxVal = (Integer.parseInt(ASCIIHelper.capabilities.get("MAX_POWER")));
            if (ASCIIHelper.capabilities.containsKey("POWER_STEPS"))
                stepval = (Integer.parseInt(ASCIIHelper.capabilities.get("POWER_STEPS")));
            // One slot per unit from MIN_POWER to MAX_POWER. If no power keys are present, this is
            // a single entry of 0.
            capabilities.m_TransmitPowerLevelValues = new int[maxVal - minVal + 1];
            for (int count = 0; count < capabilities.m_TransmitPowerLevelValues.length; count++) {
                capabilities.m_TransmitPowerLevelValues[count] = minVal;
                minVal += stepval;
            }

            if (ASCIIHelper.capabilities.containsKey("AIR_PROTOCOL_VERSION"))
                capabilities.m_sAirProtocolVersion = (ASCIIHelper.capabilities.get("AIR_PROTOCOL_VERSION"));

            if (ASCIIHelper.capabilities.containsKey("MAX_ACCESS_SEQUENCE"))
                capabilities.m_nMaxNumOperationsInAccessSequence = (Integer.parseInt(ASCIIHelper.capabilities.get("MAX_ACCESS_SEQUENCE")));
            if (ASCIIHelper.capabilities.containsKey("BD_ADDRESS"))
                capabilities.m_sBDAddress = (ASCIIHelper.capabilities.get("BD_ADDRESS"));

            // The link profile query runs only after capabilities succeeded. A failure there is
            // returned as is.
            if (!onConnection) {
                try {
                    // get supported link profiles
                    ASCIIHelper.linkedProfiles.clear();
                    sendCommand(new Command_GetSupportedLinkprofiles());
                } catch (IOException e) {
                    ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending GetSupportedLinkprofiles command", e);
                    return RFIDResults.RFID_COMM_SEND_ERROR;
                }
            }
            result = GetStatus("GetSupportedLinkprofiles", null);
            if (result == RFIDResults.RFID_API_SUCCESS) {
                // Fill in values for RF modes.
                capabilities.RFModes.m_RFModeTables.clear();
                RFModeTable lpRFModeTbl = new RFModeTable();
                for (Response_SupportedLinkProfiles prof : ASCIIHelper.linkedProfiles) {
                    RFModeTableEntry entry = new RFModeTableEntry();
                    entry.bdrValue = prof.BDR;
                    entry.epcHAGTCConformance = prof.EPCHAGTCConformance;
                    entry.minTariValue = prof.MinTari;
                    entry.maxTariValue = prof.MaxTari;
                    entry.stepTariValue = prof.StepTari;
                    entry.pieValue = prof.PIE;
                    entry.modeIdentifer = prof.RFModeIndex;
                    ENUM_MODULATION modulation = prof.M;
                    // An enum value not listed in these chains leaves that entry field at its
                    // default.
                    if (modulation == ENUM_MODULATION.MV_2) {
                        entry.modulation = MODULATION.MV_2;
                    } else if (modulation == ENUM_MODULATION.MV_4) {
                        entry.modulation = MODULATION.MV_4;
                    } else if (modulation == ENUM_MODULATION.MV_8) {
                        entry.modulation = MODULATION.MV_8;
                    } else if (modulation == ENUM_MODULATION.MV_FM0) {
                        entry.modulation = MODULATION.MV_FM0;
                    }
                    ENUM_DEVIDE_RATIO divideRatio = prof.DivideRatio;
                    if (divideRatio == ENUM_DEVIDE_RATIO.DR_8) {
                        entry.divideRatio = DIVIDE_RATIO.DR_8;
                    } else if (divideRatio == ENUM_DEVIDE_RATIO.DR_64_3) {
                        entry.divideRatio = DIVIDE_RATIO.DR_64_3;
                    }
                    ENUM_FORWARD_LINK_MODULATION forwardLinkModulation = prof.FLM;
                    if (forwardLinkModulation == ENUM_FORWARD_LINK_MODULATION.DSB_ASK) {
                        entry.forwardLinkModulationType = FORWARD_LINK_MODULATION.FORWARD_LINK_MODULATION_DSB_ASK;
                    } else if (forwardLinkModulation == ENUM_FORWARD_LINK_MODULATION.PR_ASK) {
                        entry.forwardLinkModulationType = FORWARD_LINK_MODULATION.FORWARD_LINK_MODULATION_PR_ASK;
                    } else if (forwardLinkModulation == ENUM_FORWARD_LINK_MODULATION.SSB_ASK) {
                        entry.forwardLinkModulationType = FORWARD_LINK_MODULATION.FORWARD_LINK_MODULATION_SSB_ASK;
                    }
                    ENUM_SPECTRAL_MASK_INDICATOR maskIndicator = prof.SpectralMaskIndicator;
                    if (maskIndicator == ENUM_SPECTRAL_MASK_INDICATOR.SMI_DI) {
                        entry.spectralMaskIndicator = SPECTRAL_MASK_INDICATOR.SMI_DI;
                    } else if (maskIndicator == ENUM_SPECTRAL_MASK_INDICATOR.SMI_MI) {
                        entry.spectralMaskIndicator = SPECTRAL_MASK_INDICATOR.SMI_MI;
                    } else if (maskIndicator == ENUM_SPECTRAL_MASK_INDICATOR.SMI_SI) {
                        entry.spectralMaskIndicator = SPECTRAL_MASK_INDICATOR.SMI_SI;
                    } else if (maskIndicator == ENUM_SPECTRAL_MASK_INDICATOR.SMI_UNKNOWN) {
                        entry.spectralMaskIndicator = SPECTRAL_MASK_INDICATOR.SMI_UNKNOWN;
                    }
                    lpRFModeTbl.m_RFModeTableEntries.add(entry);
                }
                capabilities.RFModes.m_RFModeTables.add(lpRFModeTbl);
            }
        }
        ASCIIProcessor.LOGGER.log(Level.INFO,"getLinkProfilesCaps results : " + result);
        return result;
    }

    /**
     * Returns true only to the caller that flips the flag from false to true. Every later call
     * returns false.
     */
    private synchronized Boolean lockApi() {
        if (APILock.compareAndSet(false, true)) {
            return true;
        } else
            return false;
    }

    /**
     * Replaces any earlier error, so only the most recent one is kept.
     */
    private void logError(RFIDResults Code, String vendorMsg) {
        ASCIIProcessor.LOGGER.log(Level.INFO,"logError " + Code + " " + vendorMsg);
        errorInfo = new ERROR_INFO();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        errorInfo.errorTimeStamp = new SYSTEMTIME(
                (short) Calendar.YEAR,
                (short) Calendar.MONTH,
                (short) Calendar.DAY_OF_MONTH,
                (short) Calendar.DAY_OF_WEEK,
                (short) Calendar.HOUR,
                (short) Calendar.MINUTE,
                (short) Calendar.SECOND,
                (short) Calendar.MILLISECOND);

        errorInfo.enumRfidStatusCode = Code.getValue();
        errorInfo.rfidStatusCode = Code;
        errorInfo.statusDesc = Code.toString();
        errorInfo.vendorMessage = vendorMsg;

    }

    /**
     * Builds one access filter that matches the given hex string exactly. Only slot 0 of the
     * four-slot array is filled.
     */
    private RFIDResults sendAccessFilter(String epc, boolean isTidBank) {
        ASCIIProcessor.LOGGER.log(Level.INFO,"sendAccessFilter");
        Param_Accesscriteria[] access;
        access = new Param_Accesscriteria[4];
        Param_Accesscriteria access1 = new Param_Accesscriteria();
        char[] data;
        data = epc.toCharArray();
        // The same hex string supplies both the match data and the lengths below.
        byte[] filter1data = (byte[]) (ASCIIUtil.ParseArrayFromString(epc, "byteArray", "Hex"));

        access1.setfilter1data(filter1data);

        byte[] filter1mask = new byte[data.length];
        access1.setfilter1domatch(true);// do-match

        access1.setfilter1maskbank(ENUM_MEMORY_BANK.EPC);

        // Each mask element is 0x0F, one per hex character of the input.
        Arrays.fill(filter1mask, (byte) Character.digit('F', 16));
        access1.setfilter1mask(filter1mask);

        // In the Gen2 EPC bank the EPC follows the CRC and PC words, so matching starts at word 2.
        // For a TID match it starts at word 0.
        access1.setfilter1maskstartpos((short) 2);
        if (isTidBank) {
            access1.setfilter1maskbank(ENUM_MEMORY_BANK.TID);
            access1.setfilter1maskstartpos((short) 0);
        }
        // Four hex characters make one 16-bit word. For example, a 24-character EPC gives a match
        // length of 6.
        access1.setfilter1matchlength((short) (data.length / 4));
        Command_SetAccessCriteria setAccessCriteria = new Command_SetAccessCriteria();
        access[0] = access1;
        setAccessCriteria.AccessFilterRecord = access;
        try {
            sendCommand(setAccessCriteria);
        } catch (IOException e) {
            ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending SetAccessCriteria command (synchronous op's)", e);
            ASCIIProcessor.LOGGER.log(Level.INFO,e.getMessage());
        }
        return GetStatus("SetAccessCriteria", null);
    }

    /**
     * Synchronized so whole serialized commands are written one at a time per instance. A write
     * failure is recorded through logError before being rethrown.
     */
    private synchronized void sendCommand(Command cmd) throws IOException {
        ASCIIProcessor.LOGGER.log(Level.INFO,"sendCommand");
        try {
            API3TransportWrapper.WriteData(SerializeData(cmd));
        } catch (IOException e) {
            logError(RFIDResults.RFID_COMM_SEND_ERROR, e.getMessage());
            throw e;
        }
    }

    /**
     * Non-immediate mode first stores the current trigger settings and sends nothing if that
     * fails. The start status is read before the stop status. When an earlier step failed, the
     * stop status is still read, but the earlier failure code is returned.
     */
    private RFIDResults sendStartStopTriggerCommand(boolean isImmediate, int millis) {
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        if (!isImmediate) {
            result = storeOrignalTriggerSettings();
        }
        if (result == RFIDResults.RFID_API_SUCCESS) {
            sendStartTriggerCommand(isImmediate);
            sendStopTriggerCommand(isImmediate, millis);
        }
        if (result == RFIDResults.RFID_API_SUCCESS) {
            result = GetStatus("SetStartTrigger", null);

        }
        if (result == RFIDResults.RFID_API_SUCCESS) {
            result = GetStatus("SetStopTrigger", null);
        }
        else{
            GetStatus("SetStopTrigger", null);   
        }
        return result;
    }

    private void sendStartTriggerCommand(boolean isImmediate) {
        if (!isImmediate) {
            // Shadows the shared field. This builds a single, non-repeating start that ignores the
            // handheld trigger.
            Command_SetStartTrigger setStartTrigger = new Command_SetStartTrigger();
            setStartTrigger.setStartDelay(0);
            setStartTrigger.setNoRepeat(true);
            setStartTrigger.setRepeat(false);
            setStartTrigger.setIgnoreHandHeldTrigger(true);
            setStartTrigger.setStartOnHandHeldTrigger(false);
            try {
                sendCommand(setStartTrigger);
                restoreTriggers = true;
            } catch (IOException e) {
                ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending starttrigger command", e);
                ASCIIProcessor.LOGGER.log(Level.INFO,e.getMessage());
            }
        } else {
            try {
                sendCommand(setStartTrigger);
            } catch (IOException e) {
                ASCIIProcessor.LOGGER.log(Level.INFO,e.getMessage());
            }
        }
    }

    private void sendStopTriggerCommand(boolean isImmediate, int millis) {

        if (!isImmediate) {
            // Shadows the shared field. The operation stops on the given timeout or after one
            // access, whichever comes first. Tag count and inventory count stops are disabled.
            Command_SetStopTrigger setStopTrigger = new Command_SetStopTrigger();

            setStopTrigger.setStopOnHandHeldTrigger(false);
            setStopTrigger.setEnableStopOntagcount(false);
            setStopTrigger.setDisableStopOntagcount(true);
            setStopTrigger.setStopTagCount(0);
            setStopTrigger.setEnableStopOnTimeout(true);
            setStopTrigger.setDisableStopOnTimeout(false);
            setStopTrigger.setEnableStopOnInventoryCount(false);
            setStopTrigger.setDisableStoponInventoryCount(true);
            setStopTrigger.setStopTimeout(millis);
            setStopTrigger.setStopInventoryCount(0);
            setStopTrigger.setenableStopOnAccessCount(true);
            setStopTrigger.setStopAccessCount(1);
            try {
                sendCommand(setStopTrigger);
                restoreTriggers = true;
            } catch (IOException e) {
                ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending stoptrigger command", e);
                ASCIIProcessor.LOGGER.log(Level.INFO,e.getMessage());
            }
        } else {
            // Sends the shared stop trigger unchanged. A failure is logged only, and the caller
            // reads the status.
            try {
                sendCommand(setStopTrigger);
            } catch (IOException e) {
                ASCIIProcessor.LOGGER.log(Level.INFO,e.getMessage());
            }
        }
    }

}
