/*
 * Holds one temperature alarm: the ambient and PA temperatures as ints and a cause text. Plain
 * getters and setters read and write them with no checks.
 */
package com.zebra.rfid.api3;

public class TEMPERATURE_ALARM_DATA {
    private int _ambientTemp;
    private String _cause;
    private int _pATemp;
    public int getAmbientTemp() { return _ambientTemp; }
    public String getCause() { return _cause; }
    public int getPATemp() { return _pATemp; }
    public void setAmbientTemp(int p0) { this._ambientTemp = p0; }
    public void setCause(String p0) { this._cause = p0; }
    public void setPATemp(int p0) { this._pATemp = p0; }
}
