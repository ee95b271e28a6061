/*
 * Carries one Name/Value pair; ResponseFactory falls back to it when the metadata is neither
 * battery nor network.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.*;

public class Response_Capabilities extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.CAPABILITIES; }

    public String Name;
    public String Value;
}
