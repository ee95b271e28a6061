// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class TagPatternBase {
    private int _bitOffset;
    private String _memoryBank;
    private String _stringTagPattern;
    private Object _tagMask;
    private Object _tagPattern;
    private int _tagPatternBitCount;
    public int getBitOffset() { return _bitOffset; }
    public String getMemoryBank() { return _memoryBank; }
    public String getStringTagPattern() { return _stringTagPattern; }
    public Object getTagMask() { return _tagMask; }
    public int getTagPatternBitCount() { return _tagPatternBitCount; }
    public Object getTagPattern() { return _tagPattern; }
}
