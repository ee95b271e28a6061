/*
 * Implements the abstract reader operations of API3Abstract for Android. Nearly every override
 * passes its arguments unchanged to the matching method on API3ProtocolWrapper and returns that
 * result as is. Link management wraps the protocol calls in API3TransportWrapper: Connect and
 * Reconnect open the transport before the protocol session, Connect closes the transport again
 * when the protocol connect returns one of six failure codes, and Disconnect closes the protocol
 * before the transport. LED blink control goes only to the transport, and a group of overrides
 * calls the superclass instead of either wrapper. The class declares no field besides its logger,
 * so any session state is held by the wrappers or the base class.
 */
package com.zebra.rfid.api3;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONObject;

/**
 * Package-private, so only classes in com.zebra.rfid.api3 can name or create it. The overrides
 * keep the base class's protected visibility, except SetUserFeedback and getwifi_config, which are
 * declared public.
 */
class API3Android extends API3Abstract {
    /**
     * Instance logger used only by Connect, to record the protocol connect result code; the tag
     * string given to getLogger is kept exactly as written.
     */
    private IRFIDLogger LOGGER = IRFIDLogger.getLogger("API3Abstart");
    /**
     * The constructor opens nothing itself; transport calls happen only in Connect, Reconnect,
     * Disconnect, SetLedBlinkEnable and LedBlink.
     */
    public API3Android(){}

    /**
     * Forwards the handle and returns the wrapper's RFIDResults unchanged. No local check, retry
     * or translation is done here, and the same holds for every plain forwarding override in this
     * class.
     */
    @Override
    protected RFIDResults ResetConfigToFactoryDefaults(int handle) {
        return API3ProtocolWrapper.ResetConfigToFactoryDefaults(handle);
    }

    /**
     * The access sequence calls map one to one onto the wrapper. This class keeps no record of
     * whether a sequence was initialised, so it imposes no order between the initialise, add,
     * delete, stop and deinitialise calls.
     */
    @Override
    protected RFIDResults InitializeAccessSequence(int handle) {
        return API3ProtocolWrapper.InitializeAccessSequence(handle);
    }

    @Override
    protected RFIDResults DeinitializeAccessSequence(int handle) {
        return API3ProtocolWrapper.DeinitializeAccessSequence(handle);
    }

    @Override
    protected RFIDResults AddOperationToAccessSequence(int handle, TagAccess.Sequence.Operation op) {
        return API3ProtocolWrapper.AddOperationToAccessSequence(handle, op);
    }

    /**
     * The index is passed through with no range check here, so an out-of-range or negative index
     * reaches the wrapper as given.
     */
    @Override
    protected RFIDResults DeleteOperationFromAccessSequence(int handle, int index) {
        return API3ProtocolWrapper.DeleteOperationFromAccessSequence(handle, index);
    }

    /**
     * timeoutMS goes straight to the wrapper; zero and negative values are not filtered or
     * replaced at this layer.
     */
    @Override
    protected RFIDResults SetAccessOperationWaitTimeout(int handle, int timeoutMS) {
        return API3ProtocolWrapper.SetAccessOperationWaitTimeout(handle, timeoutMS);
    }

    @Override
    protected RFIDResults PurgeTags(int handle) {
        return API3ProtocolWrapper.PurgeTags(handle);
    }

    /**
     * Unlike most overrides, it returns the wrapper's int rather than an RFIDResults, with no
     * conversion or check applied.
     */
    @Override
    protected int AllocateTag(int handle) {
        return API3ProtocolWrapper.AllocateTag(handle);
    }

    @Override
    protected RFIDResults DeallocateTag(int handle, int tagHandle) {
        return API3ProtocolWrapper.DeallocateTag(handle, tagHandle);
    }

    /**
     * Takes no handle; a null param is passed along rather than rejected here.
     */
    @Override
    protected RFIDResults SetFriendlyName(String param) {
        return API3ProtocolWrapper.SetFriendlyName(param);
    }

    /**
     * Declared public, unlike most overrides here; duration is forwarded unchanged and the
     * wrapper's result code is returned.
     */
    @Override
    public RFIDResults SetUserFeedback(int handle, int duration) {
        return API3ProtocolWrapper.SetUserFeedback(handle, duration);
    }

    @Override
    protected RFIDResults SetUserLED(int handle, LedInfo ledInfo) {
        return API3ProtocolWrapper.SetUserLED(handle, ledInfo);
    }

    /**
     * Defers to API3Abstract rather than either wrapper, so accepting a connection behaves exactly
     * as the base class defines it.
     */
    @Override
    protected RFIDResults AcceptConnection(int handle, long timeoutMS, int accessFlags, SecureConnectionInfo secureConnectionInfo) {
        return super.AcceptConnection(handle, timeoutMS, accessFlags, secureConnectionInfo);
    }

    @Override
    protected RFIDResults StopAccessSequence(int handle)
    {
        return API3ProtocolWrapper.StopAccessSequence(handle);
    }

    /**
     * Opens the transport to host first. If that returns false, no protocol call is made and
     * RFID_COMM_OPEN_ERROR is returned. Otherwise the protocol connect is chosen by an exact,
     * case-sensitive match on readerType: "FX" uses host and operationTimeout, "ZIOTC" uses host,
     * port and readerName, and any other value uses readerName and operationTimeout. readerType
     * must be non-null, because equals is called on it.
     */
    @Override
    protected RFIDResults Connect(int[] handle, String host, int port, int operationTimeout, SecureConnectionInfo sciData, String readerType,String userName, String readerName) {
        if(API3TransportWrapper.Connect(host))
        {
            // Assigned in each of the three branches below, so it is always set before the log
            // line reads it.
            RFIDResults result = null;
            if(readerType.equals("FX"))
            {
                result = API3ProtocolWrapper.Connect(host, operationTimeout);
            }
            else if(readerType.equals("ZIOTC"))
            {
                result= API3ProtocolWrapper.Connect(host,port, readerName);
            }
            else
            {
              // Fallback branch. For example, readerType "fx" lands here because the match is
              // case-sensitive, so the session is opened by readerName with the operation timeout
              // rather than by host.
              result = API3ProtocolWrapper.Connect(readerName,operationTimeout);
            }
            // Logs the numeric code at INFO for every protocol connect attempt, before the failure
            // check, so failed connects are logged as well.
            LOGGER.log(Level.INFO,"API3Android Connect status = "+result.getValue());
            // close the transport again when the protocol connect failed
            if((result.getValue() == RFIDResults.RFID_API_COMMAND_TIMEOUT.getValue())
                    ||((result.getValue() == RFIDResults.RFID_API_PARAM_ERROR.getValue()))
                    ||((result.getValue() == RFIDResults.RFID_API_CANNOT_ALLOC_MEM.getValue()))
                    ||((result.getValue() == RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.getValue()))
                    ||((result.getValue() == RFIDResults.RFID_COMM_OPEN_ERROR.getValue()))
                    ||((result.getValue() == RFIDResults.RFID_COMM_NO_CONNECTION.getValue())))
            {
                // Only the six listed codes close the transport, and the codes are compared by
                // getValue. For example, RFID_COMM_NO_CONNECTION closes the transport and is then
                // returned, while RFID_API_SUCCESS or any unlisted code leaves the transport open.
                API3TransportWrapper.Disconnect();
            }
            // Returns the specific protocol result whether or not the transport was closed, so the
            // caller sees the real failure code rather than a generic one.
            return result;
        }
        // Reached only when the transport open failed. No protocol call was made, so there is
        // nothing to close.
        return RFIDResults.RFID_COMM_OPEN_ERROR;
    }

