/*
 * Sends every reader operation through one shared protocol object that is chosen once at startup.
 * AssignMethods maps a mode string ("ASCII", "FX" or "ZIOTC") to a ProtocolAbstract subclass and
 * creates it by reflection. It then hands that object the static string queue btData and registers
 * the same queue instance with API3TransportWrapper, so the protocol and the transport share one
 * queue. Nearly every other static method is a one-line forward to the matching protocol method,
 * so the selected protocol decides blocking, results and error codes. The protocol field starts
 * out null, so AssignMethods must run before any forwarder; only NotificationsFromTransport
 * tolerates an unset protocol.
 */
package com.zebra.rfid.api3;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.zebra.ASCII_SDK.ResponseMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.logging.Level;

import org.json.JSONObject;

/**
 * This class acts as wrapper of API's to call appropriate version of API's
 * Which protocol (ASCII / FX / ZIOTC) to be used is chosen in AssignMethods
 */
class API3ProtocolWrapper
{

    // instance of the Protocol, used to manage the API Logic
    private static ProtocolAbstract API3Protocol;
    /**
     * Created when the class loads and not reassigned anywhere in this class, so the protocol
     * (through initProtocol) and the transport (through SetQueue) hold the very same queue object.
     * A LinkedBlockingDeque built without a capacity allows Integer.MAX_VALUE elements, so in
     * practice puts never wait for space. Declaring it as BlockingQueue limits users to queue
     * operations.
     */
    protected static BlockingQueue<String> btData = new LinkedBlockingDeque<String>();

    /**
     * Every member is static, so an instance holds no state; this constructor does nothing and
     * reaches none of the static setup.
     */
    public API3ProtocolWrapper() {}

    /**
     * Like the other forwarders, this uses the static protocol without a null check. Calling it
     * before AssignMethods has created a protocol throws NullPointerException.
     */
    protected static RFIDResults AddOperationToAccessSequence(int antennaID, TagAccess.Sequence.Operation operation)
    {
        return API3Protocol.AddOperationToAccessSequence(antennaID, operation);
    }

    /**
     * Adds one filter on one antenna. The caller's filterIndex array goes through by reference, so
     * anything the protocol stores in it is visible to the caller afterwards. The status comes
     * back as an int, not an RFIDResults.
     */
    public static int AddPreFilter(int timeout, short antennaId, PRE_FILTER preFilter, int[] filterIndex)
    {
        return API3Protocol.AddPreFilter(timeout, antennaId, preFilter, filterIndex);
    }

    /**
     * Hands the whole filter array and the singulation settings to the protocol in one call,
     * rather than one filter at a time as in the overload above.
     */
    public static int AddPreFilter(int timeout, PRE_FILTER[] preFilters, Antennas.SingulationControl singulationControl)
    {
        return API3Protocol.AddPreFilter(timeout, preFilters, singulationControl);
    }

    protected static int AllocateTag(int tagCount)
    {
        return API3Protocol.AllocateTag(tagCount);
    }

    /**
     * Runs only on Android and creates the protocol only while the static field is still null. A
     * later call with a different mode string therefore keeps the protocol chosen first, but it
     * still re-registers btData with the transport. On any other runtime nothing happens and the
     * field stays null.
     */
    protected static void AssignMethods(String protocolMode) {

        // Uses error priority, so the requested mode appears in the Android log even when lower
        // priorities are filtered out.
        Log.e("protocol val is",protocolMode);
        // The branch is taken only when the java.vendor property equals "The Android Project"
        // exactly; compareTo returning 0 means an exact, case-sensitive match.
        if (System.getProperty("java.vendor").compareTo("The Android Project") == 0) {
            if (API3Protocol == null) {
                // initProtocol returns null after a SecurityException. In that case the field
                // stays null and the next AssignMethods call attempts creation again.
                API3Protocol = initProtocol(protocolMode);
                if (API3Protocol != null) {
                    // The protocol is given the shared queue before the transport is pointed at it
                    // below.
                    API3Protocol.initProtocol(btData);
                }
            }
            // Runs even when the protocol already existed, so each call re-attaches the transport
            // to the same static btData instance.
            API3TransportWrapper.SetQueue(btData);
        }
    }

    /**
     * This overload fills the caller's readTags array and returns an int. The overload below
     * returns a TagData array that the protocol produces. Both take the same antenna, raw tag
     * buffer, count and hold flag.
     */
    protected static int GetReadTags(int antenna, TAG_DATA[] tagData, int tagCount, boolean bHold, TagData[] readTags)
    {
        return API3Protocol.GetReadTags(antenna, tagData, tagCount, bHold, readTags);
    }

    protected static TagData[] GetReadTags(int antenna, TAG_DATA[] tagData, int tagCount, boolean bHold)
    {
        return API3Protocol.GetReadTags(antenna, tagData, tagCount, bHold);
    }

    /**
     * All twelve arguments are passed in their declared order. The three trailing booleans share a
     * type, so swapping two of them at a call site compiles without any warning.
     */
    protected static RFIDResults C1G2AccessOperation(int antennaID, String tagID, AccessOperationParams accessOperationParams, AccessFilter accFilter,
                                                     AntennaInfo rfAntennaInfo, TriggerInfo triggerInf, TagData tag, TAG_DATA tagInf, int timeout, boolean showEAS,
                                                     boolean skipCheckTag, boolean useIndicator)
    {
        return API3Protocol.C1G2AccessOperation(antennaID, tagID, accessOperationParams, accFilter, rfAntennaInfo, triggerInf, tag, tagInf, timeout, showEAS, skipCheckTag, useIndicator);
    }

