/*
 * Header for reader friendly name lines; FromString ignores its argument and returns a new empty
 * marker.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.*;

public class METADATA_ReaderFriendlyName extends MetaData {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.READERFRIENDLYNAME; }

    public static com.zebra.ASCII_SDK.MetaData FromString(String p0) { return new METADATA_ReaderFriendlyName(); }
}
