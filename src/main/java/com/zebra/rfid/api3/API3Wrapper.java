/*
 * Forwards RFID reader operations to one shared API3Abstract instance held in a static field, so
 * code in the package reaches the device layer through plain static calls. AssignMethods must run
 * first. On a JVM that reports the Android vendor, it creates an API3Android layer. It then hands
 * the transport and protocol strings to their own wrappers, and for the "FX" protocol also to
 * TagAccess. Every other static method except the two that return a fixed 0 reads API3Layer,
 * passes its arguments through unchanged and returns the layer's result as is. Because the field
 * is static, all callers share one layer, and a later AssignMethods replaces it for all of them.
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
 * Holds no instance state, since every member is static. The class is package-private, so even its
 * public methods can be named only from inside com.zebra.rfid.api3.
 */
class API3Wrapper {

    /**
     * Returns 0 for any argument and never reads API3Layer. It therefore works before
     * AssignMethods has run and when no layer was ever assigned.
     */
    public static int RFID_ClearReaderStats(int i) {
        return 0;
    }

    /**
     * Null until AssignMethods assigns it. Every delegating method dereferences it without a
     * check, so calling one before a layer exists throws NullPointerException. Being static, one
     * layer serves every caller of this class.
     */
    private static API3Abstract API3Layer;

    /**
     * Empty, because all members are static and an instance carries nothing of its own.
     */
    public API3Wrapper() {
    }

    // This method is used on internal use only
    protected static void AssignMethods(String protocol, String transport) {

        // The layer is only assigned when running on Android

        if (System.getProperty("java.vendor").compareTo("The Android Project") == 0) {
            // The vendor test uses compareTo == 0, which is an exact, case-sensitive match. Any
            // other vendor string leaves API3Layer unchanged, which is null on a first call, and
            // the method still goes on to the wrappers below. Each matching call builds a fresh
            // API3Android and replaces any layer made earlier.
            API3Layer = new API3Android(); //Android
        }

        // The transport wrapper is set up before the protocol wrapper. Both run whatever the
        // vendor check decided, so they are configured even when API3Layer stays unassigned.
        API3TransportWrapper.AssignMethods(transport);
        API3ProtocolWrapper.AssignMethods(protocol);
        // String.equals makes this test exact and case-sensitive, so "fx" or "FX " skips the
        // TagAccess setup. If protocol is null and the two wrapper calls above return normally,
        // this line throws NullPointerException.
        if (protocol.equals("FX")) {
            // TagAccess receives the same protocol string, which at this point can only be "FX".
            TagAccess.AssignMethods(protocol);
        }
    }

    /**
     * Like every delegating method below, this adds no checks or conversions. Arguments reach the
     * layer as given and its RFIDResults comes back unchanged, so any validation happens inside
     * the layer.
     */
    protected static RFIDResults AcceptConnection(int i, long l, int i1, SecureConnectionInfo secureConnectionInfo) {
        return API3Layer.AcceptConnection(i, l, i1, secureConnectionInfo);
    }

    /**
     * The Operation object is passed by reference, so the layer works with the caller's own
     * instance and not a copy made here.
     */
    protected static RFIDResults AddOperationToAccessSequence(int i, TagAccess.Sequence.Operation operation) {
        return API3Layer.AddOperationToAccessSequence(i, operation);
    }

    /**
     * One of two AddPreFilter overloads. The int[] array object itself reaches the layer, so any
     * element the layer writes is visible to the caller afterward. This overload returns the
     * layer's int, not an RFIDResults.
     */
    protected static int AddPreFilter(int i, short i1, PRE_FILTER pre_filter, int[] pI) {
        return API3Layer.AddPreFilter(i, i1, pre_filter, pI);
    }

    /**
     * This overload passes a whole PRE_FILTER array together with a SingulationControl in one
     * call. The compiler picks between the two overloads by argument types, so a call with a short
     * and an int[] never lands here.
     */
    protected static int AddPreFilter(int i, PRE_FILTER[] pre_filters, Antennas.SingulationControl singulationControl) {
        return API3Layer.AddPreFilter(i, pre_filters, singulationControl);
    }

    /**
     * Returns the layer's int directly, with no wrapping in RFIDResults.
     */
    protected static int AllocateTag(int i) {
        return API3Layer.AllocateTag(i);
    }

    /**
     * Twelve arguments are passed in exactly the order received. The three trailing booleans are
     * positional, so swapping them at a call site compiles but changes their meaning.
     */
    protected static RFIDResults C1G2AccessOperation(int i, String s, AccessOperationParams accessOperationParams, AccessFilter accessFilter, AntennaInfo antennaInfo, TriggerInfo triggerInfo, TagData tagData, TAG_DATA tag_data, int i1, boolean b, boolean b1, boolean b2) {
        return API3Layer.C1G2AccessOperation(i, s, accessOperationParams, accessFilter, antennaInfo, triggerInfo, tagData, tag_data, i1, b, b1, b2);
    }

    /**
     * The WRITE_FIELD_CODE travels separately from the params object, and both are forwarded
     * unchanged.
     */
    protected static RFIDResults C1G2SpecificFieldWriteAccessOperation(int i, String s, TagAccess.WriteSpecificFieldAccessParams writeSpecificFieldAccessParams, WRITE_FIELD_CODE write_field_code, AntennaInfo antennaInfo) {
        return API3Layer.C1G2SpecificFieldWriteAccessOperation(i, s, writeSpecificFieldAccessParams, write_field_code, antennaInfo);
    }

