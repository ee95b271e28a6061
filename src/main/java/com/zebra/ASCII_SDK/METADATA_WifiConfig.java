/*
 * Header for Wi-Fi configuration lines; FromString ignores its text and returns an empty marker.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.*;

public class METADATA_WifiConfig extends MetaData {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.WIFICONFIG; }

    public static com.zebra.ASCII_SDK.MetaData FromString(String p0) { return new METADATA_WifiConfig(); }
}
