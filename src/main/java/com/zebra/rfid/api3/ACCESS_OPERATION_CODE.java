// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public enum ACCESS_OPERATION_CODE {
    ACCESS_OPERATION_READ, ACCESS_OPERATION_WRITE, ACCESS_OPERATION_LOCK, ACCESS_OPERATION_KILL, ACCESS_OPERATION_BLOCK_WRITE, ACCESS_OPERATION_BLOCK_ERASE, ACCESS_OPERATION_BLOCK_PERMALOCK, ACCESS_OPERATION_IMPINJ_QT_READ, ACCESS_OPERATION_IMPINJ_QT_WRITE;
    public static com.zebra.rfid.api3.ACCESS_OPERATION_CODE GetAccessOperationCodeValue(String p0) { for (ACCESS_OPERATION_CODE e : values()) if (e.name().equalsIgnoreCase(p0) || e.name().toUpperCase().endsWith("_" + p0.toUpperCase())) return e; return null; }
}
