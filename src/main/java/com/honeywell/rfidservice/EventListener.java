/*
 * Callbacks the service's binder delivers to listeners added through RfidManager. They cover
 * device connect and disconnect, USB attach and detach, the result of createReader, trigger
 * presses, trigger mode changes and the signal strength of a tag being located.
 */
package com.honeywell.rfidservice;

import com.honeywell.rfidservice.rfid.RfidReader;

/**
 * What the RFID service reports to its clients.
 */
public interface EventListener {
    void onDeviceConnected(Object device);

    void onDeviceDisconnected(Object device);

    void onUsbDeviceAttached(Object device);

    void onUsbDeviceDetached(Object device);

    /**
     * success tells whether reader is usable; receives the reader built after a createReader call.
     */
    void onReaderCreated(boolean success, RfidReader reader);

    void onRfidTriggered(boolean pressed);

    void onTriggerModeSwitched(TriggerMode mode);

    void onReceivedFindingTag(int rssi);
}
