/*
 * An enum type that declares no constants, so its variables can hold only null.
 */
package com.zebra.rfid.api3;

public enum ALARM_LEVEL {
    ;
}
