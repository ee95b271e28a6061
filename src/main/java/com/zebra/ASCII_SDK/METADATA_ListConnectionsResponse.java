/*
 * Header for list-connections response lines; FromString ignores its text and builds an empty
 * marker object.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.*;

public class METADATA_ListConnectionsResponse extends MetaData {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.LISTCONNECTIONSRESPONSE; }

    public static com.zebra.ASCII_SDK.MetaData FromString(String p0) { return new METADATA_ListConnectionsResponse(); }
}
