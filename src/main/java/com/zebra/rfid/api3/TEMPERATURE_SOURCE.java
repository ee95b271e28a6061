/*
 * An enum with no constants, so only null can hold this type.
 */
package com.zebra.rfid.api3;

public enum TEMPERATURE_SOURCE {
    ;
}
