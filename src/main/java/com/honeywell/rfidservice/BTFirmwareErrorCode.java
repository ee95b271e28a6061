package com.honeywell.rfidservice;

/** Result of checking a Bluetooth firmware file before an update. */
public enum BTFirmwareErrorCode {
    VALID_FILE,
    INVALID_FILE,
    UNSIGNED_FILE
}
