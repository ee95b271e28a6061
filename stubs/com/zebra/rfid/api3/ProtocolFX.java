// Stand-in for the LLRP protocol of FX network readers, which can't be had here:
// every call answers that the connection can't be opened.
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
 * Answers every reader request with RFID_COMM_OPEN_ERROR: as the enum where the method returns
 * RFIDResults, and as its numeric value where it returns int. Methods that return an object give
 * null, and void methods do nothing. Nothing is ever sent to a network reader or read back from
 * one, so no state builds up between calls and the order of calls makes no difference. The SDK's
 * FX protocol, by contrast, holds an LLRP session with the reader.
 */
class ProtocolFX extends ProtocolAbstract {
    public static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("ProtocolFX");


    @Override
    protected RFIDResults AddOperationToAccessSequence(int readerHandle,TagAccess.Sequence.Operation operation) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public int AddPreFilter(int antenna, PRE_FILTER[] preFilters, Antennas.SingulationControl singulationControl) { return RFIDResults.RFID_COMM_OPEN_ERROR.getValue(); }
    @Override
    public int AddPreFilter(int readerHandle, short filterType, PRE_FILTER preFilter, int[] preFilterIndex) { return RFIDResults.RFID_COMM_OPEN_ERROR.getValue(); }
    @Override
    protected int AllocateTag(int readerHandle) { return RFIDResults.RFID_COMM_OPEN_ERROR.getValue(); }
    @Override
    protected RFIDResults C1G2AccessOperation(int readerPortNumber, String accessPassword, AccessOperationParams accessParams, AccessFilter accessFilter,AntennaInfo antennaInfo,TriggerInfo triggerInfo,TagData tagData,TAG_DATA tagDataStruct, int timeout, boolean isbatchmoderead, boolean isTimeout, boolean filterOnlyAntennaNUmberMatch) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults C1G2SpecificFieldWriteAccessOperation(int readerHandle, String accessPassword, TagAccess.WriteSpecificFieldAccessParams writeParams, WRITE_FIELD_CODE fieldCode, AntennaInfo antennaInfo) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    /**
     * Both Connect overloads fail whatever address, host or port they are given, so a caller never
     * gets a connected reader. Every later call on this protocol also fails, so code that goes on
     * after a failed connect meets the same error again.
     */
    @Override
    public RFIDResults Connect(String btAddress, int iPort) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults Connect(String hostName, int port, String connectionOptions) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    /**
     * Incoming transport data is dropped. The SDK's protocol would parse it into responses and
     * events, so a caller waiting for such a reply gets none from this stub.
     */
    @Override
    public void DataFromTransport(String data) { }
    @Override
    protected RFIDResults DeallocateTag(int readerHandle, int tagHandle) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults DeinitializeAccessSequence(int readerHandle) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults DeleteAllPreFilters(int readerHandle) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults DeleteOperationFromAccessSequence(int readerHandle,int operationIndex) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public int DeletePreFilter(int readerID, short targetOffset, int filterId) { return RFIDResults.RFID_COMM_OPEN_ERROR.getValue(); }
    @Override
    public RFIDResults DeleteProfile(int readerID, String identifier) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected int DeregisterEventNotification(int readerID, RFID_EVENT_TYPE eventType) { return RFIDResults.RFID_COMM_OPEN_ERROR.getValue(); }
    /**
     * Disconnect has nothing to close and does nothing. Calling it without a connection, or more
     * than once, is harmless here.
     */
    @Override
    public void Disconnect() { }
    @Override
    public RFIDResults EnableGPIPort(int readerID, int port, boolean enable) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults EnableReadPoint(int readerID, short antennaId, READPOINT_STATUS enable) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults ExportProfileToReader(int readerID, String identifier, String profile, boolean isLoadProfileFromReader) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults ExportProfileToReaderUri(int readerID, Uri uri, Context context, String identifier, boolean isLoadProfileFromReader) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults G2V2AuthenticateOperation(int readerID, Gen2v2Params gen2v2Params, AccessFilter filter, TagData AuthenticateData,AntennaInfo antennaInfo) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults G2V2CryptoOperation(int readerID, Gen2v2Params gen2v2Params, AccessFilter filter, TagData cryptoData, AntennaInfo antennaInfo) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults G2V2ReadBufferOperation(int readerID, Gen2v2Params gen2v2Params, AccessFilter filter, TagData readBufferData, AntennaInfo antennaInfo) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults G2V2UntraceableOperation(int readerID, Gen2v2Params gen2v2Params, AccessFilter filter, TagData untraceableData, AntennaInfo antennaInfo) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults GetActiveRegionStandardInfo(int readerID, CommunicationStandardInfo regionInfo) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetAntennaConfig(int readerID, short antenna, Antennas.Config config, Antennas.AntennaRfConfig rfConfig, Antennas.RFMode rfMode) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults GetAntennaMode(int readerID, int[] antennaMode) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetAttribute(int readerID, int attributeID, AttributeInfo attributeInfo) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetBatchedTags(int readerId) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    /**
     * Output arrays and objects passed in, as here and in methods such as GetFriendlyName or
     * GetReaderCaps, are never filled. After the error, a caller reads back only the values it put
     * in itself.
     */
    @Override
    public RFIDResults GetBatteryHealth(int readerID, Integer[] batteryHealth) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults GetBatteryStats(BatteryStatistics batteryStats) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults GetCableLossCompensation(int antennaID, CableLossCompensation cableLoss) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetCradleStatus(String status) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected int GetCurrentUserAppRunStatus(int i, String s, RUN_STATUS run_status) { return RFIDResults.RFID_COMM_OPEN_ERROR.getValue(); }
    @Override
    public RFIDResults GetDPOState(int antennaID, DYNAMIC_POWER_OPTIMIZATION[] power) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults GetDeviceStatus(DeviceStatus devStatus) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults GetDeviceStatus(int Option, boolean getBattery, boolean getPower, boolean getTemperature) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults GetDeviceStatus(int Api, boolean getRFDSSRFIDStatus, boolean getCradleStatus, boolean getRFDSSBatteryStatus, boolean readerTemp) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetDeviceVersionInfo(int Option, HashMap<String, String> info) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetDhcpStatus(DhcpStatus dhcpstatus) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetDllVersionInfo(VERSION_INFO version_info) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    /**
     * Gives null instead of a description of the result. A caller that logs or shows the text must
     * allow for null.
     */
    @Override
    public String GetErrorDescription(RFIDResults response) { return null; }
    @Override
    protected RFIDResults GetEventData(int type, RFID_EVENT_TYPE eventType, Object eventData) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetFriendlyName(String[] FriendlyName) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults GetGPIDebounceTime(final int aPort, final int[] times, final int[] units) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetGPIState(int i, int i1, boolean[] booleans, GPI_PORT_STATE[] gpi_port_states) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetGPOState(int i, int i1, boolean[] booleans) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults GetHealthStatus(final int antennaID, final SERVICE_ID id, final HEALTH_STATUS[] healthStatus, final int[] errorCodes) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults GetLLRPConnectionConfig(final int antennaId, final LLRPConnectionConfig config) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults GetLastAccessResult(final int i, int[] opSpecId, int[] access) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetLastErrorInfo(int i, ERROR_INFO errorInfo) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetLocalTime(int i, SYSTEMTIME systemtime) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetNetworkStatus(Network_IPConfig network_IPConfig) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults GetNtpServer(int i, ArrayList<String> arrayList) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetPhysicalAntennaProperties(int i, short s, boolean[] booleans, int[] ints) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetProfileList(int i, String[] strings, int[] ints) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults GetReadPointStatus(int i, short s, READPOINT_STATUS[] readpoint_statuses) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetReadTag(int i, TagData tagData, int i1, boolean async) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    /**
     * Gives null rather than an array of tags, so a caller that loops over the result must check
     * for null first.
     */
    @Override
    protected TagData[] GetReadTags(int timeout, TAG_DATA[] tagData, int availableRead,boolean isAlienMask) { return null; }
    @Override
    public int GetReadTags(int i, TAG_DATA[] tag_data, int i1, boolean bIsAsync, TagData[] tagData) { return RFIDResults.RFID_COMM_OPEN_ERROR.getValue(); }
    @Override
    protected RFIDResults GetReaderCaps(int i, ReaderCapabilities readerCapabilities) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetReaderInfo(int i, ReaderInfo readerinfo) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetReaderLog(String s, boolean selectlog) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetReaderPowerState(int i, READER_POWER_STATE[] powerState) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults GetReaderStats(int i, short s, ReaderStatistics readerStatistics) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetRegionInfo(int i, RegionInfo regionInfo) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults GetRegionStandardList(int i, String s, ArrayList<CommunicationStandardInfo> arrayList) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetRegulatoryConfig(int i, RegulatoryConfig regulatoryConfig) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetSingulationControl(int i, short s, Antennas.SingulationControl singulationControl) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetStartTriggerSettings(int i, StartTrigger startTrigger) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults GetStatus(String s, Object command) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetStopTriggerSettings(int readerID, StopTrigger stopTrigger) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults GetSupportedRegionList(int readerID, ArrayList<String> regionList) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults GetSystemInfo(int readerID, SystemInfo systemInfo) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetTagStorageSettings(TagStorageSettings tagStorageSettings) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetTimeZoneList(int readerID, String[] timezoneArray, int[] countryCodeArray) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetTriggerStatus() { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetUniqueTagReport(int readerID, UNIQUE_TAG_REPORT_SETTING[] enable) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults GetUpdateStatus(int readerID, UpdateStatus updateStatus) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults GetWifiScanData(int readerID, WifiScanData wifiScanData) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults ImportProfileFromReader(int readerID, String uri_scheme, String profileName) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults InitializeAccessSequence(int readerID) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected int InstallUserApp(int readerID, String imageFileName) { return RFIDResults.RFID_COMM_OPEN_ERROR.getValue(); }
    @Override
    public RFIDResults Login(int[] readerIDs, LoginInfo loginInfo, READER_TYPE readerType) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults Logout(int readerID) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    /**
     * Transport notifications are ignored, so no event listener is ever called from this protocol.
     */
    @Override
    public void NotificationsFromTransport(String eventType, String topic) { }
    @Override
    protected Object ParseData(String xmlData) { return null; }
    @Override
    protected RFIDResults PerformBrandCheck(int readerID,String brandId,int epc_length) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults PerformInventory(int readerID, PostFilter postFilter, AntennaInfo antennaInfo, TriggerInfo triggerInfo) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults PerformMultiTagLocationing(int readerID, TagPatternBase[] tagPatterns, MultiLocateParams multiLocateParams, AntennaInfo antennaInfo) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults PerformTagLocationing(int readerID, String strTagID, String maskBitPos, AntennaInfo antennaInfo) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults PurgeTags(int readerID) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults ReConnect(String readerName) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected int RegisterEventNotification(int readerID, RFID_EVENT_TYPE eventType, int maxEventSource) { return RFIDResults.RFID_COMM_OPEN_ERROR.getValue(); }
    @Override
    public RFIDResults Reset(int handle) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults ResetConfigToFactoryDefaults(int handle) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults Restart(int handle) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SaveConfig(int handle, CONFIG_MODE mode) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SaveLlrpConfig(int handle) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SaveLlrpConfigStatus(boolean llrpstate) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected JSONObject SerializeData(Object data) { return null; }
    @Override
    protected String SetAccess(Object args) { return null; }
    @Override
    public RFIDResults SetAccessOperationWaitTimeout(int handle, int timeout) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetActiveProfile(int handle, String profileName) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults SetActiveRegion(String reglegacy, String regionName) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetAntennaConfig(int readerID, short antennaID, Antennas.Config antennaConfig, Antennas.AntennaRfConfig antennaRfConfig, Antennas.RFMode antennaRFMode) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetAttribute(int handle, SetAttribute objAttribute) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected int SetAutoStartUserApp(int handle, String userAppName, boolean enable) { return RFIDResults.RFID_COMM_OPEN_ERROR.getValue(); }
    @Override
    public RFIDResults SetBluetoothMode(ENUM_BLUETOOTH_MODE bl_mode) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults SetCableLossCompensation(int readerID, CableLossCompensation[] cableLossCompensation) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetDHCPEnable() { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetDPOState(int handle, DYNAMIC_POWER_OPTIMIZATION dpoState) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetDefaultConfigurations(int readerID, Antennas.AntennaRfConfig antennaRFConfig, Antennas.SingulationControl singulationControl, TagStorageSettings tagStorageSettings, boolean enableReadFilter, boolean enablePreFilter, SetAttribute[] setAttrInfo) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults SetFrequencySetting(int handle, boolean enable, int[] frequencyChannel) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetFriendlyName(String friendlyName) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults SetGPIDebounceTime(int readerID, int gpiPort, int[] debounceTime) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetGPOState(int readerID, int gpoPort, boolean gpoState) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetKeyLayoutType(int readerID, ENUM_NEW_KEYLAYOUT_TYPE primaryKeyLayoutType, ENUM_NEW_KEYLAYOUT_TYPE secondaryKeyLayoutType) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults SetLLRPConnectionConfig(int id, LLRPConnectionConfig LlrpCfg) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetLocalTime(int id, SYSTEMTIME time) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetLogLevel(int id, Level level) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults SetNtpServer(int id, String ntpserver) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetReaderInfo(int id, ReaderInfo readerInfo) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetReaderLog(String logState, boolean enable) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetReaderPowerState(int id, READER_POWER_STATE state) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetRegulatoryConfig(int id, RegulatoryConfig regulatoryConfig) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetSingulationControl(int id, short antennaid, Antennas.SingulationControl singulationControl) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetStartTriggerSettings(int id, StartTrigger startTrigger) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetStaticIP(Network_IPConfig ipConfiguration) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetStopTriggerSettings(int id, StopTrigger stopTrigger) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetTagStorageSettings(int id, TagStorageSettings tagStorageSettings) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetTimeZone(int id, short timeZone) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetTraceLevel(int id, int profile) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetTriggerMode(int id, ENUM_TRIGGER_MODE ENUM_TRIGGER_MODE) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetUniqueTagReport(int readerID, boolean enable) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults SetUserFeedback(int id, int profile) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults SetUserLED(int id, LedInfo ledinfo) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected int StartUserApp(int id, String appname) { return RFIDResults.RFID_COMM_OPEN_ERROR.getValue(); }
    @Override
    protected RFIDResults StopAccess(int readerID) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults StopAccessSequence(int readerID) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults StopInventory(int readerID) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults StopTagLocationing(int readerID) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected int StopUserApp(int id, String appname) { return RFIDResults.RFID_COMM_OPEN_ERROR.getValue(); }
    @Override
    protected int UninstallUserApp(int id, String appname) { return RFIDResults.RFID_COMM_OPEN_ERROR.getValue(); }
    @Override
    public RFIDResults UpdateFirmware(String fwPath, String filePath) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults UpdateReaderCaps(int id, ReaderCapabilities readerCapabilities) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults UpdateSoftware(int id, SoftwareUpdateInfo softwareUpdateInfo) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults UpdateSoftware(int timeout, SoftwareUpdateInfo softwareUpdateInfo, Context context, List<Uri> uri) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    /**
     * Returns the error code at once instead of waiting for an event notification. An event loop
     * that calls it repeatedly therefore spins without blocking, unless the caller stops on the
     * error.
     */
    @Override
    protected int WaitForEventNotification() throws InterruptedException { return RFIDResults.RFID_COMM_OPEN_ERROR.getValue(); }
    @Override
    public RFIDResults WpaGetCertificates(ENUM_WIFI_COMMAND_TYPE command_type, ArrayList<String> strings) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults WpaGetListBss(ENUM_WIFI_COMMAND_TYPE command_type, ArrayList<WifiProfile> wifiprofile) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults WpaGetStatus(ENUM_WIFI_COMMAND_TYPE command_type, HashMap<String, String> stringStringHashMap) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults WpaSet(ENUM_WIFI_COMMAND_TYPE command_type, WifiProfile wifiprofile) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults getChargeTerminalState(String[] status) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public JSONObject getMode() { return null; }
    @Override
    public RFIDResults getPreFilterList(ArrayList preFilter) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults getwifi_config(String nxp_antenna) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    protected RFIDResults importProfileFromUri(int readerID, Context context, String profileFileUri) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    /**
     * The receive queue is ignored and never read or filled. Initialisation fails, so a protocol
     * set up through this method is never ready.
     */
    @Override
    public RFIDResults initProtocol(BlockingQueue<String> rxQ) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    @Override
    public RFIDResults setChargeTerminalEnable(boolean enable) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
    /**
     * These three mode setters ignore their arguments and report nothing. A caller cannot tell
     * from them that the setting did not take effect.
     */
    @Override
    public void setInventoryModeSettings(String inventoryMode, int CCkey) { }
    @Override
    public void setOperatingMode(ENUM_OPERATING_MODE enum_operating_mode) { }
    @Override
    public void setportalModeSettings(int Dutycycle, String dutyCycle, int region) { }
    @Override
    public RFIDResults wifi_power(boolean onoff) { return RFIDResults.RFID_COMM_OPEN_ERROR; }
}
