/*
 * Carries one cradle event: a cause text and whether the device sits on the cradle.
 */
package com.zebra.rfid.api3;

public class CRADLE_EVENT {
    private String _cause;
    private boolean _onCradle;
    public String getCause() { return _cause; }
    public boolean isOnCradle() { return _onCradle; }
    public void setCause(String p0) { this._cause = p0; }
    public void setOnCradle(boolean p0) { this._onCradle = p0; }
}