    protected static RFIDResults C1G2SpecificFieldWriteAccessOperation(int antennaId, String tagPattern, TagAccess.WriteSpecificFieldAccessParams writeSpecificFieldAccessParams, WRITE_FIELD_CODE writeFieldCode, AntennaInfo rfAntennaInfo)
    {
        return API3Protocol.C1G2SpecificFieldWriteAccessOperation(antennaId, tagPattern, writeSpecificFieldAccessParams, writeFieldCode, rfAntennaInfo);
    }

    /**
     * The public form sends only the address and port. The password overload below is protected,
     * so only package code and subclasses can supply a password through this wrapper.
     */
    public static RFIDResults Connect(String address, int networkConnectionPort)  {
        return API3Protocol.Connect(address, networkConnectionPort);
    }

    protected static RFIDResults Connect(String address, int networkConnectionPort, String password) {
        return API3Protocol.Connect(address, networkConnectionPort, password);
    }

    /**
     * Takes only the address; whatever port or password the reconnection uses is left to the
     * protocol.
     */
    public static RFIDResults ReConnect(String address) {
        return API3Protocol.ReConnect(address);
    }

    /**
     * Entry point for raw strings from the transport. Unlike NotificationsFromTransport it has no
     * null guard, so data arriving before a protocol exists throws NullPointerException in the
     * calling thread.
     */
    public static void DataReceivedFromTransport(String receivedString) {
        API3Protocol.DataFromTransport(receivedString);
    }

    protected static RFIDResults DeallocateTag(int dataLength, int tagCount)
    {
        return API3Protocol.DeallocateTag(dataLength, tagCount);
    }

    protected static RFIDResults DeinitializeAccessSequence(int antennaId)
    {
        return API3Protocol.DeinitializeAccessSequence(antennaId);
    }

    public static RFIDResults DeleteAllPreFilters(int timeout)
    {
        return API3Protocol.DeleteAllPreFilters(timeout);
    }

    protected static RFIDResults DeleteOperationFromAccessSequence(int antennaID, int index)
    {
        return API3Protocol.DeleteOperationFromAccessSequence(antennaID, index);
    }

    /**
     * Returns an int status like the AddPreFilter overloads, while DeleteAllPreFilters above
     * returns an RFIDResults. Callers must handle both kinds.
     */
    public static int DeletePreFilter(int timeout, short antennaId, int filterIndex)
    {
        return API3Protocol.DeletePreFilter(timeout, antennaId, filterIndex);
    }

    public static RFIDResults DeleteProfile(int timeout, String profileName)
    {
        return API3Protocol.DeleteProfile(timeout, profileName);
    }

    /**
     * Counterpart of RegisterEventNotification further down. Both return plain int codes rather
     * than RFIDResults.
     */
    protected static int DeregisterEventNotification(int timeout, RFID_EVENT_TYPE rfidEventType)
    {
        return API3Protocol.DeregisterEventNotification(timeout,rfidEventType);
    }

    /**
     * Returns void, so the caller gets no status back for a disconnect.
     */
    public static void Disconnect() {
        API3Protocol.Disconnect();
    }

    protected static RFIDResults EnableGPIPort(int eventID, int readerCaps, boolean metaData)
    {
        return API3Protocol.EnableGPIPort(eventID, readerCaps, metaData);
    }

    protected static RFIDResults EnableReadPoint(int timeout, short tagID, READPOINT_STATUS readerCap)
    {
        return API3Protocol.EnableReadPoint(timeout, tagID, readerCap);
    }

    public static RFIDResults ExportProfileToReader(int timeout, String profileName, String sourceFile, boolean activate)
    {
        return API3Protocol.ExportProfileToReader(timeout, profileName, sourceFile, activate);
    }

    /**
     * Android variant that takes a content Uri and a Context instead of a file path. Both are
     * passed straight through to the protocol.
     */
    public static RFIDResults ExportProfileToReaderUri(int timeout, Uri uri, Context context, String profileName, boolean activate)
    {
        return API3Protocol.ExportProfileToReaderUri(timeout, uri, context, profileName, activate);
    }

    protected static RFIDResults G2V2AuthenticateOperation(int readerID, Gen2v2Params params, AccessFilter filter, TagData tagData, AntennaInfo antennaInfo)
    {
        return API3Protocol.G2V2AuthenticateOperation(readerID,params,filter,tagData,antennaInfo);
    }

    protected static RFIDResults G2V2CryptoOperation(int readerID, Gen2v2Params params, AccessFilter filter, TagData tagData, AntennaInfo info)
    {
        return API3Protocol.G2V2CryptoOperation(readerID, params, filter, tagData, info);
    }

    protected static RFIDResults G2V2ReadBufferOperation (int readerID,Gen2v2Params params,AccessFilter filter,TagData tagData,AntennaInfo antennaInfo)
    {
        return API3Protocol.G2V2ReadBufferOperation (readerID,params,filter,tagData,antennaInfo);
    }

