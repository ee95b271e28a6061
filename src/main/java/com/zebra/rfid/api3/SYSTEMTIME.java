package com.zebra.rfid.api3;

public class SYSTEMTIME {
    public short Day;
    public short DayOfWeek;
    public short Hour;
    public short Milliseconds;
    public short Minute;
    public short Month;
    public short Second;
    public short Year;
    /**
     * All fields start at 0, and callers set them directly.
     */
    public SYSTEMTIME() { }
    public SYSTEMTIME(short p0, short p1, short p2, short p3, short p4, short p5, short p6, short p7) { }
}
