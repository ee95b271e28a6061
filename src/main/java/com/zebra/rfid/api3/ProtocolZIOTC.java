/*
 * Adapts the abstract RFID protocol layer to a reader that takes JSON commands. Several
 * configuration setters only edit a per-antenna cache (mSetModeCache), and nothing reaches the
 * reader until an inventory or access call merges that cache into one set-mode command, sends it,
 * waits for its status and then sends an inventory command. Outbound commands are wrapped by
 * SerializeData and written through API3TransportWrapper. Status replies, events and tag reports
 * are read from three queues that initProtocol hands to ZIOTCHelper, and getters copy parsed
 * payloads from ZIOTCHelper fields after a 200 status. Public entry points take a non-blocking
 * AtomicBoolean lock, so a concurrent second call fails with RFID_API_LOCK_ACQUIRE_FAILURE instead
 * of waiting.
 */
package com.zebra.rfid.api3;

import com.zebra.rfid.ZIOTC_SDK.Command_Inventory;
import com.zebra.rfid.ZIOTC_SDK.Command_Kill;
import com.zebra.rfid.ZIOTC_SDK.Command_Lock;
import com.zebra.rfid.ZIOTC_SDK.Command_Read;
import com.zebra.rfid.ZIOTC_SDK.Command_SetMode;
import com.zebra.rfid.ZIOTC_SDK.ENUM_MEMORY_BANK;
import com.zebra.ASCII_SDK.IMsg;
import com.zebra.rfid.ZIOTC_SDK.Param_AccessConfig;
import com.zebra.ASCII_SDK.ResponseMsg;
import com.zebra.ASCII_SDK.Response_TagData;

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
import com.zebra.rfid.ZIOTC_SDK.Command_BlockErase;
import com.zebra.rfid.ZIOTC_SDK.Command_BlockPermaLock;
import com.zebra.rfid.ZIOTC_SDK.Command_Write;
import org.json.JSONException;
import com.zebra.rfid.ZIOTC_SDK.Command_GetRegion;
import com.zebra.rfid.ZIOTC_SDK.Command_SetQueryParams;
import com.zebra.rfid.ZIOTC_SDK.Command_SetReportConfig;
import com.zebra.rfid.ZIOTC_SDK.Command_abort;
import com.zebra.rfid.ZIOTC_SDK.ENUM_ACCESS_PERMISSIONS;
import com.zebra.rfid.ZIOTC_SDK.ENUM_ACTION;
import com.zebra.rfid.ZIOTC_SDK.ENUM_SESSION;
import com.zebra.ASCII_SDK.ENUM_SL_FLAG;
import com.zebra.ASCII_SDK.ENUM_STATE;
import com.zebra.ASCII_SDK.ENUM_TARGET;
import com.zebra.rfid.ZIOTC_SDK.Param_ReportConfig;
import com.zebra.ASCII_SDK.Param_SelectRecord;
import com.zebra.ASCII_SDK.Response_Status;
import com.zebra.ASCII_SDK.Response_TagProximityPercent;
import java.util.Calendar;
import com.zebra.rfid.ZIOTC_SDK.COMMAND_TYPE;
import com.zebra.ASCII_SDK.Command;
import com.zebra.ASCII_SDK.Command_Connect;
import com.zebra.rfid.ZIOTC_SDK.Command_SetAccessCriteria;
import com.zebra.rfid.ZIOTC_SDK.Command_SetSelectRecords;
import com.zebra.rfid.ZIOTC_SDK.Command_SetStartTrigger;
import com.zebra.rfid.ZIOTC_SDK.Command_SetStopTrigger;
import com.zebra.rfid.ZIOTC_SDK.Param_Accesscriteria;
import java.util.Arrays;
import android.content.Context;
import android.net.Uri;
import com.zebra.rfid.ZIOTC_SDK.Command_GetCableCompensation;
import com.zebra.rfid.ZIOTC_SDK.Command_GetGpiState;
import com.zebra.rfid.ZIOTC_SDK.Command_GetGpoState;
import com.zebra.rfid.ZIOTC_SDK.Command_GetVersionInfo;
import com.zebra.rfid.ZIOTC_SDK.Command_NetworkConfig;
import com.zebra.rfid.ZIOTC_SDK.Response_AntennaRFConfig;
import java.util.HashMap;
import java.util.Objects;
import android.util.Log;
import com.zebra.ASCII_SDK.Command_GetAllSupportedRegions;
import com.zebra.rfid.ZIOTC_SDK.Command_GetAllSupportedStandardList;
import com.zebra.rfid.ZIOTC_SDK.Command_GetMode;
import com.zebra.rfid.ZIOTC_SDK.Command_GetReaderStatus;
import com.zebra.rfid.ZIOTC_SDK.Command_GetSupportedLinkprofiles;
import com.zebra.rfid.ZIOTC_SDK.Response_GpiState;
import com.zebra.rfid.ZIOTC_SDK.Response_RegulatoryConfig;
import com.zebra.ASCII_SDK.Response_SupportedLinkProfiles;
import java.util.Iterator;
import com.zebra.rfid.ZIOTC_SDK.Command_SetAntennaConfiguration;
import com.zebra.rfid.ZIOTC_SDK.Command_SetCableCompensation;
import com.zebra.rfid.ZIOTC_SDK.Response_Connect;
import com.zebra.rfid.ZIOTC_SDK.Response_ReportConfig;
import com.zebra.rfid.ZIOTC_SDK.Response_StartTrigger;
import com.zebra.rfid.ZIOTC_SDK.Response_StopTrigger;
import java.util.List;
import com.zebra.rfid.ZIOTC_SDK.Command_SetGpoState;
import com.zebra.rfid.ZIOTC_SDK.Command_SetRegulatory;
import com.zebra.rfid.ZIOTC_SDK.Command_UpdateFirmware;
import com.zebra.ASCII_SDK.ENUM_TRIGGER_ID;
import com.zebra.ASCII_SDK.ENUM_TRIGGER_TYPE;
import com.zebra.ASCII_SDK.CONFIG_TYPE;
import com.zebra.rfid.ZIOTC_SDK.Response_SelectRecords;
import com.zebra.rfid.ZIOTC_SDK.ZIOTCUtil;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.Set;

public class ProtocolZIOTC extends ProtocolAbstract  
{
    public static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("RFIDZIOTC");
    private static final String RESPONSE_OK = "200";
    /**
     * Static and bounded to 10 entries, so it is shared by every instance of this class.
     * C1G2AccessWrite empties it before each write.
     */
    static protected BlockingQueue<ResponseMsg> singleAccessResponseMsg = new ArrayBlockingQueue<ResponseMsg>(10);
    /**
     * Receives the tag report for a single-tag access. Each read, write, lock and kill clears it
     * before sending and then polls it once, so a report left from an earlier access cannot be
     * mistaken for the new one. Being static, it is shared by all instances.
     */
    static protected BlockingQueue<ResponseMsg> singleAccesstagdataQ = new ArrayBlockingQueue<ResponseMsg>(10);
    /**
     * Each access pushes one AccessReqInfo here before it sends set-mode, describing the operation
     * name, its parameters and the tag identifier. Single accesses clear it first, so with a
     * capacity of 10 their put never blocks. PerformInventory and DeleteAllPreFilters also clear
     * it.
     */
    static public BlockingQueue<AccessReqInfo> accessInfoQ = new ArrayBlockingQueue<AccessReqInfo>(10); 
    /**
     * Capacity of responseTagDataMessages. Once it holds 1000 reports, the bounded queue refuses
     * further reports until GetReadTag or GetReadTags drains some.
     */
    private static final int TAG_DATA_CAPACITY = 1000;   
    private static final int TAG_DATA_CAPCITY_SINGLEQ = 10;
    /**
     * Wait in milliseconds for the single-tag report in kill, lock and read. C1G2AccessWrite uses
     * its own literal 2000 instead.
     */
    private static final long POLL_TIMEOUT = 2000;
    /**
     * Set whenever select records are cached (AddPreFilter, setAccessPrefilter). It is cleared by
     * DeleteAllPreFilters and DeletePreFilter. Static, so one value covers all instances.
     */
    static private boolean prefilterCheck = false;
    /**
     * Public static flags, one per access kind, that a single-tag access raises once its filter
     * and stop trigger are cached and lowers when it finishes. C1G2AccessWrite also reads
     * syncWriteWait: when it is false, the write's retry count is forced to 1.
     */
    public static boolean syncKillWait;
    public static boolean syncLockWait;
    public static boolean syncReadWait;
    public static boolean syncBlockWriteWait;
    public static boolean syncBlockEraseWait;
    public static boolean syncWriteWait;
    public static boolean syncBlockPermaLockWait;
    /**
     * Created by initProtocol. GetReaderCaps, GetRegionInfo, GetRegionStandardList,
     * GetRegulatoryConfig and GetStatus read through it, so initProtocol must run before any of
     * them.
     */
    private ZIOTCHelper mZIOTCHelper;
    /**
     * Inventory tag reports waiting to be handed to the application. GetReadTag and both
     * GetReadTags overloads take from it without blocking on an empty queue.
     */
    private BlockingQueue<ResponseMsg> responseTagDataMessages = new ArrayBlockingQueue<ResponseMsg>(TAG_DATA_CAPACITY);
    /**
     * Tells GetReadTags how to expand reports. A value of 1 means one TagData per report (single
     * access or plain inventory). Above 1 it is the size of the last access sequence, and each
     * report yields one TagData per access result. C1G2AccessOperation resets it to 1 on every
     * call.
     */
    private int accessSeqInProgress = 1;
    /**
     * Guards the event fields below, so GetEventData never copies a firmware event while
     * WaitForEventNotification is replacing it.
     */
    private Object lockEventData = new Object();
    /**
     * Handheld trigger state from the last HANDHELD_TRIGGER_EVENT: HHeventData is 1 for a press
     * and 0 otherwise; HHeventType is 0 for RFID, 1 for scan and 2 for dual.
     */
    private Integer HHeventData = null;
    private Integer HHeventType = null;
    private POWER_EVENT power_event = null;
    private BATTERY_EVENT battery_event = null;
    private CRADLE_EVENT cradle_event = null;
    private WPA_EVENT wpa_event = null;
    private TEMPERATURE_ALARM_DATA temperature_event = null;
    /**
     * Set when an access stop or start trigger has been cached. C1G2AccessOperation clears it
     * after certain errors. WaitForEventNotification signals stopEventAccess on an inventory stop
     * only while it is set.
     */
    private boolean restoreTriggers = false;
    /**
     * Monitor and flag pair: waitForStopEvent clears the flag and waits on the monitor, and
     * WaitForEventNotification sets the flag and notifies when an inventory stop arrives while
     * restoreTriggers is set.
     */
    private Object stopEventAccess = new Object();
    private boolean stopEventAccessWait = false;
    private INFO_EVENT info_event = null;
    private DISCONNECTION_EVENT_DATA disconnect_event = null;
    /**
     * internalAccessOperation is raised by a write with more than one retry. While it is set,
     * WaitForEventNotification passes only the first inventory start event (tracked by
     * firstStartEvent) and suppresses the other start and stop events.
     */
    private boolean internalAccessOperation = false;
    private boolean firstStartEvent = false;
    private boolean storeRestore = false;
    private ReaderCapabilities reader_Caps;
    /**
     * Passed unchanged as the stop-trigger timeout for single accesses. Internal access operations
     * pass 1000 instead.
     */
    private int accessTimeout = 10;
    /**
     * Multiplied by 1000 in waitForStopEvent, so the stop-event wait lasts up to 10,000 ms.
     */
    private int SINGLE_ACCESS_TIMEOUT = 10;
    private HEARTBEAT_EVENT_DATA heartbeat_event;
    /**
     * Operations queued by AddOperationToAccessSequence, capped at 10. C1G2AccessSequence consumes
     * them in order and then clears the list. DeleteOperationFromAccessSequence and
     * StopAccessSequence also edit it.
     */
    private ArrayList<TagAccess.Sequence.Operation> operationList = new ArrayList<TagAccess.Sequence.Operation>();  
    private BATCH_MODE_EVENT BMeventData = null;
    /**
     * Last error record, replaced on every logError call and read by GetLastErrorInfo. It stays
     * null until the first logError. decodeZiotcStatus updates it in place, so it must exist by
     * then.
     */
    private ERROR_INFO errorInfo;
    private OPERATION_END_SUMMARY operation_end_summary = null;
    /**
     * Unbounded queue of status replies. GetStatus(String) takes whichever reply is at the head,
     * waiting up to 3000 ms; nothing here matches a reply to the command that caused it.
     */
    private BlockingQueue< IMsg> responseStatusMessages = new LinkedBlockingQueue< IMsg>();
    /**
     * Carries an event type followed by that event's payload values in a fixed order.
     * WaitForEventNotification takes the type and then exactly the values it expects.
     * C1G2AccessWrite also puts a stop event here.
     */
    private BlockingQueue< Object> responseEvent = new LinkedBlockingQueue< Object>();
    private AtomicBoolean APILock = new AtomicBoolean(false);
    /**
     * Snapshot taken by saveUserSettings before an access. restoreUserSettings writes the stop
     * trigger, tag metadata, environment mode and post filter back into the cache afterwards.
     */
    private JSONObject accessObject;
    private JSONObject environmentModeObject; 
    private JSONArray tagStorageObject;
    private JSONObject postFilterObject;
    private JSONObject radioStopObj;
    private FIRMWARE_UPDATE_EVENT_DATA firmwareupdate_event;
    /**
     * Per-antenna store for everything a set-mode command carries. GetReaderCaps later grows or
     * trims its setModeList to the antenna count the reader reports.
     */
    private SetModeCache mSetModeCache = new SetModeCache(8);
    private SetConfigCache mSetConfigCache = new SetConfigCache();
    
