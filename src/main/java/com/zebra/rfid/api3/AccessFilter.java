// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class AccessFilter {
    private String _accessFilterMatchPattern;
    public TagPatternBase TagPatternA;
    public TagPatternBase TagPatternB;
    public String getAccessFilterMatchPattern() { return _accessFilterMatchPattern; }
}
