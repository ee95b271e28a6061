/*
 * Holds the stop-trigger settings for one command and produces two forms from them: a JSON body
 * and a lowercase text line. Setters and FromString store values and mark each one present in a
 * shared dictionary. The two output methods read that dictionary to decide what to emit.
 * ToJsonString chooses its fields by the stop trigger type, so a count or timeout appears only
 * when it was marked present and belongs to that type. ToString emits every present flag that is
 * true and every present number, in a fixed order. GPI triggers reach the JSON only through
 * setGPI.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import com.zebra.rfid.api3.GPITrigger;
import com.zebra.rfid.api3.STOP_TRIGGER_TYPE;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Command_SetStopTrigger extends Command {
	public final static String commandName = "SetStopTrigger";
	/**
	 * Read only by the GPI-with-timeout branch of ToJsonString, and only after setGPI has marked
	 * "GPI" present.
	 */
	private GPITrigger[] GPI;
	private boolean StopOnHandHeldTrigger;
	private boolean IgnoreHandHeldTrigger;
	private STOP_TRIGGER_TYPE TriggerType;
	private boolean EnableStopOntagcount;
	private boolean DisableStopOntagcount;
	private long StopTagCount;
	private boolean EnableStopOnTimeout;
	private boolean DisableStopOnTimeout;
	private long StopTimeout;
	private boolean EnableStopOnInventoryCount;
	private boolean DisableStoponInventoryCount;
	private long StopInventoryCount;
	private boolean enableStopOnAccessCount;
	private boolean DisableStopOnAccessCount;
	private int StopAccessCount;

	/**
	 * Each key read by ToJsonString or ToString is unboxed straight from this map. A key that the
	 * constructor did not seed would return null and throw a NullPointerException, so any new
	 * parameter needs a constructor entry.
	 */
	private Map<String, Boolean> _paramPresentDict = new HashMap<String, Boolean>();

	public boolean getStopOnHandHeldTrigger() {
		return StopOnHandHeldTrigger;
	}

	public void setStopOnHandHeldTrigger(boolean _stopOnHandHeldTrigger) {
		_paramPresentDict.put("StopOnHandHeldTrigger", true);
		StopOnHandHeldTrigger = _stopOnHandHeldTrigger;
	}

	public boolean getIgnoreHandHeldTrigger() {
		return IgnoreHandHeldTrigger;
	}

	public void setIgnoreHandHeldTrigger(boolean _ignoreHandHeldTrigger) {
		_paramPresentDict.put("IgnoreHandHeldTrigger", true);
		IgnoreHandHeldTrigger = _ignoreHandHeldTrigger;
	}

	public STOP_TRIGGER_TYPE getTriggerType() {
		return TriggerType;
	}

	public void setTriggerType(STOP_TRIGGER_TYPE _triggerType) {
		_paramPresentDict.put("TriggerType", true);
		TriggerType = _triggerType;
	}

	public boolean getEnableStopOntagcount() {
		return EnableStopOntagcount;
	}

	public void setEnableStopOntagcount(boolean _enableStopOntagcount) {
		_paramPresentDict.put("EnableStopOntagcount", true);
		EnableStopOntagcount = _enableStopOntagcount;
	}

	public boolean getDisableStopOntagcount() {
		return DisableStopOntagcount;
	}

	public void setDisableStopOntagcount(boolean _disableStopOntagcount) {
		_paramPresentDict.put("DisableStopOntagcount", true);
		DisableStopOntagcount = _disableStopOntagcount;
	}

	public long getStopTagCount() {
		return StopTagCount;
	}

	public void setStopTagCount(long _stopTagCount) {
		_paramPresentDict.put("StopTagCount", true);
		StopTagCount = _stopTagCount;
	}

	public boolean getEnableStopOnTimeout() {
		return EnableStopOnTimeout;
	}

	public void setEnableStopOnTimeout(boolean _enableStopOnTimeout) {
		_paramPresentDict.put("EnableStopOnTimeout", true);
		EnableStopOnTimeout = _enableStopOnTimeout;
	}

	public boolean getDisableStopOnTimeout() {
		return DisableStopOnTimeout;
	}

	public void setDisableStopOnTimeout(boolean _disableStopOnTimeout) {
		_paramPresentDict.put("DisableStopOnTimeout", true);
		DisableStopOnTimeout = _disableStopOnTimeout;
	}

	public long getStopTimeout() {
		return StopTimeout;
	}

	public void setStopTimeout(long _stopTimeout) {
		_paramPresentDict.put("StopTimeout", true);
		StopTimeout = _stopTimeout;
	}

	public boolean getEnableStopOnInventoryCount() {
		return EnableStopOnInventoryCount;
	}

	public void setEnableStopOnInventoryCount(boolean _enableStopOnInventoryCount) {
		_paramPresentDict.put("EnableStopOnInventoryCount", true);
		EnableStopOnInventoryCount = _enableStopOnInventoryCount;
	}

	public boolean getDisableStoponInventoryCount() {
		return DisableStoponInventoryCount;
	}

	public void setDisableStoponInventoryCount(boolean _disableStoponInventoryCount) {
		_paramPresentDict.put("DisableStoponInventoryCount", true);
		DisableStoponInventoryCount = _disableStoponInventoryCount;
	}

	public long getStopInventoryCount() {
		return StopInventoryCount;
	}

	public void setStopInventoryCount(long _stopInventoryCount) {
		_paramPresentDict.put("StopInventoryCount", true);
		StopInventoryCount = _stopInventoryCount;
	}

	public boolean getenableStopOnAccessCount() {
		return enableStopOnAccessCount;
	}

	public void setenableStopOnAccessCount(boolean _enableStopOnAccessCount) {
		_paramPresentDict.put("enableStopOnAccessCount", true);
		enableStopOnAccessCount = _enableStopOnAccessCount;
	}

	public boolean getDisableStopOnAccessCount() {
		return DisableStopOnAccessCount;
	}

	public void setDisableStopOnAccessCount(boolean _disableStopOnAccessCount) {
		_paramPresentDict.put("DisableStopOnAccessCount", true);
		DisableStopOnAccessCount = _disableStopOnAccessCount;
	}

	public int getStopAccessCount() {
		return StopAccessCount;
	}

	public void setStopAccessCount(int _stopAccessCount) {
		_paramPresentDict.put("StopAccessCount", true);
		StopAccessCount = _stopAccessCount;
	}

	/**
	 * Every key starts as false, so the output methods emit only the parameters that were later
	 * set or parsed.
	 */
	public Command_SetStopTrigger() {
		_paramPresentDict.put("StopOnHandHeldTrigger", false);
		_paramPresentDict.put("IgnoreHandHeldTrigger", false);
		_paramPresentDict.put("TriggerType", false);

		_paramPresentDict.put("EnableStopOntagcount", false);
		_paramPresentDict.put("DisableStopOntagcount", false);
		_paramPresentDict.put("StopTagCount", false);

		_paramPresentDict.put("EnableStopOnTimeout", false);
		_paramPresentDict.put("DisableStopOnTimeout", false);
		_paramPresentDict.put("StopTimeout", false);

		_paramPresentDict.put("EnableStopOnInventoryCount", false);
		_paramPresentDict.put("DisableStoponInventoryCount", false);
		_paramPresentDict.put("StopInventoryCount", false);

		_paramPresentDict.put("enableStopOnAccessCount", false);
		_paramPresentDict.put("DisableStopOnAccessCount", false);
		_paramPresentDict.put("StopAccessCount", false);

		// Only setGPI sets this key to true. FromString never reads GPI data.
		_paramPresentDict.put("GPI", false);
	}

	@Override
	public String getCommandName() {
		return commandName;
	}

	@Override
	public COMMAND_TYPE getCommandType() {
		return COMMAND_TYPE.COMMAND_SETSTOPTRIGGER;
	}

	@Override
	public String getCommand() {
		return null;
	}

	/**
	 * Only the text before the first comma is used, and it is split on literal dots into tokens.
	 * For example, "a.EnableStopOnTimeout.StopTimeout.500,b" yields [a, EnableStopOnTimeout,
	 * StopTimeout, 500].
	 */
	public void FromString(String inputTokens_) {

		inputTokens_ = inputTokens_.split(",")[0];

		String[] inputTokens = inputTokens_.split("\\.");

		boolean tempBool;

		// Each flag follows one pattern. When its token is present, the value is set to true and
		// the key is marked present. When it is absent, the value is cleared to false and the
		// presence mark is left as it was.
		tempBool = ZIOTCUtil.IsNodePresent(inputTokens, "StopOnHandHeldTrigger");
		if (tempBool) {
			_paramPresentDict.put("StopOnHandHeldTrigger", true);
			StopOnHandHeldTrigger = true;
		} else {
			StopOnHandHeldTrigger = false;
		}

		tempBool = ZIOTCUtil.IsNodePresent(inputTokens, "IgnoreHandHeldTrigger");
		if (tempBool) {
			_paramPresentDict.put("IgnoreHandHeldTrigger", true);
			IgnoreHandHeldTrigger = true;
		} else {
			IgnoreHandHeldTrigger = false;
		}

		String val = ZIOTCUtil.GetNodeValue(inputTokens, "TriggerType");
		if (!ZIOTCUtil.isNullOrBlank(val)) {
			// the trigger type is not taken from the text form
		}

		tempBool = ZIOTCUtil.IsNodePresent(inputTokens, "EnableStopOntagcount");
		if (tempBool) {
			_paramPresentDict.put("EnableStopOntagcount", true);
			EnableStopOntagcount = true;
		} else {
			EnableStopOntagcount = false;
		}

		tempBool = ZIOTCUtil.IsNodePresent(inputTokens, "DisableStopOntagcount");
		if (tempBool) {
			_paramPresentDict.put("DisableStopOntagcount", true);
			DisableStopOntagcount = true;
		} else {
			DisableStopOntagcount = false;
		}

		// A missing or blank value leaves both the number and its presence mark unchanged. This
		// means a value from an earlier setter or parse survives.
		val = ZIOTCUtil.GetNodeValue(inputTokens, "StopTagCount");
		if (!ZIOTCUtil.isNullOrBlank(val)) {
			StopTagCount = (long) ZIOTCUtil.ParseValueTypeFromString(val, "long", "");
			_paramPresentDict.put("StopTagCount", true);
		}

		tempBool = ZIOTCUtil.IsNodePresent(inputTokens, "EnableStopOnTimeout");
		if (tempBool) {
			_paramPresentDict.put("EnableStopOnTimeout", true);
			EnableStopOnTimeout = true;
		} else {
			EnableStopOnTimeout = false;
		}

		tempBool = ZIOTCUtil.IsNodePresent(inputTokens, "DisableStopOnTimeout");
		if (tempBool) {
			_paramPresentDict.put("DisableStopOnTimeout", true);
			DisableStopOnTimeout = true;
		} else {
			DisableStopOnTimeout = false;
		}

		val = ZIOTCUtil.GetNodeValue(inputTokens, "StopTimeout");
		if (!ZIOTCUtil.isNullOrBlank(val)) {
			StopTimeout = (long) ZIOTCUtil.ParseValueTypeFromString(val, "long", "");
			_paramPresentDict.put("StopTimeout", true);
		}

		tempBool = ZIOTCUtil.IsNodePresent(inputTokens, "EnableStopOnInventoryCount");
		if (tempBool) {
			_paramPresentDict.put("EnableStopOnInventoryCount", true);
			EnableStopOnInventoryCount = true;
		} else {
			EnableStopOnInventoryCount = false;
		}

		tempBool = ZIOTCUtil.IsNodePresent(inputTokens, "DisableStoponInventoryCount");
		if (tempBool) {
			_paramPresentDict.put("DisableStoponInventoryCount", true);
			DisableStoponInventoryCount = true;
		} else {
			DisableStoponInventoryCount = false;
		}

		val = ZIOTCUtil.GetNodeValue(inputTokens, "StopInventoryCount");
		if (!ZIOTCUtil.isNullOrBlank(val)) {
			StopInventoryCount = (long) ZIOTCUtil.ParseValueTypeFromString(val, "long", "");
			_paramPresentDict.put("StopInventoryCount", true);
		}

		tempBool = ZIOTCUtil.IsNodePresent(inputTokens, "enableStopOnAccessCount");
		if (tempBool) {
			_paramPresentDict.put("enableStopOnAccessCount", true);
			enableStopOnAccessCount = true;
		} else {
			enableStopOnAccessCount = false;
		}

		tempBool = ZIOTCUtil.IsNodePresent(inputTokens, "DisableStopOnAccessCount");
		if (tempBool) {
			_paramPresentDict.put("DisableStopOnAccessCount", true);
			DisableStopOnAccessCount = true;
		} else {
			DisableStopOnAccessCount = false;
		}

		val = ZIOTCUtil.GetNodeValue(inputTokens, "StopAccessCount");
		if (!ZIOTCUtil.isNullOrBlank(val)) {
			// This count is parsed as "int" and cast to int, unlike the other counts, which are
			// long. This matches the int field and setter.
			StopAccessCount = (int) ZIOTCUtil.ParseValueTypeFromString(val, "int", "");
			_paramPresentDict.put("StopAccessCount", true);
		}

	}

	@Override
	public void FromJsonString(String strCommand) {

	}

	@Override
	public String ToJsonString() {
		// Only the branch that matches the trigger type adds fields. A value that is present but
		// belongs to another type is left out. For example, DURATION with StopTimeout 1000 and
		// StopTagCount 5 both set gives {"radioStopConditions":{"duration":1000}}.
		JSONObject mainObject = new JSONObject();
		JSONObject gpis_params = new JSONObject();
		JSONArray gpis_main_array = new JSONArray();
		try {

			// A null type is checked first, so the equals calls below never run on null.
			if (getTriggerType() == null) {
				// no trigger type: the conditions object stays empty
			}
			else if (getTriggerType().equals(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION)) {
				// The timeout is written only when it was marked present, so a default of 0 is
				// never sent.
				if (_paramPresentDict.get("StopTimeout"))
					gpis_params.put("duration",StopTimeout);
			}
			else if (getTriggerType().equals(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT)) {
				// For this type, StopInventoryCount is written under "antennaCycles", and the
				// timeout is still optional.
				if (_paramPresentDict.get("StopInventoryCount"))
					gpis_params.put("antennaCycles",StopInventoryCount);
				if (_paramPresentDict.get("StopTimeout"))
					gpis_params.put("duration",StopTimeout);
			}
			else if (getTriggerType().equals(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_ACCESS_N_ATTEMPTS_WITH_TIMEOUT)) {
				// For the access type, "tagCount" carries StopAccessCount. The tag-observation
				// branch below uses the same JSON key for StopTagCount.
				if (_paramPresentDict.get("StopAccessCount"))
					gpis_params.put("tagCount",StopAccessCount);
				if (_paramPresentDict.get("StopTimeout"))
					gpis_params.put("duration",StopTimeout);
			}
			else if (getTriggerType().equals(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT)) {
				if (_paramPresentDict.get("StopTagCount"))
					gpis_params.put("tagCount",StopTagCount);
				if (_paramPresentDict.get("StopTimeout"))
					gpis_params.put("duration",StopTimeout);
			}
			else if (getTriggerType().equals(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_GPI_WITH_TIMEOUT)) {
				// The array is read only after setGPI has marked "GPI" present, so the triggers
				// array must be set before this call. A null array passed to setGPI would throw
				// here.
				if (_paramPresentDict.get("GPI")) {
					for (int i = 0; i < GPI.length; i++) {
						JSONObject param_gpis_obj = new JSONObject();
						param_gpis_obj.put("port", GPI[i].getPortNumber());
						param_gpis_obj.put("signal", GPI[i].getSinal() ? "HIGH" : "LOW");
						gpis_main_array.put(param_gpis_obj);
					}
					gpis_params.put("gpis", gpis_main_array);
				}
			}
			// The outer key is written for every trigger type, even when the conditions object is
			// empty.
			mainObject.put("radioStopConditions", gpis_params);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return mainObject.toString();
	}

	/**
	 * Example: with StopTimeout set to 500 and EnableStopOnTimeout set to true, the result is
	 * "setstoptrigger .enablestopontimeout .stoptimeout 500". Parts appear in the fixed order of
	 * the checks below, not in the order they were set.
	 */
	public String ToString() {
		// A fixed locale keeps the lowercasing the same on every machine, because the default
		// locale can change how letters such as "I" are lowercased.
		Locale locale = Locale.ENGLISH;

		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append(commandName.toLowerCase(locale));

		// A boolean is emitted only when it is both marked present and true. A flag set to false
		// is left out entirely.
		if (_paramPresentDict.get("StopOnHandHeldTrigger")) {
			if (StopOnHandHeldTrigger)
				stringBuilder.append(" " + ".StopOnHandHeldTrigger".toLowerCase(locale));
		}

		if (_paramPresentDict.get("IgnoreHandHeldTrigger")) {
			if (IgnoreHandHeldTrigger)
				stringBuilder.append(" " + ".IgnoreHandHeldTrigger".toLowerCase(locale));
		}

		// The trigger type contributes nothing to the text form, even when it is present.
		if (_paramPresentDict.get("TriggerType")) {

		}

		if (_paramPresentDict.get("EnableStopOntagcount")) {
			if (EnableStopOntagcount)
				stringBuilder.append(" " + ".EnableStopOntagcount".toLowerCase(locale));
		}

		if (_paramPresentDict.get("DisableStopOntagcount")) {
			if (DisableStopOntagcount)
				stringBuilder.append(" " + ".DisableStopOntagcount".toLowerCase(locale));
		}

		// A number is emitted whenever it is marked present, including 0, as the lowercase name, a
		// space, and then the value.
		if (_paramPresentDict.get("StopTagCount")) {
			stringBuilder.append(" " + ".StopTagCount".toLowerCase(locale) + " ");
			stringBuilder.append(StopTagCount);
		}

		if (_paramPresentDict.get("EnableStopOnTimeout")) {
			if (EnableStopOnTimeout)
				stringBuilder.append(" " + ".EnableStopOnTimeout".toLowerCase(locale));
		}

		if (_paramPresentDict.get("DisableStopOnTimeout")) {
			if (DisableStopOnTimeout)
				stringBuilder.append(" " + ".DisableStopOnTimeout".toLowerCase(locale));
		}

		if (_paramPresentDict.get("StopTimeout")) {
			stringBuilder.append(" " + ".StopTimeout".toLowerCase(locale) + " ");
			stringBuilder.append(StopTimeout);
		}

		if (_paramPresentDict.get("EnableStopOnInventoryCount")) {
			if (EnableStopOnInventoryCount)
				stringBuilder.append(" " + ".EnableStopOnInventoryCount".toLowerCase(locale));
		}

		if (_paramPresentDict.get("DisableStoponInventoryCount")) {
			if (DisableStoponInventoryCount)
				stringBuilder.append(" " + ".DisableStoponInventoryCount".toLowerCase(locale));
		}

		if (_paramPresentDict.get("StopInventoryCount")) {
			stringBuilder.append(" " + ".StopInventoryCount".toLowerCase(locale) + " ");
			stringBuilder.append(StopInventoryCount);
		}

		if (_paramPresentDict.get("enableStopOnAccessCount")) {
			if (enableStopOnAccessCount)
				stringBuilder.append(" " + ".enableStopOnAccessCount".toLowerCase(locale));
		}

		if (_paramPresentDict.get("DisableStopOnAccessCount")) {
			if (DisableStopOnAccessCount)
				stringBuilder.append(" " + ".DisableStopOnAccessCount".toLowerCase(locale));
		}

		if (_paramPresentDict.get("StopAccessCount")) {
			stringBuilder.append(" " + ".StopAccessCount".toLowerCase(locale) + " ");
			stringBuilder.append(StopAccessCount);
		}

		return stringBuilder.toString();
	}

	/**
	 * Marking "GPI" present is what lets ToJsonString read the array for the GPI-with-timeout
	 * type.
	 */
	public void setGPI(GPITrigger[] GPI) {
		_paramPresentDict.put("GPI",true);
		this.GPI = GPI;
	}
}
