// Stand-in for the Denso BHT barcode SDK's decode settings, which can't be had here: the called members only.
package com.densowave.bhtsdk.barcode;

public class DecodeSettings {
    public enum PointScanMode { ENABLED, DISABLED }

    public PointScanMode pointScanMode = PointScanMode.DISABLED;
    public Symbologies symbologies = new Symbologies();
}
