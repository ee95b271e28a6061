// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class Readers {
    public Readers() { }
    public Readers(android.content.Context p0, com.zebra.rfid.api3.ENUM_TRANSPORT p1) { }
    public void Dispose() {  }
    public java.util.ArrayList GetAvailableRFIDReaderList() { return null; }
}
