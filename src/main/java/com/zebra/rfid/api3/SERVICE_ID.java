package com.zebra.rfid.api3;

public enum SERVICE_ID {
    /**
     * Has no constants, so null is the only value this type can hold.
     */
    ;
}
