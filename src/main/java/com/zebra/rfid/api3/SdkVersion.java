package com.zebra.rfid.api3;

public class SdkVersion {
    public static Object sdk_version;
}
