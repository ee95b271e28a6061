// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public enum ANTENNA_STOP_TRIGGER_TYPE {
    ANTENNA_STOP_TRIGGER_TYPE_DURATION_MILLISECS, ANTENNA_STOP_TRIGGER_TYPE_N_ATTEMPTS, SINGLE_INVENTORY_LIMITED_DURATION, GPI;
    public static class ANTENNA_STOP_TRIGGER_TYPE_DURATION_MILLISECS {
    }
    public static class ANTENNA_STOP_TRIGGER_TYPE_N_ATTEMPTS {
    }
}
