// Stand-in for the Honeywell AIDC SDK exception ScannerUnavailableException, which can't be had here.
package com.honeywell.aidc;

public class ScannerUnavailableException extends Exception {
    public ScannerUnavailableException(String message) {
        super(message);
    }
}
