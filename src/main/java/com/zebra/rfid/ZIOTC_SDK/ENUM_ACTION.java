/*
 * Names eight tag action codes, 0 to 7, and converts between the codes, the constants and two
 * families of text names. One family is for inventoried-flag targets (INVA/INVB/FLIPAB) and the
 * other for SL targets (ASSERTSL/DEASSERTSL/NEGATESL). getEnum takes the numeric code, getEnumName
 * takes either text form, and getEnumStringValue produces the form that suits a given target. Each
 * constant's two names map back to it, so getEnumName(a.getEnumStringValue(t)) returns a for any
 * non-null t.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

public enum ENUM_ACTION {

    INV_A_NOT_INV_B_OR_ASRT_SL_NOT_DSRT_SL(0),
    INV_A_OR_ASRT_SL(1),
    NOT_INV_B_OR_NOT_DSRT_SL(2),
    INV_A2BB2A_NOT_INV_A_OR_NEG_SL_NOT_ASRT_SL(3),
    INV_B_NOT_INV_A_OR_DSRT_SL_NOT_ASRT_SL(4),
    INV_B_OR_DSRT_SL(5),
    NOT_INV_A_OR_NOT_ASRT_SL(6),
    NOT_INV_A2BB2A_OR_NOT_NEG_SL(7);

    private int enumValue;

    private ENUM_ACTION(int ENUM_ACTION) {
        this.enumValue = ENUM_ACTION;
    }

    public static ENUM_ACTION getEnum(String data)
    {

        // The parsed value is cast to Integer and unboxed into an int; codes outside 0 to 7 fall
        // out of the switch and give null.
        int enumstr = (Integer) ZIOTCUtil.ParseValueTypeFromString(data, "int");

        switch(enumstr)
        {
            case 0:
                return INV_A_NOT_INV_B_OR_ASRT_SL_NOT_DSRT_SL;
            case 1:
                return INV_A_OR_ASRT_SL;
            case 2:
                return NOT_INV_B_OR_NOT_DSRT_SL;
            case 3:
                return INV_A2BB2A_NOT_INV_A_OR_NEG_SL_NOT_ASRT_SL;
            case 4:
                return INV_B_NOT_INV_A_OR_DSRT_SL_NOT_ASRT_SL;
            case 5:
                return INV_B_OR_DSRT_SL;
            case 6:
                return NOT_INV_A_OR_NOT_ASRT_SL;
            case 7:
                return NOT_INV_A2BB2A_OR_NOT_NEG_SL;

        }

        return null;

    }

    public static ENUM_ACTION getEnumName(String data)
    {

        // Matching is exact and case-sensitive, and each constant accepts one inventoried-flag
        // name and one SL name. For example, "INVB_NOTHING" and "DEASSERTSL_NOTHING" both give
        // INV_B_OR_DSRT_SL; anything else gives null.
        switch(data)
        {
            case "INVA_INVB":
            case "ASSERTSL_DEASSERTSL":
                return INV_A_NOT_INV_B_OR_ASRT_SL_NOT_DSRT_SL;
            case "INVA_NOTHING":
            case "ASSERTSL_NOTHING":
                return INV_A_OR_ASRT_SL;
            case "NOTHING_INVB":
            case "NOTHING_DEASSERTSL":
                return NOT_INV_B_OR_NOT_DSRT_SL;
            case "FLIPAB_NOTHING":
            case "NEGATESL_NOTHING":
                return INV_A2BB2A_NOT_INV_A_OR_NEG_SL_NOT_ASRT_SL;
            case "INVB_INVA":
            case "DEASSERTSL_ASSERTSL":
                return INV_B_NOT_INV_A_OR_DSRT_SL_NOT_ASRT_SL;
            case "INVB_NOTHING":
            case "DEASSERTSL_NOTHING":
                return INV_B_OR_DSRT_SL;
            case "NOTHING_INVA":
            case "NOTHING_ASSERTSL":
                return NOT_INV_A_OR_NOT_ASRT_SL;
            case "NOTHING_FLIPAB":
            case "NOTHING_NEGATESL":
                return NOT_INV_A2BB2A_OR_NOT_NEG_SL;
        }

        return null;

    }

    public String getEnumStringValue(String targetId)
    {

        // This starts as the code-0 name for inventoried-flag targets; the else branch below has
        // no case 0 and relies on this default.
        String enumValue = "INVA_INVB";

        // The SL family is chosen whenever targetId contains "SL" anywhere, case-sensitively, and
        // a null targetId throws here. For code 3, a targetId of "SL" gives "NEGATESL_NOTHING",
        // while any text without "SL" gives "FLIPAB_NOTHING".
        if(targetId.contains("SL"))
        {
            switch (this.getEnumValue())
            {
                case 0:
                    enumValue = "ASSERTSL_DEASSERTSL";
                    break;
                case 1:
                    enumValue = "ASSERTSL_NOTHING";
                    break;
                case 2:
                    enumValue = "NOTHING_DEASSERTSL";
                    break;
                case 3:
                    enumValue = "NEGATESL_NOTHING";
                    break;
                case 4:
                    enumValue = "DEASSERTSL_ASSERTSL";
                    break;
                case 5:
                    enumValue = "DEASSERTSL_NOTHING";
                    break;
                case 6:
                    enumValue = "NOTHING_ASSERTSL";
                    break;
                case 7:
                    enumValue = "NOTHING_NEGATESL";
                    break;

            }
        }else{
            switch (this.getEnumValue())
            {
                case 1:
                    enumValue = "INVA_NOTHING";
                    break;
                case 2:
                    enumValue = "NOTHING_INVB";
                    break;
                case 3:
                    enumValue = "FLIPAB_NOTHING";
                    break;
                case 4:
                    enumValue = "INVB_INVA";
                    break;
                case 5:
                    enumValue = "INVB_NOTHING";
                    break;
                case 6:
                    enumValue = "NOTHING_INVA";
                    break;
                case 7:
                    enumValue = "NOTHING_FLIPAB";
                    break;

            }

        }


        return enumValue;

    }




    public int getEnumValue() {
        return enumValue;
    }
}
