/*
 * Turns the JSON stop-trigger settings of an RFID reader into a typed response object. FromJson
 * reads the optional "radioStopConditions" object and picks one STOP_TRIGGER_TYPE from the keys
 * that are present. It fills the matching value fields and sets a flag for each one it read, and
 * the getters then expose them. When "radioStopConditions" is absent, every flag stays false,
 * every number stays 0 and the type stays null.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import com.zebra.rfid.api3.STOP_TRIGGER_TYPE;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Response_StopTrigger extends ResponseMsg {
    private boolean isRadioStopCondition;
    /**
     * Stays null unless FromJson found "radioStopConditions"; once that key is present, one of the
     * branches below always assigns it.
     */
    private STOP_TRIGGER_TYPE m_eTriggerType;
    private String radioStopConditionType;
    private int radioStopConditionDuration;
    private int radioStopConditionTagCount;
    private int radioStopConditionAntennaCycles;
    private int[] gpisPort;
    private String[] gpisSignal;
    /**
     * Presence flags that mark which value fields were read; a value field whose flag is false
     * keeps its default of 0 or null.
     */
    private boolean isTimeout;
    private boolean isTagCount;
    private boolean isAntennaCycle;
    private boolean isGpis;

    public static Response_StopTrigger FromJson(JSONObject jsonFormat) {
        Response_StopTrigger response = new Response_StopTrigger();

        try {
            if (jsonFormat.has("radioStopConditions")) {
                response.isRadioStopCondition = true;
                JSONObject radioStopConditionsJson = jsonFormat.getJSONObject("radioStopConditions");
                // The branches are tested in order, so a block holding duration, tagCount and
                // antennaCycles counts as tag observation with timeout and antennaCycles is
                // ignored. For example, {"duration":5000,"tagCount":10} sets isTimeout and
                // isTagCount, stores 5000 and 10, and picks TAG_OBSERVATION_WITH_TIMEOUT.
                if (radioStopConditionsJson.has("duration") && radioStopConditionsJson.has(("tagCount"))) {
                    response.isTimeout = true;
                    response.radioStopConditionDuration = radioStopConditionsJson.getInt("duration");
                    response.isTagCount = true;
                    response.radioStopConditionTagCount = radioStopConditionsJson.getInt("tagCount");
                    response.m_eTriggerType = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT;
                } else if (radioStopConditionsJson.has("antennaCycles") && radioStopConditionsJson.has("duration")) {
                    response.isAntennaCycle = true;
                    response.radioStopConditionAntennaCycles = radioStopConditionsJson.getInt("antennaCycles");
                    response.isTimeout = true;
                    response.radioStopConditionDuration = radioStopConditionsJson.getInt("duration");
                    response.m_eTriggerType = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT;
                } else if (radioStopConditionsJson.has("gpis") && radioStopConditionsJson.has("duration")) {
                    response.isTimeout = true;
                    response.radioStopConditionDuration = radioStopConditionsJson.getInt("duration");
                    response.isGpis = true;
                    JSONArray gpisJarr = radioStopConditionsJson.getJSONArray("gpis");
                    int i = 0;
                    // Both arrays are sized from the JSON array and filled in step, so gpisPort[i]
                    // and gpisSignal[i] describe the same entry; [{"port":1,...}] gives gpisPort
                    // {1}.
                    response.gpisPort = new int[gpisJarr.length()];
                    response.gpisSignal = new String[gpisJarr.length()];
                    for (i = 0; i < gpisJarr.length(); i++) {
                        JSONObject obj = gpisJarr.getJSONObject(i);
                        response.gpisPort[i] = obj.getInt("port");
                        response.gpisSignal[i] = obj.getString("signal");
                    }

                    response.m_eTriggerType = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_GPI_WITH_TIMEOUT;

                } else if (radioStopConditionsJson.has("duration")) {
                    response.isTimeout = true;
                    response.radioStopConditionDuration = radioStopConditionsJson.getInt("duration");
                    response.m_eTriggerType = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION;
                } else {
                    // Reached for an empty object or any keys without "duration"; every flag stays
                    // false.
                    response.m_eTriggerType = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE;
                }
            }
        } catch (JSONException e) {
            // A getInt, getString or getJSONArray on a value of the wrong type or a missing
            // "port"/"signal" surfaces here as an unchecked exception.
            throw new RuntimeException(e);
        }

        return response;
    }

    public boolean isTagCount() {
        return isTagCount;
    }

    public int getRadioStopConditionTagCount() {
        return radioStopConditionTagCount;
    }

    public boolean isAntennaCycle() {
        return isAntennaCycle;
    }

    public int getRadioStopConditionAntennaCycles() {
        return radioStopConditionAntennaCycles;
    }

    public boolean isGpis() {
        return isGpis;
    }

    /**
     * Returns the field itself, which is null unless the gpis branch ran; the same holds for
     * getGpisSignal.
     */
    public int[] getGpisPort() {
        return gpisPort;
    }

    public String[] getGpisSignal() {
        return gpisSignal;
    }

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.NETWORKSTATUS;
    }

    public boolean isRadioStopCondition() {
        return isRadioStopCondition;
    }

    public boolean isTimeout() {
        return isTimeout;
    }

    public String getRadioStopConditionType() {
        return radioStopConditionType;
    }

    public int getRadioStopConditionDuration() {
        return radioStopConditionDuration;
    }

    public STOP_TRIGGER_TYPE getType() {
        return m_eTriggerType;
    }
}
