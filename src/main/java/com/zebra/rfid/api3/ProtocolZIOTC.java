package com.zebra.rfid.api3;

import com.zebra.rfid.ZIOTC_SDK.Command_Inventory;
import com.zebra.rfid.ZIOTC_SDK.Command_Kill;
import com.zebra.rfid.ZIOTC_SDK.Command_Lock;
import com.zebra.rfid.ZIOTC_SDK.Command_Read;
import com.zebra.rfid.ZIOTC_SDK.Command_SetMode;
import com.zebra.rfid.ZIOTC_SDK.ENUM_MEMORY_BANK;
import com.zebra.rfid.ZIOTC_SDK.IMsg;
import com.zebra.rfid.ZIOTC_SDK.Param_AccessConfig;
import com.zebra.rfid.ZIOTC_SDK.ResponseMsg;
import com.zebra.rfid.ZIOTC_SDK.Response_TagData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single-tag access operations (kill, lock, read) on the reader. Each one sets a filter, pushes a
 * SetMode, runs inventory and waits on the shared queues for one tag report.
 */
public class ProtocolZIOTC extends ProtocolAbstract  
{
    public static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("RFIDZIOTC");
    private static final String RESPONSE_OK = "200";
    /**
     * These queues are static, so all instances share them. Each access clears them before use,
     * and each holds at most 10 entries.
     */
    static protected BlockingQueue<ResponseMsg> singleAccessResponseMsg = new ArrayBlockingQueue<ResponseMsg>(10);
    static protected BlockingQueue<ResponseMsg> singleAccesstagdataQ = new ArrayBlockingQueue<ResponseMsg>(10);
    static public BlockingQueue<AccessReqInfo> accessInfoQ = new ArrayBlockingQueue<AccessReqInfo>(10); 
    private static final int TAG_DATA_CAPACITY = 1000;   
    private static final int TAG_DATA_CAPCITY_SINGLEQ = 10;
    /**
     * Milliseconds to wait for one tag report after inventory starts.
     */
    private static final long POLL_TIMEOUT = 2000;
    static private boolean prefilterCheck = false;
    public static boolean syncKillWait;
    public static boolean syncLockWait;
    public static boolean syncReadWait;
    public static boolean syncBlockWriteWait;
    public static boolean syncBlockEraseWait;
    public static boolean syncWriteWait;
    public static boolean syncBlockPermaLockWait;
    private ZIOTCHelper mZIOTCHelper;
    private BlockingQueue<ResponseMsg> responseTagDataMessages = new ArrayBlockingQueue<ResponseMsg>(TAG_DATA_CAPACITY);
    private int accessSeqInProgress = 1;
    private Object lockEventData = new Object();
    private Integer HHeventData = null;
    private Integer HHeventType = null;
    private POWER_EVENT power_event = null;
    private BATTERY_EVENT battery_event = null;
    private CRADLE_EVENT cradle_event = null;
    private WPA_EVENT wpa_event = null;
    private TEMPERATURE_ALARM_DATA temperature_event = null;
    private boolean restoreTriggers = false;
    private Object stopEventAccess = new Object();
    private boolean stopEventAccessWait = false;
    private INFO_EVENT info_event = null;
    private DISCONNECTION_EVENT_DATA disconnect_event = null;
    private boolean internalAccessOperation = false;
    private boolean firstStartEvent = false;
    private boolean storeRestore = false;
    private ReaderCapabilities reader_Caps;
    private int accessTimeout = 10;
    private int SINGLE_ACCESS_TIMEOUT = 10;
    private HEARTBEAT_EVENT_DATA heartbeat_event;
    private ArrayList<TagAccess.Sequence.Operation> operationList = new ArrayList<TagAccess.Sequence.Operation>();  
    private BATCH_MODE_EVENT BMeventData = null;
    private ERROR_INFO errorInfo;
    private OPERATION_END_SUMMARY operation_end_summary = null;
    private BlockingQueue< IMsg> responseStatusMessages = new LinkedBlockingQueue< IMsg>();
    private BlockingQueue< Object> responseEvent = new LinkedBlockingQueue< Object>();
    private AtomicBoolean APILock = new AtomicBoolean(false);
    private JSONObject accessObject;
    private JSONObject environmentModeObject; 
    private JSONArray tagStorageObject;
    private JSONObject postFilterObject;
    private JSONObject radioStopObj;
    private FIRMWARE_UPDATE_EVENT_DATA firmwareupdate_event;
    private SetModeCache mSetModeCache = new SetModeCache(8);
    private SetConfigCache mSetConfigCache = new SetConfigCache();
    
