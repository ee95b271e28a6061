/*
 * Describes how an operation starts: a trigger type in a private field, plus GPI, handheld and
 * periodic trigger details as public fields.
 */
package com.zebra.rfid.api3;

public class StartTrigger {
    private START_TRIGGER_TYPE _triggerType;
    public com.zebra.rfid.api3.GPITrigger[] GPI;
    public HandheldTrigger Handheld;
    public PeriodicTrigger Periodic;
    public START_TRIGGER_TYPE getTriggerType() { return _triggerType; }
    public void setTriggerType(com.zebra.rfid.api3.START_TRIGGER_TYPE p0) { this._triggerType = (START_TRIGGER_TYPE) p0; }
}
