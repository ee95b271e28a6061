package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.COMMAND_TYPE;
import com.zebra.ASCII_SDK.CONFIG_TYPE;
import com.zebra.ASCII_SDK.Command_BatteryStats;
import com.zebra.ASCII_SDK.Command_FriendlyName;
import com.zebra.ASCII_SDK.Command_GetDeviceInfo;
import com.zebra.ASCII_SDK.Command_GetVersion;
import com.zebra.ASCII_SDK.Command_NetworkConfig;
import com.zebra.ASCII_SDK.Command_SetDynamicPower;
import com.zebra.ASCII_SDK.Command_getCradlestatus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.logging.Level;

/**
 * ASCII-protocol implementation of ProtocolAbstract. Features this protocol lacks return
 * RFID_READER_FUNCTION_UNSUPPORTED. Each command method acquires the API lock, sends a command,
 * reads the reply through GetStatus and releases the lock in a finally block.
 */
class ProtocolASCII extends ProtocolAbstract {

	@Override
	protected RFIDResults GetCableLossCompensation(int antennaID, CableLossCompensation cableLoss)
	{
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	protected RFIDResults GetHealthStatus(final int antennaID,
										  final SERVICE_ID id,
										  final HEALTH_STATUS[] healthStatus,
										  final int[] errorCodes)
	{
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	protected RFIDResults GetLLRPConnectionConfig(final int antennaId, final LLRPConnectionConfig config)
	{
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	protected int GetCurrentUserAppRunStatus(int i, String s, RUN_STATUS run_status) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.getValue();
	}

	@Override
	protected RFIDResults GetGPIDebounceTime(final int aPort, final int[] times, final int[] units) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults GetGPIState(int i, int i1, boolean[] booleans, GPI_PORT_STATE[] gpi_port_states)
	{
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults GetGPOState(int i, int i1, boolean[] booleans) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	/**
	 * Reports success without writing to opSpecId or access.
	 */
	@Override
	protected RFIDResults GetLastAccessResult(final int i, int[] opSpecId, int[] access){
		return RFIDResults.RFID_API_SUCCESS;
	}

	private Integer HHeventData = null;
	private Integer HHeventType = null;

	private BATCH_MODE_EVENT BMeventData = null;
	private OPERATION_END_SUMMARY operation_end_summary = null;
	private POWER_EVENT power_event = null;
	private BATTERY_EVENT battery_event = null;

	private CRADLE_EVENT cradle_event = null;
	private DISCONNECTION_EVENT_DATA disconnect_event = null;
	private  WPA_EVENT wpa_event = null;
	private  TEMPERATURE_ALARM_DATA temperature_event = null;

	/**
	 * Guards the pending-event fields above and below. Each field holds at most one pending event
	 * until GetEventData reads and clears it under this lock.
	 */
	private Object lockEventData = new Object ();

	private INFO_EVENT info_event = null;

	@Override
	public RFIDResults GetBatteryStats(BatteryStatistics batteryStats) {
		RFIDResults res = RFIDResults.RFID_API_UNKNOWN_ERROR;
		if (lockApi()) {
			try {
				sendCommand(new Command_BatteryStats());
				res = GetStatus("getgiftedbattattributes", null);

				if (res !=RFIDResults.RFID_API_SUCCESS){
					return res;
				}

				// A successful status with no parsed response still returns success and leaves
				// batteryStats untouched.
				if (ASCIIHelper.batteryStatsResponse == null){
					return res;
				}

				// Every key is required. A missing key makes requireNonNull throw, which is caught
				// below and gives RFID_API_UNKNOWN_ERROR. A non-numeric value makes parseInt throw
				// NumberFormatException, which is not caught here. In both cases, setters already
				// called stay applied to batteryStats.
				try {
					batteryStats.setStatus(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_STATUS"))));
					batteryStats.setVoltage(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_VOLTAGE"))));
					batteryStats.setCurrent(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_CURRENT"))));
					batteryStats.setPercentage(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_PERCENTAGE"))));
					batteryStats.setHealth(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_STATE_OF_HEALTH"))));
					batteryStats.setTemperature(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_PACK_TEMPERATURE"))));
					batteryStats.setModelNumber(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_MODEL_NUMBER")));
					batteryStats.setManufactureDate(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_MANUFACTURE_DATE")));
					batteryStats.setFullChargeCapacity(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_FULL_CHARGE_CAPACITY"))));
					batteryStats.setCycleCount(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_CYCLE_COUNT"))));
					batteryStats.setSerialNumber(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_SERIAL_NUMBER"))));
					batteryStats.setTimeToFullCharge(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_TIME_TO_FULL_CHARGE"))));
					batteryStats.setCharging(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_CHARGING_Y_N"))));
					batteryStats.setRemainingCapacity(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_REMAINING_CAPACITY"))));
					batteryStats.setChargeStatus(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_CHARGE_STATUS"))));
					batteryStats.setDesignCapacity(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_DESIGN_CAPACITY"))));
					batteryStats.setBatteryId(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_ID")));
					return res;
				}catch (NullPointerException nullPointerException){
					res = RFIDResults.RFID_API_UNKNOWN_ERROR;
					return res;
				}

			} catch (IOException e) {
				res = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(res, "IO Error occurred in fetching Battery Stats");
			} finally {
				unLockApi();
			}
		} else {
			res = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(res, "LOCK_ACQUIRE_FAILURE in Battery Stats");
		}
		return res;
	}

	@Override
	public RFIDResults GetCradleStatus(String status) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "" );
		RFIDResults res = RFIDResults.RFID_API_UNKNOWN_ERROR;
		if (lockApi()) {
			try {
				sendCommand(new Command_getCradlestatus());
				res = GetStatus("getcradlestatus", null);
				if (res == RFIDResults.RFID_API_SUCCESS) {
					status = ASCIIHelper.response_cradleStatus.cradleStatus;
				}
			}
			catch (IOException ex) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending GetCradleStatus command", ex);
				res = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(res, "IO Error occurred in sending GetCradleStatus command");

			} finally {
				unLockApi();
			}
		} else {
			res = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(res, "LOCK_ACQUIRE_FAILURE in GetCradleStatus");
		}
		return res;
	}

	@Override
	public RFIDResults GetDPOState(int antennaID, DYNAMIC_POWER_OPTIMIZATION[] power) {
		RFIDResults result = RFIDResults.RFID_API_UNKNOWN_ERROR;
		if (lockApi()) {
			result = RFIDResults.RFID_API_SUCCESS;
			logError(result, "");
			try {
				// Reads the current dynamic power setting; GetStatus fills cmd from the reply.
				// Status 1 maps to ENABLE and 0 to DISABLE. Any other value leaves power[0] as it
				// was. power needs at least one element.
				sendCommand(COMMAND_TYPE.COMMAND_SETDYNAMICPOWER, CONFIG_TYPE.CURRENT);
				Command_SetDynamicPower cmd = new Command_SetDynamicPower();
				result = GetStatus("setdynamicpower", cmd);
				if (result == RFIDResults.RFID_API_SUCCESS) {
					if (cmd.getStatus() == 1) {
						power[0] = DYNAMIC_POWER_OPTIMIZATION.ENABLE;
					} else if (cmd.getStatus() == 0) {
						power[0] = DYNAMIC_POWER_OPTIMIZATION.DISABLE;
					}
				}
			} catch (IOException e) {
				result = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(result, "IO Error occurred in fetching dynamic power settings");
			} finally {
				unLockApi();
			}
		} else {
			result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result, "LOCK_ACQUIRE_FAILURE in GetDPOState");
		}
		return result;
	}

	@Override
	protected RFIDResults GetDeviceStatus(int Option, boolean getBattery, boolean getPower, boolean getTemperature) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "GetDeviceStatus");
		RFIDResults res = RFIDResults.RFID_API_UNKNOWN_ERROR;
		if (lockApi()) {
			res = RFIDResults.RFID_API_SUCCESS;
			logError(res, "");
			try {

				// Only the requested parts are flagged; false leaves the command's own default.
				Command_GetDeviceInfo commandGetDeviceInfo = new Command_GetDeviceInfo();
				if (getBattery) {
					commandGetDeviceInfo.setbattery(getBattery);
				}
				if (getPower) {
					commandGetDeviceInfo.setpower(getPower);
				}
				if (getTemperature) {
					commandGetDeviceInfo.settemperature(getTemperature);
				}


				// No GetStatus follows this send. Success here means only that the command was
				// sent, not that a reply arrived.
				sendCommand(commandGetDeviceInfo);

			} catch (IOException ex) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending GetDeviceInfo command", ex);
				res = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(res, "IO Error occurred in sending GetDeviceInfo command");

			} finally {
				unLockApi();
			}
		} else {
			res = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(res, "LOCK_ACQUIRE_FAILURE in GetDeviceStatus");
		}
		return res;


	}

	@Override
	public RFIDResults GetDeviceVersionInfo(int Option, HashMap<String, String> info) {
		RFIDResults res = RFIDResults.RFID_API_UNKNOWN_ERROR;
		if (lockApi()) {
			res = RFIDResults.RFID_API_SUCCESS;
			logError(res, "");
			try {
				Command_GetVersion getver = new Command_GetVersion();
				// Cleared before sending so entries from an earlier call are not merged into info.
				ASCIIHelper.deviceVersionResponse.clear();
				sendCommand(getver);
				res = GetStatus("GetVersion", null);
				if (res == RFIDResults.RFID_API_SUCCESS) {

					// Copied into a TreeMap so entries are applied in key order and separately
					// from the shared response map. Keys already in info that the reply lacks are
					// kept.
					Map<String, String> hash_map = new TreeMap<String, String>(ASCIIHelper.deviceVersionResponse);

					for (Map.Entry<String, String> version : hash_map.entrySet()) {
						if (info.containsKey(version.getKey()))
							info.remove(version.getKey());

						info.put(version.getKey(), version.getValue());
					}
				}
			} catch (IOException e) {
				res = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(res, "IO Error occurred in sending getVersion command");

			} finally {
				unLockApi();
			}
		} else {
			res = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(res, "LOCK_ACQUIRE_FAILURE in GetDeviceVersionInfo");
		}

		return res;
	}


	@Override
	public RFIDResults GetDhcpStatus(DhcpStatus dhcpstatus) {

		ASCIIProcessor.LOGGER.log(Level.INFO, "GetDhcpStatus");
		RFIDResults res = RFIDResults.RFID_API_UNKNOWN_ERROR;
		if (lockApi()) {
			try {
				Command_NetworkConfig command_networkConfig = new Command_NetworkConfig();
				command_networkConfig.setstatus(true);

				sendCommand(command_networkConfig);
				res = GetStatus("network", null);

				if (res == RFIDResults.RFID_API_SUCCESS) {
					// A dhcp value other than "enable" or "disable", or no dhcp key at all, leaves
					// dhcpstatus unchanged.
					Map<String, String> hash_map = new HashMap<>(ASCIIHelper.NetworkStatusResponse);
					if (hash_map.containsKey("dhcp")) {
						if (hash_map.get("dhcp").equals("enable")) {
							dhcpstatus.dhcpstatus = true;
						}
						if (hash_map.get("dhcp").equals("disable")) {
							dhcpstatus.dhcpstatus = false;
						}
					}
				}
			} catch (IOException ex) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in GetDhcpStatus", ex);
				ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
				// Returns straight away; the finally block still releases the lock.
				return RFIDResults.RFID_COMM_SEND_ERROR;
			} finally {
				unLockApi();
			}
		} else {
			res = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(res, "LOCK_ACQUIRE_FAILURE in GetDhcpStatus");
		}
		return res;

	}

	@Override
	public RFIDResults GetDllVersionInfo(VERSION_INFO version_info) {
		version_info.dllVersion = SdkVersion.sdk_version;
		return RFIDResults.RFID_API_SUCCESS;
	}

	@Override
	public String GetErrorDescription(RFIDResults response) {

		RFIDResults result = response;
		return result.toString();
	}

	@Override
	protected RFIDResults GetEventData(int type, RFID_EVENT_TYPE eventType, Object eventData) {

		RFIDResults result = RFIDResults.RFID_API_UNKNOWN_ERROR;
		// Each branch consumes its pending event. It copies the event into the caller's eventData
		// and then nulls the field, so one event is delivered only once. When nothing is pending,
		// the result stays RFID_API_UNKNOWN_ERROR. eventData must be the IEvents type matching
		// eventType, or the cast throws ClassCastException.
		synchronized (lockEventData) {
			if (eventType == RFID_EVENT_TYPE.HANDHELD_TRIGGER_EVENT) {
				// Only HHeventData gates delivery and is cleared. HHeventType is read alongside
				// it.
				if (HHeventData != null) {
					((IEvents.HandheldTriggerEventData) eventData).SetHandheldTriggerEventData(HANDHELD_TRIGGER_EVENT_TYPE.GetHandleTriggerEventTypeValue(HHeventData));
					((IEvents.HandheldTriggerEventData) eventData).SetHandheldTriggerTypeData(HANDHELD_TRIGGER_TYPE.GetHandleTriggerTypeValue(HHeventType));
					HHeventData = null;
					result = RFIDResults.RFID_API_SUCCESS;
				}
			} else if (eventType == RFID_EVENT_TYPE.BATCH_MODE_EVENT) {
				if (BMeventData != null) {
					((IEvents.BatchModeEventData) eventData).setBatchModeData((BATCH_MODE) BATCH_MODE.GetBatchModeCodeValue(BMeventData.getBATCH_MODE()), BMeventData.getRepeatTrigger());
					BMeventData = null;
					result = RFIDResults.RFID_API_SUCCESS;
				}
			} else if (eventType == RFID_EVENT_TYPE.OPERATION_END_SUMMARY_EVENT) {
				if (operation_end_summary != null) {
					((IEvents.OperationEndSummaryData) eventData).setOperationEndSummaryData(operation_end_summary.getTotalTimeuS(), operation_end_summary.getTotalTags(), operation_end_summary.getTotalRounds());
					operation_end_summary = null;
					result = RFIDResults.RFID_API_SUCCESS;
				}
			} else if (eventType == RFID_EVENT_TYPE.POWER_EVENT) {
				if (power_event != null) {
					((IEvents.PowerData) eventData).setPowerData(power_event.getCause(), power_event.getVoltage(), power_event.getCurrent(), power_event.getPower());
					power_event = null;
					result = RFIDResults.RFID_API_SUCCESS;
				}
			} else if (eventType == RFID_EVENT_TYPE.BATTERY_EVENT) {
				if (battery_event != null) {
					((IEvents.BatteryData) eventData).setBatteryData(battery_event.getCause(), battery_event.getLevel(), battery_event.getCharging());
					battery_event = null;
					result = RFIDResults.RFID_API_SUCCESS;
				}
			} else if (eventType == RFID_EVENT_TYPE.TEMPERATURE_ALARM_EVENT) {
				if (temperature_event != null) {
					((IEvents.TemperatureAlarmData) eventData).setTemperatureAlarmData(temperature_event.getCause(), temperature_event.getAmbientTemp(), temperature_event.getPATemp());
                    temperature_event = null;
					result = RFIDResults.RFID_API_SUCCESS;
				}
			}else if (eventType == RFID_EVENT_TYPE.DISCONNECTION_EVENT) {
				if (disconnect_event != null) {
					// Every disconnection delivered through this path is reported as reader
					// initiated.
					disconnect_event.eventInfo = DISCONNECTION_EVENT_TYPE.READER_INITIATED_DISCONNECTION;
					((IEvents.DisconnectionEventData) eventData).setDisconnectionEvent(disconnect_event);
					disconnect_event = null;
					result = RFIDResults.RFID_API_SUCCESS;
				}
			}
			else if (eventType == RFID_EVENT_TYPE.INFO_EVENT) {
				if (info_event != null) {
					((IEvents.InfoData) eventData).setInfoData(info_event.getCause());
					info_event = null;
					result = RFIDResults.RFID_API_SUCCESS;
				}
			} else if (eventType == RFID_EVENT_TYPE.CRADLE_EVENT) {
				if (cradle_event != null) {
					((IEvents.CradleData) eventData).setCradleData(cradle_event.getCause(), cradle_event.isOnCradle());
					cradle_event = null;
					result = RFIDResults.RFID_API_SUCCESS;
				}
			}
			else if (eventType == RFID_EVENT_TYPE.WPA_EVENT) {
				if (wpa_event != null) {
					((IEvents.WPAEventData) eventData).SetWPAEventData(wpa_event.getType(),wpa_event.getssid());
					wpa_event = null;
					result = RFIDResults.RFID_API_SUCCESS;
				}
			}


		}
		ASCIIProcessor.LOGGER.log(Level.INFO, "GetEventData result : " + result + " eventType " + eventType);
		return result;
	}

	@Override
	public RFIDResults GetFriendlyName(String[] FriendlyName) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "");
		RFIDResults result = RFIDResults.RFID_API_UNKNOWN_ERROR;
		if (lockApi()) {
			try {
				sendCommand(new Command_FriendlyName());
				result = GetStatus("cmfriendlyname", null);
				if (result == RFIDResults.RFID_API_SUCCESS) {

					// FriendlyName[0] keeps its previous value when no name was parsed. The array
					// needs at least one element.
					if (ASCIIHelper.response_readerFriendlyName != null)
						FriendlyName[0] = ASCIIHelper.response_readerFriendlyName.FriendlyName;
				}
			} catch (IOException ex) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending GetFriendlyName command", ex);
				result = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(result, "IO Error occurred in sending GetFriendlyName command");

			} finally {
				unLockApi();
			}
		} else {
			result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result, "LOCK_ACQUIRE_FAILURE in GetFriendlyname");
		}
		return result;
	}

}
