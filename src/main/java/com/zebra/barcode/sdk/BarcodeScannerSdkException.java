/*
 * Checked exception that carries nothing beyond its message text.
 */
package com.zebra.barcode.sdk;

public class BarcodeScannerSdkException extends Exception {
    public BarcodeScannerSdkException(String message) {
        super(message);
    }
}
