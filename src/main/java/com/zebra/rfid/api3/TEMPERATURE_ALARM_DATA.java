// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class TEMPERATURE_ALARM_DATA {
    private Object _ambientTemp;
    private String _cause;
    private Object _pATemp;
    public Object getAmbientTemp() { return _ambientTemp; }
    public String getCause() { return _cause; }
    public Object getPATemp() { return _pATemp; }
    public void setAmbientTemp(Integer p0) { this._ambientTemp = (Object) p0; }
    public void setAmbientTemp(int p0) { this._ambientTemp = (Object) p0; }
    public void setCause(String p0) { this._cause = p0; }
    public void setPATemp(Integer p0) { this._pATemp = (Object) p0; }
    public void setPATemp(int p0) { this._pATemp = (Object) p0; }
}
