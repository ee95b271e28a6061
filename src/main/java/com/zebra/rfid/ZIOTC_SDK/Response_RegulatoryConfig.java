/*
 * Regulatory settings reply whose public fields hold the region, standard, channels, hopping, LBT
 * and power limits, filled from JSON through ReplyFields.fill.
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

public class Response_RegulatoryConfig {
    public boolean HoppingConfigurable;
    public String RegionName;
    public String StandardName;
    public String[] SupportedChannels;
    public boolean isChannelSelectable;
    public boolean isLBTConfigurable;
    public Object maxTransmitPowerLevelValue;
    public Object minTransmitPowerLevelValue;
    public static com.zebra.rfid.ZIOTC_SDK.Response_RegulatoryConfig FromJson(org.json.JSONObject p0) { return com.zebra.ASCII_SDK.ReplyFields.fill(new Response_RegulatoryConfig(), p0); }
    /**
     * Builds its result the same way as FromJson: a new instance and the JSON object go to
     * ReplyFields.fill, and its return value comes back.
     */
    public static com.zebra.rfid.ZIOTC_SDK.Response_RegulatoryConfig StandardFromJson(org.json.JSONObject p0) { return com.zebra.ASCII_SDK.ReplyFields.fill(new Response_RegulatoryConfig(), p0); }
}
