// Stand-in for the Honeywell AIDC SDK's read event, which can't be had here: the called members only.
package com.honeywell.aidc;

import java.nio.charset.Charset;

public class BarcodeReadEvent {
    private final String data;
    private final String codeId;
    private final Charset charset;

    public BarcodeReadEvent(String data, String codeId, Charset charset) {
        this.data = data;
        this.codeId = codeId;
        this.charset = charset;
    }

    public String getBarcodeData() { return data; }
    public String getCodeId() { return codeId; }
    public Charset getCharset() { return charset; }
}
