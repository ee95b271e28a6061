package com.zebra.rfid.api3;

public enum RADIO_POWER_STATE {
    ;
}
