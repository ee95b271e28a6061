// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class RegionInfo {
    private boolean _hoppingConfigurable;
    private Object _lBTConfigurable;
    private Object _name;
    private String _regionCode;
    private Object _standardName;
    public Object isChannelSelectable;
    public Object m_SupportedChannels;
    public Object m_bHoppingConfigurable;
    public String m_sName;
    public String m_sRegionCode;
    public Object getName() { return _name; }
    public String getRegionCode() { return _regionCode; }
    public String[] getSupportedChannels() { return (String[]) m_SupportedChannels; }
    public boolean isHoppingConfigurable() { return _hoppingConfigurable; }
    public void setLBTConfigurable(Object p0) { this._lBTConfigurable = p0; }
    public void setStandardName(Object p0) { this._standardName = p0; }
}
