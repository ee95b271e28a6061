// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public enum LOCK_DATA_FIELD {
    LOCK_ACCESS_PASSWORD, LOCK_KILL_PASSWORD, LOCK_EPC_MEMORY, LOCK_TID_MEMORY, LOCK_USER_MEMORY;
}
