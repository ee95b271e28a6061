// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class DISCONNECTION_EVENT_DATA {
    private String _readername;
    public com.zebra.rfid.api3.DISCONNECTION_EVENT_TYPE eventInfo;
    public void setreadername(String p0) { this._readername = p0; }
}
