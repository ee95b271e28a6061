// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public enum SESSION {
    SESSION_S0, SESSION_S1, SESSION_S2, SESSION_S3;
    public static Object GetSession(int p0) { return null; }
}
