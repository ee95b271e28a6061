/*
 * Carries one Name/Value pair; ResponseFactory fills it when the last metadata was battery
 * statistics.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.*;

public class Response_BatteryStats extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.BATTERYSTATS; }

    public String Name;
    public String Value;
}
