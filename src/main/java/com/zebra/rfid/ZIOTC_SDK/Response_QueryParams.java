/*
 * Reads query singulation settings from a reply into Antennas.SingulationControl objects keyed by
 * antenna number. Each setting holds tag population, session, select flag and target. The
 * "response" field must be JSON object text. Its "query" member is either an array with one entry
 * per antenna or a single object for antenna 1. Each string is turned into an int by the
 * ENUM_SESSION, ENUM_SL_FLAG and ENUM_STATE helpers, then into an api3 enum. A JSONException is
 * logged and whatever was parsed so far is returned.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import com.zebra.rfid.api3.Antennas;
import com.zebra.rfid.api3.INVENTORY_STATE;
import com.zebra.rfid.api3.SESSION;
import com.zebra.rfid.api3.SL_FLAG;

import java.util.HashMap;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Response_QueryParams extends ResponseMsg {

    /**
     * Antenna number to singulation settings. It stays empty when "query" is missing or is neither
     * an array nor an object.
     */
    public HashMap<Short, Antennas.SingulationControl> mapSingulationControl = new HashMap<>();

    @Override
    public RESPONSE_TYPE getResponseType() {
        // This type reports NETWORKSTATUS as its response type.
        return RESPONSE_TYPE.NETWORKSTATUS;
    }

    // get an Query
    /*
    {"response":
    	{"query":
    		{"tagPopulation":4,"session":"S1","sel":"SL_ALL","target":"A"}
    	},
    	    "statusCode":200,"statusMessage":"Success","type":"QUERYRESPONSE"}


    {"response":
    	{
    		"query":
    		[
    		{"tagPopulation":4,"session":"S1","sel":"SL_ALL","target":"A"},
    		{"tagPopulation":4,"session":"S0","sel":"SL_ALL","target":"B"}
    		]
    	},
        "statusCode":200,"statusMessage":"Success","type":"QUERYRESPONSE"
    }
  */
    // get query params like session, sl_flag, inventory state, population
    public static Response_QueryParams FromJson(JSONObject jsonObject) {

        Response_QueryParams response = new Response_QueryParams();
        try {
            // "response" is read as a string and parsed again, so it must hold JSON object text.
            JSONObject jsonObjectResponse = new JSONObject(jsonObject.getString("response"));
            if (jsonObjectResponse.has("query")) {
                JSONArray arrayJsonObjectQueryParams = null;
                arrayJsonObjectQueryParams = jsonObjectResponse.optJSONArray("query");
                if (arrayJsonObjectQueryParams != null) {
                    // The array position stands for an antenna. An optional top-level "antennas"
                    // array can rename that position to a real antenna number.
                    for (int antennaIndex = 0; antennaIndex < arrayJsonObjectQueryParams.length(); antennaIndex++) {
                        JSONObject jsonObjectQueryParam = arrayJsonObjectQueryParams.optJSONObject(antennaIndex);
                        Antennas.SingulationControl singulationControl = new Antennas.SingulationControl();
                        // A missing tagPopulation becomes 0, and the int is narrowed to a short.
                        singulationControl.setTagPopulation((short) jsonObjectQueryParam.optInt("tagPopulation"));
                        String sess = jsonObjectQueryParam.optString("session");
                        int session = ENUM_SESSION.getIntValue(sess);
                        singulationControl.setSession(SESSION.GetSession(session));
                        String slFlag = jsonObjectQueryParam.optString("sel");
                        int slFlagInt = ENUM_SL_FLAG.getIntValue(slFlag);
                        singulationControl.Action.setSLFlag(SL_FLAG.GetSLFlag(slFlagInt));
                        String inventoryState = jsonObjectQueryParam.optString("target");
                        int state = ENUM_STATE.getIntValue(inventoryState);
                        singulationControl.Action.setInventoryState(INVENTORY_STATE.GetInventoryState(state));

                        //TheKey of the map would be Antenna
                        if (jsonObjectResponse.has("antennas")) {
                            JSONArray antennasArr = jsonObjectResponse.getJSONArray("antennas");
                            // A shorter antennas array makes getInt throw. The catch below then
                            // keeps only the entries stored before that point.
                            Short antenna = (short) antennasArr.getInt(antennaIndex);
                            response.mapSingulationControl.put(antenna, singulationControl);
                        } else {
                            response.mapSingulationControl.put((short) (antennaIndex + 1), singulationControl);
                        }
                    }
                } else {
                    JSONObject jsonObjectQuerys = jsonObjectResponse.optJSONObject("query");
                    if (jsonObjectQuerys != null) {
                        Antennas.SingulationControl singulationControl = new Antennas.SingulationControl();
                        singulationControl.setTagPopulation((short) jsonObjectQuerys.optInt("tagPopulation"));
                        String sess = jsonObjectQuerys.optString("session");
                        int session = ENUM_SESSION.getIntValue(sess);
                        singulationControl.setSession(SESSION.GetSession(session));
                        String slFlag = jsonObjectQuerys.optString("sel");
                        int slFlagInt = ENUM_SL_FLAG.getIntValue(slFlag);
                        singulationControl.Action.setSLFlag(SL_FLAG.GetSLFlag(slFlagInt));
                        String inventoryState = jsonObjectQuerys.optString("target");
                        int state = ENUM_STATE.getIntValue(inventoryState);
                        singulationControl.Action.setInventoryState(INVENTORY_STATE.GetInventoryState(state));

                        // Default TheKey would be Antenna 1
                        response.mapSingulationControl.put((short) 0x01, singulationControl);
                    }
                }
            }
        } catch (JSONException e) {
            // Unlike the antenna RF parser, this logs and returns a partly filled response instead
            // of throwing.
            Response_Status.LOGGER.log(Level.WARNING, "JSONException" + e.getMessage(), e);
        }
        return response;
    }

}
