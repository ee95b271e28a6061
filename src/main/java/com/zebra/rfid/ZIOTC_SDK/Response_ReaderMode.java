/*
 * READERMODE reply that keeps the reader mode as a JSON object. FromJson builds it, and
 * getreaderMode returns it, which is null for an instance not made through FromJson.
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

public class Response_ReaderMode extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.READERMODE; }

    private org.json.JSONObject readerMode;
    /** The reader's mode object: the reply's "response" text parsed as JSON. */
    public static com.zebra.rfid.ZIOTC_SDK.Response_ReaderMode FromJson(org.json.JSONObject p0) {
        Response_ReaderMode r = new Response_ReaderMode();
        try {
            // If the "response" key is missing, the fallback "{}" gives an empty object. Text that
            // is not a JSON object throws JSONException.
            r.readerMode = new org.json.JSONObject(p0.optString("response", "{}"));
        } catch (org.json.JSONException e) {
            // Wrapping the checked JSONException lets FromJson declare no throws clause.
            throw new RuntimeException(e);
        }
        return r;
    }
    public org.json.JSONObject getreaderMode() { return readerMode; }
}
