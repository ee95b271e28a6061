// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class CableLossCompensation {
    private int _antennaID;
    private int _cableLengthInFeet;
    private int _cableLossPer100Feet;
    public static Object getCableLengthInFeet() { return null; }
    public static Object getCableLossPer100Feet() { return null; }
    public void setAntennaID(int p0) { this._antennaID = p0; }
    public void setCableLengthInFeet(int p0) { this._cableLengthInFeet = p0; }
    public void setCableLossPer100Feet(int p0) { this._cableLossPer100Feet = p0; }
}
