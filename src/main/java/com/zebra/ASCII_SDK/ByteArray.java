// generated-skeleton
package com.zebra.ASCII_SDK;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;
import com.zebra.rfid.api3.*;

public class ByteArray {
    public static Object byteArrayToHexString(byte[] p0) { return null; }
    public static Object byteArrayTwoNibbleArray(byte[] p0) { return null; }
    public static Object byteArrayTwoNibbleToHexString(byte[] p0) { return null; }
    public static Object hexStringToByteArrayDouble(String p0) { return null; }
    public static Object hexStringToByteArray(String p0) { return null; }
}
