/*
 * Collects, as a bitmask, the tag metadata a read should report. Each setter turns one bit on or
 * off, and getSilionOption hands back the mask as it is.
 */
package com.honeywell.rfidservice.rfid;

/**
 * The metadata a read reports with each tag.
 */
public class TagReadOption {
    /**
     * Each constant is a single distinct bit, so options combine by OR without clashing.
     */
    static final int READ_COUNT = 0x01;
    static final int RSSI = 0x02;
    static final int ANTENNA_ID = 0x04;
    static final int FREQUENCY = 0x08;
    static final int TIMESTAMP = 0x10;
    static final int PROTOCOL = 0x40;
    static final int DATA = 0x80;

    /**
     * Starts at 0, meaning no metadata.
     */
    private int flags;

    private void set(int flag, boolean on) {
        // Only the given bit changes: setRssi(true) then setAntennaId(true) gives 0x06, and
        // setRssi(false) afterwards gives 0x04.
        flags = on ? flags | flag : flags & ~flag;
    }

    public void setReadCount(boolean on) {
        set(READ_COUNT, on);
    }

    public void setRssi(boolean on) {
        set(RSSI, on);
    }

    public void setAntennaId(boolean on) {
        set(ANTENNA_ID, on);
    }

    public void setFrequency(boolean on) {
        set(FREQUENCY, on);
    }

    public void setTimestamp(boolean on) {
        set(TIMESTAMP, on);
    }

    public void setProtocol(boolean on) {
        set(PROTOCOL, on);
    }

    public void setData(boolean on) {
        set(DATA, on);
    }

    /** The options as the module's metadata mask. */
    public int getSilionOption() {
        return flags;
    }
}
