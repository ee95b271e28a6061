// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class CountTimeoutTrigger {
    private long _n;
    private long _timeout;
    public long getN() { return _n; }
    public long getTimeout() { return _timeout; }
    public void setN(short p0) { this._n = (long) p0; }
    public void setTimeout(int p0) { this._timeout = (long) p0; }
}
