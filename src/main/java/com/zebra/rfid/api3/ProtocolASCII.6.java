package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.ASCIIUtil;
import com.zebra.ASCII_SDK.COMMAND_TYPE;
import com.zebra.ASCII_SDK.CONFIG_TYPE;
import com.zebra.ASCII_SDK.Command_SetQueryParams;
import com.zebra.ASCII_SDK.Command_SetSelectRecords;
import com.zebra.ASCII_SDK.Command_SetStartTrigger;
import com.zebra.ASCII_SDK.Command_SetStopTrigger;
import com.zebra.ASCII_SDK.ENUM_ACTION;
import com.zebra.ASCII_SDK.ENUM_MEMORY_BANK;
import com.zebra.ASCII_SDK.ENUM_SESSION;
import com.zebra.ASCII_SDK.ENUM_STATE;
import com.zebra.ASCII_SDK.ENUM_TARGET;
import com.zebra.ASCII_SDK.Param_SelectRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

class ProtocolASCII extends ProtocolAbstract
{
	/**
	 * These are static, so every instance shares one saved copy of the trigger settings.
	 */
	private static Command_SetStopTrigger setStopTrigger = new Command_SetStopTrigger();
	private static Command_SetStartTrigger setStartTrigger = new Command_SetStartTrigger();
	private static Boolean restoreTriggers = false;
	/**
	 * Static and shared; set whenever a filter record is sent, cleared when all records are
	 * deleted or nothing saved is restored.
	 */
	private static boolean prefilterCheck = false;
	private TAG_DATA tag_data;
	private Command_SetSelectRecords 	setAccessSelectRecords;
	private Command_SetQueryParams		setAccessQueryParams;
	private int SINGLE_ACCESS_TIMEOUT   = 6000;
	private int accessTimeout           = 5000;
	private ArrayList<TagAccess.Sequence.Operation> operationList  = new ArrayList<TagAccess.Sequence.Operation>();
	private int accessSeqInProgress = 1;
	private AtomicBoolean APILock = new AtomicBoolean(false);
	private Boolean stopEventAccessWait = null;
    private Object stopEventAccess = new Object();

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

}
