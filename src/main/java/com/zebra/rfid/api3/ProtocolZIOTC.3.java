package com.zebra.rfid.api3;

import com.zebra.rfid.ZIOTC_SDK.Command_GetRegion;
import com.zebra.rfid.ZIOTC_SDK.Command_Lock;
import com.zebra.rfid.ZIOTC_SDK.Command_SetQueryParams;
import com.zebra.rfid.ZIOTC_SDK.Command_SetReportConfig;
import com.zebra.rfid.ZIOTC_SDK.Command_abort;
import com.zebra.rfid.ZIOTC_SDK.ENUM_ACCESS_PERMISSIONS;
import com.zebra.rfid.ZIOTC_SDK.ENUM_ACTION;
import com.zebra.rfid.ZIOTC_SDK.ENUM_MEMORY_BANK;
import com.zebra.rfid.ZIOTC_SDK.ENUM_SESSION;
import com.zebra.rfid.ZIOTC_SDK.ENUM_SL_FLAG;
import com.zebra.rfid.ZIOTC_SDK.ENUM_STATE;
import com.zebra.rfid.ZIOTC_SDK.ENUM_TARGET;
import com.zebra.rfid.ZIOTC_SDK.Param_ReportConfig;
import com.zebra.rfid.ZIOTC_SDK.Param_SelectRecord;
import com.zebra.rfid.ZIOTC_SDK.ResponseMsg;
import com.zebra.rfid.ZIOTC_SDK.Response_Status;
import com.zebra.rfid.ZIOTC_SDK.Response_TagData;
import com.zebra.rfid.ZIOTC_SDK.Response_TagProximityPercent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

public class ProtocolZIOTC extends ProtocolAbstract
{
    public final static IRFIDLogger LOGGER = IRFIDLogger.getLogger("RFIDZIOTC");
    private ERROR_INFO errorInfo;
    private AtomicBoolean APILock = new AtomicBoolean(false);

