/*
 * Maps a one-byte connection error code between its two values, 0 and 1, and their names, and
 * rejects anything else. Objects come from an int, an exact name or an LLRP bit list. Each is
 * checked by isValidValue or isValidName before it is accepted, and toString prints the stored
 * value through getName.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

import java.math.BigInteger;

public class MotoConnectionErrorType extends UnsignedByte implements
		LLRPEnumeration {
	public static final int Unknown_error = 0;
	public static final int Region_Not_Configured_error = 1;

	Logger logger = Logger.getLogger(MotoConnectionErrorType.class);

	/**
	 * The superclass stores the value first; a value such as 2 then fails the check and throws.
	 */
	public MotoConnectionErrorType(int value) {
		super(value);
		if (!this.isValidValue(value)) {
			throw new IllegalArgumentException("Value not allowed");
		}
	}

	@Override
	public final String getName(int value) {
		// Values other than 0 and 1 give an empty string.
		if (value == 0) {
			return "Unknown_error";
		}
		if (1 == value) {
			return "Region_Not_Configured_error";
		}
		return "";
	}

	@Override
	public final int getValue(String name) {
		// Case is ignored here but not in isValidName, so "unknown_error" maps to 0 yet fails
		// set(String). Unknown names give -1.
		if(name.equalsIgnoreCase("Unknown_error"))
		{
			return 0;
		}
		if(name.equalsIgnoreCase("Region_Not_Configured_error"))
		{
			return 1;
		}
		return -1;
	}

	@Override
	public boolean isValidName(String name) {
		// Exact, case-sensitive match; a null name throws NullPointerException.
		if (name.equals("Unknown_error")) return true;
		if (name.equals("Region_Not_Configured_error")) return true;
		return false;
	}

	@Override
	public boolean isValidValue(int value) {
		return value == 0 || value == 1;
	}

	@Override
	public final void set(String name) {
		if (!isValidName(name)) {
			throw new IllegalArgumentException("name not allowed");
		}
		this.value = this.getValue(name);
	}

	public String toString() {
		// A stored 1 prints as Region_Not_Configured_error.
		return this.getName(this.toInteger().intValue());
	}

	private final String getName(BigInteger value) {
		// Warns on every call before narrowing with intValue.
		logger
				.warn("MotoConnectionErrorType must convert BigInteger " + value + " to Integer value " + value.intValue());
 		return this.getName(value.intValue());
	}

	private final boolean isValidValue(BigInteger value) {
		logger
				.warn("MotoConnectionErrorType must convert BigInteger " + value + " to Integer value " + value.intValue());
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

	public MotoConnectionErrorType(String name) {
		if (!isValidName(name)) {
			throw new IllegalArgumentException("Name not allowed");
		}
		this.value = this.getValue(name);
		// The unsigned flag is set here because this path runs the no-argument superclass
		// constructor.
		this.signed = false;
	}
	
	public MotoConnectionErrorType(LLRPBitList list) {
		// Any decoded byte other than 0 or 1 is rejected after decoding, with
		// IllegalArgumentException.
		this.decodeBinary(list);
		Integer integer = this.toInteger();
		Integer value = new Integer(integer.intValue());
		if (!isValidValue(value.intValue())) {
			throw new IllegalArgumentException("Value not allowed");
 		}
 	}
}
