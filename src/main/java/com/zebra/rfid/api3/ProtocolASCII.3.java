package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.ASCIIUtil;
import com.zebra.ASCII_SDK.AcessOperation;
import com.zebra.ASCII_SDK.Command_SetQueryParams;
import com.zebra.ASCII_SDK.Command_SetStartTrigger;
import com.zebra.ASCII_SDK.Command_Write;
import com.zebra.ASCII_SDK.ENUM_MEMORY_BANK;
import com.zebra.ASCII_SDK.ENUM_SESSION;
import com.zebra.ASCII_SDK.ENUM_SL_FLAG;
import com.zebra.ASCII_SDK.ENUM_STATE;
import com.zebra.ASCII_SDK.ENUM_TRIGGER_ID;
import com.zebra.ASCII_SDK.Param_AccessConfig;
import com.zebra.ASCII_SDK.ResponseMsg;
import com.zebra.ASCII_SDK.Response_TagData;
import com.zebra.ASCII_SDK.Response_TagProximityPercent;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;

class ProtocolASCII extends ProtocolAbstract {

    /**
     * This is a static queue with capacity 10, shared by all instances, holding the tag responses
     * of one single-tag access operation.
     */
    protected static BlockingQueue<ResponseMsg> singleAccessResponseMsg = new ArrayBlockingQueue<ResponseMsg>(10);
    protected static boolean syncWriteWait = false;

    private static boolean prefilterCheck = false;

    private int accessTimeout                       = 5000;
    private BlockingQueue<Object> responseEvent = new LinkedBlockingQueue<>();
    private boolean internalAccessOperation = false;
    private boolean firstStartEvent = false;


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

}
