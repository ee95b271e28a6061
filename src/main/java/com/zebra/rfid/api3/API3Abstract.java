/*
 * Declares the reader operations of the API layer as one abstract base: connection and login,
 * inventory, tag access and Gen2v2 crypto, locating, pre-filters, antenna and RF settings,
 * triggers, GPI and GPO, profiles, regions, network and Wi-Fi, firmware, user apps and events.
 * Most members take the connection as an int first and answer an RFIDResults code, while several
 * pre-filter, user-app and event calls answer an int instead. Results can come back through the
 * arguments, since callers pass in objects, arrays or lists that the implementation can fill. A
 * subclass has to implement each abstract member and may override the concrete ones, whose bodies
 * only return fixed defaults.
 */
package com.zebra.rfid.api3;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;

import org.json.JSONObject;

/**
 * Base of the API layer that API3Wrapper forwards to. Calls a platform layer does not override answer
 * RFID_READER_FUNCTION_UNSUPPORTED.
 */
abstract class API3Abstract {
    /**
     * Concrete default: unless a subclass overrides it, the handle, timeout, flags and
     * secure-connection data are ignored and the unsupported code comes back, so a caller has to
     * check the result before treating the connection as accepted.
     */
    protected RFIDResults AcceptConnection(int handle, long timeoutMS, int accessFlags, SecureConnectionInfo secureConnectionInfo) { return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED; }
    /**
     * Reports through RFIDResults, whereas both AddPreFilter overloads below answer a plain int.
     */
    abstract protected RFIDResults AddOperationToAccessSequence(int handle, TagAccess.Sequence.Operation op);
    /**
     * This overload takes a whole PRE_FILTER array together with a SingulationControl. The next
     * one takes a single filter for one antenna plus an int[] filterId that the implementation can
     * write an id into, which is the int DeletePreFilter later takes.
     */
    abstract protected int AddPreFilter(int handle, PRE_FILTER[] arr, Antennas.SingulationControl singulationControl);
    abstract protected int AddPreFilter(int handle, short antennaID, PRE_FILTER preFilter, int[] filterId);
    /**
     * Answers a tag handle as an int rather than an RFIDResults; DeallocateTag takes such a handle
     * back as tagHandle.
     */
    abstract protected int AllocateTag(int handle);
    /**
     * The broadest signature in the class: memory bank as a String, access parameters, filter,
     * antennas, trigger, both a TagData and a TAG_DATA, a timeout in milliseconds, and three
     * booleans (isReadOperation, waitForOpCompletion and writeSequence) that an implementation has
     * to branch on.
     */
    abstract protected RFIDResults C1G2AccessOperation(int handle, String memBank, AccessOperationParams accessParams, AccessFilter accessFilter, AntennaInfo antInfo, TriggerInfo tri, TagData tagData, TAG_DATA tagInfo, int timeoutMS, boolean isReadOperation, boolean waitForOpCompletion, boolean writeSequence);
    abstract protected RFIDResults C1G2SpecificFieldWriteAccessOperation(int handle, String memBank, TagAccess.WriteSpecificFieldAccessParams WriteSpecificFieldAccessParams, WRITE_FIELD_CODE WriteFieldCode, AntennaInfo antInfo);
    /**
     * The handle arrives as an int[] because Java passes the array by reference, so an
     * implementation can store the new connection handle in it; later calls take that handle as a
     * plain int. Login receives its handle the same way.
     */
    abstract protected RFIDResults Connect(int[] handle, String host, int port, int operationTimeout, SecureConnectionInfo sciData, String readerType,String userName, String readerName);
    abstract protected RFIDResults DeallocateTag(int handle, int tagHandle);
    abstract protected RFIDResults DeinitializeAccessSequence(int handle);
    abstract protected RFIDResults DeleteAllPreFilters(int handle);
    abstract protected RFIDResults DeleteOperationFromAccessSequence(int handle, int index);
    abstract protected int DeletePreFilter(int handle, short antennaID, int filterId);
    abstract protected RFIDResults DeleteProfile(int handle, String profileName);
    /**
     * Deregistration takes the callback as an Integer, which can be null, while
     * RegisterEventNotification takes a primitive int; both answer an int rather than an
     * RFIDResults.
     */
    abstract protected int DeregisterEventNotification(int handle, RFID_EVENT_TYPE eventType, Integer callback);
    abstract protected RFIDResults Disconnect(int handle);
    abstract protected RFIDResults EnableGPIPort(int handle, int portNo, boolean enableFlag);
    abstract protected RFIDResults EnableReadPoint(int handle, short antennaID, READPOINT_STATUS newStatus);
    abstract protected RFIDResults ExportProfileToReader(int handle, String srcPath, String profileName, boolean isProtected);
    /**
     * Variant for Android content, where a Uri and a Context replace the file path, as in
     * importProfileFromUri and the UpdateSoftware overload with fileUris.
     */
    abstract protected RFIDResults ExportProfileToReaderUri(int handle, Uri destUri, Context context, String profileName, boolean isProfileEncrypted);
    /**
     * The four Gen2v2 members share one parameter list (Gen2v2Params, filter, TagData and
     * antennas), so only the method chosen tells an implementation which operation to run.
     */
    abstract protected RFIDResults G2V2AuthenticateOperation(int handle, Gen2v2Params gen2v2Params, AccessFilter accessFilter, TagData tagData, AntennaInfo antInfo);
    abstract protected RFIDResults G2V2CryptoOperation(int handle, Gen2v2Params gen2v2Params, AccessFilter accessFilter, TagData tagData, AntennaInfo antInfo);
    abstract protected RFIDResults G2V2ReadBufferOperation(int handle, Gen2v2Params gen2v2Params, AccessFilter accessFilter, TagData tagData, AntennaInfo antInfo);
    abstract protected RFIDResults G2V2UntraceableOperation(int handle, Gen2v2Params gen2v2Params, AccessFilter accessFilter, TagData tagData, AntennaInfo antInfo);
    abstract protected RFIDResults GetActiveRegionStandardInfo(int handle, CommunicationStandardInfo commStdInfo);
    /**
     * The antenna getters and setters take the antenna id as a short together with a settings
     * object, matching what Antennas passes after narrowing its int id.
     */
    abstract protected RFIDResults GetAntennaConfig(int handle, short antennaID, Antennas.Config antennaConfig);
    abstract protected RFIDResults GetAntennaMode(int handle, int[] antModeGet);
    /**
     * Antennas.getAntennaRfConfig calls the API3Wrapper method of this name with a fresh
     * AntennaRfConfig and returns that same object, so whatever fills it along that path is what
     * the caller reads.
     */
    abstract protected RFIDResults GetAntennaRfConfig(int handle, short antennaID, Antennas.AntennaRfConfig antennaRfConfig);
    /**
     * Names its first argument nSessionId rather than handle, as do the cable-loss, regulatory,
     * attribute, log-level and trace-level calls and setportalModeSettings.
     */
    abstract protected RFIDResults GetAttribute(int nSessionId, int tagId, AttributeInfo mAttribValue);
    abstract protected RFIDResults GetBatchedTags(int handle);
    abstract protected RFIDResults GetBatteryHealth(int handle, Integer[] batteryHealth);
    /**
     * Takes no handle, like the cradle, DHCP, DLL version, friendly-name, network, reader-log,
     * Wi-Fi, Bluetooth, LED blink, firmware and mode calls, so the signature names no connection
     * to act on.
     */
    abstract protected RFIDResults GetBatteryStats(BatteryStatistics stats);
    abstract protected RFIDResults GetCableLossCompensation(int nSessionId, CableLossCompensation cableLossCompensation);
    abstract protected RFIDResults GetCradleStatus(String param);
    abstract protected int GetCurrentUserAppRunStatus(int handle, String user_app_name, RUN_STATUS Status);
    abstract protected RFIDResults GetDPOState(int handle, DYNAMIC_POWER_OPTIMIZATION[] dynamicPowerOptimization);
    /**
     * One of three overloads: this one fills a DeviceStatus and takes no handle, while the next
     * two take a handle plus flags for temperature, battery and power, and the last of them adds
     * GPI.
     */
    abstract protected RFIDResults GetDeviceStatus(DeviceStatus mDevStatusPointer);
    abstract protected RFIDResults GetDeviceStatus(int handle, boolean getTemperature, boolean getBattery, boolean getPower);
    abstract protected RFIDResults GetDeviceStatus(int handle, boolean getTemperature, boolean getBattery, boolean getPower, boolean getGpi);
    abstract protected RFIDResults GetDeviceVersionInfo(int handle, HashMap<String, String> versionInfo);
    abstract protected RFIDResults GetDhcpStatus(DhcpStatus dhcpStatus);
    abstract protected RFIDResults GetDllVersionInfo(VERSION_INFO dllVersion);
    /**
     * Concrete default, like the radio idle-timeout, radio power, USB mode, LLRP connect and
     * disconnect, user-app listing, NXP EAS, duty-cycle, antenna-mode, radio update and NTP
     * members: each returns the unsupported code without reading its arguments.
     */
    protected RFIDResults GetDutyCycle(int handle, short[] antennaDepolyedFlag) { return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED; }
    /**
     * Maps a result code to a String and takes no handle.
     */
    abstract protected String GetErrorDescription(RFIDResults error);
    /**
     * The event data comes in as a plain Object, so an implementation has to cast it to the type
     * it expects for eventType.
     */
    abstract protected RFIDResults GetEventData(int handle, RFID_EVENT_TYPE eventType, Object data);
    abstract protected RFIDResults GetFriendlyName(String[] flage);
    /**
     * The debounce getter takes parallel portList and timeList arrays, while SetGPIDebounceTime
     * sets one port from an int[] of microseconds.
     */
    abstract protected RFIDResults GetGPIDebounceTime(int handle, int[] portList, int[] timeList);
    /**
     * The boolean[] and GPI_PORT_STATE[] parameters let an implementation hand back both whether
     * the port is enabled and its current state.
     */
    abstract protected RFIDResults GetGPIState(int handle, int portNo, boolean[] enableFlag, GPI_PORT_STATE[] currentState);
    abstract protected RFIDResults GetGPOState(int handle, int portNo, boolean[] currentState);
    abstract protected RFIDResults GetHealthStatus(int handle, SERVICE_ID serviceId, HEALTH_STATUS[] healthStatus, int[] statusInfo);
    abstract protected RFIDResults GetLLRPConnectionConfig(int handle, LLRPConnectionConfig llrpConfig);
    /**
     * rssi and phase are int arrays that the implementation can write the last access's values
     * into.
     */
    abstract protected RFIDResults GetLastAccessResult(int handle, int[] rssi, int[] phase);
    abstract protected RFIDResults GetLastErrorInfo(int handle, ERROR_INFO errorInfo);
    abstract protected RFIDResults GetLocalTime(int handle, SYSTEMTIME localTime);
    abstract protected RFIDResults GetNetworkStatus(Network_IPConfig Status);
    abstract protected RFIDResults GetPhysicalAntennaProperties(int handle, short antennaID, boolean[] isConnected, int[] antennaGain);
    abstract protected RFIDResults GetProfileList(int handle, String[] currentProfile, int[] profileList);
    abstract protected RFIDResults GetRFMode(int handle, short antennaID, Antennas.RFMode rfMode);
    protected RFIDResults GetRadioIdleTimeout(int handle, int[] iIdleTimoutInMins) { return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED; }
    protected RFIDResults GetRadioPowerState(int handle, RADIO_POWER_STATE[] radioPowerState) { return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED; }
    abstract protected RFIDResults GetReadPointStatus(int handle, short antennaID, READPOINT_STATUS[] readPointStatus);
    /**
     * There are three ways to take read tags: into one caller-supplied TagData, as a returned
     * TagData[], or into a caller's readTags array with an int result. All three share timeoutMS
     * and waitForeverIfTimeoutZero.
     */
    abstract protected RFIDResults GetReadTag(int handle, TagData readTag, int timeoutMS, boolean waitForeverIfTimeoutZero);
    abstract protected TagData[] GetReadTags(int handle, TAG_DATA[] tagInfo, int timeoutMS, boolean waitForeverIfTimeoutZero);
    abstract protected int GetReadTags(int handle, TAG_DATA[] tagInfo, int timeoutMS, boolean waitForeverIfTimeoutZero, TagData[] readTags);
    abstract protected RFIDResults GetReaderCaps(int handle, ReaderCapabilities readerCaps);
    abstract protected RFIDResults GetReaderInfo(int handle, ReaderInfo readerInfo);
    abstract protected RFIDResults GetReaderLog(String readerName, boolean isLogEnabled);
    abstract protected RFIDResults GetReaderPowerState(int handle, READER_POWER_STATE[] powerState);
    abstract protected RFIDResults GetReaderStats(int handle, short antennaID, ReaderStatistics readerStats);
    abstract protected RFIDResults GetRegionInfo(int handle, RegionInfo regionInfo);
    /**
     * Lists come back through caller-supplied ArrayLists, here and in GetSupportedRegionList, the
     * NTP and Wi-Fi calls, and getPreFilterList.
     */
    abstract protected RFIDResults GetRegionStandardList(int handle, String regionName, ArrayList<CommunicationStandardInfo> standardList);
    abstract protected RFIDResults GetRegulatoryConfig(int nSessionId, RegulatoryConfig RegulatoryConfig);
    abstract protected RFIDResults GetSingulationControl(int handle, short antennaID, Antennas.SingulationControl singulationControl);
    abstract protected RFIDResults GetStartTriggerSettings(int handle, StartTrigger startTrigger);
    abstract protected RFIDResults GetStopTriggerSettings(int handle, StopTrigger stopTrigger);
    abstract protected RFIDResults GetSupportedRegionList(int handle, ArrayList<String> supportedRegionsList);
    abstract protected RFIDResults GetSystemInfo(int handle, SystemInfo SystemInfo);
    abstract protected RFIDResults GetTagStorageSettings(int handle, TagStorageSettings tagStorageSettings);
    /**
     * Like GetProfileList, pairs a String[] for the current entry with an int[] for the list.
     */
    abstract protected RFIDResults GetTimeZoneList(int handle, String[] readerTimezone,int[] timezoneList);
    abstract protected RFIDResults GetTriggerStatus();
    protected RFIDResults GetUSBOperationMode(int handle, USBOperationMode opMode) { return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED; }
    abstract protected RFIDResults GetUniqueTagReport(int handle, UNIQUE_TAG_REPORT_SETTING[] uniqueTagStatus);
    abstract protected RFIDResults GetUpdateStatus(int handle, UpdateStatus updateStatus);
    abstract protected RFIDResults GetWifiScanData(int handle, WifiScanData wifiScanData);
    abstract protected RFIDResults ImportProfileFromReader(int handle, String destPath, String profileName);
    abstract protected RFIDResults InitializeAccessSequence(int handle);
    protected RFIDResults InitiateLLRPConnectionFromReader(int handle, int[] timeoutInSecs) { return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED; }
    /**
     * The user-app members (install, start, stop, uninstall, autostart and run status) answer an
     * int; ListUserApps is concrete, and NumInstalledApps defaults to 0.
     */
    abstract protected int InstallUserApp(int handle, String fileURI);
    /**
     * Takes nothing and returns nothing, so an implementation cannot report a failure through the
     * result.
     */
    abstract protected void LedBlink();
    protected RFIDResults ListUserApps(int handle, UserAppInfo[] userAppInfos) { return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED; }
    abstract protected RFIDResults Login(int[] handle, LoginInfo loginData, READER_TYPE readerType);
    abstract protected RFIDResults Logout(int handle);
    /**
     * Concrete default that reports zero installed apps for any handle unless a subclass overrides
     * it.
     */
    protected int NumInstalledApps(int handle) { return 0; }
    abstract protected RFIDResults PerformBrandCheck(int handle, String brandName, int nLimit);
    abstract protected RFIDResults PerformInventory(int handle, PostFilter tagFilter, AntennaInfo antennaInfo, TriggerInfo tri);
    /**
     * Multi-tag locating takes an array of TagPatternBase with MultiLocateParams, whereas
     * PerformTagLocationing takes a memory bank and one pattern String.
     */
    abstract protected RFIDResults PerformMultiTagLocationing(int handle, TagPatternBase[] tagPatternInputs, MultiLocateParams loc_params, AntennaInfo antInfo);
    protected RFIDResults PerformNXPEASScan(int handle, AntennaInfo antennaInfo, TriggerInfo triggerInfo) { return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED; }
    abstract protected RFIDResults PerformTagLocationing(int handle, String memBank, String tagPatternInput, AntennaInfo antInfo);
    abstract protected RFIDResults PurgeTags(int handle);
    abstract protected RFIDResults Reconnect(int handle, String readerName);
    abstract protected int RegisterEventNotification(int handle, RFID_EVENT_TYPE eventType, int callback);
    abstract protected RFIDResults Reset(int handle);
    abstract protected RFIDResults ResetConfigToFactoryDefaults(int handle);
    abstract protected RFIDResults Restart(int handle);
    abstract protected RFIDResults SaveConfig(int handle, CONFIG_MODE configMode);
    abstract protected RFIDResults SaveLlrpConfig(int handle);
    abstract protected RFIDResults SaveLlrpConfigStatus(boolean enable);
    abstract protected RFIDResults SetAccessOperationWaitTimeout(int handle, int timeoutMS);
    abstract protected RFIDResults SetActiveProfile(int handle, String newProfile);
    abstract protected RFIDResults SetActiveRegion(String friendlyName, String regionCode);
    abstract protected RFIDResults SetAntennaConfig(int handle, short antennaID, Antennas.Config antennaConfig);
    protected RFIDResults SetAntennaMode(int handle, ANTENNA_MODE antModeSet) { return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED; }
    abstract protected RFIDResults SetAntennaRfConfig(int handle, short antennaID, Antennas.AntennaRfConfig antennaRfConfig);
    abstract protected RFIDResults SetAttribute(int nSessionId, SetAttribute attributeData);
    abstract protected int SetAutoStartUserApp(int handle, String user_app_name, boolean enable);
    abstract protected RFIDResults SetBluetoothMode(ENUM_BLUETOOTH_MODE bluetooth_mode);
    abstract protected RFIDResults SetCableLossCompensation(int nSessionId, CableLossCompensation[] cableLossCompensation);
    abstract protected RFIDResults SetDHCPEnable();
    abstract protected RFIDResults SetDPOState(int handle, DYNAMIC_POWER_OPTIMIZATION dynamicPowerOptimization);
    /**
     * Applies, in one call, an antenna RF config, a singulation control, tag storage settings, two
     * flags and an array of SetAttribute entries.
     */
    abstract protected RFIDResults SetDefaultConfigurations(int handle, Antennas.AntennaRfConfig tempArrAntRfCfg, Antennas.SingulationControl tempArrSingulationCntrl, TagStorageSettings tempTagStorageConfig, boolean bWorldSwitchEnable, boolean bTagRepotOnDiffPower, SetAttribute[] arrSetAttribute);
    protected RFIDResults SetDutyCycle(int handle, short opModePeriod) { return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED; }
    abstract protected RFIDResults SetFrequencySetting(int handle, boolean toAddFrequency, int[] FrequencyToAdjust);
    abstract protected RFIDResults SetFriendlyName(String param);
    abstract protected RFIDResults SetGPIDebounceTime(int handle, int portNo, int[] timeInMicroSeconds);
    abstract protected RFIDResults SetGPOState(int handle, int portNo, boolean enableFlag);
    abstract protected RFIDResults SetKeyLayoutType(int handle, ENUM_NEW_KEYLAYOUT_TYPE laptopType, ENUM_NEW_KEYLAYOUT_TYPE pistolType);
    abstract protected RFIDResults SetLLRPConnectionConfig(int handle, LLRPConnectionConfig llrpConfig);
    abstract protected RFIDResults SetLedBlinkEnable(boolean enableFlag);
    abstract protected RFIDResults SetLocalTime(int handle, SYSTEMTIME localTime);
    abstract protected RFIDResults SetLogLevel(int nSessionId, Level Loglevel);
    abstract protected RFIDResults SetRFMode(int handle, short antennaID, Antennas.RFMode rfMode);
    protected RFIDResults SetRadioPowerState(int handle, RADIO_POWER_STATE radioPowerState) { return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED; }
    abstract protected RFIDResults SetReaderInfo(int handle, ReaderInfo readerInfo);
    abstract protected RFIDResults SetReaderLog(String readerName, boolean isLogEnabled);
    abstract protected RFIDResults SetReaderPowerState(int handle, READER_POWER_STATE newPowerState);
    abstract protected RFIDResults SetRegulatoryConfig(int nSessionId, RegulatoryConfig RegulatoryConfig);
    /**
     * Antennas.setSingulationControl passes the caller's own object through API3Wrapper, and
     * Antennas itself makes no copy.
     */
    abstract protected RFIDResults SetSingulationControl(int handle, short antennaID, Antennas.SingulationControl singulationControl);
    abstract protected RFIDResults SetStartTriggerSettings(int handle, StartTrigger startTrigger);
    abstract protected RFIDResults SetStaticIP(Network_IPConfig Staticip);
    abstract protected RFIDResults SetStopTriggerSettings(int handle, StopTrigger stopTrigger);
    abstract protected RFIDResults SetTagStorageSettings(int handle, TagStorageSettings tagStorageSettings);
    abstract protected RFIDResults SetTimeZone(int handle, short shjTimeZoneOffsetMins);
    abstract protected RFIDResults SetTraceLevel(int nSessionId, int traceLevel);
    abstract protected RFIDResults SetTriggerMode(int handle, ENUM_TRIGGER_MODE triggerMode);
    protected RFIDResults SetUSBOperationMode(int handle, USBOperationMode opMode) { return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED; }
    abstract protected RFIDResults SetUniqueTagReport(int handle, boolean enable);
    /**
     * One of only two public members, the other being getwifi_config; every other member is
     * protected.
     */
    abstract public RFIDResults SetUserFeedback(int handle, int duration);
    abstract protected RFIDResults SetUserLED(int handle, LedInfo ledInfo);
    abstract protected int StartUserApp(int handle, String user_app_name);
    abstract protected RFIDResults StopAccess(int handle);
    abstract protected RFIDResults StopAccessSequence(int handle);
    abstract protected RFIDResults StopInventory(int handle);
    protected RFIDResults StopNXPEASScan(int handle) { return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED; }
    abstract protected RFIDResults StopTagLocationing(int handle);
    abstract protected int StopUserApp(int handle, String user_app_name);
    protected RFIDResults TurnOffRadioWhenIdle(int handle, int idleTimeInMins) { return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED; }
    abstract protected int UninstallUserApp(int handle, String user_app_name);
    abstract protected RFIDResults UpdateFirmware(String strFilePath, String strFileName);
    protected RFIDResults UpdateRadioConfig(int handle, String filePath) { return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED; }
    protected RFIDResults UpdateRadioFirmware(int handle, String filePath) { return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED; }
    abstract protected RFIDResults UpdateReaderCaps(int handle, ReaderCapabilities readerCaps);
    abstract protected RFIDResults UpdateSoftware(int handle, SoftwareUpdateInfo softwareInfo);
    abstract protected RFIDResults UpdateSoftware(int handle, SoftwareUpdateInfo softwareInfo, Context context, List<Uri> fileUris);
    /**
     * The only member that declares a checked exception, so an implementation may block here and
     * leave with InterruptedException; it answers an int, not an RFIDResults.
     */
    abstract protected int WaitForEventNotification() throws InterruptedException;
    abstract protected RFIDResults WpaGetCertificates(ENUM_WIFI_COMMAND_TYPE wifi_command_type, ArrayList<String> value);
    abstract protected RFIDResults WpaGetListBss(ENUM_WIFI_COMMAND_TYPE wifi_command_type, ArrayList<WifiProfile> listNetwork);
    abstract protected RFIDResults WpaGetStatus(ENUM_WIFI_COMMAND_TYPE wifi_command_type, HashMap<String, String> responsebody);
    abstract protected RFIDResults WpaSet(ENUM_WIFI_COMMAND_TYPE wifi_command_type, WifiProfile wifiProfile);
    /**
     * Answers a JSONObject instead of a result code.
     */
    abstract protected JSONObject getMode();
    /**
     * Takes a raw ArrayList, so the element type it is filled with is not checked at compile time.
     */
    abstract protected RFIDResults getPreFilterList(ArrayList prefilter);
    abstract public RFIDResults getwifi_config(String s);
    abstract protected RFIDResults importProfileFromUri(int handle, Context context, String profileName);
    abstract protected RFIDResults setChargeTerminalEnable(boolean flag);
    /**
     * The three mode setters return void, so problems cannot come back as a result code.
     */
    abstract protected void setInventoryModeSettings(String Mode, int TagCount);
    abstract protected void setOperatingMode(ENUM_OPERATING_MODE operatingMode);
    abstract protected void setportalModeSettings(int nSessionId, String Mode, int TagCount);
    abstract protected RFIDResults wifi_power(boolean val);
    /**
     * The LLRP disconnect and NTP calls have concrete defaults, so subclasses need not implement
     * them.
     */
    protected RFIDResults DisconnectLLRPConnectionFromReader(int handle) { return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED; }
    protected RFIDResults GetNtpServer(int handle, ArrayList<String> ntpServers) { return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED; }
    protected RFIDResults SetNtpServer(int handle, String serverName) { return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED; }
}
