/*
 * Handheld trigger events: pressed or released.
 */
package com.zebra.rfid.api3;

public enum HANDHELD_TRIGGER_EVENT_TYPE {
    HANDHELD_TRIGGER_PRESSED, HANDHELD_TRIGGER_RELEASED;
    /**
     * A non-null Integer matches by ordinal, so 0 gives pressed, 1 gives released and any other
     * number gives null. A null argument falls to the name branch as the text "null" and also
     * gives null.
     */
    public static HANDHELD_TRIGGER_EVENT_TYPE GetHandleTriggerEventTypeValue(Integer p0) { if (p0 instanceof Number) { for (HANDHELD_TRIGGER_EVENT_TYPE e : values()) if (e.ordinal() == ((Number) p0).intValue()) return e; return null; } for (HANDHELD_TRIGGER_EVENT_TYPE e : values()) if (e.name().equalsIgnoreCase(String.valueOf(p0)) || e.name().endsWith("_" + String.valueOf(p0).toUpperCase())) return e; return null; }
}
