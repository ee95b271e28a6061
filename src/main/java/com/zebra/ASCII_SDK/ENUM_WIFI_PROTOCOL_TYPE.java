/*
 * Wi-Fi security protocol kinds as bare constants, with no text or number mapping.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.*;

public enum ENUM_WIFI_PROTOCOL_TYPE {
    WPAPSK, IEEE8021X;
}