    /**
     * The three trailing String settings are all the same type, so swapping inPrintPath,
     * inLogLevel and inCapturePath compiles but sends wrong values. The int[] ip array object
     * reaches the layer, which can write into it for the caller.
     */
    protected static RFIDResults Connect(int[] ip, String s, int i, int i1, SecureConnectionInfo secureConnectionInfo, String inPrintPath, String inLogLevel, String inCapturePath) {
        return API3Layer.Connect(ip, s, i, i1, secureConnectionInfo, inPrintPath, inLogLevel, inCapturePath);
    }

    protected static RFIDResults DeallocateTag(int i, int i1) {
        return API3Layer.DeallocateTag(i, i1);
    }

    /**
     * Access-sequence calls are plain forwards, so any order the sequence steps require is
     * enforced only by the layer.
     */
    protected static RFIDResults DeinitializeAccessSequence(int i) {
        return API3Layer.DeinitializeAccessSequence(i);
    }

    protected static RFIDResults DeleteAllPreFilters(int i) {
        return API3Layer.DeleteAllPreFilters(i);
    }

    protected static RFIDResults DeleteOperationFromAccessSequence(int i, int i1) {
        return API3Layer.DeleteOperationFromAccessSequence(i, i1);
    }

    protected static int DeletePreFilter(int i, short i1, int i2) {
        return API3Layer.DeletePreFilter(i, i1, i2);
    }

    /**
     * The profile name String is forwarded as is; no trimming or null check happens here.
     */
    protected static RFIDResults DeleteProfile(int i, String s) {
        return API3Layer.DeleteProfile(i, s);
    }

    /**
     * Takes a boxed Integer, where RegisterEventNotification takes an int. A null is therefore
     * handed to the layer rather than failing in this method.
     */
    protected static int DeregisterEventNotification(int i, RFID_EVENT_TYPE rfid_event_type, Integer integer) {
        return API3Layer.DeregisterEventNotification(i, rfid_event_type, integer);
    }

    /**
     * Disconnect does not clear API3Layer, so the same layer object stays in place for any later
     * Connect.
     */
    protected static RFIDResults Disconnect(int i) {
        return API3Layer.Disconnect(i);
    }

    protected static RFIDResults DisconnectLLRPConnectionFromReader(int i) {
        return API3Layer.DisconnectLLRPConnectionFromReader(i);
    }

    protected static RFIDResults EnableGPIPort(int i, int i1, boolean b) {
        return API3Layer.EnableGPIPort(i, i1, b);
    }

    protected static RFIDResults EnableReadPoint(int i, short i1, READPOINT_STATUS readpoint_status) {
        return API3Layer.EnableReadPoint(i, i1, readpoint_status);
    }

    protected static RFIDResults ExportProfileToReader(int i, String s, String s1, boolean b) {
        return API3Layer.ExportProfileToReader(i, s, s1, b);
    }

    /**
     * The Uri and Context are Android types, so this variant needs the Android classes at runtime,
     * unlike the String-path ExportProfileToReader above.
     */
    protected static RFIDResults ExportProfileToReaderUri(int i, Uri uri, Context context, String s, boolean b) {
        return API3Layer.ExportProfileToReaderUri(i, uri, context, s, b);
    }

    /**
     * The four G2V2 methods share one parameter list and differ only in which layer method they
     * reach.
     */
    protected static RFIDResults G2V2AuthenticateOperation(int i, Gen2v2Params gen2v2Params, AccessFilter accessFilter, TagData tagData, AntennaInfo antennaInfo) {
        return API3Layer.G2V2AuthenticateOperation(i, gen2v2Params, accessFilter, tagData, antennaInfo);
    }

    protected static RFIDResults G2V2CryptoOperation(int i, Gen2v2Params gen2v2Params, AccessFilter accessFilter, TagData tagData, AntennaInfo antennaInfo) {
        return API3Layer.G2V2CryptoOperation(i, gen2v2Params, accessFilter, tagData, antennaInfo);
    }

    protected static RFIDResults G2V2ReadBufferOperation(int i, Gen2v2Params gen2v2Params, AccessFilter accessFilter, TagData tagData, AntennaInfo antennaInfo) {
        return API3Layer.G2V2ReadBufferOperation(i, gen2v2Params, accessFilter, tagData, antennaInfo);
    }

    protected static RFIDResults G2V2UntraceableOperation(int i, Gen2v2Params gen2v2Params, AccessFilter accessFilter, TagData tagData, AntennaInfo antennaInfo) {
        return API3Layer.G2V2UntraceableOperation(i, gen2v2Params, accessFilter, tagData, antennaInfo);
    }

    protected static RFIDResults GetActiveRegionStandardInfo(int i, CommunicationStandardInfo communicationStandardInfo) {
        return API3Layer.GetActiveRegionStandardInfo(i, communicationStandardInfo);
    }

    protected static RFIDResults GetAntennaConfig(int i, short i1, Antennas.Config config) {
        return API3Layer.GetAntennaConfig(i, i1, config);
    }

    /**
     * Output-style arrays such as pANTENNA_MODE are passed as the caller's own array object, so
     * anything the layer stores in its elements is seen by the caller.
     */
    protected static RFIDResults GetAntennaMode(int i, int[] pANTENNA_MODE) {
        return API3Layer.GetAntennaMode(i, pANTENNA_MODE);
    }

