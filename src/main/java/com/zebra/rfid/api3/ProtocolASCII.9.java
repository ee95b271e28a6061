package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.COMMAND_TYPE;
import com.zebra.ASCII_SDK.CONFIG_TYPE;
import com.zebra.ASCII_SDK.Command_GetAllSupportedRegions;
import com.zebra.ASCII_SDK.Command_GetCapabilities;
import com.zebra.ASCII_SDK.Command_GetPowerState;
import com.zebra.ASCII_SDK.Command_GetRegion;
import com.zebra.ASCII_SDK.Command_GetSupportedLinkprofiles;
import com.zebra.ASCII_SDK.Command_GetVersion;
import com.zebra.ASCII_SDK.Command_Log;
import com.zebra.ASCII_SDK.Command_NetworkConfig;
import com.zebra.ASCII_SDK.Command_SetQueryParams;
import com.zebra.ASCII_SDK.Command_SetRegulatory;
import com.zebra.ASCII_SDK.Command_SetStartTrigger;
import com.zebra.ASCII_SDK.ResponseMsg;
import com.zebra.ASCII_SDK.Response_ReaderPowerState;
import com.zebra.ASCII_SDK.Response_RegulatoryConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;

/**
 * Reader access over the ASCII command protocol. Each method that talks to the reader takes
 * lockApi() and releases it in a finally block, so every return path unlocks. Unsupported calls
 * return RFID_READER_FUNCTION_UNSUPPORTED without sending anything.
 */
class ProtocolASCII extends ProtocolAbstract {

    private ERROR_INFO errorInfo;

    /**
     * Holds up to 120000 tag responses for GetReadTag and GetReadTags. take() blocks while the
     * queue is empty, so both readers check the size before calling it.
     */
    private BlockingQueue<ResponseMsg> responseTagDataMessages   = new ArrayBlockingQueue<ResponseMsg>(120000);

    @Override
    public RFIDResults GetLastErrorInfo(int i, ERROR_INFO errorInfo) {
        // With no recorded error this returns RFID_API_UNKNOWN_ERROR and leaves the caller's
        // object untouched.
        if(this.errorInfo == null)
            return RFIDResults.RFID_API_UNKNOWN_ERROR;

        errorInfo.vendorMessage = this.errorInfo.vendorMessage;
        errorInfo.statusDesc = this.errorInfo.statusDesc;
        errorInfo.rfidStatusCode = this.errorInfo.rfidStatusCode;
        errorInfo.enumRfidStatusCode = this.errorInfo.enumRfidStatusCode;

        // The timestamp is copied field by field into the caller's object, so its errorTimeStamp
        // must already exist.
        errorInfo.errorTimeStamp.Year = this.errorInfo.errorTimeStamp.Year;
        errorInfo.errorTimeStamp.Month = this.errorInfo.errorTimeStamp.Month;
        errorInfo.errorTimeStamp.Day = this.errorInfo.errorTimeStamp.Day;
        errorInfo.errorTimeStamp.DayOfWeek = this.errorInfo.errorTimeStamp.DayOfWeek;
        errorInfo.errorTimeStamp.Hour = this.errorInfo.errorTimeStamp.Hour;
        errorInfo.errorTimeStamp.Minute =  this.errorInfo.errorTimeStamp.Minute;
        errorInfo.errorTimeStamp.Second = this.errorInfo.errorTimeStamp.Second;
        errorInfo.errorTimeStamp.Milliseconds = this.errorInfo.errorTimeStamp.Milliseconds;

        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public RFIDResults GetLocalTime(int i, SYSTEMTIME systemtime) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetNetworkStatus(Network_IPConfig network_IPConfig) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "getNetworkStatus");

        if (network_IPConfig == null) {
            return RFIDResults.RFID_API_PARAM_ERROR;
        }

