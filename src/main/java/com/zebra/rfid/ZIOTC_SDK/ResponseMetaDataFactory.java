/*
 * Turns a reply's JSON payload into a MetaData object by choosing a parser class from the trimmed
 * operation code. Many tag operations share the METADATA_TagData parser, while Wi-Fi, battery,
 * power, cradle and connection queries each have their own parser. The class keeps no state, and
 * any code without a case returns null.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

class ResponseMetaDataFactory {

    /**
     * Returns the parsed metadata for opCode, or null when the trimmed code matches no case.
     * Matching is exact and case-sensitive, so "Inventory" does not match "inventory". A null
     * opCode throws NullPointerException at the trim call.
     */
    public static MetaData getMetaDataInstance(String opCode, String jsonString) {

        MetaData meta = null;
        switch (opCode.trim())
        {
            // A real inventory and a simulated one produce the same tag payload shape, so both use
            // the tag-data parser.
            case "inventory":
            case "simulateinventory":
                meta = METADATA_TagData.FromString(jsonString);
                break;

            case "locatetag":
                meta = METADATA_TagProximityPercent.FromString(jsonString);
                break;

            case "getattrinfo":
                meta = METADATA_AttributeInfo.FromString(jsonString);
                break;

            // Read and write results carry tag data, the same as inventory.
            case "read":
            case "write":
                meta = METADATA_TagData.FromString(jsonString);
                break;

            case "lock":
                meta = METADATA_TagData.FromString(jsonString);
                break;

            case "kill":
                meta = METADATA_TagData.FromString(jsonString);
                break;

            case "readbuffer":
                meta = METADATA_TagData.FromString(jsonString);
                break;

            case "untraceable":
                meta = METADATA_TagData.FromString(jsonString);
                break;

            case "gettags":
                meta = METADATA_TagData.FromString(jsonString);
                break;

            // The list, status and scan codes go to the WPA parsers, not to the tag parser.
            case "list":
                meta = METADATA_WPAListBSS.FromString(jsonString);
                break;

            case "status":
                meta = METADATA_WPASTATUS.FromString(jsonString);
                break;

            case "scan":
                meta = METADATA_WPAScan.FromString(jsonString);
                break;

            case "getbatteryhealth":
                meta = METADATA_ReaderBatteryHealth.FromString(jsonString);
                break;

            case "getpowerstate":
                meta = METADATA_ReaderPowerState.FromString(jsonString);
                break;

            case "cmfriendlyname":
                meta = METADATA_ReaderFriendlyName.FromString(jsonString);
                break;

            case "admlistconnections":
                meta = METADATA_ListConnectionsResponse.FromString(jsonString);
                break;

            case "getgiftedbattattributes":
                meta = METADATA_BatteryStats.FromString(jsonString);
                break;

            case "getcradlestatus":
                meta = METADATA_CradleStatus.FromString(jsonString);
                break;

            case "chargeterminal":
                meta = METADATA_ChargeTerminal.FromString(jsonString);
                break;

            case "blockpermalock":
                meta = METADATA_TagData.FromString(jsonString);
                break;

            case "blockerase":
                meta = METADATA_TagData.FromString(jsonString);
                break;

            case "authenticate":
                meta = METADATA_TagData.FromString(jsonString);
                break;

            case "brandcheck":
                meta = METADATA_TagData.FromString(jsonString);
                break;

            case "crypto":
                meta = METADATA_TagData.FromString(jsonString);
                break;

            case "execaccesssequence":
                meta = METADATA_TagData.FromString(jsonString);
                break;
            case "wificonfig":
                meta = METADATA_WifiConfig.FromString(jsonString);
                break;
        }

        // Stays null when no case assigned it, so callers must check for null.
        return meta;
    }
}
