// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public enum INVENTORY_STATE {
    INVENTORY_STATE_B, INVENTORY_STATE_A;
    public static int GetInventoryState(int p0) { return 0; }
}
