/*
 * Parses power, link profile index, Tari and the two select flags from a dotted text command, or
 * takes those plus a stop trigger, GPI trigger and environment through setters. Every parse or
 * setter also records the parameter in a shared presence map, and both ToString and ToJsonString
 * emit only the parameters marked present. The text form carries power, link profile index, Tari
 * and the flags; the JSON form never includes link profile index, Tari or the flags. For a GPI
 * stop trigger, setGpiTrigger must be called before ToJsonString.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.ANTENNA_STOP_TRIGGER_TYPE;
import com.zebra.rfid.api3.Antennas;
import com.zebra.rfid.api3.GPITrigger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Antenna settings parsed from text or set through setters; the JSON form carries only the stop
 * condition, transmit power and environment.
 */
public class Command_SetAntennaConfiguration extends Command {
    /**
     * Lower-cased, this becomes the first token of ToString output.
     */
    public static final String commandName = "SetAntennaConfiguration";
    /**
     * getCommand returns this endpoint string, the same one the other commands here use.
     */
    public static final String cloudCommand = "PUT:/cloud/mode";

    @Override
    public String getCommandName() {
        return commandName;
    }

    @Override
    public String getCommand() {
        return cloudCommand;
    }

    /**
     * Parsed as a short from text, and written both as a number in ToString and as a string in
     * JSON.
     */
    private short Power;


    private short LinkProfileIndex;



    private Antennas.AntennaRfConfig.AntennaStopTrigger antennaStopTrigger;
    private GPITrigger gpiTrigger;

    /**
     * Parsed as an int and printed only in the text form; ToJsonString never reads it.
     */
    private int Tari;

    private boolean DoSelect;

    private boolean NoSelect;
    /**
     * Set only by its setter and sent only in JSON as "environment", never in ToString.
     */
    private String EnvironmentVariable;

    private int TransmitPowerIndex;

    /**
     * Keys are case-sensitive and must match the literals used by the setters, FromString,
     * ToString and ToJsonString.
     */
    private Map<String, Boolean> _paramPresentDict = new HashMap<>();

    /**
     * Every key is put as false here because the later checks unbox map.get directly, and an
     * absent key would fail there with a NullPointerException.
     */
    public Command_SetAntennaConfiguration() {
        _paramPresentDict.put("Power", false);
        _paramPresentDict.put("LinkProfileIndex", false);
        _paramPresentDict.put("Tari", false);
        _paramPresentDict.put("DoSelect", false);
        _paramPresentDict.put("NoSelect", false);
        _paramPresentDict.put("antennaStopTrigger", false);
        _paramPresentDict.put("gpiTrigger", false);
        _paramPresentDict.put("EnvironmentVariable", false);
    }


    /**
     * A node that is missing or blank leaves its field and presence flag as they were, so values
     * from earlier setters survive a parse. Flags are the exception: each parse assigns DoSelect
     * and NoSelect, as shown below.
     */
    public void FromString(String commandString) {
        String[] arrNodeSet = null;
        String temp = null;
        // Text after the first comma is ignored, so ".power 300, .tari 25" yields only the power.
        String[] insData = commandString.split(",", 0);
        arrNodeSet = insData[0].split("\\.");

        temp = ASCIIUtil.GetNodeValue(arrNodeSet, "Power");
        if (!ASCIIUtil.isNullOrBlank(temp)) {
            // The parsed value is cast to short, so "300" gives 300.
            Power = (short)ASCIIUtil.ParseValueTypeFromString(temp, "short", "");
            _paramPresentDict.put("Power", true);
        }
        temp = ASCIIUtil.GetNodeValue(arrNodeSet, "LinkProfileIndex");
        if (!ASCIIUtil.isNullOrBlank(temp)) {
            LinkProfileIndex = (short)ASCIIUtil.ParseValueTypeFromString(temp, "short", "");
            _paramPresentDict.put("LinkProfileIndex", true);
        }

        temp = ASCIIUtil.GetNodeValue(arrNodeSet, "Tari");
        if (!ASCIIUtil.isNullOrBlank(temp)) {
            Tari = (int)ASCIIUtil.ParseValueTypeFromString(temp, "int", "");
            _paramPresentDict.put("Tari", true);
        }

        // DoSelect and NoSelect are flags: the node's presence alone sets them, and no value is
        // read.
        if (ASCIIUtil.IsNodePresent(arrNodeSet, "DoSelect")) {
            _paramPresentDict.put("DoSelect", true);
            DoSelect = true;
        } else {
            // Absence sets the field false but leaves the presence flag unchanged, so a flag
            // marked by an earlier setter stays marked yet prints nothing, because ToString checks
            // both.
            DoSelect = false;
        }

        if (ASCIIUtil.IsNodePresent(arrNodeSet, "NoSelect")) {
            _paramPresentDict.put("NoSelect", true);
            NoSelect = true;
        } else {
            NoSelect = false;
        }
    }

