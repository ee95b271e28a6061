package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.Command_GetRegion;
import com.zebra.ASCII_SDK.Command_Log;
import com.zebra.ASCII_SDK.Command_NetworkConfig;
import com.zebra.ASCII_SDK.Command_PurgeTags;
import com.zebra.ASCII_SDK.Command_SetAttr;
import com.zebra.ASCII_SDK.Command_SetPowerState;
import com.zebra.ASCII_SDK.Command_SetRegulatory;
import com.zebra.ASCII_SDK.Command_SetSelectRecords;
import com.zebra.ASCII_SDK.Command_UserFeedback;
import com.zebra.ASCII_SDK.Command_abort;
import com.zebra.ASCII_SDK.Command_setuniquereport;
import com.zebra.ASCII_SDK.Param_SelectRecord;

import java.io.IOException;
import java.util.logging.Level;

/**
 * The setters here follow one pattern. Each takes lockApi, logs success up front, sends one
 * command and returns the GetStatus result for that command name. unLockApi runs in finally on
 * every return path. An IOException maps to RFID_COMM_SEND_ERROR, and a failed lock maps to
 * RFID_API_LOCK_ACQUIRE_FAILURE.
 */
class ProtocolASCII extends ProtocolAbstract {
    /**
     * When true, StopTagLocationing also clears the select records after the abort and then sets
     * this back to false.
     */
    private boolean multiLocate;

    @Override
    public RFIDResults SetUserFeedback(int id, int profile) {

        ASCIIProcessor.LOGGER.log(Level.INFO, "SetUserFeedback " + id);
        if (lockApi()) {
            // Success is logged before sending; only the failure branches log again.
            logError(RFIDResults.RFID_API_SUCCESS, "");
            try {
                Command_UserFeedback command = new Command_UserFeedback();
                command.setprofile(profile);
                sendCommand(command);
                RFIDResults ret = GetStatus("UserFeedback", null);
                ASCIIProcessor.LOGGER.log(Level.INFO, "SetUserFeedback result : " + ret);
                return ret;

            } catch (IOException e) {
                ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending Reset command", e);
                RFIDResults resultval = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(resultval, "IO Error occurred in sending SetUserFeedback command");
                return resultval;
            } finally {
                unLockApi();
            }
        } else {
            RFIDResults resultval = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(resultval, "LOCK_ACQUIRE_FAILURE in SetUserFeedback");
            return resultval;
        }
    }

    @Override
    protected RFIDResults UpdateReaderCaps(int id, ReaderCapabilities readerCapabilities)
    {
        ASCIIProcessor.LOGGER.log(Level.INFO, "UpdateReaderCaps");
        // The reader id plays no part; the capabilities come from getLinkProfilesCaps.
        return getLinkProfilesCaps(readerCapabilities, false);
    }

    @Override
    public RFIDResults SetReaderPowerState(int id, READER_POWER_STATE state) {

        ASCIIProcessor.LOGGER.log(Level.INFO, "SetReaderPowerState");
        if (lockApi()) {
            logError(RFIDResults.RFID_API_SUCCESS, "");
            try {
                Command_SetPowerState command = new Command_SetPowerState();
                // The wire value is the enum's ordinal, so reordering READER_POWER_STATE constants
                // changes what the reader receives.
                command.setstate(state.ordinal());
                sendCommand(command);
                RFIDResults ret = GetStatus("SetPowerState", null);
                ASCIIProcessor.LOGGER.log(Level.INFO, "SetReaderPowerState results : " + ret);
                return ret;
            } catch (IOException e) {
                ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending SetReaderPowerState command", e);
                RFIDResults resultval = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(resultval, "IO Error occurred in sending SetReaderPowerState command");
                return resultval;
            } finally {
                unLockApi();
            }
        } else {
            RFIDResults resultval = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(resultval, "LOCK_ACQUIRE_FAILURE in SetReaderPowerState");
            return resultval;
        }

    }

    @Override
    public RFIDResults SetSingulationControl(int id, short antennaid, Antennas.SingulationControl singulationControl) {
        if (lockApi()) {
            logError(RFIDResults.RFID_API_SUCCESS, "");
            try {
                // antennaid is not used; the singulation command is built from singulationControl
                // alone, and its status is read as "SetQueryParams".
                sendCommand(GetCommandSingulationControl(singulationControl));
                RFIDResults ret = GetStatus("SetQueryParams", null);
                return ret;
            } catch (IOException e) {
                RFIDResults resultval = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(resultval, "IO Error occurred in sending queryparams");
                return resultval;
            } finally {
                unLockApi();
            }
        } else {
            RFIDResults resultval = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(resultval, "LOCK_ACQUIRE_FAILURE in SetSingulationControl");
            return resultval;
        }
    }

