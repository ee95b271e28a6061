/*
 * Holds one of five result codes, 0 through 4, as an unsigned LLRP number and refuses any other
 * value. Ints, names and decoded bit lists are checked by isValidValue or isValidName, and any
 * failure throws IllegalArgumentException. getName and getValue map between codes and constant
 * names, and toString goes through getName.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

public class MotoC1G2BlockPermalockOpSpecResultType extends UnsignedByte implements LLRPEnumeration {

	/**
	 * The valid range is 0..4 with no gaps. The same five entries are repeated in getName,
	 * getValue, isValidName and isValidValue.
	 */
	public static final int Success = 0;
	public static final int Insufficient_Power = 1;
	public static final int Nonspecific_Tag_Error = 2;
	public static final int No_Response_From_Tag = 3;
	public static final int Nonspecific_Reader_Error = 4;

	Logger logger = Logger.getLogger(MotoC1G2BlockPermalockOpSpecResultType.class);

	public MotoC1G2BlockPermalockOpSpecResultType(final int value) {
		super(value);
		if (!isValidValue(value)) {
			throw new IllegalArgumentException("Value not allowed");
		}
	}

	/**
	 * Static, so the encoded bit length is available without an instance; it simply forwards
	 * UnsignedByte's length.
	 */
	public static int length() {        
		return UnsignedByte.length();
	}

	@Override
	final public   String getName(final int value) {
		// Returns "" for any code outside 0..4, for example 7.
		String temp = "";
		if (value == 0) temp = "Success";
		else if (value == 1) temp = "Insufficient_Power";
		else if (value == 2) temp = "Nonspecific_Tag_Error";
		else if (value == 3) temp = "No_Response_From_Tag";
		else if (value == 4) temp = "Nonspecific_Reader_Error";
		return temp;
	}

	@Override
	final public  int getValue(final String name) {
		// -1 means no match. The comparison ignores case, so "insufficient_power" gives 1.
		int temp = -1;
		if (name.equalsIgnoreCase("Success")) temp = 0;
		else if (name.equalsIgnoreCase("Insufficient_Power")) temp = 1;
		else if (name.equalsIgnoreCase("Nonspecific_Tag_Error")) temp = 2;
		else if (name.equalsIgnoreCase("No_Response_From_Tag")) temp = 3;
		else if (name.equalsIgnoreCase("Nonspecific_Reader_Error")) temp = 4;
		return temp;
	}

	@Override
	public   boolean isValidName(final String name) {
		// Accepts only an exact-case match, which is stricter than getValue: "SUCCESS" returns
		// false.
		boolean temp = false;
		if (name.equals("Success")) temp = true;
		else if (name.equals("Insufficient_Power")) temp = true;
		else if (name.equals("Nonspecific_Tag_Error")) temp = true;
		else if (name.equals("No_Response_From_Tag")) temp = true;
		else if (name.equals("Nonspecific_Reader_Error")) temp = true;
		return temp;

	}

	@Override
	public   boolean isValidValue(final int value) {
		boolean temp = false;
		switch (value) {
		case 0: temp = true;
		break;
		case 1: temp = true;
		break;
		case 2: temp = true;
		break;
		case 3: temp = true;
		break;
		case 4: temp = true;
		break;
		}
		return temp;

	}

	@Override
	final public  void set(final String name) {
		// Only exact names pass, so getValue cannot return -1 here; set("No_Response_From_Tag")
		// stores 3.
		if (!isValidName(name)) {
			throw new IllegalArgumentException("name not allowed");	}
		this.value = getValue(name);}

	@Override
	public String toString() {
		return this.getName( this.toInteger().intValue());
	}

	private final String getName (final java.math.BigInteger value) {
		logger.warn("MotoC1G2BlockPermalockOpSpecResultType must convert BigInteger " + value + " to Integer value " + value.intValue());
		return getName(value.intValue());
	}

	private final boolean isValidValue (final java.math.BigInteger value) {
		logger.warn("MotoC1G2BlockPermalockOpSpecResultType must convert BigInteger " + value + " to Integer value " + value.intValue() );
		return isValidValue(value.intValue());
	}

	@Override
	final public  void set(final int value) {
		if (!isValidValue(value)) {
			throw new IllegalArgumentException("value not allowed");
		}
		this.value = value;
	}
	/**
	 * Validates the exact-case name, then stores its code and sets signed to false directly rather
	 * than passing the code to a super constructor.
	 */
	public MotoC1G2BlockPermalockOpSpecResultType (final String name) {
		
		if (!isValidName(name)) {
			throw new IllegalArgumentException("Name not allowed");
		}
			this.value = getValue(name);
			signed = false;
	}
	

		public MotoC1G2BlockPermalockOpSpecResultType (final LLRPBitList bitList) {
			// The range check can run only after decodeBinary fills in the value; a decoded 5 or
			// higher throws.
			decodeBinary(bitList);
			int intValue = new Integer(this.toInteger().intValue()).intValue();
			if (!isValidValue(intValue)) {
				throw new IllegalArgumentException("Value not allowed");
			}
		
		
	}
	
}
