// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public enum ANTENNA_STOP_TRIGGER {
    ;
    public com.zebra.rfid.api3.GPITrigger gpiTrigger;
    public com.zebra.rfid.api3.ANTENNA_STOP_TRIGGER_TYPE stopTriggerType;
    public Object stopTriggerValue;
}