    /**
     * Sends GetRegion for the requested region first, because the SetRegulatory content depends on
     * its reply. SetRegulatory goes out only if GetRegion succeeds; otherwise the GetRegion status
     * is returned.
     */
    @Override
    public RFIDResults SetRegulatoryConfig(int id, RegulatoryConfig regulatoryConfig) {
        if (lockApi()) {
            RFIDResults retval;
            logError(RFIDResults.RFID_API_SUCCESS, "");
            try {
                Command_SetRegulatory command = new Command_SetRegulatory();
                command.setregion(regulatoryConfig.getRegion());
                Command_GetRegion command_get = new Command_GetRegion();
                command_get.setregion(regulatoryConfig.getRegion());
                sendCommand(command_get);
                retval = GetStatus("GetRegion", null);
                if (retval == RFIDResults.RFID_API_SUCCESS) {
                    // Hopping and channels are added only when the GetRegion reply marks hopping
                    // as configurable. If it is not, SetRegulatory carries the region alone.
                    if (ASCIIHelper.regulatoryConfigResponse.HoppingConfigurable) {
                        // Exactly one of hoppingon and hoppingoff is true, so the command always
                        // states the hopping choice explicitly.
                        if (regulatoryConfig.isHoppingon()) {
                            command.sethoppingon(true);
                            command.sethoppingoff(false);
                        } else {
                            command.sethoppingon(false);
                            command.sethoppingoff(true);
                        }
                        String channels = "";
                        for (int i = 0; i < regulatoryConfig.getEnabledchannels().length; i++) {
                            channels += regulatoryConfig.getEnabledchannels()[i] + " ";
                        }
                        // Joins the channels with commas, e.g. {1, 5, 9} builds "1 5 9 ", which
                        // trims to "1 5 9" and becomes "1,5,9". An empty array gives "".
                        channels = channels.trim().replaceAll(" ", ",");
                        command.setenabledchannels(channels);
                    }
                    sendCommand(command);
                    retval = GetStatus("SetRegulatory", null);

                }
                return retval;

            } catch (IOException e) {
                RFIDResults resultval = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(resultval, "IO Error occurred in sending commands");
                return resultval;
            } finally {
                unLockApi();
            }
        } else {
            RFIDResults resultval = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(resultval, "LOCK_ACQUIRE_FAILURE in SetRegulatoryConfig");
            return resultval;
        }
    }

