/*
 * Runs a background thread that takes JSON reply strings from a queue, picks a handler from the
 * "ziotccommand" or "command" field, and turns each reply into status messages, tag data or event
 * tokens on other queues. Most handlers parse a Response_Status, store the parsed payload in
 * static fields when the status is "200", and then always queue the status so that a caller
 * waiting for a reply can go on. Tag data goes to ProtocolZIOTC's single-access queue while one of
 * its sync flags is set, and otherwise to tagdataQ with a TAG_READ_EVENT token. Each notification
 * becomes an RFID_EVENT_TYPE token followed by its values in a fixed order, so whoever reads
 * responseEventMessages must take them in that same order.
 */
package com.zebra.rfid.api3;

import android.util.Log;

import com.zebra.ASCII_SDK.AcessOperation;
import com.zebra.rfid.ZIOTC_SDK.COMMAND_TYPE;
import com.zebra.ASCII_SDK.IMsg;
import com.zebra.ASCII_SDK.Notification;
import com.zebra.ASCII_SDK.NotificationFactory;
import com.zebra.ASCII_SDK.Notification_BatchModeEvent;
import com.zebra.rfid.ZIOTC_SDK.Notification_CradleEvent;
import com.zebra.rfid.ZIOTC_SDK.Notification_FirmwareUpdate;
import com.zebra.rfid.ZIOTC_SDK.Notification_Heartbeat;
import com.zebra.ASCII_SDK.Notification_InfoEvent;
import com.zebra.ASCII_SDK.Notification_OperEndSummary;
import com.zebra.ASCII_SDK.Notification_PowerEvent;
import com.zebra.ASCII_SDK.Notification_StartOperation;
import com.zebra.ASCII_SDK.Notification_StopOperation;
import com.zebra.ASCII_SDK.Notification_TemperatureEvent;
import com.zebra.ASCII_SDK.Notification_TriggerEvent;
import com.zebra.ASCII_SDK.Notification_WPAEvent;
import com.zebra.ASCII_SDK.ResponseMsg;
import com.zebra.rfid.ZIOTC_SDK.Response_Connect;
import com.zebra.rfid.ZIOTC_SDK.Response_GetCableLoss;
import com.zebra.rfid.ZIOTC_SDK.Response_GpiState;
import com.zebra.rfid.ZIOTC_SDK.Response_GpoState;
import com.zebra.rfid.ZIOTC_SDK.Response_NetworkStatus;
import com.zebra.rfid.ZIOTC_SDK.Response_ReaderMode;
import com.zebra.rfid.ZIOTC_SDK.Response_ReaderStatus;
import com.zebra.rfid.ZIOTC_SDK.Response_RegulatoryConfig;
import com.zebra.ASCII_SDK.Response_Status;
import com.zebra.ASCII_SDK.Response_SupportedLinkProfiles;
import com.zebra.ASCII_SDK.Response_SupportedRegions;
import com.zebra.ASCII_SDK.Response_TagData;
import com.zebra.ASCII_SDK.Response_VersionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable whose run loop is the only reader of responseData in this class, so every handler below
 * runs on that one thread.
 */
public class ZIOTCHelper implements Runnable {
    public static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("ZIOTCHelper");

    /**
     * Raw JSON reply strings; run blocks on take(), so the handler thread sleeps until a reply is
     * queued.
     */
    BlockingQueue<String> responseData;
    /**
     * Asynchronous tag reports, used only when none of ProtocolZIOTC's sync-wait flags is set.
     */
    BlockingQueue<ResponseMsg> tagdataQ;
    /**
     * Mixed stream: an RFID_EVENT_TYPE token is followed by zero or more payload objects for that
     * event.
     */
    BlockingQueue<Object> responseEventMessages;
    /**
     * Receives one Response_Status for each command reply handled, except tag data, notifications
     * and custom-init.
     */
    private final BlockingQueue<IMsg> responseStatusMessages;
    /**
     * Written only when a login reply has status "200"; it keeps the previous value otherwise.
     */
    private Response_Connect mResponseConnect;
    private Response_ReaderMode mResponseReaderMode;



