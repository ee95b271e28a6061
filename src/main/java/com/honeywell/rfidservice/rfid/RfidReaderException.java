package com.honeywell.rfidservice.rfid;

/** A reader operation failed. */
public class RfidReaderException extends Exception {
    /**
     * Takes only a message, so a wrapped module error keeps no cause.
     */
    public RfidReaderException(String message) {
        super(message);
    }
}
