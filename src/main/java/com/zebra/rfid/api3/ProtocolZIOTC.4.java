package com.zebra.rfid.api3;

import com.zebra.rfid.ZIOTC_SDK.COMMAND_TYPE;
import com.zebra.rfid.ZIOTC_SDK.Command;
import com.zebra.rfid.ZIOTC_SDK.Command_Connect;
import com.zebra.rfid.ZIOTC_SDK.Command_Kill;
import com.zebra.rfid.ZIOTC_SDK.Command_Lock;
import com.zebra.rfid.ZIOTC_SDK.Command_Read;
import com.zebra.rfid.ZIOTC_SDK.Command_SetAccessCriteria;
import com.zebra.rfid.ZIOTC_SDK.Command_SetMode;
import com.zebra.rfid.ZIOTC_SDK.Command_SetQueryParams;
import com.zebra.rfid.ZIOTC_SDK.Command_SetSelectRecords;
import com.zebra.rfid.ZIOTC_SDK.Command_SetStartTrigger;
import com.zebra.rfid.ZIOTC_SDK.Command_SetStopTrigger;
import com.zebra.rfid.ZIOTC_SDK.Command_Write;
import com.zebra.rfid.ZIOTC_SDK.ENUM_ACTION;
import com.zebra.rfid.ZIOTC_SDK.ENUM_MEMORY_BANK;
import com.zebra.rfid.ZIOTC_SDK.ENUM_SESSION;
import com.zebra.rfid.ZIOTC_SDK.ENUM_STATE;
import com.zebra.rfid.ZIOTC_SDK.ENUM_TARGET;
import com.zebra.rfid.ZIOTC_SDK.Param_Accesscriteria;
import com.zebra.rfid.ZIOTC_SDK.Param_SelectRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolZIOTC extends ProtocolAbstract {
    public static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("RFIDZIOTC");
    /**
     * This queue is static and shared by all instances, with room for 10 entries.
     * DeleteAllPreFilters clears it for everyone.
     */
    public static BlockingQueue<AccessReqInfo> accessInfoQ = new ArrayBlockingQueue<>(10);
    private static boolean prefilterCheck = false;

    private int accessSeqInProgress = 1;
    private int accessTimeout = 10;
    private ArrayList<TagAccess.Sequence.Operation> operationList = new ArrayList();
    private AtomicBoolean APILock = new AtomicBoolean(false);
    /**
     * This is in seconds. waitForStopEvent multiplies it by 1000 for Object.wait.
     */
    private int SINGLE_ACCESS_TIMEOUT = 10;
    private boolean restoreTriggers = false;
    private Object stopEventAccess = new Object();
    private boolean stopEventAccessWait = false;

    private SetModeCache mSetModeCache = new SetModeCache(8);
    private JSONObject postFilterObject;
    private JSONArray tagStorageObject;
    private JSONObject accessObject;
    private JSONObject radioStopObj;
    private JSONObject environmentModeObject;

    /**
     * Rewrites the cache with the values saved by saveUserSettings and sends a single set-mode
     * command. saveUserSettings must run first, or environmentModeObject is null. A missing
     * "environment" key or a JSON or IO failure returns RFID_COMM_SEND_ERROR.
     */
    private RFIDResults restoreUserSettings(AntennaInfo antennaInfo){

        //Restore User cache
        Command_SetMode setmode = null;
        try {
            // Keeps the IOException handler below reachable for the compiler
            if (false) {
                throw (IOException) null;
            }
            // A null antennaInfo falls back to antenna 1.
            if (antennaInfo == null) {
                antennaInfo = new AntennaInfo();
                short[] antennaIds = {1};
                antennaInfo.setAntennaID(antennaIds);
            }
            // Inventory is stopped before the reader mode is replaced.
            StopInventory();

            //Restoring the radiostop trigger object
            mSetModeCache.setRadioStopTrigger(radioStopObj);

            //Restoring tag storage object
            mSetModeCache.setTagMetaDataObject(tagStorageObject);

            //Restoring the environment mode
            String environment = environmentModeObject.getString("environment");
            mSetModeCache.setEnvironmentMode(environment);

            //Restoring the post filter object
            mSetModeCache.setPostFilter(postFilterObject);

            setmode = new Command_SetMode();
            JSONObject obj = mSetModeCache.getMergedJSONObject(antennaInfo.getAntennaID());

            // Delete the access and filter blocks as it was part of access sequence.
            if(obj.has("accesses")){
                obj.remove("accesses");
            }

            if(obj.has("filter")){
                obj.remove("filter");
            }


            setmode.setReaderMode(obj);
            sendCommand(setmode);
        } catch (JSONException e) {
            return RFIDResults.RFID_COMM_SEND_ERROR;
        } catch (IOException e) {
            return RFIDResults.RFID_COMM_SEND_ERROR;
        }

        return RFIDResults.RFID_API_SUCCESS;
    }

    /**
     * Snapshots the cached stop trigger, tag metadata, environment, accesses and post filter so
     * restoreUserSettings can put them back. The environment in the cache is switched to
     * HIGH_INTERFERENCE for the access.
     */
    private void saveUserSettings(AntennaInfo antennaInfo) {
        //Save user cache
        radioStopObj = mSetModeCache.getRadioStopTriggerObject();
        tagStorageObject = mSetModeCache.getTagMetaDataObject();

        // Use the high interference environment mode during the access operation
        String environment = "HIGH_INTERFERENCE";
        mSetModeCache.setEnvironmentMode(environment);

        environmentModeObject = mSetModeCache.getEnvironmentMode();
        accessObject = mSetModeCache.getAccesses(antennaInfo);
        postFilterObject = mSetModeCache.getPostFilterObject();
    }

    private RFIDResults sendAccessFilter(String machData, boolean isEPCHex) {
        LOGGER.log(Level.INFO, "sendAccessFilter");
        Param_Accesscriteria accessCriteria[] = new Param_Accesscriteria[4];

        Param_Accesscriteria prefilter = new Param_Accesscriteria();

        byte[] bytes = (byte[])Util.ParseArrayFromString(machData, "byteArray", "Hex");
        prefilter.setfilter1data(bytes);
        // The mask gets one byte per hex character, and each byte holds Character.digit('F', 16) =
        // 15. A 24-character string gives 24 bytes of 15.
        byte[] mask = new byte[machData.length()];
        prefilter.setfilter1domatch(true);
        prefilter.setfilter1maskbank(ENUM_MEMORY_BANK.EPC);
        Arrays.fill(mask, (byte) Character.digit('F', 16));
        prefilter.setfilter1mask(mask);
        // The EPC bank match starts at position 2. With isEPCHex the TID bank is matched from
        // position 0 instead.
        prefilter.setfilter1maskstartpos((short) (2));
        if(isEPCHex){
            prefilter.setfilter1maskbank(ENUM_MEMORY_BANK.TID);
            prefilter.setfilter1maskstartpos((short) (0));
        }
        // The match length is a quarter of the hex string length, so a 24-character string gives
        // 6.
        prefilter.setfilter1matchlength((short)(machData.length()/4));

        Command_SetAccessCriteria cmdSetAccCri = new Command_SetAccessCriteria();

        // Only slot 0 is filled, and the other three criteria stay null. The command is only
        // cached, and the method always reports success.
        accessCriteria[0] = prefilter;
        cmdSetAccCri.AccessFilterRecord = accessCriteria;

        setSendCommand(null,cmdSetAccCri);

        return RFIDResults.RFID_API_SUCCESS;
    }

    /**
     * IOException is rethrown unchecked, so callers see no checked exception from a failed write.
     */
    private void sendCommand(Command_Connect setmode){
        try {
            API3TransportWrapper.WriteData(setmode.ToJsonString());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private RFIDResults sendCustomsetConfig() {
        RFIDResults results = RFIDResults.RFID_API_SUCCESS;
        Command_SetMode setmode = new Command_SetMode();
        return results;
    }

    /**
     * Only the stop trigger is sent here. The timeout is passed straight through.
     */
    private RFIDResults sendStartStopTriggerCommand(AntennaInfo antennaInfo, boolean triggerForAccess, int timeout) {
        RFIDResults results = RFIDResults.RFID_API_SUCCESS;

        sendStopTriggerCommand(antennaInfo, triggerForAccess, timeout);

        return results;
    }

    /**
     * With triggerForAccess set this does nothing. Otherwise it caches the trigger and marks the
     * triggers for restoring.
     */
    private void sendStartTriggerCommand(AntennaInfo antennaInfo, boolean triggerForAccess) {
        if (!triggerForAccess) {
            Command_SetStartTrigger startTrigger = new Command_SetStartTrigger();
            startTrigger.setStartDelay(0L);
            startTrigger.setNoRepeat(true);
            startTrigger.setRepeat(false);
            startTrigger.setIgnoreHandHeldTrigger(true);
            startTrigger.setStartOnHandHeldTrigger(false);
            setSendCommand(antennaInfo, startTrigger);
            restoreTriggers = true;
        }
    }

    private void sendStopTriggerCommand(AntennaInfo antennaInfo, boolean triggerForAccess, int timeout) {

        if (!triggerForAccess) {
            Command_SetStopTrigger stopTrigger = new Command_SetStopTrigger();

            stopTrigger.setStopOnHandHeldTrigger(false);
            stopTrigger.setEnableStopOntagcount(false);
            stopTrigger.setDisableStopOntagcount(true);
            stopTrigger.setStopTagCount(0L);
            stopTrigger.setEnableStopOnTimeout(true);
            stopTrigger.setDisableStopOnTimeout(false);
            stopTrigger.setEnableStopOnInventoryCount(false);
            stopTrigger.setDisableStoponInventoryCount(true);
            stopTrigger.setStopTimeout(timeout);
            stopTrigger.setStopInventoryCount(0L);
            // The stop trigger fires after one access attempt or when the timeout expires,
            // whichever comes first.
            stopTrigger.setenableStopOnAccessCount(true);
            stopTrigger.setStopAccessCount(1);
            stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_ACCESS_N_ATTEMPTS_WITH_TIMEOUT);

            setSendCommand(antennaInfo, stopTrigger);
            restoreTriggers = true;
        }
    }

    private RFIDResults setAccessPrefilter(AntennaInfo antennaInfo, String epcData, boolean tagSelected, boolean isEPCHex) {
        LOGGER.log(Level.INFO, "setAccessPrefilter");
        RFIDResults results = RFIDResults.RFID_API_SUCCESS;

        // A selected tag gets a select record plus query parameters that limit the inventory to
        // that one tag.
        if (tagSelected) {
            Command_SetSelectRecords selectRecord = new Command_SetSelectRecords();
            selectRecord.SelectRecord = new Param_SelectRecord[1];
            Param_SelectRecord selectCriteria = new Param_SelectRecord();

            byte[] bytes = (byte[]) Util.ParseArrayFromString(epcData, "byteArray", "HEX");
            selectCriteria.setMatchPattern(bytes);
            // Hex to binary match patter length
            selectCriteria.setMatchLength((short) (epcData.length() * 4));
            // In the Gen2 EPC bank the EPC number starts at bit 32, after the CRC and PC words. A
            // TID match starts at bit 0 instead.
            selectCriteria.setMaskStartPos((short) 32);
            selectCriteria.setMaskBank(ENUM_MEMORY_BANK.EPC);
            if(isEPCHex){
                selectCriteria.setMaskStartPos((short) 0);
                selectCriteria.setMaskBank(ENUM_MEMORY_BANK.TID);
            }
            // The select moves matching tags in session S0 to state B and non-matching tags to A.
            // The query below then targets S0 state B, so only the selected tag answers.
            selectCriteria.setTarget(ENUM_TARGET.SESSION_S0);
            selectCriteria.setAction(ENUM_ACTION.INV_B_NOT_INV_A_OR_DSRT_SL_NOT_ASRT_SL);
            selectRecord.SelectRecord = new Param_SelectRecord[1];
            selectRecord.SelectRecord[0] = selectCriteria;


            setSendCommand(antennaInfo, (Command)selectRecord);
            // This flag is static, so setting it here is seen by every instance.
            prefilterCheck = true;

            // This must be recorded after the select record. Both are cached per antenna and go
            // out together in the merged set-mode object.
            Command_SetQueryParams queryParam = new Command_SetQueryParams();
            queryParam.setQuerySession(ENUM_SESSION.SESSION_S0);
            queryParam.setQueryTarget(ENUM_STATE.STATE_B);

            setSendCommand(antennaInfo, queryParam);

        } else {
            Command_SetMode commandSetMode = new Command_SetMode();
            commandSetMode.setReaderMode(mSetModeCache.getSetModeObjectALL());
        }

        return results;
    }

    private void setSendCommand(AntennaInfo antennaInfo, Command cmd) {
        try {
            // Command types are compared by their string form. Each known type only has its JSON
            // recorded in mSetModeCache, and nothing is written to the transport here. Types not
            // listed, such as the start trigger, leave the cache untouched.
            if (cmd.getCommandType().toString().equals(COMMAND_TYPE.COMMAND_SETSELECTRECORDS.toString())) {
                Command_SetSelectRecords setSelectRecords = (Command_SetSelectRecords) cmd;
                JSONObject obj = new JSONObject(setSelectRecords.ToJsonString());
                mSetModeCache.setSelectRecords(antennaInfo, obj.getJSONArray("selects"));
            } else if (cmd.getCommandType().toString().equals(COMMAND_TYPE.COMMAND_SETQUERYPARAMS.toString())) {
                Command_SetQueryParams setQueryParams = (Command_SetQueryParams) cmd;

                JSONObject obj = new JSONObject(setQueryParams.ToJsonString());
                // Only the first entry of the "query" array is kept.
                JSONObject query = obj.getJSONArray("query").getJSONObject(0);
                mSetModeCache.setQuery(antennaInfo, query);
            } else if(cmd.getCommandType().toString().equals(COMMAND_TYPE.COMMAND_READ.toString())){
                Command_Read readCommand = (Command_Read) cmd;
                JSONObject obj = new JSONObject(readCommand.ToJsonString());
                mSetModeCache.setAccesses(antennaInfo, obj);
            } else if (cmd.getCommandType().toString().equals(COMMAND_TYPE.COMMAND_SETACCESSCRITERIA.toString())) {
                Command_SetAccessCriteria setAccessCriteria = (Command_SetAccessCriteria) cmd;

                JSONObject obj = new JSONObject(setAccessCriteria.ToJsonString());
                mSetModeCache.setFilter(antennaInfo, obj.getJSONObject("filter"));
            } else if (cmd.getCommandType().toString().equals(COMMAND_TYPE.COMMAND_SETSTOPTRIGGER.toString())) {
                Command_SetStopTrigger setStopTrigger = (Command_SetStopTrigger) cmd;

                JSONObject obj = new JSONObject(setStopTrigger.ToJsonString());
                mSetModeCache.setRadioStopTrigger(antennaInfo, obj);
            } else if (cmd.getCommandType().toString().equals(COMMAND_TYPE.COMMAND_WRITE.toString())) {
                Command_Write setAccessCriteria = (Command_Write) cmd;
                JSONObject obj = new JSONObject(setAccessCriteria.ToJsonString());
                mSetModeCache.setAccesses(antennaInfo, obj);
            } else if (cmd.getCommandType().toString().equals(COMMAND_TYPE.COMMAND_LOCK.toString())) {
                Command_Lock setAccessCriteria = (Command_Lock) cmd;
                JSONObject obj = new JSONObject(setAccessCriteria.ToJsonString());
                mSetModeCache.setAccesses(antennaInfo, obj);
            } else if (cmd.getCommandType().toString().equals(COMMAND_TYPE.COMMAND_KILL.toString())) {
                Command_Kill setAccessCriteria = (Command_Kill) cmd;
                JSONObject obj = new JSONObject(setAccessCriteria.ToJsonString());
                mSetModeCache.setAccesses(antennaInfo, obj);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Every path that gets the lock through lockApi releases it here in a finally block.
     */
    private synchronized void unLockApi(){
        this.APILock.set(false);
    }

    private void waitForStopEvent() {

        String stopEventResponse = null;
        // Boolean.parseBoolean(null) returns false, so every call starts with the flag cleared and
        // waits for a fresh notification.
        stopEventAccessWait = Boolean.parseBoolean(stopEventResponse);
        long start_time = System.currentTimeMillis();

        synchronized (stopEventAccess){
            while (!stopEventAccessWait) {
                // The elapsed time is checked again after each wake-up, so spurious or early
                // wake-ups do not stretch the wait. The total stays within SINGLE_ACCESS_TIMEOUT
                // seconds, for example 10 * 1000 = 10000 ms.
                if ((System.currentTimeMillis() - start_time) < (SINGLE_ACCESS_TIMEOUT * 1000)) {
                    try {
                        stopEventAccess.wait(SINGLE_ACCESS_TIMEOUT*1000);
                    }
                    catch (InterruptedException e) {
                        LOGGER.log(Level.INFO, e.getMessage());
                    }
                } else {
                    break;
                }
            }
        }
    }

    @Override
    protected RFIDResults AddOperationToAccessSequence(int customTimeout, TagAccess.Sequence.Operation operation) {
        LOGGER.log(Level.INFO, "AddOperationToAccessSequence");
        if(this.lockApi()) {
            RFIDResults rfidStatusCode = RFIDResults.RFID_API_SUCCESS;
            logError(rfidStatusCode, "");
            try {
                // A sequence holds at most 10 operations. The 11th is rejected and the list is
                // left unchanged.
                if (this.operationList.size() < 10) {
                    this.operationList.add(operation);
                } else {
                    rfidStatusCode = RFIDResults.RFID_ACCESS_SEQUENCE_MAX_OP_EXCEEDED;
                }

                LOGGER.log(Level.INFO, "AddOperationToAccessSequence result : " + rfidStatusCode);
                return rfidStatusCode;
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "IO Error occurred in adding operation to access sequence operationlist", e);
                LOGGER.log(Level.INFO, e.getMessage());
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                this.unLockApi();
            }
        }
        else{
            RFIDResults rfidStatusCode = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidStatusCode, "LOCK_ACQUIRE_FAILURE in AddOperationToAccessSequence");
            return rfidStatusCode;
        }
    }

    @Override
    public int AddPreFilter(int i, short antennaId, PRE_FILTER pre_filter, int[] filterIndex) {
        RFIDResults rfidStatusCode = RFIDResults.RFID_API_SUCCESS;
        if (this.lockApi()) {
            logError(rfidStatusCode, "");
            try {
                Command_SetSelectRecords selectRecords = new Command_SetSelectRecords();
                // Only the state-aware action is accepted. Every other action returns
                // RFID_API_PARAM_ERROR.
                if (pre_filter.filterAction == FILTER_ACTION.FILTER_ACTION_STATE_AWARE) {
                    Param_SelectRecord selectCriteria = this.createSelectRecord(pre_filter);
                    // Verify for max filters
                    Command_SetSelectRecords par = new Command_SetSelectRecords();
                    int numOfFilters = selectRecords.SelectRecord != null ? selectRecords.SelectRecord.length : 0;
                    // A fifth filter is refused, so there can be at most 4 select records.
                    if (numOfFilters == 4){
                        rfidStatusCode = RFIDResults.RFID_FILTER_MAX_FILTERS_EXCEEDED;
                        logError(rfidStatusCode, "Exceeded maximum number of filters");
                        return rfidStatusCode.getValue();
                    }

                    // Existing records are copied first and the new one goes last, so its index
                    // equals the old count.
                    par.SelectRecord = new Param_SelectRecord[numOfFilters+1];
                    int index;
                    for(index = 0; index < numOfFilters; ++index) {
                        par.SelectRecord[index] = selectRecords.SelectRecord[index];
                    }

                    par.SelectRecord[index] = selectCriteria;
                    // The new filter's index goes back through the caller's array, which needs at
                    // least one element.
                    filterIndex[0] = numOfFilters;
                    prefilterCheck = true;
                    JSONObject obj = new JSONObject(par.ToJsonString());
                    mSetModeCache.setSelectRecords(antennaId, obj);
                    return rfidStatusCode.getValue();
                } else {
                    if (pre_filter.filterAction != FILTER_ACTION.FILTER_ACTION_STATE_AWARE) {
                        logError(RFIDResults.RFID_API_PARAM_ERROR, "StateAware filter action not set");
                    } else if (pre_filter.filterAction == FILTER_ACTION.FILTER_ACTION_STATE_UNAWARE) {
                        logError(RFIDResults.RFID_API_PARAM_ERROR, "StateUnAware filter action not supported");
                    }

                    return RFIDResults.RFID_API_PARAM_ERROR.getValue();
                }
            } catch (JSONException e) {
                // A JSON failure is rethrown unchecked. The finally block still releases the lock.
                throw new RuntimeException(e);
            } finally {
                this.unLockApi();
            }
        } else {
            rfidStatusCode = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidStatusCode, "LOCK_ACQUIRE_FAILURE in AddPreFilter");
            return rfidStatusCode.getValue();
        }
    }

    @Override
    protected RFIDResults C1G2AccessOperation(int customTimeout, String accessPassword, AccessOperationParams accessOperationParams
            , AccessFilter accessFilter, AntennaInfo antennaInfo, TriggerInfo triggerInfo, TagData bCustomFilter, TAG_DATA customTimeoutTagData
            , int bContainsPostFilterFields, boolean bSynchronise, boolean bCustomBlockWrite, boolean b) {
        LOGGER.log(Level.INFO, "C1G2AccessOperation");
        if (!this.lockApi()) {
            RFIDResults accessOperationResult = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(accessOperationResult, "LOCK_ACQUIRE_FAILURE in C1G2AccessOperation");
            return accessOperationResult;
        } else {
            RFIDResults accessOperationResult = RFIDResults.RFID_API_SUCCESS;
            logError(accessOperationResult, "");
            // The user settings are captured before any access command changes the cache.
            saveUserSettings(antennaInfo);
            try {
                logError(accessOperationResult, "");
                this.accessSeqInProgress = 1;
                if (accessFilter != null) {
                    accessOperationResult = this.sendAccessFilter(accessFilter);
                }

                if (accessOperationResult == RFIDResults.RFID_API_SUCCESS && accessOperationParams != null) {
                    if (accessOperationParams.m_AccessOperationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ) {
                        accessOperationResult = this.C1G2AccessRead(customTimeout, accessPassword, accessOperationParams, accessFilter, antennaInfo,
                                triggerInfo, bCustomFilter, customTimeoutTagData, bContainsPostFilterFields, bSynchronise, accessOperationResult
                                , bCustomBlockWrite, b);
                    }

                    if (accessOperationParams.m_AccessOperationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE) {
                        accessOperationResult = this.C1G2AccessWrite(customTimeout, accessPassword, accessOperationParams, accessFilter, antennaInfo,
                                triggerInfo, bCustomFilter, customTimeoutTagData, bContainsPostFilterFields, bSynchronise, accessOperationResult
                                , bCustomBlockWrite, b);
                    }

                    if (accessOperationParams.m_AccessOperationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_LOCK) {
                        accessOperationResult = this.C1G2AccessLock(customTimeout, accessPassword, accessOperationParams, accessFilter, antennaInfo,
                                triggerInfo, bCustomFilter, customTimeoutTagData, bContainsPostFilterFields, bSynchronise, accessOperationResult
                                , bCustomBlockWrite, b);
                    }

                    if (accessOperationParams.m_AccessOperationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_KILL) {
                        accessOperationResult = this.C1G2AccessKill(customTimeout, accessPassword, accessOperationParams, accessFilter, antennaInfo,
                                triggerInfo, bCustomFilter, customTimeoutTagData, bContainsPostFilterFields, bSynchronise, accessOperationResult
                                , bCustomBlockWrite, b);
                    }
                }

                if(accessOperationParams.isPerformingAccessSequence) {
                    accessOperationResult = this.C1G2AccessSequence(customTimeout, accessPassword, accessOperationParams, accessFilter, antennaInfo,
                            triggerInfo, bCustomFilter, customTimeoutTagData, bContainsPostFilterFields, bSynchronise, accessOperationResult);
                }

                if ((accessOperationResult == RFIDResults.RFID_ACCESS_DPO_ENABLED_ERROR || accessOperationResult == RFIDResults.RFID_API_UNKNOWN_ERROR) && restoreTriggers) {
                    restoreTriggers = false;
                    sendStartStopTriggerCommand(antennaInfo, true, this.accessTimeout);
                }

                LOGGER.log(Level.INFO, "C1G2AccessOperation accessOperationResult : " + accessOperationResult);
            } finally {
                // Settings are restored and the lock released on every path, including exceptions
                // from the access calls.
                restoreUserSettings(antennaInfo);
                this.unLockApi();
            }

            return accessOperationResult;
        }
    }

    @Override
    public RFIDResults C1G2SpecificFieldWriteAccessOperation(int customTmeout, String accessPassword, TagAccess.WriteSpecificFieldAccessParams writeSpecificFieldAccessParams, WRITE_FIELD_CODE writeFieldCode, AntennaInfo antennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults Connect(String readerName, int connectionType) {
        try {
            // The reader name is written to the transport as given. A write failure surfaces as a
            // RuntimeException.
            API3TransportWrapper.WriteData(readerName);
        } catch (IOException e){
            throw new RuntimeException(e);
        }

        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    protected RFIDResults DeinitializeAccessSequence(int i) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults DeleteAllPreFilters(int customTimeout) {
        RFIDResults rfidStatusCode = RFIDResults.RFID_API_SUCCESS;
        if(this.lockApi()) {
            logError(rfidStatusCode, "");

            try {
                //Clear AccessInfoQueue and Filter information
                accessInfoQ.clear();
                mSetModeCache.delAllPrefilter();
                prefilterCheck = false;
            } finally {
                this.unLockApi();
            }

            return rfidStatusCode;
        }
        else{
            rfidStatusCode = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidStatusCode, "LOCK_ACQUIRE_FAILURE in DeleteAllPreFilters");
            return rfidStatusCode;
        }
    }

    @Override
    protected RFIDResults DeleteOperationFromAccessSequence(int customTimeout, int operationIndex) {
        LOGGER.log(Level.INFO, "DeleteOperationFromAccessSequence");
        if(this.lockApi()) {
            RFIDResults rfidStatusCode = RFIDResults.RFID_API_SUCCESS;
            logError(rfidStatusCode, "");
            try {
                // An index of -1 clears the whole list, and other negative values do nothing but
                // still report success. An index past the end makes ArrayList throw, which is
                // returned as RFID_COMM_SEND_ERROR.
                if(operationIndex == -1)
                    this.clearSequenceOpList();
                else if(operationIndex >= 0)
                    operationList.remove(operationIndex);

                LOGGER.log(Level.INFO, "DeleteOperationFromAccessSequence result : " + rfidStatusCode);
                return rfidStatusCode;
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "IO Error occurred in deleting operation from access sequence operationlist", e);
                LOGGER.log(Level.INFO, e.getMessage());
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                this.unLockApi();
            }
        }
        else{
            RFIDResults rfidStatusCode = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidStatusCode, "LOCK_ACQUIRE_FAILURE in DeleteOperationFromAccessSequence");
            return rfidStatusCode;
        }
    }
}
