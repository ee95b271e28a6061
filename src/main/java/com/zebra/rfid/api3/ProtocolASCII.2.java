package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.ASCIIUtil;
import com.zebra.ASCII_SDK.Command_BeginAccessSequence;
import com.zebra.ASCII_SDK.Command_BlockErase;
import com.zebra.ASCII_SDK.Command_BlockPermaLock;
import com.zebra.ASCII_SDK.Command_EndAccessSequence;
import com.zebra.ASCII_SDK.Command_ExecAccessSequence;
import com.zebra.ASCII_SDK.Command_Kill;
import com.zebra.ASCII_SDK.Command_Lock;
import com.zebra.ASCII_SDK.Command_Read;
import com.zebra.ASCII_SDK.Command_Write;
import com.zebra.ASCII_SDK.ENUM_MEMORY_BANK;
import com.zebra.ASCII_SDK.Param_AccessConfig;
import com.zebra.ASCII_SDK.ResponseMsg;
import com.zebra.ASCII_SDK.Response_TagData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;

/**
 * Issues single-tag and sequenced C1G2 access commands (kill, lock, read, write and block
 * operations) over the ASCII command protocol, and maps each reply to an RFIDResults code.
 */
class ProtocolASCII extends ProtocolAbstract {
    /**
     * Static, so every instance shares this queue, which holds at most 10 entries. Kill and lock
     * clear it before sending, then drain it after the stop event to find the reply for the target
     * tag.
     */
    protected static BlockingQueue<ResponseMsg> singleAccessResponseMsg = new ArrayBlockingQueue(10);

    /**
     * Read replies arrive here, not in singleAccessResponseMsg. The queue is cleared before each
     * read command is sent.
     */
    protected static BlockingQueue<ResponseMsg> singleAccesstagdataQ = new ArrayBlockingQueue(10);

    /**
     * Set true only when an access is driven by a tag ID filter. It is cleared again on the
     * failure paths and after the replies are checked.
     */
    protected static boolean syncReadWait = false;
    protected static  boolean syncLockWait = false;
    protected static  boolean syncKillWait = false;

    /**
     * Static and never set in this class. The DoSelect flag on every access command built here
     * follows this value, not the doSelect argument.
     */
    private static boolean prefilterCheck = false;
    /**
     * Milliseconds passed to the start/stop trigger command for filtered access. Internal reads
     * use 1000 instead.
     */
    private int accessTimeout = 5000;
    /**
     * Operations queued for C1G2AccessSequence. The list is cleared after every sequence run,
     * whatever the outcome.
     */
    private ArrayList<TagAccess.Sequence.Operation> operationList = new ArrayList<>();
    private int accessSeqInProgress = 1;
    private boolean internalAccessOperation = false;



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
                        if (responseTagData.EPCId.equalsIgnoreCase(tagID) || responseTagData.EPCId.substring(0, tagID.length()).equalsIgnoreCase(tagID)) {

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
                        if (responseTagData.EPCId.equalsIgnoreCase(tagID) || responseTagData.EPCId.substring(0, tagID.length()).equalsIgnoreCase(tagID)) {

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


}
