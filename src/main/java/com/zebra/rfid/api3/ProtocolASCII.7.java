package com.zebra.rfid.api3;

import android.content.Context;
import android.net.Uri;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.COMMAND_TYPE;
import com.zebra.ASCII_SDK.CONFIG_TYPE;
import com.zebra.ASCII_SDK.Command_GetAttrInfo;
import com.zebra.ASCII_SDK.Command_GetBatteryHealth;
import com.zebra.ASCII_SDK.Command_GetTags;
import com.zebra.ASCII_SDK.Command_ProtocolConfig;
import com.zebra.ASCII_SDK.Command_SetAntennaConfiguration;
import com.zebra.ASCII_SDK.Command_SetSelectRecords;
import com.zebra.ASCII_SDK.Command_authenticate;
import com.zebra.ASCII_SDK.Command_crypto;
import com.zebra.ASCII_SDK.Command_readbuffer;
import com.zebra.ASCII_SDK.Command_untraceable;
import com.zebra.ASCII_SDK.Param_SelectRecord;
import com.zebra.ASCII_SDK.Param_UntraceableConfig;
import com.zebra.ASCII_SDK.Response_AttributeInfo;
import com.zebra.ASCII_SDK.Response_ReaderBatteryHealth;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Level;

class ProtocolASCII extends ProtocolAbstract {
	/**
	 * This field is static, so every instance of this class sees and changes the same value.
	 */
	private static boolean prefilterCheck = false;
	
	@Override
	public RFIDResults ExportProfileToReader(int readerID, String identifier,
			String profile, boolean isLoadProfileFromReader) {
		// This protocol does not support profile export, deletion, read point, GPI, region or
		// antenna mode calls, so those methods return the unsupported result without touching the
		// reader.
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults ExportProfileToReaderUri(int readerID, Uri uri, Context context,
			String identifier, boolean isLoadProfileFromReader) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults DeleteProfile(int readerID, String identifier) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public int DeletePreFilter(int readerID, short targetOffset, int filterId) {
		// A lock failure returns before the try block, so the finally block only unlocks a lock
		// that this call actually acquired.
		if (!lockApi()) {
			final RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result, "LOCK_ACQUIRE_FAILURE in DeletePreFilter");
			return result.getValue();
		}
		// A success result is logged before any command runs. Later failures log their own result.
		final RFIDResults results = RFIDResults.RFID_API_SUCCESS;
		logError(results, "");
		try
		{
			// Step 1: Get current select records into a temp cache
			sendCommand(COMMAND_TYPE.COMMAND_SETSELECTRECORDS, CONFIG_TYPE.CURRENT);
			// SelectRecord is read from this object after GetStatus returns, so this must be the
			// same instance that is passed to GetStatus.
			Command_SetSelectRecords currentSelectRecord = new Command_SetSelectRecords();
			RFIDResults result = GetStatus("SetSelectRecords", currentSelectRecord);
			if (result != RFIDResults.RFID_API_SUCCESS) 
			{
				return result.getValue();
			}
			// A filterId at or past the end of the current record list is rejected before anything
			// is sent to the reader.
			if(currentSelectRecord.SelectRecord == null || filterId >= currentSelectRecord.SelectRecord.length)
			{
				result = RFIDResults.RFID_FILTER_INVALID_INDEX;
				logError(result,"");
				return result.getValue();
			}
			else
			{
				if(currentSelectRecord.SelectRecord.length == 1)
				{
					// Removing the only filter: send an empty single-entry record set
					Command_SetSelectRecords newSelectRecord = new Command_SetSelectRecords();
					newSelectRecord.SelectRecord=new Param_SelectRecord[1];
					sendCommand(newSelectRecord);
					// No reply object is passed here, because only the status of the set command
					// is needed.
					result = GetStatus("SetSelectRecords", null);
					if(result == RFIDResults.RFID_API_SUCCESS)
					{
						// The shared flag is cleared only when the last filter is removed and the
						// reader reports success. Removing one of several filters leaves it as it
						// was.
						prefilterCheck= false;
					}
					return result.getValue();
				}
				else
				{
					Command_SetSelectRecords newSelectRecord = new Command_SetSelectRecords();
					ArrayList<Param_SelectRecord> listSelect = new ArrayList<Param_SelectRecord>();
					Collections.addAll(listSelect, currentSelectRecord.SelectRecord);
					// The int argument selects ArrayList.remove(int), so this drops the record at
					// position filterId rather than a matching object.
					listSelect.remove(filterId);
					listSelect.trimToSize();
					// The array is sized to exactly one less than the current count, so toArray
					// fills it in place and keeps the order. For example, records A, B, C with
					// filterId 1 become A, C in a two-slot array.
					newSelectRecord.SelectRecord=new Param_SelectRecord[currentSelectRecord.SelectRecord.length-1];
					listSelect.toArray(newSelectRecord.SelectRecord);
					sendCommand(newSelectRecord);
					return GetStatus("SetSelectRecords", null).getValue();
				}
			}
		} 
		catch (IOException ex) 
		{
			RFIDResults result = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(result, "IO Error occurred in sending commands");
			return result.getValue();
		}
		finally 
		{
			unLockApi();
		}
	}
	
