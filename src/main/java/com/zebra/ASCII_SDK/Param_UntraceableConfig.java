// generated-skeleton
package com.zebra.ASCII_SDK;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;
import com.zebra.rfid.api3.*;

public class Param_UntraceableConfig {
    private Object _assertu;
    private Object _epcLen;
    private boolean _hidealltid;
    private Object _hideepc;
    private boolean _hidesometid;
    private Object _hideuser;
    private boolean _reducerange;
    private Object _showepc;
    private boolean _showtid;
    private Object _showuser;
    private boolean _togglerange;
    public void FromString(String p0) {  }
    public Object ToString() { return null; }
    public void setassertu(Object p0) { this._assertu = p0; }
    public void setepcLen(Object p0) { this._epcLen = p0; }
    public void sethidealltid(boolean p0) { this._hidealltid = p0; }
    public void sethideepc(Object p0) { this._hideepc = p0; }
    public void sethidesometid(boolean p0) { this._hidesometid = p0; }
    public void sethideuser(Object p0) { this._hideuser = p0; }
    public void setreducerange(boolean p0) { this._reducerange = p0; }
    public void setshowepc(Object p0) { this._showepc = p0; }
    public void setshowtid(boolean p0) { this._showtid = p0; }
    public void setshowuser(Object p0) { this._showuser = p0; }
    public void settogglerange(boolean p0) { this._togglerange = p0; }
}
