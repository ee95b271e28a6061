package com.zebra.rfid.api3;

public enum MODULATION {
    MV_2, MV_4, MV_8, MV_FM0;
}
