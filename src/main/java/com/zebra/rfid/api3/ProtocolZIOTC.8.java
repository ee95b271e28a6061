package com.zebra.rfid.api3;
import com.zebra.rfid.ZIOTC_SDK.Command_SetGpoState;
import com.zebra.rfid.ZIOTC_SDK.Command_SetRegulatory;
import com.zebra.rfid.ZIOTC_SDK.Command_SetStartTrigger;
import com.zebra.rfid.ZIOTC_SDK.Command_SetStopTrigger;
import com.zebra.rfid.ZIOTC_SDK.Command_UpdateFirmware;
import com.zebra.rfid.ZIOTC_SDK.Command_abort;
import com.zebra.rfid.ZIOTC_SDK.ENUM_TRIGGER_ID;
import com.zebra.rfid.ZIOTC_SDK.ENUM_TRIGGER_TYPE;
import com.zebra.rfid.ZIOTC_SDK.Response_Status;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Protocol for ZIOTC readers. Most setters only store JSON fragments in mSetModeCache rather than
 * sending a command. GPO state, regulatory config, abort and firmware update do send commands.
 * Many other operations return RFID_READER_FUNCTION_UNSUPPORTED.
 */
public class ProtocolZIOTC extends ProtocolAbstract {
    public static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("RFIDZIOTC");

    /**
     * This queue carries event types interleaved with their payload items, which
     * WaitForEventNotification consumes in order.
     */
    private BlockingQueue<Object> responseEvent = new LinkedBlockingQueue<>();
    private Object lockEventData = new Object();
    private HEARTBEAT_EVENT_DATA heartbeat_event;

    /**
     * These fields hold the latest payload of each event kind. Each new event of a kind replaces
     * the previous object.
     */
    private Integer HHeventData=null;
    private Integer HHeventType= null;
    private BATCH_MODE_EVENT BMeventData = null;
    private OPERATION_END_SUMMARY operation_end_summary = null;
    private POWER_EVENT power_event = null;
    private BATTERY_EVENT battery_event = null;
    private CRADLE_EVENT cradle_event = null;
    private WPA_EVENT wpa_event = null;
    private FIRMWARE_UPDATE_EVENT_DATA firmwareupdate_event;
    private TEMPERATURE_ALARM_DATA temperature_event=null;
    private boolean restoreTriggers= false;
    /**
     * This monitor and flag let an INVENTORY_STOP_EVENT wake a thread waiting while
     * restoreTriggers is set.
     */
    private Object stopEventAccess= new Object();
    private boolean stopEventAccessWait = false;
    private INFO_EVENT info_event=null;
    private DISCONNECTION_EVENT_DATA disconnect_event = null;
    /**
     * While set, WaitForEventNotification filters inventory start and stop events (see below).
     */
    private boolean internalAccessOperation = false;
    private boolean firstStartEvent = false;

    private SetModeCache mSetModeCache = new SetModeCache(8);

    @Override
    public RFIDResults SetGPOState(int handle, int port, boolean state)
    {
        // Every locked method releases the lock in finally, and only on the path where lockApi
        // returned true.
        if (this.lockApi()) {
            try {
                Command_SetGpoState commandSetgpoState = new Command_SetGpoState();
                commandSetgpoState.setGpo_state(state);
                commandSetgpoState.setPort(port);
                // No status reply is read, so success only means the command was written.
                this.sendCommand(commandSetgpoState);
            } catch (IOException e) {
                RFIDResults rfidStatusCode = RFIDResults.RFID_COMM_SEND_ERROR;
                this.logError(rfidStatusCode, "IO Error occurred in sending SetGPOState");
                return rfidStatusCode;
            } finally {
                this.unLockApi();
            }

            return RFIDResults.RFID_API_SUCCESS;
        } else {
            RFIDResults lockFailure = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            this.logError(lockFailure, "LOCK_ACQUIRE_FAILURE in SetGPOState");
            return lockFailure;
        }
    }

