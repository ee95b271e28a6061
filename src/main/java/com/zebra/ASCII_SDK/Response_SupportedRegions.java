/*
 * Holds one supported region with its Name and RegionCode; ResponseFactory selects it for any line
 * containing RegionCode.
 */
package com.zebra.ASCII_SDK;

import java.util.*;
import org.json.JSONObject;
import com.zebra.rfid.api3.*;

public class Response_SupportedRegions extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.SUPPORTEDREGIONS; }

    public String Name;
    public String RegionCode;
    /**
     * supportedRegion starts empty, and ResponseFactory's fill never touches it because that fill
     * sets only String, int, boolean and enum fields.
     */
    public ArrayList<String> supportedRegion = new ArrayList<>();
    public static com.zebra.ASCII_SDK.Response_SupportedRegions FromJson(org.json.JSONObject p0) { return com.zebra.ASCII_SDK.ReplyFields.fill(new Response_SupportedRegions(), p0); }
}
