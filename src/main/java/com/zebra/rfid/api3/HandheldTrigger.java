/*
 * Pairs a handheld trigger event type, pressed or released, with an int timeout. Both are set and
 * read through plain accessors that do no checking.
 */
package com.zebra.rfid.api3;

public class HandheldTrigger {
    private com.zebra.rfid.api3.HANDHELD_TRIGGER_EVENT_TYPE _handheldTriggerEvent;
    private int _handheldTriggerTimeout;
    public com.zebra.rfid.api3.HANDHELD_TRIGGER_EVENT_TYPE getHandheldTriggerEvent() { return _handheldTriggerEvent; }
    public int getHandheldTriggerTimeout() { return _handheldTriggerTimeout; }
    public void setHandheldTriggerEvent(com.zebra.rfid.api3.HANDHELD_TRIGGER_EVENT_TYPE p0) { this._handheldTriggerEvent = p0; }
    public void setHandheldTriggerTimeout(int p0) { this._handheldTriggerTimeout = p0; }
}