    /**
     * Follows the same order as Connect: transport re-open first, then the protocol reconnect by
     * readerName. The protocol result is returned as is, and no transport close is attempted on a
     * failed protocol reconnect.
     */
    @Override
    protected RFIDResults Reconnect(int handle, String readerName) {
        if (API3TransportWrapper.ReConnect()) {
            return API3ProtocolWrapper.ReConnect(readerName);
        }
        // The transport re-open failed, so the protocol reconnect is not attempted.
        return RFIDResults.RFID_COMM_OPEN_ERROR;
    }

    /**
     * Closes in the reverse of the order Connect opens: the protocol session first, then the
     * transport. Neither call's outcome is inspected, so this method always reports
     * RFID_API_SUCCESS.
     */
    @Override
    protected RFIDResults Disconnect(int handle) {
        API3ProtocolWrapper.Disconnect();
        API3TransportWrapper.Disconnect();
        return RFIDResults.RFID_API_SUCCESS;
    }

    /**
     * The handle array is the caller's own object, so any element the wrapper writes is visible to
     * the caller after return. The result code is returned as is.
     */
    @Override
    protected RFIDResults Login(int[] handle, LoginInfo loginData, READER_TYPE readerType) {
        return API3ProtocolWrapper.Login(handle, loginData, readerType);
    }

    @Override
    protected RFIDResults Logout(int handle) {
        return API3ProtocolWrapper.Logout(handle);
    }

    /**
     * Restart, and Reset below, forward only the handle and never touch API3TransportWrapper, so
     * this class leaves the link opened by Connect as it is.
     */
    @Override
    protected RFIDResults Restart(int handle) {
        return API3ProtocolWrapper.Restart(handle);
    }

    @Override
    protected RFIDResults Reset(int handle) {
        return API3ProtocolWrapper.Reset(handle);
    }

    /**
     * The Set and Get antenna config calls share one signature. In Get, the caller's
     * Antennas.Config object is passed by reference, so any changes the wrapper makes to it are
     * what the caller reads.
     */
    @Override
    protected RFIDResults SetAntennaConfig(int handle, short antennaID, Antennas.Config antennaConfig) {
        return API3ProtocolWrapper.SetAntennaConfig(handle, antennaID, antennaConfig);
    }

    @Override
    protected RFIDResults GetAntennaConfig(int handle, short antennaID, Antennas.Config antennaConfig) {
        return API3ProtocolWrapper.GetAntennaConfig(handle, antennaID, antennaConfig);
    }

    @Override
    protected RFIDResults SetAntennaRfConfig(int handle, short antennaID, Antennas.AntennaRfConfig antennaRfConfig) {
        return API3ProtocolWrapper.SetAntennaRfConfig(handle, antennaID, antennaRfConfig);
    }

    @Override
    protected RFIDResults GetAntennaRfConfig(int handle, short antennaID, Antennas.AntennaRfConfig antennaRfConfig) {
        return API3ProtocolWrapper.GetAntennaRfConfig(handle, antennaID, antennaRfConfig);
    }

    /**
     * isConnected and antennaGain are the caller's arrays, passed unchanged, so values written
     * into them by the wrapper reach the caller.
     */
    @Override
    protected RFIDResults GetPhysicalAntennaProperties(int handle, short antennaID, boolean[] isConnected, int[] antennaGain) {
        return API3ProtocolWrapper.GetPhysicalAntennaProperties(handle, antennaID, isConnected, antennaGain);
    }

    @Override
    protected RFIDResults SetSingulationControl(int handle, short antennaID, Antennas.SingulationControl singulationControl) {
        return API3ProtocolWrapper.SetSingulationControl(handle, antennaID, singulationControl);
    }

    @Override
    protected RFIDResults GetSingulationControl(int handle, short antennaID, Antennas.SingulationControl singulationControl) {
        return API3ProtocolWrapper.GetSingulationControl(handle, antennaID, singulationControl);
    }

    /**
     * No defaulting is applied here: tagFilter, antennaInfo and tri reach the wrapper exactly as
     * given, null included.
     */
    @Override
    protected RFIDResults PerformInventory(int handle, PostFilter tagFilter, AntennaInfo antennaInfo, TriggerInfo tri) {
        return API3ProtocolWrapper.PerformInventory(handle, tagFilter, antennaInfo, tri);
    }

    @Override
    protected RFIDResults StopInventory(int handle) {
        return API3ProtocolWrapper.StopInventory(handle);
    }

    /**
     * rssi and phase are caller-owned arrays passed by reference, so results written into them are
     * seen after return, alongside the returned code.
     */
    @Override
    protected RFIDResults GetLastAccessResult(int handle, int[] rssi, int[] phase) {
        return API3ProtocolWrapper.GetLastAccessResult(handle, rssi, phase);
    }

    /**
     * data is typed Object, so no cast or type check happens here; what type fits each eventType
     * is left to the wrapper.
     */
    @Override
    protected RFIDResults GetEventData(int handle, RFID_EVENT_TYPE eventType, Object data) {
        return API3ProtocolWrapper.GetEventData(handle, eventType, data);
    }

