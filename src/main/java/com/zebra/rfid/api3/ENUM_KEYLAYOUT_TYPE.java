/*
 * Key layout constants; getEnum matches a name ignoring case or by an underscore suffix, and
 * returns null when nothing matches.
 */
package com.zebra.rfid.api3;

public enum ENUM_KEYLAYOUT_TYPE {
    ;
    public String getEnumValue() { return name(); }
    public static ENUM_KEYLAYOUT_TYPE getEnum(String p0) { for (ENUM_KEYLAYOUT_TYPE e : values()) if (e.name().equalsIgnoreCase(p0) || e.name().toUpperCase().endsWith("_" + p0.toUpperCase())) return e; return null; }
}
