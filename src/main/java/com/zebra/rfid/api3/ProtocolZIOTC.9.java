package com.zebra.rfid.api3;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import com.zebra.rfid.ZIOTC_SDK.COMMAND_TYPE;
import com.zebra.rfid.ZIOTC_SDK.CONFIG_TYPE;
import com.zebra.rfid.ZIOTC_SDK.Command;
import com.zebra.rfid.ZIOTC_SDK.Command_GetMode;
import com.zebra.rfid.ZIOTC_SDK.Command_GetReaderStatus;
import com.zebra.rfid.ZIOTC_SDK.Command_SetSelectRecords;
import com.zebra.rfid.ZIOTC_SDK.Command_abort;
import com.zebra.rfid.ZIOTC_SDK.IMsg;
import com.zebra.rfid.ZIOTC_SDK.Param_SelectRecord;
import com.zebra.rfid.ZIOTC_SDK.ResponseMsg;
import com.zebra.rfid.ZIOTC_SDK.Response_SelectRecords;
import com.zebra.rfid.ZIOTC_SDK.Response_Status;
import com.zebra.rfid.ZIOTC_SDK.ZIOTCUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolZIOTC extends ProtocolAbstract {
    public static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("RFIDZIOTC");
    /**
     * Static, so the flag is shared by every instance in the process.
     */
    private static boolean prefilterCheck = false;
    private ZIOTCHelper mZIOTCHelper;
    private ReaderCapabilities reader_Caps;
    private BlockingQueue<IMsg> responseStatusMessages = new LinkedBlockingQueue<IMsg>();
    private BlockingQueue<Object> responseEvent = new LinkedBlockingQueue<Object>();
    /**
     * Bounded at 1000 tag messages. It is shared with ZIOTCHelper through initProtocol.
     */
    private BlockingQueue<ResponseMsg> responseTagDataMessages = new ArrayBlockingQueue<ResponseMsg>(1000);
    /**
     * Holds operating mode, inventory and portal settings, select records and the query. The set*
     * methods and AddPreFilter only write here, and getMode and getPreFilterList read back from
     * it.
     */
    private SetModeCache mSetModeCache = new SetModeCache(8);

    @Override
    public void DataFromTransport(String data) {

    }

    @Override
    protected int UninstallUserApp(int antennaID, String appName) {
        return 0;
    }

    @Override
    protected int StartUserApp(int antennaID, String userAppName) {
        return 0;
    }

    @Override
    protected int StopUserApp(int antennaID, String userAppName) {
        return 0;
    }

    @Override
    protected int RegisterEventNotification(int eventType, RFID_EVENT_TYPE rfidEventType, int antennaID) {
        return 0;
    }

    @Override
    protected int DeregisterEventNotification(int antennaID, RFID_EVENT_TYPE rfid_event_type) {
        return 0;
    }

    @Override
    protected int InstallUserApp(int antennaID, String appFile) {
        return 0;
    }

    @Override
    protected int SetAutoStartUserApp(int antennaID, String appName, boolean autoStart) {
        return 0;
    }

    @Override
    protected int GetCurrentUserAppRunStatus(int antennaId, String userAppName, RUN_STATUS status) {
        return 0;
    }

    @Override
    protected int AllocateTag(int antennaID) {
        return 0;
    }

    @Override
    protected RFIDResults DeallocateTag(int antennaID, int tagHandle) {
        return null;
    }

    @Override
    protected RFIDResults GetLastAccessResult(int antennaId, int[] resultsToGet, int[] status) {
        return null;
    }

    @Override
    protected RFIDResults StopAccess(int antennaID) {
        return null;
    }

    @Override
    protected RFIDResults G2V2CryptoOperation(int antennaID, Gen2v2Params g2V2Params, AccessFilter accessFilter, TagData tagData, AntennaInfo antennaInfo) {
        return null;
    }

    @Override
    protected String SetAccess(Object cmd) {
        return null;
    }

    private void setAccessPrefilterRetry(String cmd, boolean isPrefilter) {

    }

    private String ReadAccessTID(String cmd) {
        return null;
    }

    public static void statusLedBlink() {

    }

    @Override
    protected RFIDResults getChargeTerminalState(String[] state) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }


    @Override
    public JSONObject getMode() {
        // Returns the cached settings. The reader is not queried.
        return mSetModeCache.getSetModeObjectALL();
    }

    public void getOperatingMode() {
        Command_GetMode command = new Command_GetMode();
    }

    @Override
    public void setOperatingMode(ENUM_OPERATING_MODE operatingMode) {
        mSetModeCache.setOperatingMode(operatingMode);
    }

    @Override
    public void setInventoryModeSettings(String name, int value) {
        mSetModeCache.setInventoryModeSettings(name, value);
    }

    @Override
    public void setportalModeSettings(int antennaID, String name, int value) {
        mSetModeCache.setportalModeSettings(antennaID, name, value);
    }

    @Override
    public RFIDResults getPreFilterList(ArrayList preFilterList) {
        RFIDResults result = RFIDResults.RFID_API_FAILURE;
        if (lockApi()) {
            try {

                AntennaInfo antennaInfo = new AntennaInfo();
                // Antenna IDs are 1-based, so 4 supported antennas give {1, 2, 3, 4}. reader_Caps
                // must already be set. Otherwise the exception is caught below and reported as
                // RFID_COMM_SEND_ERROR.
                short[] antennaIDArray = new short[reader_Caps.m_nNumAntennaSupported];
                for (int i = 0; i < reader_Caps.m_nNumAntennaSupported; i++) {
                    antennaIDArray[i] = (short) (i + 1);
                }
                antennaInfo.setAntennaID(antennaIDArray);

                // Pre-filters are read back from the local mode cache, not requested from the
                // reader.
                JSONObject getRequestObject = mSetModeCache.getMergedJSONObject(antennaInfo.getAntennaID());


                Response_SelectRecords response_selectRecords = Response_SelectRecords.FromJson(getRequestObject);
                if (response_selectRecords.SelectRecord == null) {
                    result = RFIDResults.RFID_API_DATA_NOT_INITIALISED;
                } else {
                    for (int i = 0; i < response_selectRecords.SelectRecord.length; i++) {

                        if (response_selectRecords.SelectRecord[i] != null) {
                            PreFilters.PreFilter preFilter = new PreFilters().new PreFilter();

                            preFilter.setTagPattern(ZIOTCUtil.ConvertArrayToString(response_selectRecords.SelectRecord[i].getMatchPattern(), "byteArray", "HEX").toString());

                            preFilter.setBitOffset(response_selectRecords.SelectRecord[i].getMaskStartPos());

                            preFilter.setTagPatternBitCount(response_selectRecords.SelectRecord[i].getMatchLength());

                            // A bank, target or action value not listed here leaves the
                            // pre-filter's default for that field.
                            switch (response_selectRecords.SelectRecord[i].getMaskBank().getEnumValue()) {
                                case "epc":
                                    preFilter.setMemoryBank(MEMORY_BANK.MEMORY_BANK_EPC);
                                    break;
                                case "tid":
                                    preFilter.setMemoryBank(MEMORY_BANK.MEMORY_BANK_TID);
                                    break;
                                case "user":
                                    preFilter.setMemoryBank(MEMORY_BANK.MEMORY_BANK_USER);
                                    break;
                                case "reserved":
                                    preFilter.setMemoryBank(MEMORY_BANK.MEMORY_BANK_RESERVED);
                                    break;
                            }

                            switch (response_selectRecords.SelectRecord[i].getTarget().getEnumValue()) {
                                case 0:
                                    preFilter.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S0);
                                    break;
                                case 1:
                                    preFilter.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S1);
                                    break;
                                case 2:
                                    preFilter.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S2);
                                    break;
                                case 3:
                                    preFilter.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S3);
                                    break;
                                case 4:
                                    preFilter.StateAwareAction.setTarget(TARGET.TARGET_SL);
                                    break;
                            }

                            switch (response_selectRecords.SelectRecord[i].getAction().getEnumValue()) {
                                case 0:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_A_NOT_INV_B);
                                    break;
                                case 1:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_A);
                                    break;
                                case 2:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_NOT_INV_B);
                                    break;
                                case 3:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_A2BB2A_NOT_INV_A);
                                    break;
                                case 4:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_B_NOT_INV_A);
                                    break;
                                case 5:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_B);
                                    break;
                                case 6:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_NOT_INV_A);
                                    break;
                                case 7:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_NOT_INV_A2BB2A);
                                    break;
                            }
                            if (response_selectRecords.SelectRecord[i].getDoTruncate()) {
                                preFilter.setTruncateAction(TRUNCATE_ACTION.TRUNCATE_ACTION_TRUNCATE);
                            } else {
                                preFilter.setTruncateAction(TRUNCATE_ACTION.TRUNCATE_ACTION_DO_NOT_TRUNCATE);
                            }
                            // The filter index is the position in SelectRecord, counting null
                            // entries that were skipped, so indices can have gaps.
                            preFilter.setFilterIndex(i);
                            preFilterList.add(preFilter);
                        }
                    }
                    result = RFIDResults.RFID_API_SUCCESS;

                }

            } catch (Exception ex) {
                result = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(result, "IO Error occurred in sending getPreFilterList");
                ex.printStackTrace();
            } finally {
                unLockApi();
            }

        } else {
            result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(result, "LOCK_ACQUIRE_FAILURE in getPreFilterList");
        }

        return result;
    }

    @Override
    protected Object ParseData(String response) {
        return null;
    }

    @Override
    public void NotificationsFromTransport(String notification, String ip) {


    }

    @Override
    protected RFIDResults importProfileFromUri(int antennaID, Context context, String fullPath) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults getwifi_config(String file_path) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults initProtocol (BlockingQueue<String> writer_mailbox) {

        // The three queues are handed to the helper and read by this class: status replies in
        // GetStatus, tag data in GetReadTags. Returns null, not an RFIDResults value.
        mZIOTCHelper = new ZIOTCHelper(writer_mailbox,responseStatusMessages, responseEvent, responseTagDataMessages);

        return null;

    }
    @Override
    public RFIDResults WpaSet(ENUM_WIFI_COMMAND_TYPE wifi_command, WifiProfile profile) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;

    }

    @Override
    public RFIDResults setChargeTerminalEnable(boolean enable) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults wifi_power(boolean power_on) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults WpaGetCertificates (ENUM_WIFI_COMMAND_TYPE wifi_command, ArrayList<String> outCerts){
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults WpaGetListBss (ENUM_WIFI_COMMAND_TYPE wifi_command, ArrayList<WifiProfile> outBssList){
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults WpaGetStatus (ENUM_WIFI_COMMAND_TYPE wifi_command, HashMap<String,String> m_status) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults GetDeviceStatus(DeviceStatus deviceStatus) {
        RFIDResults result = RFIDResults.RFID_API_FAILURE;

        if (lockApi()) {
            // readerStatus is static and shared. Clearing it before sending means only values
            // delivered for this request can be read below.
            ZIOTCHelper.readerStatus.clear();
            try {
                sendCommand(new Command_GetReaderStatus());
                Response_Status responseStatus = (Response_Status)GetStatus(null);
                if (responseStatus == null) {
                    result = RFIDResults.RFID_COMM_SEND_ERROR;
                    return result;
                }

                if (responseStatus.Status.equals("200")) {
                    if (ZIOTCHelper.readerStatus.containsKey("numAntennasSupported")) {
                        // A non-numeric count throws NumberFormatException out of this method. The
                        // finally block still releases the lock.
                        deviceStatus.numOfAntennas = Integer.parseInt(ZIOTCHelper.readerStatus.get("numAntennasSupported"));
                        // Antenna keys are numbered from 1, so for 4 antennas they are "Antenna_1"
                        // through "Antenna_4".
                        for (int i = 1; i <= deviceStatus.numOfAntennas; i++) {
                            deviceStatus.antennaStatus.put(i, ZIOTCHelper.readerStatus.get("Antenna_" + i));
                        }
                        deviceStatus.radioActivity = ZIOTCHelper.readerStatus.get("radioActivity");
                        deviceStatus.temperature = ZIOTCHelper.readerStatus.get("temperature");
                        deviceStatus.powerNegotiation = ZIOTCHelper.readerStatus.get("powerNegotiation");
                        deviceStatus.powerSource = ZIOTCHelper.readerStatus.get("powerSource");
                        deviceStatus.radioConnection = ZIOTCHelper.readerStatus.get("radioConnection");
                        deviceStatus.systemTime = ZIOTCHelper.readerStatus.get("systemTime");
                        deviceStatus.uptime = ZIOTCHelper.readerStatus.get("uptime");
                    }
                }
                // Any non-null reply gives success. A non-200 status or a missing
                // numAntennasSupported leaves deviceStatus untouched.
                result = RFIDResults.RFID_API_SUCCESS;

            } finally {
                unLockApi();

            }
        } else {
            result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(result, "LOCK_ACQUIRE_FAILURE in GetDeviceStatus");
        }

        return result;
    }

    @Override
    protected RFIDResults GetDeviceStatus(int antennaport, boolean antennaPortState, boolean antennaPortstatus, boolean antennaConfig, boolean singulationCtrl) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults StopInventory(int antennaID) {
        RFIDResults result = RFIDResults.RFID_API_FAILURE;
        Response_Status responseStatus;
        if (lockApi()) {

            try {
                sendCommand(new Command_abort());

            } finally {
                unLockApi();

            }
            // The reply is awaited after the lock is released, so the lock is not held through the
            // wait of up to 3 s. The reply is only drained, and the result is success whether or
            // not one arrived.
            responseStatus = (Response_Status) GetStatus(null);

            result = RFIDResults.RFID_API_SUCCESS;
        } else {
            result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(result, "LOCK_ACQUIRE_FAILURE in StopInventory");
        }
        return result;

    }

    @Override
    protected RFIDResults UpdateSoftware(int antennaID, SoftwareUpdateInfo softwareUpdateInfo, Context context, List<Uri> updateFileUri) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public int GetReadTags(int antennaID, TAG_DATA[] tagDataArray, int nTagCount, boolean bClear, TagData[] tagData) {
        LOGGER.log(Level.INFO, "GetReadTags");
        int readTags = 0, queueSize;

        // At most nTagCount messages are taken per call. With 7 queued and nTagCount 5, five are
        // converted and two stay for the next call.
        if (responseTagDataMessages.size() > nTagCount)
            queueSize = nTagCount;
        else
            queueSize = responseTagDataMessages.size();

        // Nothing is taken when the queue is empty or when tagData has fewer slots than nTagCount,
        // even if fewer tags than nTagCount are waiting.
        if ((queueSize == 0) || (tagData.length < nTagCount)) {
            readTags = 0;
        } else {
            for (readTags = 0; readTags < queueSize; readTags++) {
                try {
                    // take() blocks if another consumer has emptied the queue since the size was
                    // read.
                    ConvertTagDataToAPIType(responseTagDataMessages.take(), tagData[readTags], 0, bClear);
                } catch (InterruptedException ex) {
                    LOGGER.log(Level.INFO, ex.getMessage());
                }
            }
        }

        return readTags;
    }

    @Override
    public int AddPreFilter(int antennaID, PRE_FILTER[] prefilterArray, Antennas.SingulationControl singulationCtrl) {
        int result = RFIDResults.RFID_API_FAILURE.getValue();
        AntennaInfo antennaInfo = new AntennaInfo();

        // One slot per filter, but only the first filter seen for each antenna writes its ID;
        // later slots stay 0. For filters on antennas {1, 1, 2} the counts are {1: 2, 2: 1} and
        // this array is {1, 0, 2}.
        short[] antennaArray = new short[prefilterArray.length];
        HashMap<Short, Integer> antSet = new HashMap<>();
        for (int i = 0; i < prefilterArray.length; i++) {
            if (antSet.containsKey(prefilterArray[i].antennaID)) {
                int checkForPrefilter = antSet.get(prefilterArray[i].antennaID);
                antSet.put(prefilterArray[i].antennaID, ++checkForPrefilter);
            } else {
                antSet.put(prefilterArray[i].antennaID, 1);
                antennaArray[i] = prefilterArray[i].antennaID;
            }
        }

        antennaInfo.setAntennaID(antennaArray);

        if (lockApi()) {
            logError(RFIDResults.RFID_API_SUCCESS, "");
            try {
                Set<Map.Entry<Short, Integer>> set = antSet.entrySet();

                Command_SetSelectRecords command_SetSelectRecords;
                // One select-record command per antenna. HashMap order is unspecified, so the
                // order in which antennas are stored is not fixed.
                for (Map.Entry<Short, Integer> me : set) {
                    command_SetSelectRecords = new Command_SetSelectRecords();
                    int noOfSR = me.getValue();
                    Log.d("Prefilter", "No if prefilter " + me.getValue());
                    short val = me.getKey();
                    command_SetSelectRecords.SelectRecord = new Param_SelectRecord[noOfSR];

                    int i = 0;
                    // Records keep the order of prefilterArray. i cannot exceed noOfSR, because
                    // that count was taken over the same array.
                    for (PRE_FILTER preFilter : prefilterArray) {
                        if (preFilter.antennaID == val) {
                            command_SetSelectRecords.SelectRecord[i] = createSelectRecord(preFilter);
                            i++;
                        }
                    }
                    prefilterCheck = true;
                    // Select records only go into the mode cache. Nothing is sent to the reader
                    // here.
                    mSetModeCache.setSelectRecords(val, new JSONObject(command_SetSelectRecords.ToJsonString()));

                }

                // With a null singulationCtrl the cached query is left as it was.
                if (singulationCtrl != null) {
                    JSONObject queryJsonObject = new JSONObject(GetCommandSingulationControl(singulationCtrl).ToJsonString());
                    mSetModeCache.setQuery(antennaInfo, queryJsonObject);
                }

            } catch (JSONException ex) {
                result = RFIDResults.RFID_COMM_SEND_ERROR.getValue();
                return result;
            } finally {
                unLockApi();
            }
            result = RFIDResults.RFID_API_SUCCESS.getValue();
        } else {
            result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE.getValue();
            logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in AddPreFilter");
        }

        return result;
    }

    private RFIDResults sendAccessFilter(AccessFilter accessFilter) {
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;

        return result;
    }

    @Override
    public RFIDResults Connect(String endPointUri, int timeout, String password) {
        RFIDResults rfidResults = RFIDResults.RFID_API_FAILURE;
        if (lockApi()) {
            try {
                API3TransportWrapper.Connect(endPointUri, timeout, password);
                // The reply is the next message on the shared status queue, whatever it answers.
                // The lock is held through the wait of up to 3 s.
                Response_Status responseStatus = (Response_Status) GetStatus("cloud/localRestLogin");
                if (responseStatus == null) {
                    rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
                    return rfidResults;
                }
                if (responseStatus.Status.equals("200")) {
                    try {
                        // This calls the two-argument Connect overload with an empty URI string
                        // and a zero timeout.
                        Connect(new URI("").toString(), 0);
                    } catch (URISyntaxException e) {
                        // The checked URISyntaxException is wrapped so that it escapes this
                        // method. The finally block still unlocks.
                        throw new RuntimeException(e);

                    }
                    rfidResults = RFIDResults.RFID_API_SUCCESS;
                } else {
                    rfidResults = RFIDResults.RFID_HOST_SECURITY_KEY_ERROR;
                    logError(rfidResults, responseStatus.message);
                }
            } finally {
                unLockApi();
            }
        } else {
            rfidResults = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidResults, "LOCK_ACQUIRE_FAILURE in Connect");
        }
        return rfidResults;
    }

    private void sendCommand(COMMAND_TYPE commandType, CONFIG_TYPE configType) {
        LOGGER.log(Level.INFO, "sendCommand");
        JSONObject jsonObject = SerializeData(commandType);
        API3TransportWrapper.WriteData(jsonObject);

    }

    /**
     * synchronized so that serialising and writing one command cannot interleave with another
     * sendCommand(Command) on this instance.
     */
    private synchronized void sendCommand(Command command) {
        LOGGER.log(Level.INFO, "sendCommand");
        JSONObject jsonObject = SerializeData(command);
        API3TransportWrapper.WriteData(jsonObject);
    }

    private IMsg GetStatus(String endpoint) {
        IMsg appObjectMessage = null;

        try {
            // Returns null after 3000 ms without a message, or on interrupt. Callers treat null as
            // a communication error.
            appObjectMessage = responseStatusMessages.poll(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ex) {
            LOGGER.log(Level.INFO, ex.getMessage());
        }
        return appObjectMessage;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates unchanged and
        // this never returns. The RuntimeException return type lets callers write "throw
        // rethrow(e)".
        throw (T) thrown;
    }
}
