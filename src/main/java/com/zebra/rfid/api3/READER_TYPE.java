package com.zebra.rfid.api3;

public enum READER_TYPE {
    ;
}
