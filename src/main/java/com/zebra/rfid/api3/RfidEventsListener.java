package com.zebra.rfid.api3;

/** Receives the reader's events from Events' dispatch thread. */
public interface RfidEventsListener {
    /**
     * Runs on the single dispatch thread, so slow work here delays every later event.
     */
    void eventReadNotify(RfidReadEvents e);

    void eventStatusNotify(RfidStatusEvents e);
}
