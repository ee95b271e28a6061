/*
 * Describes how an operation stops: a trigger type, a duration in milliseconds, and count-timeout,
 * GPI and handheld trigger details as public fields.
 */
package com.zebra.rfid.api3;

public class StopTrigger {
    private long _durationMilliSeconds;
    private com.zebra.rfid.api3.STOP_TRIGGER_TYPE _triggerType;
    public CountTimeoutTrigger AccessCount;
    public com.zebra.rfid.api3.GPITrigger[] GPI;
    public HandheldTrigger Handheld;
    public CountTimeoutTrigger NumAttempts;
    public CountTimeoutTrigger TagObservation;
    public long getDurationMilliSeconds() { return _durationMilliSeconds; }
    public com.zebra.rfid.api3.STOP_TRIGGER_TYPE getTriggerType() { return _triggerType; }
    /**
     * Takes an int and widens it to long, so a duration above Integer.MAX_VALUE can be read back
     * but cannot be set through this method.
     */
    public void setDurationMilliSeconds(int p0) { this._durationMilliSeconds = (long) p0; }
    public void setTriggerType(com.zebra.rfid.api3.STOP_TRIGGER_TYPE p0) { this._triggerType = p0; }
}