    protected static RFIDResults G2V2UntraceableOperation (int readerID,Gen2v2Params params,AccessFilter filter,TagData tagData,AntennaInfo antennaInfo)
    {
        return API3Protocol.G2V2UntraceableOperation (readerID,params,filter,tagData,antennaInfo);
    }

    /**
     * Three getters share one protocol method. Each passes its own object in its slot and null in
     * the other two; for example, GetRFMode sends (timeout, antennaId, null, null, rfMode). Only
     * the position of the non-null object differs between them.
     */
    public static RFIDResults GetAntennaConfig(int timeout, short antennaId, Antennas.Config config)
    {
        return API3Protocol.GetAntennaConfig(timeout, antennaId, config, null, null);
    }

    public static RFIDResults GetAntennaRfConfig(int timeout, short antennaId, Antennas.AntennaRfConfig antennaRfConfig)
    {
        return API3Protocol.GetAntennaConfig(timeout, antennaId, null, antennaRfConfig, null);
    }

    public static RFIDResults GetRFMode(int timeout, short antennaId, Antennas.RFMode rfMode)
    {
        return API3Protocol.GetAntennaConfig(timeout, antennaId, null, null, rfMode);
    }

    public static RFIDResults GetAttribute(int timeout, int attributeId, AttributeInfo attributeInfo)
    {
        return API3Protocol.GetAttribute(timeout, attributeId, attributeInfo);
    }

    public static RFIDResults GetBatchedTags(int timeout)
    {
        return API3Protocol.GetBatchedTags(timeout);
    }

    /**
     * The Integer array is passed on as is, without sizing or checks here. The caller must supply
     * an array large enough for whatever the protocol writes into it.
     */
    public static RFIDResults GetBatteryHealth(int timeout, Integer[] batteryHealth)
    {
        return API3Protocol.GetBatteryHealth(timeout, batteryHealth);
    }

    protected static int GetCurrentUserAppRunStatus(int antennaId, String appName, RUN_STATUS status) {
        return API3Protocol.GetCurrentUserAppRunStatus(antennaId, appName, status);
    }

    public static RFIDResults GetDPOState(int timeout, DYNAMIC_POWER_OPTIMIZATION[] dpoState)
    {
        return API3Protocol.GetDPOState(timeout, dpoState);
    }

    /**
     * Three GetDeviceStatus overloads: this one asks for battery, power and temperature, the next
     * also takes a radio flag, and the third passes a DeviceStatus object instead of flags.
     */
    public static RFIDResults GetDeviceStatus(int timeout, boolean batteryStatus, boolean powerStatus, boolean temperatureStatus)
    {
        return API3Protocol.GetDeviceStatus(timeout, batteryStatus, powerStatus, temperatureStatus);
    }

    public static RFIDResults GetDeviceStatus(int timeout, boolean batteryStatus, boolean powerStatus, boolean temperatureStatus, boolean radioStatus)
    {
        return API3Protocol.GetDeviceStatus(timeout, batteryStatus, powerStatus, temperatureStatus, radioStatus);
    }

    public static RFIDResults GetDeviceStatus(DeviceStatus deviceStatus)
    {
        return API3Protocol.GetDeviceStatus(deviceStatus);
    }

    public static RFIDResults GetDllVersionInfo(VERSION_INFO versionInfo)
    {
        return API3Protocol.GetDllVersionInfo(versionInfo);
    }

    /**
     * The description text comes from the selected protocol, not from this class.
     */
    public static String GetErrorDescription(RFIDResults result)
    {
        return API3Protocol.GetErrorDescription(result);
    }

    protected static RFIDResults GetEventData(int buffSize, RFID_EVENT_TYPE rfidEventType, Object eventData)
    {
        return API3Protocol.GetEventData(buffSize,rfidEventType,eventData);
    }

    /**
     * Java strings are immutable, so the name can only come back through an element of the
     * caller's array. SetFriendlyName below takes a plain String because nothing needs to be
     * returned.
     */
    protected static RFIDResults GetFriendlyName(String[] name) {
        return API3Protocol.GetFriendlyName(name);
    }

    protected static RFIDResults GetGPIDebounceTime(int timeout, int[] info, int[] buffSize)
    {
        return API3Protocol.GetGPIDebounceTime(timeout, info, buffSize);
    }

    /**
     * The previous state goes in as an int, and the current state and event data come back through
     * the two caller-supplied arrays.
     */
    protected static RFIDResults GetGPIState(int timeout, int prevState, boolean[] currState, GPI_PORT_STATE[] eventData)
    {
        return API3Protocol.GetGPIState(timeout, prevState, currState, eventData);
    }

    protected static RFIDResults GetGPOState(int timeout, int prevState, boolean[] currState)
    {
        return API3Protocol.GetGPOState(timeout, prevState, currState);
    }

    protected static RFIDResults GetHealthStatus(int timeout, SERVICE_ID serviceId, HEALTH_STATUS[] healthStatus, int[] errorCode)
    {
        return API3Protocol.GetHealthStatus(timeout,serviceId,healthStatus,errorCode);
    }

    protected static RFIDResults GetLastAccessResult(int timeout, int[] remainingTests, int[] antennaId)
    {
        return API3Protocol.GetLastAccessResult(timeout, remainingTests, antennaId);
    }

