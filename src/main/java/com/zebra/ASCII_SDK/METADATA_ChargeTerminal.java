/*
 * Header for charge terminal lines; the parser ignores the text given and only builds an empty
 * marker.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.*;

public class METADATA_ChargeTerminal extends MetaData {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.CHARGETERMINAL; }

    public static com.zebra.ASCII_SDK.MetaData FromString(String p0) { return new METADATA_ChargeTerminal(); }
}
