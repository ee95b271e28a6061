/*
 * Neither constructor stores anything; the String argument is ignored.
 */
package com.zebra.rfid.api3;

public class COMMUNICATION_STANDARD {
    public COMMUNICATION_STANDARD() { }
    public COMMUNICATION_STANDARD(String p0) { }
}
