/*
 * Wraps an unsigned-short code with seven named members numbered 1 to 7; 0 and anything above 7
 * are not members. getName and getValue map numbers to names and back, while isValidName and
 * isValidValue guard both set methods and every constructor, raising IllegalArgumentException for
 * anything outside the table. toString prints the stored number's name through getName.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedShort;

import java.math.BigInteger;

public class GenericParameterType extends UnsignedShort implements LLRPEnumeration {
	Logger logger = Logger.getLogger(GenericParameterType.class);
	public static final int TAG_HANDLE_16 = 1;
	public static final int CRC_16 = 2;
	public static final int DR_1 = 3;
	public static final int M_1 = 4;
	public static final int TRExt_1 = 5;
	public static final int AccessPassword_XOR_2_32 = 6;
	public static final int CONFIG_XOR_16 = 7;

	/**
	 * Bit width of the encoded field, taken from UnsignedShort rather than UnsignedByte.
	 */
	public static int length() {
		return UnsignedShort.length();
	}

	/**
	 * Numbers outside 1..7 return an empty string; getName(0) and getName(8) both give "".
	 */
	@Override
	public final String getName(int value) {
		if (1 == value) {
			return "TAG_HANDLE_16";
		} else if (2 == value) {
			return "CRC_16";
		} else if (3 == value) {
			return "DR_1";
		} else if (4 == value) {
			return "M_1";
		} else if (5 == value) {
			return "TRExt_1";
		} else if (6 == value) {
			return "AccessPassword_XOR_2_32";
		} else if (7 == value) {
			return "CONFIG_XOR_16";
		}

		return "";
	}

	/**
	 * Case-insensitive: "crc_16" gives 2. An unmatched name gives -1, which lies outside the valid
	 * 1..7 range.
	 */
	@Override
	public final int getValue(String name) {
		if (name.equalsIgnoreCase("TAG_HANDLE_16")) {
			return 1;
		} else if (name.equalsIgnoreCase("CRC_16")) {
			return 2;
		} else if (name.equalsIgnoreCase("DR_1")) {
			return 3;
		} else if (name.equalsIgnoreCase("M_1")) {
			return 4;
		} else if (name.equalsIgnoreCase("TRExt_1")) {
			return 5;
		} else if (name.equalsIgnoreCase("AccessPassword_XOR_2_32")) {
			return 6;
		} else if (name.equalsIgnoreCase("CONFIG_XOR_16")) {
			return 7;
		}

		return -1;
	}

	/**
	 * Exact-case comparison, so "dr_1" fails here although getValue would accept it; set(String)
	 * and the name constructor need the spelling as written.
	 */
	@Override
	public boolean isValidName(String name) {
		if (name.equals("TAG_HANDLE_16")) {
			return true;
		} else if (name.equals("CRC_16")) {
			return true;
		} else if (name.equals("DR_1")) {
			return true;
		} else if (name.equals("M_1")) {
			return true;
		} else if (name.equals("TRExt_1")) {
			return true;
		} else if (name.equals("AccessPassword_XOR_2_32")) {
			return true;
		} else if (name.equals("CONFIG_XOR_16")) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isValidValue(int value) {
		switch (value) {
		case 1: // TAG_HANDLE_16
		case 2: // CRC_16
		case 3: // DR_1
		case 4: // M_1
		case 5: // TRExt_1
		case 6: // AccessPassword_XOR_2_32
		case 7: // CONFIG_XOR_16
			return true;
		default:
			return false;
		}
	}

	@Override
	public final void set(String name) {
		// Checking with isValidName before converting with getValue keeps the stored number in
		// 1..7 for every name that gets through.
		if (!isValidName(name)) {
			throw new IllegalArgumentException("name not allowed");
		} else {
			this.value = getValue(name);
		}
	}

	public String toString() {
		return getName(toInteger().intValue());
	}

	/**
	 * Logs a warning showing the BigInteger and its intValue, then delegates to the int overload
	 * with the narrowed number.
	 */
	private final String getName(BigInteger value) {
		logger.warn("GenericParameterType must convert BigInteger " + value + " to Integer value " + value.intValue());
		return getName(value.intValue());
	}

	private final boolean isValidValue(BigInteger value) {
		logger.warn("GenericParameterType must convert BigInteger " + value + " to Integer value " + value.intValue());
		return isValidValue(value.intValue());
	}

	@Override
	public final void set(int value) {
		if (!this.isValidValue(value)) {
			throw new IllegalArgumentException("value not allowed");
		} else {
			this.value = value;
		}
	}

	public GenericParameterType(int value) {
		// The number reaches super(value) before validation; new GenericParameterType(0) still
		// throws because 0 is not in the table.
		super(value);
		if (!this.isValidValue(value)) {
			throw new IllegalArgumentException("Value not allowed");
		}
	}

	public GenericParameterType(String name) {
		if (!this.isValidName(name)) {
			throw new IllegalArgumentException("Name not allowed");
		} else {
			this.value = this.getValue(name);
			this.signed = false;
		}
	}

	public GenericParameterType(LLRPBitList value) {
		// The bits are decoded into the inherited value, then checked; the Integer unboxes so
		// isValidValue(int) runs, and a decoded 0 or 9 throws.
		this.decodeBinary(value);
		if (!this.isValidValue(new Integer(this.toInteger().intValue()))) {
			throw new IllegalArgumentException("Value not allowed");
		}
	}
}