    @Override
    public void FromJsonString(String jsonCommand) {
        // nothing to be done
    }

    @Override
    public String ToJsonString() {
        // Keys are added only for present parameters, so with nothing set the body is {}.
        JSONObject top_obj = new JSONObject();
        //stop condition array
        JSONArray listOfStopCondition = new JSONArray();
        //TransmitPower array
        JSONArray listOfTransmitPower = new JSONArray();
        JSONObject stopCondition = new JSONObject();
        try {
            JSONObject gpiList = new JSONObject();
            // The stop trigger and GPI trigger can only be set by setters, never by FromString.
            if (_paramPresentDict.get("antennaStopTrigger")) {
                // The trigger type's toString text is compared against the library enum names, not
                // the enum values themselves.
                String triggerType = antennaStopTrigger.getStopTriggerType().toString();
                // Library enum names are mapped to the JSON type names; any other type keeps its
                // enum name.
                if (triggerType.equals(ANTENNA_STOP_TRIGGER_TYPE.ANTENNA_STOP_TRIGGER_TYPE_DURATION_MILLISECS.toString()))
                    triggerType = "DURATION";
                else if (triggerType.equals( ANTENNA_STOP_TRIGGER_TYPE.ANTENNA_STOP_TRIGGER_TYPE_N_ATTEMPTS.toString()))
                    triggerType = "INVENTORY_COUNT";
                stopCondition.put("type", triggerType);
                // For a GPI stop, the value is an object built from gpiTrigger, which must have
                // been set through setGpiTrigger first.
                if(antennaStopTrigger.getStopTriggerType()== ANTENNA_STOP_TRIGGER_TYPE.GPI){
                    // The port, signal name and debounce time are copied into the GPI value
                    // object.
                    gpiList.put("port",gpiTrigger.getPortNumber());
                    gpiList.put("signal",gpiTrigger.getGpi_signal().toString());
                    gpiList.put("debounceTime",gpiTrigger.getDebounceTime());
                    stopCondition.put("value",gpiList);
                }
                else
                    stopCondition.put("value", antennaStopTrigger.getAntennaStopConditionValue());
                // The stop condition is always the single element at index 0 of its array.
                listOfStopCondition.put(0, stopCondition);
                top_obj.put("antennaStopCondition", listOfStopCondition);
            }
            if (_paramPresentDict.get("Power")) {
                // Power is sent as a string inside a one-element array, so 300 becomes ["300"].
                listOfTransmitPower.put(0, Integer.toString(getPower()));
                top_obj.put("transmitPower", listOfTransmitPower);
            }
            if (_paramPresentDict.get("EnvironmentVariable")) {
                // The environment string goes out as stored, with no mapping.
                top_obj.put("environment", getEnvironmentVariable());
            }
        } catch (JSONException e) {
            // A JSON error is only printed, and whatever was built so far is still returned.
            e.printStackTrace();
        }

        return top_obj.toString();
    }

