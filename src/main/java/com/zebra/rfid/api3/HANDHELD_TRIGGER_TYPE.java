// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public enum HANDHELD_TRIGGER_TYPE {
    ;
    public static com.zebra.rfid.api3.HANDHELD_TRIGGER_TYPE GetHandleTriggerTypeValue(Integer p0) { return null; }
}
