package com.zebra.rfid.api3;

import android.content.Context;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.ASCIIUtil;
import com.zebra.ASCII_SDK.COMMAND_TYPE;
import com.zebra.ASCII_SDK.CONFIG_TYPE;
import com.zebra.ASCII_SDK.Command_SetSelectRecords;
import com.zebra.ASCII_SDK.Command_Wpaconfig;
import com.zebra.ASCII_SDK.ENUM_TRIGGER_ID;
import com.zebra.ASCII_SDK.ENUM_TRIGGER_TYPE;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;

/**
 * ASCII-protocol reader implementation. Events come through responseEvent. Commands follow one
 * pattern: take the API lock, send, wait on GetStatus with a response key, copy results out of
 * ASCIIHelper on success, then release the lock in finally. On lock failure nothing is sent. An
 * IOException maps to RFID_COMM_SEND_ERROR.
 */
class ProtocolASCII extends ProtocolAbstract {
    /**
     * Static, so the value is shared by every instance.
     */
    private static Boolean restoreTriggers = false;
    /**
     * Static. Set to true by getPreFilterList once the reader returns select records.
     */
    private static boolean prefilterCheck = false;
    // Stores Events received from reader
    private BlockingQueue<Object> responseEvent = new LinkedBlockingQueue<Object>();
    /**
     * 1 after a trigger press, 0 for any other trigger ID.
     */
    private Integer HHeventData = null;
    /**
     * 0 RFID, 1 scan, 2 dual. Null until the first handheld trigger event.
     */
    private Integer HHeventType = null;
    private BATCH_MODE_EVENT BMeventData = null;
    private OPERATION_END_SUMMARY operation_end_summary = null;
    private POWER_EVENT power_event = null;
    private BATTERY_EVENT battery_event = null;
    private CRADLE_EVENT cradle_event = null;
    private DISCONNECTION_EVENT_DATA disconnect_event = null;
    private WPA_EVENT wpa_event = null;
    private TEMPERATURE_ALARM_DATA temperature_event = null;
    /**
     * Guards the event fields written in WaitForEventNotification.
     */
    private Object lockEventData = new Object();
    private boolean internalAccessOperation = false;
    /**
     * Null until an inventory stop event is seen while restoreTriggers is set. It is then set to
     * true together with a notify on stopEventAccess.
     */
    private Boolean stopEventAccessWait = null;
    private Object stopEventAccess = new Object();
    /**
     * Lets exactly one inventory start event through while internalAccessOperation is set.
     */
    private boolean firstStartEvent = false;
    private INFO_EVENT info_event = null;