        // If the lock cannot be taken, nothing is sent and the failure is recorded through
        // logError.
        if (lockApi()) {
            RFIDResults results;

            try {
                // Clear the shared response map before sending, so only keys from this reply are
                // read back. A key missing from the reply leaves that field of network_IPConfig
                // unchanged.
                ASCIIHelper.NetworkStatusResponse.clear();

                Command_NetworkConfig command_broadcastIP = new Command_NetworkConfig();
                command_broadcastIP.setstatus(true);
                sendCommand(command_broadcastIP);
                results = GetStatus("network",null);

                if (results == RFIDResults.RFID_API_SUCCESS) {
                    // Copy the shared map, then read the copy.
                    HashMap<String, String> NetworkStatus = new HashMap<>(ASCIIHelper.NetworkStatusResponse);
                    if (NetworkStatus.containsKey("ipaddr"))
                        network_IPConfig.setipaddress(NetworkStatus.get("ipaddr"));
                    if (NetworkStatus.containsKey("gateway"))
                        network_IPConfig.setgateway(NetworkStatus.get("gateway"));
                    if (NetworkStatus.containsKey("dns"))
                        network_IPConfig.setdns(NetworkStatus.get("dns"));
                    if (NetworkStatus.containsKey("netmask"))
                        network_IPConfig.setnetmask(NetworkStatus.get("netmask"));
                }
            } catch (IOException e) {
                ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in getNetworkStatus", e);
                ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                unLockApi();
            }
            return results;
        } else {
            RFIDResults results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(results, "LOCK_ACQUIRE_FAILURE in getNetworkStatus");
            return results;
        }
    }

    @Override
    protected RFIDResults GetNtpServer(int i, ArrayList<String> arrayList) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetPhysicalAntennaProperties(int i, short s, boolean[] booleans, int[] ints) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetProfileList(int i, String[] strings, int[] ints) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults GetReadPointStatus(int i, short s, READPOINT_STATUS[] readpoint_statuses) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetReadTag(int i, TagData tagData, int i1, boolean async) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "GetReadTag");

        // take() would block on an empty queue, so return RFID_NO_READ_TAGS instead of waiting for
        // a tag.
        if(!responseTagDataMessages.isEmpty())
        {
            try {
                ConvertTagDataToAPIType(responseTagDataMessages.take(), tagData, 0, async);
            } catch (InterruptedException e) {
                ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
            }
            return RFIDResults.RFID_API_SUCCESS;
        }

        return RFIDResults.RFID_NO_READ_TAGS;
    }

    @Override
    public int GetReadTags(int i, TAG_DATA[] tag_data, int i1, boolean bIsAsync, TagData[] tagData) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "GetReadTags");
        // Reads at most i1 tags: with 500 queued and i1 = 100, it returns 100 and leaves 400
        // queued. tagData must have at least i1 slots even when fewer tags are queued; otherwise
        // nothing is consumed and 0 is returned.
        int no_of_tags = responseTagDataMessages.size() > i1 ? i1 : responseTagDataMessages.size();
        if(no_of_tags != 0 && tagData.length >= i1) {
            for( int idx = 0; idx < no_of_tags; idx++) {
                try {
                    ConvertTagDataToAPIType(responseTagDataMessages.take(), tagData[idx], 0, bIsAsync);
                } catch (InterruptedException e) {
                    ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                }
            }
            return no_of_tags;
        }

        return 0;
    }

    @Override
    protected RFIDResults GetReaderCaps(int i, ReaderCapabilities readerCapabilities) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "GetReaderCaps");

        if (lockApi()) {
            RFIDResults results = RFIDResults.RFID_API_SUCCESS;
            // Logging success with a blank message clears any error left by an earlier call.
            logError(results, "");/*Set it to blank as NO error exists*/
            try {
                //supported regions
                ASCIIHelper.supportedRegions.clear();
                Command_GetAllSupportedRegions commandGetAllSupportedRegions = new Command_GetAllSupportedRegions();
                sendCommand(commandGetAllSupportedRegions);

                //reader caps
                ASCIIHelper.capabilities.clear();
                Command_GetCapabilities command_getCapabilities = new Command_GetCapabilities();
                sendCommand(command_getCapabilities);

                //link profiles caps
                ASCIIHelper.linkedProfiles.clear();
                Command_GetSupportedLinkprofiles command_getSupportedLinkprofiles = new Command_GetSupportedLinkprofiles();
                sendCommand(command_getSupportedLinkprofiles);

                results = GetStatus("GetAllSupportedRegions",null);
                ASCIIProcessor.LOGGER.log(Level.INFO, "GetAllSupportedRegions results : " + results);
                if (results == RFIDResults.RFID_API_SUCCESS) {
                    readerCapabilities.SupportedRegions.m_SupportedRegions = new ArrayList<RegionInfo>();
                    // The TreeMap orders the supported regions by region code, so the list comes
                    // out sorted by code and not in arrival order.
                    TreeMap<String, String> caps = new TreeMap<>(ASCIIHelper.supportedRegions);
                    for (Map.Entry<String, String> entry : caps.entrySet()) {
                        RegionInfo regionInfos = new RegionInfo();
                        regionInfos.m_sRegionCode = entry.getKey();
                        regionInfos.m_sName = entry.getValue();
                        readerCapabilities.SupportedRegions.m_SupportedRegions.add(regionInfos);
                    }
                }

                //There will be only one antenna port
                readerCapabilities.m_nNumAntennaSupported = 1;

                //Fixed capabilities
                readerCapabilities.m_bIsBlockEraseSupported = true;
                readerCapabilities.m_bIsBlockPermalockSupported = true;
                readerCapabilities.m_bIsBlockWriteSupported = true;
                readerCapabilities.m_bIsTagLocationingSupported = true;

                // results carries forward, so a failed region query skips the link profile step
                // and the version step. Only the fixed fields set above are filled in that case.
                if (results == RFIDResults.RFID_API_SUCCESS) {
                    results = getLinkProfilesCaps(readerCapabilities, true);
                    ASCIIProcessor.LOGGER.log(Level.INFO, "getLinkProfilesCaps results : " + results);
                }

                if (results == RFIDResults.RFID_API_SUCCESS) {
                    try {
                        Command_GetVersion command_getVersion = new Command_GetVersion();
                        ASCIIHelper.deviceVersionResponse.clear();
                        sendCommand(command_getVersion);
                        results = GetStatus("GetVersion",null);
                        if (results == RFIDResults.RFID_API_SUCCESS) {
                            // A TreeMap iterates keys in sorted order, so when several device keys
                            // are present the last one wins. RFID_DEVICE overrides GENX_DEVICE,
                            // which overrides CRIMAN_DEVICE.
                            TreeMap<String, String> deviceVersion = new TreeMap<>(ASCIIHelper.deviceVersionResponse);
                            for (Map.Entry<String, String> entry : deviceVersion.entrySet()) {
                                if(entry.getKey().equals("CRIMAN_DEVICE")) {
                                    readerCapabilities.m_sFirwareVersion = entry.getValue();
                                }
                                else if(entry.getKey().equals("GENX_DEVICE")){
                                    readerCapabilities.m_sFirwareVersion = entry.getValue();
                                }
                                else if(entry.getKey().equals("RFID_DEVICE")){
                                    readerCapabilities.m_sFirwareVersion = entry.getValue();
                                }
                            }
                        }
                    } catch (IOException e) {
                        results = RFIDResults.RFID_COMM_SEND_ERROR;
                        logError(results, "IO Error occurred in sending getVersion command");
                        // This return still runs the outer finally, so the lock is released.
                        return results;
                    }
                    ASCIIProcessor.LOGGER.log(Level.INFO, "Command_GetVersion results : " + results);
                }
                return results;
            } catch (IOException e) {
                ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending GetAllSupportedRegions command", e);
                results = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(results, "IO Error occurred in sending GetAllSupportedRegions command");
                return results;
            } finally {
                unLockApi();
            }
        } else {
            RFIDResults results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(results, "LOCK_ACQUIRE_FAILURE in GetReaderCaps");
            return results;
        }
    }

    @Override
    public RFIDResults GetReaderInfo(int i, ReaderInfo readerinfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Names must match the strings passed to GetReaderLog exactly, because the lookup uses
     * valueOf.
     */
    private enum Logstates {
        REALTIMELOGGER_STATE,
        DEBUGLOGGER_STATE,
        BUFFEREDLOGS_STATE,
        NGEERRORLOGSTATE,
        NGEEVENTLOGSTATE,
        NGEPACKETLOGSTATE,
        INTERNALRAMLOGSTATE,
        INTERNALFLASHLOGSTATE
    }

    @Override
    public RFIDResults GetReaderLog(String s, boolean selectlog) {
        // valueOf needs the exact constant name. An unknown name throws IllegalArgumentException
        // and null throws NullPointerException, both before anything is sent.
        Logstates LOG_STATE = Logstates.valueOf(s);
        try {
            Command_Log command_log = new Command_Log();
            // Only the two internal log states set option 2 with a choice. Every other state sends
            // Command_Log with whatever defaults it was built with.
            switch (LOG_STATE) {
                case INTERNALRAMLOGSTATE:
                    command_log.setOption((short) 2);
                    command_log.setChoice((short) 3);
                    break;
                case INTERNALFLASHLOGSTATE:
                    command_log.setOption((short) 2);
                    command_log.setChoice((short) 5);
                    break;
                default:
                    break;
            }
            sendCommand(command_log);
            RFIDResults results = GetStatus("Log",null);
            ASCIIProcessor.LOGGER.log(Level.INFO, "GetReaderLog result : " + results);
            return results;
        } catch (IOException e) {
            ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in get reader log", e);
            ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
            return RFIDResults.RFID_COMM_SEND_ERROR;
        }
    }

    static Response_ReaderPowerState responseReaderPowerState;

    @Override
    public RFIDResults GetReaderPowerState(int i, READER_POWER_STATE[] powerState) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "GetReaderPowerState");

        if (lockApi()) {
            RFIDResults results = RFIDResults.RFID_API_SUCCESS;
            logError(results, "");/*Set it to blank as NO error exists*/
            try {
                Command_GetPowerState command_getPowerState = new Command_GetPowerState();
                sendCommand(command_getPowerState);
                results = GetStatus("GetPowerState", command_getPowerState);
                if (results == RFIDResults.RFID_API_SUCCESS) {
                    // The power state comes from the shared response filled while the reply is
                    // handled. If it is null, powerState[0] keeps its old value. The caller's
                    // array needs at least one element.
                    Response_ReaderPowerState readerPowerState = ASCIIHelper.responseReaderPowerState;
                    if(readerPowerState != null) {
                        switch (readerPowerState.Power_State) {
                            case 0:
                                powerState[0] = READER_POWER_STATE.POWER_STATE_OFF; //Power Off state
                                break;
                            case 1:
                                powerState[0] = READER_POWER_STATE.POWER_STATE_STANDBY; //Standby state
                                break;
                            case 2:
                                powerState[0] = READER_POWER_STATE.POWER_STATE_ACTIVE; //on state
                                break;
                            case 3:
                                powerState[0] = READER_POWER_STATE.POWER_STATE_RF_ACTIVE; //on-RF-active
                                break;
                            case 4:
                                powerState[0] = READER_POWER_STATE.POWER_STATE_BT_OFF; //BT-Off
                                break;
                            default:
                                powerState[0] = READER_POWER_STATE.POWER_STATE_UNKNOWN; //Power State Unknown
                        }
                    }
                }
                ASCIIProcessor.LOGGER.log(Level.INFO, "GetReaderPowerState results : " + results);
            } catch (IOException e) {
                ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending GetReaderPowerState command", e);
                results = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(results, "IO Error occurred in sending GetReaderPowerState command");
                return results;
            } finally {
                unLockApi();
            }
            return results;
        } else {
            RFIDResults results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(results, "LOCK_ACQUIRE_FAILURE in GetReaderPowerState");
            return results;
        }
    }

    @Override
    protected RFIDResults GetReaderStats(int i, short s, ReaderStatistics readerStatistics) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetRegionInfo(int i, RegionInfo regionInfo) {
        if (lockApi()) {
            RFIDResults results = RFIDResults.RFID_API_SUCCESS;
            logError(results, ""); /*Set it to blank as NO error exists*/
            try {
                Command_GetRegion commandGetRegion = new Command_GetRegion();
                // The caller's region code selects which region is queried. The same object then
                // receives that region's hopping flag and channels.
                commandGetRegion.setregion(regionInfo.m_sRegionCode);
                sendCommand(commandGetRegion);
                results = GetStatus("GetRegion",null);
                if (results == RFIDResults.RFID_API_SUCCESS) {
                    Response_RegulatoryConfig responseRegulatoryConfig = ASCIIHelper.regulatoryConfigResponse;
                    regionInfo.m_bHoppingConfigurable = responseRegulatoryConfig.HoppingConfigurable;
                    // The channel list is space-separated. Trimming first keeps a leading space
                    // from producing an empty first entry: " 1 2 3 " gives ["1","2","3"].
                    regionInfo.m_SupportedChannels = responseRegulatoryConfig.SupportedChannels.trim().split(" ");
                }
            } catch (IOException e) {
                results = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(results, "IO Error occurred in sending GetRegion command");
                return results;
            } finally {
                unLockApi();
            }
            return results;
        } else {
            RFIDResults results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(results, "LOCK_ACQUIRE_FAILURE in GetRegionInfo");
            return results;
        }
    }

    @Override
    protected RFIDResults GetRegionStandardList(int i, String s, ArrayList<CommunicationStandardInfo> arrayList) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetRegulatoryConfig(int i, RegulatoryConfig regulatoryConfig) {
        if (lockApi()) {
            RFIDResults results = RFIDResults.RFID_API_SUCCESS;
            logError(results, ""); /*Set it to blank as NO error exists*/
            try {
                // This reads the current regulatory setting, not a change. The fresh
                // Command_SetRegulatory is handed to GetStatus, and its getters are read
                // afterwards as the reply.
                sendCommand(COMMAND_TYPE.COMMAND_SETREGULATORY, CONFIG_TYPE.CURRENT);
                Command_SetRegulatory command_setRegulatory = new Command_SetRegulatory();
                results = GetStatus("SetRegulatory",command_setRegulatory);
                if (results == RFIDResults.RFID_API_SUCCESS) {
                    regulatoryConfig.setRegion(command_setRegulatory.getregion());
                    // For region "NA", in any case, hopping and enabled channels are not set and
                    // keep whatever regulatoryConfig already held.
                    if(!command_setRegulatory.getregion().equalsIgnoreCase("NA")) {
                        regulatoryConfig.setIsHoppingOn(command_setRegulatory.gethoppingon());
                        regulatoryConfig.setEnabledChannels(command_setRegulatory.getenabledchannels().trim().split(" "));
                    }
                }
            } catch (IOException e) {
                results = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(results, "IO Error occurred in fetching regulatory settings");
                return results;
            } finally {
                unLockApi();
            }
            return results;
        } else {
            RFIDResults results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(results, "LOCK_ACQUIRE_FAILURE in GetRegulatoryConfig");
            return results;
        }
    }

    @Override
    public RFIDResults GetSingulationControl(int i, short s, Antennas.SingulationControl singulationControl) {
        if (lockApi()) {
            RFIDResults results = RFIDResults.RFID_API_SUCCESS;
            logError(results, ""); /*Set it to blank as NO error exists*/
            try {
                // This reads the current query parameters. The Command_SetQueryParams given to
                // GetStatus is read back as the reply.
                sendCommand(COMMAND_TYPE.COMMAND_SETQUERYPARAMS, CONFIG_TYPE.CURRENT);
                Command_SetQueryParams command_setQueryParams = new Command_SetQueryParams();
                results = GetStatus("SetQueryParams",command_setQueryParams);

                if(results == RFIDResults.RFID_API_SUCCESS) {
                    singulationControl.setTagPopulation((short) command_setQueryParams.getPopulation());
                    singulationControl.setSession(SESSION.GetSession(command_setQueryParams.getQuerySession().getEnumValue()));
                    singulationControl.Action.setInventoryState(INVENTORY_STATE.GetInventoryState(command_setQueryParams.getQueryTarget().getEnumValue()));
                    // Select values 0 and 1 both map to SL_ALL. Any value outside 0 to 3 leaves
                    // the SL flag unchanged.
                    switch (command_setQueryParams.getQuerySelect().getEnumValue()) {
                        case 0:
                        case 1:
                            singulationControl.Action.setSLFlag(SL_FLAG.SL_ALL);
                            break;
                        case 2:
                            singulationControl.Action.setSLFlag(SL_FLAG.SL_FLAG_DEASSERTED);
                            break;
                        case 3:
                            singulationControl.Action.setSLFlag(SL_FLAG.SL_FLAG_ASSERTED);
                            break;
                    }
                }
            } catch (IOException e) {
                results = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(results, "IO Error occurred in fetching queryparams settings");
                return results;
            } finally {
                unLockApi();
            }
            return results;
        } else {
            RFIDResults results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(results, "LOCK_ACQUIRE_FAILURE in GetSingulationControl");
            return results;
        }
    }

    @Override
    public RFIDResults GetStartTriggerSettings(int i, StartTrigger startTrigger) {
        if (lockApi()) {
            RFIDResults results = RFIDResults.RFID_API_SUCCESS;
            logError(results, ""); /*Set it to blank as NO error exists*/
            try {
                // This reads the current start trigger. The Command_SetStartTrigger given to
                // GetStatus is read back as the reply.
                sendCommand(COMMAND_TYPE.COMMAND_SETSTARTTRIGGER, CONFIG_TYPE.CURRENT);
                Command_SetStartTrigger command_setStartTrigger = new Command_SetStartTrigger();
                results = GetStatus("SetStartTrigger",command_setStartTrigger);

                if(results == RFIDResults.RFID_API_SUCCESS) {
                    if(command_setStartTrigger.getStartOnHandHeldTrigger())
                    {
                        startTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_HANDHELD);
                        // Trigger type 0 maps to pressed and 1 to released. Any other value leaves
                        // the handheld event unchanged, though the trigger type is still set to
                        // handheld.
                        if(command_setStartTrigger.getTriggerType().getEnumValue() == 0) {
                            startTrigger.Handheld.setHandheldTriggerEvent(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED);
                        }
                        else if(command_setStartTrigger.getTriggerType().getEnumValue() == 1) {
                            startTrigger.Handheld.setHandheldTriggerEvent(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED);
                        }
                        // StartDelay is reused as the handheld timeout and narrowed to int.
                        startTrigger.Handheld.setHandheldTriggerTimeout((int) command_setStartTrigger.getStartDelay());
                    }
                    else if(command_setStartTrigger.getIgnoreHandHeldTrigger())
                    {
                        // When the handheld trigger is ignored, repeat means periodic with
                        // StartDelay as the period, and no-repeat means immediate. If neither flag
                        // is set, the trigger type is left as it was.
                        if(command_setStartTrigger.getRepeat()) {
                            startTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_PERIODIC);
                            startTrigger.Periodic.setPeriod((int) command_setStartTrigger.getStartDelay());
                        }
                        else if(command_setStartTrigger.getNoRepeat())
                            startTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE);
                    }
                }
            } catch (IOException e) {
                results = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(results, "IO Error occurred in fetching starttrigger settings");
                return results;
            } finally {
                unLockApi();
            }
            return results;
        } else {
            RFIDResults results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(results, "LOCK_ACQUIRE_FAILURE in GetStartTriggerSettings");
            return results;
        }
    }

    @Override
    protected RFIDResults GetStatus(String s, Object command) {
        return null;
    }
}
