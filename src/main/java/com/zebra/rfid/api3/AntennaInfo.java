/*
 * Holds antenna ids; the getter and setter pass the array reference itself.
 */
package com.zebra.rfid.api3;

public class AntennaInfo {
    private short[] _antennaID;
    public short[] getAntennaID() { return _antennaID; }
    public void setAntennaID(short[] p0) { this._antennaID = p0; }
}