    /**
     * Returns the wrapper's int rather than an RFIDResults. Here callback is a primitive int,
     * while DeregisterEventNotification takes an Integer.
     */
    @Override
    protected int RegisterEventNotification(int handle, RFID_EVENT_TYPE eventType, int callback) {
        return API3ProtocolWrapper.RegisterEventNotification(handle, eventType, callback);
    }

    /**
     * An InterruptedException thrown by the wrapper propagates unchanged to the caller; nothing is
     * caught or logged here.
     */
    @Override
    protected int WaitForEventNotification() throws InterruptedException {
        return API3ProtocolWrapper.WaitForEventNotification();
    }

    @Override
    protected int DeregisterEventNotification(int handle, RFID_EVENT_TYPE eventType, Integer callback) {
        return API3ProtocolWrapper.DeregisterEventNotification(handle, eventType);
    }

    /**
     * Turns a result code into text through the wrapper; no handle is needed.
     */
    @Override
    protected String GetErrorDescription(RFIDResults error) {
        return API3ProtocolWrapper.GetErrorDescription(error);
    }

    /**
     * All twelve arguments are passed in the same order. Three of them are adjacent booleans
     * (isReadOperation, waitForOpCompletion, writeSequence), so any change to this signature must
     * keep their order matched on both sides.
     */
    @Override
    protected RFIDResults C1G2AccessOperation(int handle, String memBank, AccessOperationParams accessParams, AccessFilter accessFilter, AntennaInfo antInfo, TriggerInfo tri, TagData tagData, TAG_DATA tagInfo, int timeoutMS, boolean isReadOperation, boolean waitForOpCompletion, boolean writeSequence) {
        return API3ProtocolWrapper.C1G2AccessOperation(handle, memBank, accessParams, accessFilter, antInfo, tri, tagData, tagInfo, timeoutMS, isReadOperation, waitForOpCompletion, writeSequence);
    }

    @Override
    protected RFIDResults C1G2SpecificFieldWriteAccessOperation(int handle, String memBank, TagAccess.WriteSpecificFieldAccessParams WriteSpecificFieldAccessParams, WRITE_FIELD_CODE WriteFieldCode, AntennaInfo antInfo) {
        return API3ProtocolWrapper.C1G2SpecificFieldWriteAccessOperation(handle, memBank, WriteSpecificFieldAccessParams, WriteFieldCode, antInfo);
    }

    /**
     * The four G2V2 operations share one parameter list and differ only in which wrapper method
     * they call.
     */
    @Override
    protected RFIDResults G2V2AuthenticateOperation(int handle, Gen2v2Params gen2v2Params, AccessFilter accessFilter, TagData tagData, AntennaInfo antInfo) {
        return API3ProtocolWrapper.G2V2AuthenticateOperation(handle, gen2v2Params, accessFilter, tagData, antInfo);
    }

    @Override
    protected RFIDResults G2V2CryptoOperation(int handle, Gen2v2Params gen2v2Params, AccessFilter accessFilter, TagData tagData, AntennaInfo antInfo) {
        return API3ProtocolWrapper.G2V2CryptoOperation(handle, gen2v2Params, accessFilter, tagData, antInfo);
    }

    @Override
    protected RFIDResults G2V2ReadBufferOperation(int handle, Gen2v2Params gen2v2Params, AccessFilter accessFilter, TagData tagData, AntennaInfo antInfo) {
        return API3ProtocolWrapper.G2V2ReadBufferOperation(handle, gen2v2Params, accessFilter, tagData, antInfo);
    }

    @Override
    protected RFIDResults G2V2UntraceableOperation(int handle, Gen2v2Params gen2v2Params, AccessFilter accessFilter, TagData tagData, AntennaInfo antInfo) {
        return API3ProtocolWrapper.G2V2UntraceableOperation(handle, gen2v2Params, accessFilter, tagData, antInfo);
    }

    @Override
    protected RFIDResults StopAccess(int handle) {
        return API3ProtocolWrapper.StopAccess(handle);
    }

    /**
     * Returns an int from the wrapper. filterId is the caller's array, so an id the wrapper writes
     * into it is visible after return.
     */
    @Override
    protected int AddPreFilter(int handle, short antennaID, PRE_FILTER preFilter, int[] filterId) {
        return API3ProtocolWrapper.AddPreFilter(handle, antennaID, preFilter, filterId);
    }

    @Override
    protected int DeletePreFilter(int handle, short antennaID, int filterId) {
        return API3ProtocolWrapper.DeletePreFilter(handle, antennaID, filterId);
    }

    @Override
    protected RFIDResults DeleteAllPreFilters(int handle) {
        return API3ProtocolWrapper.DeleteAllPreFilters(handle);
    }

    /**
     * Takes no handle. The path and the file name are forwarded as two separate strings and are
     * not joined here.
     */
    @Override
    protected RFIDResults UpdateFirmware(String strFilePath, String strFileName) {
        return API3ProtocolWrapper.UpdateFirmware(strFilePath, strFileName);
    }

    /**
     * This overload passes only the update info; the next one also passes an Android Context and a
     * list of file Uris.
     */
    @Override
    protected RFIDResults UpdateSoftware(int handle, SoftwareUpdateInfo softwareInfo) {
        return API3ProtocolWrapper.UpdateSoftware(handle, softwareInfo);
    }

    @Override
    protected RFIDResults UpdateSoftware(int handle, SoftwareUpdateInfo softwareInfo, Context context, List<Uri> fileUris) {
        return API3ProtocolWrapper.UpdateSoftware(handle, softwareInfo, context, fileUris);
    }

    /**
     * Radio config and radio firmware updates call the API3Abstract implementation, not the
     * protocol wrapper.
     */
    @Override
    protected RFIDResults UpdateRadioConfig(int handle, String filePath) {
        return super.UpdateRadioConfig(handle, filePath);
    }

    @Override
    protected RFIDResults UpdateRadioFirmware(int handle, String filePath) {
        return super.UpdateRadioFirmware(handle, filePath);
    }

