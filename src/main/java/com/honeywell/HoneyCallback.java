package com.honeywell;

/**
 * Events of the sled's buttons and modes, as GattManager decodes them; each does nothing here.
 */
public class HoneyCallback {
    /**
     * Subclasses override only the events they need; the rest stay no-ops.
     */
    public void onInventoryBegin() {
    }

    public void onInventoryStop() {
    }

    /** Trigger mode: 1 RFID, 0 barcode. */
    public void onModeSwitch(int mode) {
    }

    public void onModeSwitchEnable(boolean enabled) {
    }

    public void onScanBegin() {
    }

    public void onScanStop() {
    }
}
