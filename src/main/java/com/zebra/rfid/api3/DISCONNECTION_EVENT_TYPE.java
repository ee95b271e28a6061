/*
 * Disconnection causes; the only one here is a disconnection started by the reader.
 */
package com.zebra.rfid.api3;

public enum DISCONNECTION_EVENT_TYPE {
    READER_INITIATED_DISCONNECTION;
}
