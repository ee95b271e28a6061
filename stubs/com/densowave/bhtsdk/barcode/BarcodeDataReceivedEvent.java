// Stand-in for the Denso BHT barcode SDK's read event, which can't be had here: the called members only.
package com.densowave.bhtsdk.barcode;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class BarcodeDataReceivedEvent {
    private final List<BarcodeData> data;

    public BarcodeDataReceivedEvent(List<BarcodeData> data) {
        this.data = data;
    }

    public List<BarcodeData> getBarcodeData() {
        return data;
    }

    public static class BarcodeData {
        private final String data;
        private final String symbology;

        public BarcodeData(String data, String symbology) {
            this.data = data;
            this.symbology = symbology;
        }

        public String getData() { return data; }
        public byte[] getRawData() { return data.getBytes(StandardCharsets.UTF_8); }
        public String getSymbologyDenso() { return symbology; }
    }
}
