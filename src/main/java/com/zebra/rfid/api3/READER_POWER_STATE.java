// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public enum READER_POWER_STATE {
    POWER_STATE_OFF, POWER_STATE_STANDBY, POWER_STATE_ACTIVE, POWER_STATE_RF_ACTIVE, POWER_STATE_BT_OFF, POWER_STATE_UNKNOWN;
}
