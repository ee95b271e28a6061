// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class TagStorageSettings {
    private com.zebra.rfid.api3.TAG_FIELD[] _tagFields;
    public com.zebra.rfid.api3.TAG_FIELD[] getTagFields() { return _tagFields; }
    public void setTagFields(com.zebra.rfid.api3.TAG_FIELD[] p0) { this._tagFields = p0; }
}
