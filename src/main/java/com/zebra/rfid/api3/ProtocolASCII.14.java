package com.zebra.rfid.api3;

import static com.zebra.ASCII_SDK.ASCIIProcessor.LOGGER;
import static com.zebra.rfid.api3.RFIDResults.*;

import android.content.Context;
import android.net.Uri;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.COMMAND_TYPE;
import com.zebra.ASCII_SDK.CONFIG_TYPE;
import com.zebra.ASCII_SDK.Command;
import com.zebra.ASCII_SDK.Command_BluetoothConfig;
import com.zebra.ASCII_SDK.Command_ChargeTerminal;
import com.zebra.ASCII_SDK.Command_GetDeviceInfo;
import com.zebra.ASCII_SDK.Command_SetSelectRecords;
import com.zebra.ASCII_SDK.Command_WifiConfig;
import com.zebra.ASCII_SDK.Command_Wpaconfig;
import com.zebra.ASCII_SDK.IMsg;
import com.zebra.ASCII_SDK.ResponseMsg;
import com.zebra.ASCII_SDK.Response_Status;
import com.zebra.ASCII_SDK.Response_TagData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;

/**
 * Drives the reader over the ASCII protocol. Each call writes one command and then reads the
 * queued reply through GetStatus.
 */
class ProtocolASCII extends ProtocolAbstract{
    /**
     * These flags are static, so they are shared by every instance. Connect resets them for each
     * new session.
     */
    protected static boolean syncReadWait = false;
    protected static boolean syncWriteWait = false;
    protected static boolean syncLockWait = false;
    protected static boolean syncKillWait = false;
    protected static boolean syncBlockWriteWait = false;
    protected static boolean syncBlockEraseWait = false;
    protected static boolean syncBlockPermaLockWait = false;
    private static Boolean restoreTriggers = false;
    private static boolean prefilterCheck = false;
    private BlockingQueue<IMsg> responseStatusMessages = new LinkedBlockingQueue<>();
    private BlockingQueue<Object> responseEvent = new LinkedBlockingQueue<>();
    private BlockingQueue<Object> wifiResponseMsgQueue = new LinkedBlockingQueue<>();
    /**
     * Bounded at 120000 tag reports, so tag data cannot grow without limit.
     */
    private BlockingQueue<ResponseMsg> responseTagDataMessages = new ArrayBlockingQueue<>(120000);
    /**
     * 1 selects the plain per-tag path in GetReadTags; values above 1 select the access-sequence
     * path.
     */
    private int accessSeqInProgress = 1;
    private ASCIIHelper AsciiHelper;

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
}
