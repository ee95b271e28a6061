package com.zebra.rfid.api3;

public enum NETWORK_CONFIG {
    ENET, WIFI;
}
