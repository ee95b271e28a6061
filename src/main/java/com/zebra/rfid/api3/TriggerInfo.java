/*
 * Holds only a start trigger, as one public field.
 */
package com.zebra.rfid.api3;

public class TriggerInfo {
    public com.zebra.rfid.api3.StartTrigger StartTrigger;
}
