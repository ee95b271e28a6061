// Stand-in for the Datalogic SDK's decode result, which can't be had here: the called members only.
package com.datalogic.decode;

import java.nio.charset.StandardCharsets;

public class DecodeResult {
    private final String text;
    private final BarcodeID id;

    public DecodeResult(String text, BarcodeID id) {
        this.text = text;
        this.id = id;
    }

    public String getText() { return text; }
    public byte[] getRawData() { return text.getBytes(StandardCharsets.UTF_8); }
    public BarcodeID getBarcodeID() { return id; }
}