    @Override
    protected RFIDResults UpdateSoftware(int id, SoftwareUpdateInfo softwareUpdateInfo) {

        // The reader functions below report RFID_READER_FUNCTION_UNSUPPORTED without sending
        // anything. The int-returning ones give that result's numeric value.
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected int StartUserApp(int id, String appname) {

        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.getValue();
    }

    @Override
    protected int StopUserApp(int id, String appname) {

        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.getValue();
    }

    @Override
    protected int UninstallUserApp(int id, String appname) {

        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.getValue();
    }

    @Override
    protected RFIDResults StopAccess(int readerID) {
        if (lockApi()) {
            logError(RFIDResults.RFID_API_SUCCESS, "");
            try {
                Command_abort command = new Command_abort();
                sendCommand(command);
                RFIDResults ret = GetStatus("abort", null);
                return ret;
            } catch (IOException e) {
                RFIDResults resultval = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(resultval, "IO Error occurred in sending abort/stopAccess command");
                return resultval;
            } finally {
                unLockApi();
            }
        } else {
            RFIDResults resultval = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(resultval, "LOCK_ACQUIRE_FAILURE in StopAccess");
            return resultval;
        }
    }

    @Override
    public RFIDResults SetLogLevel(int id, Level level) {

        // Returns success without sending any command to the reader.
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public RFIDResults SetReaderLog(String logState, boolean enable) {
        // logState must exactly match a Logstates constant name. Logstates.valueOf throws
        // IllegalArgumentException for any other text and NullPointerException for null, and
        // neither is caught by the IOException handler below.
        Logstates logstates = Logstates.valueOf(logState);
        RFIDResults results;


        try {
            Command_Log command = new Command_Log();
            String strcmd = null;
            // The error and event logs share option 3 and choice 2 and differ only in the target
            // used when enabling. Disabling always uses target 0.
            switch (logstates) {
                case REALTIMELOGGER_STATE:
                    command.setOption((short) 1);
                    command.setChoice((short) 2);
                    if (enable) {
                        command.setTarget((short) 2);
                    } else {
                        command.setTarget((short) 0);
                    }
                    break;
                case NGEERRORLOGSTATE:
                    command.setOption((short) 3);
                    command.setChoice((short) 2);
                    if (enable) {
                        command.setTarget((short) 2);
                    } else {
                        command.setTarget((short) 0);
                    }
                    break;
                case NGEEVENTLOGSTATE:
                    command.setOption((short) 3);
                    command.setChoice((short) 2);
                    if (enable) {
                        command.setTarget((short) 3);
                    } else {
                        command.setTarget((short) 0);
                    }
                    break;
                case NGEPACKETLOGSTATE:
                    // The packet log goes out as a raw text line through the String overload of
                    // sendCommand, not as a Command_Log. The enable and disable lines differ only
                    // in their final argument.
                    if (enable) {
                        strcmd = "tm .w RFID@123 .df 3\n";
                    } else {
                        strcmd = "tm .w RFID@123 .df 1\n";
                    }
                    break;
                default:
                    // other states send the log command without options
                    strcmd = null;
            }

            // A non-null strcmd selects the raw text. Otherwise the Command_Log is sent, and for
            // states outside the switch cases it has no option, choice or target set.
            if (strcmd != null) {
                sendCommand(strcmd);
            } else {
                sendCommand(command);
            }
            // Both the raw text and the Command_Log paths read their status under the same "Log"
            // key.
            RFIDResults ret = GetStatus("Log", null);
            ASCIIProcessor.LOGGER.log(Level.INFO, "GetReaderLog result : " + ret);
            return ret;
        } catch (IOException e) {
            ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred while trying to set reader log", e);
            ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
            results = RFIDResults.RFID_COMM_SEND_ERROR;
        }
        // This is reached only after an IOException; every other path returns inside the try.
        return results;
    }

    @Override
    public RFIDResults SetKeyLayoutType(int readerID, ENUM_NEW_KEYLAYOUT_TYPE primaryKeyLayoutType, ENUM_NEW_KEYLAYOUT_TYPE secondaryKeyLayoutType) {
        RFIDResults retval = RFIDResults.RFID_API_SUCCESS;
        // The key map value combines the primary and secondary layouts and is computed before the
        // lock is taken.
        int keymapval = getKeymapval(primaryKeyLayoutType.getEnumValue(), secondaryKeyLayoutType.getEnumValue());
        if (lockApi()) {
            try {
                Command_SetAttr command = new Command_SetAttr();
                command.setattnum(0x8DD);
                // The attribute value is the decimal text of keymapval, e.g. 5 becomes "5".
                command.setattvalue("" + keymapval);
                command.setatttype("B");
                command.setoffset(0);
                sendCommand(command);
                retval = GetStatus("SetAttr", null);
            } catch (IOException e) {
                retval = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(retval, "IO Error occurred in sending keymap command");
            } finally {
                unLockApi();
            }
        } else {
            retval = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(retval, "LOCK_ACQUIRE_FAILURE in SetStartTriggerSettings");
        }
        return retval;
    }

    @Override
    public RFIDResults SetUniqueTagReport(int readerID, boolean enable) {
        IRFIDLogger logger = ASCIIProcessor.LOGGER;
        logger.log(Level.INFO, "SetUniqueTagReport");
        if (lockApi()) {
            RFIDResults retval;
            logError(RFIDResults.RFID_API_SUCCESS, "");
            try {
                // Enabling sends only the enable flag, with no purge.
                if (enable) {
                    Command_setuniquereport command = new Command_setuniquereport();
                    command.setenable(true);
                    sendCommand(command);
                    retval = GetStatus("setuniquereport", null);
                } else {
                    Command_setuniquereport command = new Command_setuniquereport();
                    command.setdisable(true);
                    sendCommand(command);
                    retval = GetStatus("setuniquereport", null);
                    // PurgeTags is sent only after the disable succeeds, and its status then
                    // becomes the result. If the disable fails, no purge is sent and the disable
                    // status is returned.
                    if (retval == RFIDResults.RFID_API_SUCCESS) {
                        Command_PurgeTags command1 = new Command_PurgeTags();
                        sendCommand(command1);
                        retval = GetStatus("PurgeTags", null);
                    }
                }
                logger.log(Level.INFO, "SetUniqueTagReport result : " + retval);

            } catch (IOException e) {
                logger.log(Level.WARNING, "IO Error occurred in sending command", e);
                logger.log(Level.INFO, e.getMessage());
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                unLockApi();
            }
            return retval;
        } else {
            RFIDResults resultval = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(resultval, "LOCK_ACQUIRE_FAILURE in SetUniqueTagReport");
            return resultval;
        }
    }

    @Override
    protected RFIDResults StopInventory(int readerID) {
        if (lockApi()) {
            logError(RFIDResults.RFID_API_SUCCESS, "");
            try {
                Command_abort command = new Command_abort();
                sendCommand(command);
                // The flag is cleared as soon as abort is sent, before its status is read, so it
                // ends up false even if the abort status reports failure. It stays set only when
                // sending throws.
                ASCIIHelper.BatchModeRunning = false;
                RFIDResults ret = GetStatus("abort", null);
                return ret;
            } catch (IOException e) {
                RFIDResults resultval = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(resultval, "IO Error occurred in sending stop command");
                return resultval;
            } finally {
                unLockApi();
            }
        } else {
            RFIDResults resultval = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(resultval, "LOCK_ACQUIRE_FAILURE in StopInventory");
            return resultval;
        }
    }

    @Override
    public RFIDResults SetStartTriggerSettings(int id, StartTrigger startTrigger) {
        if (lockApi()) {
            logError(RFIDResults.RFID_API_SUCCESS, "");
            try {
                sendCommand(GetCommandStartTrigger(startTrigger));
                RFIDResults ret = GetStatus("SetStartTrigger", null);
                return ret;
            } catch (IOException e) {
                RFIDResults resultval = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(resultval, "IO Error occurred in sending starttrigger command");
                return resultval;
            } finally {
                unLockApi();
            }
        } else {
            RFIDResults resultval = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(resultval, "LOCK_ACQUIRE_FAILURE in SetStartTriggerSettings");
            return resultval;
        }
    }

    @Override
    public RFIDResults SetStopTriggerSettings(int id, StopTrigger stopTrigger) {
        if (lockApi()) {
            logError(RFIDResults.RFID_API_SUCCESS, "");
            try {
                sendCommand(GetCommandStopTrigger(stopTrigger));
                RFIDResults ret = GetStatus("SetStopTrigger", null);
                return ret;
            } catch (IOException e) {
                RFIDResults resultval = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(resultval, "IO Error occurred in sending stoptrigger command");
                return resultval;
            } finally {
                unLockApi();
            }
        } else {
            RFIDResults resultval = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(resultval, "LOCK_ACQUIRE_FAILURE in SetStopTriggerSettings");
            return resultval;
        }
    }

    @Override
    public RFIDResults SetTagStorageSettings(int id, TagStorageSettings tagStorageSettings) {
        if (lockApi()) {
            logError(RFIDResults.RFID_API_SUCCESS, "");
            try {
                sendCommand(GetCommandTagStorageSettings(tagStorageSettings));
                RFIDResults ret = GetStatus("SetReportConfig", null);
                return ret;
            } catch (IOException e) {
                RFIDResults resultval = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(resultval, "IO Error occurred in sending reportconfig command");
                return resultval;
            } finally {
                unLockApi();
            }
        } else {
            RFIDResults resultval = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(resultval, "LOCK_ACQUIRE_FAILURE in SetTagStorageSettings");
            return resultval;
        }
    }

    @Override
    public RFIDResults SetStaticIP(Network_IPConfig ipConfiguration) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "setstaticIP");
        // A null configuration is rejected before locking and without calling logError.
        if (ipConfiguration == null)
            return RFIDResults.RFID_API_PARAM_ERROR;
        if (lockApi()) {
            try {
                Command_NetworkConfig command = new Command_NetworkConfig();
                // Only non-null fields are set on the command, so a partly filled configuration
                // sends just those fields.
                if (ipConfiguration.getipaddress() != null)
                    command.setipaddress(ipConfiguration.getipaddress());
                if (ipConfiguration.getdns() != null)
                    command.setdns(ipConfiguration.getdns());
                if (ipConfiguration.getgateway() != null)
                    command.setgateway(ipConfiguration.getgateway());
                if (ipConfiguration.getnetmask() != null)
                    command.setnetmask(ipConfiguration.getnetmask());
                sendCommand(command);
                RFIDResults ret = GetStatus("network", null);
                return ret;
            } catch (IOException e) {
                RFIDResults retval;
                ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in setstaticIP", e);
                ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                retval = RFIDResults.RFID_COMM_SEND_ERROR;
                return retval;
            } finally {
                unLockApi();
            }
        } else {
            RFIDResults resultval = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(resultval, "LOCK_ACQUIRE_FAILURE in setstaticIP");
            return resultval;
        }
    }

