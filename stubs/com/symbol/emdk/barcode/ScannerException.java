// Stand-in for the Zebra EMDK scanner exception, which can't be had here.
package com.symbol.emdk.barcode;

public class ScannerException extends Exception {
    private final ScannerResults result;

    public ScannerException(ScannerResults result) {
        super(result.name());
        this.result = result;
    }

    public ScannerResults getResult() { return result; }
}
