/*
 * Health status values; no constants are declared.
 */
package com.zebra.rfid.api3;

public enum HEALTH_STATUS {
    ;
}
