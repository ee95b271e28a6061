/*
 * Header for WPA BSS list lines; FromString ignores its text and returns an empty marker.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.*;

public class METADATA_WPAListBSS extends MetaData {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.WPALISTBSS; }

    public static com.zebra.ASCII_SDK.MetaData FromString(String p0) { return new METADATA_WPAListBSS(); }
}
