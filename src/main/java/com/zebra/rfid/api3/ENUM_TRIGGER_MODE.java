/*
 * Trigger modes, barcode or RFID, passed to the reader by Config.setTriggerMode.
 */
package com.zebra.rfid.api3;

public enum ENUM_TRIGGER_MODE {
    BARCODE_MODE, RFID_MODE;
}
