// generated-skeleton
package com.zebra.ASCII_SDK;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;
import com.zebra.rfid.api3.*;

public class ENUM_WIFI_PROTOCOL_TYPE {
    public static ENUM_WIFI_PROTOCOL_TYPE IEEE8021X;
    public static ENUM_WIFI_PROTOCOL_TYPE WPAPSK;
}
