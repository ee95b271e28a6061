/*
 * Holds the charge-terminal status as a single string, typed CHARGETERMINAL.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.*;

public class Response_ChargeTerminal extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.CHARGETERMINAL; }

    public String ChargeTerminalStatus;
}