    public static RFIDResults GetLocalTime(int timeout, SYSTEMTIME systemTime)
    {
        return API3Protocol.GetLocalTime(timeout, systemTime);
    }

    protected static RFIDResults GetNetworkStatus(Network_IPConfig networkIPStatus)  {
        return API3Protocol.GetNetworkStatus(networkIPStatus);
    }

    /**
     * The caller's list is handed over by reference, so the server entries are whatever the
     * protocol adds to it. GetSupportedRegionList and the Wi-Fi list getters work the same way.
     */
    protected static RFIDResults GetNtpServer(int timeout, ArrayList<String> ntpServers)  {
        return API3Protocol.GetNtpServer(timeout, ntpServers);
    }

    protected static RFIDResults GetAntennaMode(int antennaId, int[] mode) {
        return API3Protocol.GetAntennaMode(antennaId, mode);
    }

    public static RFIDResults GetPhysicalAntennaProperties(int timeout, short antennaId, boolean[] isConnected, int[] antennaGain)
    {
        return API3Protocol.GetPhysicalAntennaProperties(timeout, antennaId, isConnected, antennaGain);
    }

    public static RFIDResults GetProfileList(int timeout, String[] profileNames, int[] activeProfileIndex)
    {
        return API3Protocol.GetProfileList(timeout, profileNames, activeProfileIndex);
    }

    protected static RFIDResults GetReadPointStatus(int timeout, short value, READPOINT_STATUS[] status)
    {
        return API3Protocol.GetReadPointStatus(timeout, value, status);
    }

    protected static RFIDResults GetReadTag(int timeout, TagData tagData, int retryCount, boolean isDelay)
    {
        return API3Protocol.GetReadTag(timeout, tagData, retryCount, isDelay);
    }

    protected static RFIDResults GetReaderCaps(int timeout, ReaderCapabilities readerCaps)
    {
        return API3Protocol.GetReaderCaps(timeout, readerCaps);
    }

    protected static RFIDResults GetReaderStats(int timeout, short value, ReaderStatistics stats)
    {
        return API3Protocol.GetReaderStats(timeout, value, stats);
    }

    protected static RFIDResults GetRegionInfo(int timeout, RegionInfo regionInfo)
    {
        return API3Protocol.GetRegionInfo(timeout, regionInfo);
    }

    protected static RFIDResults GetRegulatoryConfig(int timeout, RegulatoryConfig regulatoryConfig)
    {
        return API3Protocol.GetRegulatoryConfig(timeout,regulatoryConfig);
    }

    public static RFIDResults GetSingulationControl(int timeout, short antennaId, Antennas.SingulationControl singulationControl)
    {
        return API3Protocol.GetSingulationControl(timeout, antennaId, singulationControl);
    }

    public static RFIDResults GetStartTriggerSettings(int timeout, StartTrigger startTrigger)
    {
        return API3Protocol.GetStartTriggerSettings(timeout, startTrigger);
    }

    protected static RFIDResults GetStopTriggerSettings(int timeout, StopTrigger stopTrigger)
    {
        return API3Protocol.GetStopTriggerSettings(timeout, stopTrigger);
    }

    protected static RFIDResults GetSupportedRegionList(int timeout, ArrayList<String> regions)
    {
        return API3Protocol.GetSupportedRegionList(timeout, regions);
    }

    protected static RFIDResults GetSystemInfo(int timeout, SystemInfo systemInfo)
    {
        return API3Protocol.GetSystemInfo(timeout,systemInfo);
    }

    public static RFIDResults GetTagStorageSettings(int timeout, TagStorageSettings tagStorageSettings)
    {
        return API3Protocol.GetTagStorageSettings(tagStorageSettings);
    }

    /**
     * Unlike most getters, this one takes no timeout; the protocol decides how long the query may
     * take.
     */
    public static RFIDResults GetTriggerStatus()
    {
        return API3Protocol.GetTriggerStatus();
    }

    public static RFIDResults GetUniqueTagReport(int timeout, UNIQUE_TAG_REPORT_SETTING[] uniqueTagReport)
    {
        return API3Protocol.GetUniqueTagReport(timeout, uniqueTagReport);
    }

    protected static RFIDResults GetUpdateStatus(int timeout, final UpdateStatus updateStatus) {
        return API3Protocol.GetUpdateStatus(timeout, updateStatus);
    }

    protected static RFIDResults GetWifiScanData(int timeout, WifiScanData wifiScanData) {
        return API3Protocol.GetWifiScanData(timeout, wifiScanData);
    }

    public static RFIDResults ImportProfileFromReader(int timeout, String profileName, String targetFile)
    {
        return API3Protocol.ImportProfileFromReader(timeout, profileName, targetFile);
    }

    protected static int InstallUserApp(int antennaId, String userAppName) {
        return API3Protocol.InstallUserApp(antennaId, userAppName);
    }

    protected static RFIDResults InitializeAccessSequence(int antennaId)
    {
        return API3Protocol.InitializeAccessSequence(antennaId);
    }

    public static RFIDResults Login(int[] readerHandle, LoginInfo loginInfo, READER_TYPE readerType)
    {
        return API3Protocol.Login(readerHandle, loginInfo, readerType);
    }

    protected static RFIDResults Logout(int antennaId)
    {
        return API3Protocol.Logout(antennaId);
    }

