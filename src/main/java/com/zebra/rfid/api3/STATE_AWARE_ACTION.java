// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public enum STATE_AWARE_ACTION {
    STATE_AWARE_ACTION_INV_B, STATE_AWARE_ACTION_INV_A_NOT_INV_B, STATE_AWARE_ACTION_INV_A, STATE_AWARE_ACTION_NOT_INV_B, STATE_AWARE_ACTION_INV_A2BB2A_NOT_INV_A, STATE_AWARE_ACTION_INV_B_NOT_INV_A, STATE_AWARE_ACTION_NOT_INV_A, STATE_AWARE_ACTION_NOT_INV_A2BB2A;
}
