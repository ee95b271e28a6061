/*
 * Holds a listed network's ssid and password as untyped objects, plus its state text.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.*;

public class Response_WPAListBSS extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.WPALISTBSS; }

    public Object password;
    public Object ssid;
    public String state;
}