    @Override
    public RFIDResults StopTagLocationing(int readerID) {
        if (lockApi()) {
            logError(RFIDResults.RFID_API_SUCCESS, "");
            try {
                Command_abort command = new Command_abort();
                sendCommand(command);
                RFIDResults ret = GetStatus("abort", null);
                // The abort status is what the caller gets. The SetSelectRecords status is read
                // but ignored, and multiLocate is reset even when that status is a failure. This
                // clearing also runs when the abort itself failed.
                if (multiLocate) {
                    // an empty select record list clears the multi-tag locate selection
                    Command_SetSelectRecords pCommand = new Command_SetSelectRecords();
                    // The array has length 1, and by Java default its one element is null.
                    Param_SelectRecord[] proot = new Param_SelectRecord[1];
                    pCommand.SelectRecord = proot;
                    sendCommand(pCommand);
                    GetStatus("SetSelectRecords", null);
                    // If sending SetSelectRecords throws, this line is skipped and multiLocate
                    // stays true, so the next stop clears the selection again.
                    multiLocate = false;
                }
                return ret;
            } catch (IOException e) {
                RFIDResults resultval = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(resultval, "IO Error occurred in sending abort/stoptagLocate command");
                return resultval;
            } finally {
                unLockApi();
            }
        } else {
            RFIDResults resultval = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(resultval, "LOCK_ACQUIRE_FAILURE in StopTagLocationing");
            return resultval;
        }
    }

