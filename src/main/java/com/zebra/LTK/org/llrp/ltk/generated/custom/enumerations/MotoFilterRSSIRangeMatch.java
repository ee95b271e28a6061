/*
 * Maps a one-byte code that says how an RSSI value must relate to a range, 0 to 3, between its
 * number and its name, and refuses other values and names. An object is built from an int, an
 * exact name or an LLRP bit list. Every constructor and set method validates through isValidValue
 * or isValidName, and toString prints the stored value through getName.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

import java.math.BigInteger;

public class MotoFilterRSSIRangeMatch extends UnsignedByte implements
		LLRPEnumeration {
	/**
	 * Wire values. getName, getValue and isValidValue repeat these literals, so they must change
	 * together.
	 */
	public static final int Within_Range = 0;
	public static final int Outside_Range = 1;
	public static final int Greater_Than_Lower_Limit = 2;
	public static final int Lower_Than_Upper_Limit = 3;

	Logger logger = Logger.getLogger(MotoFilterRSSIRangeMatch.class);

	/**
	 * A value such as 4 is stored by the superclass and then rejected with
	 * IllegalArgumentException, so no object results.
	 */
	public MotoFilterRSSIRangeMatch(int value) {
		super(value);
		if (!this.isValidValue(value)) {
			throw new IllegalArgumentException("Value not allowed");
		}
	}

	@Override
	public final String getName(int value) {
 		// Values outside 0 to 3 fall through to the empty string.
 		if (value == 0) {
			return "Within_Range";
 		}
		if (1 == value) {
			return "Outside_Range";
 		}
		if (2 == value) {
			return "Greater_Than_Lower_Limit";
 		}
		if (3 == value) {
			return "Lower_Than_Upper_Limit";
 		}
		return "";
 	}

	@Override
	public final int getValue(String name) {
		// Case-insensitive, unlike isValidName. An unknown name gives -1, and a null name throws
		// NullPointerException.
		if(name.equalsIgnoreCase("Within_Range"))
		{
			return 0;
		}
		if(name.equalsIgnoreCase("Outside_Range"))
		{
			return 1;
		}
		if(name.equalsIgnoreCase("Greater_Than_Lower_Limit"))
		{
			return 2;
		}
		if(name.equalsIgnoreCase("Lower_Than_Upper_Limit"))
		{
			return 3;
		}
		return -1;
	}

	@Override
	public boolean isValidName(String name) {
		// Exact, case-sensitive comparison; null throws NullPointerException.
		if (name.equals("Within_Range"))
			return true;
		if (name.equals("Outside_Range"))
			return true;
		if (name.equals("Greater_Than_Lower_Limit"))
			return true;
		if (name.equals("Lower_Than_Upper_Limit"))
			return true;
		return false;
 	}

	@Override
	public boolean isValidValue(int value) {
 		return value == 0 || value == 1 || value == 2 || value == 3;
 	}

	@Override
	public final void set(String name) {
		// Checking first guarantees that getValue returns 0 to 3 here.
		if (!isValidName(name)) {
			throw new IllegalArgumentException("name not allowed");
		}
		this.value = this.getValue(name);
	}

	public String toString() {
		// A stored 2 prints as Greater_Than_Lower_Limit.
		return this.getName(this.toInteger().intValue());
 	}

	private final String getName(BigInteger value) {
		// Logs a warning each call, then narrows with intValue, which keeps the low 32 bits only.
		logger
				.warn("MotoFilterRSSIRangeMatch must convert BigInteger " + value + " to Integer value "
						+ value.intValue());
		return this.getName(value.intValue());
	}

	private final boolean isValidValue(BigInteger value) {
		logger
				.warn("MotoFilterRSSIRangeMatch must convert BigInteger " + value + " to Integer value "
						+ value.intValue());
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

	public MotoFilterRSSIRangeMatch(String name) {
		if (!isValidName(name)) {
			throw new IllegalArgumentException("Name not allowed");
		}
		this.value = this.getValue(name);
		// This constructor runs the no-argument superclass constructor, so the unsigned flag is
		// set directly.
		this.signed = false;
	}
	
	public MotoFilterRSSIRangeMatch(LLRPBitList list) {
		// Decodes first, then rejects any byte above 3 with IllegalArgumentException.
		this.decodeBinary(list);
		Integer integer = this.toInteger();
		Integer value = new Integer(integer.intValue());
		if (!isValidValue(value.intValue())) {
			throw new IllegalArgumentException("Value not allowed");
 		}
 	}
}
