/*
 * Adds no fields to BarcodeScannerInfo; the subclass itself marks classic Bluetooth.
 */
package com.zebra.barcode.sdk;

public class BluetoothScannerInfo extends BarcodeScannerInfo {
}
