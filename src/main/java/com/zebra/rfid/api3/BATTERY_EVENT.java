/*
 * Carries one battery event: a cause text, a charging flag and an int level, which hold null,
 * false and 0 until set.
 */
package com.zebra.rfid.api3;

public class BATTERY_EVENT {
    private String _cause;
    private boolean _charging;
    private int _level;
    public String getCause() { return _cause; }
    public boolean getCharging() { return _charging; }
    public int getLevel() { return _level; }
    public void setCause(String p0) { this._cause = p0; }
    public void setCharging(boolean p0) { this._charging = p0; }
    public void setLevel(int p0) { this._level = p0; }
}
