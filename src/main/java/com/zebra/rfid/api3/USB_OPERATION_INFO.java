/*
 * An enum with no constants, so no value exists but null.
 */
package com.zebra.rfid.api3;

public enum USB_OPERATION_INFO {
    ;
}
