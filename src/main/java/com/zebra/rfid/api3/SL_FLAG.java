package com.zebra.rfid.api3;

public enum SL_FLAG {
    SL_FLAG_ASSERTED, SL_FLAG_DEASSERTED, SL_ALL;
    public final int ordinal = ordinal();
    /**
     * A value outside 0..2 gives null rather than an exception. SL_ALL is 2.
     */
    public static SL_FLAG GetSLFlag(int p0) { for (SL_FLAG e : values()) if (e.ordinal() == p0) return e; return null; }
    public int getValue() { return ordinal(); }
}
