// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public enum GPO_PORT_STATE {
    TRUE, FALSE;
    public com.zebra.rfid.api3.GPO_PORT_STATE getPortState(int p0) { for (GPO_PORT_STATE e : values()) if (e.ordinal() == p0) return e; return null; }
    public void setPortState(int p0, Object p1) {  }
}
