package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the select records parsed from the "selects" array.
 */
public class Response_SelectRecords extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() {
        // Reports NETWORKSTATUS even though the content is select records.
        return RESPONSE_TYPE.NETWORKSTATUS;
    }

    /**
     * Stays null when there is no "selects" key, and slots for elements of other types stay null.
     */
    public Param_SelectRecord[] SelectRecord;

    // get information of select records
    public static Response_SelectRecords FromJson(JSONObject jsonObject) {

        Response_SelectRecords response = new Response_SelectRecords();
        try {
            if (jsonObject.has("selects")) {
                JSONArray arraySelectRecords = jsonObject.getJSONArray("selects");
                // The array is sized to the outer element count, so nested arrays with more
                // records than this overflow it.
                response.SelectRecord = new Param_SelectRecord[arraySelectRecords.length()];
                for (int index = 0; index < arraySelectRecords.length(); index++) {
                    Object object = arraySelectRecords.get(index);
                    if (object instanceof JSONObject) {
                        response.SelectRecord[index] = Param_SelectRecord.FromJson(index, arraySelectRecords.getJSONObject(index));
                    }
                    if (object instanceof JSONArray) {
                        JSONArray selectRecordsArray = arraySelectRecords.getJSONArray(index);
                        for (int selectRecordIndex = 0; selectRecordIndex < selectRecordsArray.length(); selectRecordIndex++) {
                            JSONObject jsonObject1 = selectRecordsArray.getJSONObject(selectRecordIndex);
                            // The slot is index*j + j. For example, index 1 with j = 2 gives 4, so
                            // slots can collide or go past the end, and
                            // ArrayIndexOutOfBoundsException is not caught.
                            response.SelectRecord[index * selectRecordIndex + selectRecordIndex] = Param_SelectRecord.FromJson(index, jsonObject1);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Response_Status.LOGGER.log(Level.WARNING, "JSONException" + e.getMessage(), e);
        }
        return response;
    }

}