    /**
     * Issues Kill tag command to RFID device
     */
    private RFIDResults C1G2AccessKill(int antenna,String killPassword,
		AccessOperationParams accessParams,AccessFilter accessFilter,
		AntennaInfo antennaInfo,TriggerInfo triggerInfo,TagData tagData,TAG_DATA mtagData, int profileID, boolean isDynamicProfiling, RFIDResults result, boolean allowServerPrefilter, boolean allowTagDataExclusion)
    {
    	// A null antenna set falls back to antenna 1 alone, so the merged set-mode object below is
    	// built for that single antenna.
    	if(antennaInfo == null) // Use Default, without the config was not passing
	    {
			antennaInfo = new AntennaInfo();
			antennaInfo.setAntennaID(new short[]{1});			
		}
    	// With no AccessFilter, a non-empty killPassword makes this a targeted kill. A filter is
    	// cached for it and, further down, the method waits for that tag's report. An empty value
    	// with no filter skips both steps.
    	if((accessFilter == null) && (!killPassword.isEmpty()))
    	{	
    		// The server-side prefilter needs both an incoming success and permission. Otherwise
    		// sendAccessFilter caches an access criteria entry, and its result replaces the
    		// incoming one.
    		if((result == RFIDResults.RFID_API_SUCCESS) && (allowServerPrefilter))
    			result = setAccessPrefilter(antennaInfo, killPassword, true, false);
    		else
    			result = sendAccessFilter(killPassword, false);
    		
    		if(result == RFIDResults.RFID_API_SUCCESS)
    		{
    			// sendStartStopTriggerCommand only caches an access stop trigger with the given
    			// timeout and always reports success, so result stays RFID_API_SUCCESS here.
    			result = sendStartStopTriggerCommand(antennaInfo, false, accessTimeout);
    		}
    		// Raised even when the filter step failed. It is lowered again at the end of the
    		// method and on the early send-error returns.
    		syncKillWait = true;
    	}
    	
    	if(result == RFIDResults.RFID_API_SUCCESS)
    	{
	    	Command_Kill killCmd = new Command_Kill();
	    	ResponseMsg rMsg = null;
	    	// Without kill parameters nothing is cached or sent, no abort follows, and the method
	    	// returns the result it had after the filter step.
	    	if (accessParams.m_KillAccessParams != null)
	    	{
	    		// Note: The accessFilter is already set
	    		killCmd.setPassword(accessParams.m_KillAccessParams.getKillPassword());
	    		
	    		// Criteria index 1 is attached whenever either an AccessFilter or a tag identifier
	    		// was supplied, pointing the kill at the first cached criteria entry.
	    		if((accessFilter != null) || (!killPassword.isEmpty()))
	    		{
	    			killCmd.setCriteriaIndex((short) 1);
	    		}
	    		
				// Emptied before the request goes out, so the poll below can only see a report
				// produced by this kill.
				singleAccesstagdataQ.clear();
				killCmd.AccessConfig = new Param_AccessConfig();			
				
					// setSendCommand sends nothing. It serialises the kill and stores it as the
					// antennas' accesses block in the cache, so it rides in the set-mode command
					// built next.
					setSendCommand(antennaInfo, killCmd);
					
					// Cleared so the AccessReqInfo queued below is the only description waiting
					// when set-mode is sent.
					accessInfoQ.clear();
					Command_SetMode setMode = new Command_SetMode();
					JSONObject modeObject = mSetModeCache.getMergedJSONObject(antennaInfo.getAntennaID());
					// Without server prefiltering, the cached query and select records are left
					// out of this request, so earlier prefilters do not narrow the kill.
					if(!allowServerPrefilter)
					{
						modeObject.remove("query");
						modeObject.remove("selects");
					}
					modeObject.remove("reportFilter"); // Tag data would be from filter
					setMode.setReaderMode(modeObject);
					
					try {
						// AccessReqInfo(1) has a single slot. Slot 0 records the operation name,
						// the parameters and the tag identifier for whatever consumes accessInfoQ.
						AccessReqInfo accessReqInfo = new AccessReqInfo(1);
						accessReqInfo.set(0, "kill", accessParams, killPassword);
						// Order matters: the request description is queued before set-mode is
						// sent. GetStatus then waits for the set-mode reply; a missing reply maps
						// to RFID_API_COMMAND_TIMEOUT and a non-200 reply to
						// RFID_API_UNKNOWN_ERROR.
						accessInfoQ.put(accessReqInfo);
						sendCommand(setMode);
						result = GetStatus("Setmode", null);
					} catch (IOException e) {
						result = RFIDResults.RFID_API_COMMAND_TIMEOUT;
					} catch (InterruptedException e) {
						syncKillWait = false;
			    		return RFIDResults.RFID_COMM_SEND_ERROR;
					}
					
					if(result == RFIDResults.RFID_API_SUCCESS)
					{
						// Only a targeted kill starts inventory and waits for a report. With an
						// AccessFilter or an empty identifier, the set-mode status is the whole
						// result.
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
								// Waits up to POLL_TIMEOUT (2000 ms) for one report. An interrupt
								// leaves rMsg null, so it is handled exactly like a timeout.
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
			        			// The cast assumes every entry in singleAccesstagdataQ is a
			        			// Response_TagData.
			        			Response_TagData tData = (Response_TagData)rMsg;
			        			// compare reported EPC with the requested one
			        			boolean tagDataVerified = false;

			        			// killPassword doubles as the EPC to look for here. The reported
			        			// tag counts as the target if its EPC equals that value or begins
			        			// with it, so "3008" matches "30080000…" case-insensitively. The
			        			// equality test runs first, so an exact match never reaches
			        			// the prefix test.
			        			if((tData.EPCId.equalsIgnoreCase(killPassword)) ||
			        					(tData.EPCId.regionMatches(true, 0, killPassword, 0, killPassword.length())))
			        			{
			        				tagDataVerified = true;
			        			}
			        			
				        		// Success needs three things: the reported EPC matched, access
				        		// results are present, and the first result's status equals the
				        		// ACCESS_SUCCESS name, ignoring case. Any further access results
				        		// in the report are not examined.
				        		if(tagDataVerified && tData.tagAcessOprations != null && tData.tagAcessOprations[0].operationStatus
				        				.equalsIgnoreCase(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS.toString()))
				        		{
				        			result = RFIDResults.RFID_API_SUCCESS;
				        		}
				        		else
					        	{	
				        			// With access results present, their first status is logged
				        			// through logError, so GetLastErrorInfo can show it. With
				        			// none, the kill fails without refreshing errorInfo.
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
	    		
					// Sends an abort once kill parameters were present and set-mode was attempted,
					// including after a set-mode timeout or a failed verification.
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
			antennaInfo.setAntennaID(new short[]{1});			
		}
    	
    	// Unlike the other single accesses, lock always installs a filter: a server prefilter when
    	// allowed, otherwise an access criteria entry built from epcId.
    	if(allowServerPrefilter)
		{
    		result = setAccessPrefilter(antennaInfo, epcId, true, false);
		}
    	else
    	{
    		// An empty epcId with an AccessFilter borrows the filter's tag pattern A as the match
    		// data. The method waits for a report only when epcId ends up non-empty, so a borrowed
    		// pattern also enables that wait.
    		if(accessFilter != null && epcId.isEmpty())
    			epcId = accessFilter.TagPatternA.getStringTagPattern();
    		result = sendAccessFilter(epcId, false);
    	}
    	
    	if(result == RFIDResults.RFID_API_SUCCESS)
    	{
			// Internal operations use a trigger timeout of 1000 instead of accessTimeout. Right
			// after, sendStopTriggerCommand caches another stop trigger with accessTimeout, so for
			// ordinary calls the same trigger is cached twice.
			if(!internalAccessOperation)
			{
				result = sendStartStopTriggerCommand(antennaInfo, false, accessTimeout);	
			}
			else
			{
				result = sendStartStopTriggerCommand(antennaInfo, false, 1000);
			}
			sendStopTriggerCommand(antennaInfo, false, accessTimeout);
			syncLockWait = true;
    	}
    		
    	if(result == RFIDResults.RFID_API_SUCCESS)
    	{
	    	Command_Lock lockCmd = new Command_Lock();
	    	ResponseMsg rMsg = null;
	    	// Without lock parameters nothing else is sent and the filter and trigger result is
	    	// returned.
	    	if (accessParams.m_LockAccessParams != null)
	    	{
	    		// Note: The accessFilter is already set
	    		lockCmd.setPassword(accessParams.m_LockAccessParams.getAccessPassword());
	    		// LockMatch copies the five per-region privileges onto the command. Regions left
	    		// null in the parameters get no permission set.
	    		LockMatch(lockCmd, accessParams.m_LockAccessParams);
	    		
				// Cleared before sending so the poll below sees only this lock's report.
				singleAccesstagdataQ.clear();
				lockCmd.AccessConfig = new Param_AccessConfig();			
					// Cached as the accesses block rather than sent; it goes out inside the
					// set-mode built next.
					setSendCommand(antennaInfo, lockCmd);
					
					Command_SetMode setMode = new Command_SetMode();
					accessInfoQ.clear();
					JSONObject modeObject = mSetModeCache.getMergedJSONObject(antennaInfo.getAntennaID());
					// Without server prefiltering, query and selects are removed from this request
					// so earlier prefilters do not narrow the lock.
					if(!allowServerPrefilter)
					{
						modeObject.remove("query");
						modeObject.remove("selects");
					}
					modeObject.remove("reportFilter"); // Tag data would be from filter
					setMode.setReaderMode(modeObject);
					
					
					try {
						AccessReqInfo accessReqInfo = new AccessReqInfo(1);
						// Records the lock with epcId, which may be the pattern borrowed from the
						// AccessFilter.
						accessReqInfo.set(0, "lock", accessParams, epcId);
						accessInfoQ.put(accessReqInfo);
						sendCommand(setMode);
						result = GetStatus("Setmode", null);
					} catch (IOException e) {
						result = RFIDResults.RFID_API_COMMAND_TIMEOUT;
					} catch (InterruptedException e) {
			    		return RFIDResults.RFID_COMM_SEND_ERROR;
					}
					
					// On a set-mode failure the wait flag is lowered here, and the inventory and
					// report wait are skipped.
					if(result != RFIDResults.RFID_API_SUCCESS)
					{
						syncLockWait = false;
						
					}
					
					if(result == RFIDResults.RFID_API_SUCCESS)
					{

						// Inventory is started for any successful set-mode, even when no epcId is
						// known. A report is awaited only for a non-empty epcId.
						Command_Inventory  comm = new Command_Inventory();
						try {
							sendCommand(comm);	
						} catch (IOException e) {
				    		// A send failure on the inventory command returns directly, before the
				    		// abort below.
				    		return RFIDResults.RFID_COMM_SEND_ERROR;
						}
						
						if(!epcId.isEmpty()) // Get Tagdata/ response from inventory command
						{
							System.currentTimeMillis();
			        		
			        		try {
								// Waits up to POLL_TIMEOUT (2000 ms). An interrupt leaves rMsg
								// null and is treated as a timeout.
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
 								// Compares the first access status against the literal
 								// "ACCESS_SUCCESS", ignoring case. Unlike kill, the reported EPC
 								// is not compared with epcId.
 								if(tData.tagAcessOprations != null &&
		        						tData.tagAcessOprations[0].operationStatus.equalsIgnoreCase("ACCESS_SUCCESS"))	
								{
									result = RFIDResults.RFID_API_SUCCESS;
								}
								else
								{
									// Both failure paths log, so GetLastErrorInfo shows either the
									// reader's status text or "TAG ACCESS FAILED".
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
	    		// Sends an abort after every lock that had parameters, whatever the outcome.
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
			antennaInfo.setAntennaID(new short[]{1});			
		}
    	
    	// Filter and trigger setup happens only for a targeted read with no AccessFilter.
    	// Otherwise the read runs under whatever filters and stop trigger are already cached.
    	if((accessFilter == null) && (!epcId.isEmpty()))
    	{
    		if(allowServerPrefilter)
        	{
    			result = setAccessPrefilter(antennaInfo, epcId,true, false);
        	}
        	else
        		result = sendAccessFilter(epcId, false);
    		
    		// Runs before the access trigger is cached. The restoreStopTrigger calls further down
    		// run after the read completes or after its set-mode fails.
    		mSetModeCache.storeStopTrigger();
    		    		
    		if(result == RFIDResults.RFID_API_SUCCESS)
    		{
				// Internal operations use a trigger timeout of 1000. The following
				// sendStopTriggerCommand caches another trigger with accessTimeout.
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
	    	// Without read parameters nothing is sent. The method logs and returns the result of
	    	// the filter step.
	    	if (accessParams.m_ReadAccessParams != null)
	    	{
	    		// Note: The accessFilter is already set
				ENUM_MEMORY_BANK tagMemoryBank = MemoryMatch(accessParams.m_ReadAccessParams
						.getMemoryBank().toString());
				// MemoryMatch returns null for an unknown bank name; the command then keeps its
				// default bank.
				if(tagMemoryBank != null)
					readCmd.setBank(tagMemoryBank);
				// Count and offset are narrowed to short, so values above 32767 wrap; for example
				// 40000 becomes -25536.
				readCmd.setLength((short) accessParams.m_ReadAccessParams.getCount());
				readCmd.setOffset((short) accessParams.m_ReadAccessParams.getOffset());
				readCmd.setPassword(accessParams.m_ReadAccessParams.getAccessPassword());
				
				// Both queues are cleared so the report and request description seen next belong
				// to this read.
				singleAccesstagdataQ.clear();
				accessInfoQ.clear();
				readCmd.AccessConfig = new Param_AccessConfig();			
				
					// Caches the read as the antennas' accesses block; it reaches the reader only
					// inside the set-mode below.
					setSendCommand(antennaInfo, readCmd);
					
					Command_SetMode setMode = new Command_SetMode();
					JSONObject modeObject = mSetModeCache.getMergedJSONObject(antennaInfo.getAntennaID());
					
		
					// Without server prefiltering, query and selects are left out of this request.
					if(!allowServerPrefilter)
					{
						modeObject.remove("query");
						modeObject.remove("selects");
					}
								
					// An untargeted read with no AccessFilter drops the cached filter block from
					// this request, so it carries no filter at all.
					if((accessFilter == null) && (epcId.equals("")))
					{
						if(modeObject.has("filter"))
							modeObject.remove("filter");
					}
					
					modeObject.remove("reportFilter"); // Tag data would be from filter
					setMode.setReaderMode(modeObject);
					RFIDResults opResult;
					
					try {
						AccessReqInfo accessReqInfo = new AccessReqInfo(1);
						accessReqInfo.set(0, "read", accessParams, epcId);
						accessInfoQ.put(accessReqInfo);
						sendCommand(setMode);
						// opResult holds the set-mode outcome separately, so result keeps the
						// filter-step value until a branch below assigns it.
						opResult = GetStatus("Setmode", null);
						
					} catch (IOException e) {
						opResult = RFIDResults.RFID_API_COMMAND_TIMEOUT;
					} catch (InterruptedException e) {
			    		return RFIDResults.RFID_COMM_SEND_ERROR;
					}
					
					// On failure the wait flag is lowered here, and the inventory step is skipped.
					if(opResult != RFIDResults.RFID_API_SUCCESS)
					{
						syncReadWait = false;
						
					}
					
					if(opResult == RFIDResults.RFID_API_SUCCESS)
					{
								
						Command_Inventory  invCmd = new Command_Inventory();
						try {
							// Inventory starts only after set-mode succeeded. A send failure here
							// returns without restoring the stop trigger.
							sendCommand(invCmd);
						} catch (IOException e) {
				    		return RFIDResults.RFID_COMM_SEND_ERROR;
						}
						ResponseMsg rMsg = null;
						
						// Only a targeted read waits for a report. For any other read the set-mode
						// status becomes the result.
						if((accessFilter == null) && (!epcId.isEmpty())) // Get Tagdata from inventory command
						{
								System.currentTimeMillis();
				        		
				        		try {
									// Waits up to POLL_TIMEOUT (2000 ms). An interrupt leaves rMsg
									// null and is treated like a timeout.
									rMsg = singleAccesstagdataQ.poll(POLL_TIMEOUT, TimeUnit.MILLISECONDS);
								} catch (InterruptedException e) {
								}
				        	
				        		if(rMsg != null)
				        		{
									// Copies the report into the caller's tagData.
									// isDynamicProfiling is passed as the asyncMode flag, so first
									// and last seen times are filled only when it is false.
									ConvertTagDataToAPIType(rMsg, tagData, 0, isDynamicProfiling);
									// The offset stored in the result is the requested one, not a
									// value taken from the report.
									tagData.m_nMemoryBankDataOffset = accessParams.m_ReadAccessParams.getOffset();
				        		}
				        		
				        		syncReadWait = false;
				        		// There are three outcomes. A reported non-success status fails
				        		// with that status logged. No report, or a report without an
				        		// access status, fails without logging. Anything else succeeds.
				        		if(tagData.m_eOpStatus != null &&
				        				tagData.m_eOpStatus != ACCESS_OPERATION_STATUS.ACCESS_SUCCESS)
						    	{
									result = RFIDResults.RFID_ACCESS_TAG_READ_FAILED;
									logError(result, tagData.m_eOpStatus.toString());
						    	}
						    	else if(rMsg == null || tagData.m_eOpStatus == null)
						    	{
						    		result = RFIDResults.RFID_ACCESS_TAG_READ_FAILED;
						    	}
						    	else
						    	{
						    		result = RFIDResults.RFID_API_SUCCESS;
						    	}
				        		// Puts back the stop trigger saved before the access trigger was
				        		// cached.
				        		mSetModeCache.restoreStopTrigger();
						}
						else
						{
							result = opResult;
						}
					}
					else
					{
						// The set-mode failure path also restores the saved stop trigger before
						// returning opResult.
						mSetModeCache.restoreStopTrigger();
						result = opResult;
					}

				// Removes the prefilter that was added for this read. With tagSelected false,
				// setAccessPrefilter deletes every cached prefilter and the query for these
				// antennas, not only this one.
				if(allowServerPrefilter && (accessFilter == null) && (!epcId.isEmpty()))
					setAccessPrefilter(antennaInfo, epcId, false,false);
				
	    	}
	    }
    	LOGGER.log(Level.INFO, "C1G2AccessRead result : " + result);
    	return result;
      }

	/**
	 * Builds one combined accesses block from operationList, caches it for the antennas, sends
	 * set-mode and then inventory, and records the operation count in accessSeqInProgress so
	 * GetReadTags expands each report per operation. No filter or stop trigger is set here; tagID
	 * is only recorded in the AccessReqInfo slots. The set-mode status is read but does not affect
	 * the result.
	 */
	private RFIDResults C1G2AccessSequence(int operationType, String tagID, AccessOperationParams params, AccessFilter mAccessFilter, AntennaInfo antennaInfo, TriggerInfo triggerInfo, TagData tagData, TAG_DATA tagInfo, int RSSI, boolean setsPolarization, RFIDResults result)
	{
		AntennaInfo _antennaInfo = antennaInfo;
		JSONArray accessesArray = new JSONArray();
		JSONObject accessSettingsJSON = new JSONObject();
		JSONArray startTriggersArray = new JSONArray();
		
		if(_antennaInfo == null)
		{
			_antennaInfo = new AntennaInfo();
			_antennaInfo.setAntennaID(new short[] { (short) 1 });
		}
		
		// One AccessReqInfo slot per queued operation, indexed the same way as operationList.
		AccessReqInfo seqReqInfo = new AccessReqInfo(operationList.size());
		try
		{
			int param = 0;
			// The loop stops early once result is no longer success. An entry that throws
			// NullPointerException sets RFID_ACCESS_SEQUENCE_ADDITION_FAILED, so no later
			// operations are added.
			for(param = 0; (param < operationList.size() && result == RFIDResults.RFID_API_SUCCESS); param++)
			{
				try
				{
					if(!operationList.isEmpty())
					{
						TagAccess.Sequence.Operation operation = operationList.get(param);
						
						OP_CODE_PARAMS p = null;
						
						p = new OP_CODE_PARAMS();
						// The opCode is recorded on p, but p is not passed on anywhere in this
						// method.
						p.opCode = operation.getAccessOperationCode(); 
						//READ
						if(operation.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ)
						{
							if(operation.ReadAccessParams != null)
							{
								Command_Read readParams = new Command_Read();
								ENUM_MEMORY_BANK bnk = MemoryMatch(operation.ReadAccessParams.getMemoryBank().toString());
								if(bnk != null) readParams.setBank(bnk);
								readParams.setLength((short)operation.ReadAccessParams.getCount());
								readParams.setOffset((short)operation.ReadAccessParams.getOffset());
								readParams.setPassword(operation.ReadAccessParams.getAccessPassword());
								
								JSONObject accessJSON = new JSONObject();
								// The command's JSON is reparsed and only its "accesses" array is
								// kept, so each entry is exactly what the command serialises under
								// that key.
								accessJSON.put("accesses", new JSONObject(readParams.ToJsonString()).getJSONArray("accesses"));
								// the first access becomes the base settings object, later ones are appended to its "accesses"
								if(accessesArray.length() == 0)
								{
									// accessesArray only marks that a base exists; the empty
									// object put into it is never read. Later entries are put into
									// the base's array at index param, so operations [read, write]
									// give accesses [read, write]. If an earlier operation was
									// skipped for null parameters, put pads the gap with nulls.
									accessesArray.put(param, accessSettingsJSON);
									accessSettingsJSON = accessJSON;
								}
								else
								{
									accessSettingsJSON.getJSONArray("accesses").put(param, accessJSON.getJSONArray("accesses").get(0));
								}
								
								// params is one object reused for every operation. Each branch
								// overwrites the field for its own kind before recording its slot.
								params.m_ReadAccessParams = operation.ReadAccessParams;
								seqReqInfo.set(param, "read", params, tagID);
								
							}
						}
						//WRITE
						else if (operation.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE)
						{
							if(operation.WriteAccessParams != null) 
							{
								Command_Write writeParams = new Command_Write();
								ENUM_MEMORY_BANK bnk = MemoryMatch(operation.WriteAccessParams.getMemoryBank().toString());
								if(bnk != null) writeParams.setBank(bnk);
								// Write data is passed through ConvertArrayToNibbleArray and set
								// as bytes; offset and password come straight from the operation.
								writeParams.setData((byte[]) Util.ConvertArrayToNibbleArray(operation.WriteAccessParams.getWriteData()));
								writeParams.setOffset((short)operation.WriteAccessParams.getOffset());
								writeParams.setPassword(operation.WriteAccessParams.getAccessPassword());
								
								JSONObject accessJSON = new JSONObject();
								accessJSON.put("accesses", new JSONObject(writeParams.ToJsonString()).getJSONArray("accesses"));
								if(accessesArray.length() == 0)
								{
									accessesArray.put(param, accessSettingsJSON);
									accessSettingsJSON = accessJSON;
								}
								else
								{
									accessSettingsJSON.getJSONArray("accesses").put(param, accessJSON.getJSONArray("accesses").get(0));
								}
								
								params.m_WriteAccessParams = operation.WriteAccessParams;
								seqReqInfo.set(param, "write", params, tagID);
							}
						}
						//LOCK
						else if (operation.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_LOCK)
						{
							// The lock command is built before the null check, but it is only
							// added when lock parameters exist.
							Command_Lock lockParams = new Command_Lock();
							if(operation.LockAccessParams != null) 
							{
								lockParams.setPassword(operation.LockAccessParams.getAccessPassword());
								// LockMatch fills the per-region permissions exactly as for a
								// single lock.
								LockMatch(lockParams, operation.LockAccessParams);
								
								JSONObject accessJSON = new JSONObject();
								accessJSON.put("accesses", new JSONObject(lockParams.ToJsonString()).getJSONArray("accesses"));
								if(accessesArray.length() == 0)
								{
									accessesArray.put(param, accessSettingsJSON);
									accessSettingsJSON = accessJSON;
								}
								else
								{
									accessSettingsJSON.getJSONArray("accesses").put(param, accessJSON.getJSONArray("accesses").get(0));
								}
								
								params.m_LockAccessParams = operation.LockAccessParams;
								seqReqInfo.set(param, "lock", params, tagID);
							}
						}
						//KILL
						else if (operation.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_KILL)
						{
							if(operation.KillAccessParams != null) 
							{
								Command_Kill killParams = new Command_Kill();
								// Only the kill password goes into the entry. Kill entries in a
								// sequence carry no criteria index.
								killParams.setPassword(operation.KillAccessParams.getKillPassword());
								
								JSONObject accessJSON = new JSONObject();
								accessJSON.put("accesses", new JSONObject(killParams.ToJsonString()).getJSONArray("accesses"));
								if(accessesArray.length() == 0)
								{
									accessesArray.put(param, accessSettingsJSON);
									accessSettingsJSON = accessJSON;
								}
								else
								{
									accessSettingsJSON.getJSONArray("accesses").put(param, accessJSON.getJSONArray("accesses").get(0));
								}
								
								params.m_KillAccessParams = operation.KillAccessParams;
								seqReqInfo.set(param, "kill", params, tagID);
							}
						}
						
						//BLOCKWRITE (WRITE with blockwrite)
						if (operation.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE)
						{
							if(operation.BlockWriteAccessParams != null) 
							{
								Command_Write blockWriteParams = new Command_Write();
								int blkOffset = operation.BlockWriteAccessParams.getOffset();
								ENUM_MEMORY_BANK bnk = MemoryMatch(operation.BlockWriteAccessParams.getMemoryBank().toString());
								if(bnk != null) blockWriteParams.setBank(bnk);
								blockWriteParams.setData((byte[]) Util.ConvertArrayToNibbleArray(operation.BlockWriteAccessParams.getWriteData()));
								blockWriteParams.setOffset((short) blkOffset);
								blockWriteParams.setPassword(operation.BlockWriteAccessParams.getAccessPassword());
								// The block-write flag is the only difference from a plain write
								// entry, apart from the criteria index.
								blockWriteParams.setDoBlockWrite(true);
								
								// Criteria index 1 is attached only when an AccessFilter was
								// given. Block erase and block permalock do the same, while the
								// read, write, lock and kill entries in a sequence carry none.
								if (mAccessFilter != null) 
									blockWriteParams.setCriteriaIndex((short) 1); 
								
								JSONObject accessJSON = new JSONObject();
								accessJSON.put("accesses", new JSONObject(blockWriteParams.ToJsonString()).getJSONArray("accesses"));
								if(accessesArray.length() == 0)
								{
									accessesArray.put(param, accessSettingsJSON);
									accessSettingsJSON = accessJSON;
								}
								else
								{
									accessSettingsJSON.getJSONArray("accesses").put(param, accessJSON.getJSONArray("accesses").get(0));
								}
								
								// Block write shares the "write" slot name and the
								// m_WriteAccessParams field with plain writes.
								params.m_WriteAccessParams = operation.BlockWriteAccessParams;
								seqReqInfo.set(param, "write", params, tagID);
							}												
						}
						//BLOCKERASE			
						else if (operation.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_ERASE)
						{
							if(operation.BlockEraseAccessParams != null) 
							{
								Command_BlockErase blockEraseParams = new Command_BlockErase();
								// As with block write, the entry points at criteria 1 only when an
								// AccessFilter is present.
								if (mAccessFilter != null) 
									blockEraseParams.setCriteriaIndex((short) 1);
								ENUM_MEMORY_BANK bnk = MemoryMatch(operation.BlockEraseAccessParams.getMemoryBank().toString());
								if(bnk != null) blockEraseParams.setBank(bnk);
								blockEraseParams.setPassword(operation.BlockEraseAccessParams.getAccessPassword());
								blockEraseParams.setOffset((short)operation.BlockEraseAccessParams.getOffset());
								blockEraseParams.setLength((short)operation.BlockEraseAccessParams.getCount());
								
								JSONObject accessJSON = new JSONObject();
								accessJSON.put("accesses", new JSONObject(blockEraseParams.ToJsonString()).getJSONArray("accesses"));
								if(accessesArray.length() == 0)
								{
									accessesArray.put(param, accessSettingsJSON);
									accessSettingsJSON = accessJSON;
								}
								else
								{
									accessSettingsJSON.getJSONArray("accesses").put(param, accessJSON.getJSONArray("accesses").get(0));
								}
								
								params.m_BlockEraseAccessParams = operation.BlockEraseAccessParams;
								seqReqInfo.set(param, "blockerase", params, tagID);
							}
						}			
						//BLOCKPERMALOCK
						else if (operation.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK)
						{
							if(operation.BlockPermaLockAccessParams != null) 
							{
								Command_BlockPermaLock blockPermaLockParams = new Command_BlockPermaLock();
								// The lock flag is taken from getReadLock of the permalock
								// parameters.
								blockPermaLockParams.setDoLock(operation.BlockPermaLockAccessParams.getReadLock());
								if (mAccessFilter != null) 
								{
									blockPermaLockParams.setCriteriaIndex((short) 1);
								}
								ENUM_MEMORY_BANK bnk = MemoryMatch(operation.BlockPermaLockAccessParams.getMemoryBank().toString());
								if(bnk != null) blockPermaLockParams.setBank(bnk);
								// The block mask goes through the same nibble conversion as write
								// data. Offset and count become the block pointer and range.
								blockPermaLockParams.setBlockMask((byte[]) Util.ConvertArrayToNibbleArray(operation.BlockPermaLockAccessParams.getMask()));
								blockPermaLockParams.setBlockPtr((short) operation.BlockPermaLockAccessParams.getOffset());
								blockPermaLockParams.setBlockRange((short) operation.BlockPermaLockAccessParams.getCount());
								blockPermaLockParams.setPassword(operation.BlockPermaLockAccessParams.getAccessPassword());
								
								JSONObject accessJSON = new JSONObject();
								accessJSON.put("accesses", new JSONObject(blockPermaLockParams.ToJsonString()).getJSONArray("accesses"));
								if(accessesArray.length() == 0)
								{
									accessesArray.put(param, accessSettingsJSON);
									accessSettingsJSON = accessJSON;
								}
								else
								{
									accessSettingsJSON.getJSONArray("accesses").put(param, accessJSON.getJSONArray("accesses").get(0));
								}
								
								// Block permalock is recorded under the slot name "lock" and does
								// not store its parameters on params.
								seqReqInfo.set(param, "lock", params, tagID);
							}
						}
					}
				}
				catch(NullPointerException e)
				{
					// A NullPointerException inside one entry is logged and turned into a failed
					// result, which ends the loop. The set-mode below is still sent with the
					// entries built so far.
					result = RFIDResults.RFID_ACCESS_SEQUENCE_ADDITION_FAILED;
					LOGGER.log(Level.WARNING,"Null Pointer Exception occurred in access sequence addition command" , e );
					LOGGER.log(Level.INFO, e.getMessage());
				}
			}
			
			// The combined block is cached as a fresh JSONObject parsed from its text, so later
			// changes to accessSettingsJSON do not reach the cache.
			mSetModeCache.setAccesses(_antennaInfo, new JSONObject(accessSettingsJSON.toString()));
			
			Command_SetMode setMode = new Command_SetMode();
			JSONObject mergedJSONResult = mSetModeCache.getMergedJSONObject(_antennaInfo.getAntennaID());
			// Only reportFilter is removed. Unlike the single accesses, the query, selects and
			// filter blocks stay in the sequence's set-mode.
			mergedJSONResult.remove("reportFilter");
			setMode.setReaderMode(mergedJSONResult);
			
			// This method does not clear accessInfoQ first, so put blocks while the queue already
			// holds 10 entries.
			accessInfoQ.put(seqReqInfo);
			
			sendCommand(setMode);
			
			// Consumes the set-mode reply so it is not left for the next caller. Its value is not
			// checked before inventory is sent.
			GetStatus("Setmode", null);
			
			sendCommand(new Command_Inventory());
		}
		catch (IOException e)
		{
			return RFIDResults.RFID_COMM_SEND_ERROR;
		} catch (JSONException e)
		{
			return RFIDResults.RFID_COMM_SEND_ERROR;
		} catch (InterruptedException e)
		{
			return RFIDResults.RFID_COMM_SEND_ERROR;
		}
		
		// Set to the number of queued operations before the list is emptied. GetReadTags then
		// produces one TagData per access result.
		accessSeqInProgress = operationList.size(); 
		
		clearSequenceOpList();
		LOGGER.log(Level.INFO, "C1G2AccessSequence result : "+result);
		return result;
	}
	
	/**
	 * Writes one memory-bank value and, for a tag-targeted write with no AccessFilter, waits for
	 * the report and checks both the tag identifier and the access status. usePrefilter chooses a
	 * server-side select record over a cached access criteria entry, and setsPolarization is
	 * passed as the asyncMode flag when the report is converted.
	 */
	private RFIDResults C1G2AccessWrite(int operationType, String tagID, AccessOperationParams params, AccessFilter mAccessFilter, AntennaInfo antennaInfo, TriggerInfo triggerInfo, TagData tagData, TAG_DATA tagInfo, int RSSI, boolean setsPolarization, RFIDResults result, boolean usePrefilter, boolean syncWrite)
	{
		// Becomes true only when a report arrives whose EPC prefix-matches tagID. A targeted write
		// without it fails at the end.
		boolean writeResponseReceived = false;
		AntennaInfo _antennaInfo = antennaInfo;
		if(_antennaInfo == null)
		{
			_antennaInfo = new AntennaInfo();
			_antennaInfo.setAntennaID(new short[] { (short) 1 });
		}
		
		// As in read, filter and trigger setup runs only for a targeted write with no
		// AccessFilter.
		if(mAccessFilter == null && !tagID.isEmpty())
		{
			if(usePrefilter)
			{
				result = setAccessPrefilter(_antennaInfo, tagID, true, false);
			}
			else
			{
				result = sendAccessFilter(tagID, false);
			}
			if (result == RFIDResults.RFID_API_SUCCESS)
			{
				if(!internalAccessOperation)
				{
					result = sendStartStopTriggerCommand(_antennaInfo, false, accessTimeout);
				}
				else
				{
					result = sendStartStopTriggerCommand(_antennaInfo, false, 1000);
				}
				// Runs after sendStartStopTriggerCommand has already cached one access trigger and
				// before the second is cached. restoreStopTrigger at the end of the method runs on
				// every path that reaches it.
				mSetModeCache.storeStopTrigger();
				sendStopTriggerCommand(_antennaInfo, false, accessTimeout);
				syncWriteWait = true;
			}
		}
	
		if (result == RFIDResults.RFID_API_SUCCESS)
		{
			Command_Write writeParams = new Command_Write();
			// getMemoryBank is called before the null check below, so write parameters must be
			// present when this method runs.
			ENUM_MEMORY_BANK bnk = MemoryMatch(params.m_WriteAccessParams.getMemoryBank()
					.toString());
			if (bnk != null)
				writeParams.setBank(bnk);
			
			if (params.m_WriteAccessParams != null)
			{
				int offset = params.m_WriteAccessParams.getOffset();
				String wvalue = params.m_WriteAccessParams.getStringWriteData();
				int len = params.m_WriteAccessParams.getWriteDataLength();
				// Retries apply only to a synchronous targeted write; without syncWriteWait the
				// count is forced to 1. A count above 1 marks an internal operation for
				// WaitForEventNotification. The count only sets these flags; the write itself is
				// sent once.
				int retryCount = params.m_WriteAccessParams.getWriteRetries();
				if(!syncWriteWait)
					retryCount = 1;
				if (retryCount > 1)
				{
					internalAccessOperation = true;
					firstStartEvent = true;
				}
				MEMORY_BANK selectedBank = params.m_WriteAccessParams.getMemoryBank();
				MEMORY_BANK mBank = MEMORY_BANK.MEMORY_BANK_EPC;
				singleAccesstagdataQ.clear();
				
				LOGGER.log(Level.INFO, "C1G2AccessWrite retry 0, tagId = " + tagID + ", accessTimeout = " + accessTimeout);
				
				wvalue = wvalue.substring(0);
				
				byte[] retVal = (byte[])Util.ParseArrayFromString(wvalue, "byteArray", "HEX");
			
				writeParams.setData(retVal);
				writeParams.setOffset((short) offset);
				writeParams.setPassword(params.m_WriteAccessParams
						.getAccessPassword());
				
				// Both queues are emptied before the write so the request description and any
				// reply belong to this write.
				singleAccessResponseMsg.clear();
				accessInfoQ.clear();
				
				writeParams.AccessConfig = new Param_AccessConfig();
				try
				{
					setSendCommand(_antennaInfo, writeParams);
					AccessReqInfo accessInfo1 = new AccessReqInfo(1);
					// The AccessReqInfo stores the write data, converted to a hex string, in the
					// slot's identifier field instead of tagID.
					accessInfo1.set(0, "write", params, (String) Util.ConvertArrayToString(params.m_WriteAccessParams.getWriteData(), "byteArray", "Hex"));
					accessInfoQ.put(accessInfo1);
					Command_SetMode mCommand_SetMode = new Command_SetMode();
					JSONObject mergedJSONResult = mSetModeCache.getMergedJSONObject(_antennaInfo.getAntennaID());
					// Without a prefilter, query and selects are left out; an untargeted write
					// with no AccessFilter also drops the cached filter block.
					if(!usePrefilter)
					{
						mergedJSONResult.remove("query");
						mergedJSONResult.remove("selects");
					}
					if(mAccessFilter == null && tagID.equals(""))
					{
						mergedJSONResult.remove("filter");
					}
					
					mergedJSONResult.remove("reportFilter");
					mCommand_SetMode.setReaderMode(mergedJSONResult);
					sendCommand(mCommand_SetMode);
					result = GetStatus("Setmode", null);
					
					// Inventory is sent only after a successful set-mode, whether or not a report
					// will be awaited.
					if (result == RFIDResults.RFID_API_SUCCESS)
					{
						sendCommand(new Command_Inventory());
					}
					
					ResponseMsg msg = null;
					// A report is awaited only for a targeted write with no AccessFilter after a
					// successful set-mode, using a literal 2000 ms wait.
					if(result == RFIDResults.RFID_API_SUCCESS && mAccessFilter == null && !tagID.isEmpty())
					{
						try
						{
							long tStart = System.currentTimeMillis();
							msg = singleAccesstagdataQ.poll(2000, TimeUnit.MILLISECONDS);
						} catch (InterruptedException e) {}	
						if(null == msg)
						{
							result = RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED;
							logError(result, "TIME OUT");
						}
						if(result == RFIDResults.RFID_API_SUCCESS && null != msg)
						{
							// Copies the report into tagData. Seen times are filled only when
							// setsPolarization is false.
							ConvertTagDataToAPIType(msg, tagData, 0, setsPolarization);
							
							int mDestTagRequestOffset = params.m_WriteAccessParams.getOffset();
							tagData.m_nMemoryBankDataOffset = mDestTagRequestOffset;
							
							// Identifiers are compared as prefixes either way, ignoring case. A
							// reported 300800001111 matches a requested 3008, and a reported 3008
							// matches a requested 300800001111. An empty reported ID matches any
							// request, since an empty prefix always equals.
							boolean tagIDMatch = false;
							if(tagData.getTagID().length() > tagID.length())				//TagID_Recvd longer than TagID
								tagIDMatch = tagData.getTagID().equalsIgnoreCase(tagID) || tagData.getTagID().substring(0, tagID.length()).equalsIgnoreCase(tagID);
							else															//TagID longer than TagID_Recvd or both equal
								tagIDMatch = tagData.getTagID().equalsIgnoreCase(tagID) || tagID.substring(0, tagData.getTagID().length()).equalsIgnoreCase(tagData.getTagID());
							if(tagIDMatch)
							{
								writeResponseReceived = true;
								// Repeats the same prefix test, so for a matched tag the outcome
								// rests on m_eOpStatus. The empty branch is the success case:
								// result stays RFID_API_SUCCESS.
								Boolean tagIDResult = (tagID.length() >= tagData.getTagID().length()) ? tagID.substring(0, tagData.getTagID().length()).equalsIgnoreCase(tagData.getTagID()) : tagData.getTagID().substring(0, tagID.length()).equalsIgnoreCase(tagID);
								if( ((tagData.m_sTagID.equalsIgnoreCase(tagID)) || tagIDResult) && (tagData.m_eOpStatus.equals(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS)))
								{
								}
								else
								{
									result = RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED;
									// The logged message is the status name with underscores
									// turned into spaces and lowered; ACCESS_SUCCESS, for example,
									// would read "access success".
									logError(result, tagData.m_eOpStatus.toString().replaceAll("_", " ").toLowerCase());
								}
							}
							else
							{
								// A report for a different tag counts as a failure and is logged
								// as "TIME OUT", the same text as a missing report.
								LOGGER.log(Level.INFO, "C1G2AccessWrite tag ID mismatch : "+tagData.getTagID() + " " + tagID);
								result = RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED;
								logError(result, "TIME OUT");
							}
						}
					}
				} catch (IOException e)
				{
					// These returns skip the flag resets and restoreStopTrigger that follow.
					return RFIDResults.RFID_COMM_SEND_ERROR;
				} catch (InterruptedException e)
				{
					return RFIDResults.RFID_COMM_SEND_ERROR;
				}
				
				if(mAccessFilter == null && !tagID.isEmpty())
				{
					// The retry flags are cleared before the stop event is queued. Because of
					// that, WaitForEventNotification does not suppress this stop event and passes
					// it to the application.
					if(internalAccessOperation)
					{
						internalAccessOperation = false;
						firstStartEvent = false;
						try {
							responseEvent.put(RFID_EVENT_TYPE.INVENTORY_STOP_EVENT);
						} catch (InterruptedException e) {
							LOGGER.log(Level.INFO, e.getMessage());
						}
					}
				
					// Any targeted write without a matching report ends as
					// RFID_ACCESS_TAG_WRITE_FAILED, even if result was still a success.
					if (!writeResponseReceived)
					{
						LOGGER.log(Level.INFO, "C1G2AccessWrite !writeResponseReceived : "+result);
						result = RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED;
					}
				}
			}
		}
		// The flag is lowered and the stop trigger restored for every path that reaches the end,
		// including untargeted writes that never stored one.
		syncWriteWait = false;
		
		mSetModeCache.restoreStopTrigger();
		LOGGER.log(Level.INFO, "C1G2AccessWrite result : "+result);
		return result;
	}
    // -----------------------------------------------------------------------------------------------------------------
    // HELPERS
    // -----------------------------------------------------------------------------------------------------------------
    private void ConvertTagDataToAPIType(ResponseMsg msg, TagData tagData, int responseIndex, boolean asyncMode)
    {
        // Only Response_TagData and Response_TagProximityPercent are handled; any other message
        // leaves tagData untouched.
        if(msg instanceof Response_TagData){
            Response_TagData data = (Response_TagData) msg;

            // The EPC is copied unconditionally, so a report without one sets m_sTagID to null.
            tagData.m_sTagID = data.EPCId;

            if(data.response != null)
                tagData.m_ResponseData = data.response;

            if(data.result != null){
                tagData.m_eG2v2Status = GEN2V2_OPERATION_STATUS.GetAccessOperationStatusValue(data.result);
            }

            // PC arrives as hexadecimal text; for example "3000" becomes 12288.
            if(data.PC != null)
                tagData.m_PC = Integer.parseInt(data.PC,16);

            if(data.CRC != null)
                tagData.m_sCRC = data.CRC;

            // An antenna ID of 0 is treated as not reported, so tagData keeps its previous
            // antenna.
            if(data.antennaId != 0)
                tagData.m_AntennaID = (short) data.antennaId;

            // Seen times are parsed as decimal longs only when asyncMode is false; otherwise
            // tagData keeps its earlier values.
            if(asyncMode == false)
            {
                if(data.Firstseentime != null)
                tagData.SeenTime.getUpTime().m_FirstSeenTimeStamp = Long.parseLong(data.Firstseentime);

                if(data.Lastseentime != null)
                tagData.SeenTime.getUpTime().m_LastSeenTimeStamp  = Long.parseLong(data.Lastseentime);
            }

            // RSSI is parsed as a short, so "-52" becomes -52. Text that is not an integer throws
            // NumberFormatException.
            if(data.RSSI != null)
                tagData.m_PeakRSSI = Short.parseShort(data.RSSI);

            // Phase is parsed as a float and then truncated toward zero; "12.7" becomes 12 and
            // "-12.7" becomes -12.
            if(data.Phase != null)
                tagData.m_PhaseInfo = (short) Float.parseFloat(data.Phase);

            if( data.Channel != null)
                tagData.m_Channel = data.Channel;

            if(data.TagSeenCount != null)
                tagData.m_TagSeenCount = Integer.parseInt(data.TagSeenCount);

            // TID and user memory are copied even when null, which clears values left from an
            // earlier report.
            tagData.m_TID = data.TID;

            tagData.m_User = data.USER;

            if( data.BrandIdStatus != null)
                tagData.m_brandIDStatus =  data.BrandIdStatus.equalsIgnoreCase("true") ? true: false;

            if("untraceable".equals(data.g2v2Accessoperation))
            tagData.m_eG2v2OpCode = GEN2V2_OPERATION_CODE.G2V2_OPERATION_UNTRACEABLE;

            // responseIndex picks which access result to copy. Single accesses pass 0, while
            // GetReadTags passes each index in turn after a sequence.
            if(data.tagAcessOprations != null)
            {
                tagData.m_eOpCode = ACCESS_OPERATION_CODE.GetAccessOperationCodeValue(data.tagAcessOprations[responseIndex].opration);

                if( tagData.m_eOpCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK)
                tagData.m_PermaLockData = data.tagAcessOprations[responseIndex].BlockPermaLocakResult;

                // The words-written count is copied only for write, block write and block erase
                // results.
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
            // A proximity report only marks location info and sets the relative distance, parsed
            // as a short from the percentage text.
            tagData.m_bContainsLocationInfo = true;
            Response_TagProximityPercent proximityPercent = (Response_TagProximityPercent) msg;
            tagData.LocationInfo = new LocationInfo();
            tagData.LocationInfo.m_RelativeDistance = Short.parseShort(proximityPercent.Proximitypercent);
        }
    }

    /**
     * Translates a singulation control into a query-params command: population, select flag,
     * session and inventory target. SL flag values 0, 1 and 2 map to asserted, deasserted and all;
     * any other value leaves the select unset.
     */
    private Command_SetQueryParams GetCommandSingulationControl(Antennas.SingulationControl sc)
    {
        Command_SetQueryParams param = new Command_SetQueryParams();

        param.setPopulation(sc.getTagPopulation());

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

        // Session and target are looked up by the decimal text of their numeric values; for
        // example a session value of 1 is looked up as "1".
        param.setQuerySession(ENUM_SESSION.getEnum(sc.getSession().getValue() + ""));

        param.setQueryTarget(ENUM_STATE.getEnum(sc.Action.getInventoryState().getValue() + ""));

        return param;
    }

    /**
     * Builds a report-config command whose flags mirror the requested tag fields. First and last
     * seen timestamps have no flag here and are skipped. Flags are only switched on, so the result
     * is the union of the listed fields, and ALL_TAG_FIELDS turns on all nine flags handled.
     */
    private Command_SetReportConfig GetCommandTagStorageSettings(TagStorageSettings tss)
    {
        Command_SetReportConfig param = new Command_SetReportConfig();

        param.ReportConfig = new Param_ReportConfig();

        TAG_FIELD[] fields = tss.getTagFields();
        for(int i =0;i < fields.length;i++)
        {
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
     * Maps each of the five lock privileges onto the matching permission setter of the lock
     * command. READ_WRITE becomes SECURED_ACCESSIBLE, PERMA_LOCK becomes ALWAYS_NOT_ACCESSIBLE,
     * PERMA_UNLOCK becomes PERM_ACCESSIBLE and UNLOCK becomes ACCESSIBLE. The privilege array must
     * hold at least five entries.
     */
    private void LockMatch(Command_Lock cmd_lock,TagAccess.LockAccessParams param)
    {
        // regions: kill password, access password, EPC, TID, user memory
        for(int i = 0; i < 5 ;i++)
        {
            // A null entry, or a privilege outside the four handled, leaves that region's
            // permission unset on the command.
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

    /**
     * Maps a MEMORY_BANK name, as produced by toString, to the reader's bank enum. Any other name
     * yields null, and callers then leave the bank unset. A null name would throw
     * NullPointerException from the string switch.
     */
    private ENUM_MEMORY_BANK MemoryMatch(String MemBank)
    {
        ENUM_MEMORY_BANK eClass_memoryBank=null;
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

    /**
     * Despite its name, this restores no cached trigger: it sends an abort command and does not
     * wait for its status reply. An IOException from the send is rethrown wrapped in a
     * RuntimeException.
     */
    private void RestoreTriggers() {
        Command_abort abortCmd = new Command_abort();

        try {
            // keeps the IOException handler valid for the compiler
            if (false) {
                throw (IOException) null;
            }
            sendCommand(abortCmd);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends a get-region command and, on a 200 reply, copies the region and its settings from
     * ZIOTCHelper.regulatoryConfigResponse into regulatoryConfig. A missing reply returns
     * RFID_COMM_SEND_ERROR, and a non-200 reply returns RFID_API_UNKNOWN_ERROR with the failure
     * logged.
     */
    private RFIDResults fetchRegulatoryConfig(int preserveRegion, RegulatoryConfig regulatoryConfig)
    {
        try {
            // keeps the IOException handler valid for the compiler
            if (false) {
                throw (IOException) null;
            }
            Command_GetRegion getRegionCmd=new Command_GetRegion();

            sendCommand(getRegionCmd);
            // The cast assumes the reply at the head of the status queue is a Response_Status.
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
            // A region named "NA", in any case, stops after the region name is set, leaving every
            // other field of regulatoryConfig untouched.
            if (regulatoryConfig.getRegion().equalsIgnoreCase("NA")) return RFIDResults.RFID_API_SUCCESS;
            regulatoryConfig.setIsHoppingOn(ZIOTCHelper.regulatoryConfigResponse.HoppingConfigurable);
            regulatoryConfig.setEnabledChannels(ZIOTCHelper.regulatoryConfigResponse.SupportedChannels);
            regulatoryConfig.setChannelSelectable(ZIOTCHelper.regulatoryConfigResponse.isChannelSelectable);
            regulatoryConfig.setLBTConfigurable(ZIOTCHelper.regulatoryConfigResponse.isLBTConfigurable);
            regulatoryConfig.setStandardName(ZIOTCHelper.regulatoryConfigResponse.StandardName);
            regulatoryConfig.setMaxTransmitPowerLevelValue(ZIOTCHelper.regulatoryConfigResponse.maxTransmitPowerLevelValue);
            regulatoryConfig.setMinTransmitPowerLevelValue(ZIOTCHelper.regulatoryConfigResponse.minTransmitPowerLevelValue);
        } catch (IOException e) {
            return RFIDResults.RFID_COMM_SEND_ERROR;
        }
        return RFIDResults.RFID_API_SUCCESS;
    }

    /**
     * Non-blocking: compareAndSet succeeds only for the caller that finds the lock free, so a
     * concurrent caller gets false at once. The lock is not reentrant, so a method holding it may
     * only call helpers that do not lock, as GetReaderCaps does with GetNetworkStatus.
     */
    private synchronized Boolean lockApi()
    {
        return APILock.compareAndSet(false, true)? Boolean.TRUE: Boolean.FALSE;
    }

    /**
     * Removes entries from the end so the remaining indexes stay valid; the result is an empty
     * list.
     */
    private void clearSequenceOpList()
    {
        if(operationList.isEmpty() != true) {
            for(int i = operationList.size()-1; i >= 0;i--){
                operationList.remove(i);
            }
        }
    }

    /**
     * Converts a state-aware prefilter into a select record: pattern, bit length, bank, start bit,
     * action, target and truncate flags. Action ordinals 0 to 7 and target ordinals 0 to 4 are
     * mapped; anything outside those ranges leaves the field unset.
     */
    private Param_SelectRecord createSelectRecord(PRE_FILTER preFilter)
    {
        Param_SelectRecord filter = new Param_SelectRecord();

        byte[] theBytes = (byte[]) Util.ConvertArrayToNibbleArray(preFilter.tagPattern);
        filter.setMatchPattern(theBytes);
        // The match length is taken directly from tagPatternBitCount, in bits.
        filter.setMatchLength(preFilter.tagPatternBitCount);

        // A bank outside the four handled leaves the mask bank unset.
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

        // Truncate ordinal 2 sets truncation on and 1 sets it off; any other ordinal leaves both
        // flags at their defaults.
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
     * A status of "200" is success. Anything else records the reply's message and numeric status
     * in the existing errorInfo and returns RFID_API_UNKNOWN_ERROR. The status text must parse as
     * an integer, as "400" becomes 400, or parseInt throws NumberFormatException.
     */
    private RFIDResults decodeZiotcStatus(Response_Status statusMsg){
        if(statusMsg.Status.equals("200"))
            return RFIDResults.RFID_API_SUCCESS;

        errorInfo.statusDesc =statusMsg.message;
        errorInfo.vendorMessage = statusMsg.message;
        errorInfo.rfidStatusCode = RFIDResults.RFID_API_OPTION_NOT_ALLOWED;
        errorInfo.enumRfidStatusCode = Integer.parseInt(statusMsg.Status);
     return RFIDResults.RFID_API_UNKNOWN_ERROR;
    }

    /**
     * Replaces errorInfo with a fresh record on every call, including success. Public methods call
     * it with RFID_API_SUCCESS and an empty message on entry, so GetLastErrorInfo reflects the
     * latest call rather than the latest failure.
     */
    private void logError(RFIDResults rfidStatus, String vendorMessage) {
        LOGGER.log(Level.INFO,"logError "+rfidStatus+ " "+vendorMessage);
        // create error info
        errorInfo= new ERROR_INFO();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // The timestamp fields are filled from the constants passed to SYSTEMTIME.
        errorInfo.errorTimeStamp =  new SYSTEMTIME((short) 1, (short) 2, (short) 5,
                (short) 7, (short) 10, (short) 12,(short) 13, (short) 14);
        errorInfo .enumRfidStatusCode = rfidStatus.getValue ();
        errorInfo .rfidStatusCode = rfidStatus;
        errorInfo .statusDesc = rfidStatus.toString();
        errorInfo .vendorMessage = vendorMessage;
    }

    /**
     * Undoes saveUserSettings after an access. It stops inventory, writes back the saved stop
     * trigger, tag metadata, environment mode and post filter, then sends a set-mode built from
     * the cache without the accesses and filter blocks the access left behind.
     */
    private RFIDResults restoreUserSettings(AntennaInfo antennaInfo){

        //Restore User cache
        Command_SetMode setmode = null;
        try {
            // Keeps the IOException handler below reachable for the compiler
            if (false) {
                throw (IOException) null;
            }
            if (antennaInfo == null) {
                antennaInfo = new AntennaInfo();
                short[] antennaIds = {1};
                antennaInfo.setAntennaID(antennaIds);
            }
            // This is the unlocked StopInventory overload, so it can run while C1G2AccessOperation
            // still holds the API lock.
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
     * Snapshots the cached settings that an access may change, for restoreUserSettings to write
     * back.
     */
    private void saveUserSettings(AntennaInfo antennaInfo) {
        //Save user cache
        radioStopObj = mSetModeCache.getRadioStopTriggerObject();
        tagStorageObject = mSetModeCache.getTagMetaDataObject();

        // Use the high interference environment mode during the access operation
        String environment = "HIGH_INTERFERENCE";
        // The environment is read back after it has been set to HIGH_INTERFERENCE, so that is the
        // value restoreUserSettings writes back.
        mSetModeCache.setEnvironmentMode(environment);

        environmentModeObject = mSetModeCache.getEnvironmentMode();
        accessObject = mSetModeCache.getAccesses(antennaInfo);
        postFilterObject = mSetModeCache.getPostFilterObject();
    }

    /**
     * Caches one access criteria entry matching machData in EPC memory and returns success
     * unconditionally. It reaches the reader only inside the next set-mode. isEPCHex switches the
     * match to the TID bank starting at 0.
     */
    private RFIDResults sendAccessFilter(String machData, boolean isEPCHex) {
        LOGGER.log(Level.INFO, "sendAccessFilter");
        Param_Accesscriteria accessCriteria[] = new Param_Accesscriteria[4];

        Param_Accesscriteria prefilter = new Param_Accesscriteria();

        byte[] bytes = (byte[])Util.ParseArrayFromString(machData, "byteArray", "Hex");
        prefilter.setfilter1data(bytes);
        // The mask has one byte per character of machData, each set to 15 (Character.digit('F',
        // 16)), so 24 characters give 24 bytes of 0x0F.
        byte[] mask = new byte[machData.length()];
        prefilter.setfilter1domatch(true);
        prefilter.setfilter1maskbank(ENUM_MEMORY_BANK.EPC);
        Arrays.fill(mask, (byte) Character.digit('F', 16));
        prefilter.setfilter1mask(mask);
        prefilter.setfilter1maskstartpos((short) (2));
        if(isEPCHex){
            prefilter.setfilter1maskbank(ENUM_MEMORY_BANK.TID);
            prefilter.setfilter1maskstartpos((short) (0));
        }
        // The match length is the character count divided by four with integer division; 24
        // characters give 6, and 6 characters give 1.
        prefilter.setfilter1matchlength((short)(machData.length()/4));

        Command_SetAccessCriteria cmdSetAccCri = new Command_SetAccessCriteria();

        // Only slot 0 of the four-element criteria array is filled; the other three stay null.
        accessCriteria[0] = prefilter;
        cmdSetAccCri.AccessFilterRecord = accessCriteria;

        // A null antenna set is passed; setSendCommand forwards it to the cache's setFilter.
        setSendCommand(null,cmdSetAccCri);

        return RFIDResults.RFID_API_SUCCESS;
    }

    /**
     * Writes the connect command's own JSON straight to the transport, without the SerializeData
     * envelope used by the Command overload. An IOException is rethrown wrapped in a
     * RuntimeException.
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
     * Despite its name, no start trigger is touched: it caches the access stop trigger through
     * sendStopTriggerCommand and always returns success.
     */
    private RFIDResults sendStartStopTriggerCommand(AntennaInfo antennaInfo, boolean triggerForAccess, int timeout) {
        RFIDResults results = RFIDResults.RFID_API_SUCCESS;

        sendStopTriggerCommand(antennaInfo, triggerForAccess, timeout);

        return results;
    }

    /**
     * With triggerForAccess false, builds a start trigger with no delay and no repeat that ignores
     * the handheld trigger, then sets restoreTriggers. setSendCommand has no branch for start
     * triggers, so nothing is cached from it.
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

    /**
     * With triggerForAccess false, caches a stop trigger of type ACCESS_N_ATTEMPTS_WITH_TIMEOUT
     * with access count 1 and the given timeout, tag-count and inventory-count stops disabled, and
     * sets restoreTriggers. With true it does nothing at all.
     */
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
            stopTrigger.setenableStopOnAccessCount(true);
            stopTrigger.setStopAccessCount(1);
            stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_ACCESS_N_ATTEMPTS_WITH_TIMEOUT);

            setSendCommand(antennaInfo, stopTrigger);
            restoreTriggers = true;
        }
    }

    /**
     * With tagSelected true, caches one select record matching epcData and a query with session S0
     * and target state B for the antennas, then sets prefilterCheck. With false it deletes every
     * cached prefilter and the query for those antennas. Either way it returns success.
     */
    private RFIDResults setAccessPrefilter(AntennaInfo antennaInfo, String epcData, boolean tagSelected, boolean isEPCHex) {
        LOGGER.log(Level.INFO, "setAccessPrefilter");
        RFIDResults results = RFIDResults.RFID_API_SUCCESS;

        if (tagSelected) {
            Command_SetSelectRecords selectRecord = new Command_SetSelectRecords();
            selectRecord.SelectRecord = new Param_SelectRecord[1];
            Param_SelectRecord selectCriteria = new Param_SelectRecord();

            byte[] bytes = (byte[]) Util.ParseArrayFromString(epcData, "byteArray", "HEX");
            selectCriteria.setMatchPattern(bytes);
            // Hex to binary match patter length
            selectCriteria.setMatchLength((short) (epcData.length() * 4));
            // EPC matching starts at bit 32; with isEPCHex the match moves to the TID bank
            // starting at bit 0.
            selectCriteria.setMaskStartPos((short) 32);
            selectCriteria.setMaskBank(ENUM_MEMORY_BANK.EPC);
            if(isEPCHex){
                selectCriteria.setMaskStartPos((short) 0);
                selectCriteria.setMaskBank(ENUM_MEMORY_BANK.TID);
            }
            // The select's S0 target and action pair with the query cached below, which sets
            // session S0 and target state B.
            selectCriteria.setTarget(ENUM_TARGET.SESSION_S0);
            selectCriteria.setAction(ENUM_ACTION.INV_B_NOT_INV_A_OR_DSRT_SL_NOT_ASRT_SL);
            selectRecord.SelectRecord = new Param_SelectRecord[1];
            selectRecord.SelectRecord[0] = selectCriteria;


            setSendCommand(antennaInfo, (Command)selectRecord);
            // Cached through setSendCommand rather than sent; both the select and the query travel
            // in the next set-mode.
            prefilterCheck = true;

            Command_SetQueryParams queryParam = new Command_SetQueryParams();
            queryParam.setQuerySession(ENUM_SESSION.SESSION_S0);
            queryParam.setQueryTarget(ENUM_STATE.STATE_B);

            setSendCommand(antennaInfo, queryParam);

        } else {
            // Drops the select record and query that the branch above cached for these antennas.
            mSetModeCache.delAllPrefilter(antennaInfo);
            mSetModeCache.delquery(antennaInfo);
            // A set-mode command is built from the whole cache but not sent from here, so the
            // deletion takes effect only with the next set-mode another method sends.
            Command_SetMode commandSetMode = new Command_SetMode();
            commandSetMode.setReaderMode(mSetModeCache.getSetModeObjectALL());
        }

        return results;
    }

    /**
     * Despite its name, nothing is sent. Each recognised command is serialised and one part stored
     * in the cache for antennaInfo: the selects, the first query entry, the filter object, the
     * stop trigger, or the whole command as accesses for read, write, lock and kill. Any other
     * command type is silently ignored, and JSON errors become RuntimeException.
     */
    private void setSendCommand(AntennaInfo antennaInfo, Command cmd) {
        try {
            if (cmd.getCommandType().toString().equals(COMMAND_TYPE.COMMAND_SETSELECTRECORDS.toString())) {
                Command_SetSelectRecords setSelectRecords = (Command_SetSelectRecords) cmd;
                JSONObject obj = new JSONObject(setSelectRecords.ToJsonString());
                mSetModeCache.setSelectRecords(antennaInfo, obj.getJSONArray("selects"));
            } else if (cmd.getCommandType().toString().equals(COMMAND_TYPE.COMMAND_SETQUERYPARAMS.toString())) {
                Command_SetQueryParams setQueryParams = (Command_SetQueryParams) cmd;

                JSONObject obj = new JSONObject(setQueryParams.ToJsonString());
                // Only the first query entry is cached, even if the command serialised several.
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
     * Releases the lock unconditionally, so it must run only after a successful lockApi; every
     * finally block calling it sits on that path.
     */
    private synchronized void unLockApi(){
        this.APILock.set(false);
    }

    /**
     * Waits on stopEventAccess, up to SINGLE_ACCESS_TIMEOUT times 1000 ms, until
     * WaitForEventNotification sets stopEventAccessWait on an inventory stop.
     * Boolean.parseBoolean(null) is false, so the flag starts cleared on every call.
     */
    private void waitForStopEvent() {

        String stopEventResponse = null;
        stopEventAccessWait = Boolean.parseBoolean(stopEventResponse);
        long start_time = System.currentTimeMillis();

        synchronized (stopEventAccess){
            while (!stopEventAccessWait) {
                // The elapsed-time check ends the loop once the deadline passes, so a wakeup
                // without the flag set waits again only while time remains.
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

    /**
     * Queues one operation for the next C1G2AccessSequence. The list holds at most 10; an eleventh
     * call returns RFID_ACCESS_SEQUENCE_MAX_OP_EXCEEDED without adding anything.
     */
    @Override
    protected RFIDResults AddOperationToAccessSequence(int customTimeout, TagAccess.Sequence.Operation operation) {
        LOGGER.log(Level.INFO, "AddOperationToAccessSequence");
        if(this.lockApi()) {
            RFIDResults rfidStatusCode = RFIDResults.RFID_API_SUCCESS;
            // Logging success first resets errorInfo, so a later GetLastErrorInfo does not report
            // an older failure.
            logError(rfidStatusCode, "");
            try {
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

    /**
     * Appends one state-aware select record to the antenna's cached records, up to four, and
     * returns the new record's index in filterIndex[0]. With two records cached, the new one is
     * stored third and filterIndex[0] becomes 2; with four cached, the call fails with
     * RFID_FILTER_MAX_FILTERS_EXCEEDED. Nothing is sent to the reader.
     */
    @Override
    public int AddPreFilter(int i, short antennaId, PRE_FILTER pre_filter, int[] filterIndex) {
        RFIDResults rfidStatusCode = RFIDResults.RFID_API_SUCCESS;
        if (this.lockApi()) {
            logError(rfidStatusCode, "");
            try {
                Command_SetSelectRecords selectRecords = new Command_SetSelectRecords();
                // The antenna's filters so far live in the mode cache.
                selectRecords.SelectRecord = Response_SelectRecords.FromJson(mSetModeCache.getSetModeObject(antennaId).getJSONObject()).SelectRecord;
                if (pre_filter.filterAction == FILTER_ACTION.FILTER_ACTION_STATE_AWARE) {
                    Param_SelectRecord selectCriteria = this.createSelectRecord(pre_filter);
                    // Verify for max filters
                    Command_SetSelectRecords par = new Command_SetSelectRecords();
                    int numOfFilters = selectRecords.SelectRecord != null ? selectRecords.SelectRecord.length : 0;
                    if (numOfFilters == 4){
                        rfidStatusCode = RFIDResults.RFID_FILTER_MAX_FILTERS_EXCEEDED;
                        logError(rfidStatusCode, "Exceeded maximum number of filters");
                        return rfidStatusCode.getValue();
                    }

                    // The new array is one longer than the cached records; the existing ones are
                    // copied in order and the new one goes last.
                    par.SelectRecord = new Param_SelectRecord[numOfFilters+1];
                    int index;
                    for(index = 0; index < numOfFilters; ++index) {
                        par.SelectRecord[index] = selectRecords.SelectRecord[index];
                    }

                    par.SelectRecord[index] = selectCriteria;
                    filterIndex[0] = numOfFilters;
                    prefilterCheck = true;
                    JSONObject obj = new JSONObject(par.ToJsonString());
                    // The whole command JSON is handed to the cache for this antenna. It replaces
                    // what the cache held, with the old records carried over through the copy
                    // above.
                    mSetModeCache.setSelectRecords(antennaId, obj);
                    return rfidStatusCode.getValue();
                } else {
                    if (pre_filter.filterAction != FILTER_ACTION.FILTER_ACTION_STATE_AWARE) {
                        logError(RFIDResults.RFID_API_PARAM_ERROR, "StateAware filter action not set");
                    } else if (pre_filter.filterAction == FILTER_ACTION.FILTER_ACTION_STATE_UNAWARE) {
                        logError(RFIDResults.RFID_API_PARAM_ERROR, "StateUnAware filter action not supported");
                    }

                    // Any filter action other than state-aware returns RFID_API_PARAM_ERROR and
                    // leaves the cache untouched.
                    return RFIDResults.RFID_API_PARAM_ERROR.getValue();
                }
            } catch (JSONException e) {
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

    /**
     * Entry point for a single access or a sequence. It takes the API lock, snapshots user
     * settings, dispatches by operation code, and in finally always restores settings and releases
     * the lock. accessPassword is passed as the tag identifier each helper targets,
     * bCustomBlockWrite as the server-prefilter switch, bSynchronise as the asyncMode flag for tag
     * conversion, and bCustomFilter as the TagData that receives the result.
     */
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
            // Runs before the try, so the restoreUserSettings in finally always follows a
            // completed snapshot.
            saveUserSettings(antennaInfo);
            try {
                logError(accessOperationResult, "");
                // Single-access expansion for GetReadTags until a sequence below sets the
                // operation count.
                this.accessSeqInProgress = 1;
                if (accessFilter != null) {
                    accessOperationResult = this.sendAccessFilter(accessFilter);
                }

                // The codes are tested with separate ifs, but a given code can match only one of
                // them. With null parameters, none of the single operations runs.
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

                // A sequence uses the queued operationList rather than the code above, and its
                // result replaces any single-operation result.
                if(accessOperationParams.isPerformingAccessSequence) {
                    accessOperationResult = this.C1G2AccessSequence(customTimeout, accessPassword, accessOperationParams, accessFilter, antennaInfo,
                            triggerInfo, bCustomFilter, customTimeoutTagData, bContainsPostFilterFields, bSynchronise, accessOperationResult);
                }

                // On a DPO or unknown error with an access trigger cached, restoreTriggers is
                // cleared. The follow-up call passes true and so caches nothing.
                if ((accessOperationResult == RFIDResults.RFID_ACCESS_DPO_ENABLED_ERROR || accessOperationResult == RFIDResults.RFID_API_UNKNOWN_ERROR) && restoreTriggers) {
                    restoreTriggers = false;
                    sendStartStopTriggerCommand(antennaInfo, true, this.accessTimeout);
                }

                LOGGER.log(Level.INFO, "C1G2AccessOperation accessOperationResult : " + accessOperationResult);
            } finally {
                // Restoring settings sends abort and set-mode commands while the lock is still
                // held; the lock is released only afterwards.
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

    /**
     * Writes readerName to the transport as raw text, without the command envelope, and reports
     * success. Connect(String, int, String) calls it with an empty string after a successful
     * login.
     */
    @Override
    public RFIDResults Connect(String readerName, int connectionType) {
        try {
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

    /**
     * Clears the pending access descriptions and every cached select record, then drops
     * prefilterCheck. Nothing is sent, so the reader changes only with the next set-mode.
     */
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

    /**
     * An index of -1 clears the whole list, and other negative values do nothing. An index past
     * the end throws IndexOutOfBoundsException, which the catch below turns into
     * RFID_COMM_SEND_ERROR.
     */
    @Override
    protected RFIDResults DeleteOperationFromAccessSequence(int customTimeout, int operationIndex) {
        LOGGER.log(Level.INFO, "DeleteOperationFromAccessSequence");
        if(this.lockApi()) {
            RFIDResults rfidStatusCode = RFIDResults.RFID_API_SUCCESS;
            logError(rfidStatusCode, "");
            try {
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


    @Override
    protected RFIDResults G2V2AuthenticateOperation(int transactionID, Gen2v2Params gen2v2Params, AccessFilter filter, TagData tagData, AntennaInfo antennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults G2V2ReadBufferOperation(int transactionID, Gen2v2Params gen2v2Params, AccessFilter filter, TagData tagData, AntennaInfo antennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults G2V2UntraceableOperation(int transactionID, Gen2v2Params gen2v2Params, AccessFilter filter, TagData tagData, AntennaInfo antennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults GetActiveRegionStandardInfo(int transactionID, CommunicationStandardInfo info) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetBatchedTags(int transactionID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetBatteryHealth(int transactionID, Integer[] batteryHealth) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetAttribute(int transactionID, int attributeId, AttributeInfo attributeInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Only firmware update events are copied out, under lockEventData so WaitForEventNotification
     * cannot replace the event mid-copy. Every other event type returns RFID_API_UNKNOWN_ERROR.
     * firmwareupdate_event stays in place, so repeated calls return the same data until a new
     * event arrives.
     */
    @Override
    protected RFIDResults GetEventData(int transactionID, RFID_EVENT_TYPE RFIDEventType, Object obj) {
        RFIDResults retVal = RFIDResults.RFID_API_UNKNOWN_ERROR;
        synchronized (lockEventData) {
            if (RFIDEventType == RFID_EVENT_TYPE.FIRMWARE_UPDATE_EVENT) {
                if (firmwareupdate_event != null) {
                    IEvents.FirmwareUpdateEvent fwEvt = (IEvents.FirmwareUpdateEvent) obj;
                    fwEvt.setStatus(firmwareupdate_event.getStatus());
                    fwEvt.setImageDownloadProgress(firmwareupdate_event.getImageDownloadProgress());
                    fwEvt.setOverallUpdateProgress(firmwareupdate_event.getOverallUpdateProgress());
                    // This clears wpa_event, not the firmware event that was just copied.
                    wpa_event = null;
                    retVal = RFIDResults.RFID_API_SUCCESS;
                }
            }
        }
        LOGGER.log(Level.INFO, "GetEventData result : " + retVal + " eventType " + RFIDEventType);
        return retVal;
    }

    @Override
    public void Disconnect() {
        // Disconnect errors are swallowed, so the lock is always released. When the lock is busy,
        // the failure is only logged, since the method returns nothing.
        if (lockApi()) {
            try {
                API3TransportWrapper.Disconnect();
            } catch (Exception ex) {
                // We disconnected the reader. Ignore any exception upon disconnect
            } finally {
                unLockApi();
            }
        } else {
            logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in Disconnect");
        }
    }

    /**
     * Removes one cached select record by identifier for antennaID. prefilterCheck is cleared even
     * if other records remain.
     */
    @Override
    public int DeletePreFilter(int transactionID, short filterIdentifier, int antennaID) {
        if (lockApi()) {
            logError(RFIDResults.RFID_API_SUCCESS, "");
            try {
                mSetModeCache.delPrefilter(filterIdentifier, antennaID);
                prefilterCheck = false;
            } finally {
                unLockApi();
            }
            return RFIDResults.RFID_API_SUCCESS.getValue();
        }
        logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in DeletePreFilter");
        return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE.getValue();
    }

    @Override
    public RFIDResults DeleteProfile(int transactionID, String profileName) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults EnableReadPoint(int transactionID, short readPointIdentifier, READPOINT_STATUS readPointStatus) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults EnableGPIPort(int transactionID, int portId, boolean flag) {
        logError(RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED, "Function Not supported");
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults ExportProfileToReader(int transactionID, String profileName, String password, boolean flag) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults ExportProfileToReaderUri(int transactionID, Uri uri, Context context, String profileName, boolean flag) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Reads from the cache, not the reader. With no cached mode object it reports defaults: a GPI
     * stop trigger on port 1 with debounce 0 and a low signal, environment AUTO_DETECT and power
     * index 27. Otherwise it copies the entry for antennaID. An antenna missing from the parsed
     * map leaves the outputs untouched but still returns success.
     */
    @Override
    public RFIDResults GetAntennaConfig(int transactionID, short antennaID, Antennas.Config antennasConfig, Antennas.AntennaRfConfig antennaRfConfig, Antennas.RFMode rfModeTableEntry) {

        if (lockApi()) {
            try {
                JSONObject jsonObject = mSetModeCache.getSetModeObjectALL();
                // AntennaStopTrigger is an inner class, so it is created through the caller's
                // antennaRfConfig instance.
                Antennas.AntennaRfConfig.AntennaStopTrigger antennaStopTrigger = antennaRfConfig.new AntennaStopTrigger();

                if (jsonObject == null) {
                    antennaStopTrigger.setStopTriggerType(ANTENNA_STOP_TRIGGER_TYPE.GPI);
                    GPITrigger gpiTrigger = new GPITrigger();
                    gpiTrigger.setPortNumber(1);
                    gpiTrigger.setDebounceTime(0);
                    gpiTrigger.setGpi_signal(GPITrigger.GPI_SIGNAL.GPI_SIGNAL_LOW);
                    antennaStopTrigger.setGpiTrigger(gpiTrigger);
                    antennaRfConfig.setAntennaStopTriggerConfig(antennaStopTrigger);
                    antennaRfConfig.setEnvironment_mode(ENVIRONMENT_MODE.AUTO_DETECT);
                    antennaRfConfig.setTransmitPowerIndex(27);
                } else {
                    Response_AntennaRFConfig responseAntennaRfConfig = Response_AntennaRFConfig.FromJson(jsonObject, antennaID);
                    // Replaces the shared static ZIOTCHelper.antennaRfConfigHashMap on every call
                    // with a fresh copy parsed from the cache.
                    ZIOTCHelper.antennaRfConfigHashMap = new HashMap<>(responseAntennaRfConfig.mapAntennaRfConfig);
                    if (ZIOTCHelper.antennaRfConfigHashMap.containsKey(antennaID)) {
                        antennaStopTrigger.setStopTriggerType(ZIOTCHelper.antennaRfConfigHashMap.get(antennaID).antennaStopTrigger.stopTriggerType);

                        // A GPI stop copies the GPI trigger settings; any other type copies the
                        // numeric stop value instead.
                        if (antennaStopTrigger.getStopTriggerType().equals(ANTENNA_STOP_TRIGGER_TYPE.GPI))
                            antennaStopTrigger.setGpiTrigger(ZIOTCHelper.antennaRfConfigHashMap.get(antennaID).antennaStopTrigger.gpiTrigger);
                        else
                            antennaStopTrigger.setAntennaStopConditionValue(ZIOTCHelper.antennaRfConfigHashMap.get(antennaID).antennaStopTrigger.stopTriggerValue);

                        antennaRfConfig.setAntennaStopTriggerConfig(antennaStopTrigger);
                        antennaRfConfig.setTransmitPowerIndex(ZIOTCHelper.antennaRfConfigHashMap.get(antennaID).transmitPowerIndex);
                        antennaRfConfig.setEnvironment_mode(ZIOTCHelper.antennaRfConfigHashMap.get(antennaID).environment_mode);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                logError(RFIDResults.RFID_COMM_SEND_ERROR, "IO Error occurred in sending GetAntennaConfig");
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                unLockApi();
            }
        } else {
            logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in GetAntennaConfig");
            return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
        }
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    protected RFIDResults GetAntennaMode(int transactionID, int[] antennaMode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults GetBatteryStats(BatteryStatistics batteryStatisticsInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * transactionID doubles as the antenna ID: its decimal text keys the cable-loss JSON, so 2
     * reads key "2", and the same number is stored as the antenna. A non-200 reply falls through
     * to success with the output untouched.
     */
    @Override
    protected RFIDResults GetCableLossCompensation(int transactionID, CableLossCompensation cableLossCompensation) {
        Command_GetCableCompensation cmd = new Command_GetCableCompensation();
        if (lockApi()) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                sendCommand(cmd);
                IMsg msg = GetStatus(null);
                if (msg == null) return RFIDResults.RFID_COMM_SEND_ERROR;
                Response_Status status = (Response_Status) msg;
                if (status.Status.equals("200")) {
                    // A missing key for this antenna throws JSONException, which the catch maps to
                    // RFID_COMM_SEND_ERROR.
                    JSONObject cableLoss = ZIOTCHelper.mCableLoss.getCableLoss().getJSONObject(Integer.toString(transactionID));
                    cableLossCompensation.setAntennaID(transactionID);
                    cableLossCompensation.setCableLengthInFeet(cableLoss.getInt("cableLength"));
                    cableLossCompensation.setCableLossPer100Feet(cableLoss.getInt("cableLossPerHundredFt"));
                    return RFIDResults.RFID_API_SUCCESS;
                }

            } catch (IOException e) {
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } catch (JSONException e) {
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                unLockApi();
            }
        } else {
            logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in SetCableLossCompensation");
            return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
        }
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public RFIDResults GetCradleStatus(String s) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetDPOState(int transactionID, DYNAMIC_POWER_OPTIMIZATION[] dpoState) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults GetDeviceStatus(int transactionID, boolean getState, boolean isDelta, boolean setState) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Clears the shared version map before sending, so only fields from this reply are copied. A
     * non-200 reply returns success with nothing copied.
     */
    @Override
    public RFIDResults GetDeviceVersionInfo(int transactionID, HashMap<String, String> deviceVersionInfo) {
        if (lockApi()) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                ZIOTCHelper.versionInfo.clear();
                sendCommand(new Command_GetVersionInfo());
                IMsg msg = GetStatus(null);
                if (msg == null)
                    return RFIDResults.RFID_COMM_SEND_ERROR;
                Response_Status status = (Response_Status) msg;
                if (status.Status.equals("200")) {
                    deviceVersionInfo.putAll(ZIOTCHelper.versionInfo);
                    return RFIDResults.RFID_API_SUCCESS;
                }
            } catch (IOException e) {
                logError(RFIDResults.RFID_COMM_SEND_ERROR, "IO Error occurred in sending getVersion command");
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                unLockApi();
            }
        } else {
            logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in GetDeviceVersionInfo");
            return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
        }
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public RFIDResults GetDhcpStatus(DhcpStatus dhcpStatus) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetDllVersionInfo(VERSION_INFO versionInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public String GetErrorDescription(RFIDResults rfidStatusCode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.toString();
    }

    @Override
    public RFIDResults GetFriendlyName(String[] cradleName) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults GetGPIDebounceTime(int transactionID, int[] gpiDebounceTimeConfigValue, int[] gpiDebounceTimeMaxSupportedValue) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Port bounds come from reader_Caps, which only a completed GetReaderCaps sets, so that call
     * must come first. portId is a 1-based port number: on a four-port reader, 0 or 5 returns
     * RFID_API_PARAM_OUT_OF_RANGE.
     */
    @Override
    public RFIDResults GetGPIState(int transactionID, int portId, boolean[] flag, GPI_PORT_STATE[] gpiPortState) {
        LOGGER.log(Level.INFO, "GetGPIState");
        int numGPIPins = reader_Caps.m_nNumGPIPorts;

        if (portId <= 0 || portId > numGPIPins) {
            LOGGER.log(Level.WARNING, "port: " + portId + " is out of range .numGPIPins =  " + numGPIPins);
            logError(RFIDResults.RFID_API_PARAM_OUT_OF_RANGE, "port: " + portId + " is out of range .numGPIPins =  " + numGPIPins);
            return RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
        }
        if (lockApi()) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                ZIOTCHelper.supportedRegions.clear();
                sendCommand(new Command_GetGpiState());
                IMsg msg = GetStatus(null);
                if (msg == null) return RFIDResults.RFID_COMM_SEND_ERROR;
                Response_Status status = (Response_Status) msg;
                if (status.Status.equals("200")) {
                    // GpiState is looked up by portId. Objects.equals makes a missing entry read
                    // as LOW instead of throwing. A non-200 reply leaves gpiPortState untouched
                    // and still returns success.
                    if (Objects.equals(ZIOTCHelper.responseGpiState.GpiState.get(portId), "HIGH"))
                        gpiPortState[0] = GPI_PORT_STATE.GPI_PORT_STATE_HIGH;
                    else
                        gpiPortState[0] = GPI_PORT_STATE.GPI_PORT_STATE_LOW;
                }
            } catch (IOException e) {
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                unLockApi();
            }
        } else {
            logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in GetGPIState");
            return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
        }
        return RFIDResults.RFID_API_SUCCESS;

    }

    /**
     * Uses the same 1-based port bounds as GetGPIState, taken from reader_Caps. flag[0] becomes
     * true for "HIGH" and false for any other state.
     */
    @Override
    public RFIDResults GetGPOState(int transactionID, int portId, boolean[] flag) {
        int numGPOPins = reader_Caps.m_nNumGPOPorts;
        if (portId <= 0 || portId > numGPOPins) {
            LOGGER.log(Level.WARNING, "port: " + portId + " is out of range .numGPOPins =  " + numGPOPins);
            logError(RFIDResults.RFID_API_PARAM_OUT_OF_RANGE, "port: " + portId + " is out of range .numGPOPins =  " + numGPOPins);
            return RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
        }
        if (lockApi()) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                sendCommand(new Command_GetGpoState());
                IMsg msg = GetStatus(null);
                if (msg == null) return RFIDResults.RFID_COMM_SEND_ERROR;
                Response_Status status = (Response_Status) msg;
                if (status.Status.equals("200")) {
                    if (ZIOTCHelper.responseGpoState.GpoState.get(portId).equals("HIGH"))
                        flag[0] = true;
                    else
                        flag[0] = false;
                }
            } catch (IOException e) {
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                unLockApi();
            }
        } else {
            logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in GetGPOState");
            return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
        }
        return RFIDResults.RFID_API_SUCCESS;

    }

    @Override
    protected RFIDResults GetHealthStatus(int transactionID, SERVICE_ID serviceID, HEALTH_STATUS[] healthStatus, int[] additionalInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults GetLLRPConnectionConfig(int transactionID, LLRPConnectionConfig cfg) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Copies field by field into the caller's object, whose errorTimeStamp must already exist.
     * With no error recorded yet it returns RFID_API_UNKNOWN_ERROR and copies nothing.
     */
    @Override
    public RFIDResults GetLastErrorInfo(int transactionID, ERROR_INFO errorInfo) {
        if(this.errorInfo == null){
            return RFIDResults.RFID_API_UNKNOWN_ERROR;
        }
        errorInfo.vendorMessage = this.errorInfo.vendorMessage;
        errorInfo.statusDesc = this.errorInfo.statusDesc;
        errorInfo.rfidStatusCode = this.errorInfo.rfidStatusCode;
        errorInfo.enumRfidStatusCode = this.errorInfo.enumRfidStatusCode;
        errorInfo.errorTimeStamp.Year = this.errorInfo.errorTimeStamp.Year;
        errorInfo.errorTimeStamp.Month = this.errorInfo.errorTimeStamp.Month;
        errorInfo.errorTimeStamp.Day = this.errorInfo.errorTimeStamp.Day;
        errorInfo.errorTimeStamp.DayOfWeek = this.errorInfo.errorTimeStamp.DayOfWeek;
        errorInfo.errorTimeStamp.Hour = this.errorInfo.errorTimeStamp.Hour;
        errorInfo.errorTimeStamp.Minute = this.errorInfo.errorTimeStamp.Minute;
        errorInfo.errorTimeStamp.Second = this.errorInfo.errorTimeStamp.Second;
        errorInfo.errorTimeStamp.Milliseconds = this.errorInfo.errorTimeStamp.Milliseconds;
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public RFIDResults GetLocalTime(int transactionID, SYSTEMTIME localTime) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Does not take the API lock, so GetReaderCaps can call it while holding the lock. A null type
     * defaults to ENET. ENET reads the eth0_* keys and WIFI the mlan0_* keys from the shared
     * networkStatusResponse map; each missing key leaves that field as it was. Any other type, or
     * a non-200 reply, still returns success.
     */
    @Override
    public RFIDResults GetNetworkStatus(Network_IPConfig network_ipConfig) {
        try {
            if (false) {
                throw (IOException) null;
            }
            if (network_ipConfig.getType() == null) {
                network_ipConfig.setType(NETWORK_CONFIG.ENET);
            }
            // The map is cleared before sending, so values left from an earlier query cannot show
            // through.
            ZIOTCHelper.networkStatusResponse.clear();
            sendCommand(new Command_NetworkConfig());
            IMsg msg = GetStatus(null);
            if (msg == null)
                return RFIDResults.RFID_COMM_SEND_ERROR;
            Response_Status status = (Response_Status) msg;
            if (status.Status.equals("200") && ZIOTCHelper.networkStatusResponse != null) {
                if (network_ipConfig.getType().equals(NETWORK_CONFIG.ENET)) {
                    if (ZIOTCHelper.networkStatusResponse.containsKey("eth0_ipaddr")) {
                        network_ipConfig.setipaddress(ZIOTCHelper.networkStatusResponse.get("eth0_ipaddr"));
                    }
                    if (ZIOTCHelper.networkStatusResponse.containsKey("eth0_gateway")) {
                        network_ipConfig.setgateway(ZIOTCHelper.networkStatusResponse.get("eth0_gateway"));
                    }
                    if (ZIOTCHelper.networkStatusResponse.containsKey("eth0_dns")) {
                        network_ipConfig.setdns(ZIOTCHelper.networkStatusResponse.get("eth0_dns"));
                    }
                    if (ZIOTCHelper.networkStatusResponse.containsKey("eth0_netmask")) {
                        network_ipConfig.setnetmask(ZIOTCHelper.networkStatusResponse.get("eth0_netmask"));
                    }
                    if (ZIOTCHelper.networkStatusResponse.containsKey("eth0_macaddr")) {
                        network_ipConfig.setMacAddress(ZIOTCHelper.networkStatusResponse.get("eth0_macaddr"));
                    }
                    return RFIDResults.RFID_API_SUCCESS;
                } else if (network_ipConfig.getType().equals(NETWORK_CONFIG.WIFI)) {
                    if (ZIOTCHelper.networkStatusResponse.containsKey("mlan0_ipaddr")) {
                        network_ipConfig.setipaddress(ZIOTCHelper.networkStatusResponse.get("mlan0_ipaddr"));
                    }
                    if (ZIOTCHelper.networkStatusResponse.containsKey("mlan0_gateway")) {
                        network_ipConfig.setgateway(ZIOTCHelper.networkStatusResponse.get("mlan0_gateway"));
                    }
                    if (ZIOTCHelper.networkStatusResponse.containsKey("mlan0_dns")) {
                        network_ipConfig.setdns(ZIOTCHelper.networkStatusResponse.get("mlan0_dns"));
                    }
                    if (ZIOTCHelper.networkStatusResponse.containsKey("mlan0_netmask")) {
                        network_ipConfig.setnetmask(ZIOTCHelper.networkStatusResponse.get("mlan0_netmask"));
                    }
                    if (ZIOTCHelper.networkStatusResponse.containsKey("mlan0_macaddr")) {
                        network_ipConfig.setMacAddress(ZIOTCHelper.networkStatusResponse.get("mlan0_macaddr"));
                    }
                    return RFIDResults.RFID_API_SUCCESS;
                }
            }
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "IO Error occurred in sending GetNetworkStatus command", e);
            logError(RFIDResults.RFID_COMM_SEND_ERROR, "IO Error occurred in sending GetNetworkStatus command");
            return RFIDResults.RFID_COMM_SEND_ERROR;
        }
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    protected RFIDResults GetNtpServer(int transactionID, ArrayList<String> ntpServer) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetPhysicalAntennaProperties(int transactionID, short antennaID, boolean[] enableStatus, int[] maxTxPowerInDbm) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetProfileList(int transactionID, String[] profileList, int[] databaseDifference) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults GetReadPointStatus(int readerID, short antennaID, READPOINT_STATUS[] readPointStatus) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Takes one queued report if any, without waiting, and converts it with fCheckPermission as
     * the asyncMode flag. An empty queue returns RFID_NO_READ_TAGS at once.
     */
    @Override
    public RFIDResults GetReadTag(int readerID, TagData tagData, int timeOutMS, boolean fCheckPermission) {
        LOGGER.log(Level.INFO, "GetReadTag");
        if (this.responseTagDataMessages.isEmpty() == false) {
            try {
                ResponseMsg zioTagDataMessage = this.responseTagDataMessages.take();
                ConvertTagDataToAPIType(zioTagDataMessage, tagData, 0, fCheckPermission);
            } catch (InterruptedException e) {
                LOGGER.log(Level.INFO,e.getMessage());
            }
            return RFIDResults.RFID_API_SUCCESS;
        } else {
            return RFIDResults.RFID_NO_READ_TAGS;
        }
    }

    /**
     * timeOutMS caps the count: 50 queued reports with timeOutMS 20 return 20 and leave 30 queued.
     * After a sequence, each report yields one TagData per access result and the queue is drained
     * until empty, ignoring the cap. Returns null when nothing is queued or accessSeqInProgress is
     * below 1.
     */
    @Override
    protected TagData[] GetReadTags(int readerID, TAG_DATA[] reportFlags, int timeOutMS, boolean autoCreate) {
        LOGGER.log(Level.INFO, "GetReadTags");
        TagData[] tagData = null;
        if (this.responseTagDataMessages.isEmpty() == false) {
            int queueSize = this.responseTagDataMessages.size();


            int maxSize = queueSize;
            if (queueSize > timeOutMS) {
                maxSize = timeOutMS;
            }

            if (accessSeqInProgress == 1) {
                tagData = new TagData[maxSize];
                for (int i = 0; i < maxSize; i++) {
                    tagData[i] = new TagData();
                    try {
                        // An interrupt leaves a blank TagData in that slot rather than shrinking
                        // the array.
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
                do {
                    try {
                        // The emptiness check ends the loop without blocking: an empty queue sets
                        // the message to null, which stops the do-while.
                        if (this.responseTagDataMessages.isEmpty() == false)
                            zioTagDataMessage = this.responseTagDataMessages.take();
                        else
                            zioTagDataMessage = null;
                    } catch (InterruptedException e) {
                        LOGGER.log(Level.INFO,e.getMessage());
                    }
                    if (zioTagDataMessage != null) {
                        Response_TagData tag = (Response_TagData) zioTagDataMessage;
                        // Reports without access results are taken from the queue and produce no
                        // TagData.
                        if (tag.tagAcessOprations != null) {
                            for (int j = 0; j < tag.tagAcessOprations.length; j++) {
                                accessTagDataList.add(new TagData());              //// adding TagData objects to ArrayList
                                // tagcount indexes the list across all reports, while j picks the
                                // access result inside the current report.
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

        return tagData;

    }

    /**
     * First stops inventory, which takes and releases the lock on its own. It then holds the lock
     * while querying regions, per-region standards, version, link profiles, network, reader
     * status, GPI, GPO, mode and regulatory config, filling reader_Caps as it goes. A missing
     * reply returns RFID_COMM_SEND_ERROR and a non-200 reply RFID_API_UNKNOWN_ERROR at that step,
     * leaving earlier fields filled.
     */
    @Override
    protected RFIDResults GetReaderCaps(int readerID, ReaderCapabilities reader_Caps) {
        RFIDResults result = RFIDResults.RFID_API_UNKNOWN_ERROR;
        Response_Status msg_Status_Success;
        // If another thread holds the lock, this stop fails with its own logged error and the
        // capability queries still go ahead.
        StopInventory(1);                               // stop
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
                            // The region list is replaced with a fresh one holding only the names;
                            // the per-region details are filled in by the next loop.
                            ArrayList<RegionInfo> _ri_array = new ArrayList<>();
                            reader_Caps.SupportedRegions.m_SupportedRegions = _ri_array;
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
                    // GetNetworkStatus does not lock, so it can run while this method holds the
                    // lock. The MAC address it returns becomes the reader ID.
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
                            // The antenna count resizes the cache's per-antenna list. A reported 4
                            // with 8 entries cached trims the list to 4; a reported 10 appends
                            // entries built for antennas 9 and 10.
                            if (mZIOTCHelper.readerStatus.containsKey(numAntennas)) {
                                reader_Caps.m_nNumAntennaSupported = Integer.parseInt(mZIOTCHelper.readerStatus.get(numAntennas));
                                /* update the setModeList when m_nNumAntennaSupported changes */
                                mSetModeCache.setNumAntennasSupported(reader_Caps.m_nNumAntennaSupported);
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
                            // The GPI port count is the number of entries in the reported GPI
                            // state map.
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
                            // The GPO port count is the size of the reported GPO state map.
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
                    // The verbose get-mode reply refreshes the cache's reader defaults from the
                    // reader's current mode.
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
                    // Reuses fetchRegulatoryConfig. A region of "NA" leaves the standard name and
                    // power limits at the values of a new RegulatoryConfig.
                    result = this.fetchRegulatoryConfig(1, _regulatoryConfig);
                    if (result == RFIDResults.RFID_API_SUCCESS) {
                        reader_Caps.m_eCommunicationStandard = new COMMUNICATION_STANDARD(_regulatoryConfig.getStandardName());
                        // Slot 0 holds the minimum transmit power level and slot 1 the maximum.
                        reader_Caps.m_TransmitPowerLevelValues = new int[2];
                        reader_Caps.m_TransmitPowerLevelValues[0] = _regulatoryConfig.minTransmitPowerLevelValue;
                        reader_Caps.m_TransmitPowerLevelValues[1] = _regulatoryConfig.maxTransmitPowerLevelValue;

                    }
                    else {
                        result = RFIDResults.RFID_API_UNKNOWN_ERROR;
                        logError(result, "RegulatoryConfig failed");
                        return result;
                    }
                    // Only a run that gets through every step stores reader_Caps, which
                    // GetGPIState, GetGPOState and getPreFilterList rely on.
                    this.reader_Caps = reader_Caps;
                }
                catch (IOException ex) {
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

    /**
     * Fills the RegionInfo from the standard-list reply for its name. Only a missing reply fails;
     * the status value is not examined before copying.
     */
    @Override
    public RFIDResults GetRegionInfo(int readerID, RegionInfo rgionInfo) {

        RFIDResults result;
        if (this.lockApi()) {
            try {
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

    /**
     * Adds one entry for regionName on a 200 reply. Channel lists are filled only when hopping is
     * configurable and channels exist, and indexes are 1-based: channels {"100", "200"} give
     * indexes [1, 2] and frequencies [100, 200]. A non-200 reply still returns success with
     * nothing added.
     */
    @Override
    protected RFIDResults GetRegionStandardList(int readerID, String regionName, ArrayList<CommunicationStandardInfo> commStdList) {
        RFIDResults result;
        if (this.lockApi()) {
            try {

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
                        if (_commStandardInfo.m_bIsHoppingConfigurable && chnls.length > 0) {
                            _commStandardInfo.m_ChanneIndexList = new int[chnls.length];
                            _commStandardInfo.m_ChanneFrequencyValueList = new int[chnls.length];
                            for (String chnl : chnls) {
                                // The array index is evaluated before the increment, so slot 0
                                // receives 1, slot 1 receives 2, and so on.
                                _commStandardInfo.m_ChanneIndexList[channelCount++] = channelCount;       //After adding make ++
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

    /**
     * Sends a get-region command and, on a 200 reply, copies the region and, unless it is "NA",
     * its hopping, channel, LBT, standard and power settings from the shared regulatory response.
     */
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

    /**
     * Reads the antenna's cached query block, not the reader. A missing key throws JSONException,
     * which is reported as RFID_COMM_OPEN_ERROR.
     */
    @Override
    public RFIDResults GetSingulationControl(int readerID, short antennaID, Antennas.SingulationControl singulationControl) {

        RFIDResults result;
        if(lockApi()) {
        try {
            JSONObject jsonObj =  mSetModeCache.getSetModeObject(antennaID).getJSONObject();
            JSONObject jsonObject = jsonObj.getJSONObject("query");
            singulationControl.setSession(SESSION.GetSession(ENUM_SESSION.getIntValue(jsonObject.getString("session"))));
            singulationControl.setTagPopulation((short) jsonObject.getInt("tagPopulation"));
            singulationControl.Action.setInventoryState(INVENTORY_STATE.GetInventoryState(ENUM_STATE.getIntValue(jsonObject.getString("target"))));
            singulationControl.Action.setSLFlag(SL_FLAG.GetSLFlag(ENUM_SL_FLAG.getIntValue(jsonObject.getString("sel"))));
        } catch (JSONException e) {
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

    /**
     * Waits for the next status reply and decodes it by its command name. Get-mode counts as
     * success after touching the helper's reader mode; set-mode, read and set-regulatory go
     * through decodeZiotcStatus; any other command counts as success whatever its status. No reply
     * within 3 s gives RFID_API_COMMAND_TIMEOUT. statusMessage is only handed to the one-argument
     * GetStatus.
     */
    @Override
    protected RFIDResults GetStatus(String statusMessage, Object objAccessInfo) {

        IMsg stat = GetStatus(statusMessage);
        if (null == stat) {
            return RFIDResults.RFID_API_COMMAND_TIMEOUT;
        }

        Response_Status status = (Response_Status) stat;
        if (status.command.toLowerCase().
                equals(COMMAND_TYPE.COMMAND_GETMODE.toString().toLowerCase())) {
            mZIOTCHelper.getResponseReaderMode();
            return RFIDResults.RFID_API_SUCCESS;

        } else if (status.command.toLowerCase().
                equals(COMMAND_TYPE.COMMAND_SETMODE.toString().toLowerCase())) {
            return decodeZiotcStatus(status);
        } else if (status.command.toLowerCase().
                equals(COMMAND_TYPE.COMMAND_READ.toString().toLowerCase())) {
            return decodeZiotcStatus(status);
        } else if (status.command.toLowerCase().
                equals(COMMAND_TYPE.COMMAND_SETREGULATORY.toString().toLowerCase())) {
            return decodeZiotcStatus(status);
        } else {
            return RFIDResults.RFID_API_SUCCESS;
        }
    }

    /**
     * With no cached start trigger, reports GPI on port 1 with signal true. A cached trigger reads
     * as IMMEDIATE unless a radio start condition is set; a condition of type "GPI" reads as GPI,
     * and any other type leaves the caller's trigger type unchanged.
     */
    @Override
    public RFIDResults GetStartTriggerSettings(int samples, StartTrigger startTrigger) {
        if (lockApi()) {
            try {
                JSONObject setmodeObject = mSetModeCache.getRadioStartTriggerObject();
                if (setmodeObject == null) {

                    startTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_GPI);
                    startTrigger.GPI = new GPITrigger[1];
                    startTrigger.GPI[0] = new GPITrigger();
                    startTrigger.GPI[0].setPortNumber(1);
                    startTrigger.GPI[0].setSignal(true);
                } else {
                    Response_StartTrigger startTriggerObject = Response_StartTrigger.FromJson(setmodeObject);
                    if (!startTriggerObject.isRadioStartCondition()) {
                        startTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE);
                    } else {
                        if (startTriggerObject.getRadioStartConditionType() == null) {
                            startTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE);
                        } else {
                            if (startTriggerObject.getRadioStartConditionType().equals("GPI")) {
                                startTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_GPI);
                            }
                        }
                    }
                }
            } finally {
                unLockApi();
            }
            return RFIDResults.RFID_API_SUCCESS;
        } else {
            RFIDResults rfidStatusCode = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidStatusCode, "LOCK_ACQUIRE_FAILURE in GetStartTriggerSettings");
            return rfidStatusCode;
        }
    }

    /**
     * Converts cached durations from seconds back to milliseconds, so a cached duration of 5
     * becomes 5000, mirroring the division in SetStopTriggerSettings. An unrecognised cached type
     * reads as IMMEDIATE.
     */
    @Override
    public RFIDResults GetStopTriggerSettings(int samples, StopTrigger stopTrigger) {
        if (lockApi()) {
            try {
                JSONObject setmodeObject = mSetModeCache.getRadioStopTriggerObject();
                if (setmodeObject == null) {
                    stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE);
                    return RFIDResults.RFID_API_SUCCESS;
                }
                Response_StopTrigger stopTriggerObject = (Response_StopTrigger) Response_StopTrigger.FromJson(mSetModeCache.getRadioStopTriggerObject());
                if (stopTriggerObject.getType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT) {
                    stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT);
                    stopTrigger.TagObservation.setTimeout(stopTriggerObject.getRadioStopConditionDuration() * 1000);
                    stopTrigger.TagObservation.setN((short) stopTriggerObject.getRadioStopConditionTagCount());
                } else if (stopTriggerObject.getType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT) {
                    stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT);
                    stopTrigger.NumAttempts.setTimeout(stopTriggerObject.getRadioStopConditionDuration() * 1000);
                    stopTrigger.NumAttempts.setN((short) stopTriggerObject.getRadioStopConditionAntennaCycles());
                } else if (stopTriggerObject.getType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_GPI_WITH_TIMEOUT) {
                    stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_GPI_WITH_TIMEOUT);
                    GPITrigger[] gpiStatusArray;
                    GPITrigger status;
                    // One GPITrigger per cached port, paired by index with its signal; "HIGH"
                    // becomes true and any other text false.
                    gpiStatusArray = new GPITrigger[stopTriggerObject.getGpisPort().length];
                    int[] gpisPort = stopTriggerObject.getGpisPort();
                    String[] gpisSignal = stopTriggerObject.getGpisSignal();
                    for (int i = 0; i < stopTriggerObject.getGpisPort().length; i++) {
                        status = new GPITrigger();
                        status.setPortNumber(gpisPort[i]);
                        status.setSignal("HIGH".equals(gpisSignal[i]) ? true : false);
                        gpiStatusArray[i] = status;
                    }
                    stopTrigger.GPI = gpiStatusArray;
                    stopTrigger.setDurationMilliSeconds(stopTriggerObject.getRadioStopConditionDuration()*1000);
                } else if (stopTriggerObject.getType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION) {
                    stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION);
                    stopTrigger.setDurationMilliSeconds(stopTriggerObject.getRadioStopConditionDuration()*1000);
                } else {
                    stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE);
                }
            } finally {
                unLockApi();
            }
            return RFIDResults.RFID_API_SUCCESS;
        } else {
            RFIDResults rfidStatusCode = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidStatusCode, "LOCK_ACQUIRE_FAILURE in GetStopTriggerSettings");
            return rfidStatusCode;
        }
    }

    /**
     * Clears the shared region list, requests every supported region and appends them to
     * regionsList on a 200 reply. A non-200 reply still returns success with nothing added.
     */
    @Override
    protected RFIDResults GetSupportedRegionList(int readerId, ArrayList<String> regionsList) {
        if (lockApi()) {
            try {
                // keeps the IOException handler valid for the compiler
                if (false) {
                    throw (IOException) null;
                }
                ZIOTCHelper.supportedRegions.clear();
                sendCommand(new Command_GetAllSupportedRegions());
                Response_Status stat = (Response_Status) GetStatus(null);
                if (stat == null){
                    return RFIDResults.RFID_COMM_SEND_ERROR;
                }
                if (stat.Status.equals("200")){
                    regionsList.addAll(ZIOTCHelper.supportedRegions);
                }
            }
            catch (IOException e) {
                return RFIDResults.RFID_COMM_SEND_ERROR;
            }finally {
                unLockApi();
            }
            return RFIDResults.RFID_API_SUCCESS;
        }
        else
        {
            RFIDResults rfidStatusCode = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidStatusCode, "LOCK_ACQUIRE_FAILURE in GetSupportedRegionList");
            return rfidStatusCode;
        }
    }

    @Override
    protected RFIDResults GetSystemInfo(int readerId, SystemInfo sysInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Rebuilds the field list from the cached report flags in a fixed order. With no report config
     * cached, the caller's fields stay as they were.
     */
    @Override
    public RFIDResults GetTagStorageSettings(TagStorageSettings tagStorageSettings) {
        if (lockApi()) {
            try {
                Response_ReportConfig tagReportConfig = Response_ReportConfig.FromJson(mSetModeCache.getTagMetaDataObject());
                if (tagReportConfig.ReportConfig != null) {
                    List<TAG_FIELD> fieldsList = new ArrayList<>();
                    if (tagReportConfig.ReportConfig.isSeenCount()) fieldsList.add(TAG_FIELD.TAG_SEEN_COUNT);
                    if (tagReportConfig.ReportConfig.isPC()) fieldsList.add(TAG_FIELD.PC);
                    if (tagReportConfig.ReportConfig.isCRC()) fieldsList.add(TAG_FIELD.CRC);
                    if (tagReportConfig.ReportConfig.isPhase())
                        fieldsList.add(TAG_FIELD.PHASE_INFO);
                    if (tagReportConfig.ReportConfig.isRSSI())
                        fieldsList.add(TAG_FIELD.PEAK_RSSI);
                    if (tagReportConfig.ReportConfig.isChannel())
                        fieldsList.add(TAG_FIELD.CHANNEL_INDEX);
                    if (tagReportConfig.ReportConfig.isAntenna())
                        fieldsList.add(TAG_FIELD.ANTENNA_ID);
                    if (tagReportConfig.ReportConfig.isTID())
                        fieldsList.add(TAG_FIELD.TID);
                    if (tagReportConfig.ReportConfig.isUSER())
                        fieldsList.add(TAG_FIELD.USER);
                    tagStorageSettings.setTagFields(fieldsList.toArray(new TAG_FIELD[fieldsList.size()]));
                }
            } finally {
                unLockApi();
            }
            return RFIDResults.RFID_API_SUCCESS;
        } else {
            RFIDResults rfidStatusCode = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidStatusCode, "LOCK_ACQUIRE_FAILURE in GetTagStorageSettings");
            return rfidStatusCode;
        }
    }

    @Override
    public RFIDResults GetTimeZoneList(int readerId, String[] list, int[] timezone) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetTriggerStatus() {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Reports ENABLE only when the cached report filter is RADIO_WIDE with duration 65555, the
     * pair SetUniqueTagReport writes for true; anything else reads as DISABLE. A missing key
     * returns RFID_COMM_SEND_ERROR.
     */
    @Override
    public RFIDResults GetUniqueTagReport(int readerId, UNIQUE_TAG_REPORT_SETTING[] reportSetting) {
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;

        if (lockApi()) {
            result = RFIDResults.RFID_API_SUCCESS;
            logError(result, "");
            try {
                JSONObject reportFilter = mSetModeCache.getReportFilter();
                int duration = reportFilter.getInt("duration");
                String filterType = reportFilter.getString("type");
                if (filterType.equals("RADIO_WIDE") && duration == 65555)
                    reportSetting[0] = UNIQUE_TAG_REPORT_SETTING.ENABLE;
                else
                    reportSetting[0] = UNIQUE_TAG_REPORT_SETTING.DISABLE;

                LOGGER.log(Level.INFO, "GetUniqueTagReport result : " + result.toString());
            } catch (JSONException je) {
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                unLockApi();
            }
        } else {
            result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(result, "LOCK_ACQUIRE_FAILURE in GetUniqueTagReport");
        }
        return result;
    }

    @Override
    protected RFIDResults GetUpdateStatus(int readerId, UpdateStatus updateStatus) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetWifiScanData(int readerId, WifiScanData wifiScanData) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults ImportProfileFromReader(int readerId, String profileName, String filePath) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults InitializeAccessSequence(int readerID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults Login(int[]
                                     readerId, LoginInfo loginInfo, READER_TYPE readerType) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults Logout(int readerId) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults PerformBrandCheck(int readerId, String inputData, int inputLength) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Caches the post filter and trigger info, sends a set-mode for the antennas without the
     * filter and accesses blocks, and starts inventory only if set-mode succeeded. After releasing
     * the lock it consumes one more status reply and discards it; a set-mode failure still reaches
     * that wait.
     */
    @Override
    protected RFIDResults PerformInventory(int readerId, PostFilter objPostFilter, AntennaInfo objAntennaInfo, TriggerInfo objTriggerInfo) {

        Response_Status stat;
        RFIDResults res = RFIDResults.RFID_API_SUCCESS;
        if (lockApi()) {
            try {
                // keeps the IOException handler valid for the compiler
                if (false) {
                    throw (IOException) null;
                }
                // A null antenna set, or one with no IDs, falls back to antenna 1.
                if (objAntennaInfo == null || objAntennaInfo.getAntennaID() == null) {
                    objAntennaInfo = new AntennaInfo();
                    objAntennaInfo.setAntennaID(new short[]{1});
                }
                // Pending access descriptions are cleared, since a plain inventory queues none.
                accessInfoQ.clear();

                short[] antenna = objAntennaInfo.getAntennaID();

                mSetModeCache.setPostFilter(objPostFilter);
                mSetModeCache.setTriggerInfo(objTriggerInfo);
                JSONObject setMode = mSetModeCache.getMergedJSONObject(antenna);

                // filter and accesses are not sent with the set-mode command
                setMode.remove("filter");
                setMode.remove("accesses");

                Command_SetMode scmd = new Command_SetMode();
                scmd.setReaderMode(setMode);

                sendCommand(scmd);
                res = GetStatus("Setmode", null);
                if(res == RFIDResults.RFID_API_SUCCESS){
                    sendCommand(new Command_Inventory());
                }
            } catch (IOException e) {
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                unLockApi();
            }
            stat = (Response_Status) GetStatus(null);
            return res;
        } else {
            RFIDResults rfidStatusCode = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidStatusCode, "LOCK_ACQUIRE_FAILURE in performInventory");
            return rfidStatusCode;
        }
    }

    @Override
    public RFIDResults PerformMultiTagLocationing(int readerId, TagPatternBase[] list, MultiLocateParams multiLocateParams, AntennaInfo antennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults PerformTagLocationing(int readerId, String reference, String tid, AntennaInfo antennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults PurgeTags(int readerId) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults ReConnect(String networkAddress) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults Reset(int readerId) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults ResetConfigToFactoryDefaults(int readerId) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults Restart(int readerId) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SaveConfig(int readerId, CONFIG_MODE configMode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SaveLlrpConfig(int readerId) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SaveLlrpConfigStatus(boolean status) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Wraps a command in the envelope the transport sends: the command type name, the command's
     * own name, its JSON payload as text rather than a nested object, and the static login token
     * from Response_Connect. The argument must be a Command.
     */
    @Override
    protected JSONObject SerializeData(Object o) {
        JSONObject json = new JSONObject();
        Command ziotcCmd = (Command) o;
        try {
            json.put("command", ziotcCmd.getCommandType().toString());
            json.put("ziotc-command", ziotcCmd.getCommand());
            json.put("payload", ziotcCmd.ToJsonString());
            json.put("token", Response_Connect.token);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json;
    }

    @Override
    public RFIDResults SetAccessOperationWaitTimeout(int readerId, int timeOutMilliSecs) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetActiveProfile(int readerId, String profileName) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults SetActiveRegion(String regionName, String countryCode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Caches the antenna's stop condition and transmit power and the reader-wide environment mode;
     * nothing is sent. A JSON error is logged but the method still returns success, and settings
     * cached before the error stay cached.
     */
    @Override
    public RFIDResults SetAntennaConfig(int i, short antenna,
                                        Antennas.Config config,
                                        Antennas.AntennaRfConfig antennaRfConfig,
                                        Antennas.RFMode rfMode) {
        JSONObject obj = new JSONObject();
        if (lockApi()) {
            try {
                Command_SetAntennaConfiguration antennaConfiguration = new Command_SetAntennaConfiguration();
                if(antennaRfConfig.getAntennaStopTriggerConfig() != null) {
                    antennaConfiguration.setAntennaStopTrigger(antennaRfConfig.getAntennaStopTriggerConfig());
                }
                if(antennaRfConfig.getAntennaStopTriggerConfig() != null && antennaRfConfig.getAntennaStopTriggerConfig().getGpiTrigger() != null) {
                    antennaConfiguration.setGpiTrigger(antennaRfConfig.getAntennaStopTriggerConfig().getGpiTrigger());
                }
                antennaConfiguration.setPower((short) antennaRfConfig.getTransmitPowerIndex());

                if(antennaRfConfig.getEnvironment_mode().toString() != null)
                    antennaConfiguration.setEnvironmentVariable(antennaRfConfig.getEnvironment_mode().toString());

                obj = new JSONObject(antennaConfiguration.ToJsonString());

                mSetModeCache.setAntennaStopCondition(antenna, obj.getJSONArray("antennaStopCondition").getJSONObject(0));

                // Only the first transmit-power entry is cached for the antenna.
                int transmitPower = obj.getJSONArray("transmitPower").getInt(0);
                mSetModeCache.setTransmitPower(antenna, transmitPower);

                mSetModeCache.setEnvironmentMode(obj.getString("environment"));
            } catch (JSONException e) {
                logError(RFIDResults.RFID_API_UNKNOWN_ERROR, e.getMessage());
            }finally {
                unLockApi();
            }
            return RFIDResults.RFID_API_SUCCESS;
        }
        else
        {
            RFIDResults rfidStatusCode = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidStatusCode, "LOCK_ACQUIRE_FAILURE in SetAntennaConfig");
            return rfidStatusCode;
        }
    }

    @Override
    public RFIDResults SetAttribute(int readerId, SetAttribute objSetAttribute) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetBluetoothMode(ENUM_BLUETOOTH_MODE enumBluetoothmode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Sends the compensation table and returns success without reading the reply, so the reader's
     * status for it stays queued.
     */
    @Override
    protected RFIDResults SetCableLossCompensation(int i, CableLossCompensation[] cables) {
        if (lockApi()) {
            try {
                // keeps the IOException handler valid for the compiler
                if (false) {
                    throw (IOException) null;
                }
                Command_SetCableCompensation setCable =  new Command_SetCableCompensation();
                setCable.setCableLossCompensation(cables);
                sendCommand(setCable);
            } catch (IOException e) {
                return RFIDResults.RFID_COMM_SEND_ERROR;
            }finally {
                unLockApi();
            }
            return RFIDResults.RFID_API_SUCCESS;
        }
        else
        {
            RFIDResults rfidStatusCode = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidStatusCode, "LOCK_ACQUIRE_FAILURE in SetCableLossCompensation");
            return rfidStatusCode;
        }

    }

    @Override
    public RFIDResults SetDHCPEnable() {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetDPOState(int readerId, DYNAMIC_POWER_OPTIMIZATION objDPOState) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetDefaultConfigurations(int readerId, Antennas.AntennaRfConfig objAntennarfConfig, Antennas.SingulationControl objSingulationControl, TagStorageSettings objTagStorageSettings, boolean resetParams, boolean saveToChip, SetAttribute[] setAttributes) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults SetFrequencySetting(int i, boolean b, int[] ints) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetFriendlyName(String v) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults SetGPIDebounceTime(int portNumber, int debounceTime, int[] config) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Sends the port state and returns success without reading the reply.
     */
    @Override
    public RFIDResults SetGPOState(int handle, int port, boolean state)
    {
        if (this.lockApi()) {
            try {
                Command_SetGpoState commandSetgpoState = new Command_SetGpoState();
                commandSetgpoState.setGpo_state(state);
                commandSetgpoState.setPort(port);
                this.sendCommand(commandSetgpoState);
            } catch (IOException e) {
                RFIDResults rfidStatusCode = RFIDResults.RFID_COMM_SEND_ERROR;
                this.logError(rfidStatusCode, "IO Error occurred in sending SetGPOState");
                return rfidStatusCode;
            } finally {
                this.unLockApi();
            }

            return RFIDResults.RFID_API_SUCCESS;
        } else {
            RFIDResults lockFailure = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            this.logError(lockFailure, "LOCK_ACQUIRE_FAILURE in SetGPOState");
            return lockFailure;
        }
    }

    @Override
    public RFIDResults SetKeyLayoutType(int handle, ENUM_NEW_KEYLAYOUT_TYPE upperLayout, ENUM_NEW_KEYLAYOUT_TYPE lowerLayout) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults SetLLRPConnectionConfig(int handle, LLRPConnectionConfig config) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetLocalTime(int handle, SYSTEMTIME systemTime) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetLogLevel(int handle, Level level) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults SetNtpServer(int handle, String ntpServer) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetReaderInfo(int handle, ReaderInfo info) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetReaderLog(String logName, boolean enable) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetReaderPowerState(int handle, READER_POWER_STATE powerState) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * The reply is decoded by GetStatus: a set-regulatory reply maps 200 to success and anything
     * else to RFID_API_UNKNOWN_ERROR, and a missing reply gives RFID_API_COMMAND_TIMEOUT.
     */
    @Override
    public RFIDResults SetRegulatoryConfig(int handle, RegulatoryConfig config) {
        if (this.lockApi()) {
            RFIDResults result;
            try {
                Command_SetRegulatory commandSetRegulatory = new Command_SetRegulatory();
                commandSetRegulatory.setCountry(config.getRegion());
                commandSetRegulatory.setStandardName(config.getStandardName());
                commandSetRegulatory.setenabledchannels(config.getEnabledchannels());

                this.sendCommand(commandSetRegulatory);

                result = this.GetStatus("SetRegion", null);
                return result;
            } catch (IOException e) {
                result = RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                this.unLockApi();
            }

            return result;
        } else {
            RFIDResults lockFailure = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            this.logError(lockFailure, "LOCK_ACQUIRE_FAILURE in SetRegulatoryConfig");
            return lockFailure;
        }
    }

    /**
     * Caches the translated query for this antenna only. It reaches the reader with the next
     * set-mode for that antenna.
     */
    @Override
    public RFIDResults SetSingulationControl(int handle, short antennaId, Antennas.SingulationControl singulationControl) {
        RFIDResults result;
        if (!this.lockApi()) {
            RFIDResults lockFailure = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            this.logError(lockFailure, "LOCK_ACQUIRE_FAILURE in SetSingulationControl");
            return lockFailure;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(GetCommandSingulationControl(singulationControl).ToJsonString());
                JSONArray queryarray = jsonObject.getJSONArray("query");
                result = RFIDResults.RFID_API_SUCCESS;
                mSetModeCache.setQuery(antennaId, queryarray.getJSONObject(0));
            } catch (JSONException e) {
                result = RFIDResults.RFID_COMM_SEND_ERROR;
                this.logError(result, "IO Error occurred in sending SetSingulationControl");
                return result;
            } finally {
                this.unLockApi();
            }

            return result;
        }
    }

    /**
     * IMMEDIATE clears the cached start trigger, GPI caches a GPI start condition built from
     * trigger.GPI, and other types leave the cache as it was. The method returns success even
     * after a JSON error.
     */
    @Override
    public RFIDResults SetStartTriggerSettings(int handle, StartTrigger trigger) {
        JSONObject jsonObject=new JSONObject();
        if (this.lockApi()) {
            try {
                if(trigger.getTriggerType().equals(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE)) {
                    mSetModeCache.setRadioStartTrigger(null);
                }else if(trigger.getTriggerType().equals(START_TRIGGER_TYPE.START_TRIGGER_TYPE_GPI)) {
                    Command_SetStartTrigger orchestrate = new Command_SetStartTrigger();
                    orchestrate.setRadioStartConditionsType("GPI");
                    orchestrate.getGPI(trigger.GPI);
                    jsonObject = new JSONObject(orchestrate.ToJsonString());
                    mSetModeCache.setRadioStartTrigger(jsonObject);
                }
            } catch (JSONException e) {
                this.logError(RFIDResults.RFID_API_UNKNOWN_ERROR, e.getMessage());
            } finally {
                this.unLockApi();
            }

            return RFIDResults.RFID_API_SUCCESS;
        } else {
            RFIDResults lockFailure = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            this.logError(lockFailure, "LOCK_ACQUIRE_FAILURE in SetStartTriggerSettings");
            return lockFailure;
        }
    }

    @Override
    public RFIDResults SetStaticIP(Network_IPConfig config) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Millisecond values become whole seconds by integer division, so 2500 ms caches 2 and 999 ms
     * caches 0. IMMEDIATE clears the cached trigger, each other handled type caches a new one, and
     * an unhandled type changes nothing.
     */
    @Override
    public RFIDResults SetStopTriggerSettings(int handle, StopTrigger trigger) {
        if (this.lockApi()) {
            try {
                JSONObject jsonObject = null;
                if(trigger.getTriggerType().equals(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE)) {
                    mSetModeCache.setRadioStopTrigger(null);
                }
                if (trigger.getTriggerType().equals(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION)) {
                    Command_SetStopTrigger stopTrigger = new Command_SetStopTrigger();
                    stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION);
                    stopTrigger.setStopTimeout(trigger.getDurationMilliSeconds() / 1000);
                    jsonObject = new JSONObject(stopTrigger.ToJsonString());
                }
                if (trigger.getTriggerType().equals(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_ACCESS_N_ATTEMPTS_WITH_TIMEOUT)) {
                    Command_SetStopTrigger stopTrigger = new Command_SetStopTrigger();
                    // Access-count stops take N and the timeout from the AccessCount part of the
                    // trigger.
                    stopTrigger.setStopAccessCount(trigger.AccessCount.getN());
                    stopTrigger.setStopTimeout(trigger.AccessCount.getTimeout() / 1000);
                    stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_ACCESS_N_ATTEMPTS_WITH_TIMEOUT);
                    jsonObject = new JSONObject(stopTrigger.ToJsonString());
                }
                if (trigger.getTriggerType().equals(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT)) {
                    Command_SetStopTrigger stopTrigger = new Command_SetStopTrigger();
                    // Attempt-count stops map N to the stop inventory count.
                    stopTrigger.setStopInventoryCount(trigger.NumAttempts.getN());
                    stopTrigger.setStopTimeout(trigger.NumAttempts.getTimeout() / 1000);
                    stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT);
                    jsonObject = new JSONObject(stopTrigger.ToJsonString());
                }
                if (trigger.getTriggerType().equals(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT)) {
                    Command_SetStopTrigger stopTrigger = new Command_SetStopTrigger();
                    stopTrigger.setStopTagCount(trigger.TagObservation.getN());
                    stopTrigger.setStopTimeout(trigger.TagObservation.getTimeout() / 1000);
                    stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT);
                    jsonObject = new JSONObject(stopTrigger.ToJsonString());
                }
                if(trigger.getTriggerType().equals(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_GPI_WITH_TIMEOUT)){
                    Command_SetStopTrigger stopTrigger = new Command_SetStopTrigger();
                    stopTrigger.setGPI(trigger.GPI);
                    stopTrigger.setStopTimeout(trigger.getDurationMilliSeconds()/1000);
                    stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_GPI_WITH_TIMEOUT);
                    jsonObject = new JSONObject((stopTrigger.ToJsonString()));
                }
                if(jsonObject!= null) {
                    mSetModeCache.setRadioStopTrigger(jsonObject);
                }
            } catch (JSONException e) {
                this.logError(RFIDResults.RFID_API_UNKNOWN_ERROR, e.getMessage());
            } finally {
                this.unLockApi();
            }

            return RFIDResults.RFID_API_SUCCESS;
        } else {
            RFIDResults lockFailure = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            this.logError(lockFailure, "LOCK_ACQUIRE_FAILURE in SetStopTriggerSettings");
            return lockFailure;
        }
    }

    /**
     * Caches the tag metadata array built from the requested fields. A JSON error is logged but
     * the method still returns success.
     */
    @Override
    public RFIDResults SetTagStorageSettings(int handle, TagStorageSettings settings) {
        if (this.lockApi()) {
            try {
                JSONObject jsonObject = new JSONObject(GetCommandTagStorageSettings(settings).ToJsonString());
                JSONArray metaDataArr = jsonObject.getJSONArray("tagMetaData");
                mSetModeCache.setTagMetaDataObject(metaDataArr);
            } catch (JSONException e) {
                RFIDResults commandStartResults = RFIDResults.RFID_API_UNKNOWN_ERROR;
                this.logError(commandStartResults, e.getMessage());
            } finally {
                this.unLockApi();
            }

            return RFIDResults.RFID_API_SUCCESS;
        } else {
            RFIDResults lockFailure = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            this.logError(lockFailure, "LOCK_ACQUIRE_FAILURE in SetTagStorageSettings");
            return lockFailure;
        }
    }

    @Override
    public RFIDResults SetTimeZone(int handle, short timeZone) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetTraceLevel(int handle, int traceLevel) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetTriggerMode(int handle, ENUM_TRIGGER_MODE mode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * true writes duration 65555 and false writes duration 0, both with type RADIO_WIDE;
     * GetUniqueTagReport reads back these exact values. Only the cache changes.
     */
    @Override
    public RFIDResults SetUniqueTagReport(int handle, boolean uniqueTagReport) {
        RFIDResults lockFailure;
        if (this.lockApi()) {
            JSONObject jsonObject = new JSONObject();
            try {
                if(uniqueTagReport)
                    jsonObject.put("duration",65555);
                else
                    jsonObject.put("duration",0);
                jsonObject.put("type","RADIO_WIDE");
                mSetModeCache.setReportFilter(jsonObject);
                return RFIDResults.RFID_API_SUCCESS;
            } catch (JSONException e) {
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                this.unLockApi();
            }
        } else {
            lockFailure = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            this.logError(lockFailure, "LOCK_ACQUIRE_FAILURE in SetUniqueTagReport");
            return lockFailure;
        }
    }

    @Override
    public RFIDResults SetUserFeedback(int handle, int feedback) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults SetUserLED(int handle, LedInfo info) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Drops the queued operations, sends abort and returns the decoded reply. Abort is not one of
     * the commands GetStatus decodes, so any reply gives success and only a missing reply gives a
     * timeout.
     */
    @Override
    protected RFIDResults StopAccessSequence(int handle) {
        LOGGER.log(Level.INFO, "StopAccessSequence");
        if (this.lockApi()) {
            this.logError(RFIDResults.RFID_API_SUCCESS, "");
            try {
                this.clearSequenceOpList();
                sendCommand(new Command_abort());

                return GetStatus("abort", null);
            } catch (IOException e) {
                LOGGER.log(Level.WARNING, "IO Error occurred in sending abort(stopaccess) command", e);
                LOGGER.log(Level.INFO, e.getMessage());
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                this.unLockApi();
            }
        } else {
            RFIDResults lockFailure = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            this.logError(lockFailure, "LOCK_ACQUIRE_FAILURE in StopAccessSequence");
            return lockFailure;
        }
    }

    /**
     * Unlocked variant for callers that already hold the API lock, such as restoreUserSettings. It
     * sends abort and discards the next status reply; a send failure skips that wait.
     */
    protected void StopInventory() {
        try {
            sendCommand(new Command_abort());
        } catch (IOException ignored) {
            return;
        }
        Response_Status reportStatus = (Response_Status) GetStatus(null);
    }


    @Override
    public RFIDResults StopTagLocationing(int handle) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Sends path and ip in one command and maps only a 200 reply to success. Progress is reported
     * later as FIRMWARE_UPDATE_EVENT and read through GetEventData.
     */
    @Override
    public RFIDResults UpdateFirmware(String path, String ip) {
        RFIDResults lockFailure;
        if (this.lockApi()) {
            try {
                Command_UpdateFirmware firmware = new Command_UpdateFirmware();
                firmware.setPath(path);
                firmware.setIp(ip);
                sendCommand(firmware);
                Response_Status firmwareResStatus = (Response_Status) GetStatus(null);
                if (firmwareResStatus == null) {
                    return RFIDResults.RFID_COMM_SEND_ERROR;
                }
                if (firmwareResStatus.Status.equals("200")) {
                    return RFIDResults.RFID_API_SUCCESS;
                }
                else {
                    return RFIDResults.RFID_COMM_SEND_ERROR;
                }
            } catch (IOException e) {
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                this.unLockApi();
            }
        } else {
            lockFailure = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            this.logError(lockFailure, "LOCK_ACQUIRE_FAILURE in UpdateFirmware");
            return lockFailure;
        }
    }

    @Override
    protected RFIDResults UpdateReaderCaps(int readername, ReaderCapabilities reader_Caps) {
        // Refreshes capabilities by running the full GetReaderCaps query, including its inventory
        // stop.
        return GetReaderCaps(readername, reader_Caps);
    }

    @Override
    protected RFIDResults UpdateSoftware(int handle, SoftwareUpdateInfo info) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Blocks until an event type arrives, then takes that event's payload values in a fixed order
     * and stores them under lockEventData. The producer must queue each type immediately followed
     * by exactly its payload, for example POWER_EVENT then cause, voltage, current and power; a
     * missing value blocks here and a wrong type throws ClassCastException. Returns the event's
     * numeric value.
     */
    @Override
    protected int WaitForEventNotification() throws InterruptedException {
        RFID_EVENT_TYPE eventType;
        LOGGER.log(Level.INFO, "WaitForEventNotification");
        try {
            eventType = (RFID_EVENT_TYPE) responseEvent.take();
            synchronized (lockEventData)
            {
                if(eventType == RFID_EVENT_TYPE.HANDHELD_TRIGGER_EVENT)
                {
                    Object hHTriggerEvent = responseEvent.take();
                    // A press sets 1 and anything else 0. A trigger type other than RFID, scan or
                    // dual leaves HHeventType at its previous value.
                    if(hHTriggerEvent == ENUM_TRIGGER_ID.TRIGGER_PRESS)
                        HHeventData = new Integer(1);
                    else
                        HHeventData = new Integer(0);

                    ENUM_TRIGGER_TYPE hHEventType = (ENUM_TRIGGER_TYPE) responseEvent.take();
                    if(hHEventType == ENUM_TRIGGER_TYPE.TRIGGER_RFID){
                        HHeventType = new Integer(0);}
                    else if(hHEventType == ENUM_TRIGGER_TYPE.TRIGGER_SCAN){
                        HHeventType = new Integer(1);}
                    else if(hHEventType == ENUM_TRIGGER_TYPE.TRIGGER_DUAL) {
                        HHeventType = new Integer(2);
                    }
                }
                else if(eventType == RFID_EVENT_TYPE.BATCH_MODE_EVENT) {
                    BMeventData = new BATCH_MODE_EVENT();
                    BMeventData.setBATCH_MODE(0);
                    // A repeat value of 1 turns repeat on; any other integer turns it off.
                    int repeatTrigger = (int) responseEvent.take();
                    if(repeatTrigger == 1)
                        BMeventData.setRepeatTrigger(true);
                    else
                        BMeventData.setRepeatTrigger(false);
                }
                else if(eventType == RFID_EVENT_TYPE.OPERATION_END_SUMMARY_EVENT) {
                    operation_end_summary =new OPERATION_END_SUMMARY();
                    operation_end_summary.setTotalRounds((int) responseEvent.take());
                    operation_end_summary.setTotalTags((int) responseEvent.take());
                    operation_end_summary.setTotalTimeuS((long) responseEvent.take());
                }
                else if(eventType == RFID_EVENT_TYPE.POWER_EVENT) {
                    power_event = new POWER_EVENT();
                    power_event.setCause((String) responseEvent.take());
                    power_event.setVoltage((float)responseEvent.take());
                    power_event.setCurrent((float)responseEvent.take());
                    power_event.setPower((float)responseEvent.take());
                }
                else if(eventType == RFID_EVENT_TYPE.BATTERY_EVENT){
                    battery_event = new BATTERY_EVENT();
                    battery_event.setCause((String) responseEvent.take());
                    battery_event.setLevel((int) responseEvent.take());
                    battery_event.setCharging((boolean) responseEvent.take());
                }
                else if(eventType == RFID_EVENT_TYPE.CRADLE_EVENT) {
                    cradle_event = new CRADLE_EVENT();
                    cradle_event.setCause((String) responseEvent.take());
                    cradle_event.setOnCradle((boolean) responseEvent.take());
                }
                else if(eventType == RFID_EVENT_TYPE.WPA_EVENT) {
                    wpa_event = new WPA_EVENT();
                    wpa_event.setType((String) responseEvent.take());
                    // The SSID is optional and is taken only if something else is already queued.
                    if(!responseEvent.isEmpty())
                       wpa_event.setssid((String) responseEvent.take());
                }
                else if(eventType == RFID_EVENT_TYPE.TEMPERATURE_ALARM_EVENT) {
                    temperature_event = new TEMPERATURE_ALARM_DATA();
                    temperature_event.setCause((String) responseEvent.take());
                    temperature_event.setAmbientTemp((int)responseEvent.take());
                    temperature_event.setPATemp((int)responseEvent.take());
                }
                else if (eventType == RFID_EVENT_TYPE.INVENTORY_STOP_EVENT){
                    // Signals waitForStopEvent only while an access trigger is marked as cached.
                    if(restoreTriggers) {
                        synchronized (stopEventAccess) {
                            stopEventAccessWait = true;
                            stopEventAccess.notify();
                        }
                    }
                }
                else if(eventType == RFID_EVENT_TYPE.INFO_EVENT){
                    info_event = new INFO_EVENT();
                    info_event.setCause((String) responseEvent.take());
                }
                else if(eventType == RFID_EVENT_TYPE.DISCONNECTION_EVENT) {
                    disconnect_event = new DISCONNECTION_EVENT_DATA();
                    disconnect_event.setreadername((String) responseEvent.take());
                }
                else if(eventType == RFID_EVENT_TYPE.FIRMWARE_UPDATE_EVENT) {
                    firmwareupdate_event = new FIRMWARE_UPDATE_EVENT_DATA();
                    firmwareupdate_event.setStatus((String) responseEvent.take());
                    firmwareupdate_event.setImageDownloadProgress((int) responseEvent.take());
                    firmwareupdate_event.setOverallUpdateProgress((int) responseEvent.take());
                }
                else if(eventType == RFID_EVENT_TYPE.HEARTBEAT_EVENT){
                    heartbeat_event=new HEARTBEAT_EVENT_DATA();
                    heartbeat_event.setStatus((JSONObject)responseEvent.take());
                }
                // During an internal access operation only the first start event is passed on;
                // other inventory start/stop events are suppressed.
                if(internalAccessOperation) {
                    if ((eventType == RFID_EVENT_TYPE.INVENTORY_STOP_EVENT) || (eventType == RFID_EVENT_TYPE.INVENTORY_START_EVENT)) {
                        // The first start event clears firstStartEvent, so any later start event
                        // in the same operation is suppressed too.
                        if(firstStartEvent && (eventType == RFID_EVENT_TYPE.INVENTORY_START_EVENT))
                            firstStartEvent = false;
                        else
                            return RFID_EVENT_TYPE.INVALID_NO_EVENT.getValue();
                    }
                }
            }
        } catch (InterruptedException e) {
            LOGGER.log(Level.WARNING, "Interrupted Exception occurred in fetching eventtype");
            throw e;
        }

        LOGGER.log(Level.INFO, "eventType value : " + eventType.getValue());
        return eventType.getValue();
    }

    @Override
    public void DataFromTransport(String data) {

    }

    @Override
    protected int UninstallUserApp(int antennaID, String appName) {
        return 0;
    }

    @Override
    protected int StartUserApp(int antennaID, String userAppName) {
        return 0;
    }

    @Override
    protected int StopUserApp(int antennaID, String userAppName) {
        return 0;
    }

    @Override
    protected int RegisterEventNotification(int eventType, RFID_EVENT_TYPE rfidEventType, int antennaID) {
        return 0;
    }

    @Override
    protected int DeregisterEventNotification(int antennaID, RFID_EVENT_TYPE rfid_event_type) {
        return 0;
    }

    @Override
    protected int InstallUserApp(int antennaID, String appFile) {
        return 0;
    }

    @Override
    protected int SetAutoStartUserApp(int antennaID, String appName, boolean autoStart) {
        return 0;
    }

    @Override
    protected int GetCurrentUserAppRunStatus(int antennaId, String userAppName, RUN_STATUS status) {
        return 0;
    }

    @Override
    protected int AllocateTag(int antennaID) {
        return 0;
    }

    @Override
    protected RFIDResults DeallocateTag(int antennaID, int tagHandle) {
        return null;
    }

    @Override
    protected RFIDResults GetLastAccessResult(int antennaId, int[] resultsToGet, int[] status) {
        return null;
    }

    @Override
    protected RFIDResults StopAccess(int antennaID) {
        return null;
    }

    @Override
    protected RFIDResults G2V2CryptoOperation(int antennaID, Gen2v2Params g2V2Params, AccessFilter accessFilter, TagData tagData, AntennaInfo antennaInfo) {
        return null;
    }

    @Override
    protected String SetAccess(Object cmd) {
        return null;
    }

    private void setAccessPrefilterRetry(String cmd, boolean isPrefilter) {

    }

    private String ReadAccessTID(String cmd) {
        return null;
    }

    public static void statusLedBlink() {

    }

    @Override
    protected RFIDResults getChargeTerminalState(String[] state) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }


    /**
     * Returns the cache's combined object directly, without asking the reader.
     */
    @Override
    public JSONObject getMode() {
        return mSetModeCache.getSetModeObjectALL();
    }

    public void getOperatingMode() {
        Command_GetMode command = new Command_GetMode();
    }

    /**
     * These setters only update the cache; they take effect with the next set-mode sent by an
     * inventory or access.
     */
    @Override
    public void setOperatingMode(ENUM_OPERATING_MODE operatingMode) {
        mSetModeCache.setOperatingMode(operatingMode);
    }

    @Override
    public void setInventoryModeSettings(String name, int value) {
        mSetModeCache.setInventoryModeSettings(name, value);
    }

    @Override
    public void setportalModeSettings(int antennaID, String name, int value) {
        mSetModeCache.setportalModeSettings(antennaID, name, value);
    }

    /**
     * Builds antenna IDs 1 to m_nNumAntennaSupported from reader_Caps, so GetReaderCaps must have
     * run. It parses select records from the merged cache object and converts each non-null record
     * back into a PreFilter, with its array position as the filter index. No records gives
     * RFID_API_DATA_NOT_INITIALISED.
     */
    @Override
    public RFIDResults getPreFilterList(ArrayList preFilterList) {
        RFIDResults result = RFIDResults.RFID_API_FAILURE;
        if (lockApi()) {
            try {

                AntennaInfo antennaInfo = new AntennaInfo();
                short[] antennaIDArray = new short[reader_Caps.m_nNumAntennaSupported];
                for (int i = 0; i < reader_Caps.m_nNumAntennaSupported; i++) {
                    antennaIDArray[i] = (short) (i + 1);
                }
                antennaInfo.setAntennaID(antennaIDArray);

                JSONObject getRequestObject = mSetModeCache.getMergedJSONObject(antennaInfo.getAntennaID());


                Response_SelectRecords response_selectRecords = Response_SelectRecords.FromJson(getRequestObject);
                if (response_selectRecords.SelectRecord == null) {
                    result = RFIDResults.RFID_API_DATA_NOT_INITIALISED;
                } else {
                    for (int i = 0; i < response_selectRecords.SelectRecord.length; i++) {

                        if (response_selectRecords.SelectRecord[i] != null) {
                            PreFilters.PreFilter preFilter = new PreFilters().new PreFilter();

                            // The stored byte pattern is turned back into a hex string for the
                            // PreFilter.
                            preFilter.setTagPattern(ZIOTCUtil.ConvertArrayToString(response_selectRecords.SelectRecord[i].getMatchPattern(), "byteArray", "HEX").toString());

                            preFilter.setBitOffset(response_selectRecords.SelectRecord[i].getMaskStartPos());

                            preFilter.setTagPatternBitCount(response_selectRecords.SelectRecord[i].getMatchLength());

                            // A bank name outside the four handled leaves the memory bank unset;
                            // unhandled target and action values do the same for those fields.
                            switch (response_selectRecords.SelectRecord[i].getMaskBank().getEnumValue()) {
                                case "epc":
                                    preFilter.setMemoryBank(MEMORY_BANK.MEMORY_BANK_EPC);
                                    break;
                                case "tid":
                                    preFilter.setMemoryBank(MEMORY_BANK.MEMORY_BANK_TID);
                                    break;
                                case "user":
                                    preFilter.setMemoryBank(MEMORY_BANK.MEMORY_BANK_USER);
                                    break;
                                case "reserved":
                                    preFilter.setMemoryBank(MEMORY_BANK.MEMORY_BANK_RESERVED);
                                    break;
                            }

                            switch (response_selectRecords.SelectRecord[i].getTarget().getEnumValue()) {
                                case 0:
                                    preFilter.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S0);
                                    break;
                                case 1:
                                    preFilter.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S1);
                                    break;
                                case 2:
                                    preFilter.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S2);
                                    break;
                                case 3:
                                    preFilter.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S3);
                                    break;
                                case 4:
                                    preFilter.StateAwareAction.setTarget(TARGET.TARGET_SL);
                                    break;
                            }

                            switch (response_selectRecords.SelectRecord[i].getAction().getEnumValue()) {
                                case 0:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_A_NOT_INV_B);
                                    break;
                                case 1:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_A);
                                    break;
                                case 2:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_NOT_INV_B);
                                    break;
                                case 3:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_A2BB2A_NOT_INV_A);
                                    break;
                                case 4:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_B_NOT_INV_A);
                                    break;
                                case 5:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_B);
                                    break;
                                case 6:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_NOT_INV_A);
                                    break;
                                case 7:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_NOT_INV_A2BB2A);
                                    break;
                            }
                            // Truncate is reported only when the record's doTruncate flag is set;
                            // every other record reads as DO_NOT_TRUNCATE.
                            if (response_selectRecords.SelectRecord[i].getDoTruncate()) {
                                preFilter.setTruncateAction(TRUNCATE_ACTION.TRUNCATE_ACTION_TRUNCATE);
                            } else {
                                preFilter.setTruncateAction(TRUNCATE_ACTION.TRUNCATE_ACTION_DO_NOT_TRUNCATE);
                            }
                            preFilter.setFilterIndex(i);
                            preFilterList.add(preFilter);
                        }
                    }
                    result = RFIDResults.RFID_API_SUCCESS;

                }

            } catch (Exception ex) {
                result = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(result, "IO Error occurred in sending getPreFilterList");
                ex.printStackTrace();
            } finally {
                unLockApi();
            }

        } else {
            result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(result, "LOCK_ACQUIRE_FAILURE in getPreFilterList");
        }

        return result;
    }

    @Override
    protected Object ParseData(String response) {
        return null;
    }

    @Override
    public void NotificationsFromTransport(String notification, String ip) {


    }

    @Override
    protected RFIDResults importProfileFromUri(int antennaID, Context context, String fullPath) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults getwifi_config(String file_path) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Must run before any command: it creates ZIOTCHelper with the transport mailbox and the three
     * queues this class reads. The return value is null, not a result code.
     */
    @Override
    public RFIDResults initProtocol (BlockingQueue<String> writer_mailbox) {

        mZIOTCHelper = new ZIOTCHelper(writer_mailbox,responseStatusMessages, responseEvent, responseTagDataMessages);

        return null;

    }
    @Override
    public RFIDResults WpaSet(ENUM_WIFI_COMMAND_TYPE wifi_command, WifiProfile profile) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;

    }

    @Override
    public RFIDResults setChargeTerminalEnable(boolean enable) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults wifi_power(boolean power_on) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults WpaGetCertificates (ENUM_WIFI_COMMAND_TYPE wifi_command, ArrayList<String> outCerts){
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults WpaGetListBss (ENUM_WIFI_COMMAND_TYPE wifi_command, ArrayList<WifiProfile> outBssList){
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults WpaGetStatus (ENUM_WIFI_COMMAND_TYPE wifi_command, HashMap<String,String> m_status) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Reads the reader's status into deviceStatus. Antenna states are read for 1 to
     * numAntennasSupported inclusive, so 4 antennas give keys Antenna_1 to Antenna_4. Without the
     * numAntennasSupported key nothing is copied, and a non-200 reply also returns success.
     */
    @Override
    protected RFIDResults GetDeviceStatus(DeviceStatus deviceStatus) {
        RFIDResults result = RFIDResults.RFID_API_FAILURE;

        if (lockApi()) {
            ZIOTCHelper.readerStatus.clear();
            try {
                sendCommand(new Command_GetReaderStatus());
                Response_Status responseStatus = (Response_Status)GetStatus(null);
                if (responseStatus == null) {
                    result = RFIDResults.RFID_COMM_SEND_ERROR;
                    return result;
                }

                if (responseStatus.Status.equals("200")) {
                    if (ZIOTCHelper.readerStatus.containsKey("numAntennasSupported")) {
                        deviceStatus.numOfAntennas = Integer.parseInt(ZIOTCHelper.readerStatus.get("numAntennasSupported"));
                        for (int i = 1; i <= deviceStatus.numOfAntennas; i++) {
                            deviceStatus.antennaStatus.put(i, ZIOTCHelper.readerStatus.get("Antenna_" + i));
                        }
                        deviceStatus.radioActivity = ZIOTCHelper.readerStatus.get("radioActivity");
                        deviceStatus.temperature = ZIOTCHelper.readerStatus.get("temperature");
                        deviceStatus.powerNegotiation = ZIOTCHelper.readerStatus.get("powerNegotiation");
                        deviceStatus.powerSource = ZIOTCHelper.readerStatus.get("powerSource");
                        deviceStatus.radioConnection = ZIOTCHelper.readerStatus.get("radioConnection");
                        deviceStatus.systemTime = ZIOTCHelper.readerStatus.get("systemTime");
                        deviceStatus.uptime = ZIOTCHelper.readerStatus.get("uptime");
                    }
                }
                result = RFIDResults.RFID_API_SUCCESS;

            } catch (IOException e) {
                result = RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                unLockApi();

            }
        } else {
            result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(result, "LOCK_ACQUIRE_FAILURE in GetDeviceStatus");
        }

        return result;
    }

    @Override
    protected RFIDResults GetDeviceStatus(int antennaport, boolean antennaPortState, boolean antennaPortstatus, boolean antennaConfig, boolean singulationCtrl) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Locked variant: sends abort, releases the lock, then consumes one status reply outside the
     * lock without checking it. Returns success unless the send failed or the lock was busy.
     */
    @Override
    protected RFIDResults StopInventory(int antennaID) {
        RFIDResults result = RFIDResults.RFID_API_FAILURE;
        Response_Status responseStatus;
        if (lockApi()) {

            try {
                sendCommand(new Command_abort());

            } catch (IOException e) {
                return RFIDResults.RFID_COMM_SEND_ERROR;
            } finally {
                unLockApi();

            }
            responseStatus = (Response_Status) GetStatus(null);

            result = RFIDResults.RFID_API_SUCCESS;
        } else {
            result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(result, "LOCK_ACQUIRE_FAILURE in StopInventory");
        }
        return result;

    }

    @Override
    protected RFIDResults UpdateSoftware(int antennaID, SoftwareUpdateInfo softwareUpdateInfo, Context context, List<Uri> updateFileUri) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Fills caller-supplied TagData objects, up to nTagCount, and returns how many were filled;
     * the slots must already be non-null. It returns 0 without taking anything when the queue is
     * empty or tagData has fewer than nTagCount slots, as with nTagCount 10 and an 8-slot array.
     * bClear is passed as the asyncMode flag.
     */
    @Override
    public int GetReadTags(int antennaID, TAG_DATA[] tagDataArray, int nTagCount, boolean bClear, TagData[] tagData) {
        LOGGER.log(Level.INFO, "GetReadTags");
        int readTags = 0, queueSize;

        if (responseTagDataMessages.size() > nTagCount)
            queueSize = nTagCount;
        else
            queueSize = responseTagDataMessages.size();

        if ((queueSize == 0) || (tagData.length < nTagCount)) {
            readTags = 0;
        } else {
            for (readTags = 0; readTags < queueSize; readTags++) {
                try {
                    ConvertTagDataToAPIType(responseTagDataMessages.take(), tagData[readTags], 0, bClear);
                } catch (InterruptedException ex) {
                    LOGGER.log(Level.INFO, ex.getMessage());
                }
            }
        }

        return readTags;
    }

    /**
     * Groups prefilters by antenna and replaces each antenna's cached select records with that
     * antenna's group, in array order. An optional singulation control is cached as the query for
     * the antennas named. Nothing is sent to the reader.
     */
    @Override
    public int AddPreFilter(int antennaID, PRE_FILTER[] prefilterArray, Antennas.SingulationControl singulationCtrl) {
        int result = RFIDResults.RFID_API_FAILURE.getValue();
        AntennaInfo antennaInfo = new AntennaInfo();

        short[] antennaArray = new short[prefilterArray.length];
        HashMap<Short, Integer> antSet = new HashMap<>();
        // antennaArray gets an entry only at the index of each antenna's first prefilter, so other
        // slots stay 0: prefilters for antennas [1, 1, 2] give [1, 0, 2].
        for (int i = 0; i < prefilterArray.length; i++) {
            if (antSet.containsKey(prefilterArray[i].antennaID)) {
                int checkForPrefilter = antSet.get(prefilterArray[i].antennaID);
                antSet.put(prefilterArray[i].antennaID, ++checkForPrefilter);
            } else {
                antSet.put(prefilterArray[i].antennaID, 1);
                antennaArray[i] = prefilterArray[i].antennaID;
            }
        }

        antennaInfo.setAntennaID(antennaArray);

        if (lockApi()) {
            logError(RFIDResults.RFID_API_SUCCESS, "");
            try {
                // Each antenna is handled independently, so the HashMap's iteration order does not
                // affect the result.
                Set<Map.Entry<Short, Integer>> set = antSet.entrySet();

                Command_SetSelectRecords command_SetSelectRecords;
                for (Map.Entry<Short, Integer> me : set) {
                    command_SetSelectRecords = new Command_SetSelectRecords();
                    int noOfSR = me.getValue();
                    Log.d("Prefilter", "No if prefilter " + me.getValue());
                    short val = me.getKey();
                    // The array is sized by the count gathered above, so exactly that many records
                    // are filled, in array order.
                    command_SetSelectRecords.SelectRecord = new Param_SelectRecord[noOfSR];

                    int i = 0;
                    for (PRE_FILTER preFilter : prefilterArray) {
                        if (preFilter.antennaID == val) {
                            command_SetSelectRecords.SelectRecord[i] = createSelectRecord(preFilter);
                            i++;
                        }
                    }
                    prefilterCheck = true;
                    mSetModeCache.setSelectRecords(val, new JSONObject(command_SetSelectRecords.ToJsonString()));

                }

                if (singulationCtrl != null) {
                    JSONObject queryJsonObject = new JSONObject(GetCommandSingulationControl(singulationCtrl).ToJsonString());
                    mSetModeCache.setQuery(antennaInfo, queryJsonObject.getJSONArray("query").getJSONObject(0));
                }

            } catch (JSONException ex) {
                result = RFIDResults.RFID_COMM_SEND_ERROR.getValue();
                return result;
            } finally {
                unLockApi();
            }
            result = RFIDResults.RFID_API_SUCCESS.getValue();
        } else {
            result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE.getValue();
            logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in AddPreFilter");
        }

        return result;
    }

    private RFIDResults sendAccessFilter(AccessFilter accessFilter) {
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;

        return result;
    }

    /**
     * Opens the transport, then treats the next status reply as the login result. A 200 reply
     * sends the empty-string connect and succeeds; any other status returns
     * RFID_HOST_SECURITY_KEY_ERROR with the reader's message logged. No reply gives
     * RFID_COMM_SEND_ERROR.
     */
    @Override
    public RFIDResults Connect(String endPointUri, int timeout, String password) {
        RFIDResults rfidResults = RFIDResults.RFID_API_FAILURE;
        if (lockApi()) {
            try {
                API3TransportWrapper.Connect(endPointUri, timeout, password);
                Response_Status responseStatus = (Response_Status) GetStatus("cloud/localRestLogin");
                if (responseStatus == null) {
                    rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
                    return rfidResults;
                }
                if (responseStatus.Status.equals("200")) {
                    try {
                        Connect(new URI("").toString(), 0);
                    } catch (URISyntaxException e) {
                        throw new RuntimeException(e);

                    }
                    rfidResults = RFIDResults.RFID_API_SUCCESS;
                } else {
                    rfidResults = RFIDResults.RFID_HOST_SECURITY_KEY_ERROR;
                    logError(rfidResults, responseStatus.message);
                }
            } finally {
                unLockApi();
            }
        } else {
            rfidResults = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(rfidResults, "LOCK_ACQUIRE_FAILURE in Connect");
        }
        return rfidResults;
    }

    private void sendCommand(COMMAND_TYPE commandType, CONFIG_TYPE configType) throws IOException {
        LOGGER.log(Level.INFO, "sendCommand");
        JSONObject jsonObject = SerializeData(commandType);
        API3TransportWrapper.WriteData(jsonObject);

    }

    /**
     * synchronized, so two threads cannot interleave serialising and writing commands on this
     * instance. It does not pair a command with its reply.
     */
    private synchronized void sendCommand(Command command) throws IOException {
        LOGGER.log(Level.INFO, "sendCommand");
        JSONObject jsonObject = SerializeData(command);
        API3TransportWrapper.WriteData(jsonObject);
    }

    /**
     * Takes the next status reply, waiting up to 3000 ms, and returns null on timeout or
     * interrupt. endpoint is not used to pick a reply.
     */
    private IMsg GetStatus(String endpoint) {
        IMsg appObjectMessage = null;

        try {
            appObjectMessage = responseStatusMessages.poll(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ex) {
            LOGGER.log(Level.INFO, ex.getMessage());
        }
        return appObjectMessage;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

   
}
