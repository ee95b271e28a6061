/*
 * Holds the battery health as a nullable Integer, typed READERBATTERYHEALTH.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.*;

public class Response_ReaderBatteryHealth extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.READERBATTERYHEALTH; }

    public Integer BatteryHealth;
}
