/*
 * Maps the two divide ratio strings "8" and "64/3" to constants. getEnum returns null for any
 * other text, and getEnumValue returns the stored string.
 */
package com.zebra.ASCII_SDK;

public enum ENUM_DEVIDE_RATIO
{
    DR_8("8"),
    DR_64_3("64/3");

    private String enumValue;

    private ENUM_DEVIDE_RATIO(String ENUM_DEVIDE_RATIO) {
        this.enumValue = ENUM_DEVIDE_RATIO;
    }

    public static ENUM_DEVIDE_RATIO getEnum(String data)
    {

        String enumstr = (String) ASCIIUtil.ParseValueTypeFromString(data, "String");

        switch(enumstr)
        {
            // "64/3" is matched as literal text and is never computed as a fraction.
            case "8":
                return DR_8;
            case "64/3":
                return DR_64_3;
        }

        return null;

    }

    public String getEnumValue() {
        return enumValue;
    }
}
