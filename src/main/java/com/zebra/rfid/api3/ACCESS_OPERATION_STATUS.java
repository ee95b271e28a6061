// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public enum ACCESS_OPERATION_STATUS {
    ACCESS_SUCCESS;
    public static com.zebra.rfid.api3.ACCESS_OPERATION_STATUS GetAccessOperationStatusValue(Object p0) { return null; }
    public static class ACCESS_SUCCESS {
    }
}
