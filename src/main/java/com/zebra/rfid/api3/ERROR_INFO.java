/*
 * Public fields describing one error: status codes, a description, a vendor message and a time
 * stamp.
 */
package com.zebra.rfid.api3;

public class ERROR_INFO {
    public Object enumRfidStatusCode;
    public com.zebra.rfid.api3.SYSTEMTIME errorTimeStamp;
    public com.zebra.rfid.api3.RFIDResults rfidStatusCode;
    public Object statusDesc;
    public String vendorMessage;
}
