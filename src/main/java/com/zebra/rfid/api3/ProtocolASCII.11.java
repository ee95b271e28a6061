package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.COMMAND_TYPE;
import com.zebra.ASCII_SDK.CONFIG_TYPE;
import com.zebra.ASCII_SDK.Command_ChangeConfig;
import com.zebra.ASCII_SDK.Command_FriendlyName;
import com.zebra.ASCII_SDK.Command_NetworkConfig;
import com.zebra.ASCII_SDK.Command_ProtocolConfig;
import com.zebra.ASCII_SDK.Command_Reset;
import com.zebra.ASCII_SDK.Command_SetAntennaConfiguration;
import com.zebra.ASCII_SDK.Command_SetAttr;
import com.zebra.ASCII_SDK.Command_SetDynamicPower;
import com.zebra.ASCII_SDK.Command_SetRegulatory;
import com.zebra.ASCII_SDK.Command_SetSelectRecords;
import com.zebra.ASCII_SDK.ENUM_CHANGE_CONFIG_MODE;
import com.zebra.ASCII_SDK.IMsg;
import com.zebra.ASCII_SDK.Param_SelectRecord;
import com.zebra.ASCII_SDK.ResponseMsg;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;

import org.json.JSONObject;

/**
 * Sends configuration commands to the reader as ASCII protocol messages and reads each reply
 * through GetStatus. Methods that change reader state take the API lock first and release it in
 * finally, so early returns inside the try still unlock.
 */
class ProtocolASCII extends ProtocolAbstract {

	/**
	 * SetAccessOperationWaitTimeout keeps this 500 above accessTimeout. The starting pair of 6000
	 * and 5000 lasts only until that setter is called.
	 */
	private int SINGLE_ACCESS_TIMEOUT = 6000;

	private int accessTimeout = 5000;

	private BlockingQueue<IMsg> responseStatusMessages = new LinkedBlockingQueue<IMsg>();

	private BlockingQueue<Object> responseEvent = new LinkedBlockingQueue<Object>();

	private BlockingQueue<Object> wifiResponseMsgQueue = new LinkedBlockingQueue<Object>();

	/**
	 * This is the only bounded queue and holds at most 120000 tag reports. The status, event and
	 * Wi-Fi queues have no limit.
	 */
	private BlockingQueue<ResponseMsg> responseTagDataMessages = new ArrayBlockingQueue<ResponseMsg>(120000);

