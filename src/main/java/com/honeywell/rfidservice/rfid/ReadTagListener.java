package com.honeywell.rfidservice.rfid;

/**
 * The service's own listener on a reader: a tag was inventoried, or the located tag was seen.
 */
public interface ReadTagListener {
    /**
     * Once for each batch of inventoried tags, not once for each tag.
     */
    void onInventoryTag();

    void onLocateTagRead(int rssi);

    void onStartLocateTag();

    void onStopLocateTag();
}
