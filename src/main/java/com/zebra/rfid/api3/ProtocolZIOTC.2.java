package com.zebra.rfid.api3;
import com.zebra.rfid.ZIOTC_SDK.Command_BlockErase;
import com.zebra.rfid.ZIOTC_SDK.Command_BlockPermaLock;
import com.zebra.rfid.ZIOTC_SDK.Command_Inventory;
import com.zebra.rfid.ZIOTC_SDK.Command_Kill;
import com.zebra.rfid.ZIOTC_SDK.Command_Lock;
import com.zebra.rfid.ZIOTC_SDK.Command_Read;
import com.zebra.rfid.ZIOTC_SDK.Command_SetMode;
import com.zebra.rfid.ZIOTC_SDK.Command_Write;
import com.zebra.rfid.ZIOTC_SDK.ENUM_MEMORY_BANK;
import com.zebra.rfid.ZIOTC_SDK.Param_AccessConfig;
import com.zebra.rfid.ZIOTC_SDK.ResponseMsg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs tag access operations by sending a merged JSON set-mode command followed by an inventory
 * command, then matching the responses through the shared queues.
 */
public class ProtocolZIOTC extends ProtocolAbstract
{
	public static final IRFIDLogger	LOGGER					= IRFIDLogger.getLogger("RFIDZIOTC");
	/**
	 * These queues are static, so all instances share them. Each holds at most 10 entries, and put
	 * blocks when a queue is full.
	 */
	protected static BlockingQueue<ResponseMsg> singleAccessResponseMsg = new ArrayBlockingQueue<>(10);
	protected static BlockingQueue<ResponseMsg> singleAccesstagdataQ = new ArrayBlockingQueue<>(10);
	public static BlockingQueue<AccessReqInfo> accessInfoQ = new ArrayBlockingQueue<>(10);
	private BlockingQueue<Object> responseEvent = new LinkedBlockingQueue<Object>();
	
	private int accessSeqInProgress = 1;
	private boolean internalAccessOperation = false;
	public static boolean syncWriteWait = false;
	private boolean firstStartEvent = false;
	private int accessTimeout = 10;
	
	private ArrayList<TagAccess.Sequence.Operation> operationList = new ArrayList<TagAccess.Sequence.Operation>();
	
	private SetModeCache mSetModeCache = new SetModeCache(8);

