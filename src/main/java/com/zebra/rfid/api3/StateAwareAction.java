// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class StateAwareAction {
    private com.zebra.rfid.api3.STATE_AWARE_ACTION _stateAwareAction;
    private com.zebra.rfid.api3.TARGET _target;
    public void setStateAwareAction(com.zebra.rfid.api3.STATE_AWARE_ACTION p0) { this._stateAwareAction = p0; }
    public void setTarget(com.zebra.rfid.api3.TARGET p0) { this._target = p0; }
}
