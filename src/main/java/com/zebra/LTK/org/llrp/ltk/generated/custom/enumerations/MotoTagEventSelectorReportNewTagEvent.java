/*
 * Represents an unsigned byte limited to 0 (Never), 1 (Immediate) or 2 (Moderated), with
 * conversion between those numbers and their names. The int and bit-list constructors store the
 * number and then validate it against the three constants. The String constructor and set(String)
 * accept only exact-case names, then translate them with getValue. toString goes through getName,
 * which returns an empty string for any other number.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

import java.math.BigInteger;

public class MotoTagEventSelectorReportNewTagEvent extends UnsignedByte implements LLRPEnumeration {

    /**
     * Used only by the private BigInteger overloads to log a warning when they narrow to int.
     */
    Logger  logger                             = Logger.getLogger(MotoTagEventSelectorReportNewTagEvent.class);
    public static final int Never = 0;
    public static final int Immediate = 1;
    public static final int Moderated = 2;

    /**
     * The superclass stores the number before isValidValue runs, so 3 throws only after
     * construction has begun.
     */
    public MotoTagEventSelectorReportNewTagEvent(int value) {
        super(value);
        if (!isValidValue(value)) {
            throw new IllegalArgumentException("Value not allowed");
        }
    }

    public static int length() {
        return UnsignedByte.length();
    }

    public final String getName(int value) {
        if (value == Never)
           return "Never";
        if (Immediate == value)
           return "Immediate";
        if (Moderated == value)
           return "Moderated";
        return "";
    }

    /**
     * equalsIgnoreCase lets "moderated" map to 2, whereas isValidName requires exact case; an
     * unrecognised name returns -1.
     */
    public final int getValue(String name) {
        if (name.equalsIgnoreCase("Never"))
           return Never;
        if (name.equalsIgnoreCase("Immediate"))
           return Immediate;
        if (name.equalsIgnoreCase("Moderated"))
           return Moderated;
        return -1;
    }
    public boolean isValidName(String name){
        if (name.equals("Never"))
           return true;
        if (name.equals("Immediate"))
           return true;
        if (name.equals("Moderated"))
           return true;
        return false;
    }

    public boolean isValidValue(int value){
        if (value == Never)
           return true;
        if (Immediate == value)
           return true;
        if (Moderated == value)
           return true;
        return false;
    }

    /**
     * Because validation comes first, only the three exact names reach getValue, and value ends up
     * 0, 1 or 2.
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

    private final String getName(BigInteger value) {
        logger.warn("MotoTagEventSelectorReportNewTagEvent" + " must convert " + "BigInteger" + " " + value + " to " + "Integer" + " value " + value.intValue());
        return getName(value.intValue());
    }

    /**
     * Narrows with intValue, which wraps values beyond int range, and logs both forms before
     * delegating to the int check.
     */
    private final boolean isValidValue(BigInteger value) {
        logger.warn("MotoTagEventSelectorReportNewTagEvent" + " must convert " + "BigInteger" + " " + value + " to " + "Integer" + " value " + value.intValue());
        return isValidValue(value.intValue());
    }

    public final void set(int value) {
        if (!isValidValue(value)) {
            throw new IllegalArgumentException("value not allowed");
        }
        this.value = value;
    }

    /**
     * A name such as "immediate" fails here despite getValue accepting it. signed is cleared by
     * hand because no value-taking superclass constructor runs on this path.
     */
    public MotoTagEventSelectorReportNewTagEvent(String name) {
        if (!isValidName(name)) {
            throw new IllegalArgumentException("Name not allowed");
        }
        this.value = getValue(name);
        this.signed = false;
    }

    /**
     * decodeBinary fills value before validation, so a bit list encoding 6 makes the constructor
     * throw.
     */
    public MotoTagEventSelectorReportNewTagEvent(LLRPBitList list) {
        decodeBinary(list);
        int temp = new Integer(this.toInteger().intValue()).intValue();
        if (!isValidValue(temp)) {
              throw new IllegalArgumentException("Value not allowed");
        }
    }
}
