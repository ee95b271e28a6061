// generated-skeleton
package com.zebra.ASCII_SDK;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;
import com.zebra.rfid.api3.*;

public enum ENUM_STATE {
    STATE_B;
    public Object getEnumStringValue() { return null; }
    public static int getEnumValue() { return 0; }
    public static ENUM_STATE getEnum(String p0) { for (ENUM_STATE e : values()) if (e.name().equalsIgnoreCase(p0) || e.name().toUpperCase().endsWith("_" + p0.toUpperCase())) return e; return null; }
    public static int getIntValue(String p0) { return 0; }
}
