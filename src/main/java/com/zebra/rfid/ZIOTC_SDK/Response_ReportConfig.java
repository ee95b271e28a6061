/*
 * Reply tagged REPORTCONFIG whose only content is a Param_ReportConfig, which FromJson builds from
 * a bare JSON array.
 */
package com.zebra.rfid.ZIOTC_SDK;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;
import com.zebra.rfid.api3.*;
import com.zebra.ASCII_SDK.*;

public class Response_ReportConfig extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.REPORTCONFIG; }

    public com.zebra.rfid.ZIOTC_SDK.Param_ReportConfig ReportConfig;
    /** The tag metadata names of a ZIOTC mode, read as a report config. */
    public static com.zebra.rfid.ZIOTC_SDK.Response_ReportConfig FromJson(org.json.JSONArray p0) {
        Response_ReportConfig r = new Response_ReportConfig();
        try {
            // Param_ReportConfig.FromJson takes an object, so the array is wrapped under the key
            // tagMetaData; for example, ["a","b"] becomes {"tagMetaData":["a","b"]}.
            r.ReportConfig = Param_ReportConfig.FromJson(new org.json.JSONObject().put("tagMetaData", p0));
        } catch (org.json.JSONException e) {
            // put declares the checked JSONException, so it is rethrown unchecked and FromJson
            // needs no throws clause.
            throw new RuntimeException(e);
        }
        return r;
    }
}
