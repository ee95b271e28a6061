// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class HandheldTrigger {
    private com.zebra.rfid.api3.HANDHELD_TRIGGER_EVENT_TYPE _handheldTriggerEvent;
    private long _handheldTriggerTimeout;
    public com.zebra.rfid.api3.HANDHELD_TRIGGER_EVENT_TYPE getHandheldTriggerEvent() { return _handheldTriggerEvent; }
    public long getHandheldTriggerTimeout() { return _handheldTriggerTimeout; }
    public void setHandheldTriggerEvent(com.zebra.rfid.api3.HANDHELD_TRIGGER_EVENT_TYPE p0) { this._handheldTriggerEvent = p0; }
    public void setHandheldTriggerTimeout(int p0) { this._handheldTriggerTimeout = (long) p0; }
}
