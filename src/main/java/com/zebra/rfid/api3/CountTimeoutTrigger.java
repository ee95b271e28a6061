/*
 * Holds a short count N and an int timeout, read and written through plain accessors.
 */
package com.zebra.rfid.api3;

public class CountTimeoutTrigger {
    private short _n;
    private int _timeout;
    public short getN() { return _n; }
    public int getTimeout() { return _timeout; }
    public void setN(short p0) { this._n = p0; }
    public void setTimeout(int p0) { this._timeout = p0; }
}
