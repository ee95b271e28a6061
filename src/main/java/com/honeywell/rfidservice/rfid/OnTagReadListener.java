package com.honeywell.rfidservice.rfid;

/** Receives the tags of an asynchronous read. */
public interface OnTagReadListener {
    /**
     * SilionBleReader calls this once for each batch, and never while a locate EPC is set.
     */
    void onTagRead(TagReadData[] tags);
}
