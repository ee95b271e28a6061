// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class HEARTBEAT_EVENT_DATA {
    private org.json.JSONObject _status;
    public void setStatus(org.json.JSONObject p0) { this._status = p0; }
}
