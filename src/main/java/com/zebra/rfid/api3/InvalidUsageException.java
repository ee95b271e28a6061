// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class InvalidUsageException extends Exception {
    private String _info;
    private String _vendorMessage;
    public InvalidUsageException() { }
    public InvalidUsageException(String p0, String p1) { }
    public String getInfo() { return _info; }
    public String getVendorMessage() { return _vendorMessage; }
}
