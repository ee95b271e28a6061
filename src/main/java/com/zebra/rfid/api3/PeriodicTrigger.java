// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class PeriodicTrigger {
    private long _period;
    public long getPeriod() { return _period; }
    public void setPeriod(int p0) { this._period = (long) p0; }
}
