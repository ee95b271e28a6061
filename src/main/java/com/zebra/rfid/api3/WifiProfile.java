// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class WifiProfile {
    private Object _config;
    private String _password;
    private Object _protocol;
    private String _ssid;
    public Object getconfig() { return _config; }
    public String getpassword() { return _password; }
    public Object getprotocol() { return _protocol; }
    public String getssid() { return _ssid; }
    public void setpassword(Object p0) { this._password = (String) p0; }
    public void setssid(Object p0) { this._ssid = (String) p0; }
}
