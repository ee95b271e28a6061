// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class BATCH_MODE_EVENT {
    private Object _bATCH_MODE;
    private Boolean _repeatTrigger;
    public Object getBATCH_MODE() { return _bATCH_MODE; }
    public Boolean getRepeatTrigger() { return _repeatTrigger; }
    public void setBATCH_MODE(int p0) { this._bATCH_MODE = (Object) p0; }
    public void setRepeatTrigger(boolean p0) { this._repeatTrigger = (Boolean) p0; }
}
