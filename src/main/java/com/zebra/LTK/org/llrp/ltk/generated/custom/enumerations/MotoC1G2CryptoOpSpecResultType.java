/*
 * Keeps a single result code in the range 0..13 as an unsigned LLRP number, and no instance can be
 * built holding anything else. The int constructor, the name constructor and the bit-list
 * constructor each validate, through isValidValue or isValidName, and throw
 * IllegalArgumentException on failure. The setters validate the same way. getName turns a code
 * into the name of its public constant and getValue does the reverse, and toString relies on
 * getName. Validation of names is case-sensitive, whereas getValue alone ignores case.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

public class MotoC1G2CryptoOpSpecResultType extends UnsignedByte implements LLRPEnumeration {

	/**
	 * Fourteen consecutive codes, 0 to 13. The mapping is duplicated in getName, getValue,
	 * isValidName and isValidValue, so a change to one code must be made in all four.
	 */
	public static final int Success = 0;
	public static final int Insufficient_Power = 1;
	public static final int Nonspecific_Tag_Error = 2;
	public static final int No_Response_From_Tag = 3;
	public static final int Nonspecific_Reader_Error = 4;
	public static final int In_Process_Still_Working = 5;
	public static final int In_Process_Success_Stored_Response_Without_Length = 6;
	public static final int In_Process_Success_Stored_Response_With_Length = 7;
	public static final int In_Process_Success_Send_Response_Without_Length = 8;
	public static final int In_Process_Success_Send_Response_With_Length = 9;
	public static final int In_Process_Error_Stored_Response_Without_Length = 10;
	public static final int In_Process_Error_Stored_Response_With_Length = 11;
	public static final int In_Process_Error_Send_Response_Without_Length = 12;
	public static final int In_Process_Error_Send_Response_With_Length = 13;

	Logger logger = Logger.getLogger(MotoC1G2CryptoOpSpecResultType.class);

	/**
	 * The superclass receives the value before validation because Java requires super to be called
	 * first. A rejected value, say -1 or 14, still aborts construction with
	 * IllegalArgumentException.
	 */
	public MotoC1G2CryptoOpSpecResultType(final int value) {
		super(value);
		if (!isValidValue(value)) {
			throw new IllegalArgumentException("Value not allowed");
		}
	}
	
	/**
	 * Being static lets code obtain the bit length without constructing an instance; it forwards
	 * UnsignedByte's length.
	 */
	public static int length() {        
		return UnsignedByte.length();
	}

	@Override
	final public   String getName(final int value) {
		// Yields "" instead of an exception for a code that matches no branch, such as 15.
		String temp = "";
		if (value == 0) temp = "Success";
		else if (value == 1) temp = "Insufficient_Power";
		else if (value == 2) temp = "Nonspecific_Tag_Error";
		else if (value == 3) temp = "No_Response_From_Tag";
		else if (value == 4) temp = "Nonspecific_Reader_Error";
		else if (value == 5) temp = "In_Process_Still_Working";
		else if (value == 6) temp = "In_Process_Success_Stored_Response_Without_Length";
		else if (value == 7) temp = "In_Process_Success_Stored_Response_With_Length";
		else if (value == 8) temp = "In_Process_Success_Send_Response_Without_Length";
		else if (value == 9) temp = "In_Process_Success_Send_Response_With_Length";
		else if (value == 10) temp = "In_Process_Error_Stored_Response_Without_Length";
		else if (value == 11) temp = "In_Process_Error_Stored_Response_With_Length";
		else if (value == 12) temp = "In_Process_Error_Send_Response_Without_Length";
		else if (value == 13) temp = "In_Process_Error_Send_Response_With_Length";
		return temp;
	}

	@Override
	final public  int getValue(final String name) {
		// -1 marks an unknown name. Case is ignored, so "in_process_still_working" maps to 5.
		int temp = -1;
		if (name.equalsIgnoreCase("Success")) temp = 0;
		else if (name.equalsIgnoreCase("Insufficient_Power")) temp = 1;
		else if (name.equalsIgnoreCase("Nonspecific_Tag_Error")) temp = 2;
		else if (name.equalsIgnoreCase("No_Response_From_Tag")) temp = 3;
		else if (name.equalsIgnoreCase("Nonspecific_Reader_Error")) temp = 4;
		else if (name.equalsIgnoreCase("In_Process_Still_Working")) temp = 5;
		else if (name.equalsIgnoreCase("In_Process_Success_Stored_Response_Without_Length")) temp = 6;
		else if (name.equalsIgnoreCase("In_Process_Success_Stored_Response_With_Length")) temp = 7;
		else if (name.equalsIgnoreCase("In_Process_Success_Send_Response_Without_Length")) temp = 8;
		else if (name.equalsIgnoreCase("In_Process_Success_Send_Response_With_Length")) temp = 9;
		else if (name.equalsIgnoreCase("In_Process_Error_Stored_Response_Without_Length")) temp = 10;
		else if (name.equalsIgnoreCase("In_Process_Error_Stored_Response_With_Length")) temp = 11;
		else if (name.equalsIgnoreCase("In_Process_Error_Send_Response_Without_Length")) temp = 12;
		else if (name.equalsIgnoreCase("In_Process_Error_Send_Response_With_Length")) temp = 13;
		return temp;
	}

	@Override
	public   boolean isValidName(final String name) {
		// Requires the exact spelling, so "nonspecific_tag_error" is rejected even though getValue
		// would map it to 2. Passing null throws NullPointerException.
		boolean temp = false;
		if (name.equals("Success")) temp = true;
		else if (name.equals("Insufficient_Power")) temp = true;
		else if (name.equals("Nonspecific_Tag_Error")) temp = true;
		else if (name.equals("No_Response_From_Tag")) temp = true;
		else if (name.equals("Nonspecific_Reader_Error")) temp = true;
		else if (name.equals("In_Process_Still_Working")) temp = true;
		else if (name.equals("In_Process_Success_Stored_Response_Without_Length")) temp = true;
		else if (name.equals("In_Process_Success_Stored_Response_With_Length")) temp = true;
		else if (name.equals("In_Process_Success_Send_Response_Without_Length")) temp = true;
		else if (name.equals("In_Process_Success_Send_Response_With_Length")) temp = true;
		else if (name.equals("In_Process_Error_Stored_Response_Without_Length")) temp = true;
		else if (name.equals("In_Process_Error_Stored_Response_With_Length")) temp = true;
		else if (name.equals("In_Process_Error_Send_Response_Without_Length")) temp = true;
		else if (name.equals("In_Process_Error_Send_Response_With_Length")) temp = true;
		return temp;

	}

	@Override
	public   boolean isValidValue(final int value) {
		// Only the cases 0 to 13 set true; every other int, negative or larger, returns false.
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
		case 5: temp = true;
		break;
		case 6: temp = true;
		break;
		case 7: temp = true;
		break;
		case 8: temp = true;
		break;
		case 9: temp = true;
		break;
		case 10: temp = true;
		break;
		case 11: temp = true;
		break;
		case 12: temp = true;
		break;
		case 13: temp = true;
		break;
		}
		return temp;

	}

	@Override
	final public  void set(final String name) {
		// After an exact-case name passes, getValue hits the same entry and cannot return -1;
		// set("In_Process_Error_Send_Response_With_Length") stores 13.
		if (!isValidName(name)) {
			throw new IllegalArgumentException("name not allowed");	}
		this.value = getValue(name);}

	@Override
	public String toString() {
		// Converts the held code to an int and looks up its name; a held 9 prints
		// In_Process_Success_Send_Response_With_Length.
		return this.getName( this.toInteger().intValue());
	}

	private final String getName (final java.math.BigInteger value) {
		logger.warn("MotoC1G2CryptoOpSpecResultType must convert BigInteger " + value + " to Integer value " + value.intValue());
		return getName(value.intValue());
	}

	private final boolean isValidValue (final java.math.BigInteger value) {
		logger.warn("MotoC1G2CryptoOpSpecResultType must convert BigInteger " + value + " to Integer value " + value.intValue() );
		return isValidValue(value.intValue());
	}

	@Override
	final public  void set(final int value) {
		// The check runs before the assignment, so a bad value such as 14 throws and the stored
		// code stays unchanged.
		if (!isValidValue(value)) {
			throw new IllegalArgumentException("value not allowed");
		}
		this.value = value;
	}
	/**
	 * Stores the mapped code and sets signed to false itself rather than handing the code to a
	 * super constructor; the name must match exactly.
	 */
	public MotoC1G2CryptoOpSpecResultType (final String name) {
		
		if (!isValidName(name)) {
			throw new IllegalArgumentException("Name not allowed");
		}
			this.value = getValue(name);
			signed = false;
	}
	

		public MotoC1G2CryptoOpSpecResultType (final LLRPBitList bitList) {
			// Reading the bits comes first because the code to validate only exists after
			// decoding. A decoded 14 or above throws IllegalArgumentException.
			decodeBinary(bitList);
			int intValue = new Integer(this.toInteger().intValue()).intValue();
			if (!isValidValue(intValue)) {
				throw new IllegalArgumentException("Value not allowed");
			}
		
		
	}
	
}
