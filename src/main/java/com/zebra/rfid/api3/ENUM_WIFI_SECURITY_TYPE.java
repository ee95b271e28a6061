/*
 * Wi-Fi security types named by WPA version and cipher, plus UNSUPPORTED.
 */
package com.zebra.rfid.api3;

public enum ENUM_WIFI_SECURITY_TYPE {
    WPA2_Personal_CCMP, WPA_Personal_TKIP, WPA3_Personal_SAE, WPA2_Enterprise_CCMP, WPA3_Enterprise_CCMP, WPA3_Enterprise_CCMP_256, WPA3_Enterprise_GCMP_128, WPA3_Enterprise_GCMP_256, UNSUPPORTED;
}
