/*
 * Holds the start-trigger settings for one command and turns them into a JSON body. Values come in
 * through the setters or through FromString, which reads flag tokens from a dot-separated string.
 * Each setter, and each token FromString finds, marks its key as present in a shared dictionary.
 * ToJsonString builds the "radioStartConditions" object from the conditions type and the GPI
 * triggers array, and it does not read that dictionary.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import com.zebra.rfid.api3.GPITrigger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Command_SetStartTrigger extends Command{
	public final static String commandName = "SetStartTrigger";
	/**
	 * Set through getGPI and read only by ToJsonString, where each element becomes one entry in
	 * the "gpis" array.
	 */
	private GPITrigger[] GPI;

	public String getRadioStartConditionsType() {
		return radioStartConditionsType;
	}

	public void setRadioStartConditionsType(String radioStartConditionsType) {
		this.radioStartConditionsType = radioStartConditionsType;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getSignal() {
		return signal;
	}

	public void setSignal(String signal) {
		this.signal = signal;
	}

	private boolean StartOnHandHeldTrigger;
	private boolean IgnoreHandHeldTrigger;
	private ENUM_TRIGGER_ID TriggerType;
	private long StartDelay;
	private boolean Repeat;
	private boolean NoRepeat;
	private String radioStartConditionsType;
	private int port;
	private String signal;

	/**
	 * Records which parameters were given. The constructor seeds every key with false, and only
	 * setters and FromString set a key to true; nothing in this class sets one back to false.
	 */
	private Map<String, Boolean> _paramPresentDict = new HashMap<String, Boolean>();

	public boolean getStartOnHandHeldTrigger() {
		return StartOnHandHeldTrigger;
	}

	public void setStartOnHandHeldTrigger(boolean _startOnHandHeldTrigger) {
		_paramPresentDict.put("StartOnHandHeldTrigger", true);
		StartOnHandHeldTrigger = _startOnHandHeldTrigger;
	}

	public boolean getIgnoreHandHeldTrigger() {
		return IgnoreHandHeldTrigger;
	}

	public void setIgnoreHandHeldTrigger(boolean _ignoreHandHeldTrigger) {
		_paramPresentDict.put("IgnoreHandHeldTrigger", true);
		IgnoreHandHeldTrigger = _ignoreHandHeldTrigger;
	}

	public ENUM_TRIGGER_ID getTriggerType() {
		return TriggerType;
	}

	public void setTriggerType(ENUM_TRIGGER_ID _triggerType) {
		_paramPresentDict.put("TriggerType", true);
		TriggerType = _triggerType;
	}

	public long getStartDelay() {
		return StartDelay;
	}

	public void setStartDelay(long _startDelay) {
		_paramPresentDict.put("StartDelay", true);
		StartDelay = _startDelay;
	}

	public boolean getRepeat() {
		return Repeat;
	}

	public void setRepeat(boolean _repeat) {
		_paramPresentDict.put("Repeat", true);
		Repeat = _repeat;
	}

	public boolean getNoRepeat() {
		return NoRepeat;
	}

	public void setNoRepeat(boolean _noRepeat) {
		_paramPresentDict.put("NoRepeat", true);
		NoRepeat = _noRepeat;
	}

	/**
	 * Seeding each key makes a later lookup find a Boolean rather than no entry. The keys for the
	 * conditions type, port and signal are seeded here, but their setters never set them to true.
	 */
	public Command_SetStartTrigger() {
		_paramPresentDict.put("StartOnHandHeldTrigger", false);
		_paramPresentDict.put("IgnoreHandHeldTrigger", false);
		_paramPresentDict.put("TriggerType", false);
		_paramPresentDict.put("StartDelay", false);
		_paramPresentDict.put("Repeat", false);
		_paramPresentDict.put("NoRepeat", false);
		_paramPresentDict.put("radioStartConditionsType",false);
		_paramPresentDict.put("port",false);
		_paramPresentDict.put("signal",false);
	}

	@Override
	public String getCommandName() {
		return commandName;
	}

	@Override
	public COMMAND_TYPE getCommandType() {
		return COMMAND_TYPE.COMMAND_SETSTARTTRIGGER;
	}

	@Override
	public String getCommand() {
		return null;
	}

	/**
	 * Only the text before the first comma is parsed, and it is split on literal dots. For
	 * example, "x.StartOnHandHeldTrigger.Repeat,y" becomes the tokens [x, StartOnHandHeldTrigger,
	 * Repeat].
	 */
	public void FromString(String inputTokens_) {
		inputTokens_ = inputTokens_.split(",")[0];

		String[] inputTokens = inputTokens_.split("\\.");

		boolean tempBool;

		// A flag found among the tokens is set and marked present. When it is missing, the value
		// is cleared to false but its presence mark keeps whatever it held before.
		tempBool = ZIOTCUtil.IsNodePresent(inputTokens, "StartOnHandHeldTrigger");
		if (tempBool) {
			_paramPresentDict.put("StartOnHandHeldTrigger", true);
			StartOnHandHeldTrigger = true;
		} else {
			StartOnHandHeldTrigger = false;
		}

		tempBool = ZIOTCUtil.IsNodePresent(inputTokens, "IgnoreHandHeldTrigger");
		if (tempBool) {
			_paramPresentDict.put("IgnoreHandHeldTrigger", true);
			IgnoreHandHeldTrigger = true;
		} else {
			IgnoreHandHeldTrigger = false;
		}

		String val = ZIOTCUtil.GetNodeValue(inputTokens, "TriggerType");
		// A missing or blank value leaves TriggerType and its presence mark unchanged.
		if (!ZIOTCUtil.isNullOrBlank(val)) {
			TriggerType = ENUM_TRIGGER_ID.getEnum(val);
			_paramPresentDict.put("TriggerType", true);
		}

		val = ZIOTCUtil.GetNodeValue(inputTokens, "StartDelay");
		if (!ZIOTCUtil.isNullOrBlank(val)) {
			// The helper returns a general value that is cast to long here, so the helper must
			// produce a Long for this cast to succeed.
			StartDelay = (long) ZIOTCUtil.ParseValueTypeFromString(val, "long", "");
			_paramPresentDict.put("StartDelay", true);
		}

		tempBool = ZIOTCUtil.IsNodePresent(inputTokens, "Repeat");
		if (tempBool) {
			_paramPresentDict.put("Repeat", true);
			Repeat = true;
		} else {
			Repeat = false;
		}

		tempBool = ZIOTCUtil.IsNodePresent(inputTokens, "NoRepeat");
		if (tempBool) {
			_paramPresentDict.put("NoRepeat", true);
			NoRepeat = true;
		} else {
			NoRepeat = false;
		}
		
	}

	@Override
	public void FromJsonString(String strCommand) {
		
	}
	

	@Override
	public String ToJsonString() {
		JSONObject mainObject = new JSONObject();
		JSONObject gpis_params = new JSONObject();
        JSONArray gpis_main_array = new JSONArray();
		JSONObject param_gpis_obj = new JSONObject();
		// Example: with two triggers, port 1 high and port 2 low, the result is
		// {"radioStartConditions":{"type":…,"gpis":[{"port":1,"signal":"HIGH"},{"port":2,"signal":"LOW"}]}}.
		// With a null array, "gpis" is an empty array.
		try {
			gpis_params.put("type",getRadioStartConditionsType());
				// one GPI entry is sent for each trigger
				for (int i = 0; GPI != null && i< GPI.length; i++) {
					param_gpis_obj = new JSONObject();
					param_gpis_obj.put("port", GPI[i].getPortNumber());
					param_gpis_obj.put("signal",GPI[i].getSinal()?"HIGH":"LOW");
					gpis_main_array.put(param_gpis_obj);
				}
				gpis_params.put("gpis",gpis_main_array);
			mainObject.put("radioStartConditions",gpis_params);
		} catch (JSONException e) {
			// The checked JSONException is wrapped so that callers of ToJsonString need no checked
			// handling.
			throw new RuntimeException(e);
		}
		return mainObject.toString();
	}

	public String ToString() {

		return null;
	}

	public void getGPI(GPITrigger[] gPI) {
		this.GPI = gPI;
	}

	/**
	 * Maps true to "HIGH" and false to "LOW", the same strings ToJsonString writes for each GPI
	 * signal.
	 */
	public void setSignal(boolean high){
		if(high){
			signal = "HIGH";
		}
		else{
			signal = "LOW";
		}
	}
}
