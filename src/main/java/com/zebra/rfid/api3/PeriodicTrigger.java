package com.zebra.rfid.api3;

public class PeriodicTrigger {
    private int _period;
    public int getPeriod() { return _period; }
    public void setPeriod(int p0) { this._period = p0; }
}
