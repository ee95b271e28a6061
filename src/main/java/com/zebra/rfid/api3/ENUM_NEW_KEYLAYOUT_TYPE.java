/*
 * Key layout constants whose value is their ordinal position.
 */
package com.zebra.rfid.api3;

public enum ENUM_NEW_KEYLAYOUT_TYPE {
    ;
    public int getEnumValue() { return ordinal(); }
}
