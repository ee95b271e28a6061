package com.zebra.rfid.api3;

/** Version of this API library, reported as the "DLL" version. */
class SdkVersion {
    /**
     * Package-private constant. Changing it changes the version this library reports.
     */
    static final String sdk_version = "1.0";
}
