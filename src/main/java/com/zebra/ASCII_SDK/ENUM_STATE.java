package com.zebra.ASCII_SDK;

/** Inventoried state a query targets. The ASCII form is the number; JSON uses the short name. */
public enum ENUM_STATE {
    STATE_A(0, "A"),
    STATE_B(1, "B");

    private final int enumValue;
    private final String stringValue;

    ENUM_STATE(int value, String stringValue) {
        this.enumValue = value;
        this.stringValue = stringValue;
    }

    /** The constant whose number is data ("0", "1" ...), or null. */
    public static ENUM_STATE getEnum(String data) {
        // trim() throws on null data and strips spaces, so " 1 " still finds STATE_B.
        int value = (Integer) ASCIIUtil.ParseValueTypeFromString(data.trim(), "int");
        for (ENUM_STATE e : values()) {
            if (e.enumValue == value) return e;
        }
        return null;
    }

    /** The number of the constant whose short name is data; 0 when none matches. */
    public static int getIntValue(String data) {
        for (ENUM_STATE e : values()) {
            if (e.stringValue.equalsIgnoreCase(data)) return e.enumValue;
        }
        // Unknown or null names fall to 0, indistinguishable from "A".
        return 0;
    }

    public int getEnumValue() {
        return enumValue;
    }

    public String getEnumStringValue() {
        return stringValue;
    }
}
