// generated-skeleton
package com.zebra.ASCII_SDK;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;
import com.zebra.rfid.api3.*;

public enum ENUM_TRIGGER_ID {
    TRIGGER_PRESS, TRIGGER_RELEASE;
    public static int getEnumValue() { return 0; }
    public static com.zebra.ASCII_SDK.ENUM_TRIGGER_ID getEnum(String p0) { for (ENUM_TRIGGER_ID e : values()) if (e.name().equalsIgnoreCase(p0) || e.name().toUpperCase().endsWith("_" + p0.toUpperCase())) return e; return null; }
}
