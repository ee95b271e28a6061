package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.ASCIIUtil;
import com.zebra.ASCII_SDK.Command_BlockErase;
import com.zebra.ASCII_SDK.Command_BlockPermaLock;
import com.zebra.ASCII_SDK.Command_SetQueryParams;
import com.zebra.ASCII_SDK.Command_SetSelectRecords;
import com.zebra.ASCII_SDK.Command_SetStartTrigger;
import com.zebra.ASCII_SDK.Command_SetStopTrigger;
import com.zebra.ASCII_SDK.Command_Write;
import com.zebra.ASCII_SDK.ENUM_MEMORY_BANK;
import com.zebra.ASCII_SDK.IMsg;
import com.zebra.ASCII_SDK.Param_AccessConfig;
import com.zebra.ASCII_SDK.ResponseMsg;
import com.zebra.ASCII_SDK.Response_ReaderPowerState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import com.zebra.ASCII_SDK.Command_BeginAccessSequence;
import com.zebra.ASCII_SDK.Command_EndAccessSequence;
import com.zebra.ASCII_SDK.Command_ExecAccessSequence;
import com.zebra.ASCII_SDK.Command_Kill;
import com.zebra.ASCII_SDK.Command_Lock;
import com.zebra.ASCII_SDK.Command_Read;
import com.zebra.ASCII_SDK.Response_TagData;
import com.zebra.ASCII_SDK.AcessOperation;
import com.zebra.ASCII_SDK.ENUM_SESSION;
import com.zebra.ASCII_SDK.ENUM_SL_FLAG;
import com.zebra.ASCII_SDK.ENUM_STATE;
import com.zebra.ASCII_SDK.ENUM_TRIGGER_ID;
import com.zebra.ASCII_SDK.Response_TagProximityPercent;
import android.os.Build;
import com.zebra.ASCII_SDK.Command_Connect;
import com.zebra.ASCII_SDK.Command_ProtocolConfig;
import com.zebra.ASCII_SDK.Command_SetReportConfig;
import com.zebra.ASCII_SDK.Command_abort;
import com.zebra.ASCII_SDK.ENUM_ACCESS_PERMISSIONS;
import com.zebra.ASCII_SDK.Param_ReportConfig;
import java.util.concurrent.TimeUnit;
import com.zebra.ASCII_SDK.Command;
import com.zebra.ASCII_SDK.Command_GetCapabilities;
import com.zebra.ASCII_SDK.Command_GetSupportedLinkprofiles;
import com.zebra.ASCII_SDK.Command_SetAccessCriteria;
import com.zebra.ASCII_SDK.ENUM_ACTION;
import com.zebra.ASCII_SDK.ENUM_DEVIDE_RATIO;
import com.zebra.ASCII_SDK.ENUM_FORWARD_LINK_MODULATION;
import com.zebra.ASCII_SDK.ENUM_MODULATION;
import com.zebra.ASCII_SDK.ENUM_SPECTRAL_MASK_INDICATOR;
import com.zebra.ASCII_SDK.ENUM_TARGET;
import com.zebra.ASCII_SDK.Param_Accesscriteria;
import com.zebra.ASCII_SDK.Param_SelectRecord;
import com.zebra.ASCII_SDK.Response_SupportedLinkProfiles;
import java.util.Arrays;
import java.util.Calendar;
import com.zebra.ASCII_SDK.COMMAND_TYPE;
import com.zebra.ASCII_SDK.CONFIG_TYPE;
import android.content.Context;
import android.net.Uri;
import com.zebra.ASCII_SDK.Command_GetAttrInfo;
import com.zebra.ASCII_SDK.Command_GetBatteryHealth;
import com.zebra.ASCII_SDK.Command_GetTags;
import com.zebra.ASCII_SDK.Command_SetAntennaConfiguration;
import com.zebra.ASCII_SDK.Command_authenticate;
import com.zebra.ASCII_SDK.Command_crypto;
import com.zebra.ASCII_SDK.Command_readbuffer;
import com.zebra.ASCII_SDK.Command_untraceable;
import com.zebra.ASCII_SDK.Param_UntraceableConfig;
import com.zebra.ASCII_SDK.Response_AttributeInfo;
import com.zebra.ASCII_SDK.Response_ReaderBatteryHealth;
import java.util.Collections;
import com.zebra.ASCII_SDK.Command_BatteryStats;
import com.zebra.ASCII_SDK.Command_FriendlyName;
import com.zebra.ASCII_SDK.Command_GetDeviceInfo;
import com.zebra.ASCII_SDK.Command_GetVersion;
import com.zebra.ASCII_SDK.Command_NetworkConfig;
import com.zebra.ASCII_SDK.Command_SetDynamicPower;
import com.zebra.ASCII_SDK.Command_getCradlestatus;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import com.zebra.ASCII_SDK.Command_GetAllSupportedRegions;
import com.zebra.ASCII_SDK.Command_GetPowerState;
import com.zebra.ASCII_SDK.Command_GetRegion;
import com.zebra.ASCII_SDK.Command_Log;
import com.zebra.ASCII_SDK.Command_SetRegulatory;
import com.zebra.ASCII_SDK.Response_RegulatoryConfig;
import com.zebra.ASCII_SDK.Command_BrandCheck;
import com.zebra.ASCII_SDK.Command_Inventory;
import com.zebra.ASCII_SDK.Command_LocateTag;
import com.zebra.ASCII_SDK.Command_PurgeTags;
import com.zebra.ASCII_SDK.Command_setuniquereport;
import com.zebra.ASCII_SDK.Response_Status;
import com.zebra.ASCII_SDK.Response_WPAScan;
import com.zebra.ASCII_SDK.Command_ChangeConfig;
import com.zebra.ASCII_SDK.Command_Reset;
import com.zebra.ASCII_SDK.Command_SetAttr;
import com.zebra.ASCII_SDK.ENUM_CHANGE_CONFIG_MODE;
import org.json.JSONObject;
import com.zebra.ASCII_SDK.Command_SetPowerState;
import com.zebra.ASCII_SDK.Command_UserFeedback;
import com.zebra.ASCII_SDK.Command_Wpaconfig;
import com.zebra.ASCII_SDK.ENUM_TRIGGER_TYPE;
import static com.zebra.ASCII_SDK.ASCIIProcessor.LOGGER;
import static com.zebra.rfid.api3.RFIDResults.*;
import com.zebra.ASCII_SDK.Command_BluetoothConfig;
import com.zebra.ASCII_SDK.Command_ChargeTerminal;
import com.zebra.ASCII_SDK.Command_WifiConfig;
import java.util.List;

/**
 * Reader protocol over ASCII commands. The access methods here share the static single-access
 * queues and sync flags, so they act as one access operation at a time across all instances.
 */
class ProtocolASCII extends ProtocolAbstract
{

    private static final String TAG = "RFIDAPI3";
    private static final int TAG_DATA_CAPCITY_SINGLEQ = 10;
    private static final String CONNECTION_SUCCESS = "Connection Successful";
    private static final String CONNECT_PW_ERROR = "Password mismatch error";
    private static final String BATCH_MODE_STATUS = "Inventory Started in Batch Mode";
    /**
     * Static and bounded to 10 entries, so every instance shares these queues. Each access method
     * clears singleAccessResponseMsg before sending and reads it only after the stop event.
     */
    protected  static BlockingQueue<ResponseMsg> singleAccessResponseMsg = new ArrayBlockingQueue<ResponseMsg>(TAG_DATA_CAPCITY_SINGLEQ);
    protected  static BlockingQueue<ResponseMsg> singleAccesstagdataQ = new ArrayBlockingQueue<ResponseMsg>(TAG_DATA_CAPCITY_SINGLEQ);

    private int SINGLE_ACCESS_TIMEOUT = 1000 * 6;
    private static final int TAG_DATA_CAPACITY = 120 * 1000;

    private int accessTimeout = 5000;
    private BlockingQueue<IMsg> responseStatusMessages = new LinkedBlockingQueue<IMsg>();
    private BlockingQueue<Object> responseEvent = new LinkedBlockingQueue<Object>();
    private BlockingQueue<Object> wifiResponseMsgQueue = new LinkedBlockingQueue<Object>();
    /**
     * Bounded to 120 * 1000 = 120000 tag-data messages, unlike the unbounded status and event
     * queues.
     */
    private BlockingQueue<ResponseMsg> responseTagDataMessages = new ArrayBlockingQueue<ResponseMsg>(TAG_DATA_CAPACITY);
    private ASCIIHelper AsciiHelper;

    private ArrayList<TagAccess.Sequence.Operation> operationList = new ArrayList<TagAccess.Sequence.Operation>();

    private Integer HHeventData = null, HHeventType = null;
    private BATCH_MODE_EVENT BMeventData = null;
    private OPERATION_END_SUMMARY operation_end_summary = null;
    private POWER_EVENT power_event = null;
    private BATTERY_EVENT battery_event = null;
    private CRADLE_EVENT cradle_event = null;
    private DISCONNECTION_EVENT_DATA disconnect_event = null;
    private WPA_EVENT wpa_event = null;
    private TEMPERATURE_ALARM_DATA temperature_event = null;

    static Response_ReaderPowerState responseReaderPowerState;

    private ERROR_INFO errorInfo;
    private TAG_DATA tag_data;
    private boolean multiLocate;

    private static Command_SetStopTrigger setStopTrigger = new Command_SetStopTrigger();
    private static Command_SetStartTrigger setStartTrigger = new Command_SetStartTrigger();
    private static Boolean restoreTriggers = false;

    /** Setting the prefilter for filtering records for tagaccess commands */
    private static boolean prefilterCheck = false;
    private Command_SetQueryParams setAccessQueryParams;
    private Command_SetSelectRecords setAccessSelectRecords;

    /**
     * These wait flags are static, so they are shared by every instance, not kept per reader. Each
     * access method sets its own flag and clears it again before returning.
     */
    protected static boolean syncReadWait = false, syncWriteWait = false, syncLockWait = false, syncKillWait = false,
            syncBlockWriteWait = false, syncBlockEraseWait = false, syncBlockPermaLockWait = false;
    private int accessSeqInProgress = 1;
    private AtomicBoolean APILock = new AtomicBoolean(false);

    private Object lockEventData = new Object();

    private boolean internalAccessOperation = false;
    private Boolean stopEventAccessWait = null;
    private Object stopEventAccess = new Object();
    private boolean firstStartEvent = false;
    private INFO_EVENT info_event = null;


    /**
     * The helper receives the received-data queue and this instance's response queues. The static
     * single-access queues are not passed to it.
     */
    ProtocolASCII(BlockingQueue<String> rxdQ) {
        AsciiHelper = new ASCIIHelper(rxdQ, responseStatusMessages, responseEvent, responseTagDataMessages, wifiResponseMsgQueue);
    }

    /**
     * Block-erases the tag. With no explicit filter and a non-empty tagID, it builds a filter from
     * tagID, runs the command under start/stop triggers and checks the matching response from
     * singleAccessResponseMsg.
     */
    private RFIDResults C1G2AccessBlockErase(int antennaID, String tagID, AccessOperationParams accessParams, AccessFilter accessFilter, AntennaInfo antennaInfo, TriggerInfo triggerInfo, TagData tagData, TAG_DATA tag_data, int powerLevel, boolean doSelect, RFIDResults result, boolean enablePrefilter, boolean JNICallEnabled)
    {
        RFIDResults ret = result;
        if(accessFilter == null && !tagID.isEmpty())
        {
            ret = sendAccessFilter(tagID, false);
            if (ret == RFIDResults.RFID_API_SUCCESS && enablePrefilter)
                ret = setAccessPrefilter(tagID, true, false);
            // Each setup step runs only if the previous one succeeded. The first failure is kept
            // in ret, and the erase command is then never sent.
            ret = ret == RFIDResults.RFID_API_SUCCESS ? sendStartStopTriggerCommand(false, this.accessTimeout) : ret;
            // Set even when setup failed; line 180 clears it on every exit.
            syncBlockEraseWait = true;
        }
        if (ret == RFIDResults.RFID_API_SUCCESS)
        {
            Command_BlockErase blockErase = new Command_BlockErase();
            if (accessParams.m_BlockEraseAccessParams != null) {
                ENUM_MEMORY_BANK memoryBank = MemoryMatch(accessParams.m_BlockEraseAccessParams.getMemoryBank().toString());
                if (memoryBank != null) {
                    blockErase.setBank(memoryBank);
                }
                blockErase.setPassword(accessParams.m_BlockEraseAccessParams.getAccessPassword());
                blockErase.setOffset((short) accessParams.m_BlockEraseAccessParams.getOffset());
                blockErase.setLength((short) accessParams.m_BlockEraseAccessParams.getCount());

                // Criteria index 1 makes the command apply the access filter, whether it was
                // passed in or built from tagID.
                if (accessFilter != null || !tagID.isEmpty()) {
                    blockErase.setCriteriaIndex((short) 1);
                }

                // Cleared before sending, so only responses to this command are read after the
                // stop event.
                singleAccessResponseMsg.clear();

                try {
                    Param_AccessConfig accessConfig = new Param_AccessConfig();
                    // DoSelect follows the static prefilterCheck, not the enablePrefilter
                    // argument.
                    if(prefilterCheck)
                        accessConfig.setDoSelect(true);
                    else
                        accessConfig.setDoSelect(false);

                    blockErase.AccessConfig = accessConfig;
                    sendCommand(blockErase);
                } catch (IOException ioe) {
                    syncBlockEraseWait = false;
                    ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in sending blockerase command",ioe);
                    ASCIIProcessor.LOGGER.log(Level.INFO, ioe.getMessage());
                }

                ResponseMsg msg;
                ret = GetStatus("BlockErase", null);
                if (ret != RFIDResults.RFID_API_SUCCESS)
                    syncBlockEraseWait = false;
                // Only the tagID-filter path waits for the stop event and checks per-tag results.
                // With an explicit filter, the GetStatus result is returned as it is.
                if (ret == RFIDResults.RFID_API_SUCCESS && accessFilter == null && !tagID.isEmpty()) {
                    long startTime = System.currentTimeMillis();
                    waitForStopEvent();
                    if(singleAccessResponseMsg.isEmpty())
                    {
                        ret = RFIDResults.RFID_ACCESS_TAG_BLOCK_ERASE_FAILED;
                        logError(ret, "TIME OUT");
                    }
                    if(ret == RFIDResults.RFID_API_SUCCESS) {
                        boolean bSear = false;
                        while (!singleAccessResponseMsg.isEmpty()) {
                            try {
                                msg = singleAccessResponseMsg.take();
                                ConvertTagDataToAPIType(msg, tagData, 0, doSelect);
                                tagData.m_nMemoryBankDataOffset = accessParams.m_BlockEraseAccessParams.getOffset();
                            } catch (InterruptedException ie) {
                                ASCIIProcessor.LOGGER.log(Level.WARNING,"Interrupted Exception occurred in fetching block erase response data",ie);
                                ASCIIProcessor.LOGGER.log(Level.INFO, ie.getMessage());
                            }
                            // A response counts only if its tag ID equals tagID or starts with it,
                            // ignoring case. Other tags are skipped.
                            if (!(tagData.getTagID().equalsIgnoreCase(tagID)) && !(tagData.getTagID().regionMatches(true, 0, tagID, 0, tagID.length())))
                                continue;
                            // Success needs all three: words erased equal the requested count, the
                            // tag ID matches, and the status is ACCESS_SUCCESS.
                            ret = (tagData.m_nNumWordsWritten == accessParams.m_BlockEraseAccessParams.getCount() && (tagData.m_sTagID.equalsIgnoreCase(tagID) || tagData.m_sTagID.regionMatches(true, 0, tagID, 0, tagID.length())) && tagData.m_eOpStatus.equals(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS)) ? RFIDResults.RFID_API_SUCCESS : RFIDResults.RFID_ACCESS_TAG_BLOCK_ERASE_FAILED;
                            if(ret != RFIDResults.RFID_API_SUCCESS)
                                logError(ret,tagData.m_eOpStatus.toString().replaceAll("_", " ").toLowerCase());
                            // The loop stops at the first success. Otherwise the last matching
                            // response decides ret.
                            bSear = true;
                            if (ret == RFIDResults.RFID_API_SUCCESS)
                                break;
                        }
                        // No matching response at all is reported as a timeout, the same as an
                        // empty queue.
                        if (bSear == false) {
                            ret = RFIDResults.RFID_ACCESS_TAG_BLOCK_ERASE_FAILED;
                            logError(ret, "TIME OUT");
                        }
                    }
                    // Triggers and the prefilter are undone only in the tagID-filter path, the
                    // same path that set them.
                    RestoreTriggers();
                    if (enablePrefilter)
                        setAccessPrefilter(tagID, false, false);
                }
            }
        }
        // Cleared on every exit path, including failed setup.
        syncBlockEraseWait = false;
        ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessBlockErase result : " + ret);
        return ret;
    }

