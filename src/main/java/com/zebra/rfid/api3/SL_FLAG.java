// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public enum SL_FLAG {
    SL_ALL, SL_FLAG_DEASSERTED, SL_FLAG_ASSERTED;
    public static int GetSLFlag(int p0) { return 0; }
}
