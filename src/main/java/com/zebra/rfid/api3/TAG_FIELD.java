// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public enum TAG_FIELD {
    TAG_SEEN_COUNT, FIRST_SEEN_TIME_STAMP, LAST_SEEN_TIME_STAMP, PEAK_RSSI, PC, PHASE_INFO, CHANNEL_INDEX, ALL_TAG_FIELDS, ANTENNA_ID, CRC, TID, USER;
}
