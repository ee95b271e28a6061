// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public enum ENUM_WIFI_COMMAND_TYPE {
    WIFI_GET_CERTIFICATES, WIFI_GETSTATUS, WIFI_SETCONFIG, WIFI_ENABLE, WIFI_DISABLE, WIFI_ADDBSS, WIFI_DELETEBSS, WIFI_SAVEBSS, WIFI_CONNECT, WIFI_DISCONNECT, WIFI_SCAN;
    public static com.zebra.rfid.api3.ENUM_WIFI_COMMAND_TYPE WIFI_lISTBSS;
}