    private Response_SupportedRegions mResponse_SupportedRegions;
    /**
     * Written by both the get-region and supported-standard-list handlers, so it holds whichever
     * of those two replies succeeded last.
     */
    static Response_RegulatoryConfig regulatoryConfigResponse;
    /**
     * These static collections are replaced by a fresh copy on each successful reply, so a failed
     * reply leaves the previous contents in place.
     */
    static ArrayList<String> supportedRegions=new ArrayList<>();
    static HashMap<String, String> versionInfo=new HashMap<>();
    /**
     * Unlike the maps above, this list is appended to and never cleared here, so repeated
     * successful link-profile replies build up entries.
     */
    static ArrayList<Response_SupportedLinkProfiles> linkedProfiles= new ArrayList<>();
    static HashMap<String, String> networkStatusResponse= new HashMap<>();
    static HashMap<String, String> readerStatus= new HashMap<>();
    static HashMap<Short, ANTENNA_RF_CONFIG> antennaRfConfigHashMap=new HashMap<>();



    /**
     * Set on every GPI reply whatever its status, while the GPO state is set only on a "200"
     * reply.
     */
    static Response_GpiState responseGpiState;
    static Response_GpoState responseGpoState;

    /**
     * Returns the mode from the last get-mode reply, or null until one has been handled.
     */
    public Response_ReaderMode getResponseReaderMode()
    {
        return mResponseReaderMode;
    }


    /**
     * The handler thread is started inside the constructor, so replies already in responseData may
     * be handled before the constructor returns; each new instance starts one more thread.
     */
    public ZIOTCHelper(BlockingQueue<String> responseData, BlockingQueue<IMsg> responseStatusMessages, BlockingQueue<Object> respEventMessages, BlockingQueue<ResponseMsg> tagdataQ)
    {
        this.responseData = responseData;
        this.responseStatusMessages = responseStatusMessages;
        this.responseEventMessages = respEventMessages;
        this.tagdataQ = tagdataQ;
        Thread handleThread = new Thread(this);
        handleThread.start();
    }

    @Override
    public void run()
    {
        // Loops forever: a malformed string or a missing key throws JSONException, which is
        // swallowed, and interruption is swallowed too, so the thread never leaves the loop
        // through these. A RuntimeException thrown by a handler is not caught here and ends the
        // thread.
        String RespData;
        while (true) {
            try {
                RespData = responseData.take();
                parseziotcresp(new JSONObject(RespData));
            }  catch (InterruptedException | JSONException e) {
            }
        }
    }

