package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.ASCIIUtil;
import com.zebra.ASCII_SDK.COMMAND_TYPE;
import com.zebra.ASCII_SDK.CONFIG_TYPE;
import com.zebra.ASCII_SDK.Command_BrandCheck;
import com.zebra.ASCII_SDK.Command_GetDeviceInfo;
import com.zebra.ASCII_SDK.Command_Inventory;
import com.zebra.ASCII_SDK.Command_LocateTag;
import com.zebra.ASCII_SDK.Command_PurgeTags;
import com.zebra.ASCII_SDK.Command_SetReportConfig;
import com.zebra.ASCII_SDK.Command_SetStopTrigger;
import com.zebra.ASCII_SDK.Command_setuniquereport;
import com.zebra.ASCII_SDK.IMsg;
import com.zebra.ASCII_SDK.Param_AccessConfig;
import com.zebra.ASCII_SDK.ResponseMsg;
import com.zebra.ASCII_SDK.Response_Status;
import com.zebra.ASCII_SDK.Response_WPAScan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;

// Implements the ASCII reader protocol: command handlers for stop triggers, tag storage,
// unique tag reports, WiFi scan data, notifications, brand checks, inventory, and tag locating.
class ProtocolASCII extends ProtocolAbstract {
    /**
     * Static, so one value is shared by every instance. PerformInventory reads it to decide
     * DoSelect, and PerformMultiTagLocationing resets it to false.
     */
    private static boolean prefilterCheck = false;
    private boolean multiLocate;

    private BlockingQueue<IMsg> responseStatusMessages = new LinkedBlockingQueue<>();
    private BlockingQueue<Object> responseEvent = new LinkedBlockingQueue<>();
    private BlockingQueue<Object> wifiResponseMsgQueue = new LinkedBlockingQueue<>();
    /**
     * Bounded at 120000 entries, unlike the other queues. PurgeTags empties it before sending the
     * purge command.
     */
    private BlockingQueue<ResponseMsg> responseTagDataMessages = new ArrayBlockingQueue<ResponseMsg>(120000);
    /**
     * Reset to 1 at the start of brand check, inventory and both locate operations.
     */
    private int accessSeqInProgress = 1;

