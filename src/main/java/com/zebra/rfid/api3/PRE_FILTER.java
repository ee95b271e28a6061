// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class PRE_FILTER {
    public static Short antennaID;
    public short bitOffset;
    public FILTER_ACTION filterAction;
    public Object filterActionParams;
    public com.zebra.rfid.api3.MEMORY_BANK memoryBank;
    public Object tagPattern;
    public short tagPatternBitCount;
    public Object truncateAction;
}