    /**
     * Each event arrives as its RFID_EVENT_TYPE followed by a fixed number of payload items, in a
     * fixed order. Every branch must take exactly those items in that order, or the next take()
     * would read payload as an event type and the cast would fail.
     */
    @Override
    protected int WaitForEventNotification()
            throws InterruptedException {
        ASCIIProcessor.LOGGER.log(Level.INFO, "WaitForEventNotification");
        try {
            // Blocks until the producer posts the next event type. The first item of every event
            // must be an RFID_EVENT_TYPE.
            RFID_EVENT_TYPE eventType = (RFID_EVENT_TYPE) responseEvent.take();

            // Event fields are replaced while holding lockEventData, so a reader using the same
            // lock never sees a half-filled event.
            synchronized (lockEventData) {
                if (eventType == RFID_EVENT_TYPE.HANDHELD_TRIGGER_EVENT) {
                    Object HHeventData = responseEvent.take();
                    // Any trigger ID other than TRIGGER_PRESS is reported as 0.
                    if (HHeventData == ENUM_TRIGGER_ID.TRIGGER_PRESS) {
                        this.HHeventData = new Integer(1);
                    } else {
                        this.HHeventData = new Integer(0);
                    }
                    ENUM_TRIGGER_TYPE HHeventType = (ENUM_TRIGGER_TYPE) responseEvent.take();
                    // Type codes are RFID 0, scan 1, dual 2. Any other type keeps the previous
                    // HHeventType value.
                    if (HHeventType == ENUM_TRIGGER_TYPE.TRIGGER_RFID) {
                        this.HHeventType = new Integer(0);
                    } else if (HHeventType == ENUM_TRIGGER_TYPE.TRIGGER_SCAN) {
                        this.HHeventType = new Integer(1);
                    } else if (HHeventType == ENUM_TRIGGER_TYPE.TRIGGER_DUAL) {
                        this.HHeventType = new Integer(2);
                    }
                } else if (eventType == RFID_EVENT_TYPE.BATCH_MODE_EVENT) {
                    BMeventData = new BATCH_MODE_EVENT();
                    BMeventData.setBATCH_MODE(0);
                    // BATCH_MODE is always 0 here. The repeat flag is true only when the payload
                    // Integer equals 1.
                    BMeventData.setRepeatTrigger((Integer) responseEvent.take() == 1 ? true : false);
                } else if (eventType == RFID_EVENT_TYPE.OPERATION_END_SUMMARY_EVENT) {
                    operation_end_summary = new OPERATION_END_SUMMARY();
                    // Payload order is rounds, then tags, then total time in microseconds as a
                    // Long.
                    operation_end_summary.setTotalRounds((Integer) responseEvent.take());
                    operation_end_summary.setTotalTags((Integer) responseEvent.take());
                    operation_end_summary.setTotalTimeuS((Long) responseEvent.take());
                } else if (eventType == RFID_EVENT_TYPE.POWER_EVENT) {
                    power_event = new POWER_EVENT();
                    // Payload order is cause, voltage, current, power, all Floats after the cause
                    // String.
                    power_event.setCause((String) responseEvent.take());
                    power_event.setVoltage((Float) responseEvent.take());
                    power_event.setCurrent((Float) responseEvent.take());
                    power_event.setPower((Float) responseEvent.take());
                } else if (eventType == RFID_EVENT_TYPE.BATTERY_EVENT) {
                    battery_event = new BATTERY_EVENT();
                    // Payload order is cause, level, then the charging Boolean.
                    battery_event.setCause((String) responseEvent.take());
                    battery_event.setLevel((Integer) responseEvent.take());
                    battery_event.setCharging((Boolean) responseEvent.take());
                } else if (eventType == RFID_EVENT_TYPE.CRADLE_EVENT) {
                    cradle_event = new CRADLE_EVENT();
                    cradle_event.setCause((String) responseEvent.take());
                    cradle_event.setOnCradle((Boolean) responseEvent.take());
                } else if (eventType == RFID_EVENT_TYPE.WPA_EVENT) {
                    wpa_event = new WPA_EVENT();
                    wpa_event.setType((String) responseEvent.take());
                    // The SSID is optional and is taken only when another item is already queued
                    // at this point.
                    if (!responseEvent.isEmpty()) {
                        wpa_event.setssid((String) responseEvent.take());
                    }
                } else if (eventType == RFID_EVENT_TYPE.TEMPERATURE_ALARM_EVENT) {
                    temperature_event = new TEMPERATURE_ALARM_DATA();
                    temperature_event.setCause((String) responseEvent.take());
                    temperature_event.setAmbientTemp((Integer) responseEvent.take());
                    temperature_event.setPATemp((Integer) responseEvent.take());
                } else if (eventType == RFID_EVENT_TYPE.INVENTORY_STOP_EVENT)
                {
                    // A thread waiting on stopEventAccess is woken only while restoreTriggers is
                    // set, and it sees stopEventAccessWait as true.
                    if(restoreTriggers)
                    {
                        synchronized (stopEventAccess)
                        {
                            stopEventAccessWait=true;
                            stopEventAccess.notify();
                        }
                    }

                }
                else if (eventType == RFID_EVENT_TYPE.INFO_EVENT)
                {
                    info_event = new INFO_EVENT();
                    info_event.setCause((String) responseEvent.take());
                }
                else if (eventType == RFID_EVENT_TYPE.DISCONNECTION_EVENT) {
                    disconnect_event = new DISCONNECTION_EVENT_DATA();
                    disconnect_event.setreadername((String) responseEvent.take());
                }
                // During an internal access operation, every stop event is hidden and every start
                // event is hidden except one. That one passes only while firstStartEvent is set,
                // and it clears the flag. Payload is already consumed above, so the queue stays
                // aligned either way.
                if(internalAccessOperation)
                {
                    if(eventType == RFID_EVENT_TYPE.INVENTORY_STOP_EVENT || eventType == RFID_EVENT_TYPE.INVENTORY_START_EVENT) {
                        if(!firstStartEvent || eventType !=  RFID_EVENT_TYPE.INVENTORY_START_EVENT)
                        {
                            // Returning here also skips the event log line below.
                            return RFID_EVENT_TYPE.INVALID_NO_EVENT.getValue();
                        }
                        else
                        {
                            firstStartEvent = false;
                        }
                    }
                }


            }
            ASCIIProcessor.LOGGER.log(Level.INFO, "eventType value : " + eventType.getValue());
            return eventType.getValue();
        } catch (InterruptedException exception) {
            ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in fetching eventtype");
            // Rethrown so the caller's wait loop sees the interrupt.
            throw exception;
        }

    }

