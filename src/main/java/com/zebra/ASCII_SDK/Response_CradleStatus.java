/*
 * Holds the cradle status as one string, typed CRADLESTATUS.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.*;

public class Response_CradleStatus extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.CRADLESTATUS; }

    public String cradleStatus;
}
