/*
 * Callback that BarcodeReader2 invokes once for each delivered barcode event.
 */
package pelbero.barcode;

import java.util.EventListener;

public interface BarcodeListener extends EventListener {
    public void onBarcodeRead(BarcodeReadEvent2 barcodeReadEvent);
}
