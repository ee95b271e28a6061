/*
 * On or off state for dynamic power optimization, read and set through Config.
 */
package com.zebra.rfid.api3;

public enum DYNAMIC_POWER_OPTIMIZATION {
    ENABLE, DISABLE;
}