    @Override
    public RFIDResults SetKeyLayoutType(int handle, ENUM_NEW_KEYLAYOUT_TYPE upperLayout, ENUM_NEW_KEYLAYOUT_TYPE lowerLayout) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults SetLLRPConnectionConfig(int handle, LLRPConnectionConfig config) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetLocalTime(int handle, SYSTEMTIME systemTime) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetLogLevel(int handle, Level level) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults SetNtpServer(int handle, String ntpServer) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetReaderInfo(int handle, ReaderInfo info) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetReaderLog(String logName, boolean enable) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetReaderPowerState(int handle, READER_POWER_STATE powerState) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetRegulatoryConfig(int handle, RegulatoryConfig config) {
        if (this.lockApi()) {
            RFIDResults result;
            try {
                Command_SetRegulatory commandSetRegulatory = new Command_SetRegulatory();
                commandSetRegulatory.setCountry(config.getRegion());
                commandSetRegulatory.setStandardName(config.getStandardName());
                commandSetRegulatory.setenabledchannels(config.getEnabledchannels());

                this.sendCommand(commandSetRegulatory);

                // The reply is read under the "SetRegion" name. The return inside try still runs
                // the finally block, so the lock is released.
                result = this.GetStatus("SetRegion", null);
                return result;
            } catch (IOException e) {
                result = RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                this.unLockApi();
            }

            // This is reached only after an IOException while sending.
            return result;
        } else {
            RFIDResults lockFailure = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            this.logError(lockFailure, "LOCK_ACQUIRE_FAILURE in SetRegulatoryConfig");
            return lockFailure;
        }
    }

