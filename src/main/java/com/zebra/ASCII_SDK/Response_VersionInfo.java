/*
 * Holds a Device/Version pair; ResponseFactory picks it only when both keys are present on the
 * line.
 */
package com.zebra.ASCII_SDK;

import java.util.*;
import org.json.JSONObject;
import com.zebra.rfid.api3.*;

public class Response_VersionInfo extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.VERSIONINFO; }

    public String Device;
    public String Version;
    /**
     * versionInfo starts empty, and ResponseFactory's reflective fill skips map fields.
     */
    public HashMap<String, String> versionInfo = new HashMap<>();
    public static com.zebra.ASCII_SDK.Response_VersionInfo FromJson(org.json.JSONObject p0) { return com.zebra.ASCII_SDK.ReplyFields.fill(new Response_VersionInfo(), p0); }
}
