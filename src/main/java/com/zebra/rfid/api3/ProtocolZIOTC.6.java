package com.zebra.rfid.api3;
import android.util.Log;
import com.zebra.rfid.ZIOTC_SDK.Command_GetAllSupportedRegions;
import com.zebra.rfid.ZIOTC_SDK.Command_GetAllSupportedStandardList;
import com.zebra.rfid.ZIOTC_SDK.Command_GetGpiState;
import com.zebra.rfid.ZIOTC_SDK.Command_GetGpoState;
import com.zebra.rfid.ZIOTC_SDK.Command_GetMode;
import com.zebra.rfid.ZIOTC_SDK.Command_GetReaderStatus;
import com.zebra.rfid.ZIOTC_SDK.Command_GetRegion;
import com.zebra.rfid.ZIOTC_SDK.Command_GetSupportedLinkprofiles;
import com.zebra.rfid.ZIOTC_SDK.Command_GetVersionInfo;
import com.zebra.rfid.ZIOTC_SDK.ENUM_SESSION;
import com.zebra.rfid.ZIOTC_SDK.ENUM_SL_FLAG;
import com.zebra.rfid.ZIOTC_SDK.ENUM_STATE;
import com.zebra.rfid.ZIOTC_SDK.ResponseMsg;
import com.zebra.rfid.ZIOTC_SDK.Response_GpiState;
import com.zebra.rfid.ZIOTC_SDK.Response_RegulatoryConfig;
import com.zebra.rfid.ZIOTC_SDK.Response_Status;
import com.zebra.rfid.ZIOTC_SDK.Response_SupportedLinkProfiles;
import com.zebra.rfid.ZIOTC_SDK.Response_TagData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each reader query sends a ZIOTC_SDK command, then waits for a Response_Status through GetStatus.
 * Status "200" counts as success, and the results are then read from mZIOTCHelper.
 */
public class ProtocolZIOTC extends ProtocolAbstract {
    public static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("RFIDZIOTC");
    /**
     * Bounded to 1000 messages. The readers call take only after seeing the queue non-empty, so
     * with a single consuming thread take does not block.
     */
    private BlockingQueue<ResponseMsg> responseTagDataMessages = new ArrayBlockingQueue<ResponseMsg>(1000);
    /**
     * 1 selects one TagData per queued message in GetReadTags. Any value above 1 expands each
     * message into one TagData per access operation.
     */
    private int accessSeqInProgress = 1;
    private ReaderCapabilities reader_Caps;
    private ZIOTCHelper mZIOTCHelper;
    /**
     * Holds one set-mode object per antenna. GetReaderCaps resizes it to the reported antenna
     * count, and GetSingulationControl reads from it.
     */
    private SetModeCache mSetModeCache = new SetModeCache(8);

