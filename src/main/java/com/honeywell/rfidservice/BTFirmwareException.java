package com.honeywell.rfidservice;

/**
 * The sled's Bluetooth firmware did not answer a command it should know (too old a firmware).
 */
public class BTFirmwareException extends Exception {
    /**
     * Checked, so every caller of such a command must handle an old firmware.
     */
    public BTFirmwareException() {
        super("Bluetooth firmware does not support this command");
    }
}
