// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class DeviceStatus {
    public HashMap<String, String> antennaStatus = new HashMap<>();
    public int numOfAntennas;
    public Object powerNegotiation;
    public Object powerSource;
    public Object radioActivity;
    public Object radioConnection;
    public Object systemTime;
    public Object temperature;
    public Object uptime;
}