    private ArrayList<TagAccess.Sequence.Operation> operationList = new ArrayList<TagAccess.Sequence.Operation>();
    // -----------------------------------------------------------------------------------------------------------------
    // HELPERS
    // -----------------------------------------------------------------------------------------------------------------
    private void ConvertTagDataToAPIType(ResponseMsg msg, TagData tagData, int responseIndex, boolean asyncMode)
    {
        // Copies one reader message into tagData. Most fields are copied only when present, so
        // values already in tagData survive a sparse response. A malformed numeric field throws
        // NumberFormatException.
        if(msg instanceof Response_TagData){
            Response_TagData data = (Response_TagData) msg;

            tagData.m_sTagID = data.EPCId;

            if(data.response != null)
                tagData.m_ResponseData = data.response;

            if(data.result != null){
                tagData.m_eG2v2Status = GEN2V2_OPERATION_STATUS.GetAccessOperationStatusValue(data.result);
            }

            if(data.PC != null)
                tagData.m_PC = Integer.parseInt(data.PC,16);

            if(data.CRC != null)
                tagData.m_sCRC = data.CRC;

            // An antenna id of 0 counts as "not reported", so the previous antenna id in tagData
            // is kept.
            if(data.antennaId != 0)
                tagData.m_AntennaID = (short) data.antennaId;

            // First and last seen times are copied only in synchronous mode. In async mode the
            // existing SeenTime values stay as they are.
            if(asyncMode == false)
            {
                if(data.Firstseentime != null)
                tagData.SeenTime.getUpTime().m_FirstSeenTimeStamp = Long.parseLong(data.Firstseentime);

                if(data.Lastseentime != null)
                tagData.SeenTime.getUpTime().m_LastSeenTimeStamp  = Long.parseLong(data.Lastseentime);
            }

            if(data.RSSI != null)
                tagData.m_PeakRSSI = Short.parseShort(data.RSSI);

            if(data.Phase != null)
                tagData.m_PhaseInfo = (short) Float.parseFloat(data.Phase);

            if( data.Channel != null)
                tagData.m_Channel = data.Channel;

            if(data.TagSeenCount != null)
                tagData.m_TagSeenCount = Integer.parseInt(data.TagSeenCount);

            // TID and USER are copied unconditionally, so a null in the response clears any
            // earlier value.
            tagData.m_TID = data.TID;

            tagData.m_User = data.USER;

            if( data.BrandIdStatus != null)
                tagData.m_brandIDStatus =  data.BrandIdStatus.equalsIgnoreCase("true") ? true: false;

            // Calling equals on the literal keeps a null access-operation string from throwing.
            if("untraceable".equals(data.g2v2Accessoperation))
            tagData.m_eG2v2OpCode = GEN2V2_OPERATION_CODE.G2V2_OPERATION_UNTRACEABLE;

            if(data.tagAcessOprations != null)
            {
                // responseIndex must be a valid index into tagAcessOprations. Each access field
                // below is read from that one entry only.
                tagData.m_eOpCode = ACCESS_OPERATION_CODE.GetAccessOperationCodeValue(data.tagAcessOprations[responseIndex].opration);

                if( tagData.m_eOpCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK)
                tagData.m_PermaLockData = data.tagAcessOprations[responseIndex].BlockPermaLocakResult;

                if((tagData.m_eOpCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE)||
                  ( tagData.m_eOpCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE)||
                  (tagData.m_eOpCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_ERASE))
                tagData.m_nNumWordsWritten = data.tagAcessOprations[responseIndex].wordsOperationSucceeded;

                if(data.tagAcessOprations[responseIndex].operationStatus != null)
                    tagData.m_eOpStatus = ACCESS_OPERATION_STATUS.GetAccessOperationStatusValue(data.tagAcessOprations[responseIndex].operationStatus);

                if(data.tagAcessOprations[responseIndex].memoryBank != null)
                    tagData.m_eMemoryBank = MEMORY_BANK.GetMemoryBankValue(data.tagAcessOprations[responseIndex].memoryBank);

                if(data.tagAcessOprations[responseIndex].memoryBankData != null)
                    tagData.m_MemoryBankData = data.tagAcessOprations[responseIndex].memoryBankData;
            }
        }
        else if(msg instanceof Response_TagProximityPercent){
            tagData.m_bContainsLocationInfo = true;
            Response_TagProximityPercent proximityPercent = (Response_TagProximityPercent) msg;
            // Each proximity message replaces the whole LocationInfo, so only the latest relative
            // distance is kept.
            tagData.LocationInfo = new LocationInfo();
            tagData.LocationInfo.m_RelativeDistance = Short.parseShort(proximityPercent.Proximitypercent);
        }
    }

    private Command_SetQueryParams GetCommandSingulationControl(Antennas.SingulationControl sc)
    {
        Command_SetQueryParams param = new Command_SetQueryParams();

        param.setPopulation(sc.getTagPopulation());

        // SL flag values 0, 1 and 2 map to asserted, deasserted and all. Any other value leaves
        // the query select unset.
        switch (sc.Action.getSLFlag().getValue())
        {
            case 0:
                param.setQuerySelect(ENUM_SL_FLAG.SL_FLAG_ASSERTED);
                break;
            case 1:
                param.setQuerySelect(ENUM_SL_FLAG.SL_FLAG_DEASSERTED);
                break;
            case 2:
                param.setQuerySelect(ENUM_SL_FLAG.SL_ALL);
                break;
        }

        // The session value is looked up by its decimal text, e.g. session value 2 is looked up as
        // "2".
        param.setQuerySession(ENUM_SESSION.getEnum(sc.getSession().getValue() + ""));

        param.setQueryTarget(ENUM_STATE.getEnum(sc.Action.getInventoryState().getValue() + ""));

        return param;
    }

