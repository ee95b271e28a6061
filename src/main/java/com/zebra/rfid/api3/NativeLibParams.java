package com.zebra.rfid.api3;

public class NativeLibParams {
    private int _tagDataHandle;
    public int getTagDataHandle() { return _tagDataHandle; }
}
