// Stand-in for the Denso BHT barcode SDK's scanner settings, which can't be had here: the called members only.
package com.densowave.bhtsdk.barcode;

public class BarcodeScannerSettings {
    public ScanSettings scan = new ScanSettings();
    public DecodeSettings decode = new DecodeSettings();

    BarcodeScannerSettings copy() {
        BarcodeScannerSettings c = new BarcodeScannerSettings();
        c.scan.lightMode = scan.lightMode;
        c.scan.markerMode = scan.markerMode;
        c.decode.pointScanMode = decode.pointScanMode;
        c.decode.symbologies = decode.symbologies.copy();
        return c;
    }
}
