package com.zebra.rfid.api3;

import android.content.Context;
import android.net.Uri;
import com.zebra.rfid.ZIOTC_SDK.Command_GetCableCompensation;
import com.zebra.rfid.ZIOTC_SDK.Command_GetGpiState;
import com.zebra.rfid.ZIOTC_SDK.Command_GetGpoState;
import com.zebra.rfid.ZIOTC_SDK.Command_GetVersionInfo;
import com.zebra.rfid.ZIOTC_SDK.Command_NetworkConfig;
import com.zebra.rfid.ZIOTC_SDK.Response_AntennaRFConfig;
import com.zebra.rfid.ZIOTC_SDK.Response_Status;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.logging.Level;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ZIOTC protocol handler: most operations return RFID_READER_FUNCTION_UNSUPPORTED. Supported
 * queries take the API lock, send a command, wait for a status reply, and on "200" read the
 * results that ZIOTCHelper holds.
 */
public class ProtocolZIOTC extends ProtocolAbstract {

    public static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("RFIDZIOTC");

    private ReaderCapabilities reader_Caps;
    /**
     * Static, so one flag is shared by every instance; DeletePreFilter resets it for all of them.
     */
    private static boolean prefilterCheck = false;

    /**
     * Holds the set-mode JSON that GetAntennaConfig reads and the prefilters that DeletePreFilter
     * removes.
     */
    private SetModeCache mSetModeCache = new SetModeCache(8);
    private ERROR_INFO errorInfo;
    private FIRMWARE_UPDATE_EVENT_DATA firmwareupdate_event;
    /**
     * Guards firmwareupdate_event and wpa_event while GetEventData reads them.
     */
    private Object lockEventData = new Object();
    private WPA_EVENT wpa_event = null;