    /**
     * Block-permalocks the tag, following the same filter, trigger and response flow as block
     * erase.
     */
    private RFIDResults C1G2AccessBlockPermalock(int antennaID, String tagID, AccessOperationParams accessParams, AccessFilter accessFilter, AntennaInfo antennaInfo, TriggerInfo triggerInfo, TagData tagData, TAG_DATA tag_data, int powerLevel, boolean doSelect, RFIDResults result, boolean enablePrefilter, boolean JNICallEnabled) {
        RFIDResults ret = result;
        if (accessFilter == null && !tagID.isEmpty()) {
            ret = sendAccessFilter(tagID, false);
            if (ret == RFIDResults.RFID_API_SUCCESS && enablePrefilter)
                ret = setAccessPrefilter(tagID, true, false);
            ret = ret == RFIDResults.RFID_API_SUCCESS ? sendStartStopTriggerCommand(false, this.accessTimeout) : ret;
            syncBlockPermaLockWait = true;
        }
        if (ret == RFIDResults.RFID_API_SUCCESS) {
            Command_BlockPermaLock blockPermaLock = new Command_BlockPermaLock();
            if (accessParams.m_BlockPermalockAccessParams != null) {
                ENUM_MEMORY_BANK memoryBank;
                blockPermaLock.setDoLock(accessParams.m_BlockPermalockAccessParams.getReadLock());
                memoryBank = MemoryMatch(accessParams.m_BlockPermalockAccessParams.getMemoryBank().toString());
                if (memoryBank != null) {
                    blockPermaLock.setBank(memoryBank);
                }
                // The mask is converted to a nibble array before it is handed to the command.
                blockPermaLock.setBlockMask((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(accessParams.m_BlockPermalockAccessParams.getMask()));
                blockPermaLock.setBlockPtr((short) accessParams.m_BlockPermalockAccessParams.getOffset());
                blockPermaLock.setBlockRange((short) accessParams.m_BlockPermalockAccessParams.getCount());
                blockPermaLock.setPassword(accessParams.m_BlockPermalockAccessParams.getAccessPassword());

                if (accessFilter != null || !tagID.isEmpty()) {
                    blockPermaLock.setCriteriaIndex((short) 1);
                }
                try {
                    Param_AccessConfig accessConfig = new Param_AccessConfig();
                    if(prefilterCheck)
                        accessConfig.setDoSelect(true);
                    else
                        accessConfig.setDoSelect(false);

                    blockPermaLock.AccessConfig = accessConfig;
                    sendCommand(blockPermaLock);
                } catch (IOException ioe) {
                    syncBlockPermaLockWait = false;
                    ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in sending blockpermalock command",ioe);
                    ASCIIProcessor.LOGGER.log(Level.INFO, ioe.getMessage());
                }
                ResponseMsg msg;
                ret = GetStatus("BlockPermaLock", null);
                if (ret != RFIDResults.RFID_API_SUCCESS)
                    syncBlockPermaLockWait = false;
                if (ret == RFIDResults.RFID_API_SUCCESS && accessFilter == null && !tagID.isEmpty()) {
                    long startTime = System.currentTimeMillis();
                    waitForStopEvent();
                    if(singleAccessResponseMsg.isEmpty())
                    {
                        ret = RFIDResults.RFID_ACCESS_TAG_BLOCK_PERMALOCK_FAILED;
                        logError(ret, "TIME OUT");
                    }
                    boolean bSear = false;
                    while (!singleAccessResponseMsg.isEmpty()) {
                        try {
                            msg = singleAccessResponseMsg.take();
                            ConvertTagDataToAPIType(msg, tagData, 0, doSelect);
                            tagData.m_nMemoryBankDataOffset = accessParams.m_BlockPermalockAccessParams.getOffset();
                        } catch (InterruptedException ie) {
                            ASCIIProcessor.LOGGER.log(Level.WARNING,"Interrupted Exception occurred in fetching blockpermalock response data",ie);
                            ASCIIProcessor.LOGGER.log(Level.INFO, ie.getMessage());
                        }
                        if (!(tagData.getTagID().equalsIgnoreCase(tagID)) && !(tagData.getTagID().regionMatches(true, 0, tagID, 0, tagID.length())))
                            continue;
                        // Unlike erase and write, success here does not compare a word count. Only
                        // tag ID and ACCESS_SUCCESS are checked.
                        ret = ((tagData.m_sTagID.equalsIgnoreCase(tagID) || tagData.m_sTagID.regionMatches(true, 0, tagID, 0, tagID.length())) && tagData.m_eOpStatus.equals(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS)) ? RFIDResults.RFID_API_SUCCESS : RFIDResults.RFID_ACCESS_TAG_BLOCK_PERMALOCK_FAILED;
                        if(ret != RFIDResults.RFID_API_SUCCESS)
                            logError(ret, tagData.m_eOpStatus.toString().replaceAll("_"," ").toLowerCase());
                        bSear = true;
                        if (ret == RFIDResults.RFID_API_SUCCESS)
                            break;
                    }
                    if (bSear == false) {
                        ret = RFIDResults.RFID_ACCESS_TAG_BLOCK_PERMALOCK_FAILED;
                        logError(ret, "TIME OUT");
                    }
                }
                // Unlike block erase, triggers are restored here even with an explicit filter,
                // whenever the permalock params are present and status succeeded.
                RestoreTriggers();
                if (enablePrefilter)
                    setAccessPrefilter(tagID, false, false);
            }
        }
        syncBlockPermaLockWait = false;
        ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessBlockPermalock result : " + ret);
        return ret;
    }

    /**
     * Block-writes the data. In the tagID-filter path it may retry, resuming after the words
     * already written, up to getWriteRetries() attempts.
     */
    private RFIDResults C1G2AccessBlockWrite(int antennaID, String tagID, AccessOperationParams accessParams, AccessFilter accessFilter, AntennaInfo antennaInfo, TriggerInfo triggerInfo, TagData tagData, TAG_DATA tag_data, int powerLevel, boolean doSelect, RFIDResults result, boolean enablePrefilter, boolean JNICallEnabled) {
        int u16byte_offset = 0;
        int nBlockWriteRetries = 1;
        boolean bTagEPCSpecific = false;
        String sTempWriteData = null;
        RFIDResults ret = result;

        if (accessFilter == null && !tagID.isEmpty()) {
            // Cleared first and set only after the filter is sent. Retries are allowed only when
            // this flag is true.
            syncBlockWriteWait = false;
            // the filter may select the tag by its TID instead of its EPC
            String filterTagID = tagID;
            if (accessParams.m_WriteAccessParams.getMemoryBank() == MEMORY_BANK.MEMORY_BANK_EPC && enablePrefilter && JNICallEnabled) {
                String tagID_TID = ReadAccessTID(tagID);
                // If no TID is read, the filter falls back to the EPC in tagID. Response matching
                // below always uses tagID.
                if (tagID_TID != null) {
                    filterTagID = tagID_TID;
                    bTagEPCSpecific = true;
                }
            }
            ret = sendAccessFilter(filterTagID, bTagEPCSpecific);
            if (ret == RFIDResults.RFID_API_SUCCESS) {
                if (enablePrefilter)
                    ret = setAccessPrefilter(filterTagID, true, bTagEPCSpecific);
                if (ret == RFIDResults.RFID_API_SUCCESS) {
                    // With an internal access operation flagged, only the stop trigger is sent and
                    // its status checked. The start trigger is left alone.
                    if(!internalAccessOperation)
                        ret = sendStartStopTriggerCommand(false, this.accessTimeout);
                    else {
                        sendStopTriggerCommand(false, this.accessTimeout);
                        ret = GetStatus("SetStopTrigger", null);
                    }
                }
                syncBlockWriteWait = true;
                internalAccessOperation = false;
            }
        }

        if (ret == RFIDResults.RFID_API_SUCCESS) {
            Command_Write blockWrite = new Command_Write();
            ResponseMsg msg;
            ENUM_MEMORY_BANK memoryBank;
            memoryBank = MemoryMatch(accessParams.m_WriteAccessParams.getMemoryBank().toString());
            if (memoryBank != null) {
                blockWrite.setBank(memoryBank);
            }
            if (accessParams.m_WriteAccessParams != null)
            {
                int nWriteOffset = accessParams.m_WriteAccessParams.getOffset();
                String sWriteData = accessParams.m_WriteAccessParams.getStringWriteData();
                int nNumOfWords = accessParams.m_WriteAccessParams.getWriteDataLength();
                // ret is reset to a failure value so the retry loop runs at least once. If the
                // retry count is 0 or less, the loop never runs, and the path below reports a
                // timeout.
                ret = RFIDResults.RFID_API_UNKNOWN_ERROR;
                nBlockWriteRetries = accessParams.m_WriteAccessParams.getWriteRetries();
                // Without the tagID filter set up, exactly one attempt is made.
                if (!syncBlockWriteWait)
                    nBlockWriteRetries = 1;
                // More than one attempt marks an internal operation. Both flags are cleared at the
                // end, and a stop event is posted then.
                if(nBlockWriteRetries > 1) {
                    internalAccessOperation = true;
                    firstStartEvent = true;
                }
                boolean bSear = false;

                // Ends at the first successful attempt or after nBlockWriteRetries attempts.
                for (int i = 0; i < nBlockWriteRetries && ret != RFIDResults.RFID_API_SUCCESS; i++) {
                    ASCIIProcessor.LOGGER.log(Level.INFO, "ProtocolASCII: C1G2AccessBlockWrite " + i);
                    // The write data is hex, four characters per 16-bit word, so u16byte_offset is
                    // a character offset into sWriteData.
                    sTempWriteData = sWriteData.substring(u16byte_offset);
                    byte writeData[] = (byte[]) ASCIIUtil.ParseArrayFromString(sTempWriteData, "byteArray", "HEX");
                    blockWrite.setData(writeData);
                    blockWrite.setOffset((short) nWriteOffset);
                    blockWrite.setPassword(accessParams.m_WriteAccessParams.getAccessPassword());
                    blockWrite.setDoBlockWrite(true);

                    if (accessFilter != null || !tagID.isEmpty()) {
                        blockWrite.setCriteriaIndex((short) 1);
                    }
                    singleAccessResponseMsg.clear();

                    try {
                        Param_AccessConfig accessConfig = new Param_AccessConfig();
                        if(prefilterCheck)
                            accessConfig.setDoSelect(true);
                        else
                            accessConfig.setDoSelect(false);

                        blockWrite.AccessConfig = accessConfig;
                        sendCommand(blockWrite);
                    } catch (IOException ioe) {
                        syncBlockWriteWait = false;
                        ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in sending blockwrite command",ioe);
                        ASCIIProcessor.LOGGER.log(Level.INFO, ioe.getMessage());
                    }

                    ret = GetStatus("Write", null);
                    if(ret != RFIDResults.RFID_API_SUCCESS)
                        syncBlockWriteWait = false;
                    if (ret == RFIDResults.RFID_API_SUCCESS && accessFilter == null && !tagID.isEmpty()) {
                        long startTime = System.currentTimeMillis();
                        waitForStopEvent();
                        if(singleAccessResponseMsg.isEmpty())
                        {
                            ret = RFIDResults.RFID_ACCESS_TAG_BLOCK_WRITE_FAILED;
                            logError(ret, "TIME OUT");
                        }
                        // Reset on each attempt, so the final check reflects only the last
                        // attempt.
                        bSear = false;
                        if(ret == RFIDResults.RFID_API_SUCCESS) {
                            while (!singleAccessResponseMsg.isEmpty()) {
                                try {
                                    msg = singleAccessResponseMsg.take();
                                    ConvertTagDataToAPIType(msg, tagData, 0, doSelect);
                                    tagData.m_nMemoryBankDataOffset = accessParams.m_WriteAccessParams.getOffset();
                                } catch (InterruptedException ie) {
                                    ASCIIProcessor.LOGGER.log(Level.WARNING,"Interrupted Exception occurred in fetching blockwrite response data", ie);
                                    ASCIIProcessor.LOGGER.log(Level.INFO, ie.getMessage());
                                }
                                if (!(tagData.getTagID().equalsIgnoreCase(tagID)) && !(tagData.getTagID().regionMatches(true, 0, tagID, 0, tagID.length())))
                                    continue;

                                // nNumOfWords is what remains to write, so a retry is compared
                                // against the remaining words, not the full length.
                                ret = (tagData.m_nNumWordsWritten == nNumOfWords &&
                                        (tagData.m_sTagID.equalsIgnoreCase(tagID) || tagData.m_sTagID.regionMatches(true, 0, tagID, 0, tagID.length())) &&
                                        tagData.m_eOpStatus.equals(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS)) ? RFIDResults.RFID_API_SUCCESS : RFIDResults.RFID_ACCESS_TAG_BLOCK_WRITE_FAILED;
                                if(ret != RFIDResults.RFID_API_SUCCESS)
                                    logError(ret, tagData.m_eOpStatus.toString().replaceAll("_"," ").toLowerCase());
                                bSear = true;
                                if (ret == RFIDResults.RFID_API_SUCCESS)
                                    break;
                            }

                            // on retry, continue the write after the words already written
                            if(ret != RFIDResults.RFID_API_SUCCESS && nBlockWriteRetries > 1) {
                                // Example: 8 words requested at offset 2, and the first attempt
                                // writes 3. The next attempt starts at word offset 5 and skips 12
                                // hex characters.
                                nWriteOffset += tagData.m_nNumWordsWritten;
                                u16byte_offset = u16byte_offset + (tagData.m_nNumWordsWritten * 4);
                            }
                            if(nBlockWriteRetries > 1) {
                                // nNumOfWords becomes the words still left. m_nNumWordsWritten is
                                // rewritten as the running total. Example: 8 requested, 3 then 5
                                // written gives 0 left and 8 reported.
                                nNumOfWords = nNumOfWords - tagData.m_nNumWordsWritten;
                                tagData.m_nNumWordsWritten = accessParams.m_WriteAccessParams.getWriteDataLength() - nNumOfWords;
                            }
                        }

                    }
                }
                // Cleanup runs only in the tagID-filter path, the path that set triggers and the
                // prefilter.
                if (accessFilter == null && !tagID.isEmpty()) {
                    if(internalAccessOperation)
                    {
                        internalAccessOperation = false;
                        firstStartEvent = false;
                        try {
                            // Posts a stop event on responseEvent to close the internal operation
                            // started for the retries.
                            responseEvent.put(RFID_EVENT_TYPE.INVENTORY_STOP_EVENT);
                        } catch (InterruptedException e) {
                            ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                        }
                    }
                    RestoreTriggers();
                    if (enablePrefilter)
                        setAccessPrefilter(tagID, false, false);
                    // Also covers zero attempts and a last attempt with no matching response.
                    if(bSear == false) {
                        ret = RFIDResults.RFID_ACCESS_TAG_BLOCK_WRITE_FAILED;
                        logError(ret, "TIME OUT");
                    }
                }
            }
        }
        syncBlockWriteWait = false;
        ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessBlockWrite result : " + ret);
        return ret;
    }



    /**
     * Kills one tag. When no AccessFilter is given but a tag ID is, an access filter on that ID is
     * set and a trigger is started first. Otherwise the incoming results value alone decides
     * whether the kill is sent, so the caller must pass RFID_API_SUCCESS on that path.
     */
    private RFIDResults C1G2AccessKill(int antennaID, String tagID, final AccessOperationParams accessOpParams, AccessFilter accessFilter, AntennaInfo antennaInfo, final TriggerInfo triggerInfo, TagData tagData, TAG_DATA TagData, int powerLevel, boolean doSelect, RFIDResults results, boolean issueAfterSet, boolean restoreFlags) {

        //send access filter to set
        if (accessFilter == null && !tagID.isEmpty()) {
            //send access filter to set
            results = sendAccessFilter(tagID, false);
            // The prefilter is applied only when issueAfterSet is true, and it is removed again
            // after the kill. A failure here skips the trigger start.
            if (results == RFIDResults.RFID_API_SUCCESS && issueAfterSet)
                results = setAccessPrefilter(tagID, true, false);
            //start trigger for tag access filtering
            results = (results == RFIDResults.RFID_API_SUCCESS) ? sendStartStopTriggerCommand(false, accessTimeout) : results;
            // Marks that kill replies for the filtered tag are expected.
            syncKillWait = true;
        }

        //Kill tag command
        if (results == RFIDResults.RFID_API_SUCCESS) {
            Command_Kill killCmd = new Command_Kill();
            Response_TagData responseTagData = null;

            TagAccess.KillAccessParams killAccessParams = accessOpParams.m_KillAccessParams;

            if (killAccessParams != null) {

                killCmd.setPassword(killAccessParams.getKillPassword());

                // Criteria index 1 ties the command to the filter set above or to the caller's
                // AccessFilter. With neither, the command carries no criteria.
                if(accessFilter != null || !tagID.isEmpty()){
                    killCmd.setCriteriaIndex((short) 1);
                }

                // Drops stale replies so that only replies to this kill are matched below.
                singleAccessResponseMsg.clear();
                try {
                    Param_AccessConfig accessCfg = new Param_AccessConfig();
                    if(prefilterCheck)
                        accessCfg.setDoSelect(true);
                    else   accessCfg.setDoSelect(false);
                    killCmd.AccessConfig = accessCfg;
                    // A send failure is only logged. GetStatus still runs, and its result decides
                    // what happens next.
                    sendCommand(killCmd);
                } catch (IOException e) {
                    syncKillWait = false;
                    ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in sending kill command", e);
                    ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                }

                //checking response for Kill Command
                results = GetStatus("Kill", null);
                // After a failed status no tag replies are awaited, so the wait flag is released
                // here.
                if (results != RFIDResults.RFID_API_SUCCESS)
                    syncKillWait = false;

                // inventory op will not contain tag id so checking for access success
                if (results == RFIDResults.RFID_API_SUCCESS && accessFilter == null && !tagID.isEmpty()) {
                    long initTime = System.currentTimeMillis();

                    // Waiting  for Stop Event
                    waitForStopEvent();


                    // Checking status for all tags
                    if (singleAccessResponseMsg.isEmpty()) {
                        // If no reply arrived before the stop event, the kill is reported as
                        // failed with "TIME OUT" and the loop below exits at once.
                        results = RFIDResults.RFID_ACCESS_TAG_KILL_FAILED;
                        logError(results, "TIME OUT");
                    }
                    // Drains replies until one for the target tag reports "ok" or the queue
                    // empties. The last reply checked decides the result.
                    do {
                        if (singleAccessResponseMsg.isEmpty())
                            break;
                        try {
                            // take() blocks, but the emptiness check just above means a reply is
                            // already queued.
                            responseTagData = (Response_TagData) singleAccessResponseMsg.take();
                        } catch (InterruptedException e) {
                            ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in fetching killwait response data", e);
                            ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                        }
                        // A reply matches when its EPC equals the tag ID or starts with it,
                        // ignoring case. For example, tag ID "E200" matches EPC "E2001234".
                        if (responseTagData.EPCId.equalsIgnoreCase(tagID) || responseTagData.EPCId.regionMatches(true, 0, tagID, 0, tagID.length())) {

                            if (responseTagData.tagAcessOprations[0].operationStatus.equalsIgnoreCase("ok")) {
                                results = RFIDResults.RFID_API_SUCCESS;
                            } else {
                                results = RFIDResults.RFID_ACCESS_TAG_KILL_FAILED;
                                logError(results, responseTagData.tagAcessOprations[0].operationStatus);
                            }
                        } else {
                            // A reply for another tag counts as a failure, but the loop keeps
                            // draining in case the target tag's reply is still queued.
                            results = RFIDResults.RFID_ACCESS_TAG_KILL_FAILED;
                            logError(results, responseTagData.tagAcessOprations[0].operationStatus);
                        }
                    } while (results != RFIDResults.RFID_API_SUCCESS);
                }
                // Triggers are restored before the prefilter is removed, whether the kill
                // succeeded or failed.
                RestoreTriggers();
                if (issueAfterSet)
                    setAccessPrefilter(tagID, false, false);
            }
        }
        // Cleared on every exit path, including when no kill params were given.
        syncKillWait = false;
        ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessKill result : " + results);
        return results;
    }

    /**
     * Same flow as C1G2AccessKill. Here LockMatch adds the lock actions to the command, and
     * failures are reported as RFID_ACCESS_TAG_LOCK_FAILED.
     */
    private RFIDResults C1G2AccessLock(int antennaID, String tagID, final AccessOperationParams accessOpParams, AccessFilter accessFilter, AntennaInfo antennaInfo, final TriggerInfo triggerInfo, TagData tagData, TAG_DATA TagData, int powerLevel, boolean doSelect, RFIDResults results, boolean issueAfterSet, boolean restoreFlags) {
        //send access filter to set
        if (accessFilter == null && !tagID.isEmpty()) {
            //send access filter to set
            results = sendAccessFilter(tagID, false);
            if (results == RFIDResults.RFID_API_SUCCESS && issueAfterSet)
                results = setAccessPrefilter(tagID, true, false);
            results = (results == RFIDResults.RFID_API_SUCCESS) ? sendStartStopTriggerCommand(false, accessTimeout) : results;
            syncLockWait = true;
        }

        //Lock tag command
        if (results == RFIDResults.RFID_API_SUCCESS) {
            Command_Lock lockCmd = new Command_Lock();
            Response_TagData responseTagData = null;

            TagAccess.LockAccessParams lockAccessParams = accessOpParams.m_LockAccessParams;
            if (lockAccessParams != null) {

                lockCmd.setPassword(lockAccessParams.getAccessPassword());

                if(accessFilter != null || !tagID.isEmpty()){
                    lockCmd.setCriteriaIndex((short) 1);
                }

                // Fills the lock command from the lock params. This must run before the command is
                // sent.
                LockMatch(lockCmd, accessOpParams.m_LockAccessParams);

                // Drops stale replies so that only replies to this lock are matched below.
                singleAccessResponseMsg.clear();
                try {
                    Param_AccessConfig accessCfg = new Param_AccessConfig();
                    if(prefilterCheck)
                        accessCfg.setDoSelect(true);
                    else   accessCfg.setDoSelect(false);
                    lockCmd.AccessConfig = accessCfg;
                    sendCommand(lockCmd);
                } catch (IOException e) {
                    syncLockWait = false;
                    ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in sending lock command", e);
                    ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                }
                //checking response for Lock Command
                results = GetStatus("Lock", null);
                if (results != RFIDResults.RFID_API_SUCCESS)
                    syncLockWait = false;

                // inventory op will not contain tag id so checking for access success
                if (results == RFIDResults.RFID_API_SUCCESS && accessFilter == null && !tagID.isEmpty()) {
                    long initTime_getTag = System.currentTimeMillis();

                    // Waiting  for Stop Event
                    waitForStopEvent();


                    // Checking status for all tags
                    if (singleAccessResponseMsg.isEmpty()) {
                        results = RFIDResults.RFID_ACCESS_TAG_LOCK_FAILED;
                        logError(results, "TIME OUT");
                    }
                    do {
                        if (singleAccessResponseMsg.isEmpty())
                            break;
                        try {
                            responseTagData = (Response_TagData) singleAccessResponseMsg.take();
                        } catch (InterruptedException e) {
                            ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in fetching lock response data", e);
                            ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                        }
                        // Same matching rule as kill: an exact EPC match or an EPC that starts
                        // with the tag ID, ignoring case.
                        if (responseTagData.EPCId.equalsIgnoreCase(tagID) || responseTagData.EPCId.regionMatches(true, 0, tagID, 0, tagID.length())) {

                            if (responseTagData.tagAcessOprations[0].operationStatus.equalsIgnoreCase("ok")) {
                                results = RFIDResults.RFID_API_SUCCESS;
                            } else {
                                results = RFIDResults.RFID_ACCESS_TAG_LOCK_FAILED;
                                logError(results, responseTagData.tagAcessOprations[0].operationStatus);
                            }
                        } else {
                            results = RFIDResults.RFID_ACCESS_TAG_LOCK_FAILED;
                            logError(results, responseTagData.tagAcessOprations[0].operationStatus);
                        }
                    } while (results != RFIDResults.RFID_API_SUCCESS);
                }
                RestoreTriggers();
                if (issueAfterSet)
                    setAccessPrefilter(tagID, false, false);
            }
        }
        syncLockWait = false;
        ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessLock result : " + results);
        return results;
    }

    /**
     * Reads one tag's memory bank into tagData. The tag ID path matches kill, except that each
     * step runs only if the one before succeeded. Internal reads use a 1000 ms trigger timeout
     * instead of accessTimeout.
     */
    private RFIDResults C1G2AccessRead(int antennaID, String tagID, final AccessOperationParams accessOpParams, AccessFilter accessFilter, AntennaInfo antennaInfo, final TriggerInfo triggerInfo, TagData tagData, TAG_DATA TagData, int powerLevel, boolean doSelect, RFIDResults results, boolean issueAfterSet, boolean restoreFlags) {
        //send access filter to set
        if (accessFilter == null && !tagID.isEmpty()) {
            //send access filter to set
            results = sendAccessFilter(tagID, false);
            if (results == RFIDResults.RFID_API_SUCCESS) {
                if (issueAfterSet) results = setAccessPrefilter(tagID, true, false);
                if (results == RFIDResults.RFID_API_SUCCESS) {
                    //start trigger for tag access filtering
                    results = internalAccessOperation ? (sendStartStopTriggerCommand(false, 1000)) : sendStartStopTriggerCommand(false, accessTimeout);
                    syncReadWait = true;
                }
            }
        }

        //read tag command
        if (results == RFIDResults.RFID_API_SUCCESS) {
            Command_Read readCmd = new Command_Read();

            TagAccess.ReadAccessParams readAccessParams = accessOpParams.m_ReadAccessParams;
            if (readAccessParams != null) {
                // If MemoryMatch cannot map the bank, the command keeps its default bank.
                ENUM_MEMORY_BANK Memorybank = MemoryMatch(readAccessParams.getMemoryBank().toString());
                if (Memorybank != null)
                    readCmd.setBank(Memorybank);
                // Count and offset are narrowed to short, so values above 32767 wrap.
                readCmd.setLength((short) accessOpParams.m_ReadAccessParams.getCount());
                readCmd.setOffset((short) accessOpParams.m_ReadAccessParams.getOffset());
                readCmd.setPassword(accessOpParams.m_ReadAccessParams.getAccessPassword());
                if(accessFilter != null || !tagID.isEmpty()){
                    readCmd.setCriteriaIndex((short) 1);
                }

                // Read replies come through singleAccesstagdataQ, so that is the queue cleared
                // here.
                singleAccesstagdataQ.clear();
                try {
                    Param_AccessConfig accessCfg = new Param_AccessConfig();
                    if(prefilterCheck)
                        accessCfg.setDoSelect(true);
                    else   accessCfg.setDoSelect(false);
                    readCmd.AccessConfig = accessCfg;
                    sendCommand(readCmd);
                } catch (IOException e) {
                    syncReadWait = false;
                    ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in sending read command", e);
                    ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                }

                //checking response for Read Command
                results = GetStatus("Read", null);
                if (results != RFIDResults.RFID_API_SUCCESS)
                    syncReadWait = false;

                // inventory op will not contain tag id so checking for access success
                if (results == RFIDResults.RFID_API_SUCCESS && accessFilter == null && !tagID.isEmpty()) {
                    long initTime_getTag = System.currentTimeMillis();
                    int readSuccess = 0;

                    waitForStopEvent();

                    // Checking status for all tags
                    while (!singleAccesstagdataQ.isEmpty()) {
                        try {
                            // Each queued reply overwrites tagData. If no reply matches, tagData
                            // holds the last one taken.
                            ConvertTagDataToAPIType(singleAccesstagdataQ.take(), tagData, 0, doSelect);

                            // Records the requested offset alongside the data just converted.
                            tagData.m_nMemoryBankDataOffset = accessOpParams.m_ReadAccessParams.getOffset();
                        } catch (InterruptedException e) {
                            ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in fetching read response data", e);
                            ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                        }
                        // Whichever ID is shorter must be a prefix of the other, ignoring case. So
                        // "E200" and "E2001234" match in either order.
                        if (tagData.getTagID().length() > tagID.length()) {
                            if (tagData.getTagID().equalsIgnoreCase(tagID) || tagData.getTagID().substring(0, tagID.length()).equalsIgnoreCase(tagID))
                                readSuccess = 1;
                        } else {
                            if (tagData.getTagID().equalsIgnoreCase(tagID) || tagID.substring(0, tagData.getTagID().length()).equalsIgnoreCase(tagData.getTagID()))
                                readSuccess = 1;
                        }
                        if (readSuccess == 1) {
                            break;
                        }
                    }
                    // Having no matching reply is reported as "TIME OUT", whether the queue was
                    // empty or held only other tags.
                    if (readSuccess == 0) {
                        results = RFIDResults.RFID_ACCESS_TAG_READ_FAILED;
                        logError(results, "TIME OUT");
                        syncReadWait = false;
                    } else {
                        syncReadWait = false;
                        results = RFIDResults.RFID_API_SUCCESS;
                    }
                }
                RestoreTriggers();
                if (issueAfterSet)
                    setAccessPrefilter(tagID, false, false);
            }
        }
        ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessRead result : " + results);
        return results;
    }

    /**
     * Builds an access sequence on the reader from operationList: BeginAccessSequence, one command
     * per operation, EndAccessSequence, then ExecAccessSequence. The incoming results value is
     * overwritten by the begin status.
     */
    private RFIDResults C1G2AccessSequence(int antennaID, String tagID, final AccessOperationParams accessOpParams, AccessFilter accessFilter, AntennaInfo antennaInfo, final TriggerInfo triggerInfo, TagData tagData, TAG_DATA TagData, int powerLevel, boolean doSelect, RFIDResults results) {

        Command_BeginAccessSequence beginCmd = new Command_BeginAccessSequence();
        try {
            sendCommand(beginCmd);
        } catch (IOException e) {
            ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
        }

        //checking response for beginseq Command
        results = GetStatus("BeginAccessSequence", null);
        if (results == RFIDResults.RFID_API_SUCCESS) {

            // Adding stops at the first operation whose status is not success. An operation with
            // null params sends nothing and leaves results unchanged.
            for (int opCount = 0; opCount < operationList.size() && results == RFIDResults.RFID_API_SUCCESS; opCount++) {
                try {
                    if (!operationList.isEmpty()) {
                        Command_Read readCmd = null;
                        Command_Write writeCmd = null;
                        Command_Kill killCmd = null;
                        Command_Lock lockCmd = null;
                        Command_BlockErase blockEraseCmd = null;
                        Command_BlockPermaLock blockPermaLockCmd = null;
                        TagAccess.Sequence.Operation op = operationList.get(opCount);
                        OP_CODE_PARAMS op_code_params = new OP_CODE_PARAMS();
                        op_code_params.opCode = op.getAccessOperationCode();

                        // Read, write, lock and kill inside a sequence carry no criteria index or
                        // access config. Only the block operations below take criteria index 1,
                        // and only from an AccessFilter, never from a tag ID.
                        if (op.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ) {
                            if (op.ReadAccessParams != null) {
                                readCmd = new Command_Read();
                                ENUM_MEMORY_BANK Memorybank = MemoryMatch(op.ReadAccessParams.getMemoryBank().toString());

                                if (Memorybank != null)
                                    readCmd.setBank(Memorybank);
                                readCmd.setLength((short) op.ReadAccessParams.getCount());
                                readCmd.setOffset((short) op.ReadAccessParams.getOffset());
                                readCmd.setPassword(op.ReadAccessParams.getAccessPassword());
                                sendCommand(readCmd);
                                //checking response for read Command
                                results = GetStatus("Read", null);
                            }
                        } else if (op.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE) {
                            if (op.WriteAccessParams != null) {
                                writeCmd = new Command_Write();
                                ENUM_MEMORY_BANK Memorybank = MemoryMatch(op.WriteAccessParams.getMemoryBank().toString());

                                if (Memorybank != null)
                                    writeCmd.setBank(Memorybank);
                                writeCmd.setData((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(op.WriteAccessParams.getWriteData()));
                                writeCmd.setOffset((short) op.WriteAccessParams.getOffset());
                                writeCmd.setPassword(op.WriteAccessParams.getAccessPassword());
                                sendCommand(writeCmd);
                                //checking response for write Command
                                results = GetStatus("Write", null);
                            }
                        } else if (op.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_LOCK) {
                            lockCmd = new Command_Lock();
                            TagAccess.LockAccessParams lockAccessParams = op.LockAccessParams;
                            if (lockAccessParams != null) {
                                lockCmd.setPassword(lockAccessParams.getAccessPassword());
                                LockMatch(lockCmd, op.LockAccessParams);
                                sendCommand(lockCmd);
                                //checking response for Lock Command
                                results = GetStatus("Lock", null);
                            }
                        } else if (op.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_KILL) {
                            if (op.KillAccessParams != null) {
                                killCmd = new Command_Kill();
                                killCmd.setPassword(op.KillAccessParams.getKillPassword());
                                sendCommand(killCmd);
                                //checking response for Kill Command
                                results = GetStatus("Kill", null);
                            }
                        }

                        // This is a separate if chain. Block operation codes match none of the
                        // branches above, so at most one command is sent per operation.
                        if (op.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE) {
                            if (op.BlockWriteAccessParams != null) {
                                writeCmd = new Command_Write();
                                int offset = op.BlockWriteAccessParams.getOffset();
                                ENUM_MEMORY_BANK Memorybank = MemoryMatch(op.BlockWriteAccessParams.getMemoryBank().toString());
                                if (Memorybank != null)
                                    writeCmd.setBank(Memorybank);
                                writeCmd.setData((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(op.BlockWriteAccessParams.getWriteData()));
                                writeCmd.setOffset((short) offset);
                                writeCmd.setPassword(op.BlockWriteAccessParams.getAccessPassword());
                                // Sent as an ordinary write command, flagged as a block write.
                                writeCmd.setDoBlockWrite(true);
                                if (accessFilter != null) {
                                    writeCmd.setCriteriaIndex((short) 1);
                                }
                                sendCommand(writeCmd);

                                //checking response for block write Command
                                results = GetStatus("Write", null);
                            }
                        } else if (op.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_ERASE) {
                            if (op.BlockEraseAccessParams != null) {
                                blockEraseCmd = new Command_BlockErase();
                                if (accessFilter != null) {
                                    blockEraseCmd.setCriteriaIndex((short) 1);
                                }
                                ENUM_MEMORY_BANK memoryBank = MemoryMatch(op.BlockEraseAccessParams.getMemoryBank().toString());
                                if (memoryBank != null) {
                                    blockEraseCmd.setBank(memoryBank);
                                }
                                blockEraseCmd.setPassword(op.BlockEraseAccessParams.getAccessPassword());
                                blockEraseCmd.setOffset((short) op.BlockEraseAccessParams.getOffset());
                                blockEraseCmd.setLength((short) op.BlockEraseAccessParams.getCount());
                                sendCommand(blockEraseCmd);
                                results = GetStatus("BlockErase", null);
                            }
                        } else if (op.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK) {
                            if (op.BlockPermaLockAccessParams != null) {
                                blockPermaLockCmd = new Command_BlockPermaLock();
                                blockPermaLockCmd.setDoLock(op.BlockPermaLockAccessParams.getReadLock());
                                if (accessFilter != null) {
                                    blockPermaLockCmd.setCriteriaIndex((short) 1);
                                }
                                ENUM_MEMORY_BANK memoryBank = MemoryMatch(op.BlockPermaLockAccessParams.getMemoryBank().toString());
                                if (memoryBank != null) {
                                    blockPermaLockCmd.setBank(memoryBank);
                                }
                                blockPermaLockCmd.setBlockMask((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(op.BlockPermaLockAccessParams.getMask()));
                                blockPermaLockCmd.setBlockPtr((short) op.BlockPermaLockAccessParams.getOffset());
                                blockPermaLockCmd.setBlockRange((short) op.BlockPermaLockAccessParams.getCount());
                                blockPermaLockCmd.setPassword(op.BlockPermaLockAccessParams.getAccessPassword());
                                sendCommand(blockPermaLockCmd);
                                results = GetStatus("BlockPermaLock", null);
                            }
                        }
                    }
                } catch (IOException e) {
                    results = RFIDResults.RFID_ACCESS_SEQUENCE_ADDITION_FAILED;
                    ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in access sequence addition command", e);
                    ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                } catch (NullPointerException e) {
                    results = RFIDResults.RFID_ACCESS_SEQUENCE_ADDITION_FAILED;
                    ASCIIProcessor.LOGGER.log(Level.WARNING, "Null Pointer Exception occurred in access sequence addition command", e);
                    ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                }
            }

            // After a failed addition the sequence is still ended but not executed. The value
            // returned is then the EndAccessSequence status, not the failing operation's code.
            if (results != RFIDResults.RFID_API_SUCCESS && results != RFIDResults.RFID_ACCESS_SEQUENCE_MAX_OP_EXCEEDED) {
                Command_EndAccessSequence endCmd = new Command_EndAccessSequence();
                try {
                    sendCommand(endCmd);
                } catch (IOException e) {
                    ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                }

                //checking response for endseq Command
                results = GetStatus("EndAccessSequence", null);
            } else {
                // result reported when the sequence itself runs successfully
                RFIDResults sequenceResult = RFIDResults.RFID_API_SUCCESS;
                // MAX_OP_EXCEEDED stops further additions, but the operations added so far are
                // still ended and executed. This code is returned if end and exec both succeed.
                if (results == RFIDResults.RFID_ACCESS_SEQUENCE_MAX_OP_EXCEEDED)
                    sequenceResult = RFIDResults.RFID_ACCESS_SEQUENCE_MAX_OP_EXCEEDED;

                Command_EndAccessSequence endSeqCmd = new Command_EndAccessSequence();
                try {
                    sendCommand(endSeqCmd);
                } catch (IOException e) {
                    ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                }

                //checking response for endseq Command
                results = GetStatus("EndAccessSequence", null);

                if (results == RFIDResults.RFID_API_SUCCESS) {
                    Command_ExecAccessSequence execCmd = new Command_ExecAccessSequence();

                    if (accessFilter != null) {
                        execCmd.setCriteriaIndex((short) 1);
                    }

                    try {
                        // As with single accesses, DoSelect follows prefilterCheck.
                        if(prefilterCheck)
                            execCmd.setDoSelect(true);
                        else   execCmd.setDoSelect(false);
                        sendCommand(execCmd);
                    } catch (IOException e) {
                        ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in sending execute sequence command", e);
                        ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                    }

                    //checking response for execseq Command
                    results = GetStatus("ExecAccessSequence", null);
                }

                // A successful execute reports sequenceResult, which carries MAX_OP_EXCEEDED
                // through.
                if (results == RFIDResults.RFID_API_SUCCESS) {
                    results = sequenceResult;
                }
            }
        }

        // Records the operation count of the sequence just run before the list is emptied, so the
        // next sequence starts from an empty list.
        accessSeqInProgress = operationList.size();
        clearSequenceOpList();

        ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessSequence result : " + results);
        return results;
    }


    /**
     * Writes to one tag, addressing it by tagID when no access filter is given. Failed or partial
     * writes are retried, resuming after the words already written. When the write addresses the
     * tag by its EPC, the filter tracks the EPC as it changes.
     */
    private RFIDResults C1G2AccessWrite(int accessOperationIndex, String tagID, AccessOperationParams accessOperationParams, AccessFilter accessFilter,
                                        AntennaInfo antennas, TriggerInfo triggerInfo, TagData tagData, TAG_DATA apiVersion, int preFilterState, boolean perform_pfilter, RFIDResults result, boolean c1g2xPrefilter, boolean prefilterExist){
        String readTag;
        RFIDResults rfidStatusCode = result;

        int numberOFWriteRetry      = 0;
        int dataOffSet              = 0;
        int memoryBankOffset        = 0;
        boolean writeResponseReceived   = false;
        boolean tagAddressed            = false;
        boolean p1RetriesEnabled        = false;
        boolean p1RetriesExecuted       = false;
        readTag = tagID;
                /*
                  in sync mode set the filter to read tag ID
                  send the access filter to match the tag id if no filter is supplied
                 */
        if (accessFilter == null && !tagID.isEmpty()) {
            syncWriteWait = false;
            String accessFilterTag = tagID;
            // for an EPC write with an existing c1g2x prefilter, address the tag by its TID when it can be read
            if (accessOperationParams.m_WriteAccessParams.getMemoryBank() == MEMORY_BANK.MEMORY_BANK_EPC && c1g2xPrefilter && prefilterExist){
                // The TID is used only when it can be read; otherwise the tag stays addressed by
                // its tag ID.
                accessFilterTag = ReadAccessTID(tagID);
                if (accessFilterTag != null) {
                    tagAddressed = true;
                } else {
                    accessFilterTag = tagID;
                }
            }
            rfidStatusCode = sendAccessFilter(accessFilterTag, tagAddressed);

            if (rfidStatusCode == RFIDResults.RFID_API_SUCCESS) {
                if (c1g2xPrefilter) {
                    rfidStatusCode = setAccessPrefilter(accessFilterTag, true, tagAddressed);
                }
                if (rfidStatusCode == RFIDResults.RFID_API_SUCCESS) {
                    if (!internalAccessOperation) {
                        rfidStatusCode = sendStartStopTriggerCommand(false, accessTimeout);
                    } else {
                        // During an internal access operation only the stop trigger is sent, and
                        // its status decides whether to go on.
                        sendStopTriggerCommand(false, accessTimeout);
                        rfidStatusCode = GetStatus("SetStopTrigger", null);
                    }
                }

                syncWriteWait = true;  //  sync write
                internalAccessOperation = false;
            }
        }
        if (rfidStatusCode == RFIDResults.RFID_API_SUCCESS) {

            /** Creating and firing Write command to the reader */
            Command_Write writeCommand = new Command_Write();
            ENUM_MEMORY_BANK bank = MemoryMatch(accessOperationParams.m_WriteAccessParams.getMemoryBank().toString());
            //set bank
            if (bank != null)
                writeCommand.setBank(bank);
            //set memory bank offset
            if (accessOperationParams.m_WriteAccessParams != null) {
                memoryBankOffset = accessOperationParams.m_WriteAccessParams.getOffset();
                String writeData = accessOperationParams.m_WriteAccessParams.getStringWriteData();
                int writeCount = accessOperationParams.m_WriteAccessParams.getWriteDataLength();

                // Forcing a non-success status makes the loop run at least once.
                rfidStatusCode = RFIDResults.RFID_API_UNKNOWN_ERROR;

                int numWriteRetries = accessOperationParams.m_WriteAccessParams.getWriteRetries();
                if (!syncWriteWait) {
                    // Outside sync mode no tag response is awaited, so only one attempt is made.
                    numWriteRetries = 1;
                }

                if (numWriteRetries > 1) {
                    internalAccessOperation = true;
                    firstStartEvent = true;

                }
                // From here on tagAddressed means the tag is matched by its own EPC, which this
                // write changes. It is true only for an EPC write with a c1g2x prefilter when no
                // prefilter already existed.
                if (accessOperationParams.m_WriteAccessParams.getMemoryBank() == MEMORY_BANK.MEMORY_BANK_EPC && c1g2xPrefilter && (!prefilterExist)){
                    tagAddressed = true;
                } else {
                    tagAddressed = false;
                }

                // The loop ends on the first success or when the attempts run out. numWriteRetries
                // can grow inside the loop, so its bound is not fixed at entry.
                while (numberOFWriteRetry < numWriteRetries && rfidStatusCode != RFIDResults.RFID_API_SUCCESS) {
                    // set data offset and write data
                    ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessWrite retry " + numberOFWriteRetry + ", tagId = " + readTag + ", accessTimeout = " + accessTimeout);
                    String writeData1 = writeData.substring(dataOffSet);
                    byte[] data = (byte[]) ASCIIUtil.ParseArrayFromString(writeData1, "byteArray", "HEX");
                    writeCommand.setData(data);
                    // updating Data offset
                    writeCommand.setOffset((short) memoryBankOffset);
                    // set password
                    writeCommand.setPassword(accessOperationParams.m_WriteAccessParams.getAccessPassword());
                    if (accessFilter != null || !readTag.isEmpty()) {
                        writeCommand.setCriteriaIndex((short) 1);
                    }
                    // Stale responses are dropped before sending, so only replies to this write
                    // are read back.
                    ProtocolASCII.singleAccessResponseMsg.clear();
                    try {
                        Param_AccessConfig config = new Param_AccessConfig();
                        // The reader performs a Select before the write only when prefilterCheck
                        // is set.
                        if (prefilterCheck) {
                            config.setDoSelect(true);
                        } else {
                            config.setDoSelect(false);
                        }
                        writeCommand.AccessConfig = config;
                        sendCommand(writeCommand);
                    } catch (IOException e) {
                        syncWriteWait = false;
                        ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in sending write command", e);
                        ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                    }
                    rfidStatusCode = GetStatus("Write", null);
                    if (rfidStatusCode != RFIDResults.RFID_API_SUCCESS) {
                        syncWriteWait = false;
                    }

                    if (rfidStatusCode == RFIDResults.RFID_API_SUCCESS && accessFilter == null && !readTag.isEmpty()) {
                        //wait for the stop event
                        System.currentTimeMillis();
                        waitForStopEvent();
                        // Nothing queued after the stop event means no tag answered, and the
                        // attempt counts as a failed write.
                        if (singleAccessResponseMsg.isEmpty()){
                            rfidStatusCode = RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED;
                            logError(rfidStatusCode, "TIME OUT");
                        }
                        if (rfidStatusCode == RFIDResults.RFID_API_SUCCESS) {
                            writeResponseReceived = false;
                            // All queued responses are drained until one passes the checks below.
                            while(!ProtocolASCII.singleAccessResponseMsg.isEmpty()) {
                                try {
                                    ResponseMsg response = ProtocolASCII.singleAccessResponseMsg.take();
                                    ConvertTagDataToAPIType(response, tagData, 0, perform_pfilter);
                                    //updating the tagdata dataoffset
                                    tagData.m_nMemoryBankDataOffset = accessOperationParams.m_WriteAccessParams.getOffset();
                                } catch (InterruptedException e) {
                                    ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in fetching write response data", e);
                                    ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                                }
                                int lowestLength;
                                lowestLength = (tagData.getTagID().length() > readTag.length() ? readTag.length() : tagData.getTagID().length());
                                // A response matches when the IDs are equal or when the shorter
                                // one is a prefix of the longer one, ignoring case. For example,
                                // "3000ABCD" matches a reported "3000ABCD1234".
                                if (tagData.getTagID().length() > readTag.length() ?
                                        ((!tagData.getTagID().equalsIgnoreCase(readTag)) && (!tagData.getTagID().substring(0, lowestLength).equalsIgnoreCase(readTag))) :
                                        ((!tagData.getTagID().equalsIgnoreCase(readTag)) && (!readTag.substring(0, lowestLength).equalsIgnoreCase(tagData.getTagID()))))  {
                                    ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessWrite tag ID mismatch : " + tagData.getTagID() + " " + readTag);
                                    writeResponseReceived = false;
                                    rfidStatusCode = RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED;
                                    logError(rfidStatusCode, "TIME OUT");
                                } else {
                                    writeResponseReceived = true;
                                    Boolean tagCheck = false;
                                    if(readTag.length() >= tagData.getTagID().length()) {
                                        tagCheck = readTag.substring(0, tagData.getTagID().length()).equalsIgnoreCase(tagData.getTagID());
                                    } else {
                                        tagCheck = tagData.getTagID().substring(0, readTag.length()).equalsIgnoreCase(readTag);
                                    }
                                    // Success needs every remaining word written, a matching tag
                                    // ID and an ACCESS_SUCCESS status.
                                    if ((tagData.m_nNumWordsWritten == writeCount) && ((tagData.m_sTagID.equalsIgnoreCase(readTag)) || tagCheck) &&
                                            (tagData.m_eOpStatus.equals(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS))) {
                                        rfidStatusCode = RFIDResults.RFID_API_SUCCESS;
                                    } else {
                                        rfidStatusCode = RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED;
                                        logError(rfidStatusCode, tagData.m_eOpStatus.toString().replaceAll("_", " ").toLowerCase());
                                    }
                                    if (rfidStatusCode == RFIDResults.RFID_API_SUCCESS)
                                        break;
                                }
                            }
                            if (rfidStatusCode != RFIDResults.RFID_API_SUCCESS) {
                                if (numWriteRetries >= 1) {
                                    //  Retry with data offset = no. of words written
                                    int numDataWrite = tagData.m_nNumWordsWritten;
                                    // The next attempt resumes after the words already written.
                                    // For example, 3 words written moves the bank offset by 3 and
                                    // skips 12 hex characters of writeData.
                                    memoryBankOffset += numDataWrite;
                                    // the data offset counts hex characters, four per word
                                    dataOffSet += numDataWrite * 4;
                                    ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessWrite EPC update, isEpcTag = " + tagAddressed + ", tagId = " + tagData.getTagID());
                                    if (tagAddressed) {
                                        String replacedData;
                                        // An EPC-addressed tag gets one extra attempt, and only
                                        // the first time its filter has to be rebuilt.
                                        if (!p1RetriesEnabled) {
                                            numWriteRetries++;
                                            p1RetriesEnabled = true;
                                        }
                                        // reset the prefilter with the tag ID rebuilt from the data written so far
                                        replacedData = writeData.substring(0, dataOffSet);
                                        if (dataOffSet < readTag.length()) {
                                            replacedData = replacedData.concat(readTag.substring(dataOffSet, readTag.length()));
                                        }
                                        readTag = replacedData;
                                        sendAccessFilter(readTag, false);
                                        setAccessPrefilterRetry(readTag, false);
                                    }
                                }
                            }

                            // writeCount is cut by the words already written, so the next attempt
                            // is checked against what is left.
                            if (numWriteRetries >= 1) {
                                //subtracting the amount we have we have written into memory bank
                                writeCount = writeCount - tagData.m_nNumWordsWritten;
                            }
                        } else {
                            if (rfidStatusCode == RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED) {
                                ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessWrite +1 Mode , p1RetriesEnable = " + p1RetriesEnabled + ", tagID = " + readTag + ", p1RetriesExecuted = " + p1RetriesExecuted);
                                // In "+1" mode a failed write on an EPC-addressed tag is taken to
                                // have landed one more word. The offsets advance by one word (four
                                // hex characters), the filter is rebuilt and one extra attempt is
                                // granted. p1RetriesExecuted limits this to a single time.
                                if (((p1RetriesEnabled) && (tagAddressed) && (!p1RetriesExecuted))) {
                                    p1RetriesExecuted = true;
                                    memoryBankOffset = memoryBankOffset + 1;
                                    dataOffSet += 4;    // adding one extra word to the tag ID
                                    String replacedData;
                                    replacedData = writeData.substring(0, dataOffSet);
                                    if (dataOffSet < readTag.length()) {
                                        replacedData = replacedData.concat(readTag.substring(dataOffSet, readTag.length()));
                                    }
                                    readTag = replacedData;
                                    sendAccessFilter(readTag, false);
                                    setAccessPrefilterRetry(readTag, false);
                                    numWriteRetries++;
                                    writeResponseReceived = false;
                                    if (numWriteRetries >= 1) {
                                        writeCount = writeCount - 1;
                                    }
                                }
                            }
                            writeResponseReceived = false;
                        }
                    }
                    numberOFWriteRetry++;
                }
                // Reset state and event
                if (accessFilter == null && !readTag.isEmpty()) {
                    //if retries were enabled, post a stop event to reset
                    if (internalAccessOperation) {
                        internalAccessOperation = false;
                        firstStartEvent = false;
                        try {
                        	// A stop event on responseEvent closes the internal retry session
                        	// opened when more than one attempt was allowed.
                        	responseEvent.put(RFID_EVENT_TYPE.INVENTORY_STOP_EVENT);
                        } catch (InterruptedException e) {
                        	ASCIIProcessor.LOGGER.log(Level.INFO,e.getMessage());
                        }
                    }
                    // Triggers are restored and the access prefilter is cleared only for writes
                    // that set them up above.
                    RestoreTriggers();
                    if (c1g2xPrefilter) {
                        setAccessPrefilter(readTag, false, false);
                    }
                    // Without a matched response the write is reported as failed, even if the
                    // reader accepted the command.
                    if (!writeResponseReceived) {
                        ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessWrite !writeResponseReceived : " + rfidStatusCode);
                        rfidStatusCode = RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED;
                    }
                }
            }
        }
        // The flag is static, so it is cleared on every exit so that later operations do not see a
        // stale sync state.
        syncWriteWait = false;
        ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessWrite result : " + rfidStatusCode);
        return rfidStatusCode;
    }

    /**
     * Copies into tagData only the fields present in the response, so null fields leave earlier
     * values in place. numTagResponses selects which access operation entry is read. Numeric
     * fields are parsed and throw NumberFormatException when malformed.
     */
    private void ConvertTagDataToAPIType(ResponseMsg vendorMsg, TagData tagData, int numTagResponses, boolean isPerformPrefilterMode) {
        if (vendorMsg instanceof Response_TagData) {
            Response_TagData response = (Response_TagData)vendorMsg;

            tagData.m_sTagID = response.EPCId;
            if (response.response             != null) tagData.m_ResponseData    = response.response;
            if (response.result != null)
                tagData.m_eG2v2Status            = GEN2V2_OPERATION_STATUS.GetAccessOperationStatusValue(response.result);
            // PC arrives as hex text.
            if (response.PC           != null) tagData.m_PC              = Integer.parseInt(response.PC, 16);
            // The antenna is always reported as 1.
            tagData.m_AntennaID          =  1;

            // In prefilter mode the seen timestamps are not copied.
            if(!isPerformPrefilterMode) {
                if (response.Firstseentime != null) {
                    tagData.SeenTime.getUpTime().m_FirstSeenTimeStamp = Long.parseLong(response.Firstseentime);
                }
                if (response.Lastseentime != null) {
                    tagData.SeenTime.getUpTime().m_LastSeenTimeStamp = Long.parseLong(response.Lastseentime);
                }
            }

            if (response.RSSI         != null) tagData.m_PeakRSSI        = Short.parseShort(response.RSSI);
            if (response.Phase        != null) tagData.m_PhaseInfo        = Short.parseShort(response.Phase);
            if (response.ChannelIndex != null) tagData.m_ChannelIndex    = Short.parseShort(response.ChannelIndex);
            if (response.TagSeenCount != null) tagData.m_TagSeenCount    = Integer.parseInt(response.TagSeenCount);
            if (response.BrandIdStatus!= null) {
                tagData.m_brandIDStatus = response.BrandIdStatus.equalsIgnoreCase("true");
            }
            if ("untraceable".equals(response.g2v2Accessoperation)) {
                tagData.m_eG2v2OpCode = GEN2V2_OPERATION_CODE.G2V2_OPERATION_UNTRACEABLE;
            }
            if (response.tagAcessOprations != null) {
                ACCESS_OPERATION_CODE accessOpCode = ACCESS_OPERATION_CODE.GetAccessOperationCodeValue(response.tagAcessOprations[numTagResponses].opration);
                tagData.m_eOpCode = accessOpCode;

                if (accessOpCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK)
                    tagData.m_PermaLockData = response.tagAcessOprations[numTagResponses].BlockPermaLocakResult;
                if (accessOpCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE
                        || accessOpCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE
                        || accessOpCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_ERASE)
                    tagData.m_nNumWordsWritten = response.tagAcessOprations[numTagResponses].wordsOperationSucceeded;

                if (response.tagAcessOprations[numTagResponses].operationStatus != null)
                    tagData.m_eOpStatus = ACCESS_OPERATION_STATUS.GetAccessOperationStatusValue(response.tagAcessOprations[numTagResponses].operationStatus);
                if (response.tagAcessOprations[numTagResponses].memoryBank != null)
                    tagData.m_eMemoryBank = MEMORY_BANK.GetMemoryBankValue(response.tagAcessOprations[numTagResponses].memoryBank);
                if (response.tagAcessOprations[numTagResponses].memoryBankData != null)
                    tagData.m_MemoryBankData = response.tagAcessOprations[numTagResponses].memoryBankData;
            }
        }
        else if (vendorMsg instanceof Response_TagProximityPercent) {
            tagData.m_bContainsLocationInfo = true;
            tagData.LocationInfo = new LocationInfo();
            Response_TagProximityPercent response = (Response_TagProximityPercent) vendorMsg;
            tagData.LocationInfo.m_RelativeDistance = Short.parseShort(response.Proximitypercent);
        }
    }

    /**
     * Builds a table whose entry i is MIN_POWER + i*POWER_STEPS, and indexes it by the requested
     * level clamped to MAX_POWER. A missing capability counts as 0. For example, min 0, max 300
     * and step 1 map a request of 270 to 270 and a request of 350 to 300.
     */
    private synchronized short GetAntennaConfigurationPowerIndex(int requestedAntennaPowerLevel){
        int minPower = 0;
        int maxPower = 0;
        int step = 0;
        int power_level;
        if (ASCIIHelper.capabilities.containsKey("MIN_POWER"))
            minPower = Integer.parseInt(ASCIIHelper.capabilities.get("MIN_POWER"));
        if (ASCIIHelper.capabilities.containsKey("MAX_POWER"))
            maxPower = Integer.parseInt(ASCIIHelper.capabilities.get("MAX_POWER"));
        if (ASCIIHelper.capabilities.containsKey("POWER_STEPS"))
            step = Integer.parseInt(ASCIIHelper.capabilities.get("POWER_STEPS"));
        int size = maxPower-minPower+1;
        int[] powerTable = new int[size];
        for(int i=0; i<size; i++){
            powerTable[i] = minPower;
            minPower += step;
        }
        short n_PowerIndex = (short)powerTable[0];
        if (requestedAntennaPowerLevel > maxPower)
            power_level = maxPower;
        else
            power_level = requestedAntennaPowerLevel;
        n_PowerIndex = (short)powerTable[power_level];
        return n_PowerIndex;
    }

    // Builds the query parameters command from the singulation control settings.
    private Command_SetQueryParams GetCommandSingulationControl(Antennas.SingulationControl singulationControl){
        Command_SetQueryParams queryParams = new Command_SetQueryParams();
        queryParams.setPopulation(singulationControl.getTagPopulation());
        int slFlag = singulationControl.Action.getSLFlag().getValue();
        // SL flag values other than 0, 1 and 2 leave the query select unset.
        switch (slFlag){
            case 0: queryParams.setQuerySelect(ENUM_SL_FLAG.SL_FLAG_ASSERTED);
                break;
            case 1: queryParams.setQuerySelect(ENUM_SL_FLAG.SL_FLAG_DEASSERTED);
                break;
            case 2: queryParams.setQuerySelect(ENUM_SL_FLAG.SL_ALL);
                break;
        }
        // session to query session
        int session = singulationControl.getSession().getValue();
        // Session and target are mapped through the decimal text of their numeric values.
        queryParams.setQuerySession(ENUM_SESSION.getEnum("" + session));
        // inventory state to query target
        int state = singulationControl.Action.getInventoryState().getValue();
        queryParams.setQueryTarget(ENUM_STATE.getEnum("" + state));
        return queryParams;
    }

    /**
     * Translates the API start trigger into the reader command. Trigger types other than handheld,
     * periodic and immediate return a command with default settings.
     */
    private Command_SetStartTrigger GetCommandStartTrigger(StartTrigger triggerStart){
        Command_SetStartTrigger triggerCommand = new Command_SetStartTrigger();
        //start trigger
        if(triggerStart.getTriggerType() == START_TRIGGER_TYPE.START_TRIGGER_TYPE_HANDHELD){
            //set parameters
            triggerCommand.setNoRepeat(false);
            triggerCommand.setRepeat(true);
            triggerCommand.setIgnoreHandHeldTrigger(false);
            triggerCommand.setStartOnHandHeldTrigger(true);
            triggerCommand.setStartDelay(0L);
            // A handheld event other than pressed or released leaves the trigger type unset.
            if (triggerStart.Handheld.getHandheldTriggerEvent() == HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED)
                triggerCommand.setTriggerType(ENUM_TRIGGER_ID.TRIGGER_PRESS);
            else if(triggerStart.Handheld.getHandheldTriggerEvent() == HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED)
                triggerCommand.setTriggerType(ENUM_TRIGGER_ID.TRIGGER_RELEASE);
        }
        else if (triggerStart.getTriggerType() == START_TRIGGER_TYPE.START_TRIGGER_TYPE_PERIODIC){
            triggerCommand.setNoRepeat(false);
            triggerCommand.setIgnoreHandHeldTrigger(true);
            triggerCommand.setStartOnHandHeldTrigger(false);
            triggerCommand.setRepeat(true);
            // For a periodic trigger the period is sent as the start delay.
            triggerCommand.setStartDelay(triggerStart.Periodic.getPeriod());
        }
        else if(triggerStart.getTriggerType() == START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE){
            triggerCommand.setStartDelay(0L);
            triggerCommand.setNoRepeat(true);
            triggerCommand.setRepeat(false);
            triggerCommand.setIgnoreHandHeldTrigger(true);
            triggerCommand.setStartOnHandHeldTrigger(false);
        }
        return triggerCommand;
    }

    /**
     * maps a StopTrigger to the stop trigger command
     *
     * @param stopTrigger stop trigger settings
     * @return stop trigger command
     */
    private Command_SetStopTrigger GetCommandStopTrigger(StopTrigger stopTrigger) {
        // A new command is built on each call, so settings never carry over between calls.
        Command_SetStopTrigger cmdStopTrigger = new Command_SetStopTrigger();

        // Each criterion has an enable flag and a disable flag, and every branch sets the pair to
        // opposite values. A trigger type not listed here returns the command with the library
        // defaults.
        if (stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT) {
            cmdStopTrigger.setStopOnHandHeldTrigger(true);
            cmdStopTrigger.setIgnoreHandHeldTrigger(false);
            if (stopTrigger.Handheld.getHandheldTriggerEvent() == HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED)
                cmdStopTrigger.setTriggerType(ENUM_TRIGGER_ID.TRIGGER_PRESS);
            else if (stopTrigger.Handheld.getHandheldTriggerEvent() == HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED)
                cmdStopTrigger.setTriggerType(ENUM_TRIGGER_ID.TRIGGER_RELEASE);
            cmdStopTrigger.setEnableStopOntagcount(false);
            cmdStopTrigger.setDisableStopOntagcount(true);
            cmdStopTrigger.setStopTagCount(0);
            cmdStopTrigger.setEnableStopOnTimeout(true);
            cmdStopTrigger.setDisableStopOnTimeout(false);
            cmdStopTrigger.setStopTimeout(stopTrigger.Handheld.getHandheldTriggerTimeout());
            cmdStopTrigger.setEnableStopOnInventoryCount(false);
            cmdStopTrigger.setDisableStoponInventoryCount(true);
            cmdStopTrigger.setStopInventoryCount(0);
            cmdStopTrigger.setDisableStopOnAccessCount(true);
            cmdStopTrigger.setenableStopOnAccessCount(false);
            cmdStopTrigger.setStopAccessCount(0);

        } else if (stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION) {
            cmdStopTrigger.setStopOnHandHeldTrigger(false);
            cmdStopTrigger.setIgnoreHandHeldTrigger(true);
            cmdStopTrigger.setEnableStopOntagcount(false);
            cmdStopTrigger.setDisableStopOntagcount(true);
            cmdStopTrigger.setStopTagCount(0);
            cmdStopTrigger.setEnableStopOnTimeout(true);
            cmdStopTrigger.setDisableStopOnTimeout(false);
            cmdStopTrigger.setStopTimeout(stopTrigger.getDurationMilliSeconds());
            cmdStopTrigger.setEnableStopOnInventoryCount(false);
            cmdStopTrigger.setDisableStoponInventoryCount(true);
            cmdStopTrigger.setStopInventoryCount(0);
            cmdStopTrigger.setDisableStopOnAccessCount(true);
            cmdStopTrigger.setenableStopOnAccessCount(false);
            cmdStopTrigger.setStopAccessCount(0);
        } else if (stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT) {
            cmdStopTrigger.setStopOnHandHeldTrigger(false);
            cmdStopTrigger.setIgnoreHandHeldTrigger(true);
            cmdStopTrigger.setEnableStopOntagcount(false);
            cmdStopTrigger.setDisableStopOntagcount(true);
            cmdStopTrigger.setStopTagCount(0);
            cmdStopTrigger.setEnableStopOnTimeout(true);
            cmdStopTrigger.setDisableStopOnTimeout(false);
            cmdStopTrigger.setStopTimeout(stopTrigger.NumAttempts.getTimeout());
            // Here the inventory count is the number of attempts N, and the timeout also applies,
            // so whichever is reached first ends the run.
            cmdStopTrigger.setEnableStopOnInventoryCount(true);
            cmdStopTrigger.setDisableStoponInventoryCount(false);
            cmdStopTrigger.setStopInventoryCount(stopTrigger.NumAttempts.getN());
            cmdStopTrigger.setDisableStopOnAccessCount(true);
            cmdStopTrigger.setenableStopOnAccessCount(false);
            cmdStopTrigger.setStopAccessCount(0);
        } else if (stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_ACCESS_N_ATTEMPTS_WITH_TIMEOUT) {

            cmdStopTrigger.setStopOnHandHeldTrigger(false);
            cmdStopTrigger.setIgnoreHandHeldTrigger(true);
            // Only the access count and the timeout are enabled in this branch. The counts for the
            // other criteria are not set here.
            cmdStopTrigger.setenableStopOnAccessCount(true);
            cmdStopTrigger.setDisableStopOnAccessCount(false);
            cmdStopTrigger.setStopAccessCount(stopTrigger.AccessCount.getN());
            cmdStopTrigger.setEnableStopOnTimeout(true);
            cmdStopTrigger.setDisableStopOnTimeout(false);
            cmdStopTrigger.setStopTimeout(stopTrigger.AccessCount.getTimeout());
            cmdStopTrigger.setEnableStopOnInventoryCount(false);
            cmdStopTrigger.setDisableStoponInventoryCount(true);
            cmdStopTrigger.setEnableStopOntagcount(false);
            cmdStopTrigger.setDisableStopOntagcount(true);

        } else if (stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT) {
            cmdStopTrigger.setStopOnHandHeldTrigger(false);
            cmdStopTrigger.setIgnoreHandHeldTrigger(true);
            // The tag count is N. Together with the timeout, either limit can stop the run.
            cmdStopTrigger.setEnableStopOntagcount(true);
            cmdStopTrigger.setDisableStopOntagcount(false);
            cmdStopTrigger.setStopTagCount(stopTrigger.TagObservation.getN());
            cmdStopTrigger.setEnableStopOnTimeout(true);
            cmdStopTrigger.setDisableStopOnTimeout(false);
            cmdStopTrigger.setStopTimeout(stopTrigger.TagObservation.getTimeout());
            cmdStopTrigger.setEnableStopOnInventoryCount(false);
            cmdStopTrigger.setDisableStoponInventoryCount(true);
            cmdStopTrigger.setDisableStopOnAccessCount(true);
            cmdStopTrigger.setenableStopOnAccessCount(false);
            cmdStopTrigger.setStopAccessCount(0);
        } else if (stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE) {

            // Immediate stop disables every criterion: no handheld, tag count, inventory count,
            // access count or timeout stop.
            cmdStopTrigger.setIgnoreHandHeldTrigger(true);
            cmdStopTrigger.setDisableStoponInventoryCount(true);
            cmdStopTrigger.setDisableStopOntagcount(true);
            cmdStopTrigger.setEnableStopOnInventoryCount(false);
            cmdStopTrigger.setEnableStopOntagcount(false);
            cmdStopTrigger.setEnableStopOnTimeout(false);
            cmdStopTrigger.setDisableStopOnTimeout(true);
            cmdStopTrigger.setStopInventoryCount(0);
            cmdStopTrigger.setStopOnHandHeldTrigger(false);
            cmdStopTrigger.setStopTagCount(0);
            cmdStopTrigger.setStopTimeout(0);
            cmdStopTrigger.setDisableStopOnAccessCount(true);
            cmdStopTrigger.setenableStopOnAccessCount(false);
            cmdStopTrigger.setStopAccessCount(0);
        }
        return cmdStopTrigger;
    }

    /**
     * function to map TagStorageSettings to ReportConfigParam
     */
    private Command_SetReportConfig GetCommandTagStorageSettings(TagStorageSettings tagStorageSettings) {
        Command_SetReportConfig cmdReportConfig = new Command_SetReportConfig();
        cmdReportConfig.ReportConfig = new Param_ReportConfig();

        // Every field starts excluded, and the loop below includes only the requested ones. An
        // empty field array reports none of these fields. A duplicate or unlisted field has no
        // further effect.
        cmdReportConfig.ReportConfig.setExcChannelIndex(true);
        cmdReportConfig.ReportConfig.setExcFirstSeenTime(true);
        cmdReportConfig.ReportConfig.setExcLastseenTime(true);
        cmdReportConfig.ReportConfig.setExcPC(true);
        cmdReportConfig.ReportConfig.setExcPhase(true);
        cmdReportConfig.ReportConfig.setExcRSSI(true);
        cmdReportConfig.ReportConfig.setExcTagSeenCount(true);


        TAG_FIELD[] tagFields = tagStorageSettings.getTagFields();

        for (int i = 0; i < tagFields.length; i++) {
            TAG_FIELD tagField = tagFields[i];

            if (tagField == TAG_FIELD.TAG_SEEN_COUNT) {
                cmdReportConfig.ReportConfig.setIncTagSeenCount(true);
                cmdReportConfig.ReportConfig.setExcTagSeenCount(false);
            } else if (tagField == TAG_FIELD.FIRST_SEEN_TIME_STAMP) {
                cmdReportConfig.ReportConfig.setIncFirstSeenTime(true);
                cmdReportConfig.ReportConfig.setExcFirstSeenTime(false);
            } else if (tagField == TAG_FIELD.LAST_SEEN_TIME_STAMP) {
                cmdReportConfig.ReportConfig.setIncLastSeenTime(true);
                cmdReportConfig.ReportConfig.setExcLastseenTime(false);
            } else if (tagField == TAG_FIELD.PEAK_RSSI) {
                cmdReportConfig.ReportConfig.setIncRSSI(true);
                cmdReportConfig.ReportConfig.setExcRSSI(false);
            } else if (tagField == TAG_FIELD.PC) {
                cmdReportConfig.ReportConfig.setIncPC(true);
                cmdReportConfig.ReportConfig.setExcPC(false);
            } else if (tagField == TAG_FIELD.PHASE_INFO) {
                cmdReportConfig.ReportConfig.setIncPhase(true);
                cmdReportConfig.ReportConfig.setExcPhase(false);
            } else if (tagField == TAG_FIELD.CHANNEL_INDEX) {
                cmdReportConfig.ReportConfig.setIncChannelIndex(true);
                cmdReportConfig.ReportConfig.setExcChannelIndex(false);
            } else if (tagField == TAG_FIELD.ALL_TAG_FIELDS) {
                cmdReportConfig.ReportConfig.setIncTagSeenCount(true);
                cmdReportConfig.ReportConfig.setExcTagSeenCount(false);

                cmdReportConfig.ReportConfig.setIncFirstSeenTime(true);
                cmdReportConfig.ReportConfig.setExcFirstSeenTime(false);

                cmdReportConfig.ReportConfig.setIncLastSeenTime(true);
                cmdReportConfig.ReportConfig.setExcLastseenTime(false);

                cmdReportConfig.ReportConfig.setIncRSSI(true);
                cmdReportConfig.ReportConfig.setExcRSSI(false);

                cmdReportConfig.ReportConfig.setIncPC(true);
                cmdReportConfig.ReportConfig.setExcPC(false);

                cmdReportConfig.ReportConfig.setIncPhase(true);
                cmdReportConfig.ReportConfig.setExcPhase(false);

                cmdReportConfig.ReportConfig.setIncChannelIndex(true);
                cmdReportConfig.ReportConfig.setExcChannelIndex(false);
            }
        }
        return cmdReportConfig;
    }

    /**
     * function to wait for the command status response and return it
     */
    private Object GetResponseDataReceived(String imsg) {
        // Stays null, so an interrupted wait returns null, the same as a timeout.
        Object tagdata = null;

        try {
            int timeout = 2000;

            // imsg must not be null, or equals throws before any wait starts.
            if (imsg.equals("ChangeConfig")) {
                timeout = 15000;
            }
            // poll returns null when no status arrives in time, so callers must treat null as a
            // timeout. Example: "ChangeConfig" waits up to 15000 ms, while any other name waits
            // 2000 ms.
            return responseStatusMessages.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
        }
        return tagdata;
    }

    /**
     * Copies each non-null lock privilege into the matching field of cmdLock: READ_WRITE to
     * SECURED_ACCESSIBLE, PERMA_LOCK to ALWAYS_NOT_ACCESSIBLE, PERMA_UNLOCK to PERM_ACCESSIBLE and
     * UNLOCK to ACCESSIBLE.
     */
    private void LockMatch(Command_Lock cmdLock, TagAccess.LockAccessParams lockAccessParam) {
        // Indices into the lock privilege array are fixed: 0 kill password, 1 access password, 2
        // EPC, 3 TID, 4 user memory. The array must hold at least five entries. A null entry
        // leaves that field of the command unchanged.
        for (int i = 0; i < 5; i++) {
            if (lockAccessParam.getLockPrivilege()[i] != null) {
                if (i == 0) {
                    LOCK_PRIVILEGE lockPrivilege = lockAccessParam.getLockPrivilege()[i];
                    if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE) {
                        cmdLock.setKillPwd(ENUM_ACCESS_PERMISSIONS.SECURED_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK) {
                        cmdLock.setKillPwd(ENUM_ACCESS_PERMISSIONS.ALWAYS_NOT_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK) {
                        cmdLock.setKillPwd(ENUM_ACCESS_PERMISSIONS.PERM_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK) {
                        cmdLock.setKillPwd(ENUM_ACCESS_PERMISSIONS.ACCESSIBLE);
                    }
                } else if (i == 1) {
                    LOCK_PRIVILEGE lockPrivilege = lockAccessParam.getLockPrivilege()[i];

                    if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE) {
                        cmdLock.setAccessPwd(ENUM_ACCESS_PERMISSIONS.SECURED_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK) {
                        cmdLock.setAccessPwd(ENUM_ACCESS_PERMISSIONS.ALWAYS_NOT_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK) {
                        cmdLock.setAccessPwd(ENUM_ACCESS_PERMISSIONS.PERM_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK) {
                        cmdLock.setAccessPwd(ENUM_ACCESS_PERMISSIONS.ACCESSIBLE);
                    }
                } else if (i == 2) {
                    LOCK_PRIVILEGE lockPrivilege = lockAccessParam.getLockPrivilege()[i];

                    if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE) {
                        cmdLock.setEpcMem(ENUM_ACCESS_PERMISSIONS.SECURED_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK) {
                        cmdLock.setEpcMem(ENUM_ACCESS_PERMISSIONS.ALWAYS_NOT_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK) {
                        cmdLock.setEpcMem(ENUM_ACCESS_PERMISSIONS.PERM_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK) {
                        cmdLock.setEpcMem(ENUM_ACCESS_PERMISSIONS.ACCESSIBLE);
                    }
                } else if (i == 3) {
                    LOCK_PRIVILEGE lockPrivilege = lockAccessParam.getLockPrivilege()[i];

                    if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE) {
                        cmdLock.setTidMem(ENUM_ACCESS_PERMISSIONS.SECURED_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK) {
                        cmdLock.setTidMem(ENUM_ACCESS_PERMISSIONS.ALWAYS_NOT_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK) {
                        cmdLock.setTidMem(ENUM_ACCESS_PERMISSIONS.PERM_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK) {
                        cmdLock.setTidMem(ENUM_ACCESS_PERMISSIONS.ACCESSIBLE);
                    }
                } else if (i == 4) {
                    LOCK_PRIVILEGE lockPrivilege = lockAccessParam.getLockPrivilege()[i];

                    if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE) {
                        cmdLock.setUserMem(ENUM_ACCESS_PERMISSIONS.SECURED_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK) {
                        cmdLock.setUserMem(ENUM_ACCESS_PERMISSIONS.ALWAYS_NOT_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK) {
                        cmdLock.setUserMem(ENUM_ACCESS_PERMISSIONS.PERM_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK) {
                        cmdLock.setUserMem(ENUM_ACCESS_PERMISSIONS.ACCESSIBLE);
                    }
                }
            }
        }
    }

    /**
     * Matches a `MEMORY_BANK` name to zebra defined memory bank value.
     *
     * @param memoryBank MEMORY_BANK name
     * @return ENUM_MEMORY_BANK, or null for an unknown name
     */
    private ENUM_MEMORY_BANK MemoryMatch(String memoryBank) {
        ENUM_MEMORY_BANK membank = null;

        // A switch on a String throws on null. Any name other than the four below yields null.
        switch (memoryBank) {
            case "MEMORY_BANK_EPC":
                membank = ENUM_MEMORY_BANK.EPC;
                break;
            case "MEMORY_BANK_RESERVED":
                membank = ENUM_MEMORY_BANK.RESV;
                break;
            case "MEMORY_BANK_TID":
                membank = ENUM_MEMORY_BANK.TID;
                break;
            case "MEMORY_BANK_USER":
                membank = ENUM_MEMORY_BANK.USER;
                break;
        }
        ASCIIProcessor.LOGGER.log(Level.INFO, "MemoryMatch result : " + membank);
        return membank;
    }

    /**
     * Reads the TID memory bank of a tag as an internal access operation.
     *
     * @param accessPassword password to access.
     * @return TID memory bank data.
     */
    private String ReadAccessTID(String accessPassword) {
        TagData tagData = new TagData();

        TagAccess.ReadAccessParams readAccessParam = new TagAccess().new ReadAccessParams();
        AccessOperationParams accessOperParam = new AccessOperationParams();
        accessOperParam.m_AccessOperationCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ;
        accessOperParam.m_ReadAccessParams = readAccessParam;
        // Offset 0 in the TID bank. What count 0 means is left to the read command.
        readAccessParam.setCount(0);
        readAccessParam.setOffset(0);
        readAccessParam.setMemoryBank(MEMORY_BANK.MEMORY_BANK_TID);

        // Set before the read, so RestoreTriggers returns early and does not send trigger commands
        // while this internal read runs.
        internalAccessOperation = true;
        C1G2AccessRead(
                1,
                accessPassword,
                accessOperParam,
                null,
                null,
                null,
                tagData,
                null,
                0,
                false,
                null,
                true,
                false);

        // Returns whatever C1G2AccessRead stored in tagData, which stays empty if nothing was
        // stored.
        return tagData.getMemoryBankData();
    }

    /**
     * this function connects to the reader
     *
     * @param readerName password sent with the connect command, or null
     * @return RFIDResults
     */
    private RFIDResults ReaderConnected(String readerName) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "ReaderConnected");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        // If the API lock cannot be taken, nothing is sent to the reader.
        if (!lockApi()) return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
        logError(result, "");

        try {
            Command_Connect connect = new Command_Connect();

            // readerName is passed as the connect password. When it is null, no password is set.
            if (readerName != null) {
                connect.setpassword(readerName);
            }

            sendCommand(connect);
            result = GetStatus("Connect", null);

            ASCIIProcessor.LOGGER.log(Level.INFO, "ProtocolASCII: ReaderConnected result = " + result);

            // An early return still runs the finally block, so the lock is released on every path.
            if (result != RFIDResults.RFID_API_SUCCESS) return result;

            // On every model except MC33 the connect waits 200 ms before the abort is sent. An
            // interrupt during the pause is logged, and the connect goes on.
            if (!(Build.MODEL.equals("MC33"))) {

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in connect", e);
                    ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                }
            }

            // When batch mode is running, the reader is neither aborted nor reconfigured; the
            // caller gets RFID_BATCHMODE_IN_PROGRESS.
            if (!ASCIIHelper.BatchModeRunning) {
                Command_abort abort = new Command_abort();
                sendCommand(abort);
                result = GetStatus("abort", null);
                // RFID_NO_INVENTORY_IN_PROGRESS also counts as success, since it only means there
                // was nothing to abort.
                if (!(result == RFIDResults.RFID_API_SUCCESS || result == RFIDResults.RFID_NO_INVENTORY_IN_PROGRESS))
                    return result;

                // Echo is turned off and start, stop, batch mode and battery notifications are
                // requested. The end-of-operation summary is excluded.
                Command_ProtocolConfig protocolConfig = new Command_ProtocolConfig();
                protocolConfig.setEchoOff(true);
                protocolConfig.setIncBatchmodeEventNotify(true);
                protocolConfig.setIncStartOperationNotify(true);
                protocolConfig.setIncStopOperationNotify(true);
                protocolConfig.setIncBatteryEventNotify(true);
                protocolConfig.setExcOperEndSummaryNotify(true);

                sendCommand(protocolConfig);
                result = GetStatus("ProtocolConfig", null);
            } else {
                //Batch mode is in-progress
                unLockApi();
                result = RFIDResults.RFID_BATCHMODE_IN_PROGRESS;
            }
        } catch (IOException ioException) {
            unLockApi();
            ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in processing reader connect", ioException);
            result = RFIDResults.RFID_COMM_SEND_ERROR;
        } finally {
            unLockApi();
        }
        return result;
    }

    /**
     * this function restores the Triggers
     */
    private void RestoreTriggers() {
        // restoreTriggers is static, so one pending restore is shared by every instance. It is
        // cleared only after the start/stop trigger command has been sent.
        if (restoreTriggers) {
            if (internalAccessOperation) return;
            // the status is ignored
            sendStartStopTriggerCommand(true, accessTimeout);
            restoreTriggers = false;
        }
    }

    /**
     * this function clears the sequence operation list
     */
    private void clearSequenceOpList() {
        if (!operationList.isEmpty()) {
            // Removing from the tail shifts no elements. The loop leaves the list empty.
            for (int i = operationList.size() - 1; i >= 0; i--) {
                operationList.remove(i);
            }
        }
    }

    /**
     * Maps a PRE_FILTER onto a select record by enum ordinal. An ordinal with no case leaves that
     * field of the record unset. Examples are an action above 7, a target above 4, or a truncate
     * ordinal other than 1 or 2.
     */
    private Param_SelectRecord createSelectRecord(PRE_FILTER filter)
    {

        Param_SelectRecord selectRec = new Param_SelectRecord();
        selectRec.setMatchPattern((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(filter.tagPattern));
        selectRec.setMatchLength(filter.tagPatternBitCount);
        // A memory bank outside these four leaves the mask bank unset.
        if (filter.memoryBank == MEMORY_BANK.MEMORY_BANK_EPC)
        {

            selectRec.setMaskBank(ENUM_MEMORY_BANK.EPC);
        }
        else if (filter.memoryBank == MEMORY_BANK.MEMORY_BANK_USER)
        {
            selectRec.setMaskBank(ENUM_MEMORY_BANK.USER);
        }
        else if (filter.memoryBank == MEMORY_BANK.MEMORY_BANK_TID)
        {
            selectRec.setMaskBank(ENUM_MEMORY_BANK.TID);
        }
        else if (filter.memoryBank == MEMORY_BANK.MEMORY_BANK_RESERVED)
        {
            selectRec.setMaskBank(ENUM_MEMORY_BANK.RESV);
        }
        selectRec.setMaskStartPos(filter.bitOffset);

        switch (filter.filterActionParams.stateAwareParams.stateAwareAction.ordinal)
        {
            case 0:
                selectRec.setAction(ENUM_ACTION.INV_A_NOT_INV_B_OR_ASRT_SL_NOT_DSRT_SL);
                break;
            case 1:
                selectRec.setAction(ENUM_ACTION.INV_A_OR_ASRT_SL);
                break;
            case 2:
                selectRec.setAction(ENUM_ACTION.NOT_INV_B_OR_NOT_DSRT_SL);
                break;
            case 3:
                selectRec.setAction(ENUM_ACTION.INV_A2BB2A_NOT_INV_A_OR_NEG_SL_NOT_ASRT_SL);
                break;
            case 4:
                selectRec.setAction(ENUM_ACTION.INV_B_NOT_INV_A_OR_DSRT_SL_NOT_ASRT_SL);
                break;
            case 5:
                selectRec.setAction(ENUM_ACTION.INV_B_OR_DSRT_SL);
                break;
            case 6:
                selectRec.setAction(ENUM_ACTION.NOT_INV_A_OR_NOT_ASRT_SL);
                break;
            case 7:
                selectRec.setAction(ENUM_ACTION.NOT_INV_A2BB2A_OR_NOT_NEG_SL);
                break;
            default:
                break;
        }

        switch (filter.filterActionParams.stateAwareParams.target.ordinal)
        {
            case 0:
                selectRec.setTarget(ENUM_TARGET.SL_FLAG);
                break;
            case 1:
                selectRec.setTarget(ENUM_TARGET.SESSION_S0);
                break;
            case 2:
                selectRec.setTarget(ENUM_TARGET.SESSION_S1);
                break;
            case 3:
                selectRec.setTarget(ENUM_TARGET.SESSION_S2);
                break;
            case 4:
                selectRec.setTarget(ENUM_TARGET.SESSION_S3);
                break;

        }
        // Only ordinals 1 and 2 set the truncate flags. Any other value leaves both at the
        // record's defaults.
        switch (filter.truncateAction.ordinal)
        {
            case 1:
                selectRec.setNoTruncate(true);
                selectRec.setDoTruncate(false);
                break;
            case 2:
                selectRec.setNoTruncate(false);
                selectRec.setDoTruncate(true);
                break;
        }
        return selectRec;
    }

    /**
     * With onConnection true no command is sent. The GetCapabilities and GetSupportedLinkprofiles
     * statuses are still read. Fields whose key is missing from the reply keep their previous
     * values.
     */
    private RFIDResults getLinkProfilesCaps(ReaderCapabilities capabilities, boolean onConnection) {
        ASCIIProcessor.LOGGER.log(Level.INFO,"getLinkProfilesCaps");
        RFIDResults result;
        // get Capabilities
        if (!onConnection) {
            try {
                // Cleared before sending so keys from an earlier query are not read back as
                // current.
                ASCIIHelper.capabilities.clear();
                sendCommand(new Command_GetCapabilities());
            } catch (IOException e1) {
                ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending GetCapabilities command", e1);
                return RFIDResults.RFID_COMM_SEND_ERROR;
            }
        }

        result = GetStatus("GetCapabilities", null);
        if (result == RFIDResults.RFID_API_SUCCESS) {
            if (ASCIIHelper.capabilities.containsKey("SERIAL_NUMBER"))
                capabilities.m_sSerialNumber = (ASCIIHelper.capabilities.get("SERIAL_NUMBER"));
            if (ASCIIHelper.capabilities.containsKey("MODEL_NAME"))
                capabilities.m_sModelName = (ASCIIHelper.capabilities.get("MODEL_NAME"));
            if (ASCIIHelper.capabilities.containsKey("MANUFACTURER_NAME"))
                capabilities.m_sManufacturerName = (ASCIIHelper.capabilities.get("MANUFACTURER_NAME"));
            if (ASCIIHelper.capabilities.containsKey("MANUFACTURING_DATE"))
                capabilities.m_sManufacturingDate = (ASCIIHelper.capabilities.get("MANUFACTURING_DATE"));
            if (ASCIIHelper.capabilities.containsKey("SCANNER_NAME"))
                capabilities.m_sScannerName = (ASCIIHelper.capabilities.get("SCANNER_NAME"));
            if (ASCIIHelper.capabilities.containsKey("ASCII_VERSION"))
                capabilities.m_sAsciiVersion = (ASCIIHelper.capabilities.get("ASCII_VERSION"));
            int minVal = 0;
            int maxVal = 0;
            int stepval = 0;
            if (ASCIIHelper.capabilities.containsKey("SELECT_FILTERS"))
                capabilities.m_nMaxNumPreFilters = (Integer.parseInt(ASCIIHelper.capabilities.get("SELECT_FILTERS")));

            if (ASCIIHelper.capabilities.containsKey("MIN_POWER"))
                minVal = (Integer.parseInt(ASCIIHelper.capabilities.get("MIN_POWER")));
            if (ASCIIHelper.capabilities.containsKey("MAX_POWER"))
                maxVal = (Integer.parseInt(ASCIIHelper.capabilities.get("MAX_POWER")));
            if (ASCIIHelper.capabilities.containsKey("POWER_STEPS"))
                stepval = (Integer.parseInt(ASCIIHelper.capabilities.get("POWER_STEPS")));
            // One slot per unit from MIN_POWER to MAX_POWER. If no power keys are present, this is
            // a single entry of 0.
            capabilities.m_TransmitPowerLevelValues = new int[maxVal - minVal + 1];
            for (int count = 0; count < capabilities.m_TransmitPowerLevelValues.length; count++) {
                capabilities.m_TransmitPowerLevelValues[count] = minVal;
                minVal += stepval;
            }

            if (ASCIIHelper.capabilities.containsKey("AIR_PROTOCOL_VERSION"))
                capabilities.m_sAirProtocolVersion = (ASCIIHelper.capabilities.get("AIR_PROTOCOL_VERSION"));

            if (ASCIIHelper.capabilities.containsKey("MAX_ACCESS_SEQUENCE"))
                capabilities.m_nMaxNumOperationsInAccessSequence = (Integer.parseInt(ASCIIHelper.capabilities.get("MAX_ACCESS_SEQUENCE")));
            if (ASCIIHelper.capabilities.containsKey("BD_ADDRESS"))
                capabilities.m_sBDAddress = (ASCIIHelper.capabilities.get("BD_ADDRESS"));

            // The link profile query runs only after capabilities succeeded. A failure there is
            // returned as is.
            if (!onConnection) {
                try {
                    // get supported link profiles
                    ASCIIHelper.linkedProfiles.clear();
                    sendCommand(new Command_GetSupportedLinkprofiles());
                } catch (IOException e) {
                    ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending GetSupportedLinkprofiles command", e);
                    return RFIDResults.RFID_COMM_SEND_ERROR;
                }
            }
            result = GetStatus("GetSupportedLinkprofiles", null);
            if (result == RFIDResults.RFID_API_SUCCESS) {
                // Fill in values for RF modes.
                capabilities.RFModes.m_RFModeTables.clear();
                RFModeTable lpRFModeTbl = new RFModeTable();
                for (Response_SupportedLinkProfiles prof : ASCIIHelper.linkedProfiles) {
                    RFModeTableEntry entry = new RFModeTableEntry();
                    entry.bdrValue = prof.BDR;
                    entry.epcHAGTCConformance = prof.EPCHAGTCConformance;
                    entry.minTariValue = prof.MinTari;
                    entry.maxTariValue = prof.MaxTari;
                    entry.stepTariValue = prof.StepTari;
                    entry.pieValue = prof.PIE;
                    entry.modeIdentifer = prof.RFModeIndex;
                    ENUM_MODULATION modulation = prof.M;
                    // An enum value not listed in these chains leaves that entry field at its
                    // default.
                    if (modulation == ENUM_MODULATION.MV_2) {
                        entry.modulation = MODULATION.MV_2;
                    } else if (modulation == ENUM_MODULATION.MV_4) {
                        entry.modulation = MODULATION.MV_4;
                    } else if (modulation == ENUM_MODULATION.MV_8) {
                        entry.modulation = MODULATION.MV_8;
                    } else if (modulation == ENUM_MODULATION.MV_FM0) {
                        entry.modulation = MODULATION.MV_FM0;
                    }
                    ENUM_DEVIDE_RATIO divideRatio = prof.DivideRatio;
                    if (divideRatio == ENUM_DEVIDE_RATIO.DR_8) {
                        entry.divideRatio = DIVIDE_RATIO.DR_8;
                    } else if (divideRatio == ENUM_DEVIDE_RATIO.DR_64_3) {
                        entry.divideRatio = DIVIDE_RATIO.DR_64_3;
                    }
                    ENUM_FORWARD_LINK_MODULATION forwardLinkModulation = prof.FLM;
                    if (forwardLinkModulation == ENUM_FORWARD_LINK_MODULATION.DSB_ASK) {
                        entry.forwardLinkModulationType = FORWARD_LINK_MODULATION.FORWARD_LINK_MODULATION_DSB_ASK;
                    } else if (forwardLinkModulation == ENUM_FORWARD_LINK_MODULATION.PR_ASK) {
                        entry.forwardLinkModulationType = FORWARD_LINK_MODULATION.FORWARD_LINK_MODULATION_PR_ASK;
                    } else if (forwardLinkModulation == ENUM_FORWARD_LINK_MODULATION.SSB_ASK) {
                        entry.forwardLinkModulationType = FORWARD_LINK_MODULATION.FORWARD_LINK_MODULATION_SSB_ASK;
                    }
                    ENUM_SPECTRAL_MASK_INDICATOR maskIndicator = prof.SpectralMaskIndicator;
                    if (maskIndicator == ENUM_SPECTRAL_MASK_INDICATOR.SMI_DI) {
                        entry.spectralMaskIndicator = SPECTRAL_MASK_INDICATOR.SMI_DI;
                    } else if (maskIndicator == ENUM_SPECTRAL_MASK_INDICATOR.SMI_MI) {
                        entry.spectralMaskIndicator = SPECTRAL_MASK_INDICATOR.SMI_MI;
                    } else if (maskIndicator == ENUM_SPECTRAL_MASK_INDICATOR.SMI_SI) {
                        entry.spectralMaskIndicator = SPECTRAL_MASK_INDICATOR.SMI_SI;
                    } else if (maskIndicator == ENUM_SPECTRAL_MASK_INDICATOR.SMI_UNKNOWN) {
                        entry.spectralMaskIndicator = SPECTRAL_MASK_INDICATOR.SMI_UNKNOWN;
                    }
                    lpRFModeTbl.m_RFModeTableEntries.add(entry);
                }
                capabilities.RFModes.m_RFModeTables.add(lpRFModeTbl);
            }
        }
        ASCIIProcessor.LOGGER.log(Level.INFO,"getLinkProfilesCaps results : " + result);
        return result;
    }

    /**
     * Returns true only to the caller that flips the flag from false to true. Every later call
     * returns false.
     */
    private synchronized Boolean lockApi() {
        if (APILock.compareAndSet(false, true)) {
            return true;
        } else
            return false;
    }

    /**
     * Replaces any earlier error, so only the most recent one is kept.
     */
    private void logError(RFIDResults Code, String vendorMsg) {
        ASCIIProcessor.LOGGER.log(Level.INFO,"logError " + Code + " " + vendorMsg);
        errorInfo = new ERROR_INFO();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        errorInfo.errorTimeStamp = new SYSTEMTIME(
                (short) Calendar.YEAR,
                (short) Calendar.MONTH,
                (short) Calendar.DAY_OF_MONTH,
                (short) Calendar.DAY_OF_WEEK,
                (short) Calendar.HOUR,
                (short) Calendar.MINUTE,
                (short) Calendar.SECOND,
                (short) Calendar.MILLISECOND);

        errorInfo.enumRfidStatusCode = Code.getValue();
        errorInfo.rfidStatusCode = Code;
        errorInfo.statusDesc = Code.toString();
        errorInfo.vendorMessage = vendorMsg;

    }

    /**
     * Builds one access filter that matches the given hex string exactly. Only slot 0 of the
     * four-slot array is filled.
     */
    private RFIDResults sendAccessFilter(String epc, boolean isTidBank) {
        ASCIIProcessor.LOGGER.log(Level.INFO,"sendAccessFilter");
        Param_Accesscriteria[] access;
        access = new Param_Accesscriteria[4];
        Param_Accesscriteria access1 = new Param_Accesscriteria();
        char[] data;
        data = epc.toCharArray();
        // The same hex string supplies both the match data and the lengths below.
        byte[] filter1data = (byte[]) (ASCIIUtil.ParseArrayFromString(epc, "byteArray", "Hex"));

        access1.setfilter1data(filter1data);

        byte[] filter1mask = new byte[data.length];
        access1.setfilter1domatch(true);// do-match

        access1.setfilter1maskbank(ENUM_MEMORY_BANK.EPC);

        // Each mask element is 0x0F, one per hex character of the input.
        Arrays.fill(filter1mask, (byte) Character.digit('F', 16));
        access1.setfilter1mask(filter1mask);

        // In the Gen2 EPC bank the EPC follows the CRC and PC words, so matching starts at word 2.
        // For a TID match it starts at word 0.
        access1.setfilter1maskstartpos((short) 2);
        if (isTidBank) {
            access1.setfilter1maskbank(ENUM_MEMORY_BANK.TID);
            access1.setfilter1maskstartpos((short) 0);
        }
        // Four hex characters make one 16-bit word. For example, a 24-character EPC gives a match
        // length of 6.
        access1.setfilter1matchlength((short) (data.length / 4));
        Command_SetAccessCriteria setAccessCriteria = new Command_SetAccessCriteria();
        access[0] = access1;
        setAccessCriteria.AccessFilterRecord = access;
        try {
            sendCommand(setAccessCriteria);
        } catch (IOException e) {
            ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending SetAccessCriteria command (synchronous op's)", e);
            ASCIIProcessor.LOGGER.log(Level.INFO,e.getMessage());
        }
        return GetStatus("SetAccessCriteria", null);
    }

    /**
     * Synchronized so whole serialized commands are written one at a time per instance. A write
     * failure is recorded through logError before being rethrown.
     */
    private synchronized void sendCommand(Command cmd) throws IOException {
        ASCIIProcessor.LOGGER.log(Level.INFO,"sendCommand");
        try {
            API3TransportWrapper.WriteData(SerializeData(cmd));
        } catch (IOException e) {
            logError(RFIDResults.RFID_COMM_SEND_ERROR, e.getMessage());
            throw e;
        }
    }

    /**
     * Non-immediate mode first stores the current trigger settings and sends nothing if that
     * fails. The start status is read before the stop status. When an earlier step failed, the
     * stop status is still read, but the earlier failure code is returned.
     */
    private RFIDResults sendStartStopTriggerCommand(boolean isImmediate, int millis) {
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        if (!isImmediate) {
            result = storeOrignalTriggerSettings();
        }
        if (result == RFIDResults.RFID_API_SUCCESS) {
            sendStartTriggerCommand(isImmediate);
            sendStopTriggerCommand(isImmediate, millis);
        }
        if (result == RFIDResults.RFID_API_SUCCESS) {
            result = GetStatus("SetStartTrigger", null);

        }
        if (result == RFIDResults.RFID_API_SUCCESS) {
            result = GetStatus("SetStopTrigger", null);
        }
        else{
            GetStatus("SetStopTrigger", null);   
        }
        return result;
    }

    private void sendStartTriggerCommand(boolean isImmediate) {
        if (!isImmediate) {
            // Shadows the shared field. This builds a single, non-repeating start that ignores the
            // handheld trigger.
            Command_SetStartTrigger setStartTrigger = new Command_SetStartTrigger();
            setStartTrigger.setStartDelay(0);
            setStartTrigger.setNoRepeat(true);
            setStartTrigger.setRepeat(false);
            setStartTrigger.setIgnoreHandHeldTrigger(true);
            setStartTrigger.setStartOnHandHeldTrigger(false);
            try {
                sendCommand(setStartTrigger);
                restoreTriggers = true;
            } catch (IOException e) {
                ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending starttrigger command", e);
                ASCIIProcessor.LOGGER.log(Level.INFO,e.getMessage());
            }
        } else {
            try {
                sendCommand(setStartTrigger);
            } catch (IOException e) {
                ASCIIProcessor.LOGGER.log(Level.INFO,e.getMessage());
            }
        }
    }

    private void sendStopTriggerCommand(boolean isImmediate, int millis) {

        if (!isImmediate) {
            // Shadows the shared field. The operation stops on the given timeout or after one
            // access, whichever comes first. Tag count and inventory count stops are disabled.
            Command_SetStopTrigger setStopTrigger = new Command_SetStopTrigger();

            setStopTrigger.setStopOnHandHeldTrigger(false);
            setStopTrigger.setEnableStopOntagcount(false);
            setStopTrigger.setDisableStopOntagcount(true);
            setStopTrigger.setStopTagCount(0);
            setStopTrigger.setEnableStopOnTimeout(true);
            setStopTrigger.setDisableStopOnTimeout(false);
            setStopTrigger.setEnableStopOnInventoryCount(false);
            setStopTrigger.setDisableStoponInventoryCount(true);
            setStopTrigger.setStopTimeout(millis);
            setStopTrigger.setStopInventoryCount(0);
            setStopTrigger.setenableStopOnAccessCount(true);
            setStopTrigger.setStopAccessCount(1);
            try {
                sendCommand(setStopTrigger);
                restoreTriggers = true;
            } catch (IOException e) {
                ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending stoptrigger command", e);
                ASCIIProcessor.LOGGER.log(Level.INFO,e.getMessage());
            }
        } else {
            // Sends the shared stop trigger unchanged. A failure is logged only, and the caller
            // reads the status.
            try {
                sendCommand(setStopTrigger);
            } catch (IOException e) {
                ASCIIProcessor.LOGGER.log(Level.INFO,e.getMessage());
            }
        }
    }

	/**
	 * With defSelectRecords true, the current select records and query params are saved into
	 * setAccessSelectRecords and setAccessQueryParams, then replaced by one match record. With
	 * false, the saved ones are restored, so a true call must come first or the else branch
	 * dereferences null.
	 */
	private RFIDResults setAccessPrefilter(String epcMask, boolean defSelectRecords, boolean isMatch) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "setAccessPrefilter");
		RFIDResults result = RFIDResults.RFID_API_SUCCESS;
		RFIDResults resultsError = RFIDResults.RFID_API_SUCCESS;

		try {
			if(defSelectRecords){
				sendCommand(COMMAND_TYPE.COMMAND_SETSELECTRECORDS,CONFIG_TYPE.CURRENT);
				setAccessSelectRecords = new Command_SetSelectRecords();
				sendCommand(COMMAND_TYPE.COMMAND_SETQUERYPARAMS,CONFIG_TYPE.CURRENT);
				setAccessQueryParams = new Command_SetQueryParams();
				// Statuses are read in the order the two queries were sent; the new objects are
				// passed so the replies fill them and become the saved copies.
				resultsError = GetStatus( "SetSelectRecords", setAccessSelectRecords);
				result = GetStatus( "SetQueryParams", setAccessQueryParams);
				// resultsError keeps the first failure, so a select-records error outranks a later
				// query-params error.
				if (result != RFIDResults.RFID_API_SUCCESS && resultsError == RFIDResults.RFID_API_SUCCESS) {
					resultsError = result;
				}
				// Only a query-params failure stops here; a select-records failure alone still
				// goes on to install the filter.
				if (result != RFIDResults.RFID_API_SUCCESS) {
					return resultsError;
				}
				//Delete all prefilters over ASCII
				Command_SetSelectRecords selectRecords = new Command_SetSelectRecords();
				selectRecords.SelectRecord = new Param_SelectRecord[1];
				Param_SelectRecord selectRecord = new Param_SelectRecord();
				selectRecord.setMatchPattern((byte[]) ASCIIUtil.ParseArrayFromString(epcMask, "byteArray", "HEX"));
				// Length is in bits, four per hex digit: "E2801160" gives 8 * 4 = 32 bits.
				selectRecord.setMatchLength((short) (epcMask.length() * 4));
				// In the Gen2 EPC bank, bits 0-31 hold the CRC and PC words, so the EPC itself
				// starts at bit 32.
				selectRecord.setMaskStartPos((short) (32));
				selectRecord.setMaskBank(ENUM_MEMORY_BANK.EPC);
				// A TID match compares from bit 0 of the TID bank instead of the EPC.
				if (isMatch)//then change the membank=TID & mask=0
				{
					selectRecord.setMaskStartPos((short) (0));
					selectRecord.setMaskBank(ENUM_MEMORY_BANK.TID);
				}
				selectRecord.setTarget(ENUM_TARGET.SESSION_S0);
				// This action is paired with the query below, which uses session S0 and target B;
				// change both together or the match no longer limits which tags answer.
				selectRecord.setAction(ENUM_ACTION.INV_B_NOT_INV_A_OR_DSRT_SL_NOT_ASRT_SL);
				Command_SetSelectRecords filterRecords = new Command_SetSelectRecords();
				filterRecords.SelectRecord = new Param_SelectRecord[1];
				filterRecords.SelectRecord[0] = selectRecord;
				// A single empty slot is sent first to clear the reader's records, then the one
				// filter record.
				sendCommand(selectRecords);
				prefilterCheck = true;
				sendCommand(filterRecords);
				Command_SetQueryParams setQueryParams = new Command_SetQueryParams();
				setQueryParams.setQuerySession(ENUM_SESSION.SESSION_S0);
				setQueryParams.setQueryTarget(ENUM_STATE.STATE_B);
				sendCommand(setQueryParams);
				// Three commands went out above, so three statuses are read back in the same
				// order; a command added or removed above needs a matching status read here.
				GetStatus( "SetSelectRecords", null);
				GetStatus( "SetSelectRecords", null);
				// only the SetQueryParams status is reported here
				result = GetStatus( "SetQueryParams", null);
			}else {
				// Clears the filter, then restores the saved records; if none were saved only the
				// clear is sent and prefilterCheck drops.
				Command_SetSelectRecords selectRecords = new Command_SetSelectRecords();
				selectRecords.SelectRecord  = new Param_SelectRecord[1];
				sendCommand(selectRecords);

				if(setAccessSelectRecords.SelectRecord != null){

					sendCommand(setAccessSelectRecords);
				}else{ prefilterCheck = false;}
				sendCommand(setAccessQueryParams);

				//Check for success status for SetSelectRecords
				result = GetStatus( "SetSelectRecords", null);
				// This status read must mirror the conditional send above; reading one that was
				// never sent would misalign every later response.
				if(setAccessSelectRecords.SelectRecord != null){
					resultsError = GetStatus( "SetSelectRecords", null);
					if (resultsError != RFIDResults.RFID_API_SUCCESS && result == RFIDResults.RFID_API_SUCCESS){
						result = resultsError;
					}
				}

				//Check for success status for SetQueryParams
				resultsError = GetStatus( "SetQueryParams", null);
				if (resultsError != RFIDResults.RFID_API_SUCCESS && result == RFIDResults.RFID_API_SUCCESS) {
					result = resultsError;
				}

			}
		} catch (IOException ex) {
			ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
			return resultsError;
		}
		return result;
	}

	/**
	 * Unlike setAccessPrefilter, this reads each status right after its command and leaves the
	 * query params untouched; it returns the first failure.
	 */
	private RFIDResults setAccessPrefilterRetry(String epcMask, boolean isMatch) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "setAccessPrefilterRetry");

		RFIDResults resultsError = RFIDResults.RFID_API_SUCCESS;
		RFIDResults results = RFIDResults.RFID_API_SUCCESS;
		try {
			Command_SetSelectRecords selectRecords1 = new Command_SetSelectRecords();
			selectRecords1.SelectRecord = new Param_SelectRecord[1];
			Param_SelectRecord selectRecord1 = new Param_SelectRecord();
			selectRecord1.setMatchPattern((byte[]) ASCIIUtil.ParseArrayFromString(epcMask, "byteArray", "HEX"));
			selectRecord1.setMatchLength((short) (epcMask.length() * 4));
			selectRecord1.setMaskStartPos((short) (32));
			selectRecord1.setMaskBank(ENUM_MEMORY_BANK.EPC);
			if (isMatch)//then change the membank=TID & mask=0
			{
				selectRecord1.setMaskStartPos((short) (0));
				selectRecord1.setMaskBank(ENUM_MEMORY_BANK.TID);
			}
			selectRecord1.setTarget(ENUM_TARGET.SESSION_S0);
			selectRecord1.setAction(ENUM_ACTION.INV_B_NOT_INV_A_OR_DSRT_SL_NOT_ASRT_SL);
			selectRecords1.SelectRecord[0] = selectRecord1;

			Command_SetSelectRecords selectRecords2 = new Command_SetSelectRecords();
			selectRecords2.SelectRecord = new Param_SelectRecord[1];
			sendCommand(selectRecords2);
			prefilterCheck = true;

			//Check for success status for SetSelectRecords
			resultsError = GetStatus("SetSelectRecords", null);
			sendCommand(selectRecords1);
			//Check for success status for SetSelectRecords
			results = GetStatus("SetSelectRecords", null);
			if (results != RFIDResults.RFID_API_SUCCESS && resultsError == RFIDResults.RFID_API_SUCCESS) {
				resultsError = results;
			}
		} catch (IOException ex) {
			ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
			results = resultsError;
		}
		ASCIIProcessor.LOGGER.log(Level.INFO, "setAccessPrefilterRetry, results = " + results + ", resultsError = "+resultsError);
		return resultsError ;
	}

	public static void statusLedBlink()
	{
		API3TransportWrapper.LedBlink();
	}

	/**
	 * Both statuses are read even when the first fails, so the stop-trigger reply is consumed and
	 * later reads stay aligned. The first failure is returned.
	 */
	private RFIDResults storeOrignalTriggerSettings() {
		try {
			sendCommand(COMMAND_TYPE.COMMAND_SETSTARTTRIGGER, CONFIG_TYPE.CURRENT);
			sendCommand(COMMAND_TYPE.COMMAND_SETSTOPTRIGGER, CONFIG_TYPE.CURRENT);
		} catch (IOException ex) {
			ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in fetching starttrigger settings", ex);
			return RFIDResults.RFID_COMM_SEND_ERROR;
		}
		RFIDResults result = GetStatus( "SetStartTrigger", setStartTrigger);
		if (result == RFIDResults.RFID_API_SUCCESS) {
			result = GetStatus( "SetStopTrigger", setStopTrigger);		
		}
		else {
			GetStatus( "SetStopTrigger", setStopTrigger);
		}
		return result;
	}

	@Override
	protected RFIDResults DeinitializeAccessSequence(int readerHandle) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public int AddPreFilter(int readerHandle, short filterType, PRE_FILTER preFilter, int[] preFilterIndex)
	{
		if (lockApi()) {
			RFIDResults results = RFIDResults.RFID_API_SUCCESS;
			logError(results, "");
			try {
				sendCommand(COMMAND_TYPE.COMMAND_SETSELECTRECORDS, CONFIG_TYPE.CURRENT);
				Command_SetSelectRecords select = new Command_SetSelectRecords();
				results = GetStatus("SetSelectRecords", select);
				if (results != RFIDResults.RFID_API_SUCCESS) {
					return results.getValue();
				}
				if (preFilter.filterAction != FILTER_ACTION.FILTER_ACTION_STATE_AWARE) {
					if (preFilter.filterAction != FILTER_ACTION.FILTER_ACTION_STATE_AWARE)
						logError(RFIDResults.RFID_API_PARAM_ERROR, "StateAware filter action not set");
					else if (preFilter.filterAction == FILTER_ACTION.FILTER_ACTION_STATE_UNAWARE)
						logError(RFIDResults.RFID_API_PARAM_ERROR, "StateUnAware filter action not supported");
					return RFIDResults.RFID_API_PARAM_ERROR.getValue();
				}
				Param_SelectRecord preFltr = createSelectRecord(preFilter);
				Command_SetSelectRecords setSelRec = new Command_SetSelectRecords();
				int cnt = 0;
				if (select.SelectRecord != null)
					cnt = select.SelectRecord.length;
				// The reader holds at most four select records; a fifth is rejected before
				// anything is sent.
				if (cnt == 4) {
					results = RFIDResults.RFID_FILTER_MAX_FILTERS_EXCEEDED;
					logError(results, "Exceeded maximum number of filters");
					return results.getValue();
				}
				// Existing records are copied and the new one appended, so earlier indices do not
				// move. With 2 existing, the new filter gets index 2 and 3 records are sent.
				setSelRec.SelectRecord = new Param_SelectRecord[cnt + 1];
				int i;
				for (i = 0; i < cnt; i++) {
					setSelRec.SelectRecord[i] = select.SelectRecord[i];
				}
				setSelRec.SelectRecord[i] = preFltr;
				preFilterIndex[0] = cnt;
				prefilterCheck = true;
				sendCommand(setSelRec);
				results = GetStatus("SetSelectRecords", null);
				return results.getValue();
			} catch (IOException ex) {
				results = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(results, "IO Error occurred in fetching setselectrecords settings");
			}
			finally {
				unLockApi();
			}
			// Reached only after an IOException; every other path returns inside the try.
			return results.getValue();
		}
		RFIDResults results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		logError(results, "LOCK_ACQUIRE_FAILURE in AddPreFilter");
		return results.getValue();
	}

	@Override
	public RFIDResults DeleteAllPreFilters(int readerHandle) {
		if (lockApi()) {
			RFIDResults results = RFIDResults.RFID_API_SUCCESS;
			logError(results, "");
			try {
				Command_SetSelectRecords records;
				records = new Command_SetSelectRecords();
				// A one-slot array with a null entry is the clear-all form; prefilterCheck is
				// dropped only if the reader confirms.
				records.SelectRecord = new Param_SelectRecord[1];

				//Delete all prefilters over ASCII
				sendCommand(records);
				results = GetStatus("SetSelectRecords", null);
				if (results == RFIDResults.RFID_API_SUCCESS) {
					prefilterCheck = false;
				}
			} catch (IOException ex) {
				results = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(results, "IO Error occurred in sending commands");
			} finally {
				unLockApi();
			}
			return results;
		}
		RFIDResults results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		logError(results, "LOCK_ACQUIRE_FAILURE in DeleteAllPreFilters");
		return results;
	}

	private synchronized void unLockApi() {
		APILock.set(false);
	}

	@Override
	public void DataFromTransport(String data)
	{
		if (data != null) {
			data.isEmpty();
		}
	}

	/**
	 * Waits until another thread sets stopEventAccessWait and notifies, or until
	 * SINGLE_ACCESS_TIMEOUT ms have passed since entry. Interrupts are logged and the wait
	 * continues.
	 */
	private void waitForStopEvent() {
		stopEventAccessWait = null;
		long now = System.currentTimeMillis();
		synchronized (stopEventAccess) {
			while (stopEventAccessWait == null && (System.currentTimeMillis() - now) < SINGLE_ACCESS_TIMEOUT) {
				try {
					stopEventAccess.wait(SINGLE_ACCESS_TIMEOUT);
				} catch (InterruptedException ex) {
					ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
				}
			}
		}
	}

	/**
	 * An interrupt ends the sleep early; it is only logged.
	 */
	private void waitSleep(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException ex) {
			ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
		}
	}

	@Override
	protected RFIDResults DeleteOperationFromAccessSequence(int readerHandle,int operationIndex)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO, "DeleteOperationFromAccessSequence");
		if (lockApi()) {
			RFIDResults results = RFIDResults.RFID_API_SUCCESS;
			logError(results, "");
			try {
				// -1 clears the whole list; other negative values change nothing and still report
				// success. An index past the end throws and is caught below as
				// RFID_COMM_SEND_ERROR.
				if (operationIndex == -1)
				{
					clearSequenceOpList();
				}
				else if (operationIndex >= 0 )
				{
					operationList.remove(operationIndex);
				}
				ASCIIProcessor.LOGGER.log(Level.INFO, "DeleteOperationFromAccessSequence result : " + results);
			}
			catch (Exception ex)
			{
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in deleting operation from access sequence operationlist", ex);
				ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
				return RFIDResults.RFID_COMM_SEND_ERROR;
			}
			finally {
				unLockApi();
			}
			return results;
		}
		RFIDResults results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		logError(results, "LOCK_ACQUIRE_FAILURE in DeleteOperationFromAccessSequence");
		return results;
	}

	@Override
	protected RFIDResults AddOperationToAccessSequence(int readerHandle,TagAccess.Sequence.Operation operation)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO, "AddOperationToAccessSequence");
		if (lockApi()) {
			RFIDResults results = RFIDResults.RFID_API_SUCCESS;
			logError(results, "");
			try {
				// An access sequence holds at most ten operations.
				if (this.operationList.size() < 10) {
					operationList.add(operation);
				} else {
					results = RFIDResults.RFID_ACCESS_SEQUENCE_MAX_OP_EXCEEDED;
				}
				ASCIIProcessor.LOGGER.log(Level.INFO, "AddOperationToAccessSequence result : " + results);
			}
			catch (Exception ex) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in adding operation to access sequence operationlist", ex);
				ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
				return RFIDResults.RFID_COMM_SEND_ERROR;
			} finally {
				unLockApi();
			}
			return results;
		}
		RFIDResults results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		logError(results, "LOCK_ACQUIRE_FAILURE in AddOperationToAccessSequence");
		return results;
	}

	@Override
	protected RFIDResults C1G2AccessOperation(int readerPortNumber, String accessPassword, AccessOperationParams accessParams,
			AccessFilter accessFilter,AntennaInfo antennaInfo,TriggerInfo triggerInfo,TagData tagData,TAG_DATA tagDataStruct, int timeout, boolean isbatchmoderead,
											  boolean isTimeout, boolean filterOnlyAntennaNUmberMatch)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessOperation");
		if (lockApi()) {
			RFIDResults accessOperationResult = RFIDResults.RFID_API_SUCCESS;
			logError(accessOperationResult, "");
			try {
				logError(accessOperationResult, "");
				accessSeqInProgress = 1;
				if (accessFilter != null)
					accessOperationResult = this.sendAccessFilter(accessFilter);
				// An operation runs only if the access filter was accepted. Each code is checked
				// on its own, so only the matching branch runs.
				if (accessOperationResult == RFIDResults.RFID_API_SUCCESS && accessParams != null) {
					if(accessParams.m_AccessOperationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ)
					{				
						accessOperationResult =  C1G2AccessRead( readerPortNumber,  accessPassword,  accessParams, accessFilter,  antennaInfo,  triggerInfo,  tagData, tagDataStruct,  timeout,  isbatchmoderead,accessOperationResult ,isTimeout, filterOnlyAntennaNUmberMatch);
					}
					if(accessParams.m_AccessOperationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE)
					{
						accessOperationResult =  C1G2AccessWrite(  readerPortNumber,  accessPassword,  accessParams,  accessFilter,  antennaInfo,  triggerInfo,  tagData, tagDataStruct,  timeout,  isbatchmoderead, accessOperationResult, isTimeout, filterOnlyAntennaNUmberMatch);
					}
					if(accessParams.m_AccessOperationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_LOCK)
					{
						accessOperationResult =  C1G2AccessLock(  readerPortNumber,  accessPassword,  accessParams,  accessFilter,  antennaInfo,  triggerInfo,  tagData, tagDataStruct,  timeout,  isbatchmoderead, accessOperationResult, isTimeout, filterOnlyAntennaNUmberMatch);
					}
					if(accessParams.m_AccessOperationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_KILL)
					{
						accessOperationResult =  C1G2AccessKill(  readerPortNumber,  accessPassword,  accessParams,  accessFilter,  antennaInfo,  triggerInfo,  tagData, tagDataStruct,  timeout,  isbatchmoderead, accessOperationResult, isTimeout, filterOnlyAntennaNUmberMatch);
					}
					if(accessParams.m_AccessOperationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_ERASE)
					{
						accessOperationResult =  C1G2AccessBlockErase(  readerPortNumber,  accessPassword,  accessParams,  accessFilter,  antennaInfo,  triggerInfo,  tagData, tagDataStruct,  timeout,  isbatchmoderead, accessOperationResult, isTimeout, filterOnlyAntennaNUmberMatch);
					}
					if(accessParams.m_AccessOperationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE)
					{
						accessOperationResult =  C1G2AccessBlockWrite(  readerPortNumber,  accessPassword,  accessParams,  accessFilter,  antennaInfo,  triggerInfo,  tagData, tagDataStruct,  timeout,  isbatchmoderead, accessOperationResult, isTimeout, filterOnlyAntennaNUmberMatch);
					}
					if(accessParams.m_AccessOperationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK)
					{
						accessOperationResult =  C1G2AccessBlockPermalock(  readerPortNumber,  accessPassword,  accessParams,  accessFilter,  antennaInfo,  triggerInfo,  tagData, tagDataStruct,  timeout,  isbatchmoderead, accessOperationResult, isTimeout, filterOnlyAntennaNUmberMatch);
					}
				}
				// The sequence runs after any single operation and receives its result.
				if(accessParams.isPerformingAccessSequence)
					accessOperationResult = C1G2AccessSequence(readerPortNumber,accessPassword,accessParams, accessFilter,antennaInfo,triggerInfo,tagData,tagDataStruct,timeout,isbatchmoderead,accessOperationResult);
				
				// The flag is cleared before the triggers are resent, so a restore happens at most
				// once per saved state.
				if (accessOperationResult == RFIDResults.RFID_ACCESS_DPO_ENABLED_ERROR || accessOperationResult == RFIDResults.RFID_API_UNKNOWN_ERROR) {
					if (restoreTriggers){
						restoreTriggers =  Boolean.FALSE;
						sendStartStopTriggerCommand(true, accessTimeout);
					}
				}


				ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessOperation accessOperationResult : " + accessOperationResult);
			}
			finally {
				unLockApi();
			}
			return accessOperationResult;
		}
		RFIDResults results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		logError(results, "LOCK_ACQUIRE_FAILURE in C1G2AccessOperation");
		return results;
	}

	@Override
	protected RFIDResults DeallocateTag(int readerHandle, int tagHandle) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "DeallocateTag");
		tag_data = null;
		return null;
	}

