package com.zebra.rfid.api3;

/** Thrown when the API is called in a state or with arguments it cannot accept. */
public class InvalidUsageException extends Exception {
    private final String info;
    private final String vendorMessage;

    public InvalidUsageException(String info, String vendorMessage) {
        super(info);
        this.info = info;
        this.vendorMessage = vendorMessage;
    }

    public String getInfo() {
        return info;
    }

    public String getVendorMessage() {
        return vendorMessage;
    }
}
