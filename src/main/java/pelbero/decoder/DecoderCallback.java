/*
 * Receives decode outcomes: one or several results with their symbologies, corner points, codeword
 * details, failures flagged by timeout, and progress counts of a multi-code scan.
 */
package pelbero.decoder;

import pelbero.common.CodewordInfo;
import pelbero.symbology.BarcodeType;

/**
 * Told of each decode by BarcodeReader2.
 */
public interface DecoderCallback {
    void onDecoded(String data, BarcodeType symbology);

    void onMultipleDecoded(String[] data, BarcodeType[] symbologies);

    void onBarcodeCorners(int[] corners);

    void onCodewordInfo(CodewordInfo info);

    void onDecodeFailed(boolean timedOut);

    void onMultiCodeProgress(int found);
}