    /**
     * Three GetDeviceStatus overloads exist: this one with three flags, the next adding getGpi,
     * and a later one taking a DeviceStatus object and no handle. Each forwards to the wrapper
     * overload with the same parameters.
     */
    @Override
    protected RFIDResults GetDeviceStatus(int handle, boolean getTemperature, boolean getBattery, boolean getPower) {
        return API3ProtocolWrapper.GetDeviceStatus(handle, getTemperature, getBattery, getPower);
    }

    @Override
    protected RFIDResults GetDeviceStatus(int handle, boolean getTemperature, boolean getBattery, boolean getPower, boolean getGpi) {
        return API3ProtocolWrapper.GetDeviceStatus(handle, getTemperature, getBattery, getPower, getGpi);
    }

    /**
     * batteryHealth is an Integer array, so an element the wrapper does not set keeps the caller's
     * value, which is null in a freshly created array.
     */
    @Override
    protected RFIDResults GetBatteryHealth(int handle, Integer[] batteryHealth) {
        return API3ProtocolWrapper.GetBatteryHealth(handle, batteryHealth);
    }

    @Override
    protected RFIDResults GetHealthStatus(int handle, SERVICE_ID serviceId, HEALTH_STATUS[] healthStatus, int[] statusInfo) {
        return API3ProtocolWrapper.GetHealthStatus(handle, serviceId, healthStatus, statusInfo);
    }

    @Override
    protected RFIDResults GetCradleStatus(String param) {
        return API3ProtocolWrapper.GetCradleStatus(param);
    }

    @Override
    protected RFIDResults SaveConfig(int handle, CONFIG_MODE configMode) {
        return API3ProtocolWrapper.SaveConfig(handle, configMode);
    }

    @Override
    protected RFIDResults SaveLlrpConfig(int handle) {
        return API3ProtocolWrapper.SaveLlrpConfig(handle);
    }

    @Override
    protected RFIDResults GetReaderInfo(int handle, ReaderInfo readerInfo) {
        return API3ProtocolWrapper.GetReaderInfo(handle, readerInfo);
    }

    @Override
    protected RFIDResults SetReaderInfo(int handle, ReaderInfo readerInfo) {
        return API3ProtocolWrapper.SetReaderInfo(handle, readerInfo);
    }

    @Override
    protected RFIDResults GetUniqueTagReport(int handle, UNIQUE_TAG_REPORT_SETTING[] uniqueTagStatus) {
        return API3ProtocolWrapper.GetUniqueTagReport(handle, uniqueTagStatus);
    }

    @Override
    protected RFIDResults SetUniqueTagReport(int handle, boolean enable) {
        return API3ProtocolWrapper.SetUniqueTagReport(handle, enable);
    }

    /**
     * GPI and GPO port numbers are passed through without range checks. GetGPIDebounceTime passes
     * two parallel caller arrays, and SetGPIDebounceTime passes its time value inside an array.
     */
    @Override
    protected RFIDResults EnableGPIPort(int handle, int portNo, boolean enableFlag) {
        return API3ProtocolWrapper.EnableGPIPort(handle, portNo, enableFlag);
    }

    @Override
    protected RFIDResults GetGPIDebounceTime(int handle, int[] portList, int[] timeList) {
        return API3ProtocolWrapper.GetGPIDebounceTime(handle, portList, timeList);
    }

    @Override
    protected RFIDResults SetGPOState(int handle, int portNo, boolean enableFlag) {
        return API3ProtocolWrapper.SetGPOState(handle, portNo, enableFlag);
    }

    @Override
    protected RFIDResults GetGPOState(int handle, int portNo, boolean[] currentState) {
        return API3ProtocolWrapper.GetGPOState(handle, portNo, currentState);
    }

    @Override
    protected RFIDResults GetGPIState(int handle, int portNo, boolean[] enableFlag, GPI_PORT_STATE[] currentState) {
        return API3ProtocolWrapper.GetGPIState(handle, portNo, enableFlag, currentState);
    }

    @Override
    protected RFIDResults SetGPIDebounceTime(int handle, int portNo, int[] timeInMicroSeconds) {
        return API3ProtocolWrapper.SetGPIDebounceTime(handle, portNo, timeInMicroSeconds);
    }

    /**
     * Goes only to the transport. Whatever that call does with enableFlag, this method always
     * returns RFID_API_SUCCESS.
     */
    @Override
    protected RFIDResults SetLedBlinkEnable(boolean enableFlag) {
         API3TransportWrapper.SetLedBlinkEnable(enableFlag);
        return RFIDResults.RFID_API_SUCCESS;
    }

    /**
     * Returns nothing, so no outcome of the transport blink reaches the caller.
     */
    @Override
    protected void LedBlink() {
        API3TransportWrapper.LedBlink();
    }

    @Override
    protected RFIDResults GetLastErrorInfo(int handle, ERROR_INFO errorInfo) {
        return API3ProtocolWrapper.GetLastErrorInfo(handle, errorInfo);
    }

    /**
     * versionInfo is a caller-owned HashMap passed by reference. Entries the wrapper puts in it
     * appear after return, and nothing here clears it first.
     */
    @Override
    protected RFIDResults GetDeviceVersionInfo(int handle, HashMap<String, String> versionInfo) {
        return API3ProtocolWrapper.GetDeviceVersionInfo(handle, versionInfo);
    }

    @Override
    protected RFIDResults GetReaderStats(int handle, short antennaID, ReaderStatistics readerStats) {
        return API3ProtocolWrapper.GetReaderStats(handle, antennaID, readerStats);
    }

    @Override
    protected RFIDResults GetDllVersionInfo(VERSION_INFO dllVersion) {
        return API3ProtocolWrapper.GetDllVersionInfo(dllVersion);
    }

    @Override
    protected RFIDResults GetReaderCaps(int handle, ReaderCapabilities readerCaps) {
        return API3ProtocolWrapper.GetReaderCaps(handle, readerCaps);
    }

    @Override
    protected RFIDResults UpdateReaderCaps(int handle, ReaderCapabilities readerCaps) {
        return API3ProtocolWrapper.UpdateReaderCaps(handle, readerCaps);
    }

    /**
     * From here through SetRadioPowerState, the radio idle and power calls defer to API3Abstract
     * rather than the protocol wrapper.
     */
    @Override
    protected RFIDResults TurnOffRadioWhenIdle(int handle, int idleTimeInMins) {
        return super.TurnOffRadioWhenIdle(handle, idleTimeInMins);
    }

