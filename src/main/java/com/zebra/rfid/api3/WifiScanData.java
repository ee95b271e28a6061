/*
 * Holds one scan result: level, MAC address, protocol and SSID, all stored as Object and set
 * through setters only.
 */
package com.zebra.rfid.api3;

public class WifiScanData {
    private Object _level;
    private Object _macaddress;
    private Object _protocol;
    private Object _ssid;
    public void setLevel(Object p0) { this._level = p0; }
    public void setMacaddress(Object p0) { this._macaddress = p0; }
    public void setProtocol(Object p0) { this._protocol = p0; }
    public void setssid(Object p0) { this._ssid = p0; }
}