    /**
     * Builds a report config from the requested tag fields. Fields only ever switch flags on, so
     * order and duplicates do not matter.
     */
    private Command_SetReportConfig GetCommandTagStorageSettings(TagStorageSettings tss)
    {
        Command_SetReportConfig param = new Command_SetReportConfig();

        param.ReportConfig = new Param_ReportConfig();

        TAG_FIELD[] fields = tss.getTagFields();
        for(int i =0;i < fields.length;i++)
        {
            // The seen time stamps set no report flag here.
            if(fields[i] == TAG_FIELD.TAG_SEEN_COUNT)
                param.ReportConfig.setSeenCount(true);
            else if(fields[i] == TAG_FIELD.FIRST_SEEN_TIME_STAMP)
            { /*nothing*/ }
            else if(fields[i] == TAG_FIELD.LAST_SEEN_TIME_STAMP)
            { /*nothing*/ }
            else if(fields[i] == TAG_FIELD.PEAK_RSSI)
                param.ReportConfig.setRSSI(true);
            else if(fields[i] == TAG_FIELD.PC)
                param.ReportConfig.setPC(true);
            else if(fields[i] == TAG_FIELD.ANTENNA_ID)
                param.ReportConfig.setAntenna(true);
            else if(fields[i] == TAG_FIELD.PHASE_INFO)
                param.ReportConfig.setPhase(true);
            else if(fields[i] == TAG_FIELD.CHANNEL_INDEX)
                param.ReportConfig.setChannel(true);
            else if(fields[i] == TAG_FIELD.CRC)
                param.ReportConfig.setCRC(true);
            else if(fields[i] == TAG_FIELD.TID)
                param.ReportConfig.setTID(true);
             else if(fields[i] == TAG_FIELD.USER)
                param.ReportConfig.setUSER(true);
            else if(fields[i] == TAG_FIELD.ALL_TAG_FIELDS){
                // ALL_TAG_FIELDS turns on all nine report flags that the single-field branches can
                // set.
                param.ReportConfig.setSeenCount(true);
                param.ReportConfig.setRSSI(true);
                param.ReportConfig.setPC(true);
                param.ReportConfig.setPhase(true);
                param.ReportConfig.setCRC(true);
                param.ReportConfig.setChannel(true);
                param.ReportConfig.setAntenna(true);
                param.ReportConfig.setUSER(true);
                param.ReportConfig.setTID(true);
            }
        }
        return param;
    }

