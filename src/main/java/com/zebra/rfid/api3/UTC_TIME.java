/*
 * Holds first and last seen time stamps as public SYSTEMTIME fields.
 */
package com.zebra.rfid.api3;

public class UTC_TIME {
    public com.zebra.rfid.api3.SYSTEMTIME firstSeenTimeStamp;
    public com.zebra.rfid.api3.SYSTEMTIME lastSeenTimeStamp;
}