	private RFIDResults C1G2AccessSequence(int operationType, String tagID, AccessOperationParams params, AccessFilter mAccessFilter, AntennaInfo antennaInfo, TriggerInfo triggerInfo, TagData tagData, TAG_DATA tagInfo, int RSSI, boolean setsPolarization, RFIDResults result)
	{
		AntennaInfo _antennaInfo = antennaInfo;
		JSONArray accessesArray = new JSONArray();
		JSONObject accessSettingsJSON = new JSONObject();
		JSONArray startTriggersArray = new JSONArray();
		
		// Without antenna info, antenna 1 is used.
		if(_antennaInfo == null)
		{
			_antennaInfo = new AntennaInfo();
			_antennaInfo.setAntennaID(new short[] { (short) 1 });
		}
		
		// One slot per operation, indexed like operationList; operations with null params leave
		// their slot unset.
		AccessReqInfo seqReqInfo = new AccessReqInfo(operationList.size());
		try
		{
			int param = 0;
			// The loop stops at the first operation that fails. A NullPointerException in one
			// operation ends the sequence with RFID_ACCESS_SEQUENCE_ADDITION_FAILED.
			for(param = 0; (param < operationList.size() && result == RFIDResults.RFID_API_SUCCESS); param++)
			{
				try
				{
					if(!operationList.isEmpty())
					{
						TagAccess.Sequence.Operation operation = operationList.get(param);
						
						OP_CODE_PARAMS p = null;
						
						p = new OP_CODE_PARAMS();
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
								accessJSON.put("accesses", new JSONObject(readParams.ToJsonString()).getJSONArray("accesses"));
								// the first access becomes the base settings object, later ones are appended to its "accesses"
								if(accessesArray.length() == 0)
								{
									// accessesArray only serves as a marker: putting the empty
									// settings object makes its length nonzero, so later
									// operations take the append branch.
									accessesArray.put(param, accessSettingsJSON);
									accessSettingsJSON = accessJSON;
								}
								else
								{
									// Entries go in at the operation's index in operationList, the
									// same index given to seqReqInfo.set, so responses can be
									// paired with requests by position.
									accessSettingsJSON.getJSONArray("accesses").put(param, accessJSON.getJSONArray("accesses").get(0));
								}
								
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
							Command_Lock lockParams = new Command_Lock();
							if(operation.LockAccessParams != null) 
							{
								lockParams.setPassword(operation.LockAccessParams.getAccessPassword());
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
								blockWriteParams.setDoBlockWrite(true);
								
								// When any access filter is given, the access is tied to criteria
								// index 1. The filter's contents are not read here.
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
								
								// A block write is recorded as a plain "write", so its response is
								// handled like one.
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
								blockPermaLockParams.setDoLock(operation.BlockPermaLockAccessParams.getReadLock());
								if (mAccessFilter != null) 
								{
									blockPermaLockParams.setCriteriaIndex((short) 1);
								}
								ENUM_MEMORY_BANK bnk = MemoryMatch(operation.BlockPermaLockAccessParams.getMemoryBank().toString());
								if(bnk != null) blockPermaLockParams.setBank(bnk);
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
								
								// A block permalock is recorded as "lock", and params is not
								// updated for it.
								seqReqInfo.set(param, "lock", params, tagID);
							}
						}
					}
				}
				catch(NullPointerException e)
				{
					result = RFIDResults.RFID_ACCESS_SEQUENCE_ADDITION_FAILED;
					LOGGER.log(Level.WARNING,"Null Pointer Exception occurred in access sequence addition command" , e );
					LOGGER.log(Level.INFO, e.getMessage());
				}
			}
			
			// The cache gets its own copy made by re-parsing. If no operation was added, this
			// caches an empty object for the antenna.
			mSetModeCache.setAccesses(_antennaInfo, new JSONObject(accessSettingsJSON.toString()));
			
			Command_SetMode setMode = new Command_SetMode();
			JSONObject mergedJSONResult = mSetModeCache.getMergedJSONObject(_antennaInfo.getAntennaID());
			// The mode sent for an access never carries a report filter.
			mergedJSONResult.remove("reportFilter");
			setMode.setReaderMode(mergedJSONResult);
			
			// Request info is queued before any command is sent, so it is already present when
			// results arrive. put blocks while 10 entries are pending.
			accessInfoQ.put(seqReqInfo);
			
			sendCommand(setMode);
			
			GetStatus("Setmode", null);
			
			// Inventory starts only after the set-mode status has been read.
			sendCommand(new Command_Inventory());
		}
		catch (IOException e)
		{
			// These early returns leave operationList and accessSeqInProgress unchanged, so the
			// pending operations stay queued.
			return RFIDResults.RFID_COMM_SEND_ERROR;
		} catch (JSONException e)
		{
			return RFIDResults.RFID_COMM_SEND_ERROR;
		} catch (InterruptedException e)
		{
			return RFIDResults.RFID_COMM_SEND_ERROR;
		}
		
		// The count includes operations skipped for null params. It must be read before the list
		// is cleared.
		accessSeqInProgress = operationList.size(); 
		
