// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class SYSTEMTIME {
    public short Day;
    public short DayOfWeek;
    public short Hour;
    public short Milliseconds;
    public short Minute;
    public short Month;
    public short Second;
    public short Year;
    public SYSTEMTIME() { }
    public SYSTEMTIME(short p0, short p1, short p2, short p3, short p4, short p5, short p6, short p7) { }
}