    @Override
    protected RFIDResults GetRadioIdleTimeout(int handle, int[] iIdleTimoutInMins) {
        return super.GetRadioIdleTimeout(handle, iIdleTimoutInMins);
    }

    @Override
    protected RFIDResults GetRadioPowerState(int handle, RADIO_POWER_STATE[] radioPowerState) {
        return super.GetRadioPowerState(handle, radioPowerState);
    }

    @Override
    protected RFIDResults SetRadioPowerState(int handle, RADIO_POWER_STATE radioPowerState) {
        return super.SetRadioPowerState(handle, radioPowerState);
    }

    @Override
    protected RFIDResults GetReadPointStatus(int handle, short antennaID, READPOINT_STATUS[] readPointStatus) {
        return API3ProtocolWrapper.GetReadPointStatus(handle, antennaID, readPointStatus);
    }

    @Override
    protected RFIDResults EnableReadPoint(int handle, short antennaID, READPOINT_STATUS newStatus) {
        return API3ProtocolWrapper.EnableReadPoint(handle, antennaID, newStatus);
    }

    @Override
    protected RFIDResults GetLLRPConnectionConfig(int handle, LLRPConnectionConfig llrpConfig) {
        return API3ProtocolWrapper.GetLLRPConnectionConfig(handle, llrpConfig);
    }

    @Override
    protected RFIDResults SetLLRPConnectionConfig(int handle, LLRPConnectionConfig llrpConfig) {
        return API3ProtocolWrapper.SetLLRPConnectionConfig(handle, llrpConfig);
    }

    /**
     * Defers to the base class; the timeout array is the caller's own and is passed on unchanged.
     */
    @Override
    protected RFIDResults InitiateLLRPConnectionFromReader(int handle, int[] timeoutInSecs) {
        return super.InitiateLLRPConnectionFromReader(handle, timeoutInSecs);
    }

    /**
     * GetDutyCycle and SetDutyCycle both defer to the base class.
     */
    @Override
    protected RFIDResults GetDutyCycle(int handle, short[] antennaDepolyedFlag) {
        return super.GetDutyCycle(handle, antennaDepolyedFlag);
    }

    @Override
    protected RFIDResults SetDutyCycle(int handle, short opModePeriod) {
        return super.SetDutyCycle(handle, opModePeriod);
    }

    @Override
    protected RFIDResults SetTagStorageSettings(int handle, TagStorageSettings tagStorageSettings) {
        return API3ProtocolWrapper.SetTagStorageSettings(handle, tagStorageSettings);
    }

    @Override
    protected RFIDResults GetTagStorageSettings(int handle, TagStorageSettings tagStorageSettings) {
        return API3ProtocolWrapper.GetTagStorageSettings(handle, tagStorageSettings);
    }

    /**
     * SetAntennaMode defers to the base class, while GetAntennaMode below goes to the protocol
     * wrapper, so reads and writes of the antenna mode take different paths.
     */
    @Override
    protected RFIDResults SetAntennaMode(int handle, ANTENNA_MODE antModeSet) {
        return super.SetAntennaMode(handle, antModeSet);
    }

    @Override
    protected RFIDResults GetAntennaMode(int handle, int[] antModeGet) {
        return API3ProtocolWrapper.GetAntennaMode(handle, antModeGet);
    }

    @Override
    protected RFIDResults GetActiveRegionStandardInfo(int handle, CommunicationStandardInfo commStdInfo) {
        return API3ProtocolWrapper.GetActiveRegionStandardInfo(handle, commStdInfo);
    }

    /**
     * standardList is caller-owned and is not created or cleared here, so whatever the wrapper
     * puts in it is seen by the caller.
     */
    @Override
    protected RFIDResults GetRegionStandardList(int handle, String regionName, ArrayList<CommunicationStandardInfo> standardList) {
        return API3ProtocolWrapper.GetRegionStandardList(handle, regionName, standardList);
    }

    @Override
    protected RFIDResults GetSystemInfo(int handle, SystemInfo SystemInfo) {
        return API3ProtocolWrapper.GetSystemInfo(handle,SystemInfo);
    }

    /**
     * The reader log calls are addressed by readerName rather than by a handle.
     */
    @Override
    protected RFIDResults GetReaderLog(String readerName, boolean isLogEnabled) {
        return API3ProtocolWrapper.GetReaderLog(readerName, isLogEnabled);
    }

    @Override
    protected RFIDResults SetReaderLog(String readerName, boolean isLogEnabled) {
        return API3ProtocolWrapper.SetReaderLog(readerName, isLogEnabled);
    }

    /**
     * The start and stop trigger calls use one pattern: the caller's settings object goes
     * unchanged to both the Get and the Set wrapper call.
     */
    @Override
    protected RFIDResults GetStartTriggerSettings(int handle, StartTrigger startTrigger) {
        return API3ProtocolWrapper.GetStartTriggerSettings(handle, startTrigger);
    }

    @Override
    protected RFIDResults SetStartTriggerSettings(int handle, StartTrigger startTrigger) {
        return API3ProtocolWrapper.SetStartTriggerSettings(handle, startTrigger);
    }

    @Override
    protected RFIDResults GetStopTriggerSettings(int handle, StopTrigger stopTrigger) {
        return API3ProtocolWrapper.GetStopTriggerSettings(handle, stopTrigger);
    }

    @Override
    protected RFIDResults SetStopTriggerSettings(int handle, StopTrigger stopTrigger) {
        return API3ProtocolWrapper.SetStopTriggerSettings(handle, stopTrigger);
    }

    @Override
    protected RFIDResults SetReaderPowerState(int handle, READER_POWER_STATE newPowerState) {
        return API3ProtocolWrapper.SetReaderPowerState(handle, newPowerState);
    }

    @Override
    protected RFIDResults GetTriggerStatus() {
        return API3ProtocolWrapper.GetTriggerStatus();
    }

    @Override
    protected RFIDResults SetTriggerMode(int handle, ENUM_TRIGGER_MODE triggerMode) {
        return API3ProtocolWrapper.SetTriggerMode(handle, triggerMode);
    }

    /**
     * The caller's SYSTEMTIME object is passed by reference in both GetLocalTime and SetLocalTime.
     */
    @Override
    protected RFIDResults GetLocalTime(int handle, SYSTEMTIME localTime) {
        return API3ProtocolWrapper.GetLocalTime(handle, localTime);
    }