		clearSequenceOpList();
		LOGGER.log(Level.INFO, "C1G2AccessSequence result : "+result);
		return result;
	}
	
	private RFIDResults C1G2AccessWrite(int operationType, String tagID, AccessOperationParams params, AccessFilter mAccessFilter, AntennaInfo antennaInfo, TriggerInfo triggerInfo, TagData tagData, TAG_DATA tagInfo, int RSSI, boolean setsPolarization, RFIDResults result, boolean usePrefilter, boolean syncWrite)
	{
		boolean writeResponseReceived = false;
		AntennaInfo _antennaInfo = antennaInfo;
		if(_antennaInfo == null)
		{
			_antennaInfo = new AntennaInfo();
			_antennaInfo.setAntennaID(new short[] { (short) 1 });
		}
		
		// tagID must not be null; an empty tagID means no tag filter is set up here.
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
					// An internal retry operation uses 1000 as the trigger timeout instead of
					// accessTimeout (10).
					result = sendStartStopTriggerCommand(_antennaInfo, false, 1000);
				}
				// The current stop trigger is saved before the access stop trigger replaces it,
				// and it is restored just before returning.
				mSetModeCache.storeStopTrigger();
				sendStopTriggerCommand(_antennaInfo, false, accessTimeout);
				syncWriteWait = true;
			}
		}
	
		if (result == RFIDResults.RFID_API_SUCCESS)
		{
			Command_Write writeParams = new Command_Write();
			ENUM_MEMORY_BANK bnk = MemoryMatch(params.m_WriteAccessParams.getMemoryBank()
					.toString());
			if (bnk != null)
				writeParams.setBank(bnk);
			
			if (params.m_WriteAccessParams != null)
			{
				int offset = params.m_WriteAccessParams.getOffset();
				String wvalue = params.m_WriteAccessParams.getStringWriteData();
				int len = params.m_WriteAccessParams.getWriteDataLength();
				int retryCount = params.m_WriteAccessParams.getWriteRetries();
				// Retries are allowed only when the tag filter and triggers were set up above;
				// otherwise exactly one attempt is made.
				if(!syncWriteWait)
					retryCount = 1;
				if (retryCount > 1)
				{
					// Both flags are cleared again at the end of this call when the write targeted
					// a tag ID. Clearing them also posts an INVENTORY_STOP_EVENT.
					internalAccessOperation = true;
					firstStartEvent = true;
				}
				MEMORY_BANK selectedBank = params.m_WriteAccessParams.getMemoryBank();
				MEMORY_BANK mBank = MEMORY_BANK.MEMORY_BANK_EPC;
				// Tag reports from earlier inventories are discarded so that the wait below sees
				// only this write's tag.
				singleAccesstagdataQ.clear();
				
				LOGGER.log(Level.INFO, "C1G2AccessWrite retry 0, tagId = " + tagID + ", accessTimeout = " + accessTimeout);
				
				wvalue = wvalue.substring(0);
				
				byte[] retVal = (byte[])Util.ParseArrayFromString(wvalue, "byteArray", "HEX");
			
				writeParams.setData(retVal);
				writeParams.setOffset((short) offset);
				writeParams.setPassword(params.m_WriteAccessParams
						.getAccessPassword());
				
				// Old responses are dropped before sending, so a reply to an earlier access cannot
				// be taken as the reply to this write.
				singleAccessResponseMsg.clear();
				accessInfoQ.clear();
				
				writeParams.AccessConfig = new Param_AccessConfig();
				try
				{
					setSendCommand(_antennaInfo, writeParams);
					AccessReqInfo accessInfo1 = new AccessReqInfo(1);
					// Unlike the sequence path, the last field holds the write data as a hex
					// string, not the tag ID.
					accessInfo1.set(0, "write", params, (String) Util.ConvertArrayToString(params.m_WriteAccessParams.getWriteData(), "byteArray", "Hex"));
					accessInfoQ.put(accessInfo1);
					Command_SetMode mCommand_SetMode = new Command_SetMode();
					JSONObject mergedJSONResult = mSetModeCache.getMergedJSONObject(_antennaInfo.getAntennaID());
					// Without a prefilter, query and selects are removed from the merged mode, so
					// the access filter sent above decides which tag is written.
					if(!usePrefilter)
					{
						mergedJSONResult.remove("query");
						mergedJSONResult.remove("selects");
					}
					// With neither a filter nor a tag ID, the filter is removed and the write goes
					// to whatever tag answers. No response is awaited in that case.
					if(mAccessFilter == null && tagID.equals(""))
					{
						mergedJSONResult.remove("filter");
					}
					
					mergedJSONResult.remove("reportFilter");
					mCommand_SetMode.setReaderMode(mergedJSONResult);
					sendCommand(mCommand_SetMode);
					result = GetStatus("Setmode", null);
					
					if (result == RFIDResults.RFID_API_SUCCESS)
					{
						sendCommand(new Command_Inventory());
					}
					
					ResponseMsg msg = null;
					// Only a targeted write waits, for at most 2000 ms, for one tag report. An
					// interrupt leaves msg null and is reported as a timeout.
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
							ConvertTagDataToAPIType(msg, tagData, 0, setsPolarization);
							
							int mDestTagRequestOffset = params.m_WriteAccessParams.getOffset();
							tagData.m_nMemoryBankDataOffset = mDestTagRequestOffset;
							
							boolean tagIDMatch = false;
							// Match on a case-insensitive prefix in either direction, so the
							// shorter ID only needs to start the longer one. For example,
							// requested "3000E200" (8 chars) and reported "3000E2001122" (12
							// chars) match, because the first 8 chars of the reported ID equal the
							// request.
							if(tagData.getTagID().length() > tagID.length())				//TagID_Recvd longer than TagID
								tagIDMatch = tagData.getTagID().equalsIgnoreCase(tagID) || tagData.getTagID().substring(0, tagID.length()).equalsIgnoreCase(tagID);
							else															//TagID longer than TagID_Recvd or both equal
								tagIDMatch = tagData.getTagID().equalsIgnoreCase(tagID) || tagID.substring(0, tagData.getTagID().length()).equalsIgnoreCase(tagData.getTagID());
							if(tagIDMatch)
							{
								writeResponseReceived = true;
								// After the match above, this ID test is already true, so only
								// m_eOpStatus decides success. Any other status is logged with
								// underscores turned into spaces, in lower case.
								Boolean tagIDResult = (tagID.length() >= tagData.getTagID().length()) ? tagID.substring(0, tagData.getTagID().length()).equalsIgnoreCase(tagData.getTagID()) : tagData.getTagID().substring(0, tagID.length()).equalsIgnoreCase(tagID);
								if( ((tagData.m_sTagID.equalsIgnoreCase(tagID)) || tagIDResult) && (tagData.m_eOpStatus.equals(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS)))
								{
								}
								else
								{
									result = RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED;
									logError(result, tagData.m_eOpStatus.toString().replaceAll("_", " ").toLowerCase());
								}
							}
							else
							{
								// A response from a different tag is reported the same way as a
								// timeout.
								LOGGER.log(Level.INFO, "C1G2AccessWrite tag ID mismatch : "+tagData.getTagID() + " " + tagID);
								result = RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED;
								logError(result, "TIME OUT");
							}
						}
					}
				} catch (IOException e)
				{
					return RFIDResults.RFID_COMM_SEND_ERROR;
				} catch (InterruptedException e)
				{
					return RFIDResults.RFID_COMM_SEND_ERROR;
				}
				
				if(mAccessFilter == null && !tagID.isEmpty())
				{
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
				
					// A targeted write that never got a matching tag response ends as
					// RFID_ACCESS_TAG_WRITE_FAILED. This replaces any earlier failure code, such
					// as a set-mode failure.
					if (!writeResponseReceived)
					{
						LOGGER.log(Level.INFO, "C1G2AccessWrite !writeResponseReceived : "+result);
						result = RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED;
					}
				}
			}
		}
		// On normal exit syncWriteWait is always reset and the stop trigger restored. The early
		// returns on IOException or InterruptedException skip both steps.
		syncWriteWait = false;
		
		mSetModeCache.restoreStopTrigger();
		LOGGER.log(Level.INFO, "C1G2AccessWrite result : "+result);
		return result;
	}
}
