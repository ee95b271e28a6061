/*
 * Adds no members to BarcodeScannerInfo; the subclass itself marks USB.
 */
package com.zebra.barcode.sdk;

public class UsbScannerInfo extends BarcodeScannerInfo {
}
