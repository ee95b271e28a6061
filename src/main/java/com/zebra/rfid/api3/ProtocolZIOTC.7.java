package com.zebra.rfid.api3;

import com.zebra.rfid.ZIOTC_SDK.COMMAND_TYPE;
import com.zebra.rfid.ZIOTC_SDK.Command;
import com.zebra.rfid.ZIOTC_SDK.Command_GetAllSupportedRegions;
import com.zebra.rfid.ZIOTC_SDK.Command_Inventory;
import com.zebra.rfid.ZIOTC_SDK.Command_SetAntennaConfiguration;
import com.zebra.rfid.ZIOTC_SDK.Command_SetCableCompensation;
import com.zebra.rfid.ZIOTC_SDK.Command_SetMode;
import com.zebra.rfid.ZIOTC_SDK.IMsg;
import com.zebra.rfid.ZIOTC_SDK.Response_Connect;
import com.zebra.rfid.ZIOTC_SDK.Response_ReportConfig;
import com.zebra.rfid.ZIOTC_SDK.Response_StartTrigger;
import com.zebra.rfid.ZIOTC_SDK.Response_Status;
import com.zebra.rfid.ZIOTC_SDK.Response_StopTrigger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Protocol for readers driven through ZIOTC commands. The Get*Settings methods read from the local
 * set-mode cache rather than querying the reader, and operations the protocol lacks return
 * RFID_READER_FUNCTION_UNSUPPORTED.
 */
public class ProtocolZIOTC extends ProtocolAbstract {
    public static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("RFIDZIOTC");

    /**
     * Settings set on this object build up here, and PerformInventory merges them into a single
     * set-mode command.
     */
    private SetModeCache mSetModeCache = new SetModeCache(8);
    private ZIOTCHelper mZIOTCHelper;
    /**
     * Static, so it is shared by every instance. Capacity is fixed at 10, and PerformInventory
     * clears it before each run.
     */
    public static BlockingQueue<AccessReqInfo> accessInfoQ = new ArrayBlockingQueue<>(10);

    @Override
    protected RFIDResults GetStatus(String statusMessage, Object objAccessInfo) {

        IMsg stat = GetStatus(statusMessage);
        if (null == stat) {
            return RFIDResults.RFID_API_COMMAND_TIMEOUT;
        }

        Response_Status status = (Response_Status) stat;
        // Command names are matched case-insensitively by lowercasing both sides.
        if (status.command.toLowerCase().
                equals(COMMAND_TYPE.COMMAND_GETMODE.toString().toLowerCase())) {
            // GETMODE hands its result to the helper and reports success without decoding the
            // status fields.
            mZIOTCHelper.getResponseReaderMode();
            return RFIDResults.RFID_API_SUCCESS;

        } else if (status.command.toLowerCase().
                equals(COMMAND_TYPE.COMMAND_SETMODE.toString().toLowerCase())) {
            return decodeZiotcStatus(status);
        } else if (status.command.toLowerCase().
                equals(COMMAND_TYPE.COMMAND_READ.toString().toLowerCase())) {
            return decodeZiotcStatus(status);
        } else if (status.command.toLowerCase().
                equals(COMMAND_TYPE.COMMAND_SETREGULATORY.toString().toLowerCase())) {
            return decodeZiotcStatus(status);
        } else {
            // A status for any other command counts as success, whatever its content.
            return RFIDResults.RFID_API_SUCCESS;
        }
    }