    /**
     * Each of the five lock regions maps the same way: READ_WRITE to SECURED_ACCESSIBLE,
     * PERMA_LOCK to ALWAYS_NOT_ACCESSIBLE, PERMA_UNLOCK to PERM_ACCESSIBLE and UNLOCK to
     * ACCESSIBLE.
     */
    private void LockMatch(Command_Lock cmd_lock,TagAccess.LockAccessParams param)
    {
        // regions: kill password, access password, EPC, TID, user memory
        for(int i = 0; i < 5 ;i++)
        {
            // The privilege array must hold at least five entries. A null entry leaves that
            // region's permission in cmd_lock unchanged.
            if(param.getLockPrivilege()[i] !=  null)
            {
                if(i==0)
                {
                    if(param.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE)
                        cmd_lock.setKillPwd(ENUM_ACCESS_PERMISSIONS.SECURED_ACCESSIBLE);
                    else if(param.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK)
                        cmd_lock.setKillPwd(ENUM_ACCESS_PERMISSIONS.ALWAYS_NOT_ACCESSIBLE);
                    else if(param.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK)
                        cmd_lock.setKillPwd(ENUM_ACCESS_PERMISSIONS.PERM_ACCESSIBLE);
                    else if(param.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK)
                        cmd_lock.setKillPwd(ENUM_ACCESS_PERMISSIONS.ACCESSIBLE);
                }
                else if(i==1)
                {

                    if(param.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE)
                        cmd_lock.setAccessPwd(ENUM_ACCESS_PERMISSIONS.SECURED_ACCESSIBLE);
                    else if(param.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK)
                        cmd_lock.setAccessPwd(ENUM_ACCESS_PERMISSIONS.ALWAYS_NOT_ACCESSIBLE);
                    else if(param.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK)
                        cmd_lock.setAccessPwd(ENUM_ACCESS_PERMISSIONS.PERM_ACCESSIBLE);
                    else if(param.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK)
                        cmd_lock.setAccessPwd(ENUM_ACCESS_PERMISSIONS.ACCESSIBLE);

                }
                else if(i==2)
                {

                    if(param.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE)
                        cmd_lock.setEpcMem(ENUM_ACCESS_PERMISSIONS.SECURED_ACCESSIBLE);
                    else if(param.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK)
                        cmd_lock.setEpcMem(ENUM_ACCESS_PERMISSIONS.ALWAYS_NOT_ACCESSIBLE);
                    else if(param.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK)
                        cmd_lock.setEpcMem(ENUM_ACCESS_PERMISSIONS.PERM_ACCESSIBLE);
                    else if(param.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK)
                        cmd_lock.setEpcMem(ENUM_ACCESS_PERMISSIONS.ACCESSIBLE);

                }
                else if(i==3)
                {
                    if(param.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE)
                        cmd_lock.setTidMem(ENUM_ACCESS_PERMISSIONS.SECURED_ACCESSIBLE);
                    else if(param.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK)
                        cmd_lock.setTidMem(ENUM_ACCESS_PERMISSIONS.ALWAYS_NOT_ACCESSIBLE);
                    else if(param.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK)
                        cmd_lock.setTidMem(ENUM_ACCESS_PERMISSIONS.PERM_ACCESSIBLE);
                    else if(param.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK)
                        cmd_lock.setTidMem(ENUM_ACCESS_PERMISSIONS.ACCESSIBLE);

                }
                else if(i==4)
                {
                    if(param.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE)
                        cmd_lock.setUserMem(ENUM_ACCESS_PERMISSIONS.SECURED_ACCESSIBLE);
                    else if(param.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK)
                        cmd_lock.setUserMem(ENUM_ACCESS_PERMISSIONS.ALWAYS_NOT_ACCESSIBLE);
                    else if(param.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK)
                        cmd_lock.setUserMem(ENUM_ACCESS_PERMISSIONS.PERM_ACCESSIBLE);
                    else if(param.getLockPrivilege()[i] == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK)
                        cmd_lock.setUserMem(ENUM_ACCESS_PERMISSIONS.ACCESSIBLE);

                }
            }
        }
    }

    private ENUM_MEMORY_BANK MemoryMatch(String MemBank)
    {
        ENUM_MEMORY_BANK eClass_memoryBank=null;
       // MemBank must not be null, because a switch on a null String throws. An unmatched name
       // returns null, and the null result is logged.
       switch (MemBank){
           case "MEMORY_BANK_EPC":{
                eClass_memoryBank = ENUM_MEMORY_BANK.EPC;
                break;
           }
           case "MEMORY_BANK_USER":{
               eClass_memoryBank = ENUM_MEMORY_BANK.USER;
               break;
           }
           case "MEMORY_BANK_TID": {
               eClass_memoryBank = ENUM_MEMORY_BANK.TID;
               break;
           }
           case "MEMORY_BANK_RESERVED": {
               eClass_memoryBank = ENUM_MEMORY_BANK.RESV;
               break;
           }

       }
        LOGGER.log(Level.INFO,"MemoryMatch result : "+eClass_memoryBank);
        return eClass_memoryBank;
    }

