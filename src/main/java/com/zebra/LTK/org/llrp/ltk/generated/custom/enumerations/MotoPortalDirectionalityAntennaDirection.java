/*
 * Holds an unsigned byte restricted to 0 (Input) or 1 (Output) and translates between those
 * numbers and their names. The int and bit-list constructors store the number first, through the
 * superclass or decodeBinary, and then reject anything other than the two constants. The String
 * constructor and set(String) check the exact, case-sensitive name before looking up its number.
 * toString maps the stored number back to a name through getName.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

import java.math.BigInteger;

public class MotoPortalDirectionalityAntennaDirection extends UnsignedByte implements LLRPEnumeration {

    /**
     * Per-instance logger, written to only by the private BigInteger overloads below when they
     * narrow a value to int.
     */
    Logger  logger                             = Logger.getLogger(MotoPortalDirectionalityAntennaDirection.class);
    public static final int Input = 0;
    public static final int Output = 1;

    /**
     * super stores the number before the check runs, so an argument such as 5 reaches the
     * constructor body and then throws IllegalArgumentException.
     */
    public MotoPortalDirectionalityAntennaDirection(int value) {
        super(value);
        if (!isValidValue(value)) {
            throw new IllegalArgumentException("Value not allowed");
        }
    }

    public static int length() {
        return UnsignedByte.length();
    }

    public final String getName(int value) {
        if (value == Input)
           return "Input";
        if (Output == value)
           return "Output";
        return "";
    }

    /**
     * Matching here ignores case, so "input" yields 0, whereas isValidName is case-sensitive; any
     * unrecognised name returns -1.
     */
    public final int getValue(String name) {
        if (name.equalsIgnoreCase("Input"))
           return Input;
        if (name.equalsIgnoreCase("Output"))
           return Output;
        return -1;
    }
    public boolean isValidName(String name){
        if (name.equals("Input"))
           return true;
        if (name.equals("Output"))
           return true;
        return false;
    }

    public boolean isValidValue(int value){
        if (value == Input)
           return true;
        if (Output == value)
           return true;
        return false;
    }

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
     * intValue narrows the BigInteger, so a value beyond int range wraps before the lookup; the
     * warning records both the original and the narrowed number.
     */
    private final String getName(BigInteger value) {
        logger.warn("MotoPortalDirectionalityAntennaDirection" + " must convert " + "BigInteger" + " " + value + " to " + "Integer" + " value " + value.intValue());
        return getName(value.intValue());
    }

    private final boolean isValidValue(BigInteger value) {
        logger.warn("MotoPortalDirectionalityAntennaDirection" + " must convert " + "BigInteger" + " " + value + " to " + "Integer" + " value " + value.intValue());
        return isValidValue(value.intValue());
    }

    public final void set(int value) {
        if (!isValidValue(value)) {
            throw new IllegalArgumentException("value not allowed");
        }
        this.value = value;
    }

    /**
     * The name is checked before getValue, so "output" in lower case throws. signed is cleared
     * here because no value-taking superclass constructor runs on this path.
     */
    public MotoPortalDirectionalityAntennaDirection(String name) {
        if (!isValidName(name)) {
            throw new IllegalArgumentException("Name not allowed");
        }
        this.value = getValue(name);
        this.signed = false;
    }

    /**
     * decodeBinary fills the inherited value from the bit list, and only afterwards is it checked,
     * so a decoded 2 throws.
     */
    public MotoPortalDirectionalityAntennaDirection(LLRPBitList list) {
        decodeBinary(list);
        int temp = new Integer(this.toInteger().intValue()).intValue();
        if (!isValidValue(temp)) {
              throw new IllegalArgumentException("Value not allowed");
        }
    }
}