    @Override
    protected RFIDResults SetLocalTime(int handle, SYSTEMTIME localTime) {
        return API3ProtocolWrapper.SetLocalTime(handle, localTime);
    }

    /**
     * currentProfile and profileList are caller arrays passed unchanged, so values the wrapper
     * writes into them are visible after return.
     */
    @Override
    protected RFIDResults GetProfileList(int handle, String[] currentProfile, int[] profileList) {
        return API3ProtocolWrapper.GetProfileList(handle, currentProfile, profileList);
    }

    @Override
    protected RFIDResults SetActiveProfile(int handle, String newProfile) {
        return API3ProtocolWrapper.SetActiveProfile(handle, newProfile);
    }

    @Override
    protected RFIDResults DeleteProfile(int handle, String profileName) {
        return API3ProtocolWrapper.DeleteProfile(handle, profileName);
    }

    @Override
    protected RFIDResults ImportProfileFromReader(int handle, String destPath, String profileName) {
        return API3ProtocolWrapper.ImportProfileFromReader(handle, destPath, profileName);
    }

    @Override
    protected RFIDResults ExportProfileToReader(int handle, String srcPath, String profileName, boolean isProtected) {
        return API3ProtocolWrapper.ExportProfileToReader(handle, srcPath, profileName, isProtected);
    }

    /**
     * Uri-based profile export that needs an Android Context. Argument order changes between
     * layers: destUri comes before context in both calls.
     */
    @Override
    protected RFIDResults ExportProfileToReaderUri(int handle, Uri destUri, Context context, String profileName, boolean isProfileEncrypted) {
        return API3ProtocolWrapper.ExportProfileToReaderUri(handle, destUri,context,profileName, isProfileEncrypted);
    }

    @Override
    protected RFIDResults GetRFMode(int handle, short antennaID, Antennas.RFMode rfMode) {
        return API3ProtocolWrapper.GetRFMode(handle, antennaID, rfMode);
    }

    @Override
    protected RFIDResults SetRFMode(int handle, short antennaID, Antennas.RFMode rfMode) {
        return API3ProtocolWrapper.SetRFMode(handle, antennaID, rfMode);
    }

    @Override
    protected RFIDResults GetReaderPowerState(int handle, READER_POWER_STATE[] powerState) {
        return API3ProtocolWrapper.GetReaderPowerState(handle, powerState);
    }

    /**
     * The USB operation mode get and set both defer to the base class.
     */
    @Override
    protected RFIDResults GetUSBOperationMode(int handle, USBOperationMode opMode) {
        return super.GetUSBOperationMode(handle, opMode);
    }

    @Override
    protected RFIDResults SetUSBOperationMode(int handle, USBOperationMode opMode) {
        return super.SetUSBOperationMode(handle, opMode);
    }

    /**
     * Sets the region by friendlyName and regionCode, with no handle.
     */
    @Override
    protected RFIDResults SetActiveRegion(String friendlyName, String regionCode) {
        return API3ProtocolWrapper.SetActiveRegion(friendlyName, regionCode);
    }

    @Override
    protected RFIDResults SetFrequencySetting(int handle, boolean toAddFrequency, int[] FrequencyToAdjust) {
        return API3ProtocolWrapper.SetFrequencySetting(handle, toAddFrequency,FrequencyToAdjust);
    }

    @Override
    protected RFIDResults GetSupportedRegionList(int handle, ArrayList<String> supportedRegionsList) {
        return API3ProtocolWrapper.GetSupportedRegionList(handle,supportedRegionsList);
    }

    @Override
    protected RFIDResults GetRegionInfo(int handle, RegionInfo regionInfo) {
        return API3ProtocolWrapper.GetRegionInfo(handle, regionInfo);
    }

    /**
     * GetReadTags has two overloads. This one returns the wrapper's TagData array directly; the
     * later one fills a caller-supplied readTags array and returns an int. Both forward timeoutMS
     * and waitForeverIfTimeoutZero unchanged, so the handling of a zero timeout is decided in the
     * wrapper.
     */
    @Override
    protected TagData[] GetReadTags(int handle, TAG_DATA[] tagInfo, int timeoutMS, boolean waitForeverIfTimeoutZero) {
        return API3ProtocolWrapper.GetReadTags(handle, tagInfo, timeoutMS, waitForeverIfTimeoutZero);
    }

    /**
     * Single-tag variant that fills the caller's TagData and returns a result code; the timeout
     * flags are forwarded as in GetReadTags.
     */
    @Override
    protected RFIDResults GetReadTag(int handle, TagData readTag, int timeoutMS, boolean waitForeverIfTimeoutZero) {
        return API3ProtocolWrapper.GetReadTag(handle, readTag, timeoutMS, waitForeverIfTimeoutZero);
    }

    @Override
    protected RFIDResults GetUpdateStatus(int handle, UpdateStatus updateStatus) {
        return API3ProtocolWrapper.GetUpdateStatus(handle,updateStatus);
    }

    @Override
    protected RFIDResults GetBatchedTags(int handle) {
        return API3ProtocolWrapper.GetBatchedTags(handle);
    }

    /**
     * Returns the wrapper's int instead of an array. readTags is the caller's array and is passed
     * by reference.
     */
    @Override
    protected int GetReadTags(int handle, TAG_DATA[] tagInfo, int timeoutMS, boolean waitForeverIfTimeoutZero, TagData[] readTags) {
        return API3ProtocolWrapper.GetReadTags(handle, tagInfo, timeoutMS, waitForeverIfTimeoutZero, readTags);
    }

    /**
     * The NXP EAS scan start and stop both defer to the base class.
     */
    @Override
    protected RFIDResults PerformNXPEASScan(int handle, AntennaInfo antennaInfo, TriggerInfo triggerInfo) {
        return super.PerformNXPEASScan(handle, antennaInfo, triggerInfo);
    }

    @Override
    protected RFIDResults StopNXPEASScan(int handle) {
        return super.StopNXPEASScan(handle);
    }

    @Override
    protected RFIDResults PerformBrandCheck(int handle, String brandName, int nLimit) {
        return API3ProtocolWrapper.PerformBrandCheck(handle, brandName, nLimit);
    }

