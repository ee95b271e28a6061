/*
 * Trigger press and release, whose number form is the ordinal: press is 0 and release is 1.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.*;

public enum ENUM_TRIGGER_ID {
    TRIGGER_PRESS, TRIGGER_RELEASE;
    public int getEnumValue() { return ordinal(); }
    /**
     * Accepts the whole name or its last part, ignoring case, so "release" gives TRIGGER_RELEASE;
     * no match gives null.
     */
    public static ENUM_TRIGGER_ID getEnum(String p0) { for (ENUM_TRIGGER_ID e : values()) if (e.name().equalsIgnoreCase(p0) || e.name().toUpperCase().endsWith("_" + p0.toUpperCase())) return e; return null; }
}
