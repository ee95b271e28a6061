// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class ProcessErrorCode {
    public static void ThrowException(int p0, String p1, com.zebra.rfid.api3.RFIDResults p2, boolean p3) {  }
}
