/*
 * Plain holder of a stop trigger type, its value and a GPI trigger.
 */
package com.zebra.rfid.api3;

public class ANTENNA_STOP_TRIGGER {
    public com.zebra.rfid.api3.GPITrigger gpiTrigger;
    public com.zebra.rfid.api3.ANTENNA_STOP_TRIGGER_TYPE stopTriggerType;
    public long stopTriggerValue;
}
