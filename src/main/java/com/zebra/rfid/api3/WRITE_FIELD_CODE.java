/*
 * An enum with no constants; only null can hold this type.
 */
package com.zebra.rfid.api3;

public enum WRITE_FIELD_CODE {
    ;
}
