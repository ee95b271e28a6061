/*
 * Carries a disconnection event: the reader name, which has only a setter, and a public event type
 * field.
 */
package com.zebra.rfid.api3;

public class DISCONNECTION_EVENT_DATA {
    private String _readername;
    public com.zebra.rfid.api3.DISCONNECTION_EVENT_TYPE eventInfo;
    public void setreadername(String p0) { this._readername = p0; }
}
