// Stand-in for the Zebra EMDK scan data, which can't be had here: the called members only.
package com.symbol.emdk.barcode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Pairs a result code with the reads a data listener receives; in this stub it always carries
 * exactly the one read given to the constructor, whereas the EMDK's can carry several reads at
 * once.
 */
public class ScanDataCollection {
    public enum LabelType { AUSPOSTAL, AZTEC, BOOKLAND, CANPOSTAL, CHINESE_2OF5, CODABAR, CODE11, CODE128, CODE32, CODE39, CODE93, COMPOSITE_AB, COMPOSITE_C, COUPON, D2OF5, DATABAR_COUPON, DATAMATRIX, DUTCHPOSTAL, EAN128, EAN13, EAN8, GS1_DATABAR, GS1_DATABAR_EXP, GS1_DATABAR_LIM, I2OF5, IATA2OF5, ISBT128, JAPPOSTAL, KOREAN_3OF5, MATRIX_2OF5, MAXICODE, MICROPDF, MICROQR, MSI, OCR, PDF417, QRCODE, SIGNATURE, TLC39, TRIOPTIC39, UKPOSTAL, UPCA, UPCE0, UPCE1, US4STATE, US4STATE_FICS, USPLANET, USPOSTNET, WEBCODE, DOTCODE, GS1_DATAMATRIX, GS1_QRCODE }

    public static class ScanData {
        private final String data;
        private final LabelType labelType;

        public ScanData(String data, LabelType labelType) {
            this.data = data;
            this.labelType = labelType;
        }

        public String getData() { return data; }
        public byte[] getRawData() { return data.getBytes(StandardCharsets.UTF_8); }
        public LabelType getLabelType() { return labelType; }
    }

    private final ScannerResults result;
    private final List<ScanData> scanData = new ArrayList<>();

    public ScanDataCollection(ScannerResults result, ScanData data) {
        this.result = result;
        scanData.add(data);
    }

    public ScannerResults getResult() { return result; }
    public List<ScanData> getScanData() { return scanData; }
}
