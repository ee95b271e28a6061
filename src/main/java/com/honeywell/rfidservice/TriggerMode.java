package com.honeywell.rfidservice;

/** What the sled's trigger starts. */
public enum TriggerMode {
    /**
     * These ordinals differ from the codes of HoneyCallback.onModeSwitch, where RFID is 1 and
     * barcode 0, so map explicitly.
     */
    RFID,
    BARCODE
}