	@Override
	protected int AllocateTag(int readerHandle) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "AllocateTag");
		// Only one tag slot exists, so the handle is always 1 and a new allocation replaces the
		// previous one.
		tag_data = new TAG_DATA();
		return 1;
	}

	@Override
	public RFIDResults C1G2SpecificFieldWriteAccessOperation(int readerHandle, String accessPassword, TagAccess.WriteSpecificFieldAccessParams writeParams,
			WRITE_FIELD_CODE fieldCode, AntennaInfo antennaInfo) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults Connect(String hostName, int port, String connectionOptions) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}
	
	@Override
	public RFIDResults ExportProfileToReader(int readerID, String identifier,
			String profile, boolean isLoadProfileFromReader) {
		// This protocol does not support profile export, deletion, read point, GPI, region or
		// antenna mode calls, so those methods return the unsupported result without touching the
		// reader.
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults ExportProfileToReaderUri(int readerID, Uri uri, Context context,
			String identifier, boolean isLoadProfileFromReader) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults DeleteProfile(int readerID, String identifier) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public int DeletePreFilter(int readerID, short targetOffset, int filterId) {
		// A lock failure returns before the try block, so the finally block only unlocks a lock
		// that this call actually acquired.
		if (!lockApi()) {
			final RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result, "LOCK_ACQUIRE_FAILURE in DeletePreFilter");
			return result.getValue();
		}
		// A success result is logged before any command runs. Later failures log their own result.
		final RFIDResults results = RFIDResults.RFID_API_SUCCESS;
		logError(results, "");
		try
		{
			// Step 1: Get current select records into a temp cache
			sendCommand(COMMAND_TYPE.COMMAND_SETSELECTRECORDS, CONFIG_TYPE.CURRENT);
			// SelectRecord is read from this object after GetStatus returns, so this must be the
			// same instance that is passed to GetStatus.
			Command_SetSelectRecords currentSelectRecord = new Command_SetSelectRecords();
			RFIDResults result = GetStatus("SetSelectRecords", currentSelectRecord);
			if (result != RFIDResults.RFID_API_SUCCESS) 
			{
				return result.getValue();
			}
			// A filterId at or past the end of the current record list is rejected before anything
			// is sent to the reader.
			if(currentSelectRecord.SelectRecord == null || filterId >= currentSelectRecord.SelectRecord.length)
			{
				result = RFIDResults.RFID_FILTER_INVALID_INDEX;
				logError(result,"");
				return result.getValue();
			}
			else
			{
				if(currentSelectRecord.SelectRecord.length == 1)
				{
					// Removing the only filter: send an empty single-entry record set
					Command_SetSelectRecords newSelectRecord = new Command_SetSelectRecords();
					newSelectRecord.SelectRecord=new Param_SelectRecord[1];
					sendCommand(newSelectRecord);
					// No reply object is passed here, because only the status of the set command
					// is needed.
					result = GetStatus("SetSelectRecords", null);
					if(result == RFIDResults.RFID_API_SUCCESS)
					{
						// The shared flag is cleared only when the last filter is removed and the
						// reader reports success. Removing one of several filters leaves it as it
						// was.
						prefilterCheck= false;
					}
					return result.getValue();
				}
				else
				{
					Command_SetSelectRecords newSelectRecord = new Command_SetSelectRecords();
					ArrayList<Param_SelectRecord> listSelect = new ArrayList<Param_SelectRecord>();
					Collections.addAll(listSelect, currentSelectRecord.SelectRecord);
					// The int argument selects ArrayList.remove(int), so this drops the record at
					// position filterId rather than a matching object.
					listSelect.remove(filterId);
					listSelect.trimToSize();
					// The array is sized to exactly one less than the current count, so toArray
					// fills it in place and keeps the order. For example, records A, B, C with
					// filterId 1 become A, C in a two-slot array.
					newSelectRecord.SelectRecord=new Param_SelectRecord[currentSelectRecord.SelectRecord.length-1];
					listSelect.toArray(newSelectRecord.SelectRecord);
					sendCommand(newSelectRecord);
					return GetStatus("SetSelectRecords", null).getValue();
				}
			}
		} 
		catch (IOException ex) 
		{
			RFIDResults result = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(result, "IO Error occurred in sending commands");
			return result.getValue();
		}
		finally 
		{
			unLockApi();
		}
	}
	
	@Override
	protected RFIDResults EnableReadPoint(int readerID, short antennaId, READPOINT_STATUS enable) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	protected int DeregisterEventNotification(int readerID,
			RFID_EVENT_TYPE eventType) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "DeregisterEventNotification");
		Command_ProtocolConfig protocol_command = new Command_ProtocolConfig();
		// Event types without an exclude flag succeed without sending a command
		switch (eventType.getValue()) {
		
		// The switch keys on the numeric value of the event type. Values without a case return
		// RFID_API_PARAM_ERROR and send nothing.
		case 12:
			((Command_ProtocolConfig) protocol_command).setExctriggereventnotify(true);
			break;
			
		case 1:
			return RFIDResults.RFID_API_SUCCESS.getValue();
			
		case 8:
			return RFIDResults.RFID_API_SUCCESS.getValue();

		case 9:
			((Command_ProtocolConfig) protocol_command).setExcDatabaseEventNotify(true);
			break;
			
		case 4:
			return RFIDResults.RFID_API_SUCCESS.getValue();
			
		case 5:
			return RFIDResults.RFID_API_SUCCESS.getValue();
			
		case 16:
			return RFIDResults.RFID_API_SUCCESS.getValue();
			
		case 11:
			((Command_ProtocolConfig) protocol_command).setExcRadioerrorEventNotify(true);
			break;
			
		case 17:
			((Command_ProtocolConfig) protocol_command).setExcPowerEventNotify(true);
			break;
			
		case 18:
			return RFIDResults.RFID_API_SUCCESS.getValue();
			
		case 22:
			return RFIDResults.RFID_API_SUCCESS.getValue();
			
		case 21:
			return RFIDResults.RFID_API_SUCCESS.getValue();
		case 14:
			((Command_ProtocolConfig) protocol_command).setExcTemperatureEventNotify(true);
			break;
			
		case 15:
			((Command_ProtocolConfig) protocol_command).setExcOperEndSummaryNotify(true);
			break;
			
		case 19:
			((Command_ProtocolConfig) protocol_command).setExcWpaEventNotify(true);
		    break;

			
		default:
			return RFIDResults.RFID_API_PARAM_ERROR.getValue();
		}
		
		// This method sends without taking the API lock, unlike the locked methods in this class.
		try 
		{
			sendCommand(protocol_command);
		} 
		catch (IOException ex) 
		{
			ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in protocolconfig command", ex);
			logError(RFIDResults.RFID_COMM_SEND_ERROR, "IO Error occurred in protocolconfig command");
			return RFIDResults.RFID_COMM_SEND_ERROR.getValue();
		}
		
		// The status is read only after the command was sent. A send failure returns before this
		// point.
		final RFIDResults results = GetStatus("ProtocolConfig", null);
		return results.getValue();
	}
	
	@Override
	  public void Disconnect() {
	    // Disconnect only releases the API lock here. No command is sent to the reader.
	    unLockApi();
	  }

	  @Override
	  public RFIDResults EnableGPIPort(int readerID, int port, boolean enable) {
	    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	  }
	  
	@Override
	public RFIDResults GetAttribute(int readerID, int attributeID,
			AttributeInfo attributeInfo) {
		
		
		if (lockApi())
		{
		    final RFIDResults results = RFIDResults.RFID_API_SUCCESS;
		    logError(results, "");
			
			try
			{
				Command_GetAttrInfo command = new Command_GetAttrInfo();
				command.setattnum(attributeID);
				sendCommand(command);
				RFIDResults result = GetStatus("GetAttrInfo", null);
				
			
				
			    if (result == RFIDResults.RFID_API_SUCCESS)
			    {
					// The attribute data is taken from the helper's shared response after
					// GetStatus. On failure, attributeInfo keeps whatever values it had.
					Response_AttributeInfo currentAttributeInfo = (Response_AttributeInfo) ASCIIHelper.attrInfo;
				    attributeInfo.setAttNum(currentAttributeInfo.AttNum);
				    attributeInfo.setLength(currentAttributeInfo.Length);
				    attributeInfo.setOffset(currentAttributeInfo.Offset);
				    attributeInfo.setPropertyVal(currentAttributeInfo.propertyVal);
				    attributeInfo.setType(currentAttributeInfo.Type);
				    attributeInfo.setValue(currentAttributeInfo.Value);
					
			    }
			    
			    return result;
				
			}
			catch (IOException ex) {
				RFIDResults result = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(result, "IO Error occurred in sending getAttrInfo command");
				return result;
			} finally {
				unLockApi();
			}
			
			
		
		}
		else
		{
			final RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result, "LOCK_ACQUIRE_FAILURE in GetAttribute");
			return result;
		}

		
	}

	@Override
	protected RFIDResults GetActiveRegionStandardInfo(int readerID,
			CommunicationStandardInfo regionInfo) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	protected RFIDResults GetAntennaMode(int readerID, int[] antennaMode) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults GetBatteryHealth(int readerID, Integer[] batteryHealth) {
		
		
		ASCIIProcessor.LOGGER.log(Level.INFO, "GetBatteryHealth");
		if (lockApi()) 
		{
			final RFIDResults results = RFIDResults.RFID_API_SUCCESS;
				logError(results, "");
			try 
			{
				Command_GetBatteryHealth command = new Command_GetBatteryHealth();
				sendCommand(command);
				final RFIDResults result = GetStatus("GetBatteryHealth", command);
				if (result == RFIDResults.RFID_API_SUCCESS) 
				{
					Response_ReaderBatteryHealth commandGetReaderBatteryResponse = ASCIIHelper.response_readerBatteryHealth;
					if(commandGetReaderBatteryResponse != null )
					{
						// The caller must pass an array with at least one slot. Slot 0 is written
						// only on success with a non-null response; otherwise it keeps its prior
						// value.
						batteryHealth[0] = commandGetReaderBatteryResponse.BatteryHealth;
					}
				}
				ASCIIProcessor.LOGGER.log(Level.INFO, "GetReaderPowerState results : " + result);
				return result;
			} 
			catch (IOException ex) 
			{
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending  command", ex);
				final RFIDResults result = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(result, "IO Error occurred in sending  command");
				return result;
			} 

			finally 
			{
				unLockApi();
			}

		}
		else 
		{
			final RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result, "LOCK_ACQUIRE_FAILURE in GetBatteryHealth");
			return result;
		}
		
	}

    @Override
    protected RFIDResults G2V2AuthenticateOperation(int readerID, Gen2v2Params gen2v2Params, AccessFilter filter, TagData AuthenticateData,AntennaInfo antennaInfo) {
    	ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2AuthenticateOperation");
    	RFIDResults resultFilter=RFIDResults.RFID_API_SUCCESS;
    	if(lockApi())
    	{
    		final RFIDResults results = RFIDResults.RFID_API_SUCCESS;
			logError(results, "");
    		try
    		{
    			logError(results, "");
				 if(filter!=null)
				{
					// The access filter is sent first. If it fails, its result is returned and the
					// authenticate command is never sent.
					resultFilter=sendAccessFilter(filter);
				}
				
				if(resultFilter==RFIDResults.RFID_API_SUCCESS)
				{
	    			Command_authenticate command_authenticate = new Command_authenticate();
	    			
	    			command_authenticate.setMsgData(gen2v2Params.m_authenticateParams.getMsgData());
	    			command_authenticate.setMsgLen(gen2v2Params.m_authenticateParams.getMsgLen());
	    			command_authenticate.setcsi(gen2v2Params.m_authenticateParams.getCS());
	    			command_authenticate.setExcrespLen(gen2v2Params.m_authenticateParams.getExcrespLen());
	    			command_authenticate.setIncrespLen(gen2v2Params.m_authenticateParams.getIncrespLen());
	    			command_authenticate.setRespLength(gen2v2Params.m_authenticateParams.getRespLen());
	    			command_authenticate.setSentResp(gen2v2Params.m_authenticateParams.getSentResp());
	    			command_authenticate.setStoreResp(gen2v2Params.m_authenticateParams.getStoreResp());
	    			if(filter!=null)
					{
						// The criteria index is set only when an access filter was sent just
						// before the command.
						command_authenticate.setCriteriaIndex((short)1);
					}
	    			sendCommand(command_authenticate);
	    			resultFilter = GetStatus("authenticate", null);
				}
    			
				ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2AuthenticateOperation Result "+resultFilter);
    		}
    		catch (IOException ex) 
    		{
    			ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending authenticate command", ex);
    			resultFilter = RFIDResults.RFID_COMM_SEND_ERROR;
    			logError(resultFilter, "IO Error occurred in sending authenticate command");
    			ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
    			return resultFilter;
    		} 
    		finally 
    		{
    			unLockApi();
    		}
			
    	}
    	else
    	{
    		resultFilter = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
    		logError(resultFilter, "LOCK_ACQUIRE_FAILURE in G2V2AuthenticateOperation");
    	}
    	
    	// This return is reached after the finally block has released the lock, or directly on a
    	// lock failure.
    	return resultFilter;
    }

    @Override
    protected RFIDResults G2V2CryptoOperation(int readerID, Gen2v2Params gen2v2Params, AccessFilter filter, TagData cryptoData, AntennaInfo antennaInfo) {
    	ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2CryptoOperation");
    	RFIDResults resultFilter=RFIDResults.RFID_API_SUCCESS;
    	if(lockApi())
    	{
    		final RFIDResults results = RFIDResults.RFID_API_SUCCESS;
			logError(results, "");
    		try
    		{
    			logError(results, "");
				if(filter!=null)
				{
					// As in the authenticate operation, a failing access filter stops the crypto
					// command from being sent, and the filter's result is returned.
					resultFilter=sendAccessFilter(filter);
				}
				
    			if(resultFilter==RFIDResults.RFID_API_SUCCESS)
				{
	    			Command_crypto command_crypto = new Command_crypto();
	    			
	    			
	    			command_crypto.setPassword(gen2v2Params.m_cryptoParams.getPassword());
	    			command_crypto.setbc(gen2v2Params.m_cryptoParams.getBlockCount());
	    			command_crypto.setChallenge(gen2v2Params.m_cryptoParams.getChallenge());
	    			command_crypto.setKeyId(gen2v2Params.m_cryptoParams.getKeyId());
	    			command_crypto.setProfile(gen2v2Params.m_cryptoParams.getProfile());
	    			command_crypto.setProtMode(gen2v2Params.m_cryptoParams.getProtMode());
	    			command_crypto.setOffset(gen2v2Params.m_cryptoParams.getOffset());
	    			command_crypto.setExcCustom(gen2v2Params.m_cryptoParams.getExcCustom());
	    			command_crypto.setIncCustom(gen2v2Params.m_cryptoParams.getIncCustom());
	    			if(filter!=null)
					{
						command_crypto.setCriteriaIndex((short)1);
					}
	    			sendCommand(command_crypto);
	    			resultFilter = GetStatus("crypto", null);
				}
    			
				ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2CryptoOperation result : " +resultFilter);
    		}
    		catch (IOException ex) 
    		{
    			ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending crypto command", ex);
    			ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
    			resultFilter = RFIDResults.RFID_COMM_SEND_ERROR;
				return resultFilter;
			} 
			finally 
				{
					unLockApi();
				}

    	}
    	else
    	{
    		resultFilter = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
    		logError(resultFilter, "LOCK_ACQUIRE_FAILURE in G2V2CryptoOperation");
    	}
    	
    	return resultFilter;
    }

    @Override
    protected RFIDResults G2V2ReadBufferOperation(int readerID, Gen2v2Params gen2v2Params, AccessFilter filter, TagData readBufferData, AntennaInfo antennaInfo) {
    	ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2ReadBufferOperation");
    	RFIDResults resultFilter=RFIDResults.RFID_API_SUCCESS;
    	if(lockApi())
    	{
    		final RFIDResults results = RFIDResults.RFID_API_SUCCESS;
			logError(results, "");
    		try
    		{
    			logError(results, "");
				if(filter!=null)
				{
					// A failing access filter stops the readbuffer command from being sent, and
					// the filter's result is returned.
					resultFilter=sendAccessFilter(filter);
				}
				
				if(resultFilter==RFIDResults.RFID_API_SUCCESS)
				{
	    			Command_readbuffer command_readbuffer = new Command_readbuffer();
	    			
	    			
	    			command_readbuffer.setPassword(gen2v2Params.m_readBufferParams.getPassword());
	    			command_readbuffer.setbitcount(gen2v2Params.m_readBufferParams.getBitCount());
	    			command_readbuffer.setwordptr(gen2v2Params.m_readBufferParams.getWordPtr());
	    			if(filter!=null)
					{
						command_readbuffer.setCriteriaIndex((short)1);
					}
	    			sendCommand(command_readbuffer);
	    			resultFilter = GetStatus("readbuffer", null);
				}
    			
				ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2ReadBufferOperation result : " +resultFilter);
    		}
    		catch (IOException ex) 
    		{
    			ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending readbuffer command", ex);
    			ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
    			resultFilter = RFIDResults.RFID_COMM_SEND_ERROR;
				return resultFilter;
			} 
			finally 
				{
					unLockApi();
				}

    	}
    	else
    	{
    		resultFilter = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
    		logError(resultFilter, "LOCK_ACQUIRE_FAILURE in G2V2ReadBufferOperation");
    	}
    	
    	return resultFilter;
    }

    @Override
    protected RFIDResults G2V2UntraceableOperation(int readerID, Gen2v2Params gen2v2Params, AccessFilter filter, TagData untraceableData, AntennaInfo antennaInfo) {
    	ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2UntraceableOperation");
    	RFIDResults resultFilter=RFIDResults.RFID_API_SUCCESS;
    	if(lockApi())
    	{
    		final RFIDResults results = RFIDResults.RFID_API_SUCCESS;
			logError(results, "");
    		try
    		{
    			logError(results, "");
			    if(filter!=null)
				{
					// A failing access filter stops the untraceable command from being sent, and
					// the filter's result is returned.
					resultFilter=sendAccessFilter(filter);
				}
				
				if(resultFilter==RFIDResults.RFID_API_SUCCESS)
				{
	    			Param_UntraceableConfig param_UntraceableConfig = new Param_UntraceableConfig();
	    			
	    			// Each TID choice sets its own flag. Since getTid returns a single value, at
	    			// most one of the three flags is set.
	    			if(gen2v2Params.m_untraceableParams.getTid()==UNTRACEABLE_TID.SHOW_TID)
	    			{
	    				param_UntraceableConfig.setshowtid(true);
	    			}
	    			if(gen2v2Params.m_untraceableParams.getTid()==UNTRACEABLE_TID.HIDE_SOME_TID)
	    			{
	    				param_UntraceableConfig.sethidesometid(true);
	    			}
	    			if(gen2v2Params.m_untraceableParams.getTid()==UNTRACEABLE_TID.HIDE_ALL_TID)
	    			{
	    				param_UntraceableConfig.sethidealltid(true);
	    			}
	    			
	    			// If the range is neither toggle nor reduce, neither range flag is set.
	    			if(gen2v2Params.m_untraceableParams.getRange()==UNTRACEABLE_RANGE.TOGGLE_RANGE)
	    			{
	    				param_UntraceableConfig.settogglerange(true);
	    			}
	    			if(gen2v2Params.m_untraceableParams.getRange()==UNTRACEABLE_RANGE.REDUCE_RANGE)
	    			{
	    				param_UntraceableConfig.setreducerange(true);
	    			}
	    			param_UntraceableConfig.setassertu(gen2v2Params.m_untraceableParams.getAssertu());
	    			param_UntraceableConfig.setshowepc(gen2v2Params.m_untraceableParams.getShowEpc());
	    			param_UntraceableConfig.sethideepc(gen2v2Params.m_untraceableParams.getHideEpc());
	    			param_UntraceableConfig.setshowuser(gen2v2Params.m_untraceableParams.getShowUser());
	    			param_UntraceableConfig.sethideuser(gen2v2Params.m_untraceableParams.getHideUser());
	    			param_UntraceableConfig.setepcLen(gen2v2Params.m_untraceableParams.getEpcLen());
	    			
	    			Command_untraceable command_untraceable = new Command_untraceable();
	    			command_untraceable.setPassword(gen2v2Params.m_untraceableParams.getPassword());
	    			// The config object is fully populated before it is attached and the command
	    			// is sent.
	    			command_untraceable.UntraceableConfig=param_UntraceableConfig;
	    			
	    			if(filter!=null)
					{
						command_untraceable.setCriteriaIndex((short)1);
					}
	    			
	    			sendCommand(command_untraceable);
	    			resultFilter = GetStatus("untraceable", null);
				}
    			
				ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2UntraceableOperation result : " +resultFilter);
    		}
    		catch (IOException ex) 
    		{
    			ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending untraceable command", ex);
    			ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
    			resultFilter = RFIDResults.RFID_COMM_SEND_ERROR;
				return resultFilter;
			} 
			finally 
				{
					unLockApi();
				}

    	}
    	else
    	{
    		resultFilter = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
    		logError(resultFilter, "LOCK_ACQUIRE_FAILURE in G2V2UntraceableOperation");
    	}
    	
    	return resultFilter;
    }

	@Override
	public RFIDResults GetAntennaConfig(int readerID, short antenna, Antennas.Config config,
	Antennas.AntennaRfConfig rfConfig, Antennas.RFMode rfMode) 
	{
		if(lockApi())
		{
			final RFIDResults results = RFIDResults.RFID_API_SUCCESS;
			logError(results, "");			
			try 
			{
			
				// The read of the current antenna configuration has to come before GetStatus,
				// which collects the reply into command.
				sendCommand(COMMAND_TYPE.COMMAND_SETANTENNACONFIGURATION, CONFIG_TYPE.CURRENT);
				Command_SetAntennaConfiguration command = new Command_SetAntennaConfiguration();
				final RFIDResults result = GetStatus("SetAntennaConfiguration", command);
				if (result == RFIDResults.RFID_API_SUCCESS) 
				{
					// The loop walks the power table from minPower in steps of POWER_STEPS and
					// counts entries until it reaches the reader's current power. For example,
					// with MIN_POWER 100, MAX_POWER 300, POWER_STEPS 10 and a current power of
					// 150, the index is 5.
					int COUNT = 0;
					int powerIndex = 0;
					int minPower=0,maxPower=0,step=0;
					int count=0,power;
					// When a capability is absent its value stays 0. With no capabilities at all,
					// the loop runs once and the index is 0.
					if(ASCIIHelper.capabilities.containsKey("MIN_POWER"))
					{
						minPower=Integer.parseInt(ASCIIHelper.capabilities.get("MIN_POWER"));
					}
					if(ASCIIHelper.capabilities.containsKey("MAX_POWER"))
					{
						maxPower=Integer.parseInt(ASCIIHelper.capabilities.get("MAX_POWER"));
					}
					if(ASCIIHelper.capabilities.containsKey("POWER_STEPS"))
					{
						step=Integer.parseInt(ASCIIHelper.capabilities.get("POWER_STEPS"));
					}
					// Find the index of the current power level in the min..max power table
					power=minPower;
					// The loop is bounded by the width of the power range, not by the number of
					// steps, so when step is above 1 the walk can pass maxPower before it stops.
					// If no entry matches, powerIndex stays 0.
					while (count < (maxPower - minPower) + 1){
						if(power==((Command_SetAntennaConfiguration)command).getPower())
					    {
					    	powerIndex=COUNT;
					    	break;
					    }
						power+=step;
						count++;
						COUNT++;
					}
				    // Only the first non-null target among config, rfConfig and rfMode is filled.
				    // The others are left untouched even if they are also given.
				    if (config != null){
					
						config.setTransmitPowerIndex((short) powerIndex);
					}
					else if (rfConfig != null)
					{
						rfConfig.setTransmitPowerIndex((short)powerIndex);
						rfConfig.setTari(((Command_SetAntennaConfiguration)command).getTari());
						rfConfig.setrfModeTableIndex(((Command_SetAntennaConfiguration)command).getLinkProfileIndex());
					}
					else if (rfMode != null)
					{
						rfMode.setTableIndex(((Command_SetAntennaConfiguration)command).getLinkProfileIndex());
						rfMode.setTari(((Command_SetAntennaConfiguration)command).getTari());
						
					}
				   
				}
				return result;
			} 
			catch (IOException ex) 
			{
				final RFIDResults result = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(result, "IO Error occurred in fetching antennaconfiguration");
				return result;
			} 
			finally 
			{
				unLockApi();
			}
		}	
		else 
		{
		    final RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result, "LOCK_ACQUIRE_FAILURE in GetAntennaConfig");
		    return result;
		}
	}

	@Override
	public RFIDResults GetBatchedTags(int readerId) {

		// This runs without the API lock, and the only failure it turns into a result is an
		// IOException from sending.
		try {
			final Command_GetTags command = new Command_GetTags();
			sendCommand(command);
			final RFIDResults result = GetStatus("GetTags", null);
			return result;
			
		} catch (IOException ex) {
			final RFIDResults result = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(result,"IO Error occurred in sending getbatchedtag command");
			return result;

		} 
	}

	@Override
	protected RFIDResults GetCableLossCompensation(int antennaID, CableLossCompensation cableLoss)
	{
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	protected RFIDResults GetHealthStatus(final int antennaID,
										  final SERVICE_ID id,
										  final HEALTH_STATUS[] healthStatus,
										  final int[] errorCodes)
	{
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	protected RFIDResults GetLLRPConnectionConfig(final int antennaId, final LLRPConnectionConfig config)
	{
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	protected int GetCurrentUserAppRunStatus(int i, String s, RUN_STATUS run_status) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.getValue();
	}

	@Override
	protected RFIDResults GetGPIDebounceTime(final int aPort, final int[] times, final int[] units) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults GetGPIState(int i, int i1, boolean[] booleans, GPI_PORT_STATE[] gpi_port_states)
	{
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults GetGPOState(int i, int i1, boolean[] booleans) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	/**
	 * Reports success without writing to opSpecId or access.
	 */
	@Override
	protected RFIDResults GetLastAccessResult(final int i, int[] opSpecId, int[] access){
		return RFIDResults.RFID_API_SUCCESS;
	}

	@Override
	public RFIDResults GetBatteryStats(BatteryStatistics batteryStats) {
		RFIDResults res = RFIDResults.RFID_API_UNKNOWN_ERROR;
		if (lockApi()) {
			try {
				sendCommand(new Command_BatteryStats());
				res = GetStatus("getgiftedbattattributes", null);

				if (res !=RFIDResults.RFID_API_SUCCESS){
					return res;
				}

				// A successful status with no parsed response still returns success and leaves
				// batteryStats untouched.
				if (ASCIIHelper.batteryStatsResponse == null){
					return res;
				}

				// Every key is required. A missing key makes requireNonNull throw, which is caught
				// below and gives RFID_API_UNKNOWN_ERROR. A non-numeric value makes parseInt throw
				// NumberFormatException, which is not caught here. In both cases, setters already
				// called stay applied to batteryStats.
				try {
					batteryStats.setStatus(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_STATUS"))));
					batteryStats.setVoltage(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_VOLTAGE"))));
					batteryStats.setCurrent(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_CURRENT"))));
					batteryStats.setPercentage(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_PERCENTAGE"))));
					batteryStats.setHealth(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_STATE_OF_HEALTH"))));
					batteryStats.setTemperature(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_PACK_TEMPERATURE"))));
					batteryStats.setModelNumber(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_MODEL_NUMBER")));
					batteryStats.setManufactureDate(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_MANUFACTURE_DATE")));
					batteryStats.setFullChargeCapacity(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_FULL_CHARGE_CAPACITY"))));
					batteryStats.setCycleCount(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_CYCLE_COUNT"))));
					batteryStats.setSerialNumber(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_SERIAL_NUMBER"))));
					batteryStats.setTimeToFullCharge(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_TIME_TO_FULL_CHARGE"))));
					batteryStats.setCharging(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_CHARGING_Y_N"))));
					batteryStats.setRemainingCapacity(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_REMAINING_CAPACITY"))));
					batteryStats.setChargeStatus(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_CHARGE_STATUS"))));
					batteryStats.setDesignCapacity(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_DESIGN_CAPACITY"))));
					batteryStats.setBatteryId(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_ID")));
					return res;
				}catch (NullPointerException nullPointerException){
					res = RFIDResults.RFID_API_UNKNOWN_ERROR;
					return res;
				}

			} catch (IOException e) {
				res = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(res, "IO Error occurred in fetching Battery Stats");
			} finally {
				unLockApi();
			}
		} else {
			res = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(res, "LOCK_ACQUIRE_FAILURE in Battery Stats");
		}
		return res;
	}

	@Override
	public RFIDResults GetCradleStatus(String status) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "" );
		RFIDResults res = RFIDResults.RFID_API_UNKNOWN_ERROR;
		if (lockApi()) {
			try {
				sendCommand(new Command_getCradlestatus());
				res = GetStatus("getcradlestatus", null);
				if (res == RFIDResults.RFID_API_SUCCESS) {
					status = ASCIIHelper.response_cradleStatus.cradleStatus;
				}
			}
			catch (IOException ex) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending GetCradleStatus command", ex);
				res = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(res, "IO Error occurred in sending GetCradleStatus command");

			} finally {
				unLockApi();
			}
		} else {
			res = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(res, "LOCK_ACQUIRE_FAILURE in GetCradleStatus");
		}
		return res;
	}

	@Override
	public RFIDResults GetDPOState(int antennaID, DYNAMIC_POWER_OPTIMIZATION[] power) {
		RFIDResults result = RFIDResults.RFID_API_UNKNOWN_ERROR;
		if (lockApi()) {
			result = RFIDResults.RFID_API_SUCCESS;
			logError(result, "");
			try {
				// Reads the current dynamic power setting; GetStatus fills cmd from the reply.
				// Status 1 maps to ENABLE and 0 to DISABLE. Any other value leaves power[0] as it
				// was. power needs at least one element.
				sendCommand(COMMAND_TYPE.COMMAND_SETDYNAMICPOWER, CONFIG_TYPE.CURRENT);
				Command_SetDynamicPower cmd = new Command_SetDynamicPower();
				result = GetStatus("setdynamicpower", cmd);
				if (result == RFIDResults.RFID_API_SUCCESS) {
					if (cmd.getStatus() == 1) {
						power[0] = DYNAMIC_POWER_OPTIMIZATION.ENABLE;
					} else if (cmd.getStatus() == 0) {
						power[0] = DYNAMIC_POWER_OPTIMIZATION.DISABLE;
					}
				}
			} catch (IOException e) {
				result = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(result, "IO Error occurred in fetching dynamic power settings");
			} finally {
				unLockApi();
			}
		} else {
			result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result, "LOCK_ACQUIRE_FAILURE in GetDPOState");
		}
		return result;
	}

	@Override
	protected RFIDResults GetDeviceStatus(int Option, boolean getBattery, boolean getPower, boolean getTemperature) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "GetDeviceStatus");
		RFIDResults res = RFIDResults.RFID_API_UNKNOWN_ERROR;
		if (lockApi()) {
			res = RFIDResults.RFID_API_SUCCESS;
			logError(res, "");
			try {

				// Only the requested parts are flagged; false leaves the command's own default.
				Command_GetDeviceInfo commandGetDeviceInfo = new Command_GetDeviceInfo();
				if (getBattery) {
					commandGetDeviceInfo.setbattery(getBattery);
				}
				if (getPower) {
					commandGetDeviceInfo.setpower(getPower);
				}
				if (getTemperature) {
					commandGetDeviceInfo.settemperature(getTemperature);
				}


				// No GetStatus follows this send. Success here means only that the command was
				// sent, not that a reply arrived.
				sendCommand(commandGetDeviceInfo);

			} catch (IOException ex) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending GetDeviceInfo command", ex);
				res = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(res, "IO Error occurred in sending GetDeviceInfo command");

			} finally {
				unLockApi();
			}
		} else {
			res = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(res, "LOCK_ACQUIRE_FAILURE in GetDeviceStatus");
		}
		return res;


	}

	@Override
	public RFIDResults GetDeviceVersionInfo(int Option, HashMap<String, String> info) {
		RFIDResults res = RFIDResults.RFID_API_UNKNOWN_ERROR;
		if (lockApi()) {
			res = RFIDResults.RFID_API_SUCCESS;
			logError(res, "");
			try {
				Command_GetVersion getver = new Command_GetVersion();
				// Cleared before sending so entries from an earlier call are not merged into info.
				ASCIIHelper.deviceVersionResponse.clear();
				sendCommand(getver);
				res = GetStatus("GetVersion", null);
				if (res == RFIDResults.RFID_API_SUCCESS) {

					// Copied into a TreeMap so entries are applied in key order and separately
					// from the shared response map. Keys already in info that the reply lacks are
					// kept.
					Map<String, String> hash_map = new TreeMap<String, String>(ASCIIHelper.deviceVersionResponse);

					for (Map.Entry<String, String> version : hash_map.entrySet()) {
						if (info.containsKey(version.getKey()))
							info.remove(version.getKey());

						info.put(version.getKey(), version.getValue());
					}
				}
			} catch (IOException e) {
				res = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(res, "IO Error occurred in sending getVersion command");

			} finally {
				unLockApi();
			}
		} else {
			res = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(res, "LOCK_ACQUIRE_FAILURE in GetDeviceVersionInfo");
		}

		return res;
	}


	@Override
	public RFIDResults GetDhcpStatus(DhcpStatus dhcpstatus) {

		ASCIIProcessor.LOGGER.log(Level.INFO, "GetDhcpStatus");
		RFIDResults res = RFIDResults.RFID_API_UNKNOWN_ERROR;
		if (lockApi()) {
			try {
				Command_NetworkConfig command_networkConfig = new Command_NetworkConfig();
				command_networkConfig.setstatus(true);

				sendCommand(command_networkConfig);
				res = GetStatus("network", null);

				if (res == RFIDResults.RFID_API_SUCCESS) {
					// A dhcp value other than "enable" or "disable", or no dhcp key at all, leaves
					// dhcpstatus unchanged.
					Map<String, String> hash_map = new HashMap<>(ASCIIHelper.NetworkStatusResponse);
					if (hash_map.containsKey("dhcp")) {
						if (hash_map.get("dhcp").equals("enable")) {
							dhcpstatus.dhcpstatus = true;
						}
						if (hash_map.get("dhcp").equals("disable")) {
							dhcpstatus.dhcpstatus = false;
						}
					}
				}
			} catch (IOException ex) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in GetDhcpStatus", ex);
				ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
				// Returns straight away; the finally block still releases the lock.
				return RFIDResults.RFID_COMM_SEND_ERROR;
			} finally {
				unLockApi();
			}
		} else {
			res = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(res, "LOCK_ACQUIRE_FAILURE in GetDhcpStatus");
		}
		return res;

	}

	@Override
	public RFIDResults GetDllVersionInfo(VERSION_INFO version_info) {
		version_info.dllVersion = SdkVersion.sdk_version;
		return RFIDResults.RFID_API_SUCCESS;
	}

	@Override
	public String GetErrorDescription(RFIDResults response) {

		RFIDResults result = response;
		return result.toString();
	}

	@Override
	protected RFIDResults GetEventData(int type, RFID_EVENT_TYPE eventType, Object eventData) {

		RFIDResults result = RFIDResults.RFID_API_UNKNOWN_ERROR;
		// Each branch consumes its pending event. It copies the event into the caller's eventData
		// and then nulls the field, so one event is delivered only once. When nothing is pending,
		// the result stays RFID_API_UNKNOWN_ERROR. eventData must be the IEvents type matching
		// eventType, or the cast throws ClassCastException.
		synchronized (lockEventData) {
			if (eventType == RFID_EVENT_TYPE.HANDHELD_TRIGGER_EVENT) {
				// Only HHeventData gates delivery and is cleared. HHeventType is read alongside
				// it.
				if (HHeventData != null) {
					((IEvents.HandheldTriggerEventData) eventData).SetHandheldTriggerEventData(HANDHELD_TRIGGER_EVENT_TYPE.GetHandleTriggerEventTypeValue(HHeventData));
					((IEvents.HandheldTriggerEventData) eventData).SetHandheldTriggerTypeData(HANDHELD_TRIGGER_TYPE.GetHandleTriggerTypeValue(HHeventType));
					HHeventData = null;
					result = RFIDResults.RFID_API_SUCCESS;
				}
			} else if (eventType == RFID_EVENT_TYPE.BATCH_MODE_EVENT) {
				if (BMeventData != null) {
					((IEvents.BatchModeEventData) eventData).setBatchModeData((BATCH_MODE) BATCH_MODE.GetBatchModeCodeValue(BMeventData.getBATCH_MODE()), BMeventData.getRepeatTrigger());
					BMeventData = null;
					result = RFIDResults.RFID_API_SUCCESS;
				}
			} else if (eventType == RFID_EVENT_TYPE.OPERATION_END_SUMMARY_EVENT) {
				if (operation_end_summary != null) {
					((IEvents.OperationEndSummaryData) eventData).setOperationEndSummaryData(operation_end_summary.getTotalTimeuS(), operation_end_summary.getTotalTags(), operation_end_summary.getTotalRounds());
					operation_end_summary = null;
					result = RFIDResults.RFID_API_SUCCESS;
				}
			} else if (eventType == RFID_EVENT_TYPE.POWER_EVENT) {
				if (power_event != null) {
					((IEvents.PowerData) eventData).setPowerData(power_event.getCause(), power_event.getVoltage(), power_event.getCurrent(), power_event.getPower());
					power_event = null;
					result = RFIDResults.RFID_API_SUCCESS;
				}
			} else if (eventType == RFID_EVENT_TYPE.BATTERY_EVENT) {
				if (battery_event != null) {
					((IEvents.BatteryData) eventData).setBatteryData(battery_event.getCause(), battery_event.getLevel(), battery_event.getCharging());
					battery_event = null;
					result = RFIDResults.RFID_API_SUCCESS;
				}
			} else if (eventType == RFID_EVENT_TYPE.TEMPERATURE_ALARM_EVENT) {
				if (temperature_event != null) {
					((IEvents.TemperatureAlarmData) eventData).setTemperatureAlarmData(temperature_event.getCause(), temperature_event.getAmbientTemp(), temperature_event.getPATemp());
                    temperature_event = null;
					result = RFIDResults.RFID_API_SUCCESS;
				}
			}else if (eventType == RFID_EVENT_TYPE.DISCONNECTION_EVENT) {
				if (disconnect_event != null) {
					// Every disconnection delivered through this path is reported as reader
					// initiated.
					disconnect_event.eventInfo = DISCONNECTION_EVENT_TYPE.READER_INITIATED_DISCONNECTION;
					((IEvents.DisconnectionEventData) eventData).setDisconnectionEvent(disconnect_event);
					disconnect_event = null;
					result = RFIDResults.RFID_API_SUCCESS;
				}
			}
			else if (eventType == RFID_EVENT_TYPE.INFO_EVENT) {
				if (info_event != null) {
					((IEvents.InfoData) eventData).setInfoData(info_event.getCause());
					info_event = null;
					result = RFIDResults.RFID_API_SUCCESS;
				}
			} else if (eventType == RFID_EVENT_TYPE.CRADLE_EVENT) {
				if (cradle_event != null) {
					((IEvents.CradleData) eventData).setCradleData(cradle_event.getCause(), cradle_event.isOnCradle());
					cradle_event = null;
					result = RFIDResults.RFID_API_SUCCESS;
				}
			}
			else if (eventType == RFID_EVENT_TYPE.WPA_EVENT) {
				if (wpa_event != null) {
					((IEvents.WPAEventData) eventData).SetWPAEventData(wpa_event.getType(),wpa_event.getssid());
					wpa_event = null;
					result = RFIDResults.RFID_API_SUCCESS;
				}
			}


		}
		ASCIIProcessor.LOGGER.log(Level.INFO, "GetEventData result : " + result + " eventType " + eventType);
		return result;
	}

	@Override
	public RFIDResults GetFriendlyName(String[] FriendlyName) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "");
		RFIDResults result = RFIDResults.RFID_API_UNKNOWN_ERROR;
		if (lockApi()) {
			try {
				sendCommand(new Command_FriendlyName());
				result = GetStatus("cmfriendlyname", null);
				if (result == RFIDResults.RFID_API_SUCCESS) {

					// FriendlyName[0] keeps its previous value when no name was parsed. The array
					// needs at least one element.
					if (ASCIIHelper.response_readerFriendlyName != null)
						FriendlyName[0] = ASCIIHelper.response_readerFriendlyName.FriendlyName;
				}
			} catch (IOException ex) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending GetFriendlyName command", ex);
				result = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(result, "IO Error occurred in sending GetFriendlyName command");

			} finally {
				unLockApi();
			}
		} else {
			result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result, "LOCK_ACQUIRE_FAILURE in GetFriendlyname");
		}
		return result;
	}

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

	@Override
	public RFIDResults ReConnect(String readerName) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "ReConnect");
		// All four queues are emptied and batch mode is marked as not running before reconnecting,
		// so nothing from the previous connection carries over.
		responseEvent.clear();
		responseStatusMessages.clear();
		responseTagDataMessages.clear();
		wifiResponseMsgQueue.clear();
		ASCIIHelper.BatchModeRunning = false;
		RFIDResults Results = ReaderConnected(readerName);
		if (Results == RFIDResults.RFID_API_SUCCESS) {
			if (!lockApi()) {
				Results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
				logError(Results, "LOCK_ACQUIRE_FAILURE in ReConnect");
				return Results;
			} else {
				logError(RFIDResults.RFID_API_SUCCESS, "");
			}
			try {
				// Queries the current regulatory settings, which GetStatus reads into cmd. A
				// region of "NA" in any case is reported as RFID_READER_REGION_NOT_CONFIGURED.
				// That early return still passes through finally, which releases the lock.
				sendCommand(COMMAND_TYPE.COMMAND_SETREGULATORY, CONFIG_TYPE.CURRENT);
				Command_SetRegulatory cmd = new Command_SetRegulatory();
				Results = GetStatus("SetRegulatory", cmd);
				if (Results == RFIDResults.RFID_API_SUCCESS){
					if (cmd.getregion().equalsIgnoreCase("NA")){
						return RFIDResults.RFID_READER_REGION_NOT_CONFIGURED;
					}
				}
					
			} catch (IOException e) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "Exception occurred to reconnect", e);
				Results = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(Results, "Exception occurred to reconnect");
				return Results;
			} finally {
				unLockApi();
			}
		}

		ASCIIProcessor.LOGGER.log(Level.INFO, "ReConnect result : " + Results);
		return Results;
	}

	@Override
	protected int RegisterEventNotification(int readerID, RFID_EVENT_TYPE eventType, int maxEventSource) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "RegisterEventNotification");
		Command_ProtocolConfig config = new Command_ProtocolConfig();
		// Each handled event type sets one notification flag on this protocol-config command.
		// Types that return success early send nothing, and any unlisted type value returns
		// RFID_API_PARAM_ERROR.
		config.setEchoOff(true);
		switch (eventType.getValue()) {
		case 1:
			return RFIDResults.RFID_API_SUCCESS.getValue();
		case 9:// DATABASE EVENT
			config.setIncDatabaseEventNotify(true);
			break;
		case 4:
			return RFIDResults.RFID_API_SUCCESS.getValue();
		case 17:// POWER EVENT
			config.setIncPowerEventNotify(true);
			break;
		case 8:
			return RFIDResults.RFID_API_SUCCESS.getValue();
		case 16:
			return RFIDResults.RFID_API_SUCCESS.getValue();
		case 18:
			return RFIDResults.RFID_API_SUCCESS.getValue();

		case 5:
			return RFIDResults.RFID_API_SUCCESS.getValue();
		case 15:// OPERATION END SUMMARY EVENT
			config.setIncOperEndSummaryNotify(true);
			break;
		case 12:// handheld models include trigger events, others exclude them
			// Trigger events are included only when MODEL_NAME contains RFD8500, RFD40 or RFD90. A
			// missing MODEL_NAME falls to the else branch and excludes them.
			if ((ASCIIHelper.capabilities.containsKey("MODEL_NAME") && ASCIIHelper.capabilities.get("MODEL_NAME").contains("RFD8500"))
					|| (ASCIIHelper.capabilities.containsKey("MODEL_NAME") && ASCIIHelper.capabilities.get("MODEL_NAME").contains("RFD40"))
					|| (ASCIIHelper.capabilities.containsKey("MODEL_NAME") && ASCIIHelper.capabilities.get("MODEL_NAME").contains("RFD90"))) {
				config.setInctriggereventnotify(true);
				config.setExctriggereventnotify(false);
			} else {
				config.setInctriggereventnotify(false);
				config.setExctriggereventnotify(true);
			}
			break;
		case 22:
			return RFIDResults.RFID_API_SUCCESS.getValue();

		case 14:// TEMPERATURE EVENT
			config.setIncTemperatureEventNotify(true);
			break;
		case 11:// RADIO ERROR EVENT
			config.setIncRadioerrorEventNotify(true);
			break;
		case 21:
			return RFIDResults.RFID_API_SUCCESS.getValue();
		case 19:// WPA STATE EVENT
			config.setIncWpaEventNotify(true);
			break;
		case 20:
			return RFIDResults.RFID_API_SUCCESS.getValue();

		default:
			return RFIDResults.RFID_API_PARAM_ERROR.getValue();
		}
		try {
			sendCommand(config);
		} catch (IOException e) {
			ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in protocolconfig command", e);
			RFIDResults Results = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(Results, "IO Error occurred in protocolconfig command");
			return Results.getValue();
		}
		RFIDResults Results = GetStatus("ProtocolConfig", null);
		return Results.getValue();
	}

	@Override
	public RFIDResults Reset(int handle) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "Reset " + handle);

		Command_Reset cmd = new Command_Reset();
		RFIDResults response;
		try {
			sendCommand(cmd);
			response = GetStatus("Reset", null);
		} catch (IOException e) {
			ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending Reset command", e);
			RFIDResults Results = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(Results, "IO Error occurred in sending Reset command");
			return Results;
		}

		ASCIIProcessor.LOGGER.log(Level.INFO, "Reset result : " + response);
		return response;
	}

	@Override
	public RFIDResults ResetConfigToFactoryDefaults(int handle) {
		RFIDResults result;
		if (!lockApi()) {
			result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result, "LOCK_ACQUIRE_FAILURE in ResetConfigToFactoryDefaults");
			return result;
		} else {
			result = RFIDResults.RFID_API_SUCCESS;
			logError(result, "");
		}
		Command_ChangeConfig config = new Command_ChangeConfig();
		config.setMode(ENUM_CHANGE_CONFIG_MODE.RESTORE_FACTORY_DEFAULTS);
		try {
			// Only the command is sent and no status reply is read. Success here means the command
			// was written, not that the reader applied it.
			sendCommand(config);
		} catch (IOException e) {
			result = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(result, "IO Error occurred in sending changeConfig RESTORE_FACTORY_DEFAULTS command");
		} finally {
			unLockApi();
		}
		return result;
	}

	@Override
	protected RFIDResults Restart(int handle) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults SaveConfig(int handle, CONFIG_MODE mode) {
		RFIDResults result;
		if (!lockApi()) {
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in SaveConfig");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		} else {
			logError(RFIDResults.RFID_API_SUCCESS, "");
		}
		try {
			Command_ChangeConfig config = new Command_ChangeConfig();
			// Modes other than SAVE_CONFIG and FACTORY_RESET still send the ChangeConfig command,
			// with no mode set.
			switch (mode) {
			case SAVE_CONFIG:
				config.setMode(ENUM_CHANGE_CONFIG_MODE.SAVE_CONFIG);
				break;
			case FACTORY_RESET:
				config.setMode(ENUM_CHANGE_CONFIG_MODE.RESTORE_FACTORY_DEFAULTS);
				break;
			default:
				break;
			}
			sendCommand(config);
			result = GetStatus("ChangeConfig", null);
		} catch (IOException e) {
			result = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(result, "IO Error occurred in sending changeConfig command");
		} finally {
			unLockApi();
		}
		return result;
	}

	@Override
	public RFIDResults SaveLlrpConfig(int handle) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults SaveLlrpConfigStatus(boolean llrpstate) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	protected JSONObject SerializeData(Object data) {
		return null;
	}

	@Override
	protected String SetAccess(Object args) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.toString();
	}

	@Override
	public RFIDResults SetAccessOperationWaitTimeout(int handle, int timeout) {
		accessTimeout = timeout;
		// Keeps the single-access wait 500 above the access timeout. For example, a timeout of
		// 3000 gives 3500.
		SINGLE_ACCESS_TIMEOUT = timeout + 500;
		return RFIDResults.RFID_API_SUCCESS;
	}

	@Override
	public RFIDResults SetActiveProfile(int handle, String profileName) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	protected RFIDResults SetActiveRegion(String reglegacy, String regionName) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults SetAntennaConfig(int readerID, short antennaID, Antennas.Config antennaConfig, Antennas.AntennaRfConfig antennaRfConfig, Antennas.RFMode antennaRFMode) {
		RFIDResults result;
		if (!lockApi()) {
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in SetAntennaConfig");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		} else {
			logError(RFIDResults.RFID_API_SUCCESS, "");
		}
		// With no MAX_POWER capability the limit stays 0, so any transmit power index above 0 is
		// rejected.
		int max_power = 0;
		if (ASCIIHelper.capabilities.containsKey("MAX_POWER")){
			max_power = Integer.parseInt(ASCIIHelper.capabilities.get("MAX_POWER"));
		}
		Command_SetAntennaConfiguration cmd = null;
		try {
			// Reads the reader's current antenna settings into cmd first, so fields not set below
			// keep their current values when cmd is sent back.
			sendCommand(COMMAND_TYPE.COMMAND_SETANTENNACONFIGURATION, CONFIG_TYPE.CURRENT);
			cmd = new Command_SetAntennaConfiguration();
			result = GetStatus("SetAntennaConfiguration", cmd);
			if (result != RFIDResults.RFID_API_SUCCESS) {
				return result;
			}
			// Only the first non-null argument is applied, in the order antennaConfig,
			// antennaRfConfig, antennaRFMode. With all three null, the current settings are sent
			// back unchanged.
			if (antennaConfig != null) {
				// The power index is checked against MAX_POWER before conversion. For example,
				// with MAX_POWER "300" an index of 300 passes and 301 returns
				// RFID_API_PARAM_OUT_OF_RANGE.
				if (antennaConfig.getTransmitPowerIndex() <= max_power) {
					short value = GetAntennaConfigurationPowerIndex(antennaConfig.getTransmitPowerIndex());
					cmd.setPower(value);
				} else {
					return RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
				}
			} else if (antennaRfConfig != null) {
				if (antennaRfConfig.getTransmitPowerIndex() <= max_power) {
					cmd.setPower((short) GetAntennaConfigurationPowerIndex(antennaRfConfig.getTransmitPowerIndex()));
				} else {
					return RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
				}
				cmd.setTari((int) antennaRfConfig.getTari());
				cmd.setLinkProfileIndex((short) antennaRfConfig.getrfModeTableIndex());
			} else if (antennaRFMode != null) {
				cmd.setLinkProfileIndex((short) antennaRFMode.getTableIndex());
				cmd.setTari(antennaRFMode.getTari());
			}
			sendCommand(cmd);
			result = GetStatus("SetAntennaConfiguration", null);
		} catch (IOException e) {
			unLockApi();
			result = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(result, "IO Error occurred in sending antennaconfiguration command");
		} finally {
			unLockApi();
		}
		return result;
	}

	@Override
	public RFIDResults SetAttribute(int handle, SetAttribute objAttribute) {
		RFIDResults result;
		if (!lockApi()) {
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in SetAttribute");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		} else {
			logError(RFIDResults.RFID_API_SUCCESS, "");
		}
		Command_SetAttr pObj = new Command_SetAttr();
		try {
			pObj.setattnum(objAttribute.getAttnum());
			pObj.setattvalue(objAttribute.getAttvalue());
			pObj.setatttype(objAttribute.getAtttype());
			pObj.setoffset(objAttribute.getOffset());
			sendCommand(pObj);
			result = GetStatus("SetAttr", null);
		} catch (IOException e) {
			result = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(result, "IO Error occurred in sending setAttrInfo command");
		} finally {
			unLockApi();
		}
		return result;
	}

	@Override
	protected int SetAutoStartUserApp(int handle, String userAppName, boolean enable) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.getValue();
	}

	@Override
	public RFIDResults SetBluetoothMode(ENUM_BLUETOOTH_MODE bl_mode) {
		return null;
	}

	@Override
	protected RFIDResults SetCableLossCompensation(int readerID, CableLossCompensation[] cableLossCompensation) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults SetDHCPEnable() {
		ASCIIProcessor.LOGGER.log(Level.INFO, "setDHCPEnable");
		RFIDResults Results = RFIDResults.RFID_API_SUCCESS;

		if (!lockApi()) {
			Results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(Results, "LOCK_ACQUIRE_FAILURE in setDHCPEnable");
			return Results;
		}
		try {

			Command_NetworkConfig cmd;
			cmd = new Command_NetworkConfig();
			// an all-zero address switches the reader to DHCP
			cmd.setipaddress("0.0.0.0");
			sendCommand(cmd);
			Results = GetStatus("network", null);
		} catch (IOException e) {
			ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in setDHCPEnables", e);
			Results = RFIDResults.RFID_COMM_SEND_ERROR;
			ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
		} finally {
			unLockApi();
		}
		return Results;
	}

	@Override
	public RFIDResults SetDPOState(int handle, DYNAMIC_POWER_OPTIMIZATION dpoState) {
		RFIDResults result;
		if (!lockApi()) {
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in SetDPOState");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		} else {
			logError(RFIDResults.RFID_API_SUCCESS, "");
		}
		try {
			Command_SetDynamicPower cmd = new Command_SetDynamicPower();
			// A state other than ENABLE or DISABLE sends the command with neither set.
			if (dpoState.equals(DYNAMIC_POWER_OPTIMIZATION.ENABLE)) {
				cmd.setEnable();
			} else if (dpoState.equals(DYNAMIC_POWER_OPTIMIZATION.DISABLE)) {
				cmd.setDisable();
			}
			sendCommand(cmd);
			result = GetStatus("setdynamicpower", null);
		} catch (IOException e) {
			result = RFIDResults.RFID_COMM_SEND_ERROR;
		} finally {
			unLockApi();
		}
		return result;
	}

	@Override
	public RFIDResults SetDefaultConfigurations(int readerID, Antennas.AntennaRfConfig antennaRFConfig, Antennas.SingulationControl singulationControl,
			TagStorageSettings tagStorageSettings, boolean enableReadFilter, boolean enablePreFilter, SetAttribute[] setAttrInfo) {
		RFIDResults result = RFIDResults.RFID_API_SUCCESS;
		if (!lockApi()) {
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		}

		Command_SetAntennaConfiguration cmdSetAntennaConfiguration = new Command_SetAntennaConfiguration();
		if (antennaRFConfig != null) {
			cmdSetAntennaConfiguration.setPower((short)(GetAntennaConfigurationPowerIndex(antennaRFConfig.getTransmitPowerIndex())));
			cmdSetAntennaConfiguration.setTari((int) antennaRFConfig.getTari());
			cmdSetAntennaConfiguration.setLinkProfileIndex((short) antennaRFConfig.getrfModeTableIndex());
		}

		Command_SetSelectRecords cmdSetSelectRecords = new Command_SetSelectRecords();
		// The array holds one null element and is sent only when enableReadFilter is true.
		cmdSetSelectRecords.SelectRecord = new Param_SelectRecord[1];

		Command_SetDynamicPower cmdSetDynamicPower = new Command_SetDynamicPower();
		if (enablePreFilter) {
			cmdSetDynamicPower.setEnable();
		} else {
			cmdSetDynamicPower.setDisable();
		}

		StartTrigger objStartTrigger = new StartTrigger();
		objStartTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE);

		StopTrigger objStopTrigger = new StopTrigger();
		objStopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE);

		try {
			// send all commands first, then collect their statuses in the same order
			if (antennaRFConfig != null) {
				sendCommand(cmdSetAntennaConfiguration);
				ASCIIProcessor.getCommandString(cmdSetAntennaConfiguration);
			}

			if (singulationControl != null) {
				sendCommand(GetCommandSingulationControl(singulationControl));
				ASCIIProcessor.getCommandString(GetCommandSingulationControl(singulationControl));
			}

			if (tagStorageSettings != null) {
				sendCommand(GetCommandTagStorageSettings(tagStorageSettings));
				ASCIIProcessor.getCommandString(GetCommandTagStorageSettings(tagStorageSettings));
			}

			if (enableReadFilter) {
				sendCommand(cmdSetSelectRecords);
				ASCIIProcessor.getCommandString(cmdSetSelectRecords);
			}

			sendCommand(cmdSetDynamicPower);
			ASCIIProcessor.getCommandString(cmdSetDynamicPower);

			sendCommand(GetCommandStartTrigger(objStartTrigger));
			ASCIIProcessor.getCommandString(GetCommandStartTrigger(objStartTrigger));

			sendCommand(GetCommandStopTrigger(objStopTrigger));
			ASCIIProcessor.getCommandString(GetCommandStopTrigger(objStopTrigger));

			if (setAttrInfo != null) {
				for (SetAttribute pObj : setAttrInfo) {
					Command_SetAttr objSetAttr = new Command_SetAttr();
					objSetAttr.setattnum(pObj.getAttnum());
					objSetAttr.setattvalue(pObj.getAttvalue());
					objSetAttr.setatttype(pObj.getAtttype());
					objSetAttr.setoffset(pObj.getOffset());
					sendCommand(objSetAttr);
					ASCIIProcessor.getCommandString(objSetAttr);
				}
			}

			// Each status is read in the same order its command was sent. result keeps the first
			// non-success status, and later failures do not replace it. A skipped step leaves
			// localResult at the previous value, which is harmless because any failure in it was
			// already recorded.
			RFIDResults localResult = result;
			if (antennaRFConfig != null) {
				localResult = GetStatus("SetAntennaConfiguration", null);
			}
			if ((localResult != RFIDResults.RFID_API_SUCCESS) && (result == RFIDResults.RFID_API_SUCCESS)) {
				result = localResult;
			}

			if (singulationControl != null) {
				localResult = GetStatus("SetQueryParams", null);
			}
			if ((localResult != RFIDResults.RFID_API_SUCCESS) && (result == RFIDResults.RFID_API_SUCCESS)) {
				result = localResult;
			}

			if (tagStorageSettings != null) {
				localResult = GetStatus("SetReportConfig", null);
			}
			if ((localResult != RFIDResults.RFID_API_SUCCESS) && (result == RFIDResults.RFID_API_SUCCESS)) {

				result = localResult;
			}

			if (enableReadFilter) {
				localResult = GetStatus("SetSelectRecords", null);
			}
			if ((localResult != RFIDResults.RFID_API_SUCCESS) && (result == RFIDResults.RFID_API_SUCCESS)) {
				result = localResult;
			}

			// Dynamic power and both triggers are always sent, so their three statuses are always
			// read, after the optional ones.
			localResult = GetStatus("setdynamicpower", null);
			if ((localResult != RFIDResults.RFID_API_SUCCESS) && (result == RFIDResults.RFID_API_SUCCESS)) {
				result = localResult;
			}

			localResult = GetStatus("SetStartTrigger", null);
			if ((localResult != RFIDResults.RFID_API_SUCCESS) && (result == RFIDResults.RFID_API_SUCCESS)) {
				result = localResult;
			}

			localResult = GetStatus("SetStopTrigger", null);
			if ((localResult != RFIDResults.RFID_API_SUCCESS) && (result == RFIDResults.RFID_API_SUCCESS)) {
				result = localResult;
			}

			if (setAttrInfo != null) {
				// Reads one status per SetAttribute sent above, so only the number of elements
				// matters here. An empty array sends nothing and reads nothing.
				for (SetAttribute pObj : setAttrInfo) {
					localResult = GetStatus("SetAttr", null);

					if ((localResult != RFIDResults.RFID_API_SUCCESS) && (result == RFIDResults.RFID_API_SUCCESS)) {
						result = localResult;
					}
				}
			}
		} catch (IOException e) {
			// An IOException at any send or read stops the remaining status reads and returns
			// RFID_COMM_SEND_ERROR.
			unLockApi();
			return RFIDResults.RFID_COMM_SEND_ERROR;
		}
		unLockApi();
		return result;
	}

	@Override
	protected RFIDResults SetFrequencySetting(int handle, boolean enable, int[] frequencyChannel) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults SetFriendlyName(String friendlyName) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "SetFriendlyName");
		RFIDResults result;
		if (!lockApi()) {
			result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result, "LOCK_ACQUIRE_FAILURE in SetFriendlyNname");
			return result;
		} else {
			logError(RFIDResults.RFID_API_SUCCESS, "");
		}
		Command_FriendlyName cmd = new Command_FriendlyName();
		try {
			cmd.setFriendlyName(friendlyName);
			sendCommand(cmd);
			result = GetStatus("cmfriendlyname", null);
			ASCIIProcessor.LOGGER.log(Level.INFO, "SetFriendlyName results : " + result);
		} catch (IOException e) {
			ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending SetFriendlyName command", e);
			result = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(result, "IO Error occurred in sending SetFriendlyName command");
		} finally {
			unLockApi();
		}
		return result;
	}

	@Override
	protected RFIDResults SetGPIDebounceTime(int readerID, int gpiPort, int[] debounceTime) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults SetGPOState(int readerID, int gpoPort, boolean gpoState) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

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

    @Override
    public RFIDResults initProtocol(BlockingQueue<String> rxQ) {
        // The helper receives these same queue objects, so clearing them in Connect also clears
        // what the helper sees.
        AsciiHelper = new ASCIIHelper(rxQ, responseStatusMessages, responseEvent, responseTagDataMessages, wifiResponseMsgQueue);
        return RFID_API_SUCCESS;
    }

    @Override
    public RFIDResults setChargeTerminalEnable(boolean enable) {
        LOGGER.log(Level.INFO, "setChargeTerminalEnable");
        // The API lock allows one command/response exchange at a time. It is released in finally
        // on every path.
        if (lockApi()) {
            try {
                Command_ChargeTerminal cmdchargeterminal = new Command_ChargeTerminal();
                if(enable)
                cmdchargeterminal.setEnable();
                else
                cmdchargeterminal.setDisable();
                sendCommand(cmdchargeterminal);
                // The status name "chargeterminal" must equal, ignoring case, the command name in
                // the reader's reply.
                return GetStatus("chargeterminal", null);
            }catch (IOException ex) {
                LOGGER.log(Level.WARNING,"IO Error occurred in setChargeTerminal", ex );
                LOGGER.log(Level.INFO, ex.getMessage());
                return RFID_COMM_SEND_ERROR;
            }
            finally {
                unLockApi();
            }
        } else {
            logError(RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in setChargeTerminal");
            return RFID_API_LOCK_ACQUIRE_FAILURE;
        }
    }

    @Override
    public RFIDResults wifi_power(boolean onoff) {
        LOGGER.log(Level.INFO, "wifi_power");
        if (lockApi()) {
            try {
                Command_WifiConfig wifiConfig = new Command_WifiConfig();
                if(onoff)
                    wifiConfig.setwifion();
                    else
                    wifiConfig.setwifioff();
                sendCommand(wifiConfig);
                // The status name "wificonfig" must equal, ignoring case, the command name in the
                // reader's reply.
                return GetStatus("wificonfig", null);
            }catch (IOException ex) {
                LOGGER.log(Level.WARNING,"IO Error occurred in wifi_power", ex );
                LOGGER.log(Level.INFO, ex.getMessage());
                return RFIDResults.RFID_COMM_SEND_ERROR;
            }
            finally {
                unLockApi();
            }
        } else {
            logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in wifi_power");
            return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
        }
    }

    private String SerializeData(Command cmd){
        String strCmd = ASCIIProcessor.getCommandString(cmd);
        LOGGER.log(Level.INFO, "SerializeData result : "+strCmd );
        return strCmd;
    }
    @Override
    public RFIDResults Connect(String btAddress, int iPort) {
        LOGGER.log(Level.INFO, "Connect");
        // Empties replies left over from an earlier session so GetStatus cannot match a stale
        // response to a new command.
        responseEvent.clear();
        responseStatusMessages.clear();
        responseTagDataMessages.clear();
        wifiResponseMsgQueue.clear();

        ASCIIHelper.BatchModeRunning = false;

        ASCIIHelper.capabilities.clear();
        syncReadWait = false;
        syncWriteWait = false;
        syncLockWait = false;
        syncKillWait = false;
        syncBlockWriteWait = false;
        syncBlockEraseWait = false;
        syncBlockPermaLockWait = false;
        restoreTriggers = false;
        prefilterCheck = false;
        // Releases the API lock in case an earlier call left it held, so the first command after
        // connecting can acquire it.
        unLockApi();
        return ReaderConnected(btAddress);
    }

    /**
     * Matches the next status reply to cmd by command name, ignoring case. cmd1, when given,
     * receives the payload of a Command reply. A null reply maps to RFID_API_COMMAND_TIMEOUT.
     */
    protected RFIDResults GetStatus(String cmd, Command cmd1){
        LOGGER.log(Level.INFO, "RFIDPROTOAscii: GetStatus "+cmd+" "+cmd1);
        RFIDResults result = RFID_API_SUCCESS;
        Object res = GetResponseDataReceived(cmd);
        if(res == null){
            LOGGER.log(Level.WARNING, "RFIDPROTOAscii: GetStatus: RFID_API_COMMAND_TIMEOUT"+cmd+" size "+responseStatusMessages.size());
            result = RFID_API_COMMAND_TIMEOUT;
            logError(result,"Response timeout");
            return result;
        }
        if(res instanceof Response_Status){
            LOGGER.log(Level.INFO, "RFIDPROTOAscii: GetStatus:"+cmd+" status "+((Response_Status) res).Status);
                // On a name mismatch exactly one more reply is read. If that one also mismatches,
                // it falls to the READER_DISCONNECTION check or to the branch that clears the
                // status queue.
                if (!cmd.equalsIgnoreCase(((Response_Status) res).command.trim())){
                    LOGGER.log(Level.INFO, "RFIDPROTOAscii: Command mismatch " + cmd + " size " + responseStatusMessages.size() + " status command " + ((Response_Status) res).command.trim());
                    res = GetResponseDataReceived(cmd);
                    if(res == null){
                        LOGGER.log(Level.WARNING, "RFIDPROTOAscii: GetStatus: RFID_API_COMMAND_TIMEOUT 2nd attempt"+cmd+" size "+responseStatusMessages.size());
                        result = RFID_API_COMMAND_TIMEOUT;
                        logError(result,"Response timeout 2nd attempt");
                        return result;
                    }
                    if(res instanceof Response_Status) {
                        LOGGER.log(Level.INFO, "RFIDPROTOAscii: GetStatus 2nd attempt:" + cmd + " status 2nd attempt " + ((Response_Status) res).Status+" status command "+((Response_Status) res).command.trim());
                    }

                }

            // Status text is compared ignoring case, but cmd is compared case-sensitively in the
            // branches below. Callers must pass "abort", "Inventory" and "Connect" spelled exactly
            // like that.
            if (cmd.equalsIgnoreCase((((Response_Status) res).command.trim()))) {
                if (((Response_Status) res).Status.equalsIgnoreCase("OK")) {
                    result = RFID_API_SUCCESS;
                }else if(cmd.equals("abort") && ((Response_Status) res).Status.equalsIgnoreCase("No Radio Operation in Progress")){
                    result = RFID_NO_INVENTORY_IN_PROGRESS;
                    logError(result,((Response_Status) res).Status);
                }else if(((Response_Status) res).Status.equalsIgnoreCase("Command Not Allowed- Region Not Set")){
                    result = RFID_READER_REGION_NOT_CONFIGURED;
                    logError(result,((Response_Status) res).Status);
                }else if(cmd.equals("Inventory") && ((Response_Status) res).Status.equalsIgnoreCase("Inventory Started in Batch Mode")){
                    result = RFID_BATCHMODE_IN_PROGRESS;
                    logError(result,((Response_Status) res).Status);
                }else if(cmd.equals("Connect") && ((Response_Status) res).Status.equalsIgnoreCase("Connection Successful")){
                    result = RFID_API_SUCCESS;
                }else if(cmd.equals("Connect") && ((Response_Status) res).Status.equalsIgnoreCase("Password mismatch error")){
                    result = RFID_CONNECTION_PASSWORD_ERROR;
                    logError(result,((Response_Status) res).Status);
                }else if (((Response_Status) res).Status.equalsIgnoreCase("Command Not Allowed if Dynamic Power is Enabled")) {
                    result = RFID_ACCESS_DPO_ENABLED_ERROR;
                    logError(result,((Response_Status) res).Status);
                }else if (((Response_Status) res).Status.equalsIgnoreCase("Operation in progress-command not allowed")) {
                    result = RFID_OPERATION_IN_PROGRESS;
                    logError(result,((Response_Status) res).Status);
                }else if (((Response_Status) res).Status.equalsIgnoreCase("Max Limit reached for Access Sequence")) {
                    result = RFID_ACCESS_SEQUENCE_MAX_OP_EXCEEDED;
                    logError(result,((Response_Status) res).Status);
                }else if (((Response_Status) res).Status.equalsIgnoreCase("Charging in Progress-Command Not allowed")) {
                    result = RFID_CHARGING_COMMAND_NOT_ALLOWED;
                    logError(result,((Response_Status) res).Status);
                }else if (((Response_Status) res).Status.equalsIgnoreCase("Option Not Allowed for this Command")) {
                    result = RFID_API_OPTION_NOT_ALLOWED;
                    logError(result,((Response_Status) res).Status);
                }else if (((Response_Status) res).Status.contains("Max Allowed Size Excceded Max characters")) {
                    result = RFID_MAX_CHARS_EXCEEDED;
                    logError(result,((Response_Status) res).Status);
                }
                else {
                    LOGGER.log(Level.WARNING, "GetStatus " + cmd + " RFID_API_UNKNOWN_ERROR " + ((Response_Status) res).Status);
                    result = RFID_API_UNKNOWN_ERROR;
                    logError(result,((Response_Status) res).Status);
                }
            }else if(((Response_Status) res).Status.equalsIgnoreCase("READER_DISCONNECTION")){
                LOGGER.log(Level.WARNING, "GetStatus " + cmd + " RFID_COMM_NO_CONNECTION ");
                result = RFID_COMM_NO_CONNECTION;
                logError(result,"Reader disconnected");
            }else{
                LOGGER.log(Level.INFO, "RFID_API_UNKNOWN_ERROR "+cmd+ " res "+((Response_Status) res).Status+" size "+responseStatusMessages.size());
                result = RFID_API_UNKNOWN_ERROR;
                logError(result,"Unknown error");
                LOGGER.log(Level.WARNING, "GetStatus "+cmd+" RFID_API_UNKNOWN_ERROR "+cmd1);
                // Dropping the remaining status replies keeps a later GetStatus from reading one
                // that belongs to this exchange.
                responseStatusMessages.clear();
            }
        }else if(res instanceof Command){
            // With cmd1 null any Command reply counts as success and nothing is copied out.
            if(cmd1!=null){
                if(cmd1.getCommandType() == ((Command) res).getCommandType()) {
                    // A SetSelectRecords reply with a null SelectRecord leaves cmd1 unchanged but
                    // still returns success.
                    if(cmd.equals("SetSelectRecords")){
                        if ((((Command_SetSelectRecords) res).SelectRecord != null))
                            cmd1.FromString(((Command) res).ToString());
                    }else {
                        // The reply is copied into cmd1 by a ToString/FromString round trip, so
                        // cmd1 ends up holding the reader's values.
                        cmd1.FromString(((Command) res).ToString());
                    }
                    result = RFID_API_SUCCESS;
                }
                else{
                    LOGGER.log(Level.WARNING, "GetStatus "+cmd+" RFID_API_UNKNOWN_ERROR "+((Command) res).ToString());
                    result = RFID_API_UNKNOWN_ERROR;
                    logError(result,((Response_Status) res).Status);
                    responseStatusMessages.clear();
                }
            }else{
                result = RFID_API_SUCCESS;
            }
        }
        else{
            result = RFID_API_UNKNOWN_ERROR;
            logError(result,"Unknown error");
            LOGGER.log(Level.WARNING, "GetStatus "+cmd+" RFID_API_UNKNOWN_ERROR "+cmd1);
            responseStatusMessages.clear();
        }
        return result;
    }

    public RFIDResults SetBluetoothMode(com.zebra.ASCII_SDK.ENUM_BLUETOOTH_MODE mode) {
        LOGGER.log(Level.INFO, "SetBluetoothMode");
        if(lockApi()){
            try {
                Command_BluetoothConfig bluetoothConfig = new Command_BluetoothConfig();
                // Modes other than these two leave the mode unset, and the command is still sent.
                switch (mode) {
                    case BLUETOOTH_CDCMODE:
                        bluetoothConfig.setmode("spp_server");
                        break;
                    case BLUETOOTH_HIDMODE:
                        bluetoothConfig.setmode("hid_server");
                        break;
                }
                sendCommand(bluetoothConfig);

                // The status name "btconfig" must equal, ignoring case, the command name the
                // reader echoes.
                return GetStatus("btconfig", null);
            }catch (IOException ex){
                LOGGER.log(Level.INFO, ex.getMessage());
                logError(RFID_COMM_SEND_ERROR,"IO Error occurred in setting the bluetooth mode ");
                return RFID_COMM_SEND_ERROR;
            }
            finally {
                unLockApi();
            }
        }else{
            logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE,"LOCK_ACQUIRE_FAILURE in SetBluetoothMode");
            return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
        }
    }

    /**
     * Not available over this protocol; always reports the function as unsupported.
     */
    @Override
    protected RFIDResults UpdateSoftware(int timeout, SoftwareUpdateInfo softwareUpdateInfo, Context context, List<Uri> uri) {
        return RFID_READER_FUNCTION_UNSUPPORTED;
    }

    private String SerializeData(COMMAND_TYPE cmd_type, CONFIG_TYPE config_type){
        String strCmd = ASCIIProcessor.getCommandConfig(cmd_type, config_type);
        LOGGER.log(Level.INFO, "SerializeData result : "+strCmd );
        return strCmd ;
    }

    /**
     * Synchronized so that two command strings are never written interleaved. The error is logged
     * and rethrown so that callers can return RFID_COMM_SEND_ERROR.
     */
    private synchronized void sendCommand(String strCmd) throws IOException{
        try {
            API3TransportWrapper.WriteData(strCmd);
        }catch (IOException ex){
            logError(RFID_COMM_SEND_ERROR,ex.getMessage());
            throw ex;
        }
    }
    @Override
    protected TagData[] GetReadTags(int timeout, TAG_DATA[] tagData, int availableRead,boolean isAlienMask) {
        LOGGER.log(Level.INFO, "GetReadTags");
        TagData[] tagsRead = null;
        ResponseMsg responseTagData = null;
        if(!responseTagDataMessages.isEmpty()){
            int loop = 1;
            int size = responseTagDataMessages.size();
            if(accessSeqInProgress == 1){
                    // The snapshot of the queue size is capped at availableRead. For example, 5
                    // queued with availableRead 3 gives 3 entries, and 2 stay queued for the next
                    // call.
                    if(size>availableRead) size = availableRead;
                    tagsRead = new TagData[size];
                    while(loop<=size){
                        tagsRead[loop-1] = new TagData();
                        try {
                            responseTagData = responseTagDataMessages.take();
                            ConvertTagDataToAPIType(responseTagData, tagsRead[loop - 1], 0,isAlienMask);
                        }catch(InterruptedException ex){
                            LOGGER.log(Level.INFO, ex.getMessage());
                        }
                        loop++;
                    }
            } else if(accessSeqInProgress > 1){
                    List<TagData> tagData_list = new ArrayList<>(1);
                    Response_TagData responseTagData_accseq = null;
                    int loop_index = 0;
                    // Drains until the queue is empty and ignores availableRead. Each report
                    // expands to one TagData per access operation. For example, reports with 3 and
                    // 2 operations give 5 entries.
                    do{
                        try {
                            if(!responseTagDataMessages.isEmpty())
                            responseTagData_accseq = (Response_TagData) responseTagDataMessages.take();
                            else
                            responseTagData_accseq = null;
                        }catch (InterruptedException ex){
                            LOGGER.log(Level.INFO, ex.getMessage());
                        }
                        // A report without access operations adds nothing, but the loop still
                        // continues until the queue is empty.
                        if(responseTagData_accseq!=null && responseTagData_accseq.tagAcessOprations!=null ) {  // Loop through each tag and get the access operation results
                            for (int access_loop_index = 0; access_loop_index < responseTagData_accseq.tagAcessOprations.length; ++access_loop_index) {
                                tagData_list.add(new TagData()); // add the tagData object into the array list
                                ConvertTagDataToAPIType(responseTagData_accseq, tagData_list.get(loop_index), access_loop_index,isAlienMask);
                                ++loop_index;
                            }
                        }
                    }while(responseTagData_accseq!=null);
                    tagsRead = tagData_list.toArray(new TagData[tagData_list.size()]);
            }
        }
        if(tagsRead!=null) LOGGER.log(Level.INFO, "GetReadTags tagData : "+ tagsRead.length );
        return tagsRead;
    }


    /**
     * Builds the command string from the type pair and writes it under the same lock as the string
     * overload.
     */
    private synchronized void sendCommand(COMMAND_TYPE cmd_type, CONFIG_TYPE config_type) throws IOException{
        LOGGER.log(Level.INFO, "sendCommand command_type= "+cmd_type+" config_type"+config_type);
        String strCmd = SerializeData(cmd_type,config_type);
        try {
            API3TransportWrapper.WriteData(strCmd);
        }catch (IOException ex){
            logError(RFID_COMM_SEND_ERROR,ex.getMessage());
            throw ex;
        }
    }

    public RFIDResults WpaGetListBss(ENUM_WIFI_COMMAND_TYPE wifi_command_type) {
        if(lockApi()){
            try {
                Command_Wpaconfig wpaconfig = new Command_Wpaconfig();
                // The command sent is always the list-BSS one. The parameter only picks the name
                // GetStatus matches the reply against.
                wpaconfig.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_lISTBSS);
                this.sendCommand(wpaconfig);
                RFIDResults results = GetStatus(wpaconfig.wifi_cmdmap.get(wifi_command_type),null);
                if (results == RFID_API_SUCCESS)
                    return results;
                else
                    return results;
            }catch (IOException ex){
                RFIDResults result = RFID_COMM_SEND_ERROR;
                logError(result,"IO Error occurred in fetching WpaGetListBss");
                return result;
            } finally {
                unLockApi();
            }
        }else{
            logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE,"LOCK_ACQUIRE_FAILURE in WpaGetListBss");
            return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
        }
    }

    public RFIDResults WpaGetStatus(ENUM_WIFI_COMMAND_TYPE wifi_command_type) {
        if (lockApi()) {
            try {
                Command_Wpaconfig wpaconfig = new Command_Wpaconfig();
                // The command sent is always the get-status one. The parameter only picks the name
                // GetStatus matches the reply against.
                wpaconfig.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_GETSTATUS);
                this.sendCommand(wpaconfig);
                RFIDResults results = GetStatus(wpaconfig.wifi_cmdmap.get(wifi_command_type),null);
                if (results == RFID_API_SUCCESS)
                    return results;
                else
                    return results;
            }catch (IOException ex){
                RFIDResults result = RFID_COMM_SEND_ERROR;
                logError(result,"IO Error occurred in fetching WpaGetStatus");
                return result;
            } finally {
                unLockApi();
            }
        }else{
            logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE,"LOCK_ACQUIRE_FAILURE in WpaGetStatus");
            return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
        }
    }


    /**
     * Not available over this protocol; always reports the function as unsupported.
     */
    @Override
    protected RFIDResults GetDeviceStatus(DeviceStatus devStatus) {
        return RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults GetDeviceStatus(int Api, boolean getRFDSSRFIDStatus, boolean getCradleStatus, boolean getRFDSSBatteryStatus, boolean readerTemp) {
        LOGGER.log(Level.INFO, "GetDeviceStatus");
        if(lockApi()){
            // Records a success result before sending, so no earlier error is left as the last
            // result for this call.
            logError(RFIDResults.RFID_API_SUCCESS,"");
            try{
                Command_GetDeviceInfo cmd = new Command_GetDeviceInfo();
                if(getRFDSSRFIDStatus) cmd.setbattery(getRFDSSRFIDStatus);
                if(getCradleStatus) cmd.setpower(getCradleStatus);
                if(getRFDSSBatteryStatus) cmd.settemperature(getRFDSSBatteryStatus);
                if(readerTemp) cmd.setCradleStatus(readerTemp);
                // Reports success once the request is written and does not wait for the reader's
                // reply.
                sendCommand(cmd);
                return RFID_API_SUCCESS;
            }catch (IOException ex){
                LOGGER.log(Level.WARNING,"IO Error occurred in sending GetDeviceInfo command", ex );
                RFIDResults result = RFID_COMM_SEND_ERROR;
                logError(result,"IO Error occurred in sending GetDeviceInfo command");
                return result;
            } finally {
                unLockApi();
            }
        }else{
            logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE,"LOCK_ACQUIRE_FAILURE in GetDeviceStatus");
            return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
        }
    }

    ProtocolASCII() {}


    /**
     * Sends pattern A and optional pattern B as one access criteria record, each converted to
     * nibble arrays, then returns the reader's status.
     */
    private RFIDResults sendAccessFilter(AccessFilter filter) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "sendAccessFilter");
        // Only slot 0 gets a record; slots 1 to 3 stay null in the array that is sent.
        Param_Accesscriteria[] accesscriterias = new Param_Accesscriteria[4];
        Param_Accesscriteria accesscriteria = new Param_Accesscriteria();
        if (filter.TagPatternA.getTagPattern() != null) {
            accesscriteria.setfilter1data((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(filter.TagPatternA.getTagPattern()));
            accesscriteria.setfilter1maskbank(MemoryMatch(filter.TagPatternA.getMemoryBank().toString()));
            accesscriteria.setfilter1mask((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(filter.TagPatternA.getTagMask()));
            // Bit offset and length become 16-bit word counts by integer division, so an offset of
            // 32 bits gives 2 and one of 20 bits gives 1.
            accesscriteria.setfilter1maskstartpos((short)(filter.TagPatternA.getBitOffset() / 16));
            accesscriteria.setfilter1matchlength((short)(filter.TagPatternA.getTagPatternBitCount() / 16));

        }
        if (filter.TagPatternB.getTagPattern() != null) {
            accesscriteria.setfilter2data((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(filter.TagPatternB.getTagPattern()));
            accesscriteria.setfilter2maskbank(MemoryMatch(filter.TagPatternB.getMemoryBank().toString()));
            accesscriteria.setfilter2mask((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(filter.TagPatternB.getTagMask()));
            accesscriteria.setfilter2maskstartpos((short)(filter.TagPatternB.getBitOffset() / 16));
            accesscriteria.setfilter2matchlength((short)(filter.TagPatternB.getTagPatternBitCount() / 16));

            // The match pattern is read only when pattern B is set; with pattern A alone, only
            // filter 1 is made a positive match further below.
            if (filter.getAccessFilterMatchPattern().equals(0)) {
                // A AND B
                accesscriteria.setfilter1domatch(true);
                accesscriteria.setfilter1nomatch(false);
                accesscriteria.setfilter2domatch(true);
                accesscriteria.setfilter2nomatch(false);
            } else if (filter.getAccessFilterMatchPattern().equals(1)) {
                // (NOT A) AND B
                accesscriteria.setfilter1domatch(false);
                accesscriteria.setfilter1nomatch(true);
                accesscriteria.setfilter2domatch(true);
                accesscriteria.setfilter2nomatch(false);
            } else if (filter.getAccessFilterMatchPattern().equals(2)) {
                // (NOT A) AND (NOT B)
                accesscriteria.setfilter1domatch(false);
                accesscriteria.setfilter1nomatch(true);
                accesscriteria.setfilter2domatch(false);
                accesscriteria.setfilter2nomatch(true);
            } else if (filter.getAccessFilterMatchPattern().equals(3)) {
                // A AND (NOT B)
                accesscriteria.setfilter1domatch(true);
                accesscriteria.setfilter1nomatch(false);
                accesscriteria.setfilter2domatch(false);
                accesscriteria.setfilter2nomatch(true);
            } else if (filter.getAccessFilterMatchPattern().equals(4)) {
                // Pattern 4 sets only the filter 1 flags and leaves the filter 2 flags as they
                // are.
                accesscriteria.setfilter1domatch(true);
                accesscriteria.setfilter1nomatch(false);
            }
        } else if (filter.TagPatternA.getTagPattern() != null) {
            accesscriteria.setfilter1domatch(true);
        }

        Command_SetAccessCriteria criteria = new Command_SetAccessCriteria();
        accesscriterias[0] = accesscriteria;
        criteria.AccessFilterRecord = accesscriterias;
        try {
            // A send failure is logged, not thrown, and the status below is still read and
            // returned.
            sendCommand(criteria);
        } catch (IOException e) {
            ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending SetAccessCriteria command (async op's)", e);
            ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
        }
        return GetStatus("SetAccessCriteria",null);
    }



    /**
     * Sends all pre-filters as select records, then optional singulation control; the reader lock
     * is held throughout.
     */
    @Override
    public int AddPreFilter(int antenna, PRE_FILTER[] preFilters, Antennas.SingulationControl singulationControl)
    {
        if(lockApi()) {
            logError(RFIDResults.RFID_API_SUCCESS,"");
            try {
                Command_SetSelectRecords command_selectrecord = new Command_SetSelectRecords();
                int filterCount = preFilters.length;
                // One slot more than the filters is allocated, and the last slot stays null;
                // preFilters must not be null.
                command_selectrecord.SelectRecord = new Param_SelectRecord[filterCount +1];
                for (int i = 0; i < filterCount; i++) {
                    command_selectrecord.SelectRecord[i] = createSelectRecord(preFilters[i]);
                }
                // This static flag is shared by all instances and is set before the send, so it
                // stays true even if the send fails.
                ProtocolASCII.prefilterCheck = true;
                sendCommand(command_selectrecord);

                RFIDResults retvalue = RFIDResults.RFID_API_SUCCESS;
                if(singulationControl != null) {
                    // Query params are sent after select records, and the statuses are read back
                    // in the same order.
                    sendCommand(GetCommandSingulationControl(singulationControl));
                }

                // With singulation control set, the query params status is the one returned.
                retvalue = GetStatus("SetSelectRecords",null);
                if(singulationControl != null) {
                    retvalue = GetStatus("SetQueryParams", null);
                }

                return retvalue.getValue();

            } catch (IOException e) {
                logError(RFIDResults.RFID_COMM_SEND_ERROR, "IO Error occurred in fetching setselectrecords settings");
                return RFIDResults.RFID_COMM_SEND_ERROR.getValue();
            } finally {
                // Runs on every return and on IOException, so the lock is always released.
                unLockApi();
            }
        } else {
            logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in AddPreFilter");
            return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE.getValue();
        }
    }

    // Index of a key in the key map: five entries per key, starting at offset 4.
    private int getKeymapval(int CCkey, int algorithm) {
        // Key 2 with algorithm 1 gives 2 * 5 + 4 + 1 = 15.
        return CCkey * 5 + 4 + algorithm;
    }

    @Override
    public void setInventoryModeSettings(String inventoryMode, int CCkey) {

    }

    @Override
    public RFIDResults UpdateFirmware(String fwPath, String filePath) {
        return null;
    }

    @Override
    public void setOperatingMode(ENUM_OPERATING_MODE enum_operating_mode) {

    }

    @Override
    public void setportalModeSettings(int Dutycycle, String dutyCycle, int region) {

    }

    @Override
    public JSONObject getMode() {
        return null;
    }


}
