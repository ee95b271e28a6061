// generated-skeleton
package com.zebra.rfid.ZIOTC_SDK;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;
import com.zebra.rfid.api3.*;
import com.zebra.ASCII_SDK.*;

public class METADATA_WPAScan {
    public static MetaData FromString(String p0) { return null; }
}
