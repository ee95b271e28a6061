package com.zebra.ASCII_SDK;

/** SL flag a query selects. The ASCII form is the number; JSON uses the short name. */
public enum ENUM_SL_FLAG {
    SL_FLAG_ASSERTED(0, "ASSERTED"),
    SL_FLAG_DEASSERTED(1, "DEASSERTED"),
    SL_ALL(2, "ALL");

    private final int enumValue;
    private final String stringValue;

    ENUM_SL_FLAG(int value, String stringValue) {
        this.enumValue = value;
        this.stringValue = stringValue;
    }

    /** The constant whose number is data ("0", "1" ...), or null. */
    public static ENUM_SL_FLAG getEnum(String data) {
        // A null data throws in trim(); surrounding spaces are removed before parsing.
        int value = (Integer) ASCIIUtil.ParseValueTypeFromString(data.trim(), "int");
        for (ENUM_SL_FLAG e : values()) {
            if (e.enumValue == value) return e;
        }
        return null;
    }

    /** The number of the constant whose short name is data; 0 when none matches. */
    public static int getIntValue(String data) {
        for (ENUM_SL_FLAG e : values()) {
            // Case-insensitive, so "all" gives 2. A null or unknown name gives 0, the same as
            // ASSERTED.
            if (e.stringValue.equalsIgnoreCase(data)) return e.enumValue;
        }
        return 0;
    }

    public int getEnumValue() {
        return enumValue;
    }

    public String getEnumStringValue() {
        return stringValue;
    }
}
