/*
 * Lists the two Bluetooth modes, CDC and HID, as plain constants with no stored values or lookups.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.*;

public enum ENUM_BLUETOOTH_MODE {
    BLUETOOTH_CDCMODE, BLUETOOTH_HIDMODE;
}