    protected static RFIDResults GetAntennaRfConfig(int i, short i1, Antennas.AntennaRfConfig antennaRfConfig) {
        return API3Layer.GetAntennaRfConfig(i, i1, antennaRfConfig);
    }

    protected static RFIDResults GetAttribute(int i, int i1, AttributeInfo info) {
        return API3Layer.GetAttribute(i, i1, info);
    }

    protected static RFIDResults GetBatchedTags(int i) {
        return API3Layer.GetBatchedTags(i);
    }

    /**
     * Uses an Integer[] rather than an int[], so elements the layer leaves unset stay null instead
     * of 0.
     */
    protected static RFIDResults GetBatteryHealth(int i, Integer[] pI) {
        return API3Layer.GetBatteryHealth(i, pI);
    }

    /**
     * Takes no leading int, unlike most getters here; only the statistics object is forwarded.
     */
    protected static RFIDResults GetBatteryStats(BatteryStatistics batteryStatistics) {
        return API3Layer.GetBatteryStats(batteryStatistics);
    }

    protected static RFIDResults GetCableLossCompensation(int i, CableLossCompensation cableLossCompensation) {
        return API3Layer.GetCableLossCompensation(i, cableLossCompensation);
    }

    protected static RFIDResults GetCradleStatus(String s) {
        return API3Layer.GetCradleStatus(s);
    }

    /**
     * Returns the layer's int. The RUN_STATUS is passed like any reference, and whether the layer
     * can change it depends on that type.
     */
    protected static int GetCurrentUserAppRunStatus(int i, String name, RUN_STATUS status) {
        return API3Layer.GetCurrentUserAppRunStatus(i, name, status);
    }

    protected static RFIDResults GetDPOState(int i, DYNAMIC_POWER_OPTIMIZATION[] pDYNAMIC_POWER_OPTIMIZATION_STATE) {
        return API3Layer.GetDPOState(i, pDYNAMIC_POWER_OPTIMIZATION_STATE);
    }

    /**
     * The four booleans are primitives passed by value, so the layer cannot report anything back
     * through them. Only the returned RFIDResults reaches the caller.
     */
    protected static RFIDResults GetDeviceStatus(int i, boolean bExternalPower, boolean bBatteryCharging, boolean bBatteryCondition) {
        return API3Layer.GetDeviceStatus(i, bExternalPower, bBatteryCharging, bBatteryCondition);
    }

    /**
     * Adds a fifth by-value boolean to the overload above. Of the three GetDeviceStatus overloads,
     * only the DeviceStatus one below passes an object reference.
     */
    protected static RFIDResults GetDeviceStatus(int i, boolean bExternalPower, boolean bBatteryCharging, boolean bBatteryCondition, boolean bCableStatus) {
        return API3Layer.GetDeviceStatus(i, bExternalPower, bBatteryCharging, bBatteryCondition, bCableStatus);
    }

    protected static RFIDResults GetDeviceStatus(DeviceStatus deviceStatus) {
        return API3Layer.GetDeviceStatus(deviceStatus);
    }

    /**
     * The HashMap is the caller's own instance, so entries the layer adds or removes are visible
     * to the caller.
     */
    protected static RFIDResults GetDeviceVersionInfo(int i, HashMap<String, String> hashMap) {
        return API3Layer.GetDeviceVersionInfo(i, hashMap);
    }

    protected static RFIDResults GetDhcpStatus(DhcpStatus dhcpStatus) {
        return API3Layer.GetDhcpStatus(dhcpStatus);
    }

    protected static RFIDResults GetDllVersionInfo(VERSION_INFO version_info) {
        return API3Layer.GetDllVersionInfo(version_info);
    }

    protected static RFIDResults GetDutyCycle(int i, short[] pUSHORT) {
        return API3Layer.GetDutyCycle(i, pUSHORT);
    }

    /**
     * Returns a String and is the only method here that takes an RFIDResults as input, mapping a
     * result code through the layer.
     */
    protected static String GetErrorDescription(RFIDResults rfidResults) {
        return API3Layer.GetErrorDescription(rfidResults);
    }

    /**
     * The Object parameter accepts any type at compile time, so matching it to rfid_event_type is
     * left to the layer.
     */
    protected static RFIDResults GetEventData(int type, RFID_EVENT_TYPE rfid_event_type, Object o) {
        return API3Layer.GetEventData(type, rfid_event_type, o);
    }

    /**
     * Takes a String[] and no leading int; the array object itself reaches the layer.
     */
    protected static RFIDResults GetFriendlyName(String[] pF) {
        return API3Layer.GetFriendlyName(pF);
    }

    protected static RFIDResults GetGPIDebounceTime(int i, int[] pINT, int[] pString) {
        return API3Layer.GetGPIDebounceTime(i, pINT, pString);
    }

    protected static RFIDResults GetGPIState(int i, int i1, boolean[] pBoolean, GPI_PORT_STATE[] pGPI_PORT_STATE) {
        return API3Layer.GetGPIState(i, i1, pBoolean, pGPI_PORT_STATE);
    }

    protected static RFIDResults GetGPOState(int i, int i1, boolean[] pBoolean) {
        return API3Layer.GetGPOState(i, i1, pBoolean);
    }