	@Override
	public RFIDResults ReConnect(String readerName) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "ReConnect");
		// All four queues are emptied and batch mode is marked as not running before reconnecting,
		// so nothing from the previous connection carries over.
		responseEvent.clear();
		responseStatusMessages.clear();
		responseTagDataMessages.clear();
		wifiResponseMsgQueue.clear();
		ASCIIHelper.BatchModeRunning = false;
		RFIDResults Results = ReaderConnected(readerName);
		if (Results == RFIDResults.RFID_API_SUCCESS) {
			if (!lockApi()) {
				Results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
				logError(Results, "LOCK_ACQUIRE_FAILURE in ReConnect");
				return Results;
			} else {
				logError(RFIDResults.RFID_API_SUCCESS, "");
			}
			try {
				// Queries the current regulatory settings, which GetStatus reads into cmd. A
				// region of "NA" in any case is reported as RFID_READER_REGION_NOT_CONFIGURED.
				// That early return still passes through finally, which releases the lock.
				sendCommand(COMMAND_TYPE.COMMAND_SETREGULATORY, CONFIG_TYPE.CURRENT);
				Command_SetRegulatory cmd = new Command_SetRegulatory();
				Results = GetStatus("SetRegulatory", cmd);
				if (Results == RFIDResults.RFID_API_SUCCESS){
					if (cmd.getregion().equalsIgnoreCase("NA")){
						return RFIDResults.RFID_READER_REGION_NOT_CONFIGURED;
					}
				}
					
			} catch (IOException e) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "Exception occurred to reconnect", e);
				Results = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(Results, "Exception occurred to reconnect");
				return Results;
			} finally {
				unLockApi();
			}
		}

		ASCIIProcessor.LOGGER.log(Level.INFO, "ReConnect result : " + Results);
		return Results;
	}

	@Override
	protected int RegisterEventNotification(int readerID, RFID_EVENT_TYPE eventType, int maxEventSource) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "RegisterEventNotification");
		Command_ProtocolConfig config = new Command_ProtocolConfig();
		// Each handled event type sets one notification flag on this protocol-config command.
		// Types that return success early send nothing, and any unlisted type value returns
		// RFID_API_PARAM_ERROR.
		config.setEchoOff(true);
		switch (eventType.getValue()) {
		case 1:
			return RFIDResults.RFID_API_SUCCESS.getValue();
		case 9:// DATABASE EVENT
			config.setIncDatabaseEventNotify(true);
			break;
		case 4:
			return RFIDResults.RFID_API_SUCCESS.getValue();
		case 17:// POWER EVENT
			config.setIncPowerEventNotify(true);
			break;
		case 8:
			return RFIDResults.RFID_API_SUCCESS.getValue();
		case 16:
			return RFIDResults.RFID_API_SUCCESS.getValue();
		case 18:
			return RFIDResults.RFID_API_SUCCESS.getValue();

		case 5:
			return RFIDResults.RFID_API_SUCCESS.getValue();
		case 15:// OPERATION END SUMMARY EVENT
			config.setIncOperEndSummaryNotify(true);
			break;
		case 12:// handheld models include trigger events, others exclude them
			// Trigger events are included only when MODEL_NAME contains RFD8500, RFD40 or RFD90. A
			// missing MODEL_NAME falls to the else branch and excludes them.
			if ((ASCIIHelper.capabilities.containsKey("MODEL_NAME") && ASCIIHelper.capabilities.get("MODEL_NAME").contains("RFD8500"))
					|| (ASCIIHelper.capabilities.containsKey("MODEL_NAME") && ASCIIHelper.capabilities.get("MODEL_NAME").contains("RFD40"))
					|| (ASCIIHelper.capabilities.containsKey("MODEL_NAME") && ASCIIHelper.capabilities.get("MODEL_NAME").contains("RFD90"))) {
				config.setInctriggereventnotify(true);
				config.setExctriggereventnotify(false);
			} else {
				config.setInctriggereventnotify(false);
				config.setExctriggereventnotify(true);
			}
			break;
		case 22:
			return RFIDResults.RFID_API_SUCCESS.getValue();

		case 14:// TEMPERATURE EVENT
			config.setIncTemperatureEventNotify(true);
			break;
		case 11:// RADIO ERROR EVENT
			config.setIncRadioerrorEventNotify(true);
			break;
		case 21:
			return RFIDResults.RFID_API_SUCCESS.getValue();
		case 19:// WPA STATE EVENT
			config.setIncWpaEventNotify(true);
			break;
		case 20:
			return RFIDResults.RFID_API_SUCCESS.getValue();

		default:
			return RFIDResults.RFID_API_PARAM_ERROR.getValue();
		}
		try {
			sendCommand(config);
		} catch (IOException e) {
			ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in protocolconfig command", e);
			RFIDResults Results = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(Results, "IO Error occurred in protocolconfig command");
			return Results.getValue();
		}
		RFIDResults Results = GetStatus("ProtocolConfig", null);
		return Results.getValue();
	}

	@Override
	public RFIDResults Reset(int handle) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "Reset " + handle);

		Command_Reset cmd = new Command_Reset();
		RFIDResults response;
		try {
			sendCommand(cmd);
			response = GetStatus("Reset", null);
		} catch (IOException e) {
			ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending Reset command", e);
			RFIDResults Results = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(Results, "IO Error occurred in sending Reset command");
			return Results;
		}

		ASCIIProcessor.LOGGER.log(Level.INFO, "Reset result : " + response);
		return response;
	}

	@Override
	public RFIDResults ResetConfigToFactoryDefaults(int handle) {
		RFIDResults result;
		if (!lockApi()) {
			result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result, "LOCK_ACQUIRE_FAILURE in ResetConfigToFactoryDefaults");
			return result;
		} else {
			result = RFIDResults.RFID_API_SUCCESS;
			logError(result, "");
		}
		Command_ChangeConfig config = new Command_ChangeConfig();
		config.setMode(ENUM_CHANGE_CONFIG_MODE.RESTORE_FACTORY_DEFAULTS);
		try {
			// Only the command is sent and no status reply is read. Success here means the command
			// was written, not that the reader applied it.
			sendCommand(config);
		} catch (IOException e) {
			result = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(result, "IO Error occurred in sending changeConfig RESTORE_FACTORY_DEFAULTS command");
		} finally {
			unLockApi();
		}
		return result;
	}

	@Override
	protected RFIDResults Restart(int handle) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults SaveConfig(int handle, CONFIG_MODE mode) {
		RFIDResults result;
		if (!lockApi()) {
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in SaveConfig");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		} else {
			logError(RFIDResults.RFID_API_SUCCESS, "");
		}
		try {
			Command_ChangeConfig config = new Command_ChangeConfig();
			// Modes other than SAVE_CONFIG and FACTORY_RESET still send the ChangeConfig command,
			// with no mode set.
			switch (mode) {
			case SAVE_CONFIG:
				config.setMode(ENUM_CHANGE_CONFIG_MODE.SAVE_CONFIG);
				break;
			case FACTORY_RESET:
				config.setMode(ENUM_CHANGE_CONFIG_MODE.RESTORE_FACTORY_DEFAULTS);
				break;
			default:
				break;
			}
			sendCommand(config);
			result = GetStatus("ChangeConfig", null);
		} catch (IOException e) {
			result = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(result, "IO Error occurred in sending changeConfig command");
		} finally {
			unLockApi();
		}
		return result;
	}

	@Override
	public RFIDResults SaveLlrpConfig(int handle) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults SaveLlrpConfigStatus(boolean llrpstate) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	protected JSONObject SerializeData(Object data) {
		return null;
	}

	@Override
	protected String SetAccess(Object args) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.toString();
	}

	@Override
	public RFIDResults SetAccessOperationWaitTimeout(int handle, int timeout) {
		accessTimeout = timeout;
		// Keeps the single-access wait 500 above the access timeout. For example, a timeout of
		// 3000 gives 3500.
		SINGLE_ACCESS_TIMEOUT = timeout + 500;
		return RFIDResults.RFID_API_SUCCESS;
	}

	@Override
	public RFIDResults SetActiveProfile(int handle, String profileName) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	protected RFIDResults SetActiveRegion(String reglegacy, String regionName) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults SetAntennaConfig(int readerID, short antennaID, Antennas.Config antennaConfig, Antennas.AntennaRfConfig antennaRfConfig, Antennas.RFMode antennaRFMode) {
		RFIDResults result;
		if (!lockApi()) {
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in SetAntennaConfig");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		} else {
			logError(RFIDResults.RFID_API_SUCCESS, "");
		}
		// With no MAX_POWER capability the limit stays 0, so any transmit power index above 0 is
		// rejected.
		int max_power = 0;
		if (ASCIIHelper.capabilities.containsKey("MAX_POWER")){
			max_power = Integer.parseInt(ASCIIHelper.capabilities.get("MAX_POWER"));
		}
		Command_SetAntennaConfiguration cmd = null;
		try {
			// Reads the reader's current antenna settings into cmd first, so fields not set below
			// keep their current values when cmd is sent back.
			sendCommand(COMMAND_TYPE.COMMAND_SETANTENNACONFIGURATION, CONFIG_TYPE.CURRENT);
			cmd = new Command_SetAntennaConfiguration();
			result = GetStatus("SetAntennaConfiguration", cmd);
			if (result != RFIDResults.RFID_API_SUCCESS) {
				return result;
			}
			// Only the first non-null argument is applied, in the order antennaConfig,
			// antennaRfConfig, antennaRFMode. With all three null, the current settings are sent
			// back unchanged.
			if (antennaConfig != null) {
				// The power index is checked against MAX_POWER before conversion. For example,
				// with MAX_POWER "300" an index of 300 passes and 301 returns
				// RFID_API_PARAM_OUT_OF_RANGE.
				if (antennaConfig.getTransmitPowerIndex() <= max_power) {
					short value = GetAntennaConfigurationPowerIndex(antennaConfig.getTransmitPowerIndex());
					cmd.setPower(value);
				} else {
					return RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
				}
			} else if (antennaRfConfig != null) {
				if (antennaRfConfig.getTransmitPowerIndex() <= max_power) {
					cmd.setPower((short) GetAntennaConfigurationPowerIndex(antennaRfConfig.getTransmitPowerIndex()));
				} else {
					return RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
				}
				cmd.setTari((int) antennaRfConfig.getTari());
				cmd.setLinkProfileIndex((short) antennaRfConfig.getrfModeTableIndex());
			} else if (antennaRFMode != null) {
				cmd.setLinkProfileIndex((short) antennaRFMode.getTableIndex());
				cmd.setTari(antennaRFMode.getTari());
			}
			sendCommand(cmd);
			result = GetStatus("SetAntennaConfiguration", null);
		} catch (IOException e) {
			unLockApi();
			result = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(result, "IO Error occurred in sending antennaconfiguration command");
		} finally {
			unLockApi();
		}
		return result;
	}

	@Override
	public RFIDResults SetAttribute(int handle, SetAttribute objAttribute) {
		RFIDResults result;
		if (!lockApi()) {
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in SetAttribute");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		} else {
			logError(RFIDResults.RFID_API_SUCCESS, "");
		}
		Command_SetAttr pObj = new Command_SetAttr();
		try {
			pObj.setattnum(objAttribute.getAttnum());
			pObj.setattvalue(objAttribute.getAttvalue());
			pObj.setatttype(objAttribute.getAtttype());
			pObj.setoffset(objAttribute.getOffset());
			sendCommand(pObj);
			result = GetStatus("SetAttr", null);
		} catch (IOException e) {
			result = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(result, "IO Error occurred in sending setAttrInfo command");
		} finally {
			unLockApi();
		}
		return result;
	}

	@Override
	protected int SetAutoStartUserApp(int handle, String userAppName, boolean enable) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.getValue();
	}

	@Override
	public RFIDResults SetBluetoothMode(ENUM_BLUETOOTH_MODE bl_mode) {
		return null;
	}

	@Override
	protected RFIDResults SetCableLossCompensation(int readerID, CableLossCompensation[] cableLossCompensation) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults SetDHCPEnable() {
		ASCIIProcessor.LOGGER.log(Level.INFO, "setDHCPEnable");
		RFIDResults Results = RFIDResults.RFID_API_SUCCESS;

		if (!lockApi()) {
			Results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(Results, "LOCK_ACQUIRE_FAILURE in setDHCPEnable");
			return Results;
		}
		try {

			Command_NetworkConfig cmd;
			cmd = new Command_NetworkConfig();
			// an all-zero address switches the reader to DHCP
			cmd.setipaddress("0.0.0.0");
			sendCommand(cmd);
			Results = GetStatus("network", null);
		} catch (IOException e) {
			ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in setDHCPEnables", e);
			Results = RFIDResults.RFID_COMM_SEND_ERROR;
			ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
		} finally {
			unLockApi();
		}
		return Results;
	}

	@Override
	public RFIDResults SetDPOState(int handle, DYNAMIC_POWER_OPTIMIZATION dpoState) {
		RFIDResults result;
		if (!lockApi()) {
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in SetDPOState");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		} else {
			logError(RFIDResults.RFID_API_SUCCESS, "");
		}
		try {
			Command_SetDynamicPower cmd = new Command_SetDynamicPower();
			// A state other than ENABLE or DISABLE sends the command with neither set.
			if (dpoState.equals(DYNAMIC_POWER_OPTIMIZATION.ENABLE)) {
				cmd.setEnable();
			} else if (dpoState.equals(DYNAMIC_POWER_OPTIMIZATION.DISABLE)) {
				cmd.setDisable();
			}
			sendCommand(cmd);
			result = GetStatus("setdynamicpower", null);
		} catch (IOException e) {
			result = RFIDResults.RFID_COMM_SEND_ERROR;
		} finally {
			unLockApi();
		}
		return result;
	}

	@Override
	public RFIDResults SetDefaultConfigurations(int readerID, Antennas.AntennaRfConfig antennaRFConfig, Antennas.SingulationControl singulationControl,
			TagStorageSettings tagStorageSettings, boolean enableReadFilter, boolean enablePreFilter, SetAttribute[] setAttrInfo) {
		RFIDResults result = RFIDResults.RFID_API_SUCCESS;
		if (!lockApi()) {
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		}

		Command_SetAntennaConfiguration cmdSetAntennaConfiguration = new Command_SetAntennaConfiguration();
		if (antennaRFConfig != null) {
			cmdSetAntennaConfiguration.setPower((short)(GetAntennaConfigurationPowerIndex(antennaRFConfig.getTransmitPowerIndex())));
			cmdSetAntennaConfiguration.setTari((int) antennaRFConfig.getTari());
			cmdSetAntennaConfiguration.setLinkProfileIndex((short) antennaRFConfig.getrfModeTableIndex());
		}

		Command_SetSelectRecords cmdSetSelectRecords = new Command_SetSelectRecords();
		// The array holds one null element and is sent only when enableReadFilter is true.
		cmdSetSelectRecords.SelectRecord = new Param_SelectRecord[1];

		Command_SetDynamicPower cmdSetDynamicPower = new Command_SetDynamicPower();
		if (enablePreFilter) {
			cmdSetDynamicPower.setEnable();
		} else {
			cmdSetDynamicPower.setDisable();
		}

		StartTrigger objStartTrigger = new StartTrigger();
		objStartTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE);

		StopTrigger objStopTrigger = new StopTrigger();
		objStopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE);

		try {
			// send all commands first, then collect their statuses in the same order
			if (antennaRFConfig != null) {
				sendCommand(cmdSetAntennaConfiguration);
				ASCIIProcessor.getCommandString(cmdSetAntennaConfiguration);
			}

			if (singulationControl != null) {
				sendCommand(GetCommandSingulationControl(singulationControl));
				ASCIIProcessor.getCommandString(GetCommandSingulationControl(singulationControl));
			}

			if (tagStorageSettings != null) {
				sendCommand(GetCommandTagStorageSettings(tagStorageSettings));
				ASCIIProcessor.getCommandString(GetCommandTagStorageSettings(tagStorageSettings));
			}

			if (enableReadFilter) {
				sendCommand(cmdSetSelectRecords);
				ASCIIProcessor.getCommandString(cmdSetSelectRecords);
			}

			sendCommand(cmdSetDynamicPower);
			ASCIIProcessor.getCommandString(cmdSetDynamicPower);

			sendCommand(GetCommandStartTrigger(objStartTrigger));
			ASCIIProcessor.getCommandString(GetCommandStartTrigger(objStartTrigger));

			sendCommand(GetCommandStopTrigger(objStopTrigger));
			ASCIIProcessor.getCommandString(GetCommandStopTrigger(objStopTrigger));

			if (setAttrInfo != null) {
				for (SetAttribute pObj : setAttrInfo) {
					Command_SetAttr objSetAttr = new Command_SetAttr();
					objSetAttr.setattnum(pObj.getAttnum());
					objSetAttr.setattvalue(pObj.getAttvalue());
					objSetAttr.setatttype(pObj.getAtttype());
					objSetAttr.setoffset(pObj.getOffset());
					sendCommand(objSetAttr);
					ASCIIProcessor.getCommandString(objSetAttr);
				}
			}

			// Each status is read in the same order its command was sent. result keeps the first
			// non-success status, and later failures do not replace it. A skipped step leaves
			// localResult at the previous value, which is harmless because any failure in it was
			// already recorded.
			RFIDResults localResult = result;
			if (antennaRFConfig != null) {
				localResult = GetStatus("SetAntennaConfiguration", null);
			}
			if ((localResult != RFIDResults.RFID_API_SUCCESS) && (result == RFIDResults.RFID_API_SUCCESS)) {
				result = localResult;
			}

			if (singulationControl != null) {
				localResult = GetStatus("SetQueryParams", null);
			}
			if ((localResult != RFIDResults.RFID_API_SUCCESS) && (result == RFIDResults.RFID_API_SUCCESS)) {
				result = localResult;
			}

			if (tagStorageSettings != null) {
				localResult = GetStatus("SetReportConfig", null);
			}
			if ((localResult != RFIDResults.RFID_API_SUCCESS) && (result == RFIDResults.RFID_API_SUCCESS)) {

				result = localResult;
			}

			if (enableReadFilter) {
				localResult = GetStatus("SetSelectRecords", null);
			}
			if ((localResult != RFIDResults.RFID_API_SUCCESS) && (result == RFIDResults.RFID_API_SUCCESS)) {
				result = localResult;
			}

			// Dynamic power and both triggers are always sent, so their three statuses are always
			// read, after the optional ones.
			localResult = GetStatus("setdynamicpower", null);
			if ((localResult != RFIDResults.RFID_API_SUCCESS) && (result == RFIDResults.RFID_API_SUCCESS)) {
				result = localResult;
			}

			localResult = GetStatus("SetStartTrigger", null);
			if ((localResult != RFIDResults.RFID_API_SUCCESS) && (result == RFIDResults.RFID_API_SUCCESS)) {
				result = localResult;
			}

			localResult = GetStatus("SetStopTrigger", null);
			if ((localResult != RFIDResults.RFID_API_SUCCESS) && (result == RFIDResults.RFID_API_SUCCESS)) {
				result = localResult;
			}

			if (setAttrInfo != null) {
				// Reads one status per SetAttribute sent above, so only the number of elements
				// matters here. An empty array sends nothing and reads nothing.
				for (SetAttribute pObj : setAttrInfo) {
					localResult = GetStatus("SetAttr", null);

					if ((localResult != RFIDResults.RFID_API_SUCCESS) && (result == RFIDResults.RFID_API_SUCCESS)) {
						result = localResult;
					}
				}
			}
		} catch (IOException e) {
			// An IOException at any send or read stops the remaining status reads and returns
			// RFID_COMM_SEND_ERROR.
			unLockApi();
			return RFIDResults.RFID_COMM_SEND_ERROR;
		}
		unLockApi();
		return result;
	}

	@Override
	protected RFIDResults SetFrequencySetting(int handle, boolean enable, int[] frequencyChannel) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults SetFriendlyName(String friendlyName) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "SetFriendlyName");
		RFIDResults result;
		if (!lockApi()) {
			result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result, "LOCK_ACQUIRE_FAILURE in SetFriendlyNname");
			return result;
		} else {
			logError(RFIDResults.RFID_API_SUCCESS, "");
		}
		Command_FriendlyName cmd = new Command_FriendlyName();
		try {
			cmd.setFriendlyName(friendlyName);
			sendCommand(cmd);
			result = GetStatus("cmfriendlyname", null);
			ASCIIProcessor.LOGGER.log(Level.INFO, "SetFriendlyName results : " + result);
		} catch (IOException e) {
			ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending SetFriendlyName command", e);
			result = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(result, "IO Error occurred in sending SetFriendlyName command");
		} finally {
			unLockApi();
		}
		return result;
	}

	@Override
	protected RFIDResults SetGPIDebounceTime(int readerID, int gpiPort, int[] debounceTime) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults SetGPOState(int readerID, int gpoPort, boolean gpoState) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

}
