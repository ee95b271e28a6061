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
                            if (!(tagData.getTagID().equalsIgnoreCase(tagID)) && !(tagData.getTagID().substring(0, tagID.length()).equalsIgnoreCase(tagID)))
                                continue;
                            // Success needs all three: words erased equal the requested count, the
                            // tag ID matches, and the status is ACCESS_SUCCESS.
                            ret = (tagData.m_nNumWordsWritten == accessParams.m_BlockEraseAccessParams.getCount() && (tagData.m_sTagID.equalsIgnoreCase(tagID) || tagData.m_sTagID.substring(0,tagID.length()).equalsIgnoreCase(tagID)) && tagData.m_eOpStatus.equals(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS)) ? RFIDResults.RFID_API_SUCCESS : RFIDResults.RFID_ACCESS_TAG_BLOCK_ERASE_FAILED;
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
                        if (!(tagData.getTagID().equalsIgnoreCase(tagID)) && !(tagData.getTagID().substring(0, tagID.length()).equalsIgnoreCase(tagID)))
                            continue;
                        // Unlike erase and write, success here does not compare a word count. Only
                        // tag ID and ACCESS_SUCCESS are checked.
                        ret = ((tagData.m_sTagID.equalsIgnoreCase(tagID) || tagData.m_sTagID.substring(0, tagID.length()).equalsIgnoreCase(tagID)) && tagData.m_eOpStatus.equals(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS)) ? RFIDResults.RFID_API_SUCCESS : RFIDResults.RFID_ACCESS_TAG_BLOCK_PERMALOCK_FAILED;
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
                                if (!(tagData.getTagID().equalsIgnoreCase(tagID)) && !(tagData.getTagID().substring(0, tagID.length()).equalsIgnoreCase(tagID)))
                                    continue;

                                // nNumOfWords is what remains to write, so a retry is compared
                                // against the remaining words, not the full length.
                                ret = (tagData.m_nNumWordsWritten == nNumOfWords &&
                                        (tagData.m_sTagID.equalsIgnoreCase(tagID) || tagData.m_sTagID.substring(0,tagID.length()).equalsIgnoreCase(tagID)) &&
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

}