    /**
     * Both output arrays go through as references, so the layer can write a status and a number
     * for the caller.
     */
    protected static RFIDResults GetHealthStatus(int i, SERVICE_ID service_id, HEALTH_STATUS[] pHEALTH_STATUS, int[] pINT) {
        return API3Layer.GetHealthStatus(i, service_id, pHEALTH_STATUS, pINT);
    }

    protected static RFIDResults GetLLRPConnectionConfig(int type, LLRPConnectionConfig llrpConnectionConfig) {
        return API3Layer.GetLLRPConnectionConfig(type, llrpConnectionConfig);
    }

    protected static RFIDResults GetLastAccessResult(int i, int[] pINT, int[] pINT1) {
        return API3Layer.GetLastAccessResult(i, pINT, pINT1);
    }

    protected static RFIDResults GetLastErrorInfo(int i, ERROR_INFO error_info) {
        return API3Layer.GetLastErrorInfo(i, error_info);
    }

    protected static RFIDResults GetLocalTime(int i, SYSTEMTIME systemtime) {
        return API3Layer.GetLocalTime(i, systemtime);
    }

    protected static RFIDResults GetNetworkStatus(Network_IPConfig network_ipConfig) {
        return API3Layer.GetNetworkStatus(network_ipConfig);
    }

    /**
     * The ArrayList of server names is the caller's own list, so changes the layer makes to it
     * persist.
     */
    protected static RFIDResults GetNtpServer(int i, ArrayList<String> sNTPServers) {
        return API3Layer.GetNtpServer(i, sNTPServers);
    }

    protected static RFIDResults GetPhysicalAntennaProperties(int i, short i1, boolean[] pBoolean, int[] pUSHORT) {
        return API3Layer.GetPhysicalAntennaProperties(i, i1, pBoolean, pUSHORT);
    }

    /**
     * Uses a raw ArrayList, so element types go unchecked at compile time. The lowercase method
     * name is forwarded with the same spelling.
     */
    protected static RFIDResults getPreFilterList(ArrayList preFilter_list) {
        return API3Layer.getPreFilterList(preFilter_list);
    }

    protected static RFIDResults GetProfileList(int i, String[] pS, int[] pUINT) {
        return API3Layer.GetProfileList(i, pS, pUINT);
    }

    protected static RFIDResults GetRFMode(int i, short i1, Antennas.RFMode rfMode) {
        return API3Layer.GetRFMode(i, i1, rfMode);
    }

    protected static RFIDResults GetRadioIdleTimeout(int i, int[] pINT) {
        return API3Layer.GetRadioIdleTimeout(i, pINT);
    }

    protected static RFIDResults GetRadioPowerState(int i, RADIO_POWER_STATE[] pRADIO_POWER_STATE) {
        return API3Layer.GetRadioPowerState(i, pRADIO_POWER_STATE);
    }

    protected static RFIDResults GetReadPointStatus(int i, short i1, READPOINT_STATUS[] pREADPOINT_STATUS) {
        return API3Layer.GetReadPointStatus(i, i1, pREADPOINT_STATUS);
    }

    /**
     * Reads into one TagData supplied by the caller, unlike the two GetReadTags overloads below.
     */
    protected static RFIDResults GetReadTag(int i, TagData tagData, int i1, boolean b) {
        return API3Layer.GetReadTag(i, tagData, i1, b);
    }

    /**
     * Two GetReadTags overloads differ in how results come back. This one returns the layer's
     * TagData[]; the next returns an int and takes a caller-supplied TagData[] for the layer to
     * write into.
     */
    protected static TagData[] GetReadTags(int i, TAG_DATA[] tag_data, int i1, boolean b) {
        return API3Layer.GetReadTags(i, tag_data, i1, b);
    }

    protected static int GetReadTags(int i, TAG_DATA[] tag_data, int i1, boolean b, TagData[] pTagData) {
        return API3Layer.GetReadTags(i, tag_data, i1, b, pTagData);
    }

    protected static RFIDResults GetReaderCaps(int i, ReaderCapabilities readerCapabilities) {
        return API3Layer.GetReaderCaps(i, readerCapabilities);
    }

    protected static RFIDResults GetReaderInfo(int i, ReaderInfo readerInfo) {
        return API3Layer.GetReaderInfo(i, readerInfo);
    }

    /**
     * Takes a String and a boolean with no leading int, like the other methods that act without a
     * per-call numeric argument.
     */
    protected static RFIDResults GetReaderLog(String s, boolean b) {
        return API3Layer.GetReaderLog(s, b);
    }

    protected static RFIDResults GetReaderPowerState(int i, READER_POWER_STATE[] pREADER_POWER_STATE) {
        return API3Layer.GetReaderPowerState(i, pREADER_POWER_STATE);
    }

    protected static RFIDResults GetReaderStats(int i, short i1, ReaderStatistics readerStatistics) {
        return API3Layer.GetReaderStats(i, i1, readerStatistics);
    }

    protected static RFIDResults GetRegionInfo(int i, RegionInfo regionInfo) {
        return API3Layer.GetRegionInfo(i, regionInfo);
    }

    /**
     * The list of CommunicationStandardInfo belongs to the caller, so entries the layer adds
     * remain after the call.
     */
    protected static RFIDResults GetRegionStandardList(int i, String regionName, ArrayList<CommunicationStandardInfo> communicationStandardInfo) {
        return API3Layer.GetRegionStandardList(i, regionName, communicationStandardInfo);
    }

