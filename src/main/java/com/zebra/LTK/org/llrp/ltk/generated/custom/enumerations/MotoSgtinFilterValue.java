/*
 * Holds an unsigned byte restricted to the eight numbers 0 through 7. Four of them carry
 * descriptive names and four are named Reserved4 to Reserved7. All eight are valid, so only
 * numbers outside 0–7 are refused. Numeric input, given directly or decoded from a bit list, is
 * stored first and validated afterwards by isValidValue. Names must match exactly before getValue
 * converts them. toString maps back through getName, and getName returns an empty string for any
 * unlisted number.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

import java.math.BigInteger;

public class MotoSgtinFilterValue extends UnsignedByte implements LLRPEnumeration {

    /**
     * Per-instance logger, written to only from the private BigInteger overloads.
     */
    Logger  logger                             = Logger.getLogger(MotoSgtinFilterValue.class);
    public static final int All_Others = 0;
    public static final int Retail_Consumer_Trade_Item = 1;
    public static final int Standard_Trade_Item_Grouping = 2;
    public static final int Single_Shipping_Or_Consumer_Trade_Item = 3;
    /**
     * The four reserved constants are ordinary members of the enumeration: getName, getValue,
     * isValidName and isValidValue all accept them, so 4–7 round-trip like 0–3.
     */
    public static final int Reserved4 = 4;
    public static final int Reserved5 = 5;
    public static final int Reserved6 = 6;
    public static final int Reserved7 = 7;

    /**
     * super(value) runs before validation, so 7 is accepted but 8 or -1 throw
     * IllegalArgumentException after the superclass has stored the number.
     */
    public MotoSgtinFilterValue(int value) {
        super(value);
        if (!isValidValue(value)) {
            throw new IllegalArgumentException("Value not allowed");
        }
    }

    public static int length() {
        return UnsignedByte.length();
    }

    /**
     * Each constant is compared in turn. For example, 3 returns
     * "Single_Shipping_Or_Consumer_Trade_Item", while 8 falls through to the empty string.
     */
    public final String getName(int value) {
        if (value == All_Others)
           return "All_Others";
        if (Retail_Consumer_Trade_Item == value)
           return "Retail_Consumer_Trade_Item";
        if (Standard_Trade_Item_Grouping == value)
           return "Standard_Trade_Item_Grouping";
        if (Single_Shipping_Or_Consumer_Trade_Item == value)
           return "Single_Shipping_Or_Consumer_Trade_Item";
        if (Reserved4 == value)
           return "Reserved4";
        if (Reserved5 == value)
           return "Reserved5";
        if (Reserved6 == value)
           return "Reserved6";
        if (Reserved7 == value)
           return "Reserved7";
        return "";
    }

    /**
     * Comparison ignores case, so "reserved5" yields 5 even though isValidName rejects it; an
     * unmatched name yields -1.
     */
    public final int getValue(String name) {
        if (name.equalsIgnoreCase("All_Others"))
           return All_Others;
        if (name.equalsIgnoreCase("Retail_Consumer_Trade_Item"))
           return Retail_Consumer_Trade_Item;
        if (name.equalsIgnoreCase("Standard_Trade_Item_Grouping"))
           return Standard_Trade_Item_Grouping;
        if (name.equalsIgnoreCase("Single_Shipping_Or_Consumer_Trade_Item"))
           return Single_Shipping_Or_Consumer_Trade_Item;
        if (name.equalsIgnoreCase("Reserved4"))
           return Reserved4;
        if (name.equalsIgnoreCase("Reserved5"))
           return Reserved5;
        if (name.equalsIgnoreCase("Reserved6"))
           return Reserved6;
        if (name.equalsIgnoreCase("Reserved7"))
           return Reserved7;
        return -1;
    }
    public boolean isValidName(String name){
        if (name.equals("All_Others"))
           return true;
        if (name.equals("Retail_Consumer_Trade_Item"))
           return true;
        if (name.equals("Standard_Trade_Item_Grouping"))
           return true;
        if (name.equals("Single_Shipping_Or_Consumer_Trade_Item"))
           return true;
        if (name.equals("Reserved4"))
           return true;
        if (name.equals("Reserved5"))
           return true;
        if (name.equals("Reserved6"))
           return true;
        if (name.equals("Reserved7"))
           return true;
        return false;
    }

    /**
     * The cases fall through to a single true, so the contiguous range 0–7 is accepted and
     * everything else takes the default branch.
     */
    public boolean isValidValue(int value){
        switch (value) {
        case All_Others:
        case Retail_Consumer_Trade_Item:
        case Standard_Trade_Item_Grouping:
        case Single_Shipping_Or_Consumer_Trade_Item:
        case Reserved4:
        case Reserved5:
        case Reserved6:
        case Reserved7:
            return true;
        default:
            return false;
        }
    }

    /**
     * The exact-case check comes first, so getValue cannot return -1 here and value stays within
     * 0–7.
     */
    public final void set(String name) {
        if (!isValidName(name)) {
            throw new IllegalArgumentException("name not allowed");
        }
        value = getValue(name);
    }

    public String toString(){
        return getName(this.toInteger().intValue());
    }

    /**
     * intValue wraps values beyond int range before the lookup, and the warning logs the
     * BigInteger and its narrowed int.
     */
    private final String getName(BigInteger value) {
        logger.warn("MotoSgtinFilterValue" + " must convert " + "BigInteger" + " " + value + " to " + "Integer" + " value " + value.intValue());
        return getName(value.intValue());
    }

    private final boolean isValidValue(BigInteger value) {
        logger.warn("MotoSgtinFilterValue" + " must convert " + "BigInteger" + " " + value + " to " + "Integer" + " value " + value.intValue());
        return isValidValue(value.intValue());
    }

    public final void set(int value) {
        if (!isValidValue(value)) {
            throw new IllegalArgumentException("value not allowed");
        }
        this.value = value;
    }

    /**
     * signed is set to false explicitly because this path calls no superclass constructor that
     * takes a value; a lower-case name throws before conversion.
     */
    public MotoSgtinFilterValue(String name) {
        if (!isValidName(name)) {
            throw new IllegalArgumentException("Name not allowed");
        }
        this.value = getValue(name);
        this.signed = false;
    }

    /**
     * The byte is decoded into value and checked afterwards, so a decoded 9 throws instead of
     * producing an instance.
     */
    public MotoSgtinFilterValue(LLRPBitList list) {
        decodeBinary(list);
        int temp = new Integer(this.toInteger().intValue()).intValue();
        if (!isValidValue(temp)) {
              throw new IllegalArgumentException("Value not allowed");
        }
    }
}