    @Override
    public RFIDResults SetLocalTime(int id, SYSTEMTIME time) {

        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }


    @Override
    protected RFIDResults SetNtpServer(int id, String ntpserver) {

        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults SetLLRPConnectionConfig(int id, LLRPConnectionConfig LlrpCfg) {

        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults StopAccessSequence(int readerID) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "StopAccessSequence");
        if (lockApi()) {
            logError(RFIDResults.RFID_API_SUCCESS, "");
            try {
                // The local sequence list is emptied before abort is sent, so it is cleared even
                // when sending abort fails.
                clearSequenceOpList();
                Command_abort command = new Command_abort();
                sendCommand(command);
                RFIDResults ret = GetStatus("abort", null);
                return ret;
            } catch (IOException e) {
                ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending abort(stopaccess) command", e);
                ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                RFIDResults retval = RFIDResults.RFID_COMM_SEND_ERROR;
                return retval;
            } finally {
                unLockApi();
            }
        } else {
            RFIDResults resultval = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(resultval, "LOCK_ACQUIRE_FAILURE in StopAccessSequence");
            return resultval;
        }
    }

    /**
     * These constant names are the exact strings SetReaderLog accepts, so renaming one changes the
     * accepted input. Only four of them get their own case.
     */
    private enum Logstates {
        REALTIMELOGGER_STATE, DEBUGLOGGER_STATE, BUFFEREDLOGS_STATE, NGEERRORLOGSTATE,
        NGEEVENTLOGSTATE, NGEPACKETLOGSTATE, INTERNALRAMLOGSTATE, INTERNALFLASHLOGSTATE
    }

    @Override
    protected RFIDResults SetUserLED(int id, LedInfo ledinfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetTriggerMode(int id, ENUM_TRIGGER_MODE ENUM_TRIGGER_MODE) {
        // Only models whose MODEL_NAME contains "RFD8500" get the attribute write. Every other
        // model, and a missing MODEL_NAME, returns success with nothing sent.
        if (ASCIIHelper.capabilities.containsKey("MODEL_NAME")) {
            String model = ASCIIHelper.capabilities.get("MODEL_NAME");
            if (model.contains("RFD8500")) {
                SetAttribute setAttribute = new SetAttribute();
                setAttribute.setAttnum(0x680);
                setAttribute.setAtttype("B");
                // The parameter has the same name as its enum type, so this reads the static
                // constant through the parameter. A null mode still compiles and compares unequal,
                // which sends "0".
                if (ENUM_TRIGGER_MODE == ENUM_TRIGGER_MODE.BARCODE_MODE) {
                    setAttribute.setAttvalue("1");
                } else {
                    setAttribute.setAttvalue("0");
                }
                setAttribute.setOffset(0);
                // The attribute write is delegated to SetAttribute; lockApi is not called in this
                // method.
                return SetAttribute(id, setAttribute);
            }
        }

        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public RFIDResults SetReaderInfo(int id, ReaderInfo readerInfo) {

        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetTimeZone(int id, short timeZone) {

        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetTraceLevel(int id, int profile) {

        // Returns success without sending any command; profile is not used.
        return RFIDResults.RFID_API_SUCCESS;
    }

}