    protected static RFIDResults GetRegulatoryConfig(int i, RegulatoryConfig regulatoryConfig) {
        return API3Layer.GetRegulatoryConfig(i, regulatoryConfig);
    }

    protected static RFIDResults GetSingulationControl(int i, short i1, Antennas.SingulationControl singulationControl) {
        return API3Layer.GetSingulationControl(i, i1, singulationControl);
    }

    protected static RFIDResults GetStartTriggerSettings(int i, StartTrigger startTrigger) {
        return API3Layer.GetStartTriggerSettings(i, startTrigger);
    }

    /**
     * The parameter is a StopTrigger despite its name and goes to the layer's stop-trigger getter
     * unchanged.
     */
    protected static RFIDResults GetStopTriggerSettings(int i, StopTrigger startTrigger) {
        return API3Layer.GetStopTriggerSettings(i, startTrigger);
    }

    protected static RFIDResults GetSupportedRegionList(int i, ArrayList<String> regionlist) {
        return API3Layer.GetSupportedRegionList(i, regionlist);
    }

    protected static RFIDResults GetSystemInfo(int i, SystemInfo systeminfo) {
        return API3Layer.GetSystemInfo(i, systeminfo);
    }

    protected static RFIDResults GetTagStorageSettings(int i, TagStorageSettings tagStorageSettings) {
        return API3Layer.GetTagStorageSettings(i, tagStorageSettings);
    }

    protected static RFIDResults GetTimeZoneList(int i, String[] pS, int[] pINT) {
        return API3Layer.GetTimeZoneList(i, pS, pINT);
    }

    /**
     * Takes no arguments at all, so the layer alone decides which trigger it reports.
     */
    protected static RFIDResults GetTriggerStatus() {
        return API3Layer.GetTriggerStatus();
    }

    protected static RFIDResults GetUSBOperationMode(int i, USBOperationMode USB_Info) {
        return API3Layer.GetUSBOperationMode(i, USB_Info);
    }

    protected static RFIDResults GetUniqueTagReport(int i, UNIQUE_TAG_REPORT_SETTING[] uniqueTagReportSetting) {
        return API3Layer.GetUniqueTagReport(i, uniqueTagReportSetting);
    }

    protected static RFIDResults GetUpdateStatus(int i, UpdateStatus updateStatus) {
        return API3Layer.GetUpdateStatus(i, updateStatus);
    }

    protected static RFIDResults GetWifiScanData(int i, WifiScanData wifiScanData) {
        return API3Layer.GetWifiScanData(i, wifiScanData);
    }

    /**
     * propertyType is a free-form String, so any accepted value is decided by the layer.
     */
    protected static RFIDResults ImportProfileFromReader(int i, String s, String propertyType) {
        return API3Layer.ImportProfileFromReader(i, s, propertyType);
    }

    /**
     * Lowercase import, unlike ImportProfileFromReader; the spelling matches the layer method it
     * calls.
     */
    protected static RFIDResults importProfileFromUri(int type, Context context, String profile) {
        return API3Layer.importProfileFromUri(type, context, profile);
    }

    protected static RFIDResults InitializeAccessSequence(int i) {
        return API3Layer.InitializeAccessSequence(i);
    }

    protected static RFIDResults InitiateLLRPConnectionFromReader(int i, int[] pINT) {
        return API3Layer.InitiateLLRPConnectionFromReader(i, pINT);
    }

    /**
     * The user-app methods return the layer's int rather than RFIDResults, so callers read a raw
     * number.
     */
    protected static int InstallUserApp(int i, String s) {
        return API3Layer.InstallUserApp(i, s);
    }

    /**
     * Returns void, so a failure in the layer can surface only as an exception, never as a result
     * code.
     */
    protected static void LedBlink() {
        API3Layer.LedBlink();
    }

    protected static RFIDResults ListUserApps(int i, UserAppInfo[] userAppInfos) {
        return API3Layer.ListUserApps(i, userAppInfos);
    }

    /**
     * Like Connect, the int[] ip array object reaches the layer, which can write into it.
     */
    protected static RFIDResults Login(int[] ip, LoginInfo loginInfo, READER_TYPE rReaderType) {
        return API3Layer.Login(ip, loginInfo, rReaderType);
    }

    protected static RFIDResults Logout(int i) {
        return API3Layer.Logout(i);
    }

    protected static int NumInstalledApps(int i) {
        return API3Layer.NumInstalledApps(i);
    }

    /**
     * The timeout is passed through unchanged; no default or range is applied here.
     */
    protected static RFIDResults PerformBrandCheck(int i, String filepath, int timeoutMs) {
        return API3Layer.PerformBrandCheck(i, filepath, timeoutMs);

    }

    /**
     * PostFilter, AntennaInfo and TriggerInfo are forwarded as given, including null if the caller
     * passes it.
     */
    protected static RFIDResults PerformInventory(int i, PostFilter pPostFilter, AntennaInfo pAntennaInfo, TriggerInfo pTriggerInfo) {
        return API3Layer.PerformInventory(i, pPostFilter, pAntennaInfo, pTriggerInfo);
    }

