/*
 * Access operation statuses; the lookup matches a name ignoring case or by an underscore suffix,
 * and otherwise returns null.
 */
package com.zebra.rfid.api3;

public enum GEN2V2_OPERATION_STATUS {
    ;
    public static GEN2V2_OPERATION_STATUS GetAccessOperationStatusValue(String p0) { for (GEN2V2_OPERATION_STATUS e : values()) if (e.name().equalsIgnoreCase(p0) || e.name().toUpperCase().endsWith("_" + p0.toUpperCase())) return e; return null; }
}
