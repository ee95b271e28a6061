// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class ERROR_INFO {
    public Object enumRfidStatusCode;
    public com.zebra.rfid.api3.SYSTEMTIME errorTimeStamp;
    public com.zebra.rfid.api3.RFIDResults rfidStatusCode;
    public Object statusDesc;
    public String vendorMessage;
}