    protected static RFIDResults PerformMultiTagLocationing(int i, TagPatternBase[] tagPatternArr, MultiLocateParams multiLocateParams, AntennaInfo antennaInfo) {
        return API3Layer.PerformMultiTagLocationing(i, tagPatternArr, multiLocateParams, antennaInfo);
    }

    protected static RFIDResults PerformNXPEASScan(int i, AntennaInfo pAntennaInfo, TriggerInfo pTriggerInfo) {
        return API3Layer.PerformNXPEASScan(i, pAntennaInfo, pTriggerInfo);
    }

    protected static RFIDResults PerformTagLocationing(int i, String s, String s1, AntennaInfo pAntennaInfo) {
        return API3Layer.PerformTagLocationing(i, s, s1, pAntennaInfo);
    }

    protected static RFIDResults PurgeTags(int i) {
        return API3Layer.PurgeTags(i);
    }

    /**
     * Takes a String path and the first int named type; both go to the layer unchanged.
     */
    protected static RFIDResults Reconnect(int type, String comPortPath) {
        return API3Layer.Reconnect(type, comPortPath);
    }

    /**
     * Returns the layer's int, while its counterpart DeregisterEventNotification also returns int
     * but takes an Integer.
     */
    protected static int RegisterEventNotification(int i, RFID_EVENT_TYPE rfid_event_type, int i1) {
        return API3Layer.RegisterEventNotification(i, rfid_event_type, i1);
    }

    protected static RFIDResults Reset(int i) {
        return API3Layer.Reset(i);
    }

    protected static RFIDResults ResetConfigToFactoryDefaults(int i) {
        return API3Layer.ResetConfigToFactoryDefaults(i);
    }

    protected static RFIDResults Restart(int i) {
        return API3Layer.Restart(i);
    }

    protected static RFIDResults SaveConfig(int i, CONFIG_MODE mode) {
        return API3Layer.SaveConfig(i, mode);
    }

    protected static RFIDResults SaveLlrpConfig(int i) {
        return API3Layer.SaveLlrpConfig(i);
    }

    /**
     * Takes only a boolean and no leading int, unlike SaveLlrpConfig just above.
     */
    protected static RFIDResults SaveLlrpConfigStatus(boolean bSaveLlrpConfigStatus) {
        return API3Layer.SaveLlrpConfigStatus(bSaveLlrpConfigStatus);
    }

    protected static RFIDResults SetAccessOperationWaitTimeout(int i, int i1) {
        return API3Layer.SetAccessOperationWaitTimeout(i, i1);
    }

    protected static RFIDResults SetActiveProfile(int i, String s) {
        return API3Layer.SetActiveProfile(i, s);
    }

    /**
     * Sets the region by two name strings with no leading int.
     */
    protected static RFIDResults SetActiveRegion(String regionName, String subRegionName) {
        return API3Layer.SetActiveRegion(regionName, subRegionName);
    }

    protected static RFIDResults SetAntennaConfig(int i, short i1, Antennas.Config config) {
        return API3Layer.SetAntennaConfig(i, i1, config);
    }

    protected static RFIDResults SetAntennaMode(int i, ANTENNA_MODE antennaMode) {
        return API3Layer.SetAntennaMode(i, antennaMode);
    }

    protected static RFIDResults SetAntennaRfConfig(int i, short i1, Antennas.AntennaRfConfig antennaRfConfig) {
        return API3Layer.SetAntennaRfConfig(i, i1, antennaRfConfig);
    }

    protected static RFIDResults SetAttribute(int i, SetAttribute pSetAttribute) {
        return API3Layer.SetAttribute(i, pSetAttribute);
    }

    protected static int SetAutoStartUserApp(int i, String s, boolean b) {
        return API3Layer.SetAutoStartUserApp(i, s, b);
    }

    /**
     * Takes an enum mode alone, with no leading int.
     */
    protected static RFIDResults SetBluetoothMode(ENUM_BLUETOOTH_MODE bluetoothmode) {
        return API3Layer.SetBluetoothMode(bluetoothmode);
    }

    /**
     * The whole CableLossCompensation array is passed, while GetCableLossCompensation takes a
     * single object.
     */
    protected static RFIDResults SetCableLossCompensation(int i, CableLossCompensation[] cablelossArray) {
        return API3Layer.SetCableLossCompensation(i, cablelossArray);
    }

    /**
     * Forwards to the layer's setChargeTerminalEnable with a lowercase s, so a search of the layer
     * for SetChargeTerminalEnable will not find it.
     */
    protected static RFIDResults SetChargeTerminalEnable(boolean enable) {
        return API3Layer.setChargeTerminalEnable(enable);
    }

    protected static RFIDResults SetDHCPEnable() {
        return API3Layer.SetDHCPEnable();
    }

    protected static RFIDResults SetDPOState(int i, DYNAMIC_POWER_OPTIMIZATION dpo) {
        return API3Layer.SetDPOState(i, dpo);
    }

    /**
     * Seven arguments are passed in order; the two booleans are positional, so swapping antcfg and
     * stopTrig compiles but changes their meaning.
     */
    protected static RFIDResults SetDefaultConfigurations(int i, Antennas.AntennaRfConfig rfconfig, Antennas.SingulationControl singctrl, TagStorageSettings tagstore, boolean antcfg, boolean stopTrig, SetAttribute[] attrList) {
        return API3Layer.SetDefaultConfigurations(i, rfconfig, singctrl, tagstore, antcfg, stopTrig, attrList);
    }

