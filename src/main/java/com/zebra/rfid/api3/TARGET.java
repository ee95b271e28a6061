/*
 * Lists five tag targets. Each constant exposes its ordinal() value as the field ordinal, so
 * TARGET_SL gives 0.
 */
package com.zebra.rfid.api3;

public enum TARGET {
    TARGET_SL, TARGET_INVENTORIED_STATE_S0, TARGET_INVENTORIED_STATE_S1, TARGET_INVENTORIED_STATE_S2, TARGET_INVENTORIED_STATE_S3;
    public final int ordinal = ordinal();
}
