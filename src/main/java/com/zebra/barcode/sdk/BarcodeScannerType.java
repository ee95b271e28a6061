/*
 * Three link kinds: classic Bluetooth, Bluetooth LE and USB.
 */
package com.zebra.barcode.sdk;

public enum BarcodeScannerType {
    BLUETOOTH,
    BLUETOOTH_LE,
    USB
}