    protected static RFIDResults SetDutyCycle(int i, short short_t) {
        return API3Layer.SetDutyCycle(i, short_t);
    }

    /**
     * The frequency array object reaches the layer as is, so its length and contents are checked
     * only there.
     */
    protected static RFIDResults SetFrequencySetting(int i, boolean checklbt, int[] frequencies) {
        return API3Layer.SetFrequencySetting(i, checklbt, frequencies);
    }

    protected static RFIDResults SetFriendlyName(String s1) {
        return API3Layer.SetFriendlyName(s1);
    }

    protected static RFIDResults SetGPIDebounceTime(int i, int i1, int[] pINT) {
        return API3Layer.SetGPIDebounceTime(i, i1, pINT);
    }

    protected static RFIDResults SetGPOState(int i, int i1, boolean bState) {
        return API3Layer.SetGPOState(i, i1, bState);
    }

    protected static RFIDResults SetKeyLayoutType(int i, ENUM_NEW_KEYLAYOUT_TYPE readerKeyLayoutType, ENUM_NEW_KEYLAYOUT_TYPE ledKeyLayoutType) {
        return API3Layer.SetKeyLayoutType(i, readerKeyLayoutType, ledKeyLayoutType);
    }

    protected static RFIDResults SetLLRPConnectionConfig(int i, LLRPConnectionConfig llrpConnectionConfig) {
        return API3Layer.SetLLRPConnectionConfig(i, llrpConnectionConfig);
    }

    protected static RFIDResults SetLedBlinkEnable(boolean enable) {
        return API3Layer.SetLedBlinkEnable(enable);
    }

    protected static RFIDResults SetLocalTime(int i, SYSTEMTIME systemTime) {
        return API3Layer.SetLocalTime(i, systemTime);
    }

    /**
     * Level is java.util.logging.Level, passed through unchanged.
     */
    protected static RFIDResults SetLogLevel(int i, Level level) {
        return API3Layer.SetLogLevel(i, level);
    }

    protected static RFIDResults SetNtpServer(int i, String szServerName) {
        return API3Layer.SetNtpServer(i, szServerName);
    }

    protected static RFIDResults SetRFMode(int i, short i1, Antennas.RFMode rfMode) {
        return API3Layer.SetRFMode(i, i1, rfMode);
    }

    protected static RFIDResults SetRadioPowerState(int i, RADIO_POWER_STATE rState) {
        return API3Layer.SetRadioPowerState(i, rState);
    }

    protected static RFIDResults SetReaderInfo(int i, ReaderInfo readerInfo) {
        return API3Layer.SetReaderInfo(i, readerInfo);
    }

    protected static RFIDResults SetReaderLog(String s, boolean enable) {
        return API3Layer.SetReaderLog(s, enable);
    }

    protected static RFIDResults SetReaderPowerState(int i, READER_POWER_STATE rState) {
        return API3Layer.SetReaderPowerState(i, rState);
    }

    protected static RFIDResults SetRegulatoryConfig(int i, RegulatoryConfig regulatory) {
        return API3Layer.SetRegulatoryConfig(i, regulatory);
    }

    protected static RFIDResults SetSingulationControl(int i, short i1, Antennas.SingulationControl singulationControl) {
        return API3Layer.SetSingulationControl(i, i1, singulationControl);
    }

    protected static RFIDResults SetStartTriggerSettings(int i, StartTrigger startTrigger) {
        return API3Layer.SetStartTriggerSettings(i, startTrigger);
    }

    protected static RFIDResults SetStaticIP(Network_IPConfig network_ipConfig) {
        return API3Layer.SetStaticIP(network_ipConfig);
    }

    /**
     * The parameter is a StopTrigger despite its name, matching the getter above.
     */
    protected static RFIDResults SetStopTriggerSettings(int i, StopTrigger startTrigger) {
        return API3Layer.SetStopTriggerSettings(i, startTrigger);
    }

    protected static RFIDResults SetTagStorageSettings(int i, TagStorageSettings tagStorageSettings) {
        return API3Layer.SetTagStorageSettings(i, tagStorageSettings);
    }

    protected static RFIDResults SetTimeZone(int i, short i1) {
        return API3Layer.SetTimeZone(i, i1);
    }

    protected static RFIDResults SetTraceLevel(int i, int i1) {
        return API3Layer.SetTraceLevel(i, i1);
    }

    protected static RFIDResults SetTriggerMode(int i, ENUM_TRIGGER_MODE ftm) {
        return API3Layer.SetTriggerMode(i, ftm);
    }

    /**
     * Forwards to the layer, unlike RFID_SetUSBOperationMode at the end of the class.
     */
    protected static RFIDResults SetUSBOperationMode(int type, USBOperationMode USBInfo) {
        return API3Layer.SetUSBOperationMode(type, USBInfo);
    }

    protected static RFIDResults SetUniqueTagReport(int i, boolean t) {
        return API3Layer.SetUniqueTagReport(i, t);
    }

    protected static RFIDResults SetUserFeedback(int i, int i1) {
        return API3Layer.SetUserFeedback(i, i1);
    }

    protected static RFIDResults SetUserLED(int i, LedInfo ledInfo) {
        return API3Layer.SetUserLED(i, ledInfo);
    }

