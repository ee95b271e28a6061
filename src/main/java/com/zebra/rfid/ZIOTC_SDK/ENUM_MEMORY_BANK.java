/*
 * Maps lower-case memory bank names to constants. RESV's text is "reserved", not its constant
 * name, so getEnum needs "reserved", and getEnumValue on RESV returns it. Matching is exact and
 * case-sensitive, so "EPC" or "resv" give null.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

public enum ENUM_MEMORY_BANK {
    EPC("epc"),
    TID("tid"),
    USER("user"),
    RESV("reserved");

    private String enumValue;

    private ENUM_MEMORY_BANK(String ENUM_MEMORY_BANK) {
        this.enumValue = ENUM_MEMORY_BANK;
    }

    public static ENUM_MEMORY_BANK getEnum(String data)
    {

        String enumstr = (String) ZIOTCUtil.ParseValueTypeFromString(data, "String");

        switch(enumstr)
        {
            case "epc":
                return EPC;
            case "tid":
                return TID;
            case "user":
                return USER;
            case "reserved":
                return RESV;
        }

        return null;

    }

    public String getEnumValue() {
        return enumValue;
    }
}
