// Stand-in for the Zebra Scanner Control SDK's scanner description, which can't be had here.
package com.zebra.scannercontrol;

public class DCSScannerInfo {
    private final int scannerId;
    private final String name;
    private final String hwSerialNumber;

    public DCSScannerInfo(int scannerId, String name, String hwSerialNumber) {
        this.scannerId = scannerId;
        this.name = name;
        this.hwSerialNumber = hwSerialNumber;
    }

    public int getScannerID() { return scannerId; }
    public String getScannerName() { return name; }
    public String getScannerHWSerialNumber() { return hwSerialNumber; }
}