    @Override
    protected RFIDResults GetReadPointStatus(int readerID, short antennaID, READPOINT_STATUS[] readPointStatus) {
        // Not offered over this protocol. The output array is left untouched.
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetReadTag(int readerID, TagData tagData, int timeOutMS, boolean fCheckPermission) {
        LOGGER.log(Level.INFO, "GetReadTag");
        // Never waits for a tag. timeOutMS plays no part here, and an empty queue returns
        // RFID_NO_READ_TAGS at once.
        if (this.responseTagDataMessages.isEmpty() == false) {
            try {
                ResponseMsg zioTagDataMessage = this.responseTagDataMessages.take();
                // Access index 0, so only the first access operation of the message is converted.
                ConvertTagDataToAPIType(zioTagDataMessage, tagData, 0, fCheckPermission);
            } catch (InterruptedException e) {
                LOGGER.log(Level.INFO,e.getMessage());
            }
            return RFIDResults.RFID_API_SUCCESS;
        } else {
            return RFIDResults.RFID_NO_READ_TAGS;
        }
    }

    @Override
    protected TagData[] GetReadTags(int readerID, TAG_DATA[] reportFlags, int timeOutMS, boolean autoCreate) {
        LOGGER.log(Level.INFO, "GetReadTags");
        TagData[] tagData = null;
        if (this.responseTagDataMessages.isEmpty() == false) {
            int queueSize = this.responseTagDataMessages.size();


            int maxSize = queueSize;
            // timeOutMS limits how many tags are returned, not how long to wait. For example, 250
            // queued messages with timeOutMS 100 return 100 TagData, and the other 150 stay queued
            // for the next call.
            if (queueSize > timeOutMS) {
                maxSize = timeOutMS;
            }

            if (accessSeqInProgress == 1) {
                tagData = new TagData[maxSize];
                for (int i = 0; i < maxSize; i++) {
                    tagData[i] = new TagData();
                    try {
                        ResponseMsg zioTagDataMessage = this.responseTagDataMessages.take();
                        ConvertTagDataToAPIType(zioTagDataMessage, tagData[i], 0, autoCreate);
                    } catch (InterruptedException e) {
                        LOGGER.log(Level.INFO,e.getMessage());
                    }
                }
            } else if (accessSeqInProgress > 1) {
                // one TagData per access operation of each queued tag
                ArrayList<TagData> accessTagDataList = new ArrayList<TagData>(1);
                ResponseMsg zioTagDataMessage = null;
                int tagcount = 0;
                // This branch drains the whole queue and ignores maxSize. It stops at the first
                // poll that finds the queue empty.
                do {
                    try {
                        if (this.responseTagDataMessages.isEmpty() == false)
                            zioTagDataMessage = this.responseTagDataMessages.take();
                        else
                            zioTagDataMessage = null;
                    } catch (InterruptedException e) {
                        LOGGER.log(Level.INFO,e.getMessage());
                    }
                    if (zioTagDataMessage != null) {
                        Response_TagData tag = (Response_TagData) zioTagDataMessage;
                        // A message with no access operations adds nothing, so the returned array
                        // can be shorter than the number of messages taken, or even empty.
                        if (tag.tagAcessOprations != null) {
                            for (int j = 0; j < tag.tagAcessOprations.length; j++) {
                                accessTagDataList.add(new TagData());              //// adding TagData objects to ArrayList
                                // tagcount always equals the list size minus one here, so
                                // get(tagcount) is the TagData added on the line above.
                                ConvertTagDataToAPIType(zioTagDataMessage, accessTagDataList.get(tagcount), j, autoCreate);
                                tagcount++;

                            }

                        }
                    }
                }
                while (zioTagDataMessage != null);
                tagData = accessTagDataList.toArray(new TagData[accessTagDataList.size()]);  //// converting to array

            }
         }

        if(tagData != null) {
            LOGGER.log(Level.INFO, "GetReadTags tagData : " + tagData.length);
        }

        // Null when the queue was empty, or when accessSeqInProgress is below 1.
        return tagData;

    }

    /**
     * Runs every query in a fixed sequence, and the first failure ends the call. Earlier steps may
     * already have written into the caller's reader_Caps.
     */
    @Override
    protected RFIDResults GetReaderCaps(int readerID, ReaderCapabilities reader_Caps) {
        RFIDResults result = RFIDResults.RFID_API_UNKNOWN_ERROR;
        Response_Status msg_Status_Success;
        // Inventory is stopped before the lock is tried, so it is stopped even when the call then
        // fails with RFID_API_LOCK_ACQUIRE_FAILURE.
        StopInventory(1);                               // stop
        // Every return inside the try still passes through finally, so the lock is released on
        // each early exit.
        if (this.lockApi()) {
                try {
                    IMsg msg_Status;
                    msg_Status = null;

                    // Query supported regions, version info, link profiles, network status, reader status,
                    // GPI/GPO state, mode and regulatory config, then fill the reader capabilities

                    // get supported regions
                    //clear the values.
                    mZIOTCHelper.supportedRegions.clear();
                    Command_GetAllSupportedRegions msg_GetAllSupportedRegions = new Command_GetAllSupportedRegions();
                    sendCommand(msg_GetAllSupportedRegions);
                    msg_Status = GetStatus(null);
                    if (msg_Status != null) {
                        msg_Status_Success = (Response_Status) msg_Status;
                        if (msg_Status_Success.Status.equals("200")) {
                            ArrayList<RegionInfo> _ri_array = new ArrayList<>();
                            reader_Caps.SupportedRegions.m_SupportedRegions = _ri_array;
                            // RegionInfo entries are added in the helper's list order. Index i in
                            // the next loop therefore refers to the same region name.
                            for (int i = 0; i < mZIOTCHelper.supportedRegions.size(); i++) {
                                RegionInfo _ri = new RegionInfo();

                                _ri.m_sName = mZIOTCHelper.supportedRegions.get(i);
                                reader_Caps.SupportedRegions.m_SupportedRegions.add(_ri);
                            }
                            // Get Supported Channels for each Region
                            for (int i = 0; i < mZIOTCHelper.supportedRegions.size(); i++) {
                                RegionInfo _ri = reader_Caps.SupportedRegions.getRegionInfo(i);
                                sendCommand(new Command_GetAllSupportedStandardList(_ri.getName()));
                                msg_Status = GetStatus(null);
                                if (msg_Status != null) {
                                    msg_Status_Success = (Response_Status) msg_Status;
                                    if (msg_Status_Success.Status.equals("200")) {
                                        Response_RegulatoryConfig _supportedchannels = mZIOTCHelper.regulatoryConfigResponse;
                                        _ri.m_bHoppingConfigurable = _supportedchannels.HoppingConfigurable;
                                        _ri.m_SupportedChannels = _supportedchannels.SupportedChannels;
                                        _ri.isChannelSelectable = _supportedchannels.isChannelSelectable;
                                        _ri.setStandardName(_supportedchannels.StandardName);
                                        _ri.setLBTConfigurable(mZIOTCHelper.regulatoryConfigResponse.isLBTConfigurable);
                                        reader_Caps.SupportedRegions.m_SupportedRegions.set(i, _ri);
                                        // Each region adds a 50 ms pause, so 10 regions add 500
                                        // ms. An interrupt during the pause ends the whole call as
                                        // RFID_COMM_SEND_ERROR.
                                        Thread.sleep(50);
                                    } else {
                                        result = RFIDResults.RFID_API_UNKNOWN_ERROR;
                                        logError(result, "GetAllSupportedStandardList failed");
                                        return result;
                                    }
                                } else {
                                    result = RFIDResults.RFID_COMM_SEND_ERROR;
                                    return result;
                                }
                            }
                        } else {
                            result = RFIDResults.RFID_API_UNKNOWN_ERROR;
                            logError(result, "GetAllSupportedRegions failed");
                            return result;
                        }
                    } else {
                        result = RFIDResults.RFID_COMM_SEND_ERROR;
                        return result;
                    }

                    // get version Info
                    mZIOTCHelper.versionInfo.clear();
                    sendCommand(new Command_GetVersionInfo());
                    msg_Status = GetStatus(null);
                    if (msg_Status != null) {
                        msg_Status_Success = (Response_Status) msg_Status;
                        if (msg_Status_Success.Status.equals("200")) {
                            // These version keys are read only after a "200" status. Any key
                            // absent from versionInfo is copied as whatever the map returns for
                            // it.
                            reader_Caps.m_sSerialNumber = mZIOTCHelper.versionInfo.get("serialNumber");
                            reader_Caps.m_sModelName = mZIOTCHelper.versionInfo.get("model");
                            reader_Caps.m_sFirwareVersion = mZIOTCHelper.versionInfo.get("readerApplication");
                        } else {
                            result = RFIDResults.RFID_API_UNKNOWN_ERROR;
                            logError(result, "GetVersionInfo failed");
                            return result;
                        }
                    } else {
                        result = RFIDResults.RFID_COMM_SEND_ERROR;
                        return result;
                    }

                    // get supported linkProfiles
                    mZIOTCHelper.linkedProfiles.clear();
                    sendCommand(new Command_GetSupportedLinkprofiles());
                    msg_Status = GetStatus(null);
                    if (msg_Status != null) {
                        msg_Status_Success = (Response_Status) msg_Status;
                        if (msg_Status_Success.Status.equals("200")) {
                            // only the contact of the last link profile is kept
                            Iterator<Response_SupportedLinkProfiles>
                                    iterator = mZIOTCHelper.linkedProfiles.iterator();
                            // An empty link-profile list leaves m_sManufacturerName as it was.
                            while (iterator.hasNext()) {
                                Response_SupportedLinkProfiles idValue = iterator.next();
                                reader_Caps.m_sManufacturerName = idValue.contact;
                            }
                        } else {
                            result = RFIDResults.RFID_API_UNKNOWN_ERROR;
                            logError(result, "GetSupportedLinkprofiles failed");
                            return result;
                        }
                    } else {
                        result = RFIDResults.RFID_COMM_SEND_ERROR;
                        return result;
                    }

                    // get Network Status
                    Network_IPConfig networkIPConfig = new Network_IPConfig();
                    networkIPConfig.setType(NETWORK_CONFIG.ENET);
                    // Called while this method holds the API lock. Any result other than success
                    // is reported as RFID_API_UNKNOWN_ERROR, not as the code GetNetworkStatus
                    // returned.
                    RFIDResults res = this.GetNetworkStatus(networkIPConfig);
                    if (res.equals(RFIDResults.RFID_API_SUCCESS)) {
                        reader_Caps.ReaderID.m_sID = networkIPConfig.getMacAddress();
                        reader_Caps.ReaderID.m_eType = READER_ID_TYPE.MAC_ADDRESS;
                    } else {
                        result = RFIDResults.RFID_API_UNKNOWN_ERROR;
                        logError(result, "GetNetworkStatus failed");
                        return result;
                    }

                    // get Reader Status
                    String numAntennas = "numAntennasSupported";
                    mZIOTCHelper.readerStatus.clear();
                    sendCommand(new Command_GetReaderStatus());
                    msg_Status = GetStatus(null);
                    if (msg_Status != null) {
                        msg_Status_Success = (Response_Status) msg_Status;
                        if (msg_Status_Success.Status.equals("200")) {
                            // Without this key, the antenna count and the set-mode cache are left
                            // unchanged.
                            if (mZIOTCHelper.readerStatus.containsKey(numAntennas)) {
                                // A non-numeric value throws NumberFormatException. It is not
                                // caught here, but the lock is still released by finally.
                                reader_Caps.m_nNumAntennaSupported = Integer.parseInt(mZIOTCHelper.readerStatus.get(numAntennas));
                                /* update the setModeList when m_nNumAntennaSupported changes */
                                mSetModeCache.setNumAntennasSupported(reader_Caps.m_nNumAntennaSupported);
                                // The set-mode list is kept at exactly one entry per antenna. A
                                // list of 8 entries with 4 antennas drops entries 5 to 8. With 10
                                // antennas, entries for antennas 9 and 10 are appended, because
                                // build takes the 1-based antenna id.
                                if (reader_Caps.m_nNumAntennaSupported < mSetModeCache.setModeList.size()){
                                    mSetModeCache.setModeList.subList(reader_Caps.m_nNumAntennaSupported, mSetModeCache.setModeList.size()).clear();
                                } else{
                                    for(int i=mSetModeCache.setModeList.size(); i<reader_Caps.m_nNumAntennaSupported; i++){
                                    mSetModeCache.setModeList.add(new SetMOdeObject().build(i + 1));
                                            }
                                        }

                                for (int i = 1; i < reader_Caps.m_nNumAntennaSupported; i++) {
                                    Log.d("AntennaID", "ANtenna " + i + " state : " + mZIOTCHelper.readerStatus.get("Antenna_" + i));
                                }
                            }
                        } else {
                            result = RFIDResults.RFID_API_UNKNOWN_ERROR;
                            logError(result, "GetReaderStatus failed");
                            return result;
                        }
                    } else {
                        result = RFIDResults.RFID_COMM_SEND_ERROR;
                        return result;
                    }

                    // get gpi state
                    sendCommand(new Command_GetGpiState());
                    msg_Status = GetStatus(null);
                    if (msg_Status != null) {
                        msg_Status_Success = (Response_Status) msg_Status;
                        if (msg_Status_Success.Status.equals("200")) {
                            // The GPI port count keeps its previous value when the helper holds no
                            // GPI response.
                            if (mZIOTCHelper.responseGpiState != null)
                            reader_Caps.m_nNumGPIPorts = mZIOTCHelper.responseGpiState.GpiState.size();
                        } else {
                            result = RFIDResults.RFID_API_UNKNOWN_ERROR;
                            logError(result, "GetGpiState failed");
                            return result;
                        }
                    } else {
                        result = RFIDResults.RFID_COMM_SEND_ERROR;
                        return result;
                    }

                    // get gpo state
                    sendCommand(new Command_GetGpoState());
                    msg_Status = GetStatus(null);
                    if (msg_Status != null) {
                        msg_Status_Success = (Response_Status) msg_Status;
                        if (msg_Status_Success.Status.equals("200")) {
                            reader_Caps.m_nNumGPOPorts = mZIOTCHelper.responseGpoState.GpoState.size();
                        } else {
                            result = RFIDResults.RFID_API_UNKNOWN_ERROR;
                            logError(result, "GetGpoState failed");
                            return result;
                        }
                    } else {
                        result = RFIDResults.RFID_COMM_SEND_ERROR;
                        return result;
                    }

                    // get mode
                    Command_GetMode _GetMode = new Command_GetMode();
                    _GetMode.setVerbose();
                    sendCommand(_GetMode);
                    msg_Status = GetStatus(null);
                    if (msg_Status != null) {
                        msg_Status_Success = (Response_Status) msg_Status;
                        if (msg_Status_Success.Status.equals("200")) {
                            // refresh the cached set-mode defaults from the reader mode
                            mSetModeCache.updateReaderDefault(mZIOTCHelper.getResponseReaderMode().getreaderMode());
                        } else {
                            result = RFIDResults.RFID_API_UNKNOWN_ERROR;
                            logError(result, "GetMode failed");
                            return result;
                        }
                    } else {
                        result = RFIDResults.RFID_COMM_SEND_ERROR;
                        return result;
                    }

                    // get current regulatory config
                    RegulatoryConfig _regulatoryConfig = new RegulatoryConfig();
                    result = this.fetchRegulatoryConfig(1, _regulatoryConfig);
                    if (result == RFIDResults.RFID_API_SUCCESS) {
                        reader_Caps.m_eCommunicationStandard = new COMMUNICATION_STANDARD(_regulatoryConfig.getStandardName());
                        // Slot 0 holds the minimum transmit power level and slot 1 the maximum.
                        reader_Caps.m_TransmitPowerLevelValues = new int[2];
                        reader_Caps.m_TransmitPowerLevelValues[0] = _regulatoryConfig.minTransmitPowerLevelValue;
                        reader_Caps.m_TransmitPowerLevelValues[1] = _regulatoryConfig.maxTransmitPowerLevelValue;

                    }
                    else {
                        // Any result from fetchRegulatoryConfig other than success is reported as
                        // RFID_API_UNKNOWN_ERROR.
                        result = RFIDResults.RFID_API_UNKNOWN_ERROR;
                        logError(result, "RegulatoryConfig failed");
                        return result;
                    }
                    // The capabilities are cached only after every query succeeded. An early
                    // return leaves this field as it was.
                    this.reader_Caps = reader_Caps;
                }
                catch (IOException ex) {
                    // Both I/O errors and interrupts map to RFID_COMM_SEND_ERROR. Other runtime
                    // exceptions propagate after the lock is released.
                    result = RFIDResults.RFID_COMM_SEND_ERROR;
                }
                catch (InterruptedException e) {
                    result = RFIDResults.RFID_COMM_SEND_ERROR;
                }
                    finally {
                    unLockApi();
                }
            } else {
                result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
                logError(result, "LOCK_ACQUIRE_FAILURE in GetReaderCaps");
            }

        return result;
    }

    @Override
    public RFIDResults GetReaderInfo(int readerID, ReaderInfo ri) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetReaderLog(String fileName, boolean flush) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetReaderPowerState(int readerID, READER_POWER_STATE[] powerState) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults GetReaderStats(int readerID, short antennaID, ReaderStatistics readerStatistics) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetRegionInfo(int readerID, RegionInfo rgionInfo) {

        RFIDResults result;
        if (this.lockApi()) {
            try {
                // Asks for the standard list of the region named in the argument and fills that
                // same RegionInfo. A missing status returns RFID_COMM_SEND_ERROR with the object
                // untouched.
                sendCommand(new Command_GetAllSupportedStandardList(rgionInfo.getName()));
                IMsg msg_Status = GetStatus(null);
                if (msg_Status == null) {
                    result = RFIDResults.RFID_COMM_SEND_ERROR;
                    return result;
                }
                Response_RegulatoryConfig _supportedchannels = mZIOTCHelper.regulatoryConfigResponse;
                rgionInfo.m_bHoppingConfigurable = _supportedchannels.HoppingConfigurable;
                rgionInfo.m_SupportedChannels = _supportedchannels.SupportedChannels;
                rgionInfo.isChannelSelectable = _supportedchannels.isChannelSelectable;
                rgionInfo.setStandardName(_supportedchannels.StandardName);
                rgionInfo.setLBTConfigurable(mZIOTCHelper.regulatoryConfigResponse.isLBTConfigurable);
            } catch (IOException ex) {
                result = RFIDResults.RFID_COMM_SEND_ERROR;
                return result;
            } finally {
                unLockApi();
            }
            result = RFIDResults.RFID_API_SUCCESS;
        } else {
            result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(result, "LOCK_ACQUIRE_FAILURE in GetRegionInfo");
        }

        return result;
    }

    @Override
    protected RFIDResults GetRegionStandardList(int readerID, String regionName, ArrayList<CommunicationStandardInfo> commStdList) {
        RFIDResults result;
        if (this.lockApi()) {
            try {

                // Queries one region by name, so at most one entry is appended to commStdList per
                // call.
                Command_GetRegion _msg = new Command_GetRegion();
                _msg.setregion(regionName);
                sendCommand(_msg);
                IMsg msg_Status = GetStatus(null);
                if (msg_Status == null) {
                    result = RFIDResults.RFID_COMM_SEND_ERROR;
                    return result;
                }
                else {
                    Response_Status msg_Status_Success = (Response_Status) msg_Status;
                    if (msg_Status_Success.Status.equals("200")) {
                        Response_RegulatoryConfig _regulatoryConfig = mZIOTCHelper.regulatoryConfigResponse;
                        CommunicationStandardInfo _commStandardInfo = new CommunicationStandardInfo();
                        _commStandardInfo.m_sRregionName = regionName;
                        _commStandardInfo.m_sStandardName = _regulatoryConfig.StandardName;
                        _commStandardInfo.m_bIsHoppingConfigurable = _regulatoryConfig.HoppingConfigurable;
                        String[] chnls = _regulatoryConfig.SupportedChannels;
                        int channelCount = 0;
                        // The index and frequency lists are only assigned when hopping is
                        // configurable and at least one channel is reported. Otherwise they keep
                        // whatever CommunicationStandardInfo starts with.
                        if (_commStandardInfo.m_bIsHoppingConfigurable && chnls.length > 0) {
                            _commStandardInfo.m_ChanneIndexList = new int[chnls.length];
                            _commStandardInfo.m_ChanneFrequencyValueList = new int[chnls.length];
                            for (String chnl : chnls) {
                                // Java evaluates the array index before the right-hand side, so
                                // slot 0 receives 1 and slot 1 receives 2, giving 1-based channel
                                // indices. For example, channels {"902750", "903250"} give index
                                // list {1, 2} and frequency list {902750, 903250}.
                                _commStandardInfo.m_ChanneIndexList[channelCount++] = channelCount;       //After adding make ++
                                // channelCount has already been incremented, so channelCount - 1
                                // is the slot just filled. A channel string that is not a decimal
                                // int throws NumberFormatException, which the IOException handler
                                // does not catch.
                                _commStandardInfo.m_ChanneFrequencyValueList[channelCount - 1] = Integer.parseInt(chnl);
                            }
                        }
                        commStdList.add(_commStandardInfo);
                    }

                }
            } catch (IOException ex) {
                result = RFIDResults.RFID_COMM_SEND_ERROR;
                return result;
            } finally {
                unLockApi();
            }
            result = RFIDResults.RFID_API_SUCCESS;
        } else {
            result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(result, "LOCK_ACQUIRE_FAILURE in GetRegionStandardList");
        }

        return result;
    }

    @Override
    public RFIDResults GetRegulatoryConfig(int readerID, RegulatoryConfig regulatoryConfig) {

        RFIDResults result;
        if (this.lockApi()) {
            try {
                sendCommand(new Command_GetRegion());
                IMsg msg_Status = GetStatus(null);
                if (msg_Status == null) {
                    result = RFIDResults.RFID_COMM_SEND_ERROR;
                    return result;
                }
                Response_Status msg_Status_Success = (Response_Status) msg_Status;
                if (msg_Status_Success.Status.equals("200")) {
                    regulatoryConfig.setRegion(mZIOTCHelper.regulatoryConfigResponse.RegionName);
                    // For region "NA", compared case-insensitively, only the region name is set.
                    // All other fields of regulatoryConfig keep their previous values.
                    if (!(regulatoryConfig.getRegion().equalsIgnoreCase("NA"))) {
                        regulatoryConfig.setIsHoppingOn(mZIOTCHelper.regulatoryConfigResponse.HoppingConfigurable);
                        regulatoryConfig.setEnabledChannels(mZIOTCHelper.regulatoryConfigResponse.SupportedChannels);
                        regulatoryConfig.setChannelSelectable(mZIOTCHelper.regulatoryConfigResponse.isChannelSelectable);
                        regulatoryConfig.setLBTConfigurable(mZIOTCHelper.regulatoryConfigResponse.isLBTConfigurable);
                        regulatoryConfig.setStandardName(mZIOTCHelper.regulatoryConfigResponse.StandardName);
                        regulatoryConfig.setMaxTransmitPowerLevelValue(mZIOTCHelper.regulatoryConfigResponse.maxTransmitPowerLevelValue);
                        regulatoryConfig.setMinTransmitPowerLevelValue(mZIOTCHelper.regulatoryConfigResponse.minTransmitPowerLevelValue);
                    }
                } else {
                    result = RFIDResults.RFID_API_UNKNOWN_ERROR;
                    logError(result, "GetRegion failed");
                    return result;
                }
            } catch (IOException ex) {
                result = RFIDResults.RFID_COMM_SEND_ERROR;
                return result;
            } finally {
                unLockApi();
            }
            result = RFIDResults.RFID_API_SUCCESS;
        } else {
            result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(result, "LOCK_ACQUIRE_FAILURE in GetRegulatoryConfig");
        }

        return result;
    }

    @Override
    public RFIDResults GetSingulationControl(int readerID, short antennaID, Antennas.SingulationControl singulationControl) {

        RFIDResults result;
        if(lockApi()) {
        try {
            // Answered from the cached set-mode JSON for this antenna, with no command sent to the
            // reader.
            JSONObject jsonObj =  mSetModeCache.getSetModeObject(antennaID).getJSONObject();
            JSONObject jsonObject = (JSONObject) jsonObj.getJSONObject("query");
            // Each JSON string is mapped to an SDK integer first, then to the API enum. The same
            // applies to target and sel below.
            singulationControl.setSession(SESSION.GetSession(ENUM_SESSION.getIntValue(jsonObject.getString("session"))));
            singulationControl.setTagPopulation((short) jsonObject.getInt("tagPopulation"));
            singulationControl.Action.setInventoryState(INVENTORY_STATE.GetInventoryState(ENUM_STATE.getIntValue(jsonObject.getString("target"))));
            singulationControl.Action.setSLFlag(SL_FLAG.GetSLFlag(ENUM_SL_FLAG.getIntValue(jsonObject.getString("sel"))));
        } catch (JSONException e) {
            // A missing key or a wrongly typed value ends here. Fields already set on
            // singulationControl before the failing key stay set.
            result = RFIDResults.RFID_COMM_OPEN_ERROR;
            logError(result, "JSON Error occurred in sending GetSingulationControl");
            return result;
        } finally {
            unLockApi();
        }
        result = RFIDResults.RFID_API_SUCCESS;
        }else
        {
            result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(result, "LOCK_ACQUIRE_FAILURE in GetSingulationControl");
        }

        return result;
    }
}