    @Override
    protected RFIDResults G2V2AuthenticateOperation(int transactionID, Gen2v2Params gen2v2Params, AccessFilter filter, TagData tagData, AntennaInfo antennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults G2V2ReadBufferOperation(int transactionID, Gen2v2Params gen2v2Params, AccessFilter filter, TagData tagData, AntennaInfo antennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults G2V2UntraceableOperation(int transactionID, Gen2v2Params gen2v2Params, AccessFilter filter, TagData tagData, AntennaInfo antennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults GetActiveRegionStandardInfo(int transactionID, CommunicationStandardInfo info) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetBatchedTags(int transactionID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetBatteryHealth(int transactionID, Integer[] batteryHealth) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetAttribute(int transactionID, int attributeId, AttributeInfo attributeInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Only FIRMWARE_UPDATE_EVENT is answered; obj must then be an IEvents.FirmwareUpdateEvent. Any
     * other event type, or no stored firmware event, returns RFID_API_UNKNOWN_ERROR.
     */
    @Override
    protected RFIDResults GetEventData(int transactionID, RFID_EVENT_TYPE RFIDEventType, Object obj) {
        RFIDResults retVal = RFIDResults.RFID_API_UNKNOWN_ERROR;
        // Holds lockEventData so the status and both progress values are copied from one
        // consistent event.
        synchronized (lockEventData) {
            if (RFIDEventType == RFID_EVENT_TYPE.FIRMWARE_UPDATE_EVENT) {
                if (firmwareupdate_event != null) {
                    IEvents.FirmwareUpdateEvent fwEvt = (IEvents.FirmwareUpdateEvent) obj;
                    fwEvt.setStatus(firmwareupdate_event.getStatus());
                    fwEvt.setImageDownloadProgress(firmwareupdate_event.getImageDownloadProgress());
                    fwEvt.setOverallUpdateProgress(firmwareupdate_event.getOverallUpdateProgress());
                    wpa_event = null;
                    retVal = RFIDResults.RFID_API_SUCCESS;
                }
            }
        }
        LOGGER.log(Level.INFO, "GetEventData result : " + retVal + " eventType " + RFIDEventType);
        return retVal;
    }

    @Override
    public void Disconnect() {
        // When the lock cannot be acquired, the failure is only logged and the transport is left
        // connected.
        if (lockApi()) {
            try {
                API3TransportWrapper.Disconnect();
            } catch (Exception ex) {
                // We disconnected the reader. Ignore any exception upon disconnect
            } finally {
                // Released in finally so the lock is freed even when the disconnect throws.
                unLockApi();
            }
        } else {
            logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in Disconnect");
        }
    }

    /**
     * Removes the prefilter only from the local cache; nothing is sent to the reader. Returns the
     * numeric result code rather than the enum.
     */
    @Override
    public int DeletePreFilter(int transactionID, short filterIdentifier, int antennaID) {
        if (lockApi()) {
            logError(RFIDResults.RFID_API_SUCCESS, "");
            try {
                mSetModeCache.delPrefilter(filterIdentifier, antennaID);
                prefilterCheck = false;
            } finally {
                unLockApi();
            }
            return RFIDResults.RFID_API_SUCCESS.getValue();
        }
        logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in DeletePreFilter");
        return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE.getValue();
    }

    @Override
    public RFIDResults DeleteProfile(int transactionID, String profileName) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults EnableReadPoint(int transactionID, short readPointIdentifier, READPOINT_STATUS readPointStatus) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults EnableGPIPort(int transactionID, int portId, boolean flag) {
        logError(RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED, "Function Not supported");
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults ExportProfileToReader(int transactionID, String profileName, String password, boolean flag) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults ExportProfileToReaderUri(int transactionID, Uri uri, Context context, String profileName, boolean flag) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Answers from mSetModeCache, not from the reader; no command is sent. antennaRfConfig must be
     * non-null, since the inner AntennaStopTrigger is created from it; a null there is caught
     * below.
     */
    @Override
    public RFIDResults GetAntennaConfig(int transactionID, short antennaID, Antennas.Config antennasConfig, Antennas.AntennaRfConfig antennaRfConfig, Antennas.RFMode rfModeTableEntry) {

        if (lockApi()) {
            try {
                JSONObject jsonObject = mSetModeCache.getSetModeObjectALL();
                Antennas.AntennaRfConfig.AntennaStopTrigger antennaStopTrigger = antennaRfConfig.new AntennaStopTrigger();

                // With no cached set-mode data, fixed defaults are returned: GPI stop trigger on
                // port 1, debounce 0, low signal, AUTO_DETECT environment, transmit power index
                // 27.
                if (jsonObject == null) {
                    antennaStopTrigger.setStopTriggerType(ANTENNA_STOP_TRIGGER_TYPE.GPI);
                    GPITrigger gpiTrigger = new GPITrigger();
                    gpiTrigger.setPortNumber(1);
                    gpiTrigger.setDebounceTime(0);
                    gpiTrigger.setGpi_signal(GPITrigger.GPI_SIGNAL.GPI_SIGNAL_LOW);
                    antennaStopTrigger.setGpiTrigger(gpiTrigger);
                    antennaRfConfig.setAntennaStopTriggerConfig(antennaStopTrigger);
                    antennaRfConfig.setEnvironment_mode(ENVIRONMENT_MODE.AUTO_DETECT);
                    antennaRfConfig.setTransmitPowerIndex(27);
                } else {
                    Response_AntennaRFConfig responseAntennaRfConfig = Response_AntennaRFConfig.FromJson(jsonObject, antennaID);
                    // Each call replaces the shared ZIOTCHelper.antennaRfConfigHashMap with a
                    // fresh map copied from this parse, so later readers of that map see only the
                    // antennas from the most recent GetAntennaConfig.
                    ZIOTCHelper.antennaRfConfigHashMap = new HashMap<>(responseAntennaRfConfig.mapAntennaRfConfig);
                    // If the cache has no entry for antennaID, the output objects are left
                    // untouched and the method still returns RFID_API_SUCCESS.
                    if (ZIOTCHelper.antennaRfConfigHashMap.containsKey(antennaID)) {
                        antennaStopTrigger.setStopTriggerType(ZIOTCHelper.antennaRfConfigHashMap.get(antennaID).antennaStopTrigger.stopTriggerType);

                        // A GPI stop trigger carries its GPITrigger settings; every other trigger
                        // type carries only a numeric stop condition value.
                        if (antennaStopTrigger.getStopTriggerType().equals(ANTENNA_STOP_TRIGGER_TYPE.GPI))
                            antennaStopTrigger.setGpiTrigger(ZIOTCHelper.antennaRfConfigHashMap.get(antennaID).antennaStopTrigger.gpiTrigger);
                        else
                            antennaStopTrigger.setAntennaStopConditionValue(ZIOTCHelper.antennaRfConfigHashMap.get(antennaID).antennaStopTrigger.stopTriggerValue);

                        antennaRfConfig.setAntennaStopTriggerConfig(antennaStopTrigger);
                        antennaRfConfig.setTransmitPowerIndex(ZIOTCHelper.antennaRfConfigHashMap.get(antennaID).transmitPowerIndex);
                        antennaRfConfig.setEnvironment_mode(ZIOTCHelper.antennaRfConfigHashMap.get(antennaID).environment_mode);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                logError(RFIDResults.RFID_COMM_SEND_ERROR, "IO Error occurred in sending GetAntennaConfig");
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                unLockApi();
            }
        } else {
            logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in GetAntennaConfig");
            return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
        }
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    protected RFIDResults GetAntennaMode(int transactionID, int[] antennaMode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults GetBatteryStats(BatteryStatistics batteryStatisticsInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * The cable loss entry is looked up by transactionID as a decimal string, so transactionID 2
     * reads key "2", and transactionID is also stored as the antenna ID. A missing key, or missing
     * "cableLength" or "cableLossPerHundredFt", raises JSONException and returns
     * RFID_COMM_SEND_ERROR.
     */
    @Override
    protected RFIDResults GetCableLossCompensation(int transactionID, CableLossCompensation cableLossCompensation) {
        Command_GetCableCompensation cmd = new Command_GetCableCompensation();
        if (lockApi()) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                sendCommand(cmd);
                // A null from GetStatus means no status reply arrived; the data read below is only
                // valid after that reply.
                IMsg msg = GetStatus(null);
                if (msg == null) return RFIDResults.RFID_COMM_SEND_ERROR;
                // The status message must be a Response_Status; any other type throws
                // ClassCastException, which this method does not catch.
                Response_Status status = (Response_Status) msg;
                if (status.Status.equals("200")) {
                    JSONObject cableLoss = ZIOTCHelper.mCableLoss.getCableLoss().getJSONObject(Integer.toString(transactionID));
                    cableLossCompensation.setAntennaID(transactionID);
                    cableLossCompensation.setCableLengthInFeet(cableLoss.getInt("cableLength"));
                    cableLossCompensation.setCableLossPer100Feet(cableLoss.getInt("cableLossPerHundredFt"));
                    return RFIDResults.RFID_API_SUCCESS;
                }

            } catch (IOException e) {
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } catch (JSONException e) {
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                unLockApi();
            }
        } else {
            logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in SetCableLossCompensation");
            return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
        }
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public RFIDResults GetCradleStatus(String s) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetDPOState(int transactionID, DYNAMIC_POWER_OPTIMIZATION[] dpoState) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults GetDeviceStatus(int transactionID, boolean getState, boolean isDelta, boolean setState) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetDeviceVersionInfo(int transactionID, HashMap<String, String> deviceVersionInfo) {
        if (lockApi()) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                // Cleared before sending so entries from an earlier call cannot leak into this
                // result. putAll only adds to the caller's map; it does not clear it first.
                ZIOTCHelper.versionInfo.clear();
                sendCommand(new Command_GetVersionInfo());
                IMsg msg = GetStatus(null);
                if (msg == null)
                    return RFIDResults.RFID_COMM_SEND_ERROR;
                Response_Status status = (Response_Status) msg;
                if (status.Status.equals("200")) {
                    deviceVersionInfo.putAll(ZIOTCHelper.versionInfo);
                    return RFIDResults.RFID_API_SUCCESS;
                }
            } catch (IOException e) {
                logError(RFIDResults.RFID_COMM_SEND_ERROR, "IO Error occurred in sending getVersion command");
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                unLockApi();
            }
        } else {
            logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in GetDeviceVersionInfo");
            return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
        }
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public RFIDResults GetDhcpStatus(DhcpStatus dhcpStatus) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetDllVersionInfo(VERSION_INFO versionInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Returns the unsupported-function name whatever code is passed in.
     */
    @Override
    public String GetErrorDescription(RFIDResults rfidStatusCode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.toString();
    }

    @Override
    public RFIDResults GetFriendlyName(String[] cradleName) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults GetGPIDebounceTime(int transactionID, int[] gpiDebounceTimeConfigValue, int[] gpiDebounceTimeMaxSupportedValue) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Valid ports are 1 to m_nNumGPIPorts inclusive, checked before taking the lock; reader_Caps
     * must already be set. The state is written to gpiPortState[0].
     */
    @Override
    public RFIDResults GetGPIState(int transactionID, int portId, boolean[] flag, GPI_PORT_STATE[] gpiPortState) {
        LOGGER.log(Level.INFO, "GetGPIState");
        int numGPIPins = reader_Caps.m_nNumGPIPorts;

        if (portId <= 0 || portId > numGPIPins) {
            LOGGER.log(Level.WARNING, "port: " + portId + " is out of range .numGPIPins =  " + numGPIPins);
            logError(RFIDResults.RFID_API_PARAM_OUT_OF_RANGE, "port: " + portId + " is out of range .numGPIPins =  " + numGPIPins);
            return RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
        }
        if (lockApi()) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                ZIOTCHelper.supportedRegions.clear();
                sendCommand(new Command_GetGpiState());
                IMsg msg = GetStatus(null);
                if (msg == null) return RFIDResults.RFID_COMM_SEND_ERROR;
                Response_Status status = (Response_Status) msg;
                if (status.Status.equals("200")) {
                    // Objects.equals is null-safe, so a port missing from the reply reads as LOW
                    // rather than throwing.
                    if (Objects.equals(ZIOTCHelper.responseGpiState.GpiState.get(portId), "HIGH"))
                        gpiPortState[0] = GPI_PORT_STATE.GPI_PORT_STATE_HIGH;
                    else
                        gpiPortState[0] = GPI_PORT_STATE.GPI_PORT_STATE_LOW;
                }
            } catch (IOException e) {
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                unLockApi();
            }
        } else {
            logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in GetGPIState");
            return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
        }
        return RFIDResults.RFID_API_SUCCESS;

    }

    /**
     * Valid ports are 1 to m_nNumGPOPorts inclusive, checked before taking the lock. flag[0]
     * becomes true only for "HIGH".
     */
    @Override
    public RFIDResults GetGPOState(int transactionID, int portId, boolean[] flag) {
        int numGPOPins = reader_Caps.m_nNumGPOPorts;
        if (portId <= 0 || portId > numGPOPins) {
            LOGGER.log(Level.WARNING, "port: " + portId + " is out of range .numGPOPins =  " + numGPOPins);
            logError(RFIDResults.RFID_API_PARAM_OUT_OF_RANGE, "port: " + portId + " is out of range .numGPOPins =  " + numGPOPins);
            return RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
        }
        if (lockApi()) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                sendCommand(new Command_GetGpoState());
                IMsg msg = GetStatus(null);
                if (msg == null) return RFIDResults.RFID_COMM_SEND_ERROR;
                Response_Status status = (Response_Status) msg;
                if (status.Status.equals("200")) {
                    // GpoState is keyed by the port number itself, not by a zero-based index.
                    if (ZIOTCHelper.responseGpoState.GpoState.get(portId).equals("HIGH"))
                        flag[0] = true;
                    else
                        flag[0] = false;
                }
            } catch (IOException e) {
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                unLockApi();
            }
        } else {
            logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in GetGPOState");
            return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
        }
        return RFIDResults.RFID_API_SUCCESS;

    }

    @Override
    protected RFIDResults GetHealthStatus(int transactionID, SERVICE_ID serviceID, HEALTH_STATUS[] healthStatus, int[] additionalInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults GetLLRPConnectionConfig(int transactionID, LLRPConnectionConfig cfg) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Copies field by field into the caller's object, so it stays independent of later errors; the
     * caller's errorTimeStamp must be non-null. Returns RFID_API_UNKNOWN_ERROR when no error has
     * been stored.
     */
    @Override
    public RFIDResults GetLastErrorInfo(int transactionID, ERROR_INFO errorInfo) {
        if(this.errorInfo == null){
            return RFIDResults.RFID_API_UNKNOWN_ERROR;
        }
        errorInfo.vendorMessage = this.errorInfo.vendorMessage;
        errorInfo.statusDesc = this.errorInfo.statusDesc;
        errorInfo.rfidStatusCode = this.errorInfo.rfidStatusCode;
        errorInfo.enumRfidStatusCode = this.errorInfo.enumRfidStatusCode;
        errorInfo.errorTimeStamp.Year = this.errorInfo.errorTimeStamp.Year;
        errorInfo.errorTimeStamp.Month = this.errorInfo.errorTimeStamp.Month;
        errorInfo.errorTimeStamp.Day = this.errorInfo.errorTimeStamp.Day;
        errorInfo.errorTimeStamp.DayOfWeek = this.errorInfo.errorTimeStamp.DayOfWeek;
        errorInfo.errorTimeStamp.Hour = this.errorInfo.errorTimeStamp.Hour;
        errorInfo.errorTimeStamp.Minute = this.errorInfo.errorTimeStamp.Minute;
        errorInfo.errorTimeStamp.Second = this.errorInfo.errorTimeStamp.Second;
        errorInfo.errorTimeStamp.Milliseconds = this.errorInfo.errorTimeStamp.Milliseconds;
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public RFIDResults GetLocalTime(int transactionID, SYSTEMTIME localTime) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Unlike the other reader queries here, this runs without lockApi. A null type on the caller's
     * object is set to ENET, so the caller sees that change.
     */
    @Override
    public RFIDResults GetNetworkStatus(Network_IPConfig network_ipConfig) {
        try {
            if (false) {
                throw (IOException) null;
            }
            if (network_ipConfig.getType() == null) {
                network_ipConfig.setType(NETWORK_CONFIG.ENET);
            }
            // Cleared before sending so only keys from this reply are copied out.
            ZIOTCHelper.networkStatusResponse.clear();
            sendCommand(new Command_NetworkConfig());
            IMsg msg = GetStatus(null);
            if (msg == null)
                return RFIDResults.RFID_COMM_SEND_ERROR;
            Response_Status status = (Response_Status) msg;
            if (status.Status.equals("200") && ZIOTCHelper.networkStatusResponse != null) {
                // ENET reads the "eth0_" keys and WIFI the "mlan0_" keys; any key absent from the
                // reply leaves that field of network_ipConfig unchanged.
                if (network_ipConfig.getType().equals(NETWORK_CONFIG.ENET)) {
                    if (ZIOTCHelper.networkStatusResponse.containsKey("eth0_ipaddr")) {
                        network_ipConfig.setipaddress(ZIOTCHelper.networkStatusResponse.get("eth0_ipaddr"));
                    }
                    if (ZIOTCHelper.networkStatusResponse.containsKey("eth0_gateway")) {
                        network_ipConfig.setgateway(ZIOTCHelper.networkStatusResponse.get("eth0_gateway"));
                    }
                    if (ZIOTCHelper.networkStatusResponse.containsKey("eth0_dns")) {
                        network_ipConfig.setdns(ZIOTCHelper.networkStatusResponse.get("eth0_dns"));
                    }
                    if (ZIOTCHelper.networkStatusResponse.containsKey("eth0_netmask")) {
                        network_ipConfig.setnetmask(ZIOTCHelper.networkStatusResponse.get("eth0_netmask"));
                    }
                    if (ZIOTCHelper.networkStatusResponse.containsKey("eth0_macaddr")) {
                        network_ipConfig.setMacAddress(ZIOTCHelper.networkStatusResponse.get("eth0_macaddr"));
                    }
                    return RFIDResults.RFID_API_SUCCESS;
                } else if (network_ipConfig.getType().equals(NETWORK_CONFIG.WIFI)) {
                    if (ZIOTCHelper.networkStatusResponse.containsKey("mlan0_ipaddr")) {
                        network_ipConfig.setipaddress(ZIOTCHelper.networkStatusResponse.get("mlan0_ipaddr"));
                    }
                    if (ZIOTCHelper.networkStatusResponse.containsKey("mlan0_gateway")) {
                        network_ipConfig.setgateway(ZIOTCHelper.networkStatusResponse.get("mlan0_gateway"));
                    }
                    if (ZIOTCHelper.networkStatusResponse.containsKey("mlan0_dns")) {
                        network_ipConfig.setdns(ZIOTCHelper.networkStatusResponse.get("mlan0_dns"));
                    }
                    if (ZIOTCHelper.networkStatusResponse.containsKey("mlan0_netmask")) {
                        network_ipConfig.setnetmask(ZIOTCHelper.networkStatusResponse.get("mlan0_netmask"));
                    }
                    if (ZIOTCHelper.networkStatusResponse.containsKey("mlan0_macaddr")) {
                        network_ipConfig.setMacAddress(ZIOTCHelper.networkStatusResponse.get("mlan0_macaddr"));
                    }
                    return RFIDResults.RFID_API_SUCCESS;
                }
            }
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "IO Error occurred in sending GetNetworkStatus command", e);
            logError(RFIDResults.RFID_COMM_SEND_ERROR, "IO Error occurred in sending GetNetworkStatus command");
            return RFIDResults.RFID_COMM_SEND_ERROR;
        }
        // Other network types, and replies other than "200", fall through to success with nothing
        // filled in.
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    protected RFIDResults GetNtpServer(int transactionID, ArrayList<String> ntpServer) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetPhysicalAntennaProperties(int transactionID, short antennaID, boolean[] enableStatus, int[] maxTxPowerInDbm) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetProfileList(int transactionID, String[] profileList, int[] databaseDifference) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }
}
