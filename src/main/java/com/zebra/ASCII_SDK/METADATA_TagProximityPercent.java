/*
 * Header for tag proximity percent lines; FromString ignores its text and returns an empty marker
 * object.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.*;

public class METADATA_TagProximityPercent extends MetaData {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.TAGPROXIMITYPERCENT; }

    public static com.zebra.ASCII_SDK.MetaData FromString(String p0) { return new METADATA_TagProximityPercent(); }
}