    /**
     * Issues Kill tag command to RFID device
     */
    private RFIDResults C1G2AccessKill(int antenna,String killPassword,
		AccessOperationParams accessParams,AccessFilter accessFilter,
		AntennaInfo antennaInfo,TriggerInfo triggerInfo,TagData tagData,TAG_DATA mtagData, int profileID, boolean isDynamicProfiling, RFIDResults result, boolean allowServerPrefilter, boolean allowTagDataExclusion)
    {
    	// Antenna 1 is used when the caller gives no antenna configuration.
    	if(antennaInfo == null) // Use Default, without the config was not passing
	    {
			antennaInfo = new AntennaInfo();
			antennaInfo.setAntennaID(new short[]{1});			
		}
    	if((accessFilter == null) && (!killPassword.isEmpty()))
    	{	
    		// The server prefilter is used only when earlier steps succeeded and the caller allows
    		// it. Otherwise the EPC is sent as a plain access filter.
    		if((result == RFIDResults.RFID_API_SUCCESS) && (allowServerPrefilter))
    			result = setAccessPrefilter(antennaInfo, killPassword, true, false);
    		else
    			result = sendAccessFilter(killPassword, false);
    		
    		if(result == RFIDResults.RFID_API_SUCCESS)
    		{
    			result = sendStartStopTriggerCommand(antennaInfo, false, accessTimeout);
    		}
    		// Set even when the filter or trigger step failed. The flag is cleared again at the
    		// end of the method.
    		syncKillWait = true;
    	}
    	
    	// Each step runs only while result is still RFID_API_SUCCESS. A failure passed in by the
    	// caller therefore skips the whole kill.
    	if(result == RFIDResults.RFID_API_SUCCESS)
    	{
	    	Command_Kill killCmd = new Command_Kill();
	    	ResponseMsg rMsg = null;
	    	// Without kill parameters nothing is sent to the reader, and the incoming result is
	    	// returned.
	    	if (accessParams.m_KillAccessParams != null)
	    	{
	    		// Note: The accessFilter is already set
	    		killCmd.setPassword(accessParams.m_KillAccessParams.getKillPassword());
	    		
	    		if((accessFilter != null) || (!killPassword.isEmpty()))
	    		{
	    			// Criteria index 1 points the kill at the filter set above. Without a filter
	    			// or EPC no criteria index is set.
	    			killCmd.setCriteriaIndex((short) 1);
	    		}
	    		
				singleAccessResponseMsg.clear();
				killCmd.AccessConfig = new Param_AccessConfig();			
				
					setSendCommand(antennaInfo, killCmd);
					
					accessInfoQ.clear();
					Command_SetMode setMode = new Command_SetMode();
					// The merged mode object supplies the reader mode for the chosen antennas.
					// Without a server prefilter, "query" and "selects" are dropped so the reader
					// does not apply select criteria left over from the cached mode.
					JSONObject modeObject = mSetModeCache.getMergedJSONObject(antennaInfo.getAntennaID());
					if(!allowServerPrefilter)
					{
						modeObject.remove("query");
						modeObject.remove("selects");
					}
					modeObject.remove("reportFilter"); // Tag data would be from filter
					setMode.setReaderMode(modeObject);
					
					try {
						AccessReqInfo accessReqInfo = new AccessReqInfo(1);
						accessReqInfo.set(0, "kill", accessParams, killPassword);
						// accessInfoQ was just cleared, so this one request is the only entry when
						// SetMode goes out. It must be queued before sendCommand so the tag report
						// for this kill can be matched with it.
						accessInfoQ.put(accessReqInfo);
						sendCommand(setMode);
						result = GetStatus("Setmode", null);
					} catch (IOException e) {
						// A send failure on SetMode is reported as a command timeout. An interrupt
						// instead returns at once with a send error.
						result = RFIDResults.RFID_API_COMMAND_TIMEOUT;
					} catch (InterruptedException e) {
						syncKillWait = false;
			    		return RFIDResults.RFID_COMM_SEND_ERROR;
					}
					
					if(result == RFIDResults.RFID_API_SUCCESS)
					{
						if((accessFilter == null) && (!killPassword.isEmpty()))// Get Tagdata / response from inventory command
						{
							System.currentTimeMillis();
							Command_Inventory  mInventoryCmd = new Command_Inventory();
			        		try {
								sendCommand(mInventoryCmd);
							} catch (IOException e) {
								syncKillWait = false;
					    		return RFIDResults.RFID_COMM_SEND_ERROR;
							}
			        		try {
								// Waits up to POLL_TIMEOUT for the tag report. A null result means
								// no tag answered in time.
								rMsg = singleAccesstagdataQ.poll(POLL_TIMEOUT, TimeUnit.MILLISECONDS);
							} catch (InterruptedException e) {
							}
			        		if(rMsg == null)
			        		{
			        			result = RFIDResults.RFID_ACCESS_TAG_KILL_FAILED;
		        				logError(result, "TIME OUT");
			        		}
			        		
			        		if(rMsg != null)
			        		{
			        			Response_TagData tData = (Response_TagData)rMsg;
			        			// compare reported EPC with the requested one
			        			boolean tagDataVerified = false;

			        			// killPassword doubles as the EPC to look for here. The reported
			        			// tag counts as the target if its EPC equals that value or begins
			        			// with it, so "3008" matches "30080000…" case-insensitively. The
			        			// equality test runs first, so an exact match never reaches
			        			// substring().
			        			if((tData.EPCId.equalsIgnoreCase(killPassword)) ||
			        					(tData.EPCId.substring(0, killPassword.length()).equalsIgnoreCase(killPassword)))
			        			{
			        				tagDataVerified = true;
			        			}
			        			
				        		// Only the first access operation's status decides the outcome. It
				        		// succeeds only if the EPC was verified as well.
				        		if(tagDataVerified && tData.tagAcessOprations != null && tData.tagAcessOprations[0].operationStatus
				        				.equalsIgnoreCase(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS.toString()))
				        		{
				        			result = RFIDResults.RFID_API_SUCCESS;
				        		}
				        		else
					        	{	
				        			if(tData.tagAcessOprations != null)
				        			{
				        				result = RFIDResults.RFID_ACCESS_TAG_KILL_FAILED;
				        				logError(result, tData.tagAcessOprations[0].operationStatus);
				        			}
				        			else
				        			{
				        				result = RFIDResults.RFID_ACCESS_TAG_KILL_FAILED;
				        			}
					        	}
			        		}
						}
					}
	    		
					// Runs after every kill attempt that reaches the command stage, whether it
					// succeeded or failed.
					RestoreTriggers();
	    	}
	    }
    	syncKillWait = false;
    	LOGGER.log(Level.INFO, "C1G2AccessKill result : " + result);
    	return result;
    }

