// Stand-in for the Zebra EMDK barcode manager, which can't be had here: the called members only.
// The scanners on the stand-in device are those a test adds to devices (by default one imager).
package com.symbol.emdk.barcode;

import java.util.ArrayList;
import java.util.List;

public class BarcodeManager {
    public static final List<ScannerInfo> devices = new ArrayList<>();

    static {
        devices.add(new ScannerInfo("2D Barcode Imager", ScannerInfo.DeviceType.IMAGER, true));
    }

    public List<ScannerInfo> getSupportedDevicesInfo() {
        return new ArrayList<>(devices);
    }

    public Scanner getDevice(ScannerInfo info) {
        return Scanner.of(info);
    }
}
