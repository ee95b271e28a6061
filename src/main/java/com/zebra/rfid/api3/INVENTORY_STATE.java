/*
 * Inventory states A and B, valued 0 and 1 by ordinal; GetInventoryState maps those back and
 * returns null for any other int.
 */
package com.zebra.rfid.api3;

public enum INVENTORY_STATE {
    INVENTORY_STATE_A, INVENTORY_STATE_B;
    public final int ordinal = ordinal();
    public static INVENTORY_STATE GetInventoryState(int p0) { for (INVENTORY_STATE e : values()) if (e.ordinal() == p0) return e; return null; }
    public int getValue() { return ordinal(); }
}
