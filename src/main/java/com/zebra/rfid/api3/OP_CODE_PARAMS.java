package com.zebra.rfid.api3;

public class OP_CODE_PARAMS {
    public Object opCode;
}
