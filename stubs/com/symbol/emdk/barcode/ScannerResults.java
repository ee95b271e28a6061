// Stand-in for the Zebra EMDK scanner result codes, which can't be had here: the called names only.
package com.symbol.emdk.barcode;

public enum ScannerResults { SUCCESS, ALREADY_SCANNING, FAILURE }
