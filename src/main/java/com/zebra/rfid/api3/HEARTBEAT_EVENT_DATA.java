/*
 * Carries a heartbeat's status as a JSON object, set through setStatus.
 */
package com.zebra.rfid.api3;

import org.json.JSONObject;

public class HEARTBEAT_EVENT_DATA {
    private org.json.JSONObject _status;
    public void setStatus(org.json.JSONObject p0) { this._status = p0; }
}
