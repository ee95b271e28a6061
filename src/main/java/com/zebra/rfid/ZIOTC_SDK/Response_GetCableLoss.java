/*
 * GETCABLELOSS reply. FromJson hands a new instance and the JSON to ReplyFields.fill and returns
 * what that gives back. getCableLoss exposes the stored object.
 */
package com.zebra.rfid.ZIOTC_SDK;

import org.json.JSONObject;
import com.zebra.rfid.api3.*;
import com.zebra.ASCII_SDK.*;

public class Response_GetCableLoss extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.GETCABLELOSS; }

    private org.json.JSONObject _cableLoss;
    public static com.zebra.rfid.ZIOTC_SDK.Response_GetCableLoss FromJson(org.json.JSONObject p0) { return com.zebra.ASCII_SDK.ReplyFields.fill(new Response_GetCableLoss(), p0); }
    public org.json.JSONObject getCableLoss() { return _cableLoss; }
}
