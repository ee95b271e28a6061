/*
 * Holds a WPA event's type and SSID as text, with plain getters and setters.
 */
package com.zebra.rfid.api3;

public class WPA_EVENT {
    private String _type;
    private String _ssid;
    public String getType() { return _type; }
    public String getssid() { return _ssid; }
    public void setType(String p0) { this._type = p0; }
    public void setssid(String p0) { this._ssid = p0; }
}
