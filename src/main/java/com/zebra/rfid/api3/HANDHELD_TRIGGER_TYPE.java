/*
 * Handheld trigger types looked up from an Integer: by ordinal when it is non-null, otherwise by
 * name text, with null when nothing matches.
 */
package com.zebra.rfid.api3;

public enum HANDHELD_TRIGGER_TYPE {
    ;
    public static HANDHELD_TRIGGER_TYPE GetHandleTriggerTypeValue(Integer p0) { if (p0 instanceof Number) { for (HANDHELD_TRIGGER_TYPE e : values()) if (e.ordinal() == ((Number) p0).intValue()) return e; return null; } for (HANDHELD_TRIGGER_TYPE e : values()) if (e.name().equalsIgnoreCase(String.valueOf(p0)) || e.name().endsWith("_" + String.valueOf(p0).toUpperCase())) return e; return null; }
}