    /**
     * Issues Lock tag command to RFID device
     */
    private RFIDResults C1G2AccessLock(int antenna, String epcId, AccessOperationParams accessParams, AccessFilter accessFilter,
        AntennaInfo antennaInfo, TriggerInfo triggerInfo, TagData tagData, TAG_DATA mtagData, int profileID, boolean isDynamicProfiling, RFIDResults result, boolean allowServerPrefilter, boolean allowTagDataExclusion) 
    {    	
    	if(antennaInfo == null) // Use Default, without the config was not passing
    	{
			antennaInfo = new AntennaInfo();
			// Antenna 1 is used when the caller gives no antenna configuration.
			antennaInfo.setAntennaID(new short[]{1});			
		}
    	
    	if(allowServerPrefilter)
		{
    		result = setAccessPrefilter(antennaInfo, epcId, true, false);
		}
    	else
    	{
    		// Without a server prefilter and with no EPC given, the filter's pattern A is used as
    		// the EPC. The rest of the method then waits on tag data for that pattern.
    		if(accessFilter != null && epcId.isEmpty())
    			epcId = accessFilter.TagPatternA.getStringTagPattern();
    		result = sendAccessFilter(epcId, false);
    	}
    	
    	if(result == RFIDResults.RFID_API_SUCCESS)
    	{
			if(!internalAccessOperation)
			{
				result = sendStartStopTriggerCommand(antennaInfo, false, accessTimeout);	
			}
			else
			{
				// Internal access operations pass 1000 instead of accessTimeout to the trigger
				// command.
				result = sendStartStopTriggerCommand(antennaInfo, false, 1000);
			}
			// The result of this stop-trigger call is not checked. Only the start/stop trigger
			// result above gates the access.
			sendStopTriggerCommand(antennaInfo, false, accessTimeout);
			syncLockWait = true;
    	}
    		
    	if(result == RFIDResults.RFID_API_SUCCESS)
    	{
	    	Command_Lock lockCmd = new Command_Lock();
	    	ResponseMsg rMsg = null;
	    	if (accessParams.m_LockAccessParams != null)
	    	{
	    		// Note: The accessFilter is already set
	    		lockCmd.setPassword(accessParams.m_LockAccessParams.getAccessPassword());
	    		LockMatch(lockCmd, accessParams.m_LockAccessParams);
	    		
				// Clears reports left from an earlier access, so the poll below can only return
				// data produced after this command.
				singleAccesstagdataQ.clear();
				lockCmd.AccessConfig = new Param_AccessConfig();			
					setSendCommand(antennaInfo, lockCmd);
					
					Command_SetMode setMode = new Command_SetMode();
					accessInfoQ.clear();
					JSONObject modeObject = mSetModeCache.getMergedJSONObject(antennaInfo.getAntennaID());
					if(!allowServerPrefilter)
					{
						modeObject.remove("query");
						modeObject.remove("selects");
					}
					modeObject.remove("reportFilter"); // Tag data would be from filter
					setMode.setReaderMode(modeObject);
					
					
					try {
						AccessReqInfo accessReqInfo = new AccessReqInfo(1);
						accessReqInfo.set(0, "lock", accessParams, epcId);
						accessInfoQ.put(accessReqInfo);
						sendCommand(setMode);
						result = GetStatus("Setmode", null);
					} catch (IOException e) {
						result = RFIDResults.RFID_API_COMMAND_TIMEOUT;
					} catch (InterruptedException e) {
			    		return RFIDResults.RFID_COMM_SEND_ERROR;
					}
					
					if(result != RFIDResults.RFID_API_SUCCESS)
					{
						syncLockWait = false;
						
					}
					
					if(result == RFIDResults.RFID_API_SUCCESS)
					{

						Command_Inventory  comm = new Command_Inventory();
						try {
							sendCommand(comm);	
						} catch (IOException e) {
				    		return RFIDResults.RFID_COMM_SEND_ERROR;
						}
						
						// Inventory is always started, but the single tag report is awaited only
						// when an EPC was given. Otherwise result stays the SetMode status.
						if(!epcId.isEmpty()) // Get Tagdata/ response from inventory command
						{
							System.currentTimeMillis();
			        		
			        		try {
								rMsg = singleAccesstagdataQ.poll(POLL_TIMEOUT, TimeUnit.MILLISECONDS);
							} catch (InterruptedException e) {
							}
			        		if(rMsg == null)
			        		{
			        			result = RFIDResults.RFID_ACCESS_TAG_LOCK_FAILED;
		        				logError(result, "TIME OUT");
			        		}
			        		
			        		if(rMsg != null)
			        		{
			        			Response_TagData tData = (Response_TagData)rMsg;
 								if(tData.tagAcessOprations != null &&
		        						tData.tagAcessOprations[0].operationStatus.equalsIgnoreCase("ACCESS_SUCCESS"))	
								{
									result = RFIDResults.RFID_API_SUCCESS;
								}
								else
								{
									if(tData.tagAcessOprations != null)
									{									
											result = RFIDResults.RFID_ACCESS_TAG_LOCK_FAILED;
											logError(result, tData.tagAcessOprations[0].operationStatus);
									}
									else
									{
											result = RFIDResults.RFID_ACCESS_TAG_LOCK_FAILED;
											logError(result, "TAG ACCESS FAILED");
									}
								}
			        		}
						}
					}
	    		RestoreTriggers();
	    }
    	}
    	
    		syncLockWait = false;
    	LOGGER.log(Level.INFO, "C1G2AccessLock result : " + result);
    	return result;
    }