    /**
     * Takes one pattern string with its memory bank, whereas PerformMultiTagLocationing takes an
     * array of patterns plus MultiLocateParams.
     */
    @Override
    protected RFIDResults PerformTagLocationing(int handle, String memBank, String tagPatternInput, AntennaInfo antInfo) {
        return API3ProtocolWrapper.PerformTagLocationing(handle, memBank, tagPatternInput, antInfo);
    }

    @Override
    protected RFIDResults PerformMultiTagLocationing(int handle, TagPatternBase[] tagPatternInputs, MultiLocateParams loc_params, AntennaInfo antInfo) {
        return API3ProtocolWrapper.PerformMultiTagLocationing(handle, tagPatternInputs, loc_params, antInfo);
    }

    @Override
    protected RFIDResults StopTagLocationing(int handle) {
        return API3ProtocolWrapper.StopTagLocationing(handle);
    }

    /**
     * Returns a JSONObject rather than a result code; nothing here wraps, copies or checks it.
     */
    @Override
    protected JSONObject getMode() {
        return API3ProtocolWrapper.getMode();
    }

    /**
     * Raw ArrayList parameter, so no element type is enforced at compile time at this layer.
     */
    @Override
    protected RFIDResults getPreFilterList(ArrayList prefilter) {
        return API3ProtocolWrapper.getPreFilterList(prefilter);
    }

    /**
     * This setter and the two after it are void, so no status code reaches the caller through
     * them.
     */
    @Override
    protected void setOperatingMode(ENUM_OPERATING_MODE operatingMode) {
        API3ProtocolWrapper.setOperatingMode(operatingMode);
    }

    @Override
    protected void setInventoryModeSettings(String Mode, int TagCount) {
        API3ProtocolWrapper.setInventoryModeSettings(Mode, TagCount);
    }

    @Override
    protected void setportalModeSettings(int nSessionId, String Mode, int TagCount) {
        API3ProtocolWrapper.setportalModeSettings(nSessionId,Mode, TagCount);
    }

    /**
     * Profile import through an Android Context; the override and wrapper names both start in
     * lowercase, unlike ImportProfileFromReader.
     */
    @Override
    protected RFIDResults importProfileFromUri(int handle, Context context, String profileName) {
        return API3ProtocolWrapper.importProfileFromUri(handle, context, profileName);
    }

    @Override
    protected RFIDResults SetKeyLayoutType(int handle, ENUM_NEW_KEYLAYOUT_TYPE laptopType, ENUM_NEW_KEYLAYOUT_TYPE pistolType) {
        return API3ProtocolWrapper.SetKeyLayoutType(handle, laptopType, pistolType);
    }

    @Override
    protected RFIDResults setChargeTerminalEnable(boolean flag) {
        return API3ProtocolWrapper.setChargeTerminalEnable(flag);
    }

    /**
     * The Wi-Fi calls take a command type and no handle. The list and map arguments are
     * caller-owned and passed by reference.
     */
    @Override
    protected RFIDResults WpaSet(ENUM_WIFI_COMMAND_TYPE wifi_command_type, WifiProfile wifiProfile) {
        return API3ProtocolWrapper.WpaSet(wifi_command_type, wifiProfile);
    }

    @Override
    protected RFIDResults WpaGetStatus(ENUM_WIFI_COMMAND_TYPE wifi_command_type, HashMap<String, String> responsebody) {
        return API3ProtocolWrapper.WpaGetStatus(wifi_command_type, responsebody);
    }

    @Override
    protected RFIDResults WpaGetListBss(ENUM_WIFI_COMMAND_TYPE wifi_command_type, ArrayList<WifiProfile> listNetwork) {
        return API3ProtocolWrapper.WpaGetListBss(wifi_command_type, listNetwork);
    }

    @Override
    protected RFIDResults WpaGetCertificates(ENUM_WIFI_COMMAND_TYPE wifi_command_type, ArrayList<String> value) {
        return API3ProtocolWrapper.WpaGetCertificates(wifi_command_type, value);
    }


    /**
     * Declared public, like SetUserFeedback; the string is forwarded unchanged.
     */
    @Override
    public RFIDResults getwifi_config(String s) {
        return API3ProtocolWrapper.getwifi_config(s);
    }

    @Override
    protected RFIDResults SetBluetoothMode(ENUM_BLUETOOTH_MODE bluetooth_mode) {
        return API3ProtocolWrapper.SetBluetoothMode(bluetooth_mode);
    }

    /**
     * The offset is a short in minutes and is forwarded without range checks.
     */
    @Override
    protected RFIDResults SetTimeZone(int handle, short shjTimeZoneOffsetMins) {
        return API3ProtocolWrapper.SetTimeZone(handle,shjTimeZoneOffsetMins);
    }

    @Override
    protected RFIDResults GetTimeZoneList(int handle, String[] readerTimezone,int[] timezoneList) {
        return API3ProtocolWrapper.GetTimeZoneList(handle, readerTimezone, timezoneList);
    }

    /**
     * The user app calls from StartUserApp to UninstallUserApp return the wrapper's int rather
     * than an RFIDResults. ListUserApps and NumInstalledApps further down use the base class
     * instead.
     */
    @Override
    protected int StartUserApp(int handle, String user_app_name) {
        return API3ProtocolWrapper.StartUserApp(handle ,user_app_name);
    }

    @Override
    protected RFIDResults GetDPOState(int handle, DYNAMIC_POWER_OPTIMIZATION[] dynamicPowerOptimization) {
        return API3ProtocolWrapper.GetDPOState(handle, dynamicPowerOptimization);
    }

    @Override
    protected RFIDResults SetDPOState(int handle, DYNAMIC_POWER_OPTIMIZATION dynamicPowerOptimization) {
        return API3ProtocolWrapper.SetDPOState(handle, dynamicPowerOptimization);
    }

    @Override
    protected int StopUserApp(int handle, String user_app_name) {
        return API3ProtocolWrapper.StopUserApp(handle, user_app_name);
    }

    @Override
    protected int GetCurrentUserAppRunStatus(int handle, String user_app_name, RUN_STATUS Status) {
        return API3ProtocolWrapper.GetCurrentUserAppRunStatus(handle, user_app_name, Status);
    }

