// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public enum LOCK_PRIVILEGE {
    LOCK_PRIVILEGE_READ_WRITE, LOCK_PRIVILEGE_PERMA_LOCK, LOCK_PRIVILEGE_PERMA_UNLOCK, LOCK_PRIVILEGE_UNLOCK, LOCK_PRIVILEGE_NONE;
}