    /**
     * Issues Read tag command to RFID device
     */
    private RFIDResults C1G2AccessRead(int antenna,String epcId,
        AccessOperationParams accessParams, AccessFilter accessFilter,
        AntennaInfo antennaInfo, TriggerInfo triggerInfo, TagData tagData,TAG_DATA mtagData, int profileID, boolean isDynamicProfiling, RFIDResults result, boolean allowServerPrefilter, boolean allowTagDataExclusion) 
    {    
    	if(antennaInfo == null) // Use Default, without the config was not passing
    	{
			antennaInfo = new AntennaInfo();
			// Antenna 1 is used when the caller gives no antenna configuration.
			antennaInfo.setAntennaID(new short[]{1});			
		}
    	
    	if((accessFilter == null) && (!epcId.isEmpty()))
    	{
    		if(allowServerPrefilter)
        	{
    			result = setAccessPrefilter(antennaInfo, epcId,true, false);
        	}
        	else
        		result = sendAccessFilter(epcId, false);
    		
    		// Saves the cached stop trigger before the access trigger replaces it.
    		// restoreStopTrigger() below puts it back after the wait for tag data and on a failed
    		// SetMode.
    		mSetModeCache.storeStopTrigger();
    		    		
    		if(result == RFIDResults.RFID_API_SUCCESS)
    		{
				if(!internalAccessOperation)
				{
					result = sendStartStopTriggerCommand(antennaInfo, false, accessTimeout);	
				}
				else
				{
					result = sendStartStopTriggerCommand(antennaInfo, false, 1000);
				}
				sendStopTriggerCommand(antennaInfo , false, accessTimeout);
				syncReadWait = true;
				
    		}
    	}
    		
    	if(result == RFIDResults.RFID_API_SUCCESS)
    	{
	    	Command_Read readCmd = new Command_Read();
	    	if (accessParams.m_ReadAccessParams != null)
	    	{
	    		// Note: The accessFilter is already set
				ENUM_MEMORY_BANK tagMemoryBank = MemoryMatch(accessParams.m_ReadAccessParams
						.getMemoryBank().toString());
				if(tagMemoryBank != null)
					readCmd.setBank(tagMemoryBank);
				// Count and offset are narrowed to short, so values above 32767 wrap to negative
				// numbers.
				readCmd.setLength((short) accessParams.m_ReadAccessParams.getCount());
				readCmd.setOffset((short) accessParams.m_ReadAccessParams.getOffset());
				readCmd.setPassword(accessParams.m_ReadAccessParams.getAccessPassword());
				
				singleAccesstagdataQ.clear();
				accessInfoQ.clear();
				readCmd.AccessConfig = new Param_AccessConfig();			
				
					setSendCommand(antennaInfo, readCmd);
					
					Command_SetMode setMode = new Command_SetMode();
					JSONObject modeObject = mSetModeCache.getMergedJSONObject(antennaInfo.getAntennaID());
					
		
					if(!allowServerPrefilter)
					{
						modeObject.remove("query");
						modeObject.remove("selects");
					}
								
					// With neither a filter nor an EPC, any cached "filter" is dropped. The read
					// then runs on whichever tag answers instead of on a stale filter.
					if((accessFilter == null) && (epcId.equals("")))
					{
						if(modeObject.has("filter"))
							modeObject.remove("filter");
					}
					
					modeObject.remove("reportFilter"); // Tag data would be from filter
					setMode.setReaderMode(modeObject);
					// Kept apart from result so that, when no tag wait happens, the SetMode status
					// alone becomes the outcome.
					RFIDResults opResult;
					
					try {
						AccessReqInfo accessReqInfo = new AccessReqInfo(1);
						accessReqInfo.set(0, "read", accessParams, epcId);
						accessInfoQ.put(accessReqInfo);
						sendCommand(setMode);
						opResult = GetStatus("Setmode", null);
						
					} catch (IOException e) {
						opResult = RFIDResults.RFID_API_COMMAND_TIMEOUT;
					} catch (InterruptedException e) {
			    		return RFIDResults.RFID_COMM_SEND_ERROR;
					}
					
					if(opResult != RFIDResults.RFID_API_SUCCESS)
					{
						syncReadWait = false;
						
					}
					
					if(opResult == RFIDResults.RFID_API_SUCCESS)
					{
								
						Command_Inventory  invCmd = new Command_Inventory();
						try {
							sendCommand(invCmd);
						} catch (IOException e) {
				    		return RFIDResults.RFID_COMM_SEND_ERROR;
						}
						ResponseMsg rMsg = null;
						
						if((accessFilter == null) && (!epcId.isEmpty())) // Get Tagdata from inventory command
						{
								System.currentTimeMillis();
				        		
				        		try {
									rMsg = singleAccesstagdataQ.poll(POLL_TIMEOUT, TimeUnit.MILLISECONDS);
								} catch (InterruptedException e) {
								}
				        	
				        		if(rMsg != null)
				        		{
									ConvertTagDataToAPIType(rMsg, tagData, 0, isDynamicProfiling);
									// The offset is copied from the request parameters into the
									// returned tag data.
									tagData.m_nMemoryBankDataOffset = accessParams.m_ReadAccessParams.getOffset();
				        		}
				        		
				        		syncReadWait = false;
				        		// Only ACCESS_SUCCESS gives success. A missing status also counts
				        		// as a read failure, so a poll timeout that leaves tagData without
				        		// a status still fails.
				        		if(tagData.m_eOpStatus != null &&
				        				tagData.m_eOpStatus != ACCESS_OPERATION_STATUS.ACCESS_SUCCESS)
						    	{
									result = RFIDResults.RFID_ACCESS_TAG_READ_FAILED;
									logError(result, tagData.m_eOpStatus.toString());
						    	}
						    	else if(tagData.m_eOpStatus == null)
						    	{
						    		result = RFIDResults.RFID_ACCESS_TAG_READ_FAILED;
						    	}
						    	else
						    	{
						    		result = RFIDResults.RFID_API_SUCCESS;
						    	}
				        		mSetModeCache.restoreStopTrigger();
						}
						else
						{
							result = opResult;
						}
					}
					else
					{
						mSetModeCache.restoreStopTrigger();
						result = opResult;
					}

				// Removes the prefilter that was set for this read, so later operations do not
				// inherit it.
				if(allowServerPrefilter)
					setAccessPrefilter(antennaInfo, epcId, false,false);
				
	    	}
	    }
    	LOGGER.log(Level.INFO, "C1G2AccessRead result : " + result);
    	return result;
      }
   
}
