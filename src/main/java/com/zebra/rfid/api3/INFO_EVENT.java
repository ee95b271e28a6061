// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class INFO_EVENT {
    private String _cause;
    public String getCause() { return _cause; }
    public void setCause(String p0) { this._cause = p0; }
}
