// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public enum ENUM_KEYLAYOUT_TYPE {
    ;
    public String getEnumValue() { return name(); }
    public static com.zebra.rfid.api3.ENUM_KEYLAYOUT_TYPE getEnum(String p0) { for (ENUM_KEYLAYOUT_TYPE e : values()) if (e.name().equalsIgnoreCase(p0) || e.name().toUpperCase().endsWith("_" + p0.toUpperCase())) return e; return null; }
}
