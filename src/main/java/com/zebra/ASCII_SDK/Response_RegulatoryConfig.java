/*
 * Holds a regulatory configuration reply: region and standard names, supported channels, channel
 * and LBT flags as text, and the transmit power range. ResponseFactory picks it for lines
 * containing SupportedChannels and parses the boolean and int fields from their text.
 */
package com.zebra.ASCII_SDK;

import org.json.JSONObject;
import com.zebra.rfid.api3.*;

public class Response_RegulatoryConfig extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.REGULATORYCONFIG; }

    public boolean HoppingConfigurable;
    public String RegionName;
    public String StandardName;
    public String SupportedChannels;
    public String isChannelSelectable;
    public String isLBTConfigurable;
    public int maxTransmitPowerLevelValue;
    public int minTransmitPowerLevelValue;
    public static com.zebra.ASCII_SDK.Response_RegulatoryConfig FromJson(org.json.JSONObject p0) { return com.zebra.ASCII_SDK.ReplyFields.fill(new Response_RegulatoryConfig(), p0); }
    /**
     * StandardFromJson builds the same result as FromJson; both pass a new instance to
     * ReplyFields.fill.
     */
    public static com.zebra.ASCII_SDK.Response_RegulatoryConfig StandardFromJson(org.json.JSONObject p0) { return com.zebra.ASCII_SDK.ReplyFields.fill(new Response_RegulatoryConfig(), p0); }
}
