package com.zebra.rfid.api3;

/** How near a located tag is, in percent. */
public class LocationInfo {
    public short m_RelativeDistance;

    public short getRelativeDistance() { return m_RelativeDistance; }
}