    /**
     * Parameters are emitted in a fixed order. For example, power 300 plus DoSelect set true gives
     * "setantennaconfiguration .power 300 .doselect".
     */
    public String ToString() {
        StringBuilder returnString = new StringBuilder();
        returnString.append(commandName.toLowerCase(Locale.ENGLISH));
        if (_paramPresentDict.get("Power")) {
            String propName_ = ".Power".toLowerCase(Locale.ENGLISH);
            returnString.append(" " + propName_+ " ");
            returnString.append(Power);
        }
        if (_paramPresentDict.get("LinkProfileIndex")) {
            String propName_ = ".LinkProfileIndex".toLowerCase(Locale.ENGLISH);
            returnString.append(" " + propName_+ " ");
            returnString.append(LinkProfileIndex);
        }
        if (_paramPresentDict.get("Tari")) {
            String propName_ = ".Tari".toLowerCase(Locale.ENGLISH);
            returnString.append(" " + propName_+ " ");
            returnString.append(Tari);
        }
        // A flag is printed only when it is both present and true, so setDoSelect(false) adds
        // nothing.
        if (_paramPresentDict.get("DoSelect") && DoSelect) {
            String propName_ = ".DoSelect".toLowerCase(Locale.ENGLISH);
            // A flag is written as a bare node with no value after it.
            returnString.append(" " + propName_);
        }
        if (_paramPresentDict.get("NoSelect") && NoSelect) {
            String propName_ = ".NoSelect".toLowerCase(Locale.ENGLISH);
            returnString.append(" " + propName_);
        }
        return returnString.toString();
    }

    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_SETANTENNACONFIGURATION;
    }

    /**
     * Getters return the stored field even when it was never supplied, which gives 0, false or
     * null.
     */
    public Antennas.AntennaRfConfig.AntennaStopTrigger getAntennaStopTrigger() {
        return antennaStopTrigger;
    }



    public boolean getDoSelect() {
        return DoSelect;
    }



    public String getEnvironmentVariable() {
        return EnvironmentVariable;
    }
    public GPITrigger getGpiTrigger() {
        return gpiTrigger;
    }
    public short getLinkProfileIndex() {
        return LinkProfileIndex;
    }



    public boolean getNoSelect() {
        return NoSelect;
    }



    public short getPower() {
        return Power;
    }

    public int getTari() {
        return Tari;
    }


    /**
     * After this call ToJsonString reads the trigger's type and its value, so it must be set with
     * usable data.
     */
    public void setAntennaStopTrigger(Antennas.AntennaRfConfig.AntennaStopTrigger antennaStopTrigger) {
        _paramPresentDict.put("antennaStopTrigger", true);
        this.antennaStopTrigger = antennaStopTrigger;
    }

    public void setDoSelect(boolean doSelect) {
        _paramPresentDict.put("DoSelect", true);
        DoSelect = doSelect;
    }



    public void setEnvironmentVariable(String environmentVariable) {
        _paramPresentDict.put("EnvironmentVariable", true);
        EnvironmentVariable = environmentVariable;
    }

    /**
     * Marks the GPI trigger present; ToJsonString reads it only when the stop trigger type is GPI.
     */
    public void setGpiTrigger(GPITrigger gpiTrigger) {
        _paramPresentDict.put("gpiTrigger", true);
        this.gpiTrigger = gpiTrigger;
    }

    public void setLinkProfileIndex(short linkProfileIndex) {
        _paramPresentDict.put("LinkProfileIndex", true);
        LinkProfileIndex = linkProfileIndex;
    }



    /**
     * The parameter shadows the field, hence the explicit this.
     */
    public void setNoSelect(boolean NoSelect) {
        _paramPresentDict.put("NoSelect", true);
        this.NoSelect = NoSelect;
    }



    /**
     * Power set here appears in both the text and the JSON forms.
     */
    public void setPower(short power) {
        _paramPresentDict.put("Power", true);
        Power = power;
    }

    /**
     * Tari set here appears only in the text form.
     */
    public void setTari(int tari) {
        _paramPresentDict.put("Tari", true);
        Tari = tari;
    }

}
