/*
 * EPC Gen2 divide ratio settings: 8 or 64/3.
 */
package com.zebra.rfid.api3;

public enum DIVIDE_RATIO {
    DR_8, DR_64_3;
}
