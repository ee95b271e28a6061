// Stand-in for the camera decoder's JNI library (com.quasavex.NativeLib), which can't be had here: not a decoder.
// It keeps the options set on the decoder and answers them back; a decode finds no barcode; licence activation is refused.
package com.quasavex;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class NativeLib {
    private static final int REFUSED = -1;
    private static final Map<Integer, Integer> options = new HashMap<>();
    private static final Map<Integer, ByteBuffer> buffers = new HashMap<>();

    public int CRD_Create() {
        options.clear();
        buffers.clear();
        return 0;
    }

    public int CRD_Destroy(int handle) {
        options.clear();
        buffers.clear();
        return 0;
    }

    public int CRD_Set(int handle, int key, int value) {
        options.put(key, value);
        return 0;
    }

    public int CRD_Set(int handle, int key, ByteBuffer value) {
        buffers.put(key, value);
        return 0;
    }

    public int CRD_Get(int handle, int key, int defValue) {
        Integer v = options.get(key);
        return v == null ? defValue : v;
    }

    public byte[] CRD_Get2(int handle, int key, int length) {
        return new byte[0];
    }

    public void initEdkLicensing() {
    }

    public void initGemaltoLicensing() {
    }

    public void reset() {
        options.clear();
    }

    public void update(String licence, int[] result) {
        result[0] = REFUSED;
    }

    public String activate(String key, String dir) {
        return String.valueOf(REFUSED);
    }

    /** No barcode is ever found. */
    public static int CRD_DecodeMulti(int handle, int maxBarcodes) {
        return 0;
    }

    public static int CRD_InitMulti(int handle, int maxBarcodes) {
        return 0;
    }

    public static int CRD_GetMulti(int key, int index) {
        return 0;
    }

    public static byte[] CRD_GetMulti2(int key, int length, int index) {
        return new byte[0];
    }
}
