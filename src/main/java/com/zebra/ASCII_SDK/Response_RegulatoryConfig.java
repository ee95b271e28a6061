// generated-skeleton
package com.zebra.ASCII_SDK;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;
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
    public static com.zebra.ASCII_SDK.Response_RegulatoryConfig FromJson(org.json.JSONObject p0) { return null; }
    public static com.zebra.ASCII_SDK.Response_RegulatoryConfig StandardFromJson(org.json.JSONObject p0) { return null; }
}
