/*
 * Runs a background thread that takes raw reader reply lines from a string queue, parses each with
 * ASCIIProcessor.getReplyMsg, and routes the result by message type. Notifications become an
 * RFID_EVENT_TYPE followed by their fields on the event queue. Tag, proximity and scan data go to
 * data queues with a matching event, and status replies and echoed commands go to the status
 * queue. Other responses and echoed configuration commands are cached in static fields, so all
 * instances share one copy. A metadata line becomes the parser context for the lines after it and
 * may hold back a status reply until an empty line arrives.
 */
package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.AcessOperation;
import com.zebra.ASCII_SDK.Command_SetAntennaConfiguration;
import com.zebra.ASCII_SDK.Command_SetQueryParams;
import com.zebra.ASCII_SDK.Command_SetRegulatory;
import com.zebra.ASCII_SDK.Command_SetReportConfig;
import com.zebra.ASCII_SDK.Command_SetSelectRecords;
import com.zebra.ASCII_SDK.Command_SetStartTrigger;
import com.zebra.ASCII_SDK.Command_SetStopTrigger;
import com.zebra.ASCII_SDK.IMsg;
import com.zebra.ASCII_SDK.MetaData;
import com.zebra.ASCII_SDK.Notification;
import com.zebra.ASCII_SDK.Notification_BatchModeEvent;
import com.zebra.ASCII_SDK.Notification_BatteryEvent;
import com.zebra.ASCII_SDK.Notification_CradleEvent;
import com.zebra.ASCII_SDK.Notification_InfoEvent;
import com.zebra.ASCII_SDK.Notification_OperEndSummary;
import com.zebra.ASCII_SDK.Notification_PowerEvent;
import com.zebra.ASCII_SDK.Notification_StartOperation;
import com.zebra.ASCII_SDK.Notification_StopOperation;
import com.zebra.ASCII_SDK.Notification_TemperatureEvent;
import com.zebra.ASCII_SDK.Notification_TriggerEvent;
import com.zebra.ASCII_SDK.Notification_WPAEvent;
import com.zebra.ASCII_SDK.Param_ReportConfig;
import com.zebra.ASCII_SDK.Param_SelectRecord;
import com.zebra.ASCII_SDK.RESPONSE_TYPE;
import com.zebra.ASCII_SDK.ResponseMsg;
import com.zebra.ASCII_SDK.Response_AttributeInfo;
import com.zebra.ASCII_SDK.Response_BatteryStats;
import com.zebra.ASCII_SDK.Response_Capabilities;
import com.zebra.ASCII_SDK.Response_ChargeTerminal;
import com.zebra.ASCII_SDK.Response_CradleStatus;
import com.zebra.ASCII_SDK.Response_NetworkStatus;
import com.zebra.ASCII_SDK.Response_ReaderBatteryHealth;
import com.zebra.ASCII_SDK.Response_ReaderFriendlyName;
import com.zebra.ASCII_SDK.Response_ReaderPowerState;
import com.zebra.ASCII_SDK.Response_RegulatoryConfig;
import com.zebra.ASCII_SDK.Response_Status;
import com.zebra.ASCII_SDK.Response_SupportedLinkProfiles;
import com.zebra.ASCII_SDK.Response_SupportedRegions;
import com.zebra.ASCII_SDK.Response_TagData;
import com.zebra.ASCII_SDK.Response_TagProximityPercent;
import com.zebra.ASCII_SDK.Response_VersionInfo;
import com.zebra.ASCII_SDK.Response_WPACertificates;
import com.zebra.ASCII_SDK.Response_WPAListBSS;
import com.zebra.ASCII_SDK.Response_WPAScan;
import com.zebra.ASCII_SDK.Response_WPAStatus;
import com.zebra.ASCII_SDK.Response_WifiConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;

/**
 * Each instance owns one receive thread, started by its constructor. The queues passed in are the
 * instance's only outputs, while every parsed cache below is static and shared.
 */
class ASCIIHelper implements Runnable {