    /**
     * Tests the branches in order and runs only the first match; a reply that matches none is
     * logged and dropped. get() throws JSONException when a key is absent, which run swallows.
     */
    private void parseziotcresp(JSONObject responsedata) throws JSONException {
        LOGGER.log(Level.INFO,responsedata.get("ziotccommand").toString());

        // The login reply is recognised by "ziotccommand" alone, before "command" is read, so it
        // still routes even when its command value matches nothing below.
        if (responsedata.get("ziotccommand").toString().equals("cloud/localRestLogin")){
            handleConnectResponse(responsedata);
        }
        else if (responsedata.get("command").toString().equalsIgnoreCase(COMMAND_TYPE.COMMAND_GETALLSUPPORTEDREGIONS.toString())){
            handleGetAllSupportedRegionsResponse(responsedata);
        }

        else if (responsedata.get("command").toString().equalsIgnoreCase(COMMAND_TYPE.COMMAND_VERSIONINFO.toString())){
            handleGetVersionResponse(responsedata);
        }
        else if (responsedata.get("command").toString().equalsIgnoreCase(COMMAND_TYPE.COMMAND_GETSUPPORTEDLINKPROFILES.toString())){
            handleGetSupportedLinkprofilesResponse(responsedata);
        }
        else if (responsedata.get("command").toString().equalsIgnoreCase(COMMAND_TYPE.COMMAND_NETWORK.toString()))
        {
            handleGetNetworkConfigResponse(responsedata);
        }
        else if (responsedata.get("command").toString().equalsIgnoreCase(COMMAND_TYPE.COMMAND_GETREADERSTATUS.toString()))
        {
           handleGetReaderStatusResponse(responsedata);

        }
        else if (responsedata.get("command").toString().equals("Inventory"))
        {
           handleTagDataResponse(responsedata);
        }
        else if (responsedata.get("command").toString().equalsIgnoreCase(COMMAND_TYPE.COMMAND_GETMODE.toString()))
        {
            handleGetModeRespose(responsedata);
        }
        else if (responsedata.get("command").toString().equalsIgnoreCase(COMMAND_TYPE.COMMAND_SETMODE.toString()))
        {
            handleSetModeRespose(responsedata);
        }
        else if (responsedata.get("command").toString().equalsIgnoreCase(COMMAND_TYPE.COMMAND_CUSTOMINIT.toString()))
        {
            handleCustomInitRespose(responsedata);
        }
        else if (responsedata.get("command").toString().equalsIgnoreCase(COMMAND_TYPE.COMMAND_GETREGION.toString()))
        {
          handleGetRegionResponse(responsedata);

        }
        else if (responsedata.get("command").toString().equalsIgnoreCase("notification"))
        {
           handleNotification(responsedata);
        }
        else if (responsedata.get("command").toString().equalsIgnoreCase(COMMAND_TYPE.COMMAND_UPDATEFIRMWARE.toString()))
           {
               handleUpdateFirmware(responsedata);
           }

        else if(responsedata.get("command").toString().equalsIgnoreCase(COMMAND_TYPE.COMMAND_GETALLSUPPORTEDSTANDARDLIST.toString()))
            {
                handleGetSupportedStandardList(responsedata);

            }
        else if(responsedata.get("command").toString().equalsIgnoreCase(COMMAND_TYPE.COMMAND_GPI.toString()))
            {
                handleGpiStateResponse(responsedata);

            }
        else if(responsedata.get("command").toString().equalsIgnoreCase(COMMAND_TYPE.COMMAND_GETGPO.toString()))
            {
                handleGetGpoStateResponse(responsedata);

            }
        else if(responsedata.get("command").toString().equalsIgnoreCase(COMMAND_TYPE.COMMAND_SETGPO.toString()))
            {
                handleSetGpoStateResponse(responsedata);

            }
        else if(responsedata.get("command").toString().equalsIgnoreCase(COMMAND_TYPE.COMMAND_GETCABLELOSSCOMPENSATION.toString()))
            {
                handleGetCableLossCompensation(responsedata);

            }

            else if(responsedata.get("command").toString().equalsIgnoreCase(COMMAND_TYPE.COMMAND_SETREGULATORY.toString()))
            {
                handleSetRegulatoryResponse(responsedata);

            }

    }


    /**
     * The status is queued whether or not login succeeded, so a waiting caller always gets an
     * answer. An interrupted put is rethrown as RuntimeException, which run does not catch, so the
     * handler thread stops; the other status handlers below follow the same pattern.
     */
    private void handleConnectResponse(JSONObject data)
    {
        Response_Status response_Status =  Response_Status.FromJSON(data);
        if(response_Status.Status.equals("200")) {
            mResponseConnect=Response_Connect.FromJson(data);
        }

        try {
            responseStatusMessages.put(response_Status);
        } catch (InterruptedException e) {
           throw new RuntimeException(e);
        }

    }

