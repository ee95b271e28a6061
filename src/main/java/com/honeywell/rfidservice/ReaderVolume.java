package com.honeywell.rfidservice;

/** Volume of the tag beeper; the ordinal is the level, 0 silent. */
public enum ReaderVolume {
    /**
     * The ordinal is what gets saved in preferences, so the order of these constants must not
     * change.
     */
    MUTE,
    LOW,
    MEDIUM,
    HIGH
}
