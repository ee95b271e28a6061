// Stand-in for the Honeywell AIDC SDK's manager, which can't be had here: the called members only.
// present = false stands for a device without a Honeywell scanner: createBarcodeReader then fails.
package com.honeywell.aidc;

import android.content.Context;

public class AidcManager {
    public static boolean present = true;

    public interface CreatedCallback {
        void onCreated(AidcManager manager);
    }

    public static void create(Context context, CreatedCallback callback) {
        callback.onCreated(new AidcManager());
    }

    public BarcodeReader createBarcodeReader() throws InvalidScannerNameException {
        if (!present) throw new InvalidScannerNameException("No internal scanner");
        return new BarcodeReader();
    }

    public void close() {
    }
}