    /**
     * The only forwarder with a null check. Notifications that arrive before AssignMethods has
     * created a protocol are dropped silently instead of throwing.
     */
    public static void NotificationsFromTransport(String address, String receivedNotification) {
        if(API3Protocol != null)
            API3Protocol.NotificationsFromTransport(address, receivedNotification);
    }

    /**
     * JSON conversion is done by the protocol. This method returns a bare Object, so callers must
     * cast the result to the type the active protocol produces. SerializeData below goes the other
     * way and returns a JSONObject.
     */
    public static Object ParseData(String JsonString)
    {
        return API3Protocol.ParseData(JsonString);
    }

    protected static RFIDResults PerformBrandCheck(int antennaId, String brandcheck, int brandcheckid)
    {
        return API3Protocol.PerformBrandCheck(antennaId,brandcheck,brandcheckid);
    }

    protected static RFIDResults PerformTagLocationing(int timeout, String tagPattern, String pattern, AntennaInfo antennaInfo)
    {
        return API3Protocol.PerformTagLocationing(timeout, tagPattern, pattern, antennaInfo);
    }

    public static RFIDResults PerformMultiTagLocationing(int timeout, TagPatternBase[] tagPatterns, MultiLocateParams multiLocateParams, AntennaInfo antennaInfo)
    {
        return API3Protocol.PerformMultiTagLocationing(timeout, tagPatterns, multiLocateParams, antennaInfo);
    }

    protected static RFIDResults PerformInventory(int antennaId, PostFilter postFilter, AntennaInfo antennaInfo, TriggerInfo triggerInfo)
    {
        return API3Protocol.PerformInventory(antennaId,postFilter,antennaInfo,triggerInfo);
    }

    public static RFIDResults PurgeTags(int timeout)
    {
        return API3Protocol.PurgeTags(timeout);
    }

    /**
     * The handler is identified by an int, which is forwarded unchanged along with the event type.
     */
    protected static int RegisterEventNotification(int timeout, RFID_EVENT_TYPE rfidEventType, int handlerPtr)
    {
        return API3Protocol.RegisterEventNotification(timeout,rfidEventType,handlerPtr);
    }

    public static RFIDResults Reset(int timeout)
    {
        return API3Protocol.Reset(timeout);
    }

    public static RFIDResults ResetConfigToFactoryDefaults(int timeout)
    {
        return API3Protocol.ResetConfigToFactoryDefaults(timeout);
    }

    protected static RFIDResults Restart(int antennaId)
    {
        return API3Protocol.Restart(antennaId);
    }

    public static RFIDResults SaveLlrpConfig(int timeout)
    {
        return API3Protocol.SaveLlrpConfig(timeout);
    }

    public static RFIDResults SaveLlrpConfigStatus(boolean status)
    {
        return API3Protocol.SaveLlrpConfigStatus(status);
    }

    protected static JSONObject SerializeData(Object data)
    {
        return API3Protocol.SerializeData(data);
    }

    public static RFIDResults SetAccessOperationWaitTimeout(int timeout, int waitTimeout)
    {
        return API3Protocol.SetAccessOperationWaitTimeout(timeout, waitTimeout);
    }

    public static RFIDResults SetActiveProfile(int timeout, String profileName)
    {
        return API3Protocol.SetActiveProfile(timeout, profileName);
    }

    /**
     * Mirrors the three antenna getters. Each setter fills only its own slot of the shared
     * SetAntennaConfig call and passes null in the other two.
     */
    public static RFIDResults SetAntennaConfig(int timeout, short antennaId, Antennas.Config config)
    {
        return API3Protocol.SetAntennaConfig(timeout, antennaId, config, null, null);
    }

    public static RFIDResults SetAntennaRfConfig(int timeout, short antennaId, Antennas.AntennaRfConfig antennaRfConfig)
    {
        return API3Protocol.SetAntennaConfig(timeout, antennaId, null, antennaRfConfig, null);
    }

    public static RFIDResults SetRFMode(int timeout, short antennaId, Antennas.RFMode rfMode)
    {
        return API3Protocol.SetAntennaConfig(timeout, antennaId, null, null, rfMode);
    }

    public static RFIDResults SetAttribute(int timeout, SetAttribute setAttribute)
    {
        return API3Protocol.SetAttribute(timeout, setAttribute);
    }

    public static RFIDResults SetDPOState(int timeout, DYNAMIC_POWER_OPTIMIZATION dpoState)
    {
        return API3Protocol.SetDPOState(timeout, dpoState);
    }

    /**
     * Sends several configuration parts to the protocol in one call. dpoEnable and uniqueTagReport
     * sit next to each other and share a type, so their order at call sites matters.
     */
    public static RFIDResults SetDefaultConfigurations(int timeout, Antennas.AntennaRfConfig antennaRfConfig,
                                                       Antennas.SingulationControl singulationControl, TagStorageSettings tagStorageSettings,
                                                       boolean dpoEnable, boolean uniqueTagReport, SetAttribute[] setAttributes)
    {
        return API3Protocol.SetDefaultConfigurations(timeout, antennaRfConfig, singulationControl, tagStorageSettings, dpoEnable, uniqueTagReport, setAttributes);
    }

