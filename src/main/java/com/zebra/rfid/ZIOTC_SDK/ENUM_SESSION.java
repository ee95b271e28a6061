/*
 * Represents sessions S0 to S3 by the numbers 0 to 3 and converts between number, constant and "S"
 * text. getEnum takes the number as text and returns null outside 0 to 3. getIntValue takes the
 * "S" text, and getEnumStringValue writes it back.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

public enum ENUM_SESSION {

    SESSION_S0(0),
    SESSION_S1(1),
    SESSION_S2(2),
    SESSION_S3(3);

    private int enumValue;

    private ENUM_SESSION(int ENUM_SESSION) {
        this.enumValue = ENUM_SESSION;
    }

    public static ENUM_SESSION getEnum(String data)
    {

        int enumstr = (Integer) ZIOTCUtil.ParseValueTypeFromString(data, "int");

        switch(enumstr)
        {
            case 0:
                return SESSION_S0;
            case 1:
                return SESSION_S1;
            case 2:
                return SESSION_S2;
            case 3:
                return SESSION_S3;
        }

        return null;

    }

    /**
     * Only "S1", "S2" and "S3" are matched. "S0", lower-case "s1" and any unknown text all give 0,
     * the same as S0, so bad input cannot be told apart from session 0.
     */
    public static int getIntValue(String data)
    {

        switch(data)
        {

            case "S1":
            {
                return 1;
            }
            case "S2":
            {
                return 2;
            }
            case "S3":
            {
                return 3;
            }
        }

        return 0;
    }

    /**
     * This starts at "S0", the name for value 0, so only values 1 to 3 need cases. For example,
     * SESSION_S2 yields "S2", which getIntValue turns back into 2.
     */
    public String getEnumStringValue()
    {
        String enumValue = "S0";

        switch (this.getEnumValue())
        {
            case 1:
            {
                enumValue = "S1";
                break;
            }
            case 2:
            {
                enumValue = "S2";
                break;
            }
            case 3:
            {
                enumValue = "S3";
                break;
            }
        }

        return enumValue;

    }

    public int getEnumValue() {
        return enumValue;
    }
}
