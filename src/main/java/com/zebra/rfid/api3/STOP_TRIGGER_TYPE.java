// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public enum STOP_TRIGGER_TYPE {
    STOP_TRIGGER_TYPE_DURATION, STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT, STOP_TRIGGER_TYPE_ACCESS_N_ATTEMPTS_WITH_TIMEOUT, STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT, STOP_TRIGGER_TYPE_GPI_WITH_TIMEOUT, STOP_TRIGGER_TYPE_IMMEDIATE, STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT;
    public static int getEnumValue() { return 0; }
}
