package com.honeywell.rfidservice.rfid;

/**
 * Listener for the beeps of the tag locator.
 */
public interface TagBeeperListener {
    /**
     * Called when a locator beep starts or ends.
     *
     * @param result true: a beep starts, false: the beep ends
     * @param distance always 5
     * @param count  level derived from the tag RSSI, 1 for the strongest signal
     */
    void onLocateTagBeeper(boolean result, int distance ,int count );
}
