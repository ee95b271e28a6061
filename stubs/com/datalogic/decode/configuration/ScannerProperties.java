// Stand-in for the Datalogic SDK's scanner properties, which can't be had here: the called members only. The
// properties live on the stand-in device: edit() copies them, store() writes the copy back.
package com.datalogic.decode.configuration;

import com.datalogic.decode.BarcodeManager;

public class ScannerProperties {
    private static ScannerProperties device = new ScannerProperties();

    public static class BooleanProperty {
        private boolean value;
        public boolean get() { return value; }
        public void set(boolean value) { this.value = value; }
    }

    public static class TextProperty {
        private String value = "";
        public String get() { return value; }
        public void set(String value) { this.value = value; }
    }

    public static class ScannerOptions { public final BooleanProperty picklistEnable = new BooleanProperty(); }
    public static class Notification { public final BooleanProperty enable = new BooleanProperty(); }
    public static class Format {
        public final TextProperty labelPrefix = new TextProperty();
        public final TextProperty labelSuffix = new TextProperty();
        public final BooleanProperty removeNonPrintableChars = new BooleanProperty();
    }
    public static class Wedge { public final BooleanProperty enable = new BooleanProperty(); }

    public final ScannerOptions scannerOptions = new ScannerOptions();
    public final Notification displayNotification = new Notification();
    public final Format format = new Format();
    public final Wedge keyboardWedge = new Wedge();

    public static ScannerProperties edit(BarcodeManager manager) {
        ScannerProperties copy = new ScannerProperties();
        copy.copyFrom(device);
        return copy;
    }

    /**
     * The manager and persist arguments are ignored here: the copy just replaces the in-memory
     * device values, whereas the Datalogic SDK writes through the given manager and keeps the
     * change across reboots only when persist is true.
     */
    public int store(BarcodeManager manager, boolean persist) {
        ScannerProperties stored = new ScannerProperties();
        stored.copyFrom(this);
        device = stored;
        return 0;
    }

    private void copyFrom(ScannerProperties p) {
        scannerOptions.picklistEnable.set(p.scannerOptions.picklistEnable.get());
        displayNotification.enable.set(p.displayNotification.enable.get());
        format.labelPrefix.set(p.format.labelPrefix.get());
        format.labelSuffix.set(p.format.labelSuffix.get());
        format.removeNonPrintableChars.set(p.format.removeNonPrintableChars.get());
        keyboardWedge.enable.set(p.keyboardWedge.enable.get());
    }
}
