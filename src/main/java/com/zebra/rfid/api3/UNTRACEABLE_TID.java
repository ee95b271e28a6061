// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public enum UNTRACEABLE_TID {
    SHOW_TID, HIDE_SOME_TID, HIDE_ALL_TID;
}
