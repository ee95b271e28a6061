/*
 * Configuration modes; Config.saveConfig passes SAVE_CONFIG to the reader.
 */
package com.zebra.rfid.api3;

public enum CONFIG_MODE {
    SAVE_CONFIG, FACTORY_RESET;
}
