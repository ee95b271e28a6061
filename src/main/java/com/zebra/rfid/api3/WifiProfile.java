/*
 * Holds one Wi-Fi profile: EAP config, password, security protocol, SSID and state. The password
 * and SSID setters take Object and cast it to String, so a non-String argument throws
 * ClassCastException at the call.
 */
package com.zebra.rfid.api3;

public class WifiProfile {
    private WifiEapConfig _config;
    private String _password;
    private ENUM_WIFI_SECURITY_TYPE _protocol;
    private String _ssid;
    private com.zebra.rfid.api3.ENUM_WIFI_STATE _state;
    public WifiEapConfig getconfig() { return _config; }
    public String getpassword() { return _password; }
    public ENUM_WIFI_SECURITY_TYPE getprotocol() { return _protocol; }
    public String getssid() { return _ssid; }
    public void setpassword(Object p0) { this._password = (String) p0; }
    public void setssid(Object p0) { this._ssid = (String) p0; }
    public void setstate(com.zebra.rfid.api3.ENUM_WIFI_STATE p0) { this._state = p0; }
}