    private void RestoreTriggers() {
        Command_abort abortCmd = new Command_abort();

        try {
            // keeps the IOException handler valid for the compiler
            if (false) {
                throw (IOException) null;
            }
            // Sends an abort with no status check. A send failure reaches the caller as an
            // unchecked RuntimeException wrapping the IOException.
            sendCommand(abortCmd);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private RFIDResults fetchRegulatoryConfig(int preserveRegion, RegulatoryConfig regulatoryConfig)
    {
        try {
            // keeps the IOException handler valid for the compiler
            if (false) {
                throw (IOException) null;
            }
            Command_GetRegion getRegionCmd=new Command_GetRegion();

            sendCommand(getRegionCmd);
            // The reply is expected to be a Response_Status. A null reply becomes
            // RFID_COMM_SEND_ERROR, and any status other than the string "200" is logged and
            // becomes RFID_API_UNKNOWN_ERROR before any field of the config is touched.
            Response_Status getRegionRespMsg = (Response_Status) GetStatus(null);
            if(getRegionRespMsg == null){
                return RFIDResults.RFID_COMM_SEND_ERROR;
            }else if(!getRegionRespMsg.Status.equals("200"))
            {
                RFIDResults results=RFIDResults.RFID_API_UNKNOWN_ERROR;
                logError(results,"GetRegion failed");
                return results;
            }
            // own regulatory config should be updated here
            regulatoryConfig.setRegion(ZIOTCHelper.regulatoryConfigResponse.RegionName);
            // When the reader reports region "NA" only the region name is copied; hopping,
            // channels, LBT, standard name and power limits keep whatever values the config
            // already held, and the call still returns success.
            if (regulatoryConfig.getRegion().equalsIgnoreCase("NA")) return RFIDResults.RFID_API_SUCCESS;
            regulatoryConfig.setIsHoppingOn(ZIOTCHelper.regulatoryConfigResponse.HoppingConfigurable);
            regulatoryConfig.setEnabledChannels(ZIOTCHelper.regulatoryConfigResponse.SupportedChannels);
            regulatoryConfig.setChannelSelectable(ZIOTCHelper.regulatoryConfigResponse.isChannelSelectable);
            regulatoryConfig.setLBTConfigurable(ZIOTCHelper.regulatoryConfigResponse.isLBTConfigurable);
            regulatoryConfig.setStandardName(ZIOTCHelper.regulatoryConfigResponse.StandardName);
            regulatoryConfig.setMaxTransmitPowerLevelValue(ZIOTCHelper.regulatoryConfigResponse.maxTransmitPowerLevelValue);
            regulatoryConfig.setMinTransmitPowerLevelValue(ZIOTCHelper.regulatoryConfigResponse.minTransmitPowerLevelValue);
        } catch (IOException e) {
            // A send failure is reported as a result code rather than thrown.
            return RFIDResults.RFID_COMM_SEND_ERROR;
        }
        return RFIDResults.RFID_API_SUCCESS;
    }

    private synchronized Boolean lockApi()
    {
        // Only the caller that flips the flag from false to true gets TRUE. Every later caller
        // gets FALSE until something sets the flag back to false.
        return APILock.compareAndSet(false, true)? Boolean.TRUE: Boolean.FALSE;
    }

    private void clearSequenceOpList()
    {
        // Removing from the tail avoids shifting the remaining elements on each removal; the list
        // ends up empty.
        if(operationList.isEmpty() != true) {
            for(int i = operationList.size()-1; i >= 0;i--){
                operationList.remove(i);
            }
        }
    }

    /**
     * Builds one select record from a pre-filter. Any ordinal outside a switch's cases leaves that
     * setting at the Param_SelectRecord default.
     */
    private Param_SelectRecord createSelectRecord(PRE_FILTER preFilter)
    {
        Param_SelectRecord filter = new Param_SelectRecord();

        // The tag pattern is turned into nibbles; the match length below is given in bits.
        byte[] theBytes = (byte[]) Util.ConvertArrayToNibbleArray(preFilter.tagPattern);
        filter.setMatchPattern(theBytes);
        filter.setMatchLength(preFilter.tagPatternBitCount);

        if(preFilter.memoryBank == MEMORY_BANK.MEMORY_BANK_EPC)
            filter.setMaskBank(ENUM_MEMORY_BANK.EPC);
        else if(preFilter.memoryBank == MEMORY_BANK.MEMORY_BANK_USER)
            filter.setMaskBank(ENUM_MEMORY_BANK.USER);
        else if(preFilter.memoryBank == MEMORY_BANK.MEMORY_BANK_TID)
            filter.setMaskBank(ENUM_MEMORY_BANK.TID);
        else if(preFilter.memoryBank == MEMORY_BANK.MEMORY_BANK_RESERVED)
            filter.setMaskBank(ENUM_MEMORY_BANK.RESV);

        filter.setMaskStartPos(preFilter.bitOffset);

        // state aware action by its ordinal
        switch(preFilter.filterActionParams.stateAwareParams.stateAwareAction.ordinal)
        {
            case 0:
                filter.setAction(ENUM_ACTION.INV_A_NOT_INV_B_OR_ASRT_SL_NOT_DSRT_SL);
                break;
            case 1:
                filter.setAction(ENUM_ACTION.INV_A_OR_ASRT_SL);
                break;
            case 2:
                filter.setAction(ENUM_ACTION.NOT_INV_B_OR_NOT_DSRT_SL);
                break;
            case 3:
                filter.setAction(ENUM_ACTION.INV_A2BB2A_NOT_INV_A_OR_NEG_SL_NOT_ASRT_SL);
                break;
            case 4:
                filter.setAction(ENUM_ACTION.INV_B_NOT_INV_A_OR_DSRT_SL_NOT_ASRT_SL);
                break;
            case 5:
                filter.setAction(ENUM_ACTION.INV_B_OR_DSRT_SL);
                break;
            case 6:
                filter.setAction(ENUM_ACTION.NOT_INV_A_OR_NOT_ASRT_SL);
                break;
            case 7:
                filter.setAction(ENUM_ACTION.NOT_INV_A2BB2A_OR_NOT_NEG_SL);
                break;
        }

        // target: SL flag, then sessions S0 to S3
        switch (preFilter.filterActionParams.stateAwareParams.target.ordinal)
        {
            case 0:
                filter.setTarget(ENUM_TARGET.SL_FLAG);
                break;
            case 1:
                filter.setTarget(ENUM_TARGET.SESSION_S0);
                break;
            case 2:
                filter.setTarget(ENUM_TARGET.SESSION_S1);
                break;
            case 3:
                filter.setTarget(ENUM_TARGET.SESSION_S2);
                break;
            case 4:
                filter.setTarget(ENUM_TARGET.SESSION_S3);
                break;
        }

        // Only truncate ordinals 1 and 2 set the truncate flags; ordinal 0 leaves both at their
        // defaults.
        switch(preFilter.truncateAction.ordinal){
            case 2:
                filter.setNoTruncate(false);
                filter.setDoTruncate(true);
                break;
            case 1:
                filter.setNoTruncate(true);
                filter.setDoTruncate(false);
                break;
        }

        return filter;
    }
    /**
     * Maps a reader status to an API result. "200" is the only success. Any other status fills in
     * the errorInfo left by the last logError call, which must already exist because this method
     * never creates one.
     */
    private RFIDResults decodeZiotcStatus(Response_Status statusMsg){
        if(statusMsg.Status.equals("200"))
            return RFIDResults.RFID_API_SUCCESS;

        errorInfo.statusDesc =statusMsg.message;
        errorInfo.vendorMessage = statusMsg.message;
        errorInfo.rfidStatusCode = RFIDResults.RFID_API_OPTION_NOT_ALLOWED;
        // The status must be numeric, e.g. "404" gives 404; a non-numeric status throws
        // NumberFormatException.
        errorInfo.enumRfidStatusCode = Integer.parseInt(statusMsg.Status);
     return RFIDResults.RFID_API_UNKNOWN_ERROR;
    }

    private void logError(RFIDResults rfidStatus, String vendorMessage) {
        // Each call replaces errorInfo with a new object, so details from any earlier error are
        // dropped.
        LOGGER.log(Level.INFO,"logError "+rfidStatus+ " "+vendorMessage);
        // create error info
        errorInfo= new ERROR_INFO();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        errorInfo.errorTimeStamp =  new SYSTEMTIME((short) 1, (short) 2, (short) 5,
                (short) 7, (short) 10, (short) 12,(short) 13, (short) 14);
        errorInfo .enumRfidStatusCode = rfidStatus.getValue ();
        errorInfo .rfidStatusCode = rfidStatus;
        errorInfo .statusDesc = rfidStatus.toString();
        errorInfo .vendorMessage = vendorMessage;
    }
}
