// Stand-in for the Honeywell AIDC SDK exception ScannerNotClaimedException, which can't be had here.
package com.honeywell.aidc;

public class ScannerNotClaimedException extends Exception {
    public ScannerNotClaimedException(String message) {
        super(message);
    }
}
