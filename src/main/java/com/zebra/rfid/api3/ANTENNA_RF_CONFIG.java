// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class ANTENNA_RF_CONFIG {
    public com.zebra.rfid.api3.ANTENNA_STOP_TRIGGER antennaStopTrigger;
    public com.zebra.rfid.api3.ENVIRONMENT_MODE environment_mode;
    public Object transmitPowerIndex;
}
