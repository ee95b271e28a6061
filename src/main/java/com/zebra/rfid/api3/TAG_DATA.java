/*
 * Public fields for one tag event: access result, location, seen time, struct info and event time
 * stamp.
 */
package com.zebra.rfid.api3;

public class TAG_DATA {
    public com.zebra.rfid.api3.ACCESS_OPERATION_RESULT AccessOperationResult;
    public com.zebra.rfid.api3.LOCATION_INFO location;
    public com.zebra.rfid.api3.SEEN_TIME seenTime;
    public com.zebra.rfid.api3.STRUCT_INFO structInfo;
    public com.zebra.rfid.api3.SYSTEMTIME tagEventTimeStamp;
}
