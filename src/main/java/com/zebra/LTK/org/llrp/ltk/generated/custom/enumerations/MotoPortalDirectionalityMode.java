/*
 * Represents an unsigned byte limited to 0 (AntennaIndexMethod) or 1
 * (AntennaIndexMethodWithRFMetrics), with two-way conversion between those numbers and their
 * names. Numeric input, whether passed directly or decoded from an LLRPBitList, is stored first
 * and validated afterwards. String input is validated by exact name before conversion. getName
 * returns an empty string for any number outside the two constants, and toString relies on it.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

import java.math.BigInteger;

public class MotoPortalDirectionalityMode extends UnsignedByte implements LLRPEnumeration {

    /**
     * Used only by the private BigInteger helpers, which warn each time they narrow a value.
     */
    Logger  logger                             = Logger.getLogger(MotoPortalDirectionalityMode.class);
    public static final int AntennaIndexMethod = 0;
    public static final int AntennaIndexMethodWithRFMetrics = 1;

    /**
     * The superclass stores the number before isValidValue runs, so 1 is accepted and 2 throws
     * IllegalArgumentException after construction has begun.
     */
    public MotoPortalDirectionalityMode(int value) {
        super(value);
        if (!isValidValue(value)) {
            throw new IllegalArgumentException("Value not allowed");
        }
    }

    public static int length() {
        return UnsignedByte.length();
    }

    public final String getName(int value) {
        if (value == AntennaIndexMethod)
           return "AntennaIndexMethod";
        if (AntennaIndexMethodWithRFMetrics == value)
           return "AntennaIndexMethodWithRFMetrics";
        return "";
    }

    /**
     * equalsIgnoreCase lets "antennaindexmethod" map to 0 here, although isValidName would reject
     * that spelling; an unknown name yields -1.
     */
    public final int getValue(String name) {
        if (name.equalsIgnoreCase("AntennaIndexMethod"))
           return AntennaIndexMethod;
        if (name.equalsIgnoreCase("AntennaIndexMethodWithRFMetrics"))
           return AntennaIndexMethodWithRFMetrics;
        return -1;
    }
    public boolean isValidName(String name){
        if (name.equals("AntennaIndexMethod"))
           return true;
        if (name.equals("AntennaIndexMethodWithRFMetrics"))
           return true;
        return false;
    }

    public boolean isValidValue(int value){
        if (value == AntennaIndexMethod)
           return true;
        if (AntennaIndexMethodWithRFMetrics == value)
           return true;
        return false;
    }

    /**
     * Guarding with the case-sensitive isValidName means getValue never returns -1 on this path,
     * so value is always 0 or 1 afterwards.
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
        logger.warn("MotoPortalDirectionalityMode" + " must convert " + "BigInteger" + " " + value + " to " + "Integer" + " value " + value.intValue());
        return getName(value.intValue());
    }

    /**
     * Narrows with intValue and logs the conversion before delegating to the int check.
     */
    private final boolean isValidValue(BigInteger value) {
        logger.warn("MotoPortalDirectionalityMode" + " must convert " + "BigInteger" + " " + value + " to " + "Integer" + " value " + value.intValue());
        return isValidValue(value.intValue());
    }

    public final void set(int value) {
        if (!isValidValue(value)) {
            throw new IllegalArgumentException("value not allowed");
        }
        this.value = value;
    }

    /**
     * Only the exact names pass. signed is set to false by hand because this constructor invokes
     * no superclass constructor that takes a value.
     */
    public MotoPortalDirectionalityMode(String name) {
        if (!isValidName(name)) {
            throw new IllegalArgumentException("Name not allowed");
        }
        this.value = getValue(name);
        this.signed = false;
    }

    /**
     * The byte is decoded into value before validation, so a list encoding 3 produces an exception
     * instead of an instance.
     */
    public MotoPortalDirectionalityMode(LLRPBitList list) {
        decodeBinary(list);
        int temp = new Integer(this.toInteger().intValue()).intValue();
        if (!isValidValue(temp)) {
              throw new IllegalArgumentException("Value not allowed");
        }
    }
}