    @Override
    protected int SetAutoStartUserApp(int handle, String user_app_name, boolean enable) {
        return API3ProtocolWrapper.SetAutoStartUserApp(handle, user_app_name, enable);
    }

    @Override
    protected int InstallUserApp(int handle, String fileURI) {
        return API3ProtocolWrapper.InstallUserApp(handle, fileURI);
    }

    @Override
    protected int UninstallUserApp(int handle, String user_app_name) {
        return API3ProtocolWrapper.UninstallUserApp(handle, user_app_name);
    }

    /**
     * Both user app listing calls defer to API3Abstract rather than the protocol wrapper.
     */
    @Override
    protected RFIDResults ListUserApps(int handle, UserAppInfo[] userAppInfos) {
        return super.ListUserApps(handle, userAppInfos);
    }

    @Override
    protected int NumInstalledApps(int handle) {
        return super.NumInstalledApps(handle);
    }

    /**
     * The network configuration calls take no handle and pass the caller's objects unchanged.
     */
    @Override
    protected RFIDResults GetNetworkStatus(Network_IPConfig Status) {
        return API3ProtocolWrapper.GetNetworkStatus(Status);
    }

    @Override
    protected RFIDResults SetStaticIP(Network_IPConfig Staticip) {
        return API3ProtocolWrapper.SetStaticIP(Staticip);
    }

    @Override
    protected RFIDResults SetDHCPEnable() {
        return API3ProtocolWrapper.SetDHCPEnable();
    }

    /**
     * Forwards to the wrapper's getDhcpStatus; the override name and the wrapper name differ only
     * in the case of the first letter.
     */
    @Override
    protected RFIDResults GetDhcpStatus(DhcpStatus dhcpStatus) {
        return API3ProtocolWrapper.getDhcpStatus(dhcpStatus);
    }

    /**
     * nSessionId takes the place of handle in the regulatory, log level, trace level, attribute
     * and cable loss calls, and is forwarded the same way.
     */
    @Override
    protected RFIDResults GetRegulatoryConfig(int nSessionId, RegulatoryConfig RegulatoryConfig) {
        return API3ProtocolWrapper.GetRegulatoryConfig(nSessionId, RegulatoryConfig);
    }

    @Override
    protected RFIDResults SetRegulatoryConfig(int nSessionId, RegulatoryConfig RegulatoryConfig) {
        return API3ProtocolWrapper.SetRegulatoryConfig(nSessionId, RegulatoryConfig);
    }

    @Override
    protected RFIDResults GetWifiScanData(int handle, WifiScanData wifiScanData){
        return API3ProtocolWrapper.GetWifiScanData(handle, wifiScanData);
    }


    /**
     * Seven arguments are forwarded in order. The two booleans are adjacent, so their order must
     * stay matched with the wrapper's signature.
     */
    @Override
    protected RFIDResults SetDefaultConfigurations(int handle, Antennas.AntennaRfConfig tempArrAntRfCfg, Antennas.SingulationControl tempArrSingulationCntrl, TagStorageSettings tempTagStorageConfig, boolean bWorldSwitchEnable, boolean bTagRepotOnDiffPower, SetAttribute[] arrSetAttribute) {
        return API3ProtocolWrapper.SetDefaultConfigurations(handle, tempArrAntRfCfg, tempArrSingulationCntrl, tempTagStorageConfig, bWorldSwitchEnable, bTagRepotOnDiffPower, arrSetAttribute);
    }

    @Override
    protected RFIDResults SetLogLevel(int nSessionId, Level Loglevel) {
        return API3ProtocolWrapper.SetLogLevel(nSessionId, Loglevel);
    }

    @Override
    protected RFIDResults SetTraceLevel(int nSessionId, int traceLevel) {
        return API3ProtocolWrapper.SetTraceLevel(nSessionId, traceLevel);
    }

    @Override
    protected RFIDResults SetAttribute(int nSessionId, SetAttribute attributeData) {
        return API3ProtocolWrapper.SetAttribute(nSessionId, attributeData);
    }

    @Override
    protected RFIDResults GetAttribute(int nSessionId, int tagId, AttributeInfo mAttribValue) {
        return API3ProtocolWrapper.GetAttribute(nSessionId, tagId, mAttribValue);
    }

    @Override
    protected RFIDResults GetCableLossCompensation(int nSessionId, CableLossCompensation cableLossCompensation) {
        return API3ProtocolWrapper.GetCableLossCompensation(nSessionId, cableLossCompensation);
    }

    /**
     * Set takes an array of CableLossCompensation, while Get above takes a single object.
     */
    @Override
    protected RFIDResults SetCableLossCompensation(int nSessionId, CableLossCompensation[] cableLossCompensation) {
        return API3ProtocolWrapper.SetCableLossCompensation(nSessionId, cableLossCompensation);
    }

    @Override
    protected RFIDResults wifi_power(boolean val) {
        return API3ProtocolWrapper.wifi_power(val);
    }

    /**
     * No handle; the caller's BatteryStatistics object is passed by reference.
     */
    @Override
    protected RFIDResults GetBatteryStats(BatteryStatistics stats) {

        return API3ProtocolWrapper.GetBatteryStats(stats);
    }

    /**
     * The caller's String array is passed unchanged, so a name the wrapper writes into it is
     * visible after return.
     */
    @Override
    protected RFIDResults GetFriendlyName(String[] flage) {
        return API3ProtocolWrapper.GetFriendlyName(flage);
    }

    @Override
    protected RFIDResults SaveLlrpConfigStatus(boolean enable) {
        return API3ProtocolWrapper.SaveLlrpConfigStatus(enable);
    }

    /**
     * Second AddPreFilter overload: it takes an array of PRE_FILTER plus a SingulationControl
     * instead of one filter with an antenna ID, and still returns the wrapper's int.
     */
    @Override
    protected int AddPreFilter(int handle, PRE_FILTER[] arr, Antennas.SingulationControl singulationControl) {
        return API3ProtocolWrapper.AddPreFilter(handle, arr, singulationControl);
    }

    /**
     * Third GetDeviceStatus overload, with no handle; the caller's DeviceStatus object is passed
     * by reference.
     */
    @Override
    protected RFIDResults GetDeviceStatus(DeviceStatus mDevStatusPointer) {
            return API3ProtocolWrapper.GetDeviceStatus(mDevStatusPointer);
    }


}
