/*
 * Header for WPA status lines; unlike its siblings, FromString returns its own type, which is
 * still empty.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.*;

public class METADATA_WPASTATUS extends MetaData {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.WPASTATUS; }

    public static com.zebra.ASCII_SDK.METADATA_WPASTATUS FromString(String p0) { return new METADATA_WPASTATUS(); }
}
