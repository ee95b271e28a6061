/*
 * Maps the one-byte filter rule type between its three codes, 0 to 2, and their names, and rejects
 * other values and names. Objects are built from an int, an exact name or an LLRP bit list.
 * Constructors and set methods validate through isValidValue or isValidName before the value is
 * kept, and toString prints the stored value through getName.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

import java.math.BigInteger;

public class MotoFilterRuleRuleType extends UnsignedByte implements
		LLRPEnumeration {
	public static final int Inclusive = 0;
	public static final int Exclusive = 1;
	public static final int Continue = 2;

	Logger logger = Logger.getLogger(MotoFilterRuleRuleType.class);

	/**
	 * An int such as 3 is stored by the superclass, then fails the check and throws, so no object
	 * is returned.
	 */
	public MotoFilterRuleRuleType(int value) {
		super(value);
		if (!this.isValidValue(value)) {
			throw new IllegalArgumentException("Value not allowed");
		}
	}

	@Override
	public final String getName(int value) {
		// Values other than 0, 1 and 2 give an empty string.
		if (value == 0) {
			return "Inclusive";
		}
		if (1 == value) {
			return "Exclusive";
		}
		if (2 == value) {
			return "Continue";
		}
		return "";
	}

	@Override
	public final int getValue(String name) {
		// Case-insensitive, so "continue" gives 2 although isValidName rejects it. Unknown names
		// give -1, and null throws NullPointerException.
		if(name.equalsIgnoreCase("Inclusive"))
		{
			return 0;
		}
		if(name.equalsIgnoreCase("Exclusive"))
		{
			return 1;
		}
		if(name.equalsIgnoreCase("Continue"))
		{
		return 2;
		}
		return -1;
	}

	@Override
	public boolean isValidName(String name) {
		// Exact, case-sensitive match; a null name throws NullPointerException.
		if (name.equals("Inclusive"))
			return true;
		if (name.equals("Exclusive"))
			return true;
		if (name.equals("Continue"))
			return true;
		return false;
	}

	@Override
	public boolean isValidValue(int value) {
		return value == 0 || value == 1 || value == 2;
	}

	@Override
	public final void set(String name) {
		if (!isValidName(name)) {
			throw new IllegalArgumentException("name not allowed");
		}
		this.value = this.getValue(name);
	}

	public String toString() {
		// A stored 1 prints as Exclusive.
		return this.getName(this.toInteger().intValue());
	}

	private final String getName(BigInteger value) {
		// Warns on every call before narrowing with intValue.
		logger
				.warn("MotoFilterRuleRuleType must convert BigInteger " + value + " to Integer value " + value.intValue());
		return this.getName(value.intValue());
	}

	private final boolean isValidValue(BigInteger value) {
		logger
				.warn("MotoFilterRuleRuleType must convert BigInteger " + value + " to Integer value " + value.intValue());
		return this.isValidValue(value.intValue());
	}

	@Override
	public final void set(int value) {
		if (!isValidValue(value)) {
			throw new IllegalArgumentException("value not allowed");
		}
		this.value = value;
	}
	
	public static int length() {
	    return UnsignedByte.length();
	}

	public MotoFilterRuleRuleType(String name) {
		if (!isValidName(name)) {
			throw new IllegalArgumentException("Name not allowed");
		}
		this.value = this.getValue(name);
		// The name path runs the no-argument superclass constructor, so the unsigned flag is set
		// here.
		this.signed = false;
	}
	
	public MotoFilterRuleRuleType(LLRPBitList list) {
		// Decodes first, then throws IllegalArgumentException for any decoded byte above 2.
		this.decodeBinary(list);
		Integer integer = this.toInteger();
		Integer value = new Integer(integer.intValue());
		if (!isValidValue(value.intValue())) {
			throw new IllegalArgumentException("Value not allowed");
 		}
 	}
}