    @Override
    public RFIDResults SetSingulationControl(int handle, short antennaId, Antennas.SingulationControl singulationControl) {
        RFIDResults result;
        if (!this.lockApi()) {
            RFIDResults lockFailure = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            this.logError(lockFailure, "LOCK_ACQUIRE_FAILURE in SetSingulationControl");
            return lockFailure;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(GetCommandSingulationControl(singulationControl).ToJsonString());
                JSONArray queryarray = jsonObject.getJSONArray("query");
                result = RFIDResults.RFID_API_SUCCESS;
                // Only the first element of the "query" array is kept, stored per antennaId.
                // Nothing is sent to the reader here.
                mSetModeCache.setQuery(antennaId, queryarray.getJSONObject(0));
            } catch (JSONException e) {
                // A JSON failure is reported as RFID_COMM_SEND_ERROR, even though no command was
                // sent.
                result = RFIDResults.RFID_COMM_SEND_ERROR;
                this.logError(result, "IO Error occurred in sending SetSingulationControl");
                return result;
            } finally {
                this.unLockApi();
            }

            return result;
        }
    }

    @Override
    public RFIDResults SetStartTriggerSettings(int handle, StartTrigger trigger) {
        JSONObject jsonObject=new JSONObject();
        if (this.lockApi()) {
            try {
                // Only IMMEDIATE and GPI change the cache. IMMEDIATE clears the stored start
                // trigger to null, and other types leave it unchanged.
                if(trigger.getTriggerType().equals(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE)) {
                    mSetModeCache.setRadioStartTrigger(null);
                }else if(trigger.getTriggerType().equals(START_TRIGGER_TYPE.START_TRIGGER_TYPE_GPI)) {
                    Command_SetStartTrigger orchestrate = new Command_SetStartTrigger();
                    orchestrate.setRadioStartConditionsType("GPI");
                    orchestrate.getGPI(trigger.GPI);
                    jsonObject = new JSONObject(orchestrate.ToJsonString());
                    mSetModeCache.setRadioStartTrigger(jsonObject);
                }
            } catch (JSONException e) {
                this.logError(RFIDResults.RFID_API_UNKNOWN_ERROR, e.getMessage());
            } finally {
                this.unLockApi();
            }

            // This returns success whenever the lock was taken, even if building the GPI trigger
            // threw a JSONException.
            return RFIDResults.RFID_API_SUCCESS;
        } else {
            RFIDResults lockFailure = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            this.logError(lockFailure, "LOCK_ACQUIRE_FAILURE in SetStartTriggerSettings");
            return lockFailure;
        }
    }

    @Override
    public RFIDResults SetStaticIP(Network_IPConfig config) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetStopTriggerSettings(int handle, StopTrigger trigger) {
        if (this.lockApi()) {
            try {
                JSONObject jsonObject = null;
                // Each trigger type is tested separately, and at most one branch matches. A type
                // not handled here leaves the cached stop trigger unchanged, because jsonObject
                // stays null.
                if(trigger.getTriggerType().equals(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE)) {
                    mSetModeCache.setRadioStopTrigger(null);
                }
                if (trigger.getTriggerType().equals(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION)) {
                    Command_SetStopTrigger stopTrigger = new Command_SetStopTrigger();
                    stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION);
                    // The milliseconds are converted to whole seconds by integer division: 2500 ms
                    // gives 2, and 999 ms gives 0. The same applies to every timeout below.
                    stopTrigger.setStopTimeout(trigger.getDurationMilliSeconds() / 1000);
                    jsonObject = new JSONObject(stopTrigger.ToJsonString());
                }
                if (trigger.getTriggerType().equals(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_ACCESS_N_ATTEMPTS_WITH_TIMEOUT)) {
                    Command_SetStopTrigger stopTrigger = new Command_SetStopTrigger();
                    stopTrigger.setStopAccessCount(trigger.AccessCount.getN());
                    stopTrigger.setStopTimeout(trigger.AccessCount.getTimeout() / 1000);
                    stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_ACCESS_N_ATTEMPTS_WITH_TIMEOUT);
                    jsonObject = new JSONObject(stopTrigger.ToJsonString());
                }
                if (trigger.getTriggerType().equals(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT)) {
                    Command_SetStopTrigger stopTrigger = new Command_SetStopTrigger();
                    stopTrigger.setStopInventoryCount(trigger.NumAttempts.getN());
                    stopTrigger.setStopTimeout(trigger.NumAttempts.getTimeout() / 1000);
                    stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT);
                    jsonObject = new JSONObject(stopTrigger.ToJsonString());
                }
                if (trigger.getTriggerType().equals(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT)) {
                    Command_SetStopTrigger stopTrigger = new Command_SetStopTrigger();
                    stopTrigger.setStopTagCount(trigger.TagObservation.getN());
                    stopTrigger.setStopTimeout(trigger.TagObservation.getTimeout() / 1000);
                    stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT);
                    jsonObject = new JSONObject(stopTrigger.ToJsonString());
                }
                if(trigger.getTriggerType().equals(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_GPI_WITH_TIMEOUT)){
                    Command_SetStopTrigger stopTrigger = new Command_SetStopTrigger();
                    stopTrigger.setGPI(trigger.GPI);
                    stopTrigger.setStopTimeout(trigger.getDurationMilliSeconds()/1000);
                    stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_GPI_WITH_TIMEOUT);
                    jsonObject = new JSONObject((stopTrigger.ToJsonString()));
                }
                if(jsonObject!= null) {
                    mSetModeCache.setRadioStopTrigger(jsonObject);
                }
            } catch (JSONException e) {
                this.logError(RFIDResults.RFID_API_UNKNOWN_ERROR, e.getMessage());
            } finally {
                this.unLockApi();
            }

            // This returns success whenever the lock was taken. A JSONException is only logged.
            return RFIDResults.RFID_API_SUCCESS;
        } else {
            RFIDResults lockFailure = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            this.logError(lockFailure, "LOCK_ACQUIRE_FAILURE in SetStopTriggerSettings");
            return lockFailure;
        }
    }

    @Override
    public RFIDResults SetTagStorageSettings(int handle, TagStorageSettings settings) {
        if (this.lockApi()) {
            try {
                JSONObject jsonObject = new JSONObject(GetCommandTagStorageSettings(settings).ToJsonString());
                JSONArray metaDataArr = jsonObject.getJSONArray("tagMetaData");
                // Only the "tagMetaData" array is cached. A JSONException is logged and the method
                // still returns success.
                mSetModeCache.setTagMetaDataObject(metaDataArr);
            } catch (JSONException e) {
                RFIDResults commandStartResults = RFIDResults.RFID_API_UNKNOWN_ERROR;
                this.logError(commandStartResults, e.getMessage());
            } finally {
                this.unLockApi();
            }

            return RFIDResults.RFID_API_SUCCESS;
        } else {
            RFIDResults lockFailure = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            this.logError(lockFailure, "LOCK_ACQUIRE_FAILURE in SetTagStorageSettings");
            return lockFailure;
        }
    }

    @Override
    public RFIDResults SetTimeZone(int handle, short timeZone) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetTraceLevel(int handle, int traceLevel) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetTriggerMode(int handle, ENUM_TRIGGER_MODE mode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetUniqueTagReport(int handle, boolean uniqueTagReport) {
        RFIDResults lockFailure;
        if (this.lockApi()) {
            JSONObject jsonObject = new JSONObject();
            try {
                // When enabled, the report filter duration is 65555; when disabled, it is 0. Both
                // use the RADIO_WIDE type and are only cached, not sent.
                if(uniqueTagReport)
                    jsonObject.put("duration",65555);
                else
                    jsonObject.put("duration",0);
                jsonObject.put("type","RADIO_WIDE");
                mSetModeCache.setReportFilter(jsonObject);
                return RFIDResults.RFID_API_SUCCESS;
            } catch (JSONException e) {
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                this.unLockApi();
            }
        } else {
            lockFailure = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            this.logError(lockFailure, "LOCK_ACQUIRE_FAILURE in SetUniqueTagReport");
            return lockFailure;
        }
    }

    @Override
    public RFIDResults SetUserFeedback(int handle, int feedback) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults SetUserLED(int handle, LedInfo info) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults StopAccessSequence(int handle) {
        LOGGER.log(Level.INFO, "StopAccessSequence");
        if (this.lockApi()) {
            this.logError(RFIDResults.RFID_API_SUCCESS, "");
            try {
                // Queued sequence operations are cleared before the abort is sent, so nothing from
                // the old list remains after it.
                this.clearSequenceOpList();
                sendCommand(new Command_abort());

                // The reply to "abort" decides the result, and the lock is held until it is read.
                return GetStatus("abort", null);
            } catch (IOException e) {
                LOGGER.log(Level.WARNING, "IO Error occurred in sending abort(stopaccess) command", e);
                LOGGER.log(Level.INFO, e.getMessage());
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                this.unLockApi();
            }
        } else {
            RFIDResults lockFailure = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            this.logError(lockFailure, "LOCK_ACQUIRE_FAILURE in StopAccessSequence");
            return lockFailure;
        }
    }

    /**
     * This takes no API lock. If the abort send fails, the call returns quietly without reading
     * any status.
     */
    protected void StopInventory() {
        try {
            sendCommand(new Command_abort());
        } catch (IOException ignored) {
            return;
        }
        // The status reply to the abort is read after the send. The result is not returned to the
        // caller.
        Response_Status reportStatus = (Response_Status) GetStatus(null);
    }


    @Override
    public RFIDResults StopTagLocationing(int handle) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults UpdateFirmware(String path, String ip) {
        RFIDResults lockFailure;
        if (this.lockApi()) {
            try {
                Command_UpdateFirmware firmware = new Command_UpdateFirmware();
                firmware.setPath(path);
                firmware.setIp(ip);
                sendCommand(firmware);
                Response_Status firmwareResStatus = (Response_Status) GetStatus(null);
                // A missing reply and any status other than the string "200" are both reported as
                // RFID_COMM_SEND_ERROR.
                if (firmwareResStatus == null) {
                    return RFIDResults.RFID_COMM_SEND_ERROR;
                }
                if (firmwareResStatus.Status.equals("200")) {
                    return RFIDResults.RFID_API_SUCCESS;
                }
                else {
                    return RFIDResults.RFID_COMM_SEND_ERROR;
                }
            } catch (IOException e) {
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                this.unLockApi();
            }
        } else {
            lockFailure = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            this.logError(lockFailure, "LOCK_ACQUIRE_FAILURE in UpdateFirmware");
            return lockFailure;
        }
    }

    @Override
    protected RFIDResults UpdateReaderCaps(int readername, ReaderCapabilities reader_Caps) {
        // This delegates directly to GetReaderCaps with the same arguments.
        return GetReaderCaps(readername, reader_Caps);
    }

    @Override
    protected RFIDResults UpdateSoftware(int handle, SoftwareUpdateInfo info) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected int WaitForEventNotification() throws InterruptedException {
        RFID_EVENT_TYPE eventType;
        LOGGER.log(Level.INFO, "WaitForEventNotification");
        try {
            // Each event type on responseEvent is followed by its payload items in a fixed order.
            // Every branch below must take() exactly that many items in that order, or later
            // events read the wrong values or fail their casts.
            eventType = (RFID_EVENT_TYPE) responseEvent.take();
            // The payload fields are written while holding lockEventData. The take() calls inside
            // block while the lock is held, so a payload item that has not arrived yet stalls
            // anything else waiting on this lock.
            synchronized (lockEventData)
            {
                if(eventType == RFID_EVENT_TYPE.HANDHELD_TRIGGER_EVENT)
                {
                    // Two more items follow a handheld trigger event: the trigger id, then the
                    // trigger type. A press maps to 1, and any other id maps to 0.
                    Object hHTriggerEvent = responseEvent.take();
                    if(hHTriggerEvent == ENUM_TRIGGER_ID.TRIGGER_PRESS)
                        HHeventData = new Integer(1);
                    else
                        HHeventData = new Integer(0);

                    // RFID maps to 0, SCAN to 1 and DUAL to 2. Any other type leaves HHeventType
                    // at its previous value.
                    ENUM_TRIGGER_TYPE hHEventType = (ENUM_TRIGGER_TYPE) responseEvent.take();
                    if(hHEventType == ENUM_TRIGGER_TYPE.TRIGGER_RFID){
                        HHeventType = new Integer(0);}
                    else if(hHEventType == ENUM_TRIGGER_TYPE.TRIGGER_SCAN){
                        HHeventType = new Integer(1);}
                    else if(hHEventType == ENUM_TRIGGER_TYPE.TRIGGER_DUAL) {
                        HHeventType = new Integer(2);
                    }
                }
                else if(eventType == RFID_EVENT_TYPE.BATCH_MODE_EVENT) {
                    BMeventData = new BATCH_MODE_EVENT();
                    BMeventData.setBATCH_MODE(0);
                    // The value 1 means repeat trigger, and any other value means no repeat.
                    // setBATCH_MODE is always 0 here.
                    int repeatTrigger = (int) responseEvent.take();
                    if(repeatTrigger == 1)
                        BMeventData.setRepeatTrigger(true);
                    else
                        BMeventData.setRepeatTrigger(false);
                }
                else if(eventType == RFID_EVENT_TYPE.OPERATION_END_SUMMARY_EVENT) {
                    operation_end_summary =new OPERATION_END_SUMMARY();
                    // The order is rounds, tags, then time. The time is taken as a long while the
                    // counts are ints, so the producer must box them as those types.
                    operation_end_summary.setTotalRounds((int) responseEvent.take());
                    operation_end_summary.setTotalTags((int) responseEvent.take());
                    operation_end_summary.setTotalTimeuS((long) responseEvent.take());
                }
                else if(eventType == RFID_EVENT_TYPE.POWER_EVENT) {
                    power_event = new POWER_EVENT();
                    power_event.setCause((String) responseEvent.take());
                    power_event.setVoltage((float)responseEvent.take());
                    power_event.setCurrent((float)responseEvent.take());
                    power_event.setPower((float)responseEvent.take());
                }
                else if(eventType == RFID_EVENT_TYPE.BATTERY_EVENT){
                    battery_event = new BATTERY_EVENT();
                    battery_event.setCause((String) responseEvent.take());
                    battery_event.setLevel((int) responseEvent.take());
                    battery_event.setCharging((boolean) responseEvent.take());
                }
                else if(eventType == RFID_EVENT_TYPE.CRADLE_EVENT) {
                    cradle_event = new CRADLE_EVENT();
                    cradle_event.setCause((String) responseEvent.take());
                    cradle_event.setOnCradle((boolean) responseEvent.take());
                }
                else if(eventType == RFID_EVENT_TYPE.WPA_EVENT) {
                    wpa_event = new WPA_EVENT();
                    wpa_event.setType((String) responseEvent.take());
                    // The ssid is optional. It is taken only if an item is already queued at this
                    // moment, so an ssid that arrives late stays in the queue as the next item.
                    if(!responseEvent.isEmpty())
                       wpa_event.setssid((String) responseEvent.take());
                }
                else if(eventType == RFID_EVENT_TYPE.TEMPERATURE_ALARM_EVENT) {
                    temperature_event = new TEMPERATURE_ALARM_DATA();
                    temperature_event.setCause((String) responseEvent.take());
                    temperature_event.setAmbientTemp((int)responseEvent.take());
                    temperature_event.setPATemp((int)responseEvent.take());
                }
                else if (eventType == RFID_EVENT_TYPE.INVENTORY_STOP_EVENT){
                    // The flag is set before notify so that a thread which checks
                    // stopEventAccessWait after the notify still sees the stop. Nothing is
                    // signalled unless restoreTriggers is set.
                    if(restoreTriggers) {
                        synchronized (stopEventAccess) {
                            stopEventAccessWait = true;
                            stopEventAccess.notify();
                        }
                    }
                }
                else if(eventType == RFID_EVENT_TYPE.INFO_EVENT){
                    info_event = new INFO_EVENT();
                    info_event.setCause((String) responseEvent.take());
                }
                else if(eventType == RFID_EVENT_TYPE.DISCONNECTION_EVENT) {
                    disconnect_event = new DISCONNECTION_EVENT_DATA();
                    disconnect_event.setreadername((String) responseEvent.take());
                }
                else if(eventType == RFID_EVENT_TYPE.FIRMWARE_UPDATE_EVENT) {
                    firmwareupdate_event = new FIRMWARE_UPDATE_EVENT_DATA();
                    firmwareupdate_event.setStatus((String) responseEvent.take());
                    firmwareupdate_event.setImageDownloadProgress((int) responseEvent.take());
                    firmwareupdate_event.setOverallUpdateProgress((int) responseEvent.take());
                }
                else if(eventType == RFID_EVENT_TYPE.HEARTBEAT_EVENT){
                    heartbeat_event=new HEARTBEAT_EVENT_DATA();
                    heartbeat_event.setStatus((JSONObject)responseEvent.take());
                }
                // During an internal access operation only the first start event is passed on;
                // other inventory start/stop events are suppressed.
                if(internalAccessOperation) {
                    // A suppressed start or stop returns INVALID_NO_EVENT instead of its own
                    // value. firstStartEvent is cleared here, so only one start event passes per
                    // internal access operation.
                    if ((eventType == RFID_EVENT_TYPE.INVENTORY_STOP_EVENT) || (eventType == RFID_EVENT_TYPE.INVENTORY_START_EVENT)) {
                        if(firstStartEvent && (eventType == RFID_EVENT_TYPE.INVENTORY_START_EVENT))
                            firstStartEvent = false;
                        else
                            return RFID_EVENT_TYPE.INVALID_NO_EVENT.getValue();
                    }
                }
            }
        } catch (InterruptedException e) {
            LOGGER.log(Level.WARNING, "Interrupted Exception occurred in fetching eventtype");
            // The interrupt is rethrown so the caller's loop can end. The payload fields keep
            // whatever was set before the interrupt.
            throw e;
        }

        LOGGER.log(Level.INFO, "eventType value : " + eventType.getValue());
        return eventType.getValue();
    }
}