    @Override
    public RFIDResults GetStartTriggerSettings(int samples, StartTrigger startTrigger) {
        if (lockApi()) {
            try {
                JSONObject setmodeObject = mSetModeCache.getRadioStartTriggerObject();
                if (setmodeObject == null) {

                    startTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_GPI);
                    startTrigger.GPI = new GPITrigger[1];
                    startTrigger.GPI[0] = new GPITrigger();
                    startTrigger.GPI[0].setPortNumber(1);
                    startTrigger.GPI[0].setSignal(true);
                } else {
                    Response_StartTrigger startTriggerObject = Response_StartTrigger.FromJson(setmodeObject);
                    if (!startTriggerObject.isRadioStartCondition()) {
                        startTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE);
                    } else {
                        if (startTriggerObject.getRadioStartConditionType() == null) {
                            startTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE);
                        } else {
                            if (startTriggerObject.getRadioStartConditionType().equals("GPI")) {
                                startTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_GPI);
                            }
                        }
                    }
                }
            } finally {
                unLockApi();
            }
            return RFIDResults.RFID_API_SUCCESS;
        } else {
            RFIDResults rfidStatusCode = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidStatusCode, "LOCK_ACQUIRE_FAILURE in GetStartTriggerSettings");
            return rfidStatusCode;
        }
    }

    @Override
    public RFIDResults GetStopTriggerSettings(int samples, StopTrigger stopTrigger) {
        if (lockApi()) {
            try {
                JSONObject setmodeObject = mSetModeCache.getRadioStopTriggerObject();
                if (setmodeObject == null) {
                    stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE);
                    return RFIDResults.RFID_API_SUCCESS;
                }
                Response_StopTrigger stopTriggerObject = (Response_StopTrigger) Response_StopTrigger.FromJson(mSetModeCache.getRadioStopTriggerObject());
                if (stopTriggerObject.getType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT) {
                    stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT);
                    stopTrigger.TagObservation.setTimeout(stopTriggerObject.getRadioStopConditionDuration() * 1000);
                    // The cast keeps only the low 16 bits, so a tag count of 40000 reads back as
                    // -25536.
                    stopTrigger.TagObservation.setN((short) stopTriggerObject.getRadioStopConditionTagCount());
                } else if (stopTriggerObject.getType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT) {
                    stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT);
                    stopTrigger.NumAttempts.setTimeout(stopTriggerObject.getRadioStopConditionDuration() * 1000);
                    stopTrigger.NumAttempts.setN((short) stopTriggerObject.getRadioStopConditionAntennaCycles());
                } else if (stopTriggerObject.getType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_GPI_WITH_TIMEOUT) {
                    stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_GPI_WITH_TIMEOUT);
                    GPITrigger[] gpiStatusArray;
                    GPITrigger status;
                    // The signal array is indexed by port position, so it must be at least as long
                    // as the port array.
                    gpiStatusArray = new GPITrigger[stopTriggerObject.getGpisPort().length];
                    int[] gpisPort = stopTriggerObject.getGpisPort();
                    String[] gpisSignal = stopTriggerObject.getGpisSignal();
                    for (int i = 0; i < stopTriggerObject.getGpisPort().length; i++) {
                        status = new GPITrigger();
                        status.setPortNumber(gpisPort[i]);
                        // Only the exact, case-sensitive string "HIGH" maps to true. Any other
                        // value, including null, maps to false.
                        status.setSignal("HIGH".equals(gpisSignal[i]) ? true : false);
                        gpiStatusArray[i] = status;
                    }
                    stopTrigger.GPI = gpiStatusArray;
                    // For a GPI stop, the timeout is carried in the duration field.
                    stopTrigger.setDurationMilliSeconds(stopTriggerObject.getRadioStopConditionDuration()*1000);
                } else if (stopTriggerObject.getType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION) {
                    stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION);
                    stopTrigger.setDurationMilliSeconds(stopTriggerObject.getRadioStopConditionDuration()*1000);
                } else {
                    stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE);
                }
            } finally {
                unLockApi();
            }
            return RFIDResults.RFID_API_SUCCESS;
        } else {
            RFIDResults rfidStatusCode = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidStatusCode, "LOCK_ACQUIRE_FAILURE in GetStopTriggerSettings");
            return rfidStatusCode;
        }
    }

    @Override
    protected RFIDResults GetSupportedRegionList(int readerId, ArrayList<String> regionsList) {
        if (lockApi()) {
            try {
                // keeps the IOException handler valid for the compiler
                if (false) {
                    throw (IOException) null;
                }
                // Cleared before sending so that regions from an earlier call are not copied into
                // this result.
                ZIOTCHelper.supportedRegions.clear();
                sendCommand(new Command_GetAllSupportedRegions());
                Response_Status stat = (Response_Status) GetStatus(null);
                if (stat == null){
                    RFIDResults rfidStatusCode = RFIDResults.RFID_COMM_SEND_ERROR;
                    return rfidStatusCode;
                }
                if (stat.Status.equals("200")){
                    regionsList.addAll(ZIOTCHelper.supportedRegions);
                }
            }
            catch (IOException e) {
                RFIDResults rfidStatusCode = RFIDResults.RFID_COMM_SEND_ERROR;
                return rfidStatusCode;
            }finally {
                unLockApi();
            }
            return RFIDResults.RFID_API_SUCCESS;
        }
        else
        {
            RFIDResults rfidStatusCode = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidStatusCode, "LOCK_ACQUIRE_FAILURE in GetSupportedRegionList");
            return rfidStatusCode;
        }
    }

    @Override
    protected RFIDResults GetSystemInfo(int readerId, SystemInfo sysInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetTagStorageSettings(TagStorageSettings tagStorageSettings) {
        if (lockApi()) {
            try {
                Response_ReportConfig tagReportConfig = Response_ReportConfig.FromJson(mSetModeCache.getTagMetaDataObject());
                if (tagReportConfig.ReportConfig != null) {
                    List<TAG_FIELD> fieldsList = new ArrayList<>();
                    if (tagReportConfig.ReportConfig.isSeenCount()) fieldsList.add(TAG_FIELD.TAG_SEEN_COUNT);
                    if (tagReportConfig.ReportConfig.isPC()) fieldsList.add(TAG_FIELD.PC);
                    if (tagReportConfig.ReportConfig.isCRC()) fieldsList.add(TAG_FIELD.CRC);
                    if (tagReportConfig.ReportConfig.isPhase())
                        fieldsList.add(TAG_FIELD.PHASE_INFO);
                    if (tagReportConfig.ReportConfig.isRSSI())
                        fieldsList.add(TAG_FIELD.PEAK_RSSI);
                    if (tagReportConfig.ReportConfig.isChannel())
                        fieldsList.add(TAG_FIELD.CHANNEL_INDEX);
                    if (tagReportConfig.ReportConfig.isAntenna())
                        fieldsList.add(TAG_FIELD.ANTENNA_ID);
                    if (tagReportConfig.ReportConfig.isTID())
                        fieldsList.add(TAG_FIELD.TID);
                    if (tagReportConfig.ReportConfig.isUSER())
                        fieldsList.add(TAG_FIELD.USER);
                    tagStorageSettings.setTagFields(fieldsList.toArray(new TAG_FIELD[fieldsList.size()]));
                }
            } finally {
                unLockApi();
            }
            return RFIDResults.RFID_API_SUCCESS;
        } else {
            RFIDResults rfidStatusCode = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidStatusCode, "LOCK_ACQUIRE_FAILURE in GetTagStorageSettings");
            return rfidStatusCode;
        }
    }

    @Override
    public RFIDResults GetTimeZoneList(int readerId, String[] list, int[] timezone) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetTriggerStatus() {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetUniqueTagReport(int readerId, UNIQUE_TAG_REPORT_SETTING[] reportSetting) {
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;

        if (lockApi()) {
            result = RFIDResults.RFID_API_SUCCESS;
            logError(result, "");
            try {
                JSONObject reportFilter = mSetModeCache.getReportFilter();
                int duration = reportFilter.getInt("duration");
                String filterType = reportFilter.getString("type");
                // Enabled only when the filter is RADIO_WIDE and the duration is exactly 65555.
                // Any other combination reports DISABLE.
                if (filterType.equals("RADIO_WIDE") && duration == 65555)
                    reportSetting[0] = UNIQUE_TAG_REPORT_SETTING.ENABLE;
                else
                    reportSetting[0] = UNIQUE_TAG_REPORT_SETTING.DISABLE;

                LOGGER.log(Level.INFO, "GetUniqueTagReport result : " + result.toString());
            } catch (JSONException je) {
                RFIDResults rfidStatusCode = RFIDResults.RFID_COMM_SEND_ERROR;
                return rfidStatusCode;
            } finally {
                unLockApi();
            }
        } else {
            result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(result, "LOCK_ACQUIRE_FAILURE in GetUniqueTagReport");
        }
        return result;
    }

    @Override
    protected RFIDResults GetUpdateStatus(int readerId, UpdateStatus updateStatus) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetWifiScanData(int readerId, WifiScanData wifiScanData) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults ImportProfileFromReader(int readerId, String profileName, String filePath) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults InitializeAccessSequence(int readerID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults Login(int[]
                                     readerId, LoginInfo loginInfo, READER_TYPE readerType) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults Logout(int readerId) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults PerformBrandCheck(int readerId, String inputData, int inputLength) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults PerformInventory(int readerId, PostFilter objPostFilter, AntennaInfo objAntennaInfo, TriggerInfo objTriggerInfo) {

        Response_Status stat;
        RFIDResults res = RFIDResults.RFID_API_SUCCESS;
        if (lockApi()) {
            try {
                // keeps the IOException handler valid for the compiler
                if (false) {
                    throw (IOException) null;
                }
                if (objAntennaInfo == null || objAntennaInfo.getAntennaID() == null) {
                    objAntennaInfo = new AntennaInfo();
                    objAntennaInfo.setAntennaID(new short[]{1});
                }
                // Clears access entries left from an earlier run so they are not matched against
                // this inventory.
                accessInfoQ.clear();

                short[] antenna = objAntennaInfo.getAntennaID();

                // Post filter and trigger must be stored before the merge so that the merged
                // set-mode includes them.
                mSetModeCache.setPostFilter(objPostFilter);
                mSetModeCache.setTriggerInfo(objTriggerInfo);
                JSONObject setMode = mSetModeCache.getMergedJSONObject(antenna);

                // filter and accesses are not sent with the set-mode command
                setMode.remove("filter");
                setMode.remove("accesses");

                Command_SetMode scmd = new Command_SetMode();
                scmd.setReaderMode(setMode);

                sendCommand(scmd);
                res = GetStatus("Setmode", null);
                // Inventory starts only after the reader has accepted the set-mode. Otherwise the
                // set-mode result is returned and no inventory is sent.
                if(res == RFIDResults.RFID_API_SUCCESS){
                    sendCommand(new Command_Inventory());
                }
            } catch (IOException e) {
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                unLockApi();
            }
            // Read after the lock is released. The value returned reflects only the set-mode
            // outcome.
            stat = (Response_Status) GetStatus(null);
            return res;
        } else {
            RFIDResults rfidStatusCode = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidStatusCode, "LOCK_ACQUIRE_FAILURE in performInventory");
            return rfidStatusCode;
        }
    }

    @Override
    public RFIDResults PerformMultiTagLocationing(int readerId, TagPatternBase[] list, MultiLocateParams multiLocateParams, AntennaInfo antennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults PerformTagLocationing(int readerId, String reference, String tid, AntennaInfo antennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults PurgeTags(int readerId) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults ReConnect(String networkAddress) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults Reset(int readerId) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults ResetConfigToFactoryDefaults(int readerId) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults Restart(int readerId) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SaveConfig(int readerId, CONFIG_MODE configMode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SaveLlrpConfig(int readerId) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SaveLlrpConfigStatus(boolean status) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected JSONObject SerializeData(Object o) {
        JSONObject json = new JSONObject();
        Command ziotcCmd = (Command) o;
        try {
            json.put("command", ziotcCmd.getCommandType().toString());
            json.put("ziotc-command", ziotcCmd.getCommand());
            json.put("payload", ziotcCmd.ToJsonString());
            json.put("token", Response_Connect.token);
        } catch (JSONException e) {
            // Wrapped as unchecked so that callers do not have to declare JSONException.
            throw new RuntimeException(e);
        }
        return json;
    }

    @Override
    public RFIDResults SetAccessOperationWaitTimeout(int readerId, int timeOutMilliSecs) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetActiveProfile(int readerId, String profileName) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults SetActiveRegion(String regionName, String countryCode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetAntennaConfig(int i, short antenna,
                                        Antennas.Config config,
                                        Antennas.AntennaRfConfig antennaRfConfig,
                                        Antennas.RFMode rfMode) {
        JSONObject obj = new JSONObject();
        if (lockApi()) {
            try {
                Command_SetAntennaConfiguration antennaConfiguration = new Command_SetAntennaConfiguration();
                if(antennaRfConfig.getAntennaStopTriggerConfig() != null) {
                    antennaConfiguration.setAntennaStopTrigger(antennaRfConfig.getAntennaStopTriggerConfig());
                }
                if(antennaRfConfig.getAntennaStopTriggerConfig() != null && antennaRfConfig.getAntennaStopTriggerConfig().getGpiTrigger() != null) {
                    antennaConfiguration.setGpiTrigger(antennaRfConfig.getAntennaStopTriggerConfig().getGpiTrigger());
                }
                // The transmit power index is narrowed to short, so values above 32767 wrap.
                antennaConfiguration.setPower((short) antennaRfConfig.getTransmitPowerIndex());

                if(antennaRfConfig.getEnvironment_mode().toString() != null)
                    antennaConfiguration.setEnvironmentVariable(antennaRfConfig.getEnvironment_mode().toString());

                // The command is round-tripped through JSON so the cache stores the same shape the
                // command would send.
                obj = new JSONObject(antennaConfiguration.ToJsonString());

                // Only the first entry of each array is kept, under the given antenna.
                mSetModeCache.setAntennaStopCondition(antenna, obj.getJSONArray("antennaStopCondition").getJSONObject(0));

                int transmitPower = obj.getJSONArray("transmitPower").getInt(0);
                mSetModeCache.setTransmitPower(antenna, transmitPower);

                mSetModeCache.setEnvironmentMode(obj.getString("environment"));
            } catch (JSONException e) {
                logError(RFIDResults.RFID_API_UNKNOWN_ERROR, e.getMessage());
            }finally {
                unLockApi();
            }
            return RFIDResults.RFID_API_SUCCESS;
        }
        else
        {
            RFIDResults rfidStatusCode = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidStatusCode, "LOCK_ACQUIRE_FAILURE in SetAntennaConfig");
            return rfidStatusCode;
        }
    }

    @Override
    public RFIDResults SetAttribute(int readerId, SetAttribute objSetAttribute) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetBluetoothMode(ENUM_BLUETOOTH_MODE enumBluetoothmode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults SetCableLossCompensation(int i, CableLossCompensation[] cables) {
        if (lockApi()) {
            try {
                // keeps the IOException handler valid for the compiler
                if (false) {
                    throw (IOException) null;
                }
                Command_SetCableCompensation setCable =  new Command_SetCableCompensation();
                setCable.setCableLossCompensation(cables);
                sendCommand(setCable);
            } catch (IOException e) {
                RFIDResults rfidStatusCode = RFIDResults.RFID_COMM_SEND_ERROR;
                return rfidStatusCode;
            }finally {
                unLockApi();
            }
            return RFIDResults.RFID_API_SUCCESS;
        }
        else
        {
            RFIDResults rfidStatusCode = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidStatusCode, "LOCK_ACQUIRE_FAILURE in SetCableLossCompensation");
            return rfidStatusCode;
        }

    }

    @Override
    public RFIDResults SetDHCPEnable() {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetDPOState(int readerId, DYNAMIC_POWER_OPTIMIZATION objDPOState) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetDefaultConfigurations(int readerId, Antennas.AntennaRfConfig objAntennarfConfig, Antennas.SingulationControl objSingulationControl, TagStorageSettings objTagStorageSettings, boolean resetParams, boolean saveToChip, SetAttribute[] setAttributes) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults SetFrequencySetting(int i, boolean b, int[] ints) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetFriendlyName(String v) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults SetGPIDebounceTime(int portNumber, int debounceTime, int[] config) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }
}
