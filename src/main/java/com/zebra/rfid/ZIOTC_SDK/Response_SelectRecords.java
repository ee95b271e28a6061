/*
 * Builds the SelectRecord array from the "selects" array of a reply. Each element is either one
 * record object or a nested array of records, and nested records are flattened in order. A first
 * pass counts the slots and a second pass fills them. Each record is parsed by
 * Param_SelectRecord.FromJson with the outer index. A JSONException is logged and the response is
 * returned as built so far.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Response_SelectRecords extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() {
        // This type reports NETWORKSTATUS as its response type.
        return RESPONSE_TYPE.NETWORKSTATUS;
    }

    /**
     * Stays null when "selects" is absent, so callers must check for null before reading its
     * length.
     */
    public Param_SelectRecord[] SelectRecord;

    // get information of select records
    public static Response_SelectRecords FromJson(JSONObject jsonObject) {

        Response_SelectRecords response = new Response_SelectRecords();
        try {
            if (jsonObject.has("selects")) {
                JSONArray arraySelectRecords = jsonObject.getJSONArray("selects");
                // The array is sized to hold one slot per outer element, plus one slot for
                // each record of a nested array.
                int total = 0;
                for (int index = 0; index < arraySelectRecords.length(); index++) {
                    Object object = arraySelectRecords.get(index);
                    // For [{a},[{b},{c}],{d}] the total is 1 + 2 + 1 = 4.
                    total += (object instanceof JSONArray) ? ((JSONArray) object).length() : 1;
                }
                response.SelectRecord = new Param_SelectRecord[total];
                int slot = 0;
                for (int index = 0; index < arraySelectRecords.length(); index++) {
                    Object object = arraySelectRecords.get(index);
                    if (object instanceof JSONObject) {
                        // The outer index is passed, so records from one nested array share it. In
                        // the example, b and c both receive index 1.
                        response.SelectRecord[slot] = Param_SelectRecord.FromJson(index, arraySelectRecords.getJSONObject(index));
                    }
                    if (object instanceof JSONArray) {
                        JSONArray selectRecordsArray = arraySelectRecords.getJSONArray(index);
                        for (int selectRecordIndex = 0; selectRecordIndex < selectRecordsArray.length(); selectRecordIndex++) {
                            JSONObject jsonObject1 = selectRecordsArray.getJSONObject(selectRecordIndex);
                            // Records of a nested array take consecutive slots.
                            response.SelectRecord[slot + selectRecordIndex] = Param_SelectRecord.FromJson(index, jsonObject1);
                        }
                    }
                    // Advances by the same rule as the counting pass, so the slots line up. In the
                    // example slot goes 0, 1, 3, then 4. An element that is neither an object nor
                    // an array still takes a slot, which stays null.
                    slot += (object instanceof JSONArray) ? ((JSONArray) object).length() : 1;
                }
            }
        } catch (JSONException e) {
            // An exception during filling leaves the remaining slots null.
            Response_Status.LOGGER.log(Level.WARNING, "JSONException" + e.getMessage(), e);
        }
        return response;
    }

}