    /**
     * Most recent METADATA message. It is handed to the parser with every later line as context,
     * and it is null until the first metadata line is seen.
     */
    private MetaData metaData;
    private BlockingQueue<String> queue;
    /**
     * Appended to once per supported-link-profile reply. Nothing in this class clears it, so
     * earlier replies stay in the list.
     */
    static ArrayList<Response_SupportedLinkProfiles> linkedProfiles = new ArrayList<Response_SupportedLinkProfiles>();
    private static String enabled_Channels;
    private static String selected_Region;
    /**
     * Keyed by region code and holding the region name. A repeated code overwrites the earlier
     * name.
     */
    static HashMap<String, String> supportedRegions = new HashMap<String, String>();
    /**
     * Maps each device name to its version string. A later reply for the same device replaces the
     * value.
     */
    static HashMap<String, String> deviceVersionResponse = new HashMap<String, String>();
    static HashMap<String, String> capabilities = new HashMap<String, String>();
    /**
     * Event protocol queue. Each event is an RFID_EVENT_TYPE followed by zero or more payload
     * objects in a fixed order, so a consumer must take exactly that many items after each type.
     */
    BlockingQueue<Object> responseEventMessages;
    /**
     * Receives tag and proximity replies. A TAG_READ_EVENT on the event queue tells the consumer
     * to drain this queue.
     */
    BlockingQueue<ResponseMsg> tagdataQ;
    BlockingQueue<Object> wifiResponseQueue;
    BlockingQueue<IMsg> responseStatusMessages;
    /**
     * One WifiProfile is appended per BSS list reply. The list is not cleared here, so it grows
     * across queries.
     */
    static ArrayList<WifiProfile> wpaListProfileResponse = new ArrayList<WifiProfile>();
    static ArrayList<String> wpaCertificates = new ArrayList<String>();
    static HashMap<String, String> wifistatusmap = new HashMap<String, String>();
    static HashMap<String, String> NetworkStatusResponse = new HashMap<String, String>();
    static HashMap<String, String> batteryStatsResponse = new HashMap<String, String>();
    static Response_AttributeInfo attrInfo;
    static Response_RegulatoryConfig regulatoryConfigResponse;
    /**
     * Status reply parsed from the last METADATA line and held back until an empty line flushes
     * it. It is null when nothing is pending.
     */
    private Response_Status lastResponse;
    static Response_WifiConfig wifiConfigResponse;
    static Response_ChargeTerminal chargerTerminalResponse;
    static Response_ReaderFriendlyName response_readerFriendlyName;
    static Response_CradleStatus response_cradleStatus;
    static Response_ReaderBatteryHealth response_readerBatteryHealth;
    static Response_ReaderPowerState responseReaderPowerState;
    /**
     * Set to true only by a batch mode notification in this class.
     */
    static Boolean BatchModeRunning = false;
    private static String accessControlTag;
    private static volatile boolean beeperEnabled;
    private static volatile String antennaPowerLevel = "";
    /**
     * The value -1 means no SetAntennaConfiguration command has been echoed yet. These volatile
     * fields are written by the receive thread, and volatile lets other threads see the latest
     * value.
     */
    private static volatile int antennaLinkProfileIndex = -1;
    /**
     * All four query values stay at -1 until a SetQueryParams command is echoed. They then hold
     * the enum integer values carried by that command.
     */
    private static volatile int singlSession = -1;
    private static volatile int singlTag = -1;
    private static volatile int singlInvState = -1;
    private static volatile int singlSLFlag = -1;
    private static volatile String startTrigger = "";
    private static volatile String stopTrigger = "";
    private static volatile String beeperVolume = "0";
    /**
     * Four select-record slots. Every echoed SetSelectRecords command resets all of them to null.
     */
    private static PreFilters[] preFilters = new PreFilters[4];
    /**
     * Hold the last echoed trigger and report configuration commands as whole objects. They stay
     * null until one is seen.
     */
    static Command_SetStartTrigger command_setStartTrigger;
    static Command_SetStopTrigger command_setStopTrigger;
    static Param_ReportConfig reportConfig;
    


    /**
     * Stores the five queues and then starts the receive thread. The line queue is the input, the
     * other four are outputs, and a parameter is never replaced after construction.
     */
    public ASCIIHelper(BlockingQueue<String> queue, BlockingQueue<IMsg> responseStatusMesages, BlockingQueue<Object> responseEventMessages,
    BlockingQueue<ResponseMsg> tagdataQ, BlockingQueue<Object> wifiResponseQueue) {
        this.queue = queue;
        this.responseStatusMessages = responseStatusMesages;
        this.responseEventMessages = responseEventMessages;
        this.tagdataQ = tagdataQ;
        this.wifiResponseQueue = wifiResponseQueue;
        // The thread is started only after every queue field is assigned, so run and the handlers
        // never see an unset queue.
        Thread rt = new Thread(this);
        rt.start();
    }

