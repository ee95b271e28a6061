// generated-skeleton
package com.zebra.ASCII_SDK;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;
import com.zebra.rfid.api3.*;

public class NotificationFactory {
    public static com.zebra.ASCII_SDK.IMsg getNotificationInstance(String p0, String p1) { return null; }
    public static com.zebra.ASCII_SDK.Notification getNotificationInstance(org.json.JSONObject p0) { return null; }
}