    protected static RFIDResults SetFriendlyName(String name) {
        return API3Protocol.SetFriendlyName(name);
    }

    protected static RFIDResults SetGPIDebounceTime(int timeout, int portNumber, int[] debounceTime)
    {
        return API3Protocol.SetGPIDebounceTime(timeout, portNumber, debounceTime);
    }

    protected static RFIDResults SetGPOState(int antennaId, int portNumber, boolean value)
    {
        return API3Protocol.SetGPOState(antennaId, portNumber, value);
    }

    protected static RFIDResults SetKeyLayoutType(int timeout, ENUM_NEW_KEYLAYOUT_TYPE keyLayoutType, ENUM_NEW_KEYLAYOUT_TYPE altKeyLayoutType)
    {
        return API3Protocol.SetKeyLayoutType(timeout, keyLayoutType, altKeyLayoutType);
    }

    protected static RFIDResults SetActiveRegion(String region, String subRegion)
    {
        return API3Protocol.SetActiveRegion(region, subRegion);
    }

    protected static int SetAutoStartUserApp(int antennaId, String appName, boolean enable) {
        return API3Protocol.SetAutoStartUserApp(antennaId, appName, enable);
    }

    public static RFIDResults SetLocalTime(int timeout, SYSTEMTIME systemTime)
    {
        return API3Protocol.SetLocalTime(timeout, systemTime);
    }

    /**
     * The level is a java.util.logging.Level, not an Android log priority.
     */
    public static RFIDResults SetLogLevel(int timeout, Level level)
    {
        return API3Protocol.SetLogLevel(timeout, level);
    }

    public static RFIDResults SetReaderInfo(int timeout, ReaderInfo readerInfo)
    {
        return API3Protocol.SetReaderInfo(timeout, readerInfo);
    }

    public static RFIDResults SetReaderLog(String fileName, boolean enable)
    {
        return API3Protocol.SetReaderLog(fileName, enable);
    }

    public static RFIDResults SetReaderPowerState(int timeout, READER_POWER_STATE powerState)
    {
        return API3Protocol.SetReaderPowerState(timeout, powerState);
    }

    protected static RFIDResults SetRegulatoryConfig(int timeout, RegulatoryConfig regulatoryConfig  )
    {
       return API3Protocol.SetRegulatoryConfig(timeout,regulatoryConfig);
    }

    public static RFIDResults SetSingulationControl(int timeout, short antennaId, Antennas.SingulationControl singulationControl)
    {
        return API3Protocol.SetSingulationControl(timeout, antennaId, singulationControl);
    }

    public static RFIDResults SetStartTriggerSettings(int timeout, StartTrigger startTrigger)
    {
        return API3Protocol.SetStartTriggerSettings(timeout, startTrigger);
    }

    public static RFIDResults SetStopTriggerSettings(int timeout, StopTrigger stopTrigger)
    {
        return API3Protocol.SetStopTriggerSettings(timeout, stopTrigger);
    }

    public static RFIDResults SetTagStorageSettings(int timeout, TagStorageSettings tagStorageSettings)
    {
        return API3Protocol.SetTagStorageSettings(timeout, tagStorageSettings);
    }

    public static RFIDResults SetTriggerMode(int timeout, ENUM_TRIGGER_MODE triggerMode)
    {
        return API3Protocol.SetTriggerMode(timeout, triggerMode);
    }

    public static RFIDResults SetUniqueTagReport(int timeout, boolean enable)
    {
        return API3Protocol.SetUniqueTagReport(timeout, enable);
    }

    public static RFIDResults SetUserFeedback(int timeout, int feedback)
    {
        return API3Protocol.SetUserFeedback(timeout, feedback);
    }

    protected static int StartUserApp(int antennaID, String userAppName) {
        return API3Protocol.StartUserApp(antennaID, userAppName);
    }

    public static RFIDResults StopAccess(int timeout)
    {
        return API3Protocol.StopAccess(timeout);
    }

    protected static RFIDResults StopAccessSequence(int timeout)
    {
        return API3Protocol.StopAccessSequence(timeout);
    }

    public static RFIDResults StopInventory(int timeout)
    {
        return API3Protocol.StopInventory(timeout);
    }

    public static RFIDResults StopTagLocationing(int timeout)
    {
        return API3Protocol.StopTagLocationing(timeout);
    }

    protected static int StopUserApp(int antennaId, String appname) {
        return API3Protocol.StopUserApp(antennaId, appname);
    }

    protected static int UninstallUserApp(int antennaId, String appName) {
        return API3Protocol.UninstallUserApp(antennaId, appName);
    }

    protected static RFIDResults UpdateFirmware(String imagePath, String type) {
        return API3Protocol.UpdateFirmware(imagePath, type);
    }

    protected static RFIDResults UpdateReaderCaps(int antennaId, ReaderCapabilities readerCapabilities)
    {
        return API3Protocol.UpdateReaderCaps(antennaId, readerCapabilities);
    }

    protected static RFIDResults UpdateSoftware(int antennaID, SoftwareUpdateInfo updateInfo)
    {
        return API3Protocol.UpdateSoftware(antennaID, updateInfo);
    }

    protected static RFIDResults UpdateSoftware(int antennaID, SoftwareUpdateInfo updateInfo, Context context, List<Uri> fileUris)
    {
        return API3Protocol.UpdateSoftware(antennaID, updateInfo, context, fileUris);
    }

