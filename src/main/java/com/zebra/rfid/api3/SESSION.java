package com.zebra.rfid.api3;

public enum SESSION {
    SESSION_S0, SESSION_S1, SESSION_S2, SESSION_S3;
    public final int ordinal = ordinal();
    /**
     * A value outside 0..3 gives null rather than an exception.
     */
    public static SESSION GetSession(int p0) { for (SESSION e : values()) if (e.ordinal() == p0) return e; return null; }
    public int getValue() { return ordinal(); }
}
