package com.zebra.rfid.api3;

import org.json.JSONException;
import org.json.JSONObject;

/** The ZIOTC "set mode" settings of one antenna, as the JSON object sent to the reader. */
public class SetMOdeObject {
    private JSONObject object = new JSONObject();

    /** Starts the settings of antenna number antenna. */
    public SetMOdeObject build(int antenna) {
        try {
            // Replaces the whole object, so anything set before build is dropped.
            object = new JSONObject().put("antenna", antenna);
        } catch (JSONException e) {
            // The key is a fixed string and the value an int, so this is not expected. It is
            // rethrown unchecked so build declares no checked exception.
            throw new RuntimeException(e);
        }
        return this;
    }

    public JSONObject getJSONObject() {
        return object;
    }

    /**
     * Keeps the caller's instance itself, so later changes on either side are shared.
     */
    public void setSetModeObject(JSONObject object) {
        this.object = object;
    }
}
