/*
 * Maps the three modulation names to constants whose stored string equals the constant's own name.
 * getEnum parses the text as a String through ASCIIUtil and switches on it exactly, returning null
 * when nothing matches. getEnumValue returns the stored name.
 */
package com.zebra.ASCII_SDK;

public enum ENUM_FORWARD_LINK_MODULATION
{
    PR_ASK("PR_ASK"),
    SSB_ASK("SSB_ASK"),
    DSB_ASK("DSB_ASK");

    private String enumValue;

    private ENUM_FORWARD_LINK_MODULATION(String ENUM_FORWARD_LINK_MODULATION) {
        this.enumValue = ENUM_FORWARD_LINK_MODULATION;
    }

    public static ENUM_FORWARD_LINK_MODULATION getEnum(String data)
    {

        String enumstr = (String) ASCIIUtil.ParseValueTypeFromString(data, "String");

        switch(enumstr)
        {
            case "PR_ASK":
                return PR_ASK;
            case "SSB_ASK":
                return SSB_ASK;
            case "DSB_ASK":
                return DSB_ASK;
        }

        // An unknown name returns null rather than throwing, so callers must check the result.
        return null;

    }

    public String getEnumValue() {
        return enumValue;
    }
}
