// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public enum MEMORY_BANK {
    MEMORY_BANK_EPC, MEMORY_BANK_TID, MEMORY_BANK_USER, MEMORY_BANK_RESERVED;
    public static Object[] GetMemoryBankValue(String p0) { return null; }
}