	@Override
	protected RFIDResults EnableReadPoint(int readerID, short antennaId, READPOINT_STATUS enable) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	protected int DeregisterEventNotification(int readerID,
			RFID_EVENT_TYPE eventType) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "DeregisterEventNotification");
		Command_ProtocolConfig protocol_command = new Command_ProtocolConfig();
		// Event types without an exclude flag succeed without sending a command
		switch (eventType.getValue()) {
		
		// The switch keys on the numeric value of the event type. Values without a case return
		// RFID_API_PARAM_ERROR and send nothing.
		case 12:
			((Command_ProtocolConfig) protocol_command).setExctriggereventnotify(true);
			break;
			
		case 1:
			return RFIDResults.RFID_API_SUCCESS.getValue();
			
		case 8:
			return RFIDResults.RFID_API_SUCCESS.getValue();

		case 9:
			((Command_ProtocolConfig) protocol_command).setExcDatabaseEventNotify(true);
			break;
			
		case 4:
			return RFIDResults.RFID_API_SUCCESS.getValue();
			
		case 5:
			return RFIDResults.RFID_API_SUCCESS.getValue();
			
		case 16:
			return RFIDResults.RFID_API_SUCCESS.getValue();
			
		case 11:
			((Command_ProtocolConfig) protocol_command).setExcRadioerrorEventNotify(true);
			break;
			
		case 17:
			((Command_ProtocolConfig) protocol_command).setExcPowerEventNotify(true);
			break;
			
		case 18:
			return RFIDResults.RFID_API_SUCCESS.getValue();
			
		case 22:
			return RFIDResults.RFID_API_SUCCESS.getValue();
			
		case 21:
			return RFIDResults.RFID_API_SUCCESS.getValue();
		case 14:
			((Command_ProtocolConfig) protocol_command).setExcTemperatureEventNotify(true);
			break;
			
		case 15:
			((Command_ProtocolConfig) protocol_command).setExcOperEndSummaryNotify(true);
			break;
			
		case 19:
			((Command_ProtocolConfig) protocol_command).setExcWpaEventNotify(true);
		    break;

			
		default:
			return RFIDResults.RFID_API_PARAM_ERROR.getValue();
		}
		
		// This method sends without taking the API lock, unlike the locked methods in this class.
		try 
		{
			sendCommand(protocol_command);
		} 
		catch (IOException ex) 
		{
			ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in protocolconfig command", ex);
			logError(RFIDResults.RFID_COMM_SEND_ERROR, "IO Error occurred in protocolconfig command");
			return RFIDResults.RFID_COMM_SEND_ERROR.getValue();
		}
		
		// The status is read only after the command was sent. A send failure returns before this
		// point.
		final RFIDResults results = GetStatus("ProtocolConfig", null);
		return results.getValue();
	}
	
	@Override
	  public void Disconnect() {
	    // Disconnect only releases the API lock here. No command is sent to the reader.
	    unLockApi();
	  }

	  @Override
	  public RFIDResults EnableGPIPort(int readerID, int port, boolean enable) {
	    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	  }
	  
	@Override
	public RFIDResults GetAttribute(int readerID, int attributeID,
			AttributeInfo attributeInfo) {
		
		
		if (lockApi())
		{
		    final RFIDResults results = RFIDResults.RFID_API_SUCCESS;
		    logError(results, "");
			
			try
			{
				Command_GetAttrInfo command = new Command_GetAttrInfo();
				command.setattnum(attributeID);
				sendCommand(command);
				RFIDResults result = GetStatus("GetAttrInfo", null);
				
			
				
			    if (result == RFIDResults.RFID_API_SUCCESS)
			    {
					// The attribute data is taken from the helper's shared response after
					// GetStatus. On failure, attributeInfo keeps whatever values it had.
					Response_AttributeInfo currentAttributeInfo = (Response_AttributeInfo) ASCIIHelper.attrInfo;
				    attributeInfo.setAttNum(currentAttributeInfo.AttNum);
				    attributeInfo.setLength(currentAttributeInfo.Length);
				    attributeInfo.setOffset(currentAttributeInfo.Offset);
				    attributeInfo.setPropertyVal(currentAttributeInfo.propertyVal);
				    attributeInfo.setType(currentAttributeInfo.Type);
				    attributeInfo.setValue(currentAttributeInfo.Value);
					
			    }
			    
			    return result;
				
			}
			catch (IOException ex) {
				RFIDResults result = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(result, "IO Error occurred in sending getAttrInfo command");
				return result;
			} finally {
				unLockApi();
			}
			
			
		
		}
		else
		{
			final RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result, "LOCK_ACQUIRE_FAILURE in GetAttribute");
			return result;
		}

		
	}

	@Override
	protected RFIDResults GetActiveRegionStandardInfo(int readerID,
			CommunicationStandardInfo regionInfo) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	protected RFIDResults GetAntennaMode(int readerID, int[] antennaMode) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults GetBatteryHealth(int readerID, Integer[] batteryHealth) {
		
		
		ASCIIProcessor.LOGGER.log(Level.INFO, "GetBatteryHealth");
		if (lockApi()) 
		{
			final RFIDResults results = RFIDResults.RFID_API_SUCCESS;
				logError(results, "");
			try 
			{
				Command_GetBatteryHealth command = new Command_GetBatteryHealth();
				sendCommand(command);
				final RFIDResults result = GetStatus("GetBatteryHealth", command);
				if (result == RFIDResults.RFID_API_SUCCESS) 
				{
					Response_ReaderBatteryHealth commandGetReaderBatteryResponse = ASCIIHelper.response_readerBatteryHealth;
					if(commandGetReaderBatteryResponse != null )
					{
						// The caller must pass an array with at least one slot. Slot 0 is written
						// only on success with a non-null response; otherwise it keeps its prior
						// value.
						batteryHealth[0] = commandGetReaderBatteryResponse.BatteryHealth;
					}
				}
				ASCIIProcessor.LOGGER.log(Level.INFO, "GetReaderPowerState results : " + result);
				return result;
			} 
			catch (IOException ex) 
			{
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending  command", ex);
				final RFIDResults result = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(result, "IO Error occurred in sending  command");
				return result;
			} 

			finally 
			{
				unLockApi();
			}

		}
		else 
		{
			final RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result, "LOCK_ACQUIRE_FAILURE in GetBatteryHealth");
			return result;
		}
		
	}

    @Override
    protected RFIDResults G2V2AuthenticateOperation(int readerID, Gen2v2Params gen2v2Params, AccessFilter filter, TagData AuthenticateData,AntennaInfo antennaInfo) {
    	ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2AuthenticateOperation");
    	RFIDResults resultFilter=RFIDResults.RFID_API_SUCCESS;
    	if(lockApi())
    	{
    		final RFIDResults results = RFIDResults.RFID_API_SUCCESS;
			logError(results, "");
    		try
    		{
    			logError(results, "");
				 if(filter!=null)
				{
					// The access filter is sent first. If it fails, its result is returned and the
					// authenticate command is never sent.
					resultFilter=sendAccessFilter(filter);
				}
				
				if(resultFilter==RFIDResults.RFID_API_SUCCESS)
				{
	    			Command_authenticate command_authenticate = new Command_authenticate();
	    			
	    			command_authenticate.setMsgData(gen2v2Params.m_authenticateParams.getMsgData());
	    			command_authenticate.setMsgLen(gen2v2Params.m_authenticateParams.getMsgLen());
	    			command_authenticate.setcsi(gen2v2Params.m_authenticateParams.getCS());
	    			command_authenticate.setExcrespLen(gen2v2Params.m_authenticateParams.getExcrespLen());
	    			command_authenticate.setIncrespLen(gen2v2Params.m_authenticateParams.getIncrespLen());
	    			command_authenticate.setRespLength(gen2v2Params.m_authenticateParams.getRespLen());
	    			command_authenticate.setSentResp(gen2v2Params.m_authenticateParams.getSentResp());
	    			command_authenticate.setStoreResp(gen2v2Params.m_authenticateParams.getStoreResp());
	    			if(filter!=null)
					{
						// The criteria index is set only when an access filter was sent just
						// before the command.
						command_authenticate.setCriteriaIndex((short)1);
					}
	    			sendCommand(command_authenticate);
	    			resultFilter = GetStatus("authenticate", null);
				}
    			
				ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2AuthenticateOperation Result "+resultFilter);
    		}
    		catch (IOException ex) 
    		{
    			ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending authenticate command", ex);
    			resultFilter = RFIDResults.RFID_COMM_SEND_ERROR;
    			logError(resultFilter, "IO Error occurred in sending authenticate command");
    			ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
    			return resultFilter;
    		} 
    		finally 
    		{
    			unLockApi();
    		}
			
    	}
    	else
    	{
    		resultFilter = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
    		logError(resultFilter, "LOCK_ACQUIRE_FAILURE in G2V2AuthenticateOperation");
    	}
    	
    	// This return is reached after the finally block has released the lock, or directly on a
    	// lock failure.
    	return resultFilter;
    }

    @Override
    protected RFIDResults G2V2CryptoOperation(int readerID, Gen2v2Params gen2v2Params, AccessFilter filter, TagData cryptoData, AntennaInfo antennaInfo) {
    	ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2CryptoOperation");
    	RFIDResults resultFilter=RFIDResults.RFID_API_SUCCESS;
    	if(lockApi())
    	{
    		final RFIDResults results = RFIDResults.RFID_API_SUCCESS;
			logError(results, "");
    		try
    		{
    			logError(results, "");
				if(filter!=null)
				{
					// As in the authenticate operation, a failing access filter stops the crypto
					// command from being sent, and the filter's result is returned.
					resultFilter=sendAccessFilter(filter);
				}
				
    			if(resultFilter==RFIDResults.RFID_API_SUCCESS)
				{
	    			Command_crypto command_crypto = new Command_crypto();
	    			
	    			
	    			command_crypto.setPassword(gen2v2Params.m_cryptoParams.getPassword());
	    			command_crypto.setbc(gen2v2Params.m_cryptoParams.getBlockCount());
	    			command_crypto.setChallenge(gen2v2Params.m_cryptoParams.getChallenge());
	    			command_crypto.setKeyId(gen2v2Params.m_cryptoParams.getKeyId());
	    			command_crypto.setProfile(gen2v2Params.m_cryptoParams.getProfile());
	    			command_crypto.setProtMode(gen2v2Params.m_cryptoParams.getProtMode());
	    			command_crypto.setOffset(gen2v2Params.m_cryptoParams.getOffset());
	    			command_crypto.setExcCustom(gen2v2Params.m_cryptoParams.getExcCustom());
	    			command_crypto.setIncCustom(gen2v2Params.m_cryptoParams.getIncCustom());
	    			if(filter!=null)
					{
						command_crypto.setCriteriaIndex((short)1);
					}
	    			sendCommand(command_crypto);
	    			resultFilter = GetStatus("crypto", null);
				}
    			
				ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2CryptoOperation result : " +resultFilter);
    		}
    		catch (IOException ex) 
    		{
    			ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending crypto command", ex);
    			ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
    			resultFilter = RFIDResults.RFID_COMM_SEND_ERROR;
				return resultFilter;
			} 
			finally 
				{
					unLockApi();
				}

    	}
    	else
    	{
    		resultFilter = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
    		logError(resultFilter, "LOCK_ACQUIRE_FAILURE in G2V2CryptoOperation");
    	}
    	
    	return resultFilter;
    }

    @Override
    protected RFIDResults G2V2ReadBufferOperation(int readerID, Gen2v2Params gen2v2Params, AccessFilter filter, TagData readBufferData, AntennaInfo antennaInfo) {
    	ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2ReadBufferOperation");
    	RFIDResults resultFilter=RFIDResults.RFID_API_SUCCESS;
    	if(lockApi())
    	{
    		final RFIDResults results = RFIDResults.RFID_API_SUCCESS;
			logError(results, "");
    		try
    		{
    			logError(results, "");
				if(filter!=null)
				{
					// A failing access filter stops the readbuffer command from being sent, and
					// the filter's result is returned.
					resultFilter=sendAccessFilter(filter);
				}
				
				if(resultFilter==RFIDResults.RFID_API_SUCCESS)
				{
	    			Command_readbuffer command_readbuffer = new Command_readbuffer();
	    			
	    			
	    			command_readbuffer.setPassword(gen2v2Params.m_readBufferParams.getPassword());
	    			command_readbuffer.setbitcount(gen2v2Params.m_readBufferParams.getBitCount());
	    			command_readbuffer.setwordptr(gen2v2Params.m_readBufferParams.getWordPtr());
	    			if(filter!=null)
					{
						command_readbuffer.setCriteriaIndex((short)1);
					}
	    			sendCommand(command_readbuffer);
	    			resultFilter = GetStatus("readbuffer", null);
				}
    			
				ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2ReadBufferOperation result : " +resultFilter);
    		}
    		catch (IOException ex) 
    		{
    			ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending readbuffer command", ex);
    			ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
    			resultFilter = RFIDResults.RFID_COMM_SEND_ERROR;
				return resultFilter;
			} 
			finally 
				{
					unLockApi();
				}

    	}
    	else
    	{
    		resultFilter = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
    		logError(resultFilter, "LOCK_ACQUIRE_FAILURE in G2V2ReadBufferOperation");
    	}
    	
    	return resultFilter;
    }

    @Override
    protected RFIDResults G2V2UntraceableOperation(int readerID, Gen2v2Params gen2v2Params, AccessFilter filter, TagData untraceableData, AntennaInfo antennaInfo) {
    	ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2UntraceableOperation");
    	RFIDResults resultFilter=RFIDResults.RFID_API_SUCCESS;
    	if(lockApi())
    	{
    		final RFIDResults results = RFIDResults.RFID_API_SUCCESS;
			logError(results, "");
    		try
    		{
    			logError(results, "");
			    if(filter!=null)
				{
					// A failing access filter stops the untraceable command from being sent, and
					// the filter's result is returned.
					resultFilter=sendAccessFilter(filter);
				}
				
				if(resultFilter==RFIDResults.RFID_API_SUCCESS)
				{
	    			Param_UntraceableConfig param_UntraceableConfig = new Param_UntraceableConfig();
	    			
	    			// Each TID choice sets its own flag. Since getTid returns a single value, at
	    			// most one of the three flags is set.
	    			if(gen2v2Params.m_untraceableParams.getTid()==UNTRACEABLE_TID.SHOW_TID)
	    			{
	    				param_UntraceableConfig.setshowtid(true);
	    			}
	    			if(gen2v2Params.m_untraceableParams.getTid()==UNTRACEABLE_TID.HIDE_SOME_TID)
	    			{
	    				param_UntraceableConfig.sethidesometid(true);
	    			}
	    			if(gen2v2Params.m_untraceableParams.getTid()==UNTRACEABLE_TID.HIDE_ALL_TID)
	    			{
	    				param_UntraceableConfig.sethidealltid(true);
	    			}
	    			
	    			// If the range is neither toggle nor reduce, neither range flag is set.
	    			if(gen2v2Params.m_untraceableParams.getRange()==UNTRACEABLE_RANGE.TOGGLE_RANGE)
	    			{
	    				param_UntraceableConfig.settogglerange(true);
	    			}
	    			if(gen2v2Params.m_untraceableParams.getRange()==UNTRACEABLE_RANGE.REDUCE_RANGE)
	    			{
	    				param_UntraceableConfig.setreducerange(true);
	    			}
	    			param_UntraceableConfig.setassertu(gen2v2Params.m_untraceableParams.getAssertu());
	    			param_UntraceableConfig.setshowepc(gen2v2Params.m_untraceableParams.getShowEpc());
	    			param_UntraceableConfig.sethideepc(gen2v2Params.m_untraceableParams.getHideEpc());
	    			param_UntraceableConfig.setshowuser(gen2v2Params.m_untraceableParams.getShowUser());
	    			param_UntraceableConfig.sethideuser(gen2v2Params.m_untraceableParams.getHideUser());
	    			param_UntraceableConfig.setepcLen(gen2v2Params.m_untraceableParams.getEpcLen());
	    			
	    			Command_untraceable command_untraceable = new Command_untraceable();
	    			command_untraceable.setPassword(gen2v2Params.m_untraceableParams.getPassword());
	    			// The config object is fully populated before it is attached and the command
	    			// is sent.
	    			command_untraceable.UntraceableConfig=param_UntraceableConfig;
	    			
	    			if(filter!=null)
					{
						command_untraceable.setCriteriaIndex((short)1);
					}
	    			
	    			sendCommand(command_untraceable);
	    			resultFilter = GetStatus("untraceable", null);
				}
    			
				ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2UntraceableOperation result : " +resultFilter);
    		}
    		catch (IOException ex) 
    		{
    			ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending untraceable command", ex);
    			ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
    			resultFilter = RFIDResults.RFID_COMM_SEND_ERROR;
				return resultFilter;
			} 
			finally 
				{
					unLockApi();
				}

    	}
    	else
    	{
    		resultFilter = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
    		logError(resultFilter, "LOCK_ACQUIRE_FAILURE in G2V2UntraceableOperation");
    	}
    	
    	return resultFilter;
    }

	@Override
	public RFIDResults GetAntennaConfig(int readerID, short antenna, Antennas.Config config,
	Antennas.AntennaRfConfig rfConfig, Antennas.RFMode rfMode) 
	{
		if(lockApi())
		{
			final RFIDResults results = RFIDResults.RFID_API_SUCCESS;
			logError(results, "");			
			try 
			{
			
				// The read of the current antenna configuration has to come before GetStatus,
				// which collects the reply into command.
				sendCommand(COMMAND_TYPE.COMMAND_SETANTENNACONFIGURATION, CONFIG_TYPE.CURRENT);
				Command_SetAntennaConfiguration command = new Command_SetAntennaConfiguration();
				final RFIDResults result = GetStatus("SetAntennaConfiguration", command);
				if (result == RFIDResults.RFID_API_SUCCESS) 
				{
					// The loop walks the power table from minPower in steps of POWER_STEPS and
					// counts entries until it reaches the reader's current power. For example,
					// with MIN_POWER 100, MAX_POWER 300, POWER_STEPS 10 and a current power of
					// 150, the index is 5.
					int COUNT = 0;
					int powerIndex = 0;
					int minPower=0,maxPower=0,step=0;
					int count=0,power;
					// When a capability is absent its value stays 0. With no capabilities at all,
					// the loop runs once and the index is 0.
					if(ASCIIHelper.capabilities.containsKey("MIN_POWER"))
					{
						minPower=Integer.parseInt(ASCIIHelper.capabilities.get("MIN_POWER"));
					}
					if(ASCIIHelper.capabilities.containsKey("MAX_POWER"))
					{
						maxPower=Integer.parseInt(ASCIIHelper.capabilities.get("MAX_POWER"));
					}
					if(ASCIIHelper.capabilities.containsKey("POWER_STEPS"))
					{
						step=Integer.parseInt(ASCIIHelper.capabilities.get("POWER_STEPS"));
					}
					// Find the index of the current power level in the min..max power table
					power=minPower;
					// The loop is bounded by the width of the power range, not by the number of
					// steps, so when step is above 1 the walk can pass maxPower before it stops.
					// If no entry matches, powerIndex stays 0.
					while (count < (maxPower - minPower) + 1){
						if(power==((Command_SetAntennaConfiguration)command).getPower())
					    {
					    	powerIndex=COUNT;
					    	break;
					    }
						power+=step;
						count++;
						COUNT++;
					}
				    // Only the first non-null target among config, rfConfig and rfMode is filled.
				    // The others are left untouched even if they are also given.
				    if (config != null){
					
						config.setTransmitPowerIndex((short) powerIndex);
					}
					else if (rfConfig != null)
					{
						rfConfig.setTransmitPowerIndex((short)powerIndex);
						rfConfig.setTari(((Command_SetAntennaConfiguration)command).getTari());
						rfConfig.setrfModeTableIndex(((Command_SetAntennaConfiguration)command).getLinkProfileIndex());
					}
					else if (rfMode != null)
					{
						rfMode.setTableIndex(((Command_SetAntennaConfiguration)command).getLinkProfileIndex());
						rfMode.setTari(((Command_SetAntennaConfiguration)command).getTari());
						
					}
				   
				}
				return result;
			} 
			catch (IOException ex) 
			{
				final RFIDResults result = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(result, "IO Error occurred in fetching antennaconfiguration");
				return result;
			} 
			finally 
			{
				unLockApi();
			}
		}	
		else 
		{
		    final RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result, "LOCK_ACQUIRE_FAILURE in GetAntennaConfig");
		    return result;
		}
	}

	@Override
	public RFIDResults GetBatchedTags(int readerId) {

		// This runs without the API lock, and the only failure it turns into a result is an
		// IOException from sending.
		try {
			final Command_GetTags command = new Command_GetTags();
			sendCommand(command);
			final RFIDResults result = GetStatus("GetTags", null);
			return result;
			
		} catch (IOException ex) {
			final RFIDResults result = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(result,"IO Error occurred in sending getbatchedtag command");
			return result;

		} 
	}

}