    /**
     * Turns one notification into an event type followed by its payload fields. An unlisted
     * notification type is dropped silently, and an interrupt during put is logged and ends that
     * notification's output early.
     */
    private void HandleNotifications(Notification notificationobject) {
        if (notificationobject instanceof Notification_StartOperation) {
            ASCIIProcessor.LOGGER.log(Level.INFO, "Notification_StartOperation");
            try {
                // Start and stop events carry no payload, so the consumer reads only the type.
                responseEventMessages.put(RFID_EVENT_TYPE.INVENTORY_START_EVENT);
            } catch (InterruptedException e) {
                ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
            }
        } else if (notificationobject instanceof Notification_StopOperation) {
            ASCIIProcessor.LOGGER.log(Level.INFO, "Notification_StopOperation");
            try {
                responseEventMessages.put(RFID_EVENT_TYPE.INVENTORY_STOP_EVENT);
            } catch (InterruptedException e) {
                ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
            }
        } else if (notificationobject instanceof Notification_TriggerEvent) {
            ASCIIProcessor.LOGGER.log(Level.INFO, "Notification_TriggerEvent " + ((Notification_TriggerEvent) notificationobject).TriggerValue);
            try {
                responseEventMessages.put(RFID_EVENT_TYPE.HANDHELD_TRIGGER_EVENT);
                // Payload order is TriggerValue and then TriggerType. The consumer must take them
                // in that order.
                responseEventMessages.put(((Notification_TriggerEvent) notificationobject).TriggerValue);
                responseEventMessages.put(((Notification_TriggerEvent) notificationobject).TriggerType);
            } catch (InterruptedException e) {
                ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
            }
        } else if (notificationobject instanceof Notification_OperEndSummary) {
            ASCIIProcessor.LOGGER.log(Level.INFO, "Notification_OperEndSummary TotalRounds: " + ((Notification_OperEndSummary) notificationobject).TotalRounds);
            ASCIIProcessor.LOGGER.log(Level.INFO, "Notification_OperEndSummary TotalTags: " + ((Notification_OperEndSummary) notificationobject).TotalTags);
            ASCIIProcessor.LOGGER.log(Level.INFO, "Notification_OperEndSummary TotalTimeuS: " + ((Notification_OperEndSummary) notificationobject).TotalTimeuS);
            try {
                responseEventMessages.put(RFID_EVENT_TYPE.OPERATION_END_SUMMARY_EVENT);
                // Three payload items follow this type: rounds, tags, and time in microseconds.
                responseEventMessages.put(((Notification_OperEndSummary) notificationobject).TotalRounds);
                responseEventMessages.put(((Notification_OperEndSummary) notificationobject).TotalTags);
                responseEventMessages.put(((Notification_OperEndSummary) notificationobject).TotalTimeuS);
            } catch (InterruptedException e) {
                ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
            }
        } else if (notificationobject instanceof Notification_BatchModeEvent) {
            // The flag is set before the event is queued, so a thread that reacts to
            // BATCH_MODE_EVENT already sees it as true.
            ASCIIHelper.BatchModeRunning = true;
            ASCIIProcessor.LOGGER.log(Level.INFO, "Notification_BatchModeEvent" + ((Notification_BatchModeEvent) notificationobject).Repeat);
            try {
                responseEventMessages.put(RFID_EVENT_TYPE.BATCH_MODE_EVENT);
                responseEventMessages.put(((Notification_BatchModeEvent) notificationobject).Repeat);
            } catch (InterruptedException e) {
                ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
            }
        } else if (notificationobject instanceof Notification_PowerEvent) {
            ASCIIProcessor.LOGGER.log(Level.INFO, "Notification_PowerEvent Cause " + ((Notification_PowerEvent) notificationobject).Cause);
            ASCIIProcessor.LOGGER.log(Level.INFO, "Notification_PowerEvent Voltage " + ((Notification_PowerEvent) notificationobject).Voltage);
            ASCIIProcessor.LOGGER.log(Level.INFO, "Notification_PowerEvent Current " + ((Notification_PowerEvent) notificationobject).Current);
            ASCIIProcessor.LOGGER.log(Level.INFO, "Notification_PowerEvent Power " + ((Notification_PowerEvent) notificationobject).Power);
            try {
                responseEventMessages.put(RFID_EVENT_TYPE.POWER_EVENT);
                // Four payload items follow POWER_EVENT: cause, voltage, current and power.
                responseEventMessages.put(((Notification_PowerEvent) notificationobject).Cause);
                responseEventMessages.put(((Notification_PowerEvent) notificationobject).Voltage);
                responseEventMessages.put(((Notification_PowerEvent) notificationobject).Current);
                responseEventMessages.put(((Notification_PowerEvent) notificationobject).Power);
            } catch (InterruptedException e) {
                ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
            }
        } else if (notificationobject instanceof Notification_TemperatureEvent) {
            ASCIIProcessor.LOGGER.log(Level.INFO, "Notification_TemperatureEvent Cause " + ((Notification_TemperatureEvent) notificationobject).Cause);
            ASCIIProcessor.LOGGER.log(Level.INFO, "Notification_TemperatureEvent STM32Temp " + ((Notification_TemperatureEvent) notificationobject).STM32Temp);
            ASCIIProcessor.LOGGER.log(Level.INFO, "Notification_TemperatureEvent RadioPATemp " + ((Notification_TemperatureEvent) notificationobject).RadioPATemp);
            try {
                responseEventMessages.put(RFID_EVENT_TYPE.TEMPERATURE_ALARM_EVENT);
                responseEventMessages.put(((Notification_TemperatureEvent) notificationobject).Cause);
                responseEventMessages.put(((Notification_TemperatureEvent) notificationobject).STM32Temp);
                responseEventMessages.put(((Notification_TemperatureEvent) notificationobject).RadioPATemp);
            } catch (InterruptedException e) {
                ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
            }
        } else if (notificationobject instanceof Notification_BatteryEvent) {
            // Unlike the other branches, a battery event is not logged. It carries cause, level
            // and charging status.
            try {
                responseEventMessages.put(RFID_EVENT_TYPE.BATTERY_EVENT);
                responseEventMessages.put(((Notification_BatteryEvent) notificationobject).Cause);
                responseEventMessages.put(((Notification_BatteryEvent) notificationobject).Level);
                responseEventMessages.put(((Notification_BatteryEvent) notificationobject).Charging);
            } catch (InterruptedException e) {
                ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
            }
        } else if (notificationobject instanceof Notification_WPAEvent) {
            ASCIIProcessor.LOGGER.log(Level.INFO, "Notification_WPAEvent" + ((Notification_WPAEvent) notificationobject).Type);
            try {
                responseEventMessages.put(RFID_EVENT_TYPE.WPA_EVENT);
                // Type and ssid are queued only when non-null, so a WPA_EVENT has between zero and
                // two payload items. A consumer cannot rely on a fixed count here.
                if (((Notification_WPAEvent) notificationobject).Type != null)
                    responseEventMessages.put(((Notification_WPAEvent) notificationobject).Type);
                if(((Notification_WPAEvent) notificationobject).ssid != null)
                    responseEventMessages.put(((Notification_WPAEvent) notificationobject).ssid);
            } catch (InterruptedException e) {
                ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
            }
        } else if (notificationobject instanceof Notification_InfoEvent) {
            ASCIIProcessor.LOGGER.log(Level.INFO, "Notification_InfoEvent" + ((Notification_InfoEvent) notificationobject).Cause);
            try {
                responseEventMessages.put(RFID_EVENT_TYPE.INFO_EVENT);
                // An interrupt in this branch is swallowed without logging, so a missing cause is
                // not recorded anywhere.
                responseEventMessages.put(((Notification_InfoEvent) notificationobject).Cause);
            } catch (InterruptedException e) {
            }
        } else if (notificationobject instanceof Notification_CradleEvent) {
            ASCIIProcessor.LOGGER.log(Level.INFO, "Notification_CradleEvent" + ((Notification_CradleEvent) notificationobject).onCradle);
            try {
                responseEventMessages.put(RFID_EVENT_TYPE.CRADLE_EVENT);
                // Cause is queued first and the onCradle value second.
                responseEventMessages.put(((Notification_CradleEvent) notificationobject).Cause);
                responseEventMessages.put(((Notification_CradleEvent) notificationobject).onCradle);
            } catch (InterruptedException e) {
                ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
            }
        }
    }

