package com.zebra.rfid.api3;

/** A reader found on a transport, with the RFIDReader that talks to it. */
public class ReaderDevice {
    private final String name;
    private final String address;
    private final RFIDReader reader;

    /**
     * Package-private, so devices are built inside this package. All fields are final, so a device
     * never changes its name, address or reader.
     */
    ReaderDevice(String name, String address, RFIDReader reader) {
        this.name = name;
        this.address = address;
        this.reader = reader;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public RFIDReader getRFIDReader() {
        return reader;
    }
}
