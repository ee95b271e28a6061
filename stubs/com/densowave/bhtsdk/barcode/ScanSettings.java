// Stand-in for the Denso BHT barcode SDK's scan settings, which can't be had here: the called members only.
package com.densowave.bhtsdk.barcode;

public class ScanSettings {
    public enum LightMode { AUTO, OFF }
    public enum MarkerMode { NORMAL, OFF }

    public LightMode lightMode = LightMode.AUTO;
    public MarkerMode markerMode = MarkerMode.NORMAL;
}
