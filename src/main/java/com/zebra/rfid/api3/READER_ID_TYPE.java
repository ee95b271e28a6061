package com.zebra.rfid.api3;

public enum READER_ID_TYPE {
    MAC_ADDRESS;
}
