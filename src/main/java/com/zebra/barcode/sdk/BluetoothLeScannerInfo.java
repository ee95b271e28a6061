/*
 * Adds nothing to BarcodeScannerInfo; the subclass itself marks Bluetooth LE.
 */
package com.zebra.barcode.sdk;

public class BluetoothLeScannerInfo extends BarcodeScannerInfo {
}
