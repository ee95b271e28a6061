/*
 * Parses one antenna's RF settings from a reader JSON object into an ANTENNA_RF_CONFIG: its stop
 * trigger, transmit power index and environment mode. FromJson accepts two layouts. In the first,
 * "antennaStopCondition" is an array, and the 1-based antenna_id picks the element, the transmit
 * power and the map key. In the second, it is a single object, and the result is always stored
 * under antenna 1. Each call builds a new response whose mapAntennaRfConfig holds at most one
 * entry. A JSONException is printed and rethrown as a RuntimeException.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import com.zebra.rfid.api3.ANTENNA_RF_CONFIG;
import com.zebra.rfid.api3.ANTENNA_STOP_TRIGGER;
import com.zebra.rfid.api3.ANTENNA_STOP_TRIGGER_TYPE;
import com.zebra.rfid.api3.ENVIRONMENT_MODE;
import com.zebra.rfid.api3.GPITrigger;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Response_AntennaRFConfig extends ResponseMsg {

    /**
     * Key is the antenna number. FromJson adds at most one entry, and adds none when
     * "antennaStopCondition" is absent.
     */
    public HashMap<Short, ANTENNA_RF_CONFIG> mapAntennaRfConfig = new HashMap<>();

    @Override
    public RESPONSE_TYPE getResponseType() {
        // This type reports SUPPORTEDREGIONS as its response type.
        return RESPONSE_TYPE.SUPPORTEDREGIONS;
    }

    private static final String KEY_ANTENNA_STOP_CONDRITION = "antennaStopCondition";
    private static final String KEY_ANTENNA_TX_POWER = "transmitPower";
    private static final String KEY_ENVIROMENT = "environment";
    private static final String KEY_ANTENNAS = "antennas";

    /*

{"response" :
	[
	  {
	    "antennaStopCondition":{"type":"INVENTORY_COUNT","value":1},
	    "transmitPower":0,
	    "environment":"AUTO_DETECT",
	    "antennas":1
	  },
	  {
	    "antennaStopCondition": {"type":"INVENTORY_COUNT","value":2},
	    "transmitPower":1,
	    "environment":"LOW_INTERFERENCE",
	    "antennas":2
	  },
	  {
	    "antennaStopCondition":{"type":"INVENTORY_COUNT","value":3},
	    "transmitPower":2,
	    "environment":"HIGH_INTERFERENCE",
	    "antennas":3
	  },
	  {
	    "antennaStopCondition":{"type":"DURATION","value":100},
	    "transmitPower":3,
	    "environment":"AUTO_DETECT",
	    "antennas":4
	  },
	  {
	    "antennaStopCondition":{"type":"INVENTORY_COUNT","value":2},
	    "transmitPower":1,
	    "environment":"LOW_INTERFERENCE",
	    "antennas":5
	  },
	  {
	    "antennaStopCondition":{"type":"INVENTORY_COUNT","value":3},
	    "transmitPower":2,
	    "environment":"HIGH_INTERFERENCE",
	    "antennas":6
	  },
	  {
	    "antennaStopCondition":{"type":"DURATION","value":100},
	    "transmitPower":3,
	    "environment":"AUTO_DETECT",
	    "antennas":7
	  },
	  {
	    "antennaStopCondition":{"type":"INVENTORY_COUNT","value":3},
	    "transmitPower":2,
	    "environment":"HIGH_INTERFERENCE",
	    "antennas":8
	  }
	],
  "statusCode":200,
  "statusMessage":"Success",
  "genericResponse":"",
  "type":"ANTENNACONFIGRESPONSE"
}
    */

