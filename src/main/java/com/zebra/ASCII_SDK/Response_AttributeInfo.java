// generated-skeleton
package com.zebra.ASCII_SDK;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;
import com.zebra.rfid.api3.*;

public class Response_AttributeInfo extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.ATTRIBUTEINFO; }

    public String AttNum;
    public String Length;
    public String Offset;
    public String Type;
    public String Value;
    public String propertyVal;
}
