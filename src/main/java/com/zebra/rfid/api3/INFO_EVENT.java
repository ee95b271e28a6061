/*
 * Carries the cause text of an informational event.
 */
package com.zebra.rfid.api3;

public class INFO_EVENT {
    private String _cause;
    public String getCause() { return _cause; }
    public void setCause(String p0) { this._cause = p0; }
}
