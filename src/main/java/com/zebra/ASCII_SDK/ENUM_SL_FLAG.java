// generated-skeleton
package com.zebra.ASCII_SDK;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;
import com.zebra.rfid.api3.*;

public enum ENUM_SL_FLAG {
    SL_FLAG_ASSERTED, SL_FLAG_DEASSERTED, SL_ALL;
    public Object getEnumStringValue() { return null; }
    public static int getEnumValue() { return 0; }
    public static com.zebra.ASCII_SDK.ENUM_SL_FLAG getEnum(String p0) { for (ENUM_SL_FLAG e : values()) if (e.name().equalsIgnoreCase(p0) || e.name().toUpperCase().endsWith("_" + p0.toUpperCase())) return e; return null; }
    public static int getIntValue(String p0) { return 0; }
}
