/*
 * Maps the one-byte result code of a recommission operation between its integer value, 0 to 5, and
 * its name, and rejects any other value or name. An object can be built from an int, an exact name
 * or an LLRP bit list. Each constructor and both set methods check the input with isValidValue or
 * isValidName before storing it, so a stored value stays in that range. getName and getValue do
 * the two lookups, and toString turns the stored value back into a name through getName.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

import java.math.BigInteger;

public class MotoC1G2RecommissionOpSpecResultType extends UnsignedByte implements
		LLRPEnumeration {
	/**
	 * Wire values of the result codes; getName, getValue and isValidValue repeat these numbers as
	 * literals, so a change here must be made in those methods too.
	 */
	public static final int Success = 0;
	public static final int Zero_Kill_Password_Error = 1;
	public static final int Insufficient_Power = 2;
	public static final int Nonspecific_Tag_Error = 3;
	public static final int No_Response_From_Tag = 4;
	public static final int Nonspecific_Reader_Error = 5;

	Logger logger = Logger
			.getLogger(MotoC1G2RecommissionOpSpecResultType.class);

	/**
	 * The superclass stores the value before the check runs, but an out-of-range int such as 6
	 * still throws IllegalArgumentException, so no object is handed back.
	 */
	public MotoC1G2RecommissionOpSpecResultType(int value) {
		super(value);
		if (!this.isValidValue(value)) {
			throw new IllegalArgumentException("Value not allowed");
		}
	}

	@Override
	public final String getName(int value) {
		// Any value outside 0 to 5 falls through every test and gets an empty string, not null.
		if (value == 0) {
 			return "Success";
 		}
 		if (1 == value) {
 			return "Zero_Kill_Password_Error";
 		}
 		if (2 == value) {
 			return "Insufficient_Power";
 		}
 		if (3 == value) {
 			return "Nonspecific_Tag_Error";
 		}
 		if (4 == value) {
 			return "No_Response_From_Tag";
 		}
 		if (5 == value) {
 			return "Nonspecific_Reader_Error";
 		}
 		return "";
 	}

	@Override
	public final int getValue(String name) {
		// Matching ignores case, so "success" gives 0 even though isValidName rejects that text.
		// An unknown name gives -1, and a null name throws NullPointerException.
		if(name.equalsIgnoreCase("Success"))
		{
 			return 0;
 		}
 		if(name.equalsIgnoreCase("Zero_Kill_Password_Error"))
 		{
 			return 1;
 		}
 		if(name.equalsIgnoreCase("Insufficient_Power"))
 		{
 			return 2;
 		}
 		if(name.equalsIgnoreCase("Nonspecific_Tag_Error"))
 		{
 			return 3;
 		}
 		if(name.equalsIgnoreCase("No_Response_From_Tag"))
 		{
 			return 4;
 		}
 		if(name.equalsIgnoreCase("Nonspecific_Reader_Error"))
 		{
 			return 5;
 		}
 		return -1;
 	}

	@Override
	public boolean isValidName(String name) {
		// Exact, case-sensitive match, unlike getValue. A null name throws NullPointerException at
		// the first equals call.
		if (name.equals("Success")) return true;
 		if (name.equals("Zero_Kill_Password_Error")) return true;
 		if (name.equals("Insufficient_Power")) return true;
 		if (name.equals("Nonspecific_Tag_Error")) return true;
 		if (name.equals("No_Response_From_Tag")) return true;
 		if (name.equals("Nonspecific_Reader_Error")) return true;
 		return false;
 	}

	@Override
	public boolean isValidValue(int value) {
		return value == 0 || value == 1 || value == 2 || value == 3 || value == 4 || value == 5;
 	}

	@Override
	public final void set(String name) {
		// The name is checked before the lookup, so getValue never returns -1 here.
		if (!isValidName(name)) {
			throw new IllegalArgumentException("name not allowed");
		}
		this.value = this.getValue(name);
	}
	
	public String toString() {
		// Reads the stored unsigned value back as an int; for example, a stored 2 prints as
		// Insufficient_Power.
		return this.getName(this.toInteger().intValue());
 	}
	
	private final String getName(BigInteger value) {
		// Logs a warning on every call, then narrows with intValue, which keeps only the low 32
		// bits of the BigInteger.
		logger
				.warn("MotoC1G2RecommissionOpSpecResultType must convert BigInteger " + value + " to Integer value " + value.intValue());
		return this.getName(value.intValue());
	}
	
	private final boolean isValidValue(BigInteger value) {
		logger
				.warn("MotoC1G2RecommissionOpSpecResultType must convert BigInteger " + value + " to Integer value " + value.intValue());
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
	    // Static, so it hides the superclass method rather than overriding it, and it reports the
	    // same width as an UnsignedByte.
	    return UnsignedByte.length();
	}

	public MotoC1G2RecommissionOpSpecResultType(String name) {
		if (!isValidName(name)) {
			throw new IllegalArgumentException("Name not allowed");
		}
		this.value = this.getValue(name);
		// This path goes through the implicit no-argument superclass constructor, so the unsigned
		// flag is set here directly.
		this.signed = false;
	}
	
	public MotoC1G2RecommissionOpSpecResultType(LLRPBitList list) {
		// Decodes the bits into the stored value first; a decoded byte such as 7 is then rejected
		// below with IllegalArgumentException.
		this.decodeBinary(list);
		Integer integer = this.toInteger();
		Integer value = new Integer(integer.intValue());
		if (!isValidValue(value.intValue())) {
			throw new IllegalArgumentException("Value not allowed");
 		}
 	}
}
