/*
 * Models an unsigned byte restricted to 0 (Moto_None), 1 (Moto_Upon_N_Seconds_Or_End_Of_AISpec) or
 * 2 (Moto_Upon_N_Seconds_Or_End_Of_ROSpec), translating each number to its name and back. Numeric
 * input, given directly or decoded from a bit list, is stored and then validated. Names must match
 * exactly before getValue converts them. toString goes through getName, which yields an empty
 * string for numbers outside the three constants.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

import java.math.BigInteger;

public class MotoReportTriggerType extends UnsignedByte implements LLRPEnumeration {

    /**
     * Instance logger, written to only from the private BigInteger overloads when they narrow a
     * value.
     */
    Logger  logger                             = Logger.getLogger(MotoReportTriggerType.class);
    public static final int Moto_None = 0;
    public static final int Moto_Upon_N_Seconds_Or_End_Of_AISpec = 1;
    public static final int Moto_Upon_N_Seconds_Or_End_Of_ROSpec = 2;

    /**
     * super(value) stores the number before validation, so an argument of 3 gets into the
     * constructor body and then throws IllegalArgumentException.
     */
    public MotoReportTriggerType(int value) {
        super(value);
        if (!isValidValue(value)) {
            throw new IllegalArgumentException("Value not allowed");
        }
    }

    public static int length() {
        return UnsignedByte.length();
    }

    /**
     * Returns an empty string rather than throwing when the number is not one of the three
     * constants.
     */
    public final String getName(int value) {
        if (value == Moto_None)
           return "Moto_None";
        if (Moto_Upon_N_Seconds_Or_End_Of_AISpec == value)
           return "Moto_Upon_N_Seconds_Or_End_Of_AISpec";
        if (Moto_Upon_N_Seconds_Or_End_Of_ROSpec == value)
           return "Moto_Upon_N_Seconds_Or_End_Of_ROSpec";
        return "";
    }

    /**
     * Accepts any case, so "moto_none" returns 0 even though isValidName would reject it; unknown
     * names yield -1.
     */
    public final int getValue(String name) {
        if (name.equalsIgnoreCase("Moto_None"))
           return Moto_None;
        if (name.equalsIgnoreCase("Moto_Upon_N_Seconds_Or_End_Of_AISpec"))
           return Moto_Upon_N_Seconds_Or_End_Of_AISpec;
        if (name.equalsIgnoreCase("Moto_Upon_N_Seconds_Or_End_Of_ROSpec"))
           return Moto_Upon_N_Seconds_Or_End_Of_ROSpec;
        return -1;
    }
    public boolean isValidName(String name){
        if (name.equals("Moto_None"))
           return true;
        if (name.equals("Moto_Upon_N_Seconds_Or_End_Of_AISpec"))
           return true;
        if (name.equals("Moto_Upon_N_Seconds_Or_End_Of_ROSpec"))
           return true;
        return false;
    }

    public boolean isValidValue(int value){
        if (value == Moto_None)
           return true;
        if (Moto_Upon_N_Seconds_Or_End_Of_AISpec == value)
           return true;
        if (Moto_Upon_N_Seconds_Or_End_Of_ROSpec == value)
           return true;
        return false;
    }

    /**
     * The case-sensitive guard means only the three exact names reach getValue, so value ends up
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
        logger.warn("MotoReportTriggerType" + " must convert " + "BigInteger" + " " + value + " to " + "Integer" + " value " + value.intValue());
        return getName(value.intValue());
    }

    /**
     * Converts with intValue, which wraps values beyond int range, and logs the conversion before
     * deferring to the int check.
     */
    private final boolean isValidValue(BigInteger value) {
        logger.warn("MotoReportTriggerType" + " must convert " + "BigInteger" + " " + value + " to " + "Integer" + " value " + value.intValue());
        return isValidValue(value.intValue());
    }

    public final void set(int value) {
        if (!isValidValue(value)) {
            throw new IllegalArgumentException("value not allowed");
        }
        this.value = value;
    }

    /**
     * Exact names only. signed is set to false explicitly because this path calls no superclass
     * constructor that takes the value.
     */
    public MotoReportTriggerType(String name) {
        if (!isValidName(name)) {
            throw new IllegalArgumentException("Name not allowed");
        }
        this.value = getValue(name);
        this.signed = false;
    }

    /**
     * value comes from decodeBinary before it is checked, so a list that encodes 4 makes
     * construction fail.
     */
    public MotoReportTriggerType(LLRPBitList list) {
        decodeBinary(list);
        int temp = new Integer(this.toInteger().intValue()).intValue();
        if (!isValidValue(temp)) {
              throw new IllegalArgumentException("Value not allowed");
        }
    }
}