    /**
     * The only method here that declares a checked exception. InterruptedException reaches the
     * caller unchanged, and a caller that catches it should restore the thread's interrupt flag.
     */
    public static int WaitForEventNotification() throws InterruptedException
    {
        return API3Protocol.WaitForEventNotification();
    }

    protected static RFIDResults GetRegionStandardList(int antennaID, String region, ArrayList<CommunicationStandardInfo> regionInfo)
    {
        return  API3Protocol.GetRegionStandardList(antennaID, region, regionInfo);
    }

    protected static RFIDResults SetNtpServer(int addr, String url)  {
        return API3Protocol.SetNtpServer(addr, url);
    }

    protected static RFIDResults SetStaticIP(Network_IPConfig networkIPStatus)  {
        return API3Protocol.SetStaticIP(networkIPStatus);
    }

    protected static RFIDResults GetActiveRegionStandardInfo(int antennaID, CommunicationStandardInfo regionStandardInfo)
    {
        return API3Protocol.GetActiveRegionStandardInfo(antennaID, regionStandardInfo);
    }

    protected static RFIDResults SetFrequencySetting(int antennaID, boolean flag , int[] inputfreqvalue)
    {
        return API3Protocol.SetFrequencySetting(antennaID, flag, inputfreqvalue);
    }

    protected static RFIDResults SetCableLossCompensation(int antennaId, CableLossCompensation[] cableLossCompensation)
    {
        return API3Protocol.SetCableLossCompensation(antennaId, cableLossCompensation);
    }

    protected static RFIDResults GetCableLossCompensation(int antennaId, CableLossCompensation cableLossCompensation)
    {
        return API3Protocol.GetCableLossCompensation(antennaId, cableLossCompensation);
    }

    /**
     * Written as a one-line body, but it follows the same rule: it forwards without a null check.
     */
    protected static RFIDResults SetUserLED(int timeout, LedInfo ledInfo){ return API3Protocol.SetUserLED(timeout,ledInfo);}

    public static RFIDResults GetReaderInfo(int antennaID, ReaderInfo readerInfo) {
        return API3Protocol.GetReaderInfo(antennaID,readerInfo);
    }

    protected static RFIDResults WpaSet(ENUM_WIFI_COMMAND_TYPE wifiCmdType, WifiProfile wpaConfig) {
        return API3Protocol.WpaSet(wifiCmdType, wpaConfig);
    }

    protected static RFIDResults WpaGetStatus(ENUM_WIFI_COMMAND_TYPE wpaNetwork, HashMap<String, String> wifiNetworkStatus) {
        return API3Protocol.WpaGetStatus(wpaNetwork,wifiNetworkStatus);
    }

    protected static RFIDResults WpaGetListBss(ENUM_WIFI_COMMAND_TYPE wpaNetwork, ArrayList<WifiProfile> wpaConfig) {
        return API3Protocol.WpaGetListBss(wpaNetwork,wpaConfig);
    }

    protected static RFIDResults WpaGetCertificates(ENUM_WIFI_COMMAND_TYPE wpaNetwork, ArrayList<String> wpaConfig) {
        return API3Protocol.WpaGetCertificates(wpaNetwork,wpaConfig);
    }

    public static RFIDResults GetReaderPowerState(int timeout, READER_POWER_STATE[] powerState) {
        return API3Protocol.GetReaderPowerState(timeout, powerState);
    }

    /**
     * Forwards to the protocol method spelled getChargeTerminalState; the capitalisation differs
     * between the two layers. The state comes back through the caller's String array.
     */
    protected static RFIDResults GetChargeTerminalState(String[] terminalState) {
        return API3Protocol.getChargeTerminalState(terminalState);
    }

    /**
     * The list is a raw ArrayList, so the compiler checks no element type. Its contents are
     * whatever the protocol adds.
     */
    public static RFIDResults getPreFilterList(ArrayList filter) { return API3Protocol.getPreFilterList(filter); }

    // Here we create appropriate protocol Object based on the mode
    private static ProtocolAbstract initProtocol(String protocol)
    {
        // Stays null when the mode matches none of the three exact, case-sensitive strings checked
        // below.
        Class clazz = null;
        try {
            // Putting the literal on the left means a null mode string does not throw here; it
            // simply matches no branch.
            if ("ASCII".equals(protocol)) {
                clazz = ProtocolASCII.class;
                // Touching a static member forces the class to be initialised
                BlockingQueue<ResponseMsg> q =  ProtocolASCII.singleAccessResponseMsg;
                if (clazz == null)
                    return null;

            } else if ("FX".equals(protocol)) {
                clazz = ProtocolFX.class;
                IRFIDLogger logger = ProtocolFX.LOGGER;
                if (clazz == null)
                    return null;

            } else if ("ZIOTC".equals(protocol)) {
                clazz = ProtocolZIOTC.class;
                boolean b = ProtocolZIOTC.syncReadWait;
                if (clazz == null)
                    return null;

            }
            // Class.newInstance calls the class's no-argument constructor, so each protocol class
            // needs an accessible one. Any exception that constructor throws is rethrown as is,
            // without wrapping. The cast throws ClassCastException unless the class is a
            // ProtocolAbstract.
            return (ProtocolAbstract) clazz.newInstance();
        } catch (SecurityException e) {
            // Creation is treated as unavailable: the stack trace is printed and null is returned,
            // so AssignMethods leaves the field null.
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException iae) {
            // An inaccessible constructor, or a class that cannot be instantiated, is rethrown
            // unchecked. This aborts AssignMethods with the field still null.
            throw new RuntimeException(iae);
        } catch (InstantiationException ie) {
            throw new RuntimeException(ie);
        }
    }


