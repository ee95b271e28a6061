// Stand-in for the Zebra EMDK manager, which can't be had here: the called members only.
// On a device without EMDK (present = false) getEMDKManager fails; otherwise the listener is opened at once.
package com.symbol.emdk;

import android.content.Context;

import com.symbol.emdk.barcode.BarcodeManager;

public class EMDKManager {
    public static boolean present = true;

    public enum FEATURE_TYPE { BARCODE }

    public interface EMDKListener {
        void onOpened(EMDKManager manager);
        void onClosed();
    }

    public static EMDKResults getEMDKManager(Context context, EMDKListener listener) {
        if (!present) return new EMDKResults(EMDKResults.STATUS_CODE.FAILURE);
        // The listener hears onOpened before getEMDKManager returns, unlike EMDK, which opens the
        // manager asynchronously and calls back later.
        listener.onOpened(new EMDKManager());
        return new EMDKResults(EMDKResults.STATUS_CODE.SUCCESS);
    }

    public Object getInstance(FEATURE_TYPE type) {
        return new BarcodeManager();
    }

    public void release() {
    }

    public void release(FEATURE_TYPE type) {
    }
}
