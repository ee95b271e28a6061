package com.zebra.ASCII_SDK;

/** Flag a select record acts on: session S0..S3 or SL. The ASCII form is the number; JSON uses the short name. */
public enum ENUM_TARGET {
    SESSION_S0(0, "S0"),
    SESSION_S1(1, "S1"),
    SESSION_S2(2, "S2"),
    SESSION_S3(3, "S3"),
    /**
     * Its text "SL" is what ENUM_ACTION.getEnumStringValue looks for to pick the SL form.
     */
    SL_FLAG(4, "SL");

    private final int enumValue;
    private final String stringValue;

    ENUM_TARGET(int value, String stringValue) {
        this.enumValue = value;
        this.stringValue = stringValue;
    }

    /** The constant whose number is data ("0", "1" ...), or null. */
    public static ENUM_TARGET getEnum(String data) {
        int value = (Integer) ASCIIUtil.ParseValueTypeFromString(data.trim(), "int");
        for (ENUM_TARGET e : values()) {
            if (e.enumValue == value) return e;
        }
        return null;
    }

    /** The number of the constant whose short name is data; 0 when none matches. */
    public static int getIntValue(String data) {
        // Case-insensitive: "sl" gives 4.
        for (ENUM_TARGET e : values()) {
            if (e.stringValue.equalsIgnoreCase(data)) return e.enumValue;
        }
        // Unknown or null names give 0, which reads as SESSION_S0.
        return 0;
    }

    public int getEnumValue() {
        return enumValue;
    }

    public String getEnumStringValue() {
        return stringValue;
    }
}
