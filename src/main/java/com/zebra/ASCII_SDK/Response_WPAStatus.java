/*
 * Holds one Name/Value pair of a WPA status reply, typed WPASTATUS.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.*;

public class Response_WPAStatus extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.WPASTATUS; }

    public String Name;
    public String Value;
}
