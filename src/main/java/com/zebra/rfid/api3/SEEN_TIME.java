package com.zebra.rfid.api3;

/** When a tag was seen: reader up-time and UTC stamps. */
public class SEEN_TIME {
    /**
     * Both parts start non-null, so they can be read or filled without a check.
     */
    public UP_TIME upTime = new UP_TIME();
    public UTC_TIME utcTime = new UTC_TIME();

    public UP_TIME getUpTime() { return upTime; }
    public UTC_TIME getUTCTime() { return utcTime; }
}