//[{"response":
// [
// {"antennaStopCondition":{"type":"INVENTORY_COUNT","value":1},"transmitPower":10,"environment":"AUTO_DETECT","antennas":[1]},
// {"antennaStopCondition":{"type":"INVENTORY_COUNT","value":3},"transmitPower":30,"environment":"AUTO_DETECT","antennas":[2]},
// {"antennaStopCondition":{"type":"INVENTORY_COUNT","value":4},"transmitPower":30,"environment":"AUTO_DETECT","antennas":[3]},
// {"antennaStopCondition":{"type":"INVENTORY_COUNT","value":2},"transmitPower":20,"environment":"AUTO_DETECT","antennas":[4]}],
// "statusCode":200,"statusMessage":"Success","genericResponse":"","type":"ANTENNACONFIGRESPONSE"}]

    public static Response_AntennaRFConfig FromJson(JSONObject jsonObject, short antenna_id) {

        // A new response per call, so entries never build up across calls.
        Response_AntennaRFConfig response = new Response_AntennaRFConfig();
        try {
            ANTENNA_RF_CONFIG antennaRfconfig = new ANTENNA_RF_CONFIG();
            // The stop trigger is created before the type switch so each case can set fields on
            // it. An unrecognised type leaves the trigger with its default values.
            antennaRfconfig.antennaStopTrigger = new ANTENNA_STOP_TRIGGER();
            // Get an antenna Stop Condition
            if (jsonObject.has(KEY_ANTENNA_STOP_CONDRITION)) {
                JSONArray arrayAntennaStopCondition = null;
                // optJSONArray yields null when the value is an object rather than an array, and
                // that null selects the single-object branch below.
                arrayAntennaStopCondition = jsonObject.optJSONArray(KEY_ANTENNA_STOP_CONDRITION);

                if (arrayAntennaStopCondition != null) {
                    // antenna_id is 1-based and the array is 0-based, so antenna_id 3 reads
                    // element 2. An index past the end yields null here, and the optString call
                    // below then throws NullPointerException, which the JSONException handler does
                    // not catch.
                    JSONObject jsonObjectAntennaStopCondition = arrayAntennaStopCondition.optJSONObject(antenna_id - 1);
                    // optString gives "" for a missing type, and "" matches no case.
                    String type = jsonObjectAntennaStopCondition.optString("type").toString();
                    switch (type) {
                        // DURATION maps to a millisecond duration trigger, and INVENTORY_COUNT
                        // maps to a number of attempts. Both take "value" as an int, and optInt
                        // defaults to 0.
                        case "DURATION":
                            antennaRfconfig.antennaStopTrigger.stopTriggerType = ANTENNA_STOP_TRIGGER_TYPE.ANTENNA_STOP_TRIGGER_TYPE_DURATION_MILLISECS;
                            antennaRfconfig.antennaStopTrigger.stopTriggerValue = jsonObjectAntennaStopCondition.optInt("value");
                            break;

                        case "INVENTORY_COUNT":
                            antennaRfconfig.antennaStopTrigger.stopTriggerType = ANTENNA_STOP_TRIGGER_TYPE.ANTENNA_STOP_TRIGGER_TYPE_N_ATTEMPTS;
                            antennaRfconfig.antennaStopTrigger.stopTriggerValue = jsonObjectAntennaStopCondition.optInt("value");
                            break;

                        case "SINGLE_INVENTORY_LIMITED_DURATION":
                            antennaRfconfig.antennaStopTrigger.stopTriggerType = ANTENNA_STOP_TRIGGER_TYPE.SINGLE_INVENTORY_LIMITED_DURATION;
                            antennaRfconfig.antennaStopTrigger.stopTriggerValue = jsonObjectAntennaStopCondition.optInt("value");
                            break;

                        case "GPI":
                            antennaRfconfig.antennaStopTrigger.stopTriggerType = ANTENNA_STOP_TRIGGER_TYPE.GPI;
                            antennaRfconfig.antennaStopTrigger.gpiTrigger = new GPITrigger();
                            // For GPI, "value" is an object, not a number. If it is not an object,
                            // getJSONObject throws, and the whole parse ends as a
                            // RuntimeException.
                            JSONObject jsonGpiTrigger = jsonObjectAntennaStopCondition.getJSONObject("value");
                            // A signal other than HIGH or LOW leaves the GPI signal unset. A
                            // missing debounceTime or port becomes 0 through optInt.
                            if (jsonGpiTrigger.optString("signal").equals("HIGH")) {
                                antennaRfconfig.antennaStopTrigger.gpiTrigger.setGpi_signal(GPITrigger.GPI_SIGNAL.GPI_SIGNAL_HIGH);
                            }
                            if (jsonGpiTrigger.optString("signal").equals("LOW")) {
                                antennaRfconfig.antennaStopTrigger.gpiTrigger.setGpi_signal(GPITrigger.GPI_SIGNAL.GPI_SIGNAL_LOW);
                            }
                            antennaRfconfig.antennaStopTrigger.gpiTrigger.setDebounceTime(jsonGpiTrigger.optInt("debounceTime"));
                            antennaRfconfig.antennaStopTrigger.gpiTrigger.setPortNumber(jsonGpiTrigger.optInt("port"));
                            break;
                    }


                    //TX Power
                    if (jsonObject.has(KEY_ANTENNA_TX_POWER)) {
                        // In this layout, transmitPower must also be an array indexed by
                        // antenna_id - 1. A plain number raises JSONException and ends the parse.
                        antennaRfconfig.transmitPowerIndex = jsonObject.getJSONArray(KEY_ANTENNA_TX_POWER).getInt(antenna_id - 1);
                    }
                    // ENVIRONMENT
                    if (jsonObject.has(KEY_ENVIROMENT)) {
                        // The environment is one string shared by all antennas, not a per-antenna
                        // array. Strings outside the five listed leave environment_mode unchanged.
                        String environment = jsonObject.getString(KEY_ENVIROMENT);
                        if (environment.equals("LOW_INTERFERENCE")) {
                            antennaRfconfig.environment_mode = ENVIRONMENT_MODE.LOW_INTERFERENCE;
                        } else if (environment.equals("HIGH_INTERFERENCE")) {
                            antennaRfconfig.environment_mode = ENVIRONMENT_MODE.HIGH_INTERFERENCE;
                        } else if (environment.equals("VERY_HIGH_INTERFERENCE")) {
                            antennaRfconfig.environment_mode = ENVIRONMENT_MODE.VERY_HIGH_INTERFERENCE;
                        }  else if (environment.equals("AUTO_DETECT")) {
                            antennaRfconfig.environment_mode = ENVIRONMENT_MODE.AUTO_DETECT;
                        }
                        else if (environment.equals("DEMO")) {
                            antennaRfconfig.environment_mode = ENVIRONMENT_MODE.DEMO;
                        }
                    }


                    // Antenna
                    if (jsonObject.has(KEY_ANTENNAS)) {
                        // The "antennas" array turns the position into the real antenna number.
                        // With antennas [3,5,7] and antenna_id 2, the entry is stored under key 5.
                        // Without the array, antenna_id itself is the key.
                        JSONArray antennasArr = jsonObject.getJSONArray(KEY_ANTENNAS);
                        Short antenna = (short) antennasArr.getInt(antenna_id - 1);
                        response.mapAntennaRfConfig.put(antenna, antennaRfconfig);
                    } else {
                        response.mapAntennaRfConfig.put(antenna_id, antennaRfconfig);
                    }


                } else {//jsonObject
                    // Single-object layout. It has the same stop-trigger mapping as the array
                    // branch, but transmitPower is read as a scalar.
                    JSONObject JsonObjectAntennaStopCondition = jsonObject.optJSONObject(KEY_ANTENNA_STOP_CONDRITION);
                    String type = JsonObjectAntennaStopCondition.optString("type").toString();
                    switch (type) {
                        case "DURATION":
                            antennaRfconfig.antennaStopTrigger.stopTriggerType = ANTENNA_STOP_TRIGGER_TYPE.ANTENNA_STOP_TRIGGER_TYPE_DURATION_MILLISECS;
                            antennaRfconfig.antennaStopTrigger.stopTriggerValue = JsonObjectAntennaStopCondition.optInt("value");
                            break;

                        case "INVENTORY_COUNT":
                            antennaRfconfig.antennaStopTrigger.stopTriggerType = ANTENNA_STOP_TRIGGER_TYPE.ANTENNA_STOP_TRIGGER_TYPE_N_ATTEMPTS;
                            antennaRfconfig.antennaStopTrigger.stopTriggerValue = JsonObjectAntennaStopCondition.optInt("value");
                            break;

                        case "SINGLE_INVENTORY_LIMITED_DURATION":
                            antennaRfconfig.antennaStopTrigger.stopTriggerType = ANTENNA_STOP_TRIGGER_TYPE.SINGLE_INVENTORY_LIMITED_DURATION;
                            antennaRfconfig.antennaStopTrigger.stopTriggerValue = JsonObjectAntennaStopCondition.optInt("value");
                            break;

                        case "GPI":
                            antennaRfconfig.antennaStopTrigger.stopTriggerType = ANTENNA_STOP_TRIGGER_TYPE.GPI;
                            antennaRfconfig.antennaStopTrigger.gpiTrigger = new GPITrigger();
                            JSONObject jsonGpiTrigger = JsonObjectAntennaStopCondition.getJSONObject("value");
                            if (jsonGpiTrigger.optString("signal").equals("HIGH")) {
                                antennaRfconfig.antennaStopTrigger.gpiTrigger.setGpi_signal(GPITrigger.GPI_SIGNAL.GPI_SIGNAL_HIGH);
                            }
                            if (jsonGpiTrigger.optString("signal").equals("LOW")) {
                                antennaRfconfig.antennaStopTrigger.gpiTrigger.setGpi_signal(GPITrigger.GPI_SIGNAL.GPI_SIGNAL_LOW);
                            }
                            antennaRfconfig.antennaStopTrigger.gpiTrigger.setDebounceTime(jsonGpiTrigger.optInt("debounceTime"));
                            antennaRfconfig.antennaStopTrigger.gpiTrigger.setPortNumber(jsonGpiTrigger.optInt("port"));
                            break;
                    }


                    //TX Power
                    if (jsonObject.has(KEY_ANTENNA_TX_POWER)) {
                        // getInt here expects a single number. An array in this field throws
                        // JSONException.
                        antennaRfconfig.transmitPowerIndex = jsonObject.getInt(KEY_ANTENNA_TX_POWER);
                    }
                    // ENVIRONMENT
                    if (jsonObject.has(KEY_ENVIROMENT)) {
                        String environment = jsonObject.getString(KEY_ENVIROMENT);
                        if (environment.equals("LOW_INTERFERENCE")) {
                            antennaRfconfig.environment_mode = ENVIRONMENT_MODE.LOW_INTERFERENCE;
                        } else if (environment.equals("HIGH_INTERFERENCE")) {
                            antennaRfconfig.environment_mode = ENVIRONMENT_MODE.HIGH_INTERFERENCE;
                        } else if (environment.equals("VERY_HIGH_INTERFERENCE")) {
                            antennaRfconfig.environment_mode = ENVIRONMENT_MODE.VERY_HIGH_INTERFERENCE;
                        } else if (environment.equals("AUTO_DETECT")) {
                            antennaRfconfig.environment_mode = ENVIRONMENT_MODE.AUTO_DETECT;
                        } else if (environment.equals("DEMO")) {
                            antennaRfconfig.environment_mode = ENVIRONMENT_MODE.DEMO;
                        }
                    }
                    // The single-object form is always stored under antenna 1, whatever antenna_id
                    // or "antennas" contain.
                    response.mapAntennaRfConfig.put((short) 0x01, antennaRfconfig);
                }
            }
        } catch (JSONException e) {
            // The partly built response is discarded, and callers get an unchecked exception
            // instead of a result.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return response;
    }


}
