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

public class Action {
    private int _inventoryState;
    private int _sLFlag;
    public void setInventoryState(int p0) { this._inventoryState = p0; }
    public void setSLFlag(int p0) { this._sLFlag = p0; }
}
