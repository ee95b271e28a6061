package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import org.json.JSONObject;

/** Reply to the ZIOTC login: the session token that later requests carry, kept for the whole SDK. */
public class Response_Connect extends ResponseMsg {
    public static String token;

    public static Response_Connect FromJson(JSONObject data) {
        // When the reply has no "response" key the previous token stays, and the static field is
        // shared across the SDK.
        token = data.optString("response", token);
        return new Response_Connect();
    }

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.CONNECT;
    }
}
