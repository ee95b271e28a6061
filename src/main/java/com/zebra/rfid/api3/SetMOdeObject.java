// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class SetMOdeObject {
    public static com.zebra.rfid.api3.SetMOdeObject build(int p0) { return null; }
    public static org.json.JSONObject getJSONObject() { return null; }
    public static void setSetModeObject(org.json.JSONObject p0) {  }
}
