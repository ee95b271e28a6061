/*
 * Wraps an unsigned byte that may hold only 0 (No_Reporting), 1 (Report_Notifications) or 2
 * (Report_Events), and converts between those numbers and their names. The numeric and bit-list
 * constructors store the number and then call isValidValue. The String constructor and set(String)
 * accept only exact names and then translate them through getValue. toString turns the stored
 * number back into a name, and getName yields an empty string for numbers outside the three
 * constants.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

import java.math.BigInteger;

public class MotoReportFormat extends UnsignedByte implements LLRPEnumeration {

    /**
     * Read only by the two private BigInteger overloads, which log a warning whenever they narrow
     * to int.
     */
    Logger  logger                             = Logger.getLogger(MotoReportFormat.class);
    public static final int No_Reporting = 0;
    public static final int Report_Notifications = 1;
    public static final int Report_Events = 2;

    /**
     * The check follows super(value), so 3 throws only after the superclass has stored it.
     */
    public MotoReportFormat(int value) {
        super(value);
        if (!isValidValue(value)) {
            throw new IllegalArgumentException("Value not allowed");
        }
    }

    public static int length() {
        return UnsignedByte.length();
    }

    public final String getName(int value) {
        if (value == No_Reporting)
           return "No_Reporting";
        if (Report_Notifications == value)
           return "Report_Notifications";
        if (Report_Events == value)
           return "Report_Events";
        return "";
    }

    /**
     * Comparison ignores case, so "report_events" gives 2, while isValidName demands exact case;
     * anything else returns -1.
     */
    public final int getValue(String name) {
        if (name.equalsIgnoreCase("No_Reporting"))
           return No_Reporting;
        if (name.equalsIgnoreCase("Report_Notifications"))
           return Report_Notifications;
        if (name.equalsIgnoreCase("Report_Events"))
           return Report_Events;
        return -1;
    }
    public boolean isValidName(String name){
        if (name.equals("No_Reporting"))
           return true;
        if (name.equals("Report_Notifications"))
           return true;
        if (name.equals("Report_Events"))
           return true;
        return false;
    }

    public boolean isValidValue(int value){
        if (value == No_Reporting)
           return true;
        if (Report_Notifications == value)
           return true;
        if (Report_Events == value)
           return true;
        return false;
    }

    /**
     * Validation precedes the lookup, so the -1 from getValue can never be stored through this
     * setter.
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
     * intValue truncates values beyond int range before the lookup, and the warning logs both the
     * BigInteger and the narrowed int.
     */
    private final String getName(BigInteger value) {
        logger.warn("MotoReportFormat" + " must convert " + "BigInteger" + " " + value + " to " + "Integer" + " value " + value.intValue());
        return getName(value.intValue());
    }

    private final boolean isValidValue(BigInteger value) {
        logger.warn("MotoReportFormat" + " must convert " + "BigInteger" + " " + value + " to " + "Integer" + " value " + value.intValue());
        return isValidValue(value.intValue());
    }

    public final void set(int value) {
        if (!isValidValue(value)) {
            throw new IllegalArgumentException("value not allowed");
        }
        this.value = value;
    }

    /**
     * A lower-case spelling such as "no_reporting" is rejected here even though getValue would
     * match it. signed is cleared explicitly because no value-taking superclass constructor has
     * run.
     */
    public MotoReportFormat(String name) {
        if (!isValidName(name)) {
            throw new IllegalArgumentException("Name not allowed");
        }
        this.value = getValue(name);
        this.signed = false;
    }

    /**
     * decodeBinary sets value from the bit list first, so a decoded 5 fails the later isValidValue
     * check and throws.
     */
    public MotoReportFormat(LLRPBitList list) {
        decodeBinary(list);
        int temp = new Integer(this.toInteger().intValue()).intValue();
        if (!isValidValue(temp)) {
              throw new IllegalArgumentException("Value not allowed");
        }
    }
}