    protected static int StartUserApp(int i, String s) {
        return API3Layer.StartUserApp(i, s);
    }

    /**
     * Stop methods forward immediately; no check here confirms that a matching start call ran
     * first.
     */
    protected static RFIDResults StopAccess(int i) {
        return API3Layer.StopAccess(i);
    }

    protected static RFIDResults StopAccessSequence(int i) {
        return API3Layer.StopAccessSequence(i);
    }


    protected static RFIDResults StopInventory(int i) {
        return API3Layer.StopInventory(i);
    }

    protected static RFIDResults StopNXPEASScan(int i) {
        return API3Layer.StopNXPEASScan(i);
    }

    protected static RFIDResults StopTagLocationing(int i) {
        return API3Layer.StopTagLocationing(i);
    }

    protected static int StopUserApp(int i, String s) {
        return API3Layer.StopUserApp(i, s);
    }

    protected static RFIDResults TurnOffRadioWhenIdle(int i, int i1) {
        return API3Layer.TurnOffRadioWhenIdle(i, i1);
    }

    protected static int UninstallUserApp(int i, String s) {
        return API3Layer.UninstallUserApp(i, s);
    }

    /**
     * Takes two Strings and no leading int, so it acts without the per-call number most methods
     * pass.
     */
    protected static RFIDResults UpdateFirmware(String s, String s1) {
        return API3Layer.UpdateFirmware(s, s1);
    }

    protected static RFIDResults UpdateRadioConfig(int i, String PackageZip_PathName) {
        return API3Layer.UpdateRadioConfig(i, PackageZip_PathName);
    }

    protected static RFIDResults UpdateRadioFirmware(int i, String PackageZip_PathName) {
        return API3Layer.UpdateRadioFirmware(i, PackageZip_PathName);
    }

    protected static RFIDResults UpdateReaderCaps(int i, ReaderCapabilities readerCapabilities) {
        return API3Layer.UpdateReaderCaps(i, readerCapabilities);
    }

    protected static RFIDResults UpdateSoftware(int i, SoftwareUpdateInfo updateInfo) {
        return API3Layer.UpdateSoftware(i, updateInfo);
    }

    /**
     * Overload of the one above that adds an Android Context and a list of Uris. The List reaches
     * the layer as the caller's own instance.
     */
    protected static RFIDResults UpdateSoftware(int i, SoftwareUpdateInfo updateInfo, Context context, List<Uri> uriforUpdatableImages) {
        return API3Layer.UpdateSoftware(i, updateInfo, context, uriforUpdatableImages);
    }

    /**
     * InterruptedException from the layer propagates without being caught, so the caller must
     * handle it.
     */
    protected static int WaitForEventNotification() throws InterruptedException {
        return API3Layer.WaitForEventNotification();
    }

    /**
     * Forwards to the layer's wifi_power, whose name differs from this method's.
     */
    protected static RFIDResults Wifi_poweron(boolean bEnable) {
        return API3Layer.wifi_power(bEnable);
    }

    /**
     * The Wpa methods take an ENUM_WIFI_COMMAND_TYPE first instead of an int. Each one passes a
     * caller-owned list, map or profile to the layer.
     */
    protected static RFIDResults WpaGetCertificates(ENUM_WIFI_COMMAND_TYPE commandType, ArrayList<String> certificateList) {
        return API3Layer.WpaGetCertificates(commandType, certificateList);
    }

    protected static RFIDResults WpaGetListBss(ENUM_WIFI_COMMAND_TYPE commandType, ArrayList<WifiProfile> bssidlist) {
        return API3Layer.WpaGetListBss(commandType, bssidlist);
    }

    protected static RFIDResults WpaGetStatus(ENUM_WIFI_COMMAND_TYPE commandType, HashMap<String, String> bnStatus) {
        return API3Layer.WpaGetStatus(commandType, bnStatus);
    }

    protected static RFIDResults WpaSet(ENUM_WIFI_COMMAND_TYPE commandType, WifiProfile wifiProfile) {
        return API3Layer.WpaSet(commandType, wifiProfile);
    }

    /**
     * Public, yet reachable only within the package. It returns the layer's JSONObject, or throws
     * NullPointerException if no layer is assigned.
     */
    public static JSONObject getMode() {
        return API3Layer.getMode();
    }

    protected static RFIDResults getwifi_config(String format) {
        return API3Layer.getwifi_config(format);
    }

    /**
     * Returns nothing, so the caller gets no status back from the layer.
     */
    public static void setInventoryModeSettings(String buildnumber, int profileNumber) {
        API3Layer.setInventoryModeSettings(buildnumber, profileNumber);
    }

    /**
     * Void like the setter above, passing the enum straight to the layer.
     */
    public static void setOperatingMode(ENUM_OPERATING_MODE operatingmode) {
        API3Layer.setOperatingMode(operatingmode);
    }

    /**
     * Three arguments are forwarded in order, with no status returned.
     */
    public static void setportalModeSettings(int ReaderId, String szTag, int Antenna) {
        API3Layer.setportalModeSettings(ReaderId, szTag, Antenna);
    }

    /**
     * Returns 0 for any arguments and never reads API3Layer, unlike SetUSBOperationMode, which
     * reaches the layer.
     */
    protected static int RFID_SetUSBOperationMode(int i, USB_OPERATION_INFO usbOperationInfo) {
        return 0;
    }
}
