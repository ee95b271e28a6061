/*
 * Wi-Fi link state: disconnected or connected.
 */
package com.zebra.rfid.api3;

public enum ENUM_WIFI_STATE {
    STATE_DISCONNECTED, STATE_CONNECTED;
}
