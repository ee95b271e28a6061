/*
 * Holds the DHCP status as a single public boolean.
 */
package com.zebra.rfid.api3;

public class DhcpStatus {
    public boolean dhcpstatus;
}
