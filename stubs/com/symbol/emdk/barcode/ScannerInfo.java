// Stand-in for the Zebra EMDK scanner description, which can't be had here: the called members only.
package com.symbol.emdk.barcode;

public class ScannerInfo {
    public enum DeviceType { IMAGER, CAMERA, LASER }

    private final String friendlyName;
    private final DeviceType type;
    private final boolean isDefault;

    public ScannerInfo(String friendlyName, DeviceType type, boolean isDefault) {
        this.friendlyName = friendlyName;
        this.type = type;
        this.isDefault = isDefault;
    }

    public String getFriendlyName() { return friendlyName; }
    public DeviceType getDeviceType() { return type; }
    public boolean isDefaultScanner() { return isDefault; }
}
