/*
 * Maps the one-byte result code of an untraceable operation between the integer values 0 to 4 and
 * their names, and rejects any other value or name. Objects come from an int, an exact name or an
 * LLRP bit list. Each constructor and both set methods validate through isValidValue or
 * isValidName before the value is kept. getName and getValue do the lookups, and toString prints
 * the stored value by way of getName.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

import java.math.BigInteger;

public class MotoC1G2UntraceableOpSpecResultType extends UnsignedByte implements
		LLRPEnumeration {
	/**
	 * Wire values of the result codes. The lookup and validation methods repeat them as literals,
	 * so any change must be made in all of them.
	 */
	public static final int Success = 0;
	public static final int Insufficient_Power = 1;
	public static final int Nonspecific_Tag_Error = 2;
	public static final int No_Response_From_Tag = 3;
	public static final int Nonspecific_Reader_Error = 4;

	Logger logger = Logger
			.getLogger(MotoC1G2UntraceableOpSpecResultType.class);

	/**
	 * The check after super means an int such as 5 throws IllegalArgumentException and yields no
	 * object.
	 */
	public MotoC1G2UntraceableOpSpecResultType(int value) {
		super(value);
		if (!this.isValidValue(value)) {
			throw new IllegalArgumentException("Value not allowed");
		}
	}

	@Override
	public final String getName(int value) {
		// Values outside 0 to 4 fall through to the empty string.
		if (value == 0) {
			return "Success";
		}
		if (1 == value) {
			return "Insufficient_Power";
		}
		if (2 == value) {
			return "Nonspecific_Tag_Error";
		}
		if (3 == value) {
			return "No_Response_From_Tag";
		}
		if (4 == value) {
			return "Nonspecific_Reader_Error";
		}
		return "";
	}

	@Override
	public final int getValue(String name) {
		// Case is ignored, so "insufficient_power" gives 1 even though isValidName refuses it.
		// Unknown names give -1, and null throws NullPointerException.
		if(name.equalsIgnoreCase("Success"))
		{
			return 0;
		}
		if(name.equalsIgnoreCase("Insufficient_Power"))
		{
			return 1;
		}
		if(name.equalsIgnoreCase("Nonspecific_Tag_Error"))
		{
			return 2;
		}
		if(name.equalsIgnoreCase("No_Response_From_Tag"))
		{
			return 3;
		}
		if(name.equalsIgnoreCase("Nonspecific_Reader_Error"))
		{
			return 4;
		}
		return -1;
	}

	@Override
	public boolean isValidName(String name) {
		// Case-sensitive exact match; a null name throws NullPointerException here.
		if (name.equals("Success")) return true;
		if (name.equals("Insufficient_Power")) return true;
		if (name.equals("Nonspecific_Tag_Error")) return true;
		if (name.equals("No_Response_From_Tag")) return true;
		if (name.equals("Nonspecific_Reader_Error")) return true;
		return false;
	}

	@Override
	public boolean isValidValue(int value) {
		return value == 0 || value == 1 || value == 2 || value == 3 || value == 4;
	}

	@Override
	public final void set(String name) {
		if (!isValidName(name)) {
			throw new IllegalArgumentException("name not allowed");
		}
		// Reached only for an exact valid name, so the stored value is never -1.
		this.value = this.getValue(name);
	}

	public String toString() {
		// A stored 3 prints as No_Response_From_Tag.
		return this.getName(this.toInteger().intValue());
	}

	private final String getName(BigInteger value) {
		// Logs a warning each time, then narrows with intValue, which keeps only the low 32 bits.
		logger
				.warn("MotoC1G2UntraceableOpSpecResultType must convert BigInteger " + value + " to Integer value " + value.intValue());
 		return this.getName(value.intValue());
	}

	private final boolean isValidValue(BigInteger value) {
		logger
				.warn("MotoC1G2UntraceableOpSpecResultType must convert BigInteger " + value + " to Integer value " + value.intValue());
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

	public MotoC1G2UntraceableOpSpecResultType(String name) {
		if (!isValidName(name)) {
			throw new IllegalArgumentException("Name not allowed");
		}
		this.value = this.getValue(name);
		// The name path runs the no-argument superclass constructor, so the unsigned flag is set
		// explicitly.
		this.signed = false;
	}
	
	public MotoC1G2UntraceableOpSpecResultType(LLRPBitList list) {
		// Decodes first and validates afterwards, so a decoded 5 or higher throws
		// IllegalArgumentException.
		this.decodeBinary(list);
		Integer integer = this.toInteger();
		Integer value = new Integer(integer.intValue());
		if (!isValidValue(value.intValue())) {
			throw new IllegalArgumentException("Value not allowed");
 		}
 	}
}
