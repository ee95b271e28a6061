// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class SupportedRegions {
    private int[] _fixedFreqValues;
    private boolean _hoppingEnabled;
    private int[] _receiveSensitivityValues;
    private int[] _transmitPowerLevelValues;
    public Object FrequencyHopInfo;
    public com.zebra.rfid.api3.SupportedRegions SupportedRegions;
    public Object m_SupportedRegions;
    public int[] getFixedFreqValues() { return _fixedFreqValues; }
    public int[] getReceiveSensitivityValues() { return _receiveSensitivityValues; }
    public com.zebra.rfid.api3.RegionInfo getRegionInfo(int p0) { return null; }
    public int[] getTransmitPowerLevelValues() { return _transmitPowerLevelValues; }
    public boolean isHoppingEnabled() { return _hoppingEnabled; }
    public int length() { return 0; }
}
