// Stand-in for the Denso BHT barcode SDK's manager, which can't be had here: the called members only.
// The stand-in device has one scanner unless a test sets present to false.
package com.densowave.bhtsdk.barcode;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BarcodeManager {
    public static boolean present = true;
    private final List<BarcodeScanner> scanners = new ArrayList<>();

    public interface BarcodeManagerListener {
        void onBarcodeManagerCreated(BarcodeManager manager);
    }

    public static void create(Context context, BarcodeManagerListener listener) {
        BarcodeManager manager = new BarcodeManager();
        if (present) {
            manager.scanners.add(BarcodeScanner.device);
        }
        listener.onBarcodeManagerCreated(manager);
    }

    public List<BarcodeScanner> getBarcodeScanners() {
        return scanners;
    }

    public void destroy() {
        scanners.clear();
    }
}
