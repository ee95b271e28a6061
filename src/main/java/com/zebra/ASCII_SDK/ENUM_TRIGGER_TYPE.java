/*
 * Trigger kinds as bare constants; trigger event lines pick one by ordinal or by exact name.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.*;

public enum ENUM_TRIGGER_TYPE {
    TRIGGER_RFID, TRIGGER_SCAN, TRIGGER_DUAL;
}
