// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public enum TRUNCATE_ACTION {
    TRUNCATE_ACTION_UNSPECIFIED, TRUNCATE_ACTION_TRUNCATE, TRUNCATE_ACTION_DO_NOT_TRUNCATE;
}