    /**
     * The simple handlers below store the latest reply in a static field, replacing any earlier
     * one, or put a name and value pair into a shared map.
     */
    private void handleAttributeInfoResponse (Response_AttributeInfo attrInfoIns) {
        attrInfo = attrInfoIns;
    }
    private void handleBatteryStatsResponse (Response_BatteryStats batteryStatsResponse) {
        ASCIIHelper.batteryStatsResponse.put(batteryStatsResponse.Name, batteryStatsResponse.Value);
    }
    private void handleCapabilitiesResponse(Response_Capabilities capabilitiesResponse) {
        capabilities.put(capabilitiesResponse.Name, capabilitiesResponse.Value);
    }
    private void handleChargeTerminalStatusResponse(Response_ChargeTerminal chargerTemp) {
        chargerTerminalResponse = chargerTemp;
    }
    private void handleCradleStatus(Response_CradleStatus cradleResponse) {
        response_cradleStatus = cradleResponse;
    }
    /**
     * Queues the proximity reply and then one TAG_READ_EVENT per reply. Unlike tag data, these
     * events are not coalesced.
     */
    private void handleLocateTagResponse(Response_TagProximityPercent msg) {
        try {
            tagdataQ.put(msg);
            responseEventMessages.put(RFID_EVENT_TYPE.TAG_READ_EVENT);
        } catch (InterruptedException e) {
            ASCIIProcessor.LOGGER.log(Level.WARNING,"ASCIIHelper: PERInterrupted Exception occurred in handleLocateTagResponse", e);
            ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
        }
    }
    private void handleNetworkStatusResponse(Response_NetworkStatus profileName) {
        NetworkStatusResponse.put(profileName.Name, profileName.Value);
    }
    private void handleReaderBatteryHealth(Response_ReaderBatteryHealth battHealth) {
        response_readerBatteryHealth = battHealth;
    }
    private void handleReaderFriendlyName(Response_ReaderFriendlyName name) {
        response_readerFriendlyName = name;
    }
    private void handleReaderPowerStateResponse(Response_ReaderPowerState stateResponse) {
        responseReaderPowerState = stateResponse;
    }
    private void handleRegulatoryConfigResponse(Response_RegulatoryConfig response_regulatoryConfig) {
        regulatoryConfigResponse = response_regulatoryConfig;
    }
    private void handleSupportedRegionsResponse(ResponseMsg msg) {
        Response_SupportedRegions supportedRegionsResponse = (Response_SupportedRegions) msg;
        supportedRegions.put(supportedRegionsResponse.RegionCode, supportedRegionsResponse.Name);
    }
    /**
     * Blinks the status LED and routes one tag report. A pending synchronous single-tag operation
     * takes the report; otherwise it goes to the general tag queue.
     */
    private void handleTagData(Response_TagData msg) {
        AcessOperation[] acessOperation = msg.tagAcessOprations;

        if (acessOperation != null) {
            // When access operations are present, the LED blinks only if the first operation
            // succeeded. A plain inventory report with no operations always blinks.
            if (ACCESS_OPERATION_STATUS.GetAccessOperationStatusValue(acessOperation[0].operationStatus) == ACCESS_OPERATION_STATUS.ACCESS_SUCCESS)
                ProtocolASCII.statusLedBlink();
        } else
            ProtocolASCII.statusLedBlink();

        try {
            // A sync read takes priority over the other sync flags. A write, lock, kill or block
            // operation sends the reply to the single-access response queue, so that data never
            // reaches tagdataQ.
            if (ProtocolASCII.syncReadWait) {
                ProtocolASCII.singleAccesstagdataQ.put(msg);
            } else if (ProtocolASCII.syncWriteWait || ProtocolASCII.syncLockWait || ProtocolASCII.syncKillWait
                    || ProtocolASCII.syncBlockWriteWait || ProtocolASCII.syncBlockEraseWait || ProtocolASCII.syncBlockPermaLockWait) {
                ProtocolASCII.singleAccessResponseMsg.put(msg);
            } else {
                tagdataQ.put(msg);
                // Coalesces events. If a TAG_READ_EVENT is already waiting, no second one is
                // added, because one event tells the consumer to drain every tag queued so far.
                if (!responseEventMessages.contains(RFID_EVENT_TYPE.TAG_READ_EVENT))
                    responseEventMessages.put(RFID_EVENT_TYPE.TAG_READ_EVENT);
            }

        } catch (InterruptedException e) {
            ASCIIProcessor.LOGGER.log(Level.WARNING,"ASCIIHelper: Interrupted Exception occurred in handleTagData", e);
            ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
        }
    }
    private void handleVersionInfoResponse(Response_VersionInfo deviceVersionRsp) {
        deviceVersionResponse.put(deviceVersionRsp.Device, deviceVersionRsp.Version);
    }
    private void handleWPACertificatesResponse(Response_WPACertificates response_WPACertificates) {
        // Adds all certificates from this reply to the shared list without clearing it first.
        // Repeated queries therefore accumulate, and duplicate names can appear.
        this.wpaCertificates.addAll(response_WPACertificates.wpaCertificates);
    }
    private void handleWPAScanResponse(Response_WPAScan msg) {
        try {
        	wifiResponseQueue.put(msg);
        	// Uses the same coalescing as tag data, with one pending SCAN_DATA_EVENT covering
        	// every scan result queued in wifiResponseQueue.
        	if (!responseEventMessages.contains(RFID_EVENT_TYPE.SCAN_DATA_EVENT))
                responseEventMessages.put(RFID_EVENT_TYPE.SCAN_DATA_EVENT);
        } catch (InterruptedException e) {
            ASCIIProcessor.LOGGER.log(Level.WARNING,
                    "ASCIIHelper: Interrupted Exception occurred in handleBssListResponse", e);
            ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
        }
    }
    private void handleWifiConfigStatusResponse(Response_WifiConfig wifiConfigTemp) {
        wifiConfigResponse = wifiConfigTemp;
    }
    /**
     * Builds one profile per BSS list reply. A state other than "disconnect" or "connect" leaves
     * the profile's state unset, and a null state makes the string switch throw
     * NullPointerException, which run logs, so no profile is added.
     */
    private void handleWpaBssListResponse(Response_WPAListBSS wifiTemp) {
        WifiProfile wifiProfile = new WifiProfile();

        wifiProfile.setssid(wifiTemp.ssid);
        wifiProfile.setpassword(wifiTemp.password);
        switch (wifiTemp.state) {
            case "disconnect":
                wifiProfile.setstate(ENUM_WIFI_STATE.STATE_DISCONNECTED);
                break;
            case "connect":
                wifiProfile.setstate(ENUM_WIFI_STATE.STATE_CONNECTED);
                break;
        }
        wifiProfile.setssid(wifiTemp.ssid);
        wifiProfile.setpassword(wifiTemp.password);
        wpaListProfileResponse.add(wifiProfile);
    }
    private void handleWpaWifiStatusResponse(Response_WPAStatus wifiTemp) {
        wifistatusmap.put(wifiTemp.Name, wifiTemp.Value);
    }
    /**
     * Single path to the status queue, used both for status replies and for echoed configuration
     * commands.
     */
    private void responseDataReceived(IMsg msg) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "ASCIIHelper: responseDataReceived = " + msg.toString());
        try {
            // put waits for free space when the queue is bounded and full. That would stall this
            // receive thread and all further parsing until a consumer takes an item.
            responseStatusMessages.put(msg);
        } catch (InterruptedException e) {
            ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in responseDataReceived", e);
            ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
        }
    }


    /**
     * Always returns null and works only through side effects. BlockingQueue never holds null, so
     * resp from run is never null.
     */
    public Object GetReplyDetails(String resp) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "ASCIIHelper: GetReplyDetails =" + resp + "lastResponse = " + lastResponse);
        // An empty line flushes the status held back by the last METADATA line. The reply is
        // dispatched like any other response and is not parsed. With nothing pending, an empty
        // line falls through to the parser.
        if (resp.isEmpty() && lastResponse != null) {
            HandleResponseMessages(lastResponse);
            lastResponse = null;
            return null;
        }
    	IMsg msg;
        try {
          	// The current metaData is the context for parsing this line, so the order of metadata
          	// and data lines from the reader matters.
          	msg = ASCIIProcessor.getReplyMsg(resp, metaData);
            if(msg == null)
            	return null;
        }
        catch(RuntimeException ex) {
        	return null;
        }
        
        ASCIIProcessor.LOGGER.log(Level.INFO, "GetReplyDetails " + resp + " msg.getMsgType " + msg.getMsgType());
        // A message type outside these four cases is ignored.
        switch (msg.getMsgType()) {
            case RESPONSE_MSG:
                HandleResponseMessages((ResponseMsg) msg);
                break;
            case NOTIFICATION:
                HandleNotifications((Notification) msg);
            	break;
            case COMMAND:
            	// COMMAND messages are the reader echoing its configuration. They update the
            	// cached settings and are also forwarded to the status queue.
            	configurationsFromReader(msg);
            	break;
            case METADATA:
                metaData = (MetaData) msg;
                // The same metadata line is also parsed as a status and kept. The metadata object
                // becomes the context for the data lines that follow.
                lastResponse = Response_Status.FromString(resp);
                // For tag data, proximity and WPA scan replies, the status is released at once and
                // the held one is cleared. For every other reply type, the status waits until an
                // empty line, so it reaches the consumer after the data it describes.
                if(metaData.getResponseType() == RESPONSE_TYPE.TAGDATA 
                		|| metaData.getResponseType() == RESPONSE_TYPE.TAGPROXIMITYPERCENT
                		|| metaData.getResponseType() == RESPONSE_TYPE.WPACONFIG_SCAN) {
                    handleStatusResponse(lastResponse);
                    lastResponse = null;	
                }
                break;
        }

        return null;
    }

    /**
     * Dispatches on the reply's response type. A type not listed here is ignored, and each cast
     * relies on the parser returning the class that matches its type.
     */
    public void HandleResponseMessages(ResponseMsg responsemsg) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "ASCIIHelper: HandleResponseMessages + " + responsemsg.getResponseType());
        switch (responsemsg.getResponseType()) {
            case STATUS:
                handleStatusResponse((Response_Status) responsemsg);
                break;
            case TAGDATA:
                handleTagData((Response_TagData) responsemsg);
                break;
            case SUPPORTEDREGIONS:
                handleSupportedRegionsResponse(responsemsg);
                break;
            case REGULATORYCONFIG:
                handleRegulatoryConfigResponse((Response_RegulatoryConfig) responsemsg);
                break;
            case SUPPORTEDLINKPROFILES:
                handleLinkProfilesResponse(responsemsg);
                break;
            case VERSIONINFO:
                handleVersionInfoResponse((Response_VersionInfo) responsemsg);
                break;
            case TAGPROXIMITYPERCENT:
                handleLocateTagResponse((Response_TagProximityPercent) responsemsg);
                break;
            case CAPABILITIES:
            handleCapabilitiesResponse((Response_Capabilities) responsemsg);
            break;
            case ATTRIBUTEINFO:
            handleAttributeInfoResponse((Response_AttributeInfo) responsemsg);
            break;
            case WPACONFIG_BSSLIST:
                handleWpaBssListResponse((Response_WPAListBSS) responsemsg);
                break;
            case WPACONFIG_STATUS:
                handleWpaWifiStatusResponse((Response_WPAStatus) responsemsg);
                break;
            case WPACONFIG_SCAN:
                handleWPAScanResponse((Response_WPAScan) responsemsg);
                break;
            case WPA_CERTIFICATES:
                handleWPACertificatesResponse((Response_WPACertificates) responsemsg);
                break;
            case NETWORKSTATUS:
                handleNetworkStatusResponse((Response_NetworkStatus) responsemsg);
                break;
            case WIFICONFIG:
                handleWifiConfigStatusResponse((Response_WifiConfig) responsemsg);
                break;
            case CHARGETERMINAL:
                handleChargeTerminalStatusResponse((Response_ChargeTerminal) responsemsg);
                break;
            case READERFRIENDLYNAME:
                handleReaderFriendlyName((Response_ReaderFriendlyName) responsemsg);
                break;
            case CRADLESTATUS:
            	handleCradleStatus((Response_CradleStatus) responsemsg);
            	break;
            case READERPOWERSTATE:
            	handleReaderPowerStateResponse((Response_ReaderPowerState) responsemsg);
            	break;
            case READERBATTERYHEALTH:
            	handleReaderBatteryHealth((Response_ReaderBatteryHealth) responsemsg);
            	break;
            case BATTERYSTATS:
            	handleBatteryStatsResponse((Response_BatteryStats) responsemsg);
                break;
        }
    }

    /**
     * Caches the settings carried by an echoed command in the static fields. Every command, cached
     * or not, then goes to the status queue.
     */
    public void configurationsFromReader(IMsg msg) {
    	
    	if(msg instanceof Command_SetAntennaConfiguration) {
    		antennaLinkProfileIndex = ((Command_SetAntennaConfiguration)msg).getLinkProfileIndex();
    		// The cast truncates the power before the unit is added. For example, a power of 27.9
    		// gives "27 dbm".
    		antennaPowerLevel = (int) ((Command_SetAntennaConfiguration)msg).getPower() + " dbm";
    	}
    	else if(msg instanceof Command_SetQueryParams) {
    		Command_SetQueryParams cmd = (Command_SetQueryParams)msg;
    		// Stores the session, target and select flag as their enum integer values, together
    		// with the population count.
    		singlSession = cmd.getQuerySession().getEnumValue();
    		singlTag = cmd.getPopulation();
    		singlInvState = cmd.getQueryTarget().getEnumValue();
    		singlSLFlag = cmd.getQuerySelect().getEnumValue();
    	}
    	else if(msg instanceof Command_SetStartTrigger) {
    		command_setStartTrigger = (Command_SetStartTrigger)msg;
    	}
    	else if(msg instanceof Command_SetStopTrigger) {
    		command_setStopTrigger = (Command_SetStopTrigger)msg;
    	}
    	else if(msg instanceof Command_SetReportConfig) {
    		reportConfig = ((Command_SetReportConfig)msg).ReportConfig;
    	}
    	else if(msg instanceof Command_SetRegulatory) {
    		Command_SetRegulatory configRegulationPtr = (Command_SetRegulatory)msg;
    		selected_Region = configRegulationPtr.getregion();
    		enabled_Channels = configRegulationPtr.getenabledchannels();
    	}
    	else if(msg instanceof Command_SetSelectRecords) {
    		// All four slots are cleared before the records are examined, so filters from an
    		// earlier select command never survive a new one.
    		preFilters[0] = null;
    		preFilters[1] = null;
    		preFilters[2] = null;
    		preFilters[3] = null;
    		Command_SetSelectRecords command_setParamsPtr = (Command_SetSelectRecords)msg;
    		if(command_setParamsPtr.SelectRecord != null) {
                for (int i = 0; i < command_setParamsPtr.SelectRecord.length; i++) {
                	Param_SelectRecord selectPost = command_setParamsPtr.SelectRecord[i];
                	if ((selectPost.getMatchPattern() == null) || (selectPost.getMatchPattern().length == 0)) {
                        preFilters[i] = null;
                    }
                }
            }
    		
    	}
    	
    	// This runs after the type checks, so unlisted command types still reach the status queue.
    	responseDataReceived(msg);
    }
    
    /**
     * The cast assumes the caller has already checked the SUPPORTEDLINKPROFILES type. Each reply
     * is appended, never merged.
     */
    public void handleLinkProfilesResponse(ResponseMsg responsemsg) {
        Response_SupportedLinkProfiles linkProfileResponse = (Response_SupportedLinkProfiles) responsemsg;
        linkedProfiles.add(linkProfileResponse);
    }

    /**
     * Status replies get no extra processing and are forwarded to the status queue unchanged.
     */
    public void handleStatusResponse(Response_Status responseMsg) {
    	responseDataReceived(responseMsg);
    }

    @Override
    public void run() {
        // The loop never exits. Interrupts and runtime exceptions are logged and the next line
        // is awaited, so one bad line cannot stop the receive thread. Because the interrupt is
        // caught and not restored, interrupting this thread will not end it.
        while (true) {
            try {
                String resp = "";
                // Blocks until a line is available. Lines are handled one at a time in arrival
                // order, which the metadata and pending-status pairing relies on.
                resp = queue.take();
                GetReplyDetails(resp);
            } catch (InterruptedException e) {
                ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in ASCII Helper receive thread", e);
                ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
            } catch (NullPointerException e) {
                ASCIIProcessor.LOGGER.log(Level.WARNING, "NullPointerException Exception occurred in ASCII Helper receive thread", e);
                ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
            } catch (RuntimeException e) {
                ASCIIProcessor.LOGGER.log(Level.WARNING, "Runtime Exception occurred in ASCII Helper receive thread", e);
                ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
            }
        }
    }

}
