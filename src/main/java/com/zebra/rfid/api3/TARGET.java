// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public enum TARGET {
    TARGET_INVENTORIED_STATE_S0, TARGET_INVENTORIED_STATE_S1, TARGET_INVENTORIED_STATE_S2, TARGET_INVENTORIED_STATE_S3, TARGET_SL;
}