    @Override
    public RFIDResults GetStopTriggerSettings(int readerID, StopTrigger stopTrigger) {
        if(lockApi()) {
            RFIDResults result = RFIDResults.RFID_API_SUCCESS;
            logError(result,"");
            try {
                // The settings are read by sending the set command with CONFIG_TYPE.CURRENT. The
                // reply fields read below come from setStopTriggerCmd after GetStatus.
                sendCommand(COMMAND_TYPE.COMMAND_SETSTOPTRIGGER, CONFIG_TYPE.CURRENT);
                Command_SetStopTrigger setStopTriggerCmd=new Command_SetStopTrigger();
                result =  GetStatus("SetStopTrigger",setStopTriggerCmd);
                if(result==result.RFID_API_SUCCESS)
                {
                    // Precedence: stop-on-handheld wins over ignore-handheld. Under
                    // ignore-handheld the order is inventory count, tag count, access count,
                    // timeout, then immediate. If neither flag is set, stopTrigger is left
                    // unchanged.
                    if(setStopTriggerCmd.getStopOnHandHeldTrigger())
                    {
                        stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT);
                        // Trigger type 0 maps to pressed and 1 to released. Any other value leaves
                        // the handheld event unchanged, but the timeout is still set.
                        if(setStopTriggerCmd.getTriggerType().getEnumValue()==0)
                        {
                            stopTrigger.Handheld.setHandheldTriggerEvent(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED);
                        }
                        else if(setStopTriggerCmd.getTriggerType().getEnumValue()==1)
                        {
                            stopTrigger.Handheld.setHandheldTriggerEvent(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED);
                        }
                        stopTrigger.Handheld.setHandheldTriggerTimeout((int)setStopTriggerCmd.getStopTimeout());
                    }
                    else if(setStopTriggerCmd.getIgnoreHandHeldTrigger())
                    {
                        if(setStopTriggerCmd.getEnableStopOnInventoryCount())
                        {
                            stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT);
                            // Counts are narrowed to short and the timeout to int, so larger
                            // values wrap.
                            stopTrigger.NumAttempts.setN((short)setStopTriggerCmd.getStopInventoryCount());
                            stopTrigger.NumAttempts.setTimeout((int)setStopTriggerCmd.getStopTimeout());

                        }
                        else if(setStopTriggerCmd.getEnableStopOntagcount())
                        {
                            stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT);
                            stopTrigger.TagObservation.setN((short)setStopTriggerCmd.getStopTagCount());
                            stopTrigger.TagObservation.setTimeout((int)setStopTriggerCmd.getStopTimeout());

                        }
                        else if(setStopTriggerCmd.getenableStopOnAccessCount())
                        {
                            stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_ACCESS_N_ATTEMPTS_WITH_TIMEOUT);
                            stopTrigger.AccessCount.setN((short)setStopTriggerCmd.getStopAccessCount());
                            stopTrigger.AccessCount.setTimeout((int)setStopTriggerCmd.getStopTimeout());

                        }
                        else if(setStopTriggerCmd.getEnableStopOnTimeout())
                        {
                            stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION);
                            stopTrigger.setDurationMilliSeconds((int)setStopTriggerCmd.getStopTimeout());

                        }
                        else{

                            stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE);

                        }
                    }

                }
            } catch (IOException e) {
                result = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(result, "IO Error occurred in fetching stoptrigger settings");


            }
            finally {
                // The lock is released on every path once acquired, including after an
                // IOException.
                unLockApi();
            }
            return result;
        }
        else {
            RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(result, "LOCK_ACQUIRE_FAILURE in GetStopTriggerSettings");
            return result;
        }

    }


    @Override
    protected RFIDResults GetSupportedRegionList(int readerID, ArrayList<String> regionList) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults GetSystemInfo(int readerID, SystemInfo systemInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetTagStorageSettings(TagStorageSettings tagStorageSettings) {
        if(lockApi()) {
            RFIDResults result = RFIDResults.RFID_API_SUCCESS;
            logError(result,"");
            try {
                sendCommand(COMMAND_TYPE.COMMAND_SETREPORTCONFIG, CONFIG_TYPE.CURRENT);
                Command_SetReportConfig cmd_reportconfig=new Command_SetReportConfig();
                result = GetStatus("SetReportConfig", cmd_reportconfig);
                if (result == result.RFID_API_SUCCESS) {
                    // Fields are added in this fixed order. If none are enabled, a zero-length
                    // array is stored.
                    ArrayList<TAG_FIELD> enabledTagfields = new ArrayList<>();

                    if (cmd_reportconfig.ReportConfig.getIncTagSeenCount()) {
                        enabledTagfields.add(TAG_FIELD.TAG_SEEN_COUNT);
                    }
                    if (cmd_reportconfig.ReportConfig.getIncFirstSeenTime()) {
                        enabledTagfields.add(TAG_FIELD.FIRST_SEEN_TIME_STAMP);
                    }
                    if (cmd_reportconfig.ReportConfig.getIncLastSeenTime()) {
                        enabledTagfields.add(TAG_FIELD.LAST_SEEN_TIME_STAMP);
                    }
                    if (cmd_reportconfig.ReportConfig.getIncPC()) {
                        enabledTagfields.add(TAG_FIELD.PC);
                    }
                    if (cmd_reportconfig.ReportConfig.getIncPhase()) {
                        enabledTagfields.add(TAG_FIELD.PHASE_INFO);
                    }
                    if (cmd_reportconfig.ReportConfig.getIncRSSI()) {
                        enabledTagfields.add(TAG_FIELD.PEAK_RSSI);
                    }

                    if (cmd_reportconfig.ReportConfig.getIncChannelIndex()) {
                        enabledTagfields.add(TAG_FIELD.CHANNEL_INDEX);
                    }
                    TAG_FIELD arrTagFields[] = new TAG_FIELD[enabledTagfields.size()];
                    tagStorageSettings.setTagFields(enabledTagfields.toArray(arrTagFields));
                }
            } catch (IOException e) {
                result = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(result, "IO Error occurred in fetching reportconfig");
            }
            finally {
                unLockApi();
            }
            return result;
        }
        else {
            RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(result, "LOCK_ACQUIRE_FAILURE in GetTagStorageSettings");
            return result;
        }
    }

    @Override
    public RFIDResults GetTimeZoneList(int readerID, String[] timezoneArray, int[] countryCodeArray) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetTriggerStatus() {
        if(lockApi()){
            try {
                Command_GetDeviceInfo getDeviceInfo_cmd = new Command_GetDeviceInfo();
                getDeviceInfo_cmd.setTrigger(true);
                // Returns success as soon as the request is sent; no reply is awaited here.
                sendCommand(getDeviceInfo_cmd);
                return RFIDResults.RFID_API_SUCCESS;
            }
            catch (IOException e) {
                RFIDResults result = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(result, "IO Error occurred in sending command GetTriggerStatus");
                return result;
            }
            finally {
                unLockApi();
            }
        }
        else {
            RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(result, "LOCK_ACQUIRE_FAILURE in GetTriggerStatus");
            return result;
        }

    }

    @Override
    public RFIDResults GetUniqueTagReport(int readerID, UNIQUE_TAG_REPORT_SETTING[] enable) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "GetUniqueTagReport");
        if(lockApi()) {
            RFIDResults result = RFIDResults.RFID_API_SUCCESS;
            logError(result,"");
            try {
                sendCommand(COMMAND_TYPE.COMMAND_SETUNIQUEREPORT, CONFIG_TYPE.CURRENT);
                Command_setuniquereport cmd_setuniquereport=new Command_setuniquereport();
                result = GetStatus("setuniquereport", cmd_setuniquereport);
                if( result == result.RFID_API_SUCCESS)
                {
                    // enable must have at least one element. If the reply reports neither enable
                    // nor disable, enable[0] keeps its previous value.
                    if(cmd_setuniquereport.getenable())
                    {
                        enable[0] = UNIQUE_TAG_REPORT_SETTING.ENABLE;
                    }
                    else if(cmd_setuniquereport.getdisable())
                    {
                        enable[0] = UNIQUE_TAG_REPORT_SETTING.DISABLE;
                    }
                }
                ASCIIProcessor.LOGGER.log(Level.INFO, "GetUniqueTagReport result : "+ result);

            } catch (IOException e) {
                result=RFIDResults.RFID_COMM_SEND_ERROR;
                ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in fetching uniqueReport settings",e);
                ASCIIProcessor.LOGGER.log(Level.INFO,e.getMessage());
            } finally {
                unLockApi();
            }
            return result;
        }
        else
        {
            RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(result, "LOCK_ACQUIRE_FAILURE in GetUniqueTagReport");
            return result;
        }
    }

    @Override
    protected RFIDResults GetUpdateStatus(int readerID, UpdateStatus updateStatus) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetWifiScanData(int readerID, WifiScanData wifiScanData) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "GetWifiScanData");
        // Only an already queued scan result is used. An empty queue returns
        // RFID_API_UNKNOWN_ERROR at once without waiting.
        if(!wifiResponseMsgQueue.isEmpty()) {
            try {
                // Every item in this queue must be a Response_WPAScan. Any other type throws
                // ClassCastException, which is not caught here.
                Response_WPAScan wifiResponse = (Response_WPAScan) wifiResponseMsgQueue.take();
                if (wifiResponse != null) {
                    wifiScanData.setssid(wifiResponse.ssid);
                    wifiScanData.setMacaddress(wifiResponse.macaddress);
                    wifiScanData.setProtocol(wifiResponse.Protocol);
                    wifiScanData.setLevel(wifiResponse.Level);
                }
            }
            catch (InterruptedException e) {
                ASCIIProcessor.LOGGER.log(Level.INFO , e.getMessage());
            }
            // Success is returned even when take was interrupted, and in that case wifiScanData is
            // left unchanged.
            return RFIDResults.RFID_API_SUCCESS;
        }
        return RFIDResults.RFID_API_UNKNOWN_ERROR;
    }

    @Override
    public RFIDResults ImportProfileFromReader(int readerID, String uri_scheme, String profileName){
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults InitializeAccessSequence(int readerID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected int InstallUserApp(int readerID, String imageFileName) {
        // The signature returns int, so the result code is returned as its numeric value.
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.getValue();
    }

    @Override
    public RFIDResults Login(int[] readerIDs, LoginInfo loginInfo, READER_TYPE readerType) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults Logout(int readerID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public void NotificationsFromTransport(String eventType, String topic) {
        ASCIIProcessor.LOGGER.log(Level.INFO  ,"NotificationsFromTransport: " ,eventType+" " + topic);

        switch (eventType) {

            // Both events are handled the same way. Any other event type is ignored.
            case ("connection.failed"):
            case ("disconnected"):{
                try {
                    if(responseEvent != null)
                    {

                        // The event type is queued before its topic, so a reader of responseEvent
                        // takes them as a pair in that order.
                        responseEvent.put(RFID_EVENT_TYPE.DISCONNECTION_EVENT);
                        responseEvent.put(topic);

                        // A status message is queued so that anything taking from
                        // responseStatusMessages gets an answer after a disconnect.
                        Response_Status status = new Response_Status();
                        status.command="READER_DISCONNECTION";
                        status.Status="READER_DISCONNECTION";
                        responseStatusMessages.put(status);
                    }
                } catch (InterruptedException ex) {
                    ASCIIProcessor.LOGGER.log(Level.INFO ,ex.getMessage());
                }
                catch (NullPointerException ex)
                {

                }

            }

        }

    }

    @Override
    public Object ParseData(String xmlData) {

        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults PerformBrandCheck(int readerID,String brandId,int epc_length) {
        if(lockApi()) {
            try {
                RFIDResults res = RFIDResults.RFID_API_SUCCESS;
                logError(res,"");
                accessSeqInProgress= 1;
                // The brand ID is read as hex, so "1A2B" becomes 6699. A non-hex string, or a
                // value above 7FFFFFFF, throws NumberFormatException and is reported as
                // RFID_API_PARAM_ERROR.
                int brandID=Integer.parseInt(brandId,16);
                Command_BrandCheck brand_check_cmd=new Command_BrandCheck();
                brand_check_cmd.setbrandid(brandID);
                // The short cast keeps only the low 16 bits of epc_length.
                brand_check_cmd.setepclength((short) epc_length);
                sendCommand(brand_check_cmd);
                return GetStatus("BrandCheck", null);
            } catch (NumberFormatException e){
                RFIDResults result = RFIDResults.RFID_API_PARAM_ERROR;
                logError(result, "Number format exception occurred in sending brandcheck command");
                return result;
            } catch (IOException e) {
                RFIDResults result = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(result, "IO Error occurred in sending brandcheck command");
                return result;
            }
            finally {
                unLockApi();
            }
        }
        else {
            RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(result, "LOCK_ACQUIRE_FAILURE in PerformBrandCheck");
            return result;
        }

    }

    @Override
    protected RFIDResults PerformInventory(int readerID, PostFilter postFilter, AntennaInfo antennaInfo, TriggerInfo triggerInfo) {
        if(lockApi()) {
            try {
                RFIDResults res = RFIDResults.RFID_API_SUCCESS;
                logError(res,"");
                accessSeqInProgress= 1;
                Command_Inventory inven = new Command_Inventory();
                Param_AccessConfig paramAention=new Param_AccessConfig();
                // DoSelect mirrors the static prefilterCheck flag.
                if(prefilterCheck==true) {
                    paramAention.setDoSelect(true);
                }
                else {
                    paramAention.setDoSelect(false);
                }
                inven.AccessConfig=paramAention;
                // Any status messages queued earlier are dropped before sending, including a
                // synthetic READER_DISCONNECTION status.
                responseStatusMessages.clear();
                sendCommand(inven);
                return GetStatus("Inventory", null);

            } catch (IOException e) {
                RFIDResults result = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(result, "IO Error occurred in sending inventory command");
                return result;
            }
            finally {
                unLockApi();
            }
        }
        else {
            RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(result, "LOCK_ACQUIRE_FAILURE in PerformInventory");
            return result;
        }
    }

    @Override
    public RFIDResults PerformMultiTagLocationing(int readerID, TagPatternBase[] tagPatterns, MultiLocateParams multiLocateParams, AntennaInfo antennaInfo) {
        // Only the result of the last attribute write (1954) decides whether to go on. The results
        // of 1952, 1953 and the per-profile writes are not checked.
        RFIDResults res = RFIDResults.RFID_API_SUCCESS;
        SetAttribute attribute;
        if(multiLocateParams != null)
        {
            // Attributes 1952-1954 carry the lock-on, lock-off and lock-off time values
            attribute = new SetAttribute();
            // One SetAttribute object is reused for all three writes, so type "B" set here also
            // applies to 1953 and 1954.
            attribute.setAttnum(1952);
            attribute.setAtttype("B");
            attribute.setAttvalue(new Integer(multiLocateParams.lock_on).toString());
            SetAttribute(readerID,attribute);

            attribute.setAttnum(1953);
            attribute.setAttvalue(new Integer(multiLocateParams.lock_off).toString());
            SetAttribute(readerID,attribute);

            attribute.setAttnum(1954);
            attribute.setAttvalue(new Integer(multiLocateParams.lock_off_time).toString());
            res = SetAttribute(readerID,attribute);
            if(res != RFIDResults.RFID_API_SUCCESS)
            {
                return  res;
            }
            MultiLocateParams.Profile[] profiles = multiLocateParams.getProfiles();
            for(MultiLocateParams.Profile frequencyProfile : profiles)
            {
                SetAttribute [] attArr = frequencyProfile.getAttribute();
                for(SetAttribute p: attArr) {
                    SetAttribute(readerID,p);
                }

            }
        }

        // tagPatterns must not be null. An empty array gives an empty pre-filter array, which is
        // still passed to AddPreFilter.
        PRE_FILTER[] preFilters =new PRE_FILTER[tagPatterns.length];
        int count = 0;
        for(TagPatternBase pattern : tagPatterns){
            preFilters[count] = new PRE_FILTER();
            preFilters[count].bitOffset = (short) pattern.getBitOffset();
            preFilters[count].tagPattern = pattern.getTagPattern();
            // Pattern length is in bytes, stored as bits. For example, a 12-byte pattern gives 96
            // bits. The short cast limits this to 32767 bits.
            preFilters[count].tagPatternBitCount = (short)(pattern.getTagPattern().length*8);
            preFilters[count].memoryBank = pattern.getMemoryBank();
            preFilters[count].bitOffset = (short)pattern.getBitOffset();
            preFilters[count].filterAction = FILTER_ACTION.FILTER_ACTION_STATE_AWARE;
            preFilters[count].filterActionParams =new FILTER_ACTION_PARAMS();
            preFilters[count].filterActionParams.stateAwareParams=new STATE_AWARE_ACTION_PARAMS();
            // Every pattern gets the same state-aware action, INV_B on inventoried state S0, and
            // no truncation.
            preFilters[count].filterActionParams.stateAwareParams.stateAwareAction=STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_B;
            preFilters[count].filterActionParams.stateAwareParams.target=TARGET.TARGET_INVENTORIED_STATE_S0;
            preFilters[count].truncateAction=TRUNCATE_ACTION.TRUNCATE_ACTION_UNSPECIFIED;
            count++;
        }

        // Pre-filters are added outside the API lock and before it. A non-success code from
        // AddPreFilter is mapped back to RFIDResults and stops the locate.
        int retAddPreFilter= AddPreFilter( readerID,  preFilters,null);
        if(retAddPreFilter!=RFIDResults.RFID_API_SUCCESS.getValue()) return RFIDResults.GetRfidStatusValue(retAddPreFilter);
        // Both flags are set before the lock is tried, so they stay changed even if the locate
        // command is never sent. Every later PerformInventory on any instance then sends DoSelect
        // false.
        multiLocate=true;
        prefilterCheck = false;
        // The lock covers only the locate command; the attribute writes and pre-filter add above
        // run without it.
        if(lockApi()) {
            logError(res,"");
            try {
                accessSeqInProgress= 1;
                Command_LocateTag locatetag = new Command_LocateTag();
                locatetag.setMultiEnable(true);
                sendCommand(locatetag);
                return GetStatus("LocateTag", null);
            } catch (IOException e) {
                RFIDResults result = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(result, "IO Error occurred in sending locateTag command");
                return result;
            }
            finally {
                unLockApi();
            }
        }
        else {
            RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(result, "LOCK_ACQUIRE_FAILURE in PerformMultiTagLocationing");
            return result;
        }

    }

    @Override
    public RFIDResults PerformTagLocationing(int readerID, String strTagID, String maskBitPos, AntennaInfo antennaInfo) {
        if(lockApi()) {
            RFIDResults res = RFIDResults.RFID_API_SUCCESS;
            logError(res,"");
            try {
                accessSeqInProgress= 1;
                Command_LocateTag locatetag = new Command_LocateTag();
                // strTagID is parsed as hex bytes. maskBitPos is optional, and when it is null no
                // mask is set on the command.
                byte[] epc=(byte[]) ASCIIUtil.ParseArrayFromString(strTagID, "byteArray", "HEX");
                locatetag.setepc(epc);
                if(maskBitPos!=null) {
                    byte[] epm = (byte[]) ASCIIUtil.ParseArrayFromString(maskBitPos, "byteArray", "HEX");
                    locatetag.setepm(epm);
                }
                sendCommand(locatetag);
                return GetStatus("LocateTag", null);
            } catch (IOException e) {
                RFIDResults result = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(result, "IO Error occurred in sending locateTag command");
                return result;
            }
            finally {
                unLockApi();
            }
        }
        else {
            RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(result, "LOCK_ACQUIRE_FAILURE in PerformTagLocationing");
            return result;
        }

    }

    @Override
    public RFIDResults PurgeTags(int readerID) {
        if(lockApi()) {
            try {
                // Locally queued tag reports are discarded before the purge is sent, even if the
                // send then fails.
                responseTagDataMessages.clear();
                Command_PurgeTags purgetag = new Command_PurgeTags();
                sendCommand(purgetag);
                return GetStatus("PurgeTags", null);

            } catch (IOException e) {
                RFIDResults result = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(result, "IO Error occurred in sending purgetag command");
                return result;
            }
            finally {
                unLockApi();
            }
        }
        else {
            RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(result, "LOCK_ACQUIRE_FAILURE in PurgeTags");
            return result;
        }

    }

}
