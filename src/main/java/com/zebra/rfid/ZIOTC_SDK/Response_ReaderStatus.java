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

public class Response_ReaderStatus extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.READERSTATUS; }

    public Object readerStatus;
    public static com.zebra.rfid.ZIOTC_SDK.Response_ReaderStatus FromJson(org.json.JSONObject p0) { return null; }
}
