/*
 * Maps the access permission codes "0" to "3" and "x" to constants, and getEnumValue gives the
 * code back. getEnum passes the input through ZIOTCUtil.ParseValueTypeFromString as a String, then
 * needs an exact match. Any other code, such as "4", gives null.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

public enum ENUM_ACCESS_PERMISSIONS
{
    ACCESSIBLE("0"),
    PERM_ACCESSIBLE("1"),
    SECURED_ACCESSIBLE("2"),
    ALWAYS_NOT_ACCESSIBLE("3"),
    UNKNOWN("x");

    private String enumValue;

    private ENUM_ACCESS_PERMISSIONS(String ENUM_ACCESS_PERMISSIONS) {
        this.enumValue = ENUM_ACCESS_PERMISSIONS;
    }

    public static ENUM_ACCESS_PERMISSIONS getEnum(String data)
    {

        String enumstr = (String) ZIOTCUtil.ParseValueTypeFromString(data, "String");

        switch(enumstr)
        {
            case "0":
                return ACCESSIBLE;
            case "1":
                return PERM_ACCESSIBLE;
            case "2":
                return SECURED_ACCESSIBLE;
            case "3":
                return ALWAYS_NOT_ACCESSIBLE;
            case "x":
                return UNKNOWN;
        }

        return null;

    }

    public String getEnumValue() {
        return enumValue;
    }
}
