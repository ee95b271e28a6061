/*
 * Maps the four modulation settings to the words the ASCII text uses ("FM0", "M2", "M4", "M8");
 * getEnumValue writes a word and getEnum reads one back.
 */
package com.zebra.ASCII_SDK;

public enum ENUM_MODULATION
{
    MV_FM0("FM0"),
    MV_2("M2"),
    MV_4("M4"),
    MV_8("M8");

    private String enumValue;

    private ENUM_MODULATION(String ENUM_MODULATION) {
        this.enumValue = ENUM_MODULATION;
    }

    public static ENUM_MODULATION getEnum(String data)
    {

        String enumstr = (String) ASCIIUtil.ParseValueTypeFromString(data, "String");

        switch(enumstr)
        {
            case "FM0":
                return MV_FM0;
            case "M2":
                return MV_2;
            case "M4":
                return MV_4;
            case "M8":
                return MV_8;
        }

        // Any other word, after ASCIIUtil's parsing, gives null to the caller.
        return null;

    }

    public String getEnumValue() {
        return enumValue;
    }
}
