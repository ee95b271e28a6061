// Stand-in for the Honeywell decode manager's read result, which can't be had here.
package com.honeywell.decodemanager.barcode;

public class DecodeResult {
    public String barcodeData;
    public char codeId;
}