    /****************** wpa configuration methods ********************/

    @Override
    public RFIDResults WpaGetCertificates(ENUM_WIFI_COMMAND_TYPE command_type,
                                          ArrayList<String> strings) {
        if (lockApi()) {
            try {
                // The shared list is cleared before sending so the response handler fills it
                // fresh. It is copied to the caller only on success. The command_type argument is
                // not used, and the status key is always "upload".
                ASCIIHelper.wpaCertificates.clear();
                Command_Wpaconfig Command = new Command_Wpaconfig();
                Command.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_GET_CERTIFICATES);
                sendCommand(Command);
                RFIDResults apiStatus = GetStatus("upload", null);
                if (apiStatus == RFIDResults.RFID_API_SUCCESS) {
                    strings.addAll(ASCIIHelper.wpaCertificates);
                }
                return apiStatus;
            } catch (IOException exception) {
                RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(rfidResults, "IO Error occurred in fetching WpaGetCertificates");
                return rfidResults;
            } finally {
                unLockApi();
            }
        } else {
            RFIDResults rfidResults = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidResults, "LOCK_ACQUIRE_FAILURE in WpaGetCertificates");
            return rfidResults;
        }
    }

    @Override
    public RFIDResults WpaGetListBss(ENUM_WIFI_COMMAND_TYPE command_type,
                                     ArrayList<WifiProfile> wifiprofile) {
        if (lockApi()) {
            try {
                // The command is always LISTBSS, but the status key comes from wifi_cmdmap for the
                // caller's command_type.
                ASCIIHelper.wpaListProfileResponse.clear();
                Command_Wpaconfig Command = new Command_Wpaconfig();
                Command.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_lISTBSS);
                sendCommand(Command);
                RFIDResults apiStatus = GetStatus(Command.wifi_cmdmap.get(command_type), null);
                if (apiStatus == RFIDResults.RFID_API_SUCCESS) {
                    wifiprofile.addAll(ASCIIHelper.wpaListProfileResponse);
                }
                return apiStatus;
            } catch (IOException exception) {
                RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(rfidResults, "IO Error occurred in fetching WpaGetListBss");
                return rfidResults;
            } finally {
                unLockApi();
            }
        } else {
            RFIDResults rfidResults = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidResults, "LOCK_ACQUIRE_FAILURE in WpaGetListBss");
            return rfidResults;
        }
    }

    @Override
    public RFIDResults WpaGetStatus(ENUM_WIFI_COMMAND_TYPE command_type,
                                    HashMap<String, String> stringStringHashMap) {
        if (lockApi()) {
            try {
                // The shared status map is cleared first, and it is merged into the caller's map
                // only on success.
                ASCIIHelper.wifistatusmap.clear();
                Command_Wpaconfig Command = new Command_Wpaconfig();
                Command.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_GETSTATUS);
                sendCommand(Command);
                RFIDResults apiStatus = GetStatus(Command.wifi_cmdmap.get(command_type), null);
                if (apiStatus == RFIDResults.RFID_API_SUCCESS) {
                    stringStringHashMap.putAll(ASCIIHelper.wifistatusmap);
                }
                return apiStatus;
            } catch (IOException exception) {
                RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(rfidResults, "IO Error occurred in fetching WpaGetStatus");
                return rfidResults;
            } finally {
                unLockApi();
            }
        } else {
            RFIDResults rfidResults = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidResults, "LOCK_ACQUIRE_FAILURE in WpaGetStatus");
            return rfidResults;
        }
    }

    /**
     * The profile is packed into the command before the API lock is taken. A null profile sends
     * the command with no SSID, password or config.
     */
    @Override
    public RFIDResults WpaSet(ENUM_WIFI_COMMAND_TYPE command_type, WifiProfile wifiprofile) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "WpaSet");
        Command_Wpaconfig Command = new Command_Wpaconfig();
        com.zebra.ASCII_SDK.Param_WifiConfig testWifiProfile = new com.zebra.ASCII_SDK.Param_WifiConfig();

        if (wifiprofile != null) {
            if (wifiprofile.getssid() != null) {
                Command.set_wifissid(wifiprofile.getssid());
            }
            // The top-level password is used only when the profile has no enterprise config.
            if (wifiprofile.getpassword() != null && wifiprofile.getconfig() == null) {
                Command.set_wifipassword(wifiprofile.getpassword());
            }
            if (wifiprofile.getprotocol() != null) {
                switch (wifiprofile.getprotocol()) {
                    // For personal protocols the password is set from the profile again, whatever
                    // the check above decided.
                    case WPA2_Personal_CCMP:
                    case WPA_Personal_TKIP:
                    case WPA3_Personal_SAE:
                        testWifiProfile.setProtocol(wifiprofile.getprotocol());
                        Command.set_wifipassword(wifiprofile.getpassword());
                        Command.set_paramwificonfig(testWifiProfile);
                        break;
                    case WPA2_Enterprise_CCMP:
                    case WPA3_Enterprise_CCMP:
                    case WPA3_Enterprise_CCMP_256:
                    case WPA3_Enterprise_GCMP_128:
                    case WPA3_Enterprise_GCMP_256:
                    case UNSUPPORTED: {
                        // Enterprise protocols, and UNSUPPORTED, attach a config only when the
                        // profile has one. Without it, no protocol is sent.
                        if (wifiprofile.getconfig() != null) {
                            testWifiProfile.setProtocol(wifiprofile.getprotocol());
                            testWifiProfile.setEap(wifiprofile.getconfig().geteap());
                            testWifiProfile.setCaCert(wifiprofile.getconfig().getcacert());
                            testWifiProfile.setIdentity(wifiprofile.getconfig().getidentity());
                            testWifiProfile.setAnonymousIdentity(wifiprofile.getconfig().getAnonymousIdentity());
                            // TLS sends a private key and its password. Every other EAP method
                            // sends the plain password.
                            if (wifiprofile.getconfig().geteap().equals("TLS")) {
                                testWifiProfile.setPrivateKey(wifiprofile.getconfig().getPrivateKey());
                                testWifiProfile.setPrivatePassword(wifiprofile.getconfig().getPrivatePassword());

                            } else {
                                testWifiProfile.setPassword(wifiprofile.getconfig().getPassword());

                            }
                            Command.set_paramwificonfig(testWifiProfile);
                        }
                    }
                }
            }
        }
        if (lockApi()) {
            try {
                // A command_type not listed here leaves the command type as constructed.
                switch (command_type) {
                    case WIFI_SETCONFIG:
                        Command.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_SETCONFIG);
                        break;
                    case WIFI_ENABLE:
                        Command.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_ENABLE);
                        break;
                    case WIFI_DISABLE:
                        Command.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_DISABLE);
                        break;
                    case WIFI_ADDBSS:
                        Command.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_ADDBSS);
                        break;
                    case WIFI_DELETEBSS:
                        Command.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_DELETEBSS);
                        break;
                    case WIFI_SAVEBSS:
                        Command.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_SAVEBSS);
                        break;
                    case WIFI_CONNECT:
                        Command.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_CONNECT);
                        break;
                    case WIFI_DISCONNECT:
                        Command.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_DISCONNECT);
                        break;
                    case WIFI_SCAN:
                        Command.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_SCAN);
                        break;
                }

                sendCommand(Command);
                // The response key comes from wifi_cmdmap for the caller's command_type.
                RFIDResults rfidResults = GetStatus(Command.wifi_cmdmap.get(command_type), null);
                return rfidResults;
            } catch (IOException exception) {
                ASCIIProcessor.LOGGER.log(Level.INFO, exception.getMessage());
                RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(rfidResults, "IO Error occurred in WpaSet");
                return rfidResults;
            } finally {
                unLockApi();
            }

        } else {
            RFIDResults rfidResults = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidResults, "LOCK_ACQUIRE_FAILURE in WpaSet");
            return rfidResults;
        }
    }

    /*************************wpa configuration ending point. *******************/

    @Override
    public RFIDResults getChargeTerminalState(String[] status) {
        // The status array must have at least one element. Only status[0] is written, and only on
        // success.
        if (lockApi()) {
            try {
                sendCommand(COMMAND_TYPE.COMMAND_CHARGETERMINAL, CONFIG_TYPE.CURRENT);
                RFIDResults apiStatus = GetStatus("chargeterminal", null);
                if (apiStatus == RFIDResults.RFID_API_SUCCESS) {
                    status[0] = ASCIIHelper.chargerTerminalResponse.ChargeTerminalStatus;
                }
                return apiStatus;
            } catch (IOException exception) {
                RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(rfidResults, "IO Error occurred in fetching ChargeTerminalState");
                return rfidResults;
            } finally {
                unLockApi();
            }
        } else {
            RFIDResults rfidResults = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidResults, "LOCK_ACQUIRE_FAILURE in ChargeTerminalState");
            return rfidResults;
        }
    }

    @Override
    protected RFIDResults importProfileFromUri(int readerID, Context context, String profileFileUri) {
        // Always unsupported on this protocol, and no command is sent.
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }


    /**
     * Appends one PreFilter per select record returned by the reader. The list is left unchanged
     * when the status is not success or when there are no records.
     */
    @Override
    public RFIDResults getPreFilterList(ArrayList preFilter) {
        if (lockApi()) {
            RFIDResults rfidResults = RFIDResults.RFID_API_SUCCESS;
            logError(rfidResults, "");

            try {
                sendCommand(COMMAND_TYPE.COMMAND_SETSELECTRECORDS, CONFIG_TYPE.CURRENT);
                // GetStatus fills this object from the reader's response.
                Command_SetSelectRecords setSelectRecords = new Command_SetSelectRecords();
                RFIDResults apiStatus = GetStatus("SetSelectRecords", setSelectRecords);
                if (apiStatus == rfidResults && setSelectRecords.SelectRecord != null) {
                    prefilterCheck = true;
                    for (int i = 0; i < setSelectRecords.SelectRecord.length; i++) {
                        PreFilters.PreFilter reader_preFilters = new PreFilters().new PreFilter();

                        // The match pattern bytes become a hex string.
                        reader_preFilters.setTagPattern(ASCIIUtil.ConvertArrayToString(setSelectRecords.SelectRecord[i].getMatchPattern(), "byteArray", "HEX").toString());
                        reader_preFilters.setBitOffset(setSelectRecords.SelectRecord[i].getMaskStartPos());
                        reader_preFilters.setTagPatternBitCount(setSelectRecords.SelectRecord[i].getMatchLength());

                        // A mask bank other than these four leaves the memory bank unset.
                        switch (setSelectRecords.SelectRecord[i].getMaskBank().getEnumValue()) {
                            case "epc":
                                reader_preFilters.setMemoryBank(MEMORY_BANK.MEMORY_BANK_EPC);
                                break;
                            case "tid":
                                reader_preFilters.setMemoryBank(MEMORY_BANK.MEMORY_BANK_TID);
                                break;
                            case "user":
                                reader_preFilters.setMemoryBank(MEMORY_BANK.MEMORY_BANK_USER);
                                break;
                            case "reserved":
                                reader_preFilters.setMemoryBank(MEMORY_BANK.MEMORY_BANK_RESERVED);
                                break;
                        }

                        // Target codes 0 to 3 are inventoried states S0 to S3, and 4 is SL. Other
                        // codes leave the target unset.
                        switch (setSelectRecords.SelectRecord[i].getTarget().getEnumValue()) {
                            case 0:
                                reader_preFilters.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S0);
                                break;
                            case 1:
                                reader_preFilters.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S1);
                                break;
                            case 2:
                                reader_preFilters.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S2);
                                break;
                            case 3:
                                reader_preFilters.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S3);
                                break;
                            case 4:
                                reader_preFilters.StateAwareAction.setTarget(TARGET.TARGET_SL);
                                break;
                        }

                        // Action codes 0 to 7 map in order. Any other code leaves the action
                        // unset.
                        switch (setSelectRecords.SelectRecord[i].getAction().getEnumValue()) {
                            case 0:
                                reader_preFilters.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_A_NOT_INV_B);
                                break;
                            case 1:
                                reader_preFilters.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_A);
                                break;
                            case 2:
                                reader_preFilters.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_NOT_INV_B);
                                break;
                            case 3:
                                reader_preFilters.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_A2BB2A_NOT_INV_A);
                                break;
                            case 4:
                                reader_preFilters.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_B_NOT_INV_A);
                                break;
                            case 5:
                                reader_preFilters.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_B);
                                break;
                            case 6:
                                reader_preFilters.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_NOT_INV_A);
                                break;
                            case 7:
                                reader_preFilters.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_NOT_INV_A2BB2A);
                                break;
                        }

                        if (setSelectRecords.SelectRecord[i].getDoTruncate())
                            reader_preFilters.setTruncateAction(TRUNCATE_ACTION.TRUNCATE_ACTION_TRUNCATE);
                        else
                            reader_preFilters.setTruncateAction(TRUNCATE_ACTION.TRUNCATE_ACTION_DO_NOT_TRUNCATE);

                        // The filter index is the record's position in the reader's list, starting
                        // at 0.
                        reader_preFilters.setFilterIndex(i);
                        preFilter.add((Object) reader_preFilters);
                    }
                }
                return apiStatus;
            } catch (IOException exception) {
                RFIDResults rfid = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(rfid, "IO Error occurred in fetching selectrecords settings");
                return rfid;
            } finally {
                unLockApi();
            }
        } else {
            RFIDResults rfid = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfid, "LOCK_ACQUIRE_FAILURE in getPreFilterList");
            return rfid;
        }


    }

    @Override
    public RFIDResults getwifi_config(String nxp_antenna) {

        if (lockApi()) {
            try {
                // Queries the current wificonfig and returns the status of that query.
                sendCommand(COMMAND_TYPE.COMMAND_WIFICONFIG, CONFIG_TYPE.CURRENT);
                RFIDResults apiStatus = GetStatus("wificonfig", null);
                if (apiStatus == RFIDResults.RFID_API_SUCCESS) {
                    nxp_antenna = ASCIIHelper.wifiConfigResponse.NxpModuleStatus;
                }
                return apiStatus;
            } catch (IOException exception) {
                RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(rfidResults, "IO Error occurred in fetching antennaconfiguration");
                return rfidResults;
            } finally {
                unLockApi();
            }
        } else {
            RFIDResults rfidResults = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidResults, "LOCK_ACQUIRE_FAILURE in SetBluetoothMode");
            return rfidResults;
        }

    }



}
