/*
 * Three truncate choices; each constant also keeps its ordinal (0, 1 or 2) in a public field.
 */
package com.zebra.rfid.api3;

public enum TRUNCATE_ACTION {
    TRUNCATE_ACTION_UNSPECIFIED, TRUNCATE_ACTION_DO_NOT_TRUNCATE, TRUNCATE_ACTION_TRUNCATE;
    public final int ordinal = ordinal();
}
