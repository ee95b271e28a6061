// Stand-in for the Denso BHT barcode SDK's scanner, which can't be had here: the called members only.
// The one stand-in device keeps its settings; a read that a test gives to deliver() goes to the data listeners
// while the scanner is claimed, as the device does.
package com.densowave.bhtsdk.barcode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarcodeScanner {
    static final BarcodeScanner device = new BarcodeScanner();
    private final List<BarcodeDataListener> listeners = new ArrayList<>();
    private BarcodeScannerSettings settings = new BarcodeScannerSettings();
    public boolean claimed;
    public boolean triggerPressed;

    public interface BarcodeDataListener {
        void onBarcodeDataReceived(BarcodeDataReceivedEvent event);
    }

    public static BarcodeScanner device() {
        return device;
    }

    /** The scan engine read a barcode; symbology is Denso's one-letter name. */
    public static void deliver(String data, String symbology) {
        if (!device.claimed) return;
        BarcodeDataReceivedEvent event = new BarcodeDataReceivedEvent(
                Collections.singletonList(new BarcodeDataReceivedEvent.BarcodeData(data, symbology)));
        for (BarcodeDataListener l : new ArrayList<>(device.listeners)) l.onBarcodeDataReceived(event);
    }

    public void addDataListener(BarcodeDataListener l) { listeners.add(l); }
    public void claim() { claimed = true; }
    public void close() { claimed = false; }
    public void destroy() { claimed = false; listeners.clear(); }
    public BarcodeScannerSettings getSettings() { return settings.copy(); }
    public void setSettings(BarcodeScannerSettings s) { settings = s.copy(); }
    public void pressSoftwareTrigger(boolean on) { triggerPressed = on; }
}
