/*
 * Holds the reader power state as a plain int, typed READERPOWERSTATE.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.*;

public class Response_ReaderPowerState extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.READERPOWERSTATE; }

    public int Power_State;
}
