package com.zebra.rfid.api3;

public enum READPOINT_STATUS {
    ;
}
