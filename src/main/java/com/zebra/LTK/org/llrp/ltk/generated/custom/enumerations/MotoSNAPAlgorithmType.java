/*
 * Wraps an unsigned byte that may hold only 0 (All) or 2 (MLTAlgorithm). Because the constants
 * skip 1, that number is rejected like any other unlisted value. Numbers from the int and bit-list
 * constructors are stored and then validated. Names go through the case-sensitive isValidName
 * before getValue converts them. toString reverses the mapping through getName.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

import java.math.BigInteger;

public class MotoSNAPAlgorithmType extends UnsignedByte implements LLRPEnumeration {

    /**
     * Used only by the private BigInteger overloads to warn when they narrow to int.
     */
    Logger  logger                             = Logger.getLogger(MotoSNAPAlgorithmType.class);
    public static final int All = 0;
    public static final int MLTAlgorithm = 2;

    /**
     * Validation follows super(value): 0 and 2 pass, while 1 or 3 throw after the superclass has
     * stored the number.
     */
    public MotoSNAPAlgorithmType(int value) {
        super(value);
        if (!isValidValue(value)) {
            throw new IllegalArgumentException("Value not allowed");
        }
    }

    public static int length() {
        return UnsignedByte.length();
    }

    public final String getName(int value) {
        if (value == All)
           return "All";
        if (MLTAlgorithm == value)
           return "MLTAlgorithm";
        return "";
    }

    /**
     * Case is ignored, so "mltalgorithm" returns 2, though isValidName would refuse that spelling;
     * an unmatched name returns -1.
     */
    public final int getValue(String name) {
        if (name.equalsIgnoreCase("All"))
           return All;
        if (name.equalsIgnoreCase("MLTAlgorithm"))
           return MLTAlgorithm;
        return -1;
    }
    public boolean isValidName(String name){
        if (name.equals("All"))
           return true;
        if (name.equals("MLTAlgorithm"))
           return true;
        return false;
    }

    public boolean isValidValue(int value){
        if (value == All)
           return true;
        if (MLTAlgorithm == value)
           return true;
        return false;
    }

    /**
     * Only "All" or "MLTAlgorithm" in exact case get past the guard, so value becomes 0 or 2.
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
     * intValue narrows before the lookup, and the warning records the value both before and after
     * conversion.
     */
    private final String getName(BigInteger value) {
        logger.warn("MotoSNAPAlgorithmType" + " must convert " + "BigInteger" + " " + value + " to " + "Integer" + " value " + value.intValue());
        return getName(value.intValue());
    }

    private final boolean isValidValue(BigInteger value) {
        logger.warn("MotoSNAPAlgorithmType" + " must convert " + "BigInteger" + " " + value + " to " + "Integer" + " value " + value.intValue());
        return isValidValue(value.intValue());
    }

    public final void set(int value) {
        if (!isValidValue(value)) {
            throw new IllegalArgumentException("value not allowed");
        }
        this.value = value;
    }

    /**
     * signed is cleared by hand because this constructor runs no value-taking superclass
     * constructor; a wrongly cased name throws before getValue is reached.
     */
    public MotoSNAPAlgorithmType(String name) {
        if (!isValidName(name)) {
            throw new IllegalArgumentException("Name not allowed");
        }
        this.value = getValue(name);
        this.signed = false;
    }

    /**
     * decodeBinary sets value before the check, so a byte of 1 on the wire throws here.
     */
    public MotoSNAPAlgorithmType(LLRPBitList list) {
        decodeBinary(list);
        int temp = new Integer(this.toInteger().intValue()).intValue();
        if (!isValidValue(temp)) {
              throw new IllegalArgumentException("Value not allowed");
        }
    }
}