    private void handleGetAllSupportedRegionsResponse(JSONObject data)
    {
        Response_Status response_Status =  Response_Status.FromJSON(data);
        if(response_Status.Status.equals("200")) {
            // A copy is stored, so later changes to the parsed response object do not reach the
            // shared list.
            supportedRegions= new ArrayList<>(Response_SupportedRegions.FromJson(data).supportedRegion);
        }

        try {
            responseStatusMessages.put(response_Status);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

    }

    private void handleGetVersionResponse(JSONObject data)
    {
        Response_Status response_Status =  Response_Status.FromJSON(data);
        if(response_Status.Status.equals("200")) {
            Response_VersionInfo response_VersionInfo= Response_VersionInfo.FromJson(data);
           // Replaces the map wholesale; keys from an older version reply that are absent from
           // this one are gone.
           versionInfo=new HashMap<>(response_VersionInfo.versionInfo);
        }
        try {
            responseStatusMessages.put(response_Status);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

    }

    private void handleGetSupportedLinkprofilesResponse(JSONObject data)
    {
        Response_Status response_Status =  Response_Status.FromJSON(data);
        if(response_Status.Status.equals("200")) {
           Response_SupportedLinkProfiles response_SupportedLinkProfiles= Response_SupportedLinkProfiles.FromJson(data);
           // Appends the whole response object, so after two successful replies the list holds two
           // entries.
           linkedProfiles.add(response_SupportedLinkProfiles);
        }
        try {
            responseStatusMessages.put(response_Status);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

    }

    private void handleGetNetworkConfigResponse(JSONObject data)
    {
        Response_Status response_Status =  Response_Status.FromJSON(data);
        if(response_Status.Status.equals("200")) {
           Response_NetworkStatus response_networkStatus= Response_NetworkStatus.FromJson(data);
           // Replaced only on success; a failed network query keeps the last good map.
           networkStatusResponse=new HashMap<>(response_networkStatus.networkStatus);
        }
        try {
            responseStatusMessages.put(response_Status);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

    }

    private void handleGetReaderStatusResponse(JSONObject data)
    {
        Response_Status response_Status =  Response_Status.FromJSON(data);
        if(response_Status.Status.equals("200")) {
            Response_ReaderStatus response_readerStatus= Response_ReaderStatus.FromJson(data);
           // Same replace-on-success rule as the network map above.
           readerStatus=new HashMap<>(response_readerStatus.readerStatus);
        }
        try {
            responseStatusMessages.put(response_Status);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

    }
        /**
         * Blinks the status LED when there are no access operations, or when the first access
         * operation succeeded; only index 0 is checked, so in a reply with several operations, a
         * later failure alone does not stop the blink and a later success alone does not cause it.
         */
        private void handleTagDataResponse(JSONObject data)
        {
            Response_TagData response_TagData =  Response_TagData.FromJson(data);
            if (response_TagData.tagAcessOprations != null)
            {
                ACCESS_OPERATION_STATUS status = ACCESS_OPERATION_STATUS.GetAccessOperationStatusValue(response_TagData.tagAcessOprations[0].operationStatus);
                if (status == ACCESS_OPERATION_STATUS.ACCESS_SUCCESS)
                {
                    ProtocolZIOTC.statusLedBlink();
                }
            }
            else
            {
                ProtocolZIOTC.statusLedBlink();
            }
            //All Sync Access Operations data (or error data) should go into AccessOpsResults
            try
            {
                // A pending synchronous read or write-type operation takes the tag data for
                // itself, so it never reaches tagdataQ or raises a tag-read event.
                if (ProtocolZIOTC.syncReadWait)
                {
                    ProtocolZIOTC.singleAccesstagdataQ.put(response_TagData);

                }
                else if (ProtocolZIOTC.syncWriteWait ||
                        ProtocolZIOTC.syncLockWait ||
                        ProtocolZIOTC.syncKillWait ||
                        ProtocolZIOTC.syncBlockWriteWait ||
                        ProtocolZIOTC.syncBlockEraseWait ||
                        ProtocolZIOTC.syncBlockPermaLockWait)
                {
                    ProtocolZIOTC.singleAccesstagdataQ.put(response_TagData);
                }
                else
                    {
                    //Asyn Access ops from fixed reader to phone
                    tagdataQ.put(response_TagData);
                    //if the tag read event is already in the queue, don't add
                    if (!responseEventMessages.contains(RFID_EVENT_TYPE.TAG_READ_EVENT))
                    {
                        responseEventMessages.put(RFID_EVENT_TYPE.TAG_READ_EVENT);
                    }
                }
            }
            catch (InterruptedException e)
            {
                // Unlike the status handlers, interruption here is only logged: the tag data is
                // dropped and the handler thread keeps running.
                IRFIDLogger logger = IRFIDLogger.getLogger("ZIOTCHelper");
                logger.log(Level.WARNING, "ASCIIHelper: Interrupted Exception occurred in handleTagData", e);
                logger.log(Level.INFO,e.getMessage());

            }
        }

    /**
     * Set-mode replies carry no payload to keep; only the status is passed on.
     */
    private void handleSetModeRespose(JSONObject data)
    {
        Response_Status response_Status =  Response_Status.FromJSON(data);
        try {
            responseStatusMessages.put(response_Status);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

    }


    private void handleGetModeRespose(JSONObject data)
    {
        // Parsed before the status and without checking it, so a failed reply still overwrites the
        // stored mode.
        mResponseReaderMode= Response_ReaderMode.FromJson(data);
        Response_Status response_Status =  Response_Status.FromJSON(data);
        try {
            responseStatusMessages.put(response_Status);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Custom-init replies are consumed with no state change and nothing queued on any queue.
     */
    private void handleCustomInitRespose(JSONObject data)
    {

    }

    private void handleGetRegionResponse(JSONObject data)
    {
        Response_Status response_Status =  Response_Status.FromJSON(data);
        if(response_Status.Status.equals("200")) {
            // Overwritten only on "200"; the supported-standard-list handler writes this same
            // field.
            regulatoryConfigResponse= Response_RegulatoryConfig.FromJson(data);
        }
        try {
            responseStatusMessages.put(response_Status);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

    }

    private void handleSetRegulatoryResponse(JSONObject data)
    {
        // Only the status is forwarded; no regulatory state is stored from this reply.
        Response_Status response_Status =  Response_Status.FromJSON(data);

        try {
            responseStatusMessages.put(response_Status);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private void handleNotification(JSONObject data)
    {
        // Each recognised type puts its token first, then its values in the order shown. A null or
        // unrecognised notification matches no instanceof test, so nothing is queued.
        Notification notification=NotificationFactory.getNotificationInstance(data);

        if(notification instanceof Notification_StartOperation) {
            try {
                // Start and stop notifications carry no values: the token alone is queued.
                responseEventMessages.put(RFID_EVENT_TYPE.INVENTORY_START_EVENT);
            } catch ( InterruptedException e) {
                LOGGER.log(Level.INFO,e.getMessage());
            }
        }
        else if(notification instanceof Notification_FirmwareUpdate){
            try {
                // Four items in order: token, status, image download progress, overall update
                // progress.
                responseEventMessages.put(RFID_EVENT_TYPE.FIRMWARE_UPDATE_EVENT);
                responseEventMessages.put(((Notification_FirmwareUpdate) notification).status);
                responseEventMessages.put(((Notification_FirmwareUpdate) notification).imageDownloadProgress);
                responseEventMessages.put(((Notification_FirmwareUpdate) notification).overallUpdateProgress);
            } catch ( InterruptedException e) {
                LOGGER.log(Level.INFO,e.getMessage());
            }
        }
        else if (notification instanceof Notification_Heartbeat){
            try {
                // Token, then the heartbeat object.
                responseEventMessages.put(RFID_EVENT_TYPE.HEARTBEAT_EVENT);
                responseEventMessages.put(((Notification_Heartbeat) notification).heartBeatObject);
            } catch (InterruptedException e) {
                LOGGER.log(Level.INFO,e.getMessage());
            }
        }
        else if (notification instanceof Notification_StopOperation){
            try {
                responseEventMessages.put(RFID_EVENT_TYPE.INVENTORY_STOP_EVENT);
            } catch (InterruptedException e) {
                LOGGER.log(Level.INFO,e.getMessage());
            }
        }
        else if (notification instanceof Notification_TriggerEvent){
            try {
                // Token, then TriggerValue, then TriggerType.
                responseEventMessages.put(RFID_EVENT_TYPE.HANDHELD_TRIGGER_EVENT);
                responseEventMessages.put(((Notification_TriggerEvent) notification).TriggerValue);
                responseEventMessages.put(((Notification_TriggerEvent) notification).TriggerType);
            } catch (InterruptedException e) {
                LOGGER.log(Level.INFO,e.getMessage());
            }
        }
        else if (notification instanceof Notification_OperEndSummary){
            LOGGER.log(Level.INFO,"Notification_OperEndSummary TotalRounds: "+((Notification_OperEndSummary)notification).TotalRounds);
            LOGGER.log(Level.INFO,"Notification_OperEndSummary TotalTags: "+((Notification_OperEndSummary)notification).TotalTags);
            LOGGER.log(Level.INFO,"Notification_OperEndSummary TotalTimeuS: "+((Notification_OperEndSummary)notification).TotalTimeuS);
            try {
                // Values follow in the order TotalRounds, TotalTags, TotalTimeuS, the same order
                // they are logged above.
                responseEventMessages.put(RFID_EVENT_TYPE.OPERATION_END_SUMMARY_EVENT);
                responseEventMessages.put(((Notification_OperEndSummary) notification).TotalRounds);
                responseEventMessages.put(((Notification_OperEndSummary) notification).TotalTags);
                responseEventMessages.put(((Notification_OperEndSummary) notification).TotalTimeuS);
            } catch (InterruptedException e) {
                LOGGER.log(Level.INFO,e.getMessage());
            }
        }
        else if (notification instanceof Notification_BatchModeEvent){
            // batch mode events are not forwarded
        }
        else if (notification instanceof Notification_PowerEvent){
            LOGGER.log(Level.INFO,"Notification_PowerEvent Cause "+((Notification_PowerEvent)notification).Cause);
            LOGGER.log(Level.INFO,"Notification_PowerEvent Voltage "+((Notification_PowerEvent)notification).Voltage);
            LOGGER.log(Level.INFO,"Notification_PowerEvent Current "+((Notification_PowerEvent)notification).Current);
            LOGGER.log(Level.INFO,"Notification_PowerEvent Power "+((Notification_PowerEvent)notification).Power);
            try {
                // Four values follow the token: Cause, Voltage, Current, Power. An interruption
                // here is dropped without logging.
                responseEventMessages.put(RFID_EVENT_TYPE.POWER_EVENT);
                responseEventMessages.put(((Notification_PowerEvent) notification).Cause);
                responseEventMessages.put(((Notification_PowerEvent) notification).Voltage);
                responseEventMessages.put(((Notification_PowerEvent) notification).Current);
                responseEventMessages.put(((Notification_PowerEvent) notification).Power);
            } catch (InterruptedException e) {
            }
        }

        else if (notification instanceof Notification_TemperatureEvent){

            LOGGER.log(Level.INFO,"Notification_TemperatureEvent Cause "+((Notification_TemperatureEvent)notification).Cause);
            LOGGER.log(Level.INFO,"Notification_TemperatureEvent STM32Temp "+((Notification_TemperatureEvent)notification).STM32Temp);
            LOGGER.log(Level.INFO,"Notification_TemperatureEvent RadioPATemp "+((Notification_TemperatureEvent)notification).RadioPATemp);

            try {
                // Token, then Cause, STM32Temp and RadioPATemp.
                responseEventMessages.put(RFID_EVENT_TYPE.TEMPERATURE_ALARM_EVENT);
                responseEventMessages.put(((Notification_TemperatureEvent) notification).Cause);
                responseEventMessages.put(((Notification_TemperatureEvent) notification).STM32Temp);
                responseEventMessages.put(((Notification_TemperatureEvent) notification).RadioPATemp);
            } catch (InterruptedException e) {
            }
        }
        else if (notification instanceof Notification_WPAEvent){

            LOGGER.log(Level.INFO,"Notification_WPAEvent"+((Notification_WPAEvent)notification).Type);
            try {
                responseEventMessages.put(RFID_EVENT_TYPE.WPA_EVENT);
                // A BlockingQueue rejects null with NullPointerException, so each field is queued
                // only when present, and zero, one or two values may follow WPA_EVENT.
                if(((Notification_WPAEvent) notification).Type != null)
                responseEventMessages.put(((Notification_WPAEvent) notification).Type);
                if(((Notification_WPAEvent) notification).ssid != null)
                responseEventMessages.put(((Notification_WPAEvent) notification).ssid);
            } catch (InterruptedException e) {
                LOGGER.log(Level.INFO,e.getMessage());
            }
        }
        else if (notification instanceof Notification_InfoEvent){
            LOGGER.log(Level.INFO,"Notification_InfoEvent"+((Notification_InfoEvent)notification).Cause);
            try {
                // Token, then Cause; interruption is dropped without logging.
                responseEventMessages.put(RFID_EVENT_TYPE.INFO_EVENT);
                responseEventMessages.put(((Notification_InfoEvent) notification).Cause);
            } catch (InterruptedException e) {
            }
        }

        else if (notification instanceof Notification_CradleEvent){

            LOGGER.log(Level.INFO,"Notification_CradleEvent"+((Notification_CradleEvent)notification).onCradle);
            try {
                // Token, then Cause, then onCradle, although only onCradle is logged.
                responseEventMessages.put(RFID_EVENT_TYPE.CRADLE_EVENT);
                responseEventMessages.put(((Notification_CradleEvent) notification).Cause);
                responseEventMessages.put(((Notification_CradleEvent) notification).onCradle);
            } catch (InterruptedException e) {
                LOGGER.log(Level.INFO,e.getMessage());
            }
        }

    }

    /**
     * Queues only the immediate status; progress is reported later through
     * Notification_FirmwareUpdate in handleNotification.
     */
    private void handleUpdateFirmware(JSONObject data)
    {
        Response_Status response_Status =  Response_Status.FromJSON(data);

        try {
            responseStatusMessages.put(response_Status);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private void handleGetSupportedStandardList(JSONObject data)
    {
        Response_Status response_Status =  Response_Status.FromJSON(data);
        if(response_Status.Status.equals("200")) {
            // Replaces any configuration stored by the get-region handler, since both write
            // regulatoryConfigResponse.
            regulatoryConfigResponse= Response_RegulatoryConfig.StandardFromJson(data);
        }
        try {
            responseStatusMessages.put(response_Status);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private void handleGpiStateResponse(JSONObject data)
    {
        // Stored before the status is parsed and whatever its value, so a failed reply replaces
        // the previous GPI state.
        responseGpiState = Response_GpiState.FromJson(data);

        Response_Status response_Status=Response_Status.FromJSON(data);
        try {
            responseStatusMessages.put(response_Status);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private void handleGetGpoStateResponse(JSONObject data)
    {
        // Android debug log, separate from LOGGER.
        Log.d("ZIOTCHelper","handleGetGpoStateResponse");
        Response_Status response_Status=Response_Status.FromJSON(data);
        if(response_Status.Status.equals("200")) {
             // Stored only on "200", so a failed query keeps the last known GPO state.
             responseGpoState = Response_GpoState.FromJson(data);
        }
        try {
            responseStatusMessages.put(response_Status);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private void handleSetGpoStateResponse(JSONObject data)
    {
        // Only the status is forwarded; responseGpoState is not changed by a set reply.
        Response_Status response_Status=Response_Status.FromJSON(data);
        try {
            responseStatusMessages.put(response_Status);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }


    }

    /**
     * Static like the other cached replies, so every instance sees the value written by the last
     * cable-loss reply.
     */
    static Response_GetCableLoss mCableLoss;
    private void handleGetCableLossCompensation(JSONObject data)
    {
        // Overwritten on every cable-loss reply, even one whose status is not "200".
        mCableLoss=Response_GetCableLoss.FromJson(data);
        Response_Status response_Status=Response_Status.FromJSON(data);
        try {
            responseStatusMessages.put(response_Status);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
    }
