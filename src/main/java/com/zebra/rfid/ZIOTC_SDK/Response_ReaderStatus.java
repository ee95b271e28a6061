/*
 * Reader status reply tagged READERSTATUS, whose readerStatus map holds string pairs; FromJson
 * passes a new instance and the JSON object to ReplyFields.fill and returns its result.
 */
package com.zebra.rfid.ZIOTC_SDK;

import java.util.*;
import org.json.JSONObject;
import com.zebra.rfid.api3.*;
import com.zebra.ASCII_SDK.*;

public class Response_ReaderStatus extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.READERSTATUS; }

    public HashMap<String, String> readerStatus = new HashMap<>();
    public static com.zebra.rfid.ZIOTC_SDK.Response_ReaderStatus FromJson(org.json.JSONObject p0) { return com.zebra.ASCII_SDK.ReplyFields.fill(new Response_ReaderStatus(), p0); }
}
