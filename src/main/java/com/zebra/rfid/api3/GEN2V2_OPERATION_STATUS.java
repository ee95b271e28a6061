// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public enum GEN2V2_OPERATION_STATUS {
    ;
    public static com.zebra.rfid.api3.GEN2V2_OPERATION_STATUS GetAccessOperationStatusValue(String p0) { for (GEN2V2_OPERATION_STATUS e : values()) if (e.name().equalsIgnoreCase(p0) || e.name().toUpperCase().endsWith("_" + p0.toUpperCase())) return e; return null; }
}
