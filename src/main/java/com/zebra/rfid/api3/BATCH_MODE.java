/*
 * Batch mode constants, with a lookup that turns a raw code or a name into a constant.
 */
package com.zebra.rfid.api3;

public enum BATCH_MODE {
    ;
    /**
     * A Number matches by ordinal. Any other value, null included, is turned into text and matches
     * a name either ignoring case or by ending in an underscore plus that text in upper case; for
     * example "auto" would match a constant named MODE_AUTO. With no match the result is null.
     */
    public static BATCH_MODE GetBatchModeCodeValue(Object p0) { if (p0 instanceof Number) { for (BATCH_MODE e : values()) if (e.ordinal() == ((Number) p0).intValue()) return e; return null; } for (BATCH_MODE e : values()) if (e.name().equalsIgnoreCase(String.valueOf(p0)) || e.name().endsWith("_" + String.valueOf(p0).toUpperCase())) return e; return null; }
}
