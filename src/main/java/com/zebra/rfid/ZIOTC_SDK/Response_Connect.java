package com.zebra.rfid.ZIOTC_SDK;

import org.json.JSONObject;
import com.zebra.rfid.api3.*;
import com.zebra.ASCII_SDK.*;

public class Response_Connect extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.CONNECT; }

    public static Object token;
    public static com.zebra.rfid.ZIOTC_SDK.Response_Connect FromJson(org.json.JSONObject p0) { return com.zebra.ASCII_SDK.ReplyFields.fill(new Response_Connect(), p0); }
}
