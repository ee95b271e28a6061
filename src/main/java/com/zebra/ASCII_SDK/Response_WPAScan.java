/*
 * Holds one scan result: signal level, protocol, MAC address and SSID, all as text.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.*;

public class Response_WPAScan extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.WPASCAN; }

    public String Level;
    public String Protocol;
    public String macaddress;
    public String ssid;
}
