package com.zebra.rfid.api3;

public enum READER_EXCEPTION_EVENT_TYPE {
    ;
}