    /**
     * The version details come back through the caller's map, keyed by strings the protocol
     * chooses.
     */
    public static RFIDResults GetDeviceVersionInfo(int timeout, HashMap<String, String> deviceVersionInfo)
    {
        return API3Protocol.GetDeviceVersionInfo(timeout, deviceVersionInfo);
    }

    public static RFIDResults GetLastErrorInfo(int timeout, ERROR_INFO errorInfo)
    {
        return API3Protocol.GetLastErrorInfo(timeout,errorInfo);
    }

    public static RFIDResults GetReaderLog(String fileName, boolean isOverwrite)
    {
        return API3Protocol.GetReaderLog(fileName,isOverwrite);
    }

    protected static RFIDResults SetLLRPConnectionConfig(int socketConnectionID, LLRPConnectionConfig connectionConfig)
    {
        return API3Protocol.SetLLRPConnectionConfig(socketConnectionID, connectionConfig);
    }

    protected static RFIDResults GetLLRPConnectionConfig(int socketConnectionID, LLRPConnectionConfig connConfig)
    {
        return API3Protocol.GetLLRPConnectionConfig(socketConnectionID, connConfig);
    }
    /**
     * The zone is chosen by a short ID, not by name. GetTimeZoneList below returns names and IDs
     * in two caller-supplied arrays.
     */
    public static RFIDResults SetTimeZone(int timeout, short timeZoneID)
    {
        return API3Protocol.SetTimeZone(timeout,timeZoneID);
    }

    public static RFIDResults SetTraceLevel(int timeout, int value)
    {
        return API3Protocol.SetTraceLevel(timeout,value);
    }

    public static RFIDResults GetTimeZoneList(int timeout, String[] timeZoneName, int[] timeZoneID)
    {
        return API3Protocol.GetTimeZoneList(timeout,timeZoneName,timeZoneID);
    }

    public static RFIDResults SetBluetoothMode(ENUM_BLUETOOTH_MODE bluetoothPairingMode)
    {
        return API3Protocol.SetBluetoothMode(bluetoothPairingMode);
    }

    /**
     * The cradle argument is a String, and Java strings are immutable, so no data can come back
     * through it; the RFIDResults is the only output. getwifi_config below has the same shape.
     */
    protected  static RFIDResults GetCradleStatus(String cradle)
    {return API3Protocol.GetCradleStatus(cradle);}

    protected  static RFIDResults GetBatteryStats(BatteryStatistics batteryStats)
    {return API3Protocol.GetBatteryStats(batteryStats);}

    protected static RFIDResults getwifi_config(String wifi_config)
    {
        return API3Protocol.getwifi_config(wifi_config);
    }

    /**
     * Returns void, so no result reaches the caller; setportalModeSettings and
     * setInventoryModeSettings below behave the same way.
     */
    protected static void setOperatingMode(ENUM_OPERATING_MODE connectionMode)
    {
        API3Protocol.setOperatingMode(connectionMode);
    }

    protected static void setportalModeSettings(int operatingModeID, String operatingMode, int DwellTime)
    {
        API3Protocol.setportalModeSettings(operatingModeID,operatingMode,DwellTime);
    }

    protected static void setInventoryModeSettings(String deviceRole, int readerID)
    {
        API3Protocol.setInventoryModeSettings(deviceRole,readerID);
    }

    public static RFIDResults wifi_power(boolean power)
    {
        return API3Protocol.wifi_power(power);
    }
    public static RFIDResults setChargeTerminalEnable(boolean isEnable)
    {
        return API3Protocol.setChargeTerminalEnable(isEnable);
    }
    public static RFIDResults SaveConfig(int timeout,CONFIG_MODE saveMode)
    {
        return API3Protocol.SaveConfig(timeout,saveMode);
    }

    /**
     * The mode is returned as JSON from the protocol, with no conversion here.
     */
    protected static JSONObject getMode() {
        return API3Protocol.getMode();
    }

    /**
     * The lower-case wrapper name forwards to the protocol method spelled GetDhcpStatus. The
     * result fills the caller's DhcpStatus object.
     */
    protected static RFIDResults getDhcpStatus(DhcpStatus dhcpStatus){ return API3Protocol.GetDhcpStatus(dhcpStatus); }

    protected static RFIDResults SetDHCPEnable() {
        return API3Protocol.SetDHCPEnable();
    }

    /**
     * Reads a profile through an Android Context from the given source, unlike
     * ImportProfileFromReader, which takes a profile name and a target file.
     */
    protected static RFIDResults importProfileFromUri(int timeout, Context context, String sourceFile) {
        return API3Protocol.importProfileFromUri(timeout,context,sourceFile);
    }

    protected static Object GetStatus(String status) {
        return null;
    }

    protected static String SetAccess(Object access) {
        return null;
    }

}
