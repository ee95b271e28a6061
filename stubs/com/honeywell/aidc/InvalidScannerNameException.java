// Stand-in for the Honeywell AIDC SDK exception InvalidScannerNameException, which can't be had here.
package com.honeywell.aidc;

public class InvalidScannerNameException extends Exception {
    public InvalidScannerNameException(String message) {
        super(message);
    }
}
