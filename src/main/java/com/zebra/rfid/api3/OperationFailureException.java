// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class OperationFailureException {
    private com.zebra.rfid.api3.RFIDResults _results;
    private String _statusDescription;
    private String _vendorMessage;
    public com.zebra.rfid.api3.RFIDResults getResults() { return _results; }
    public String getStatusDescription() { return _statusDescription; }
    public String getVendorMessage() { return _vendorMessage; }
}
