/*
 * Transports for reaching a reader: Bluetooth, the serial service or the USB service.
 */
package com.zebra.rfid.api3;

public enum ENUM_TRANSPORT {
    BLUETOOTH, SERVICE_SERIAL, SERVICE_USB;
}
