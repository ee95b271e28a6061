/*
 * Bluetooth modes: CDC or HID.
 */
package com.zebra.rfid.api3;

public enum ENUM_BLUETOOTH_MODE {
    BLUETOOTH_CDCMODE, BLUETOOTH_HIDMODE;
}
