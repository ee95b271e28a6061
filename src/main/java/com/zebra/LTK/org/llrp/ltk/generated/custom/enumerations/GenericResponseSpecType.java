/*
 * Wraps an unsigned-short response code with seven named members numbered 1 to 7 and converts
 * between the number and its name. getValue and getName are the forward and reverse tables;
 * isValidName and isValidValue gate the name constructor, the int constructor, the bit-list
 * constructor and both set methods, throwing IllegalArgumentException on anything outside the
 * table. toString returns the name for the stored number, or "" for one outside the table.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedShort;

import java.math.BigInteger;

public class GenericResponseSpecType extends UnsignedShort implements LLRPEnumeration {
	Logger logger = Logger.getLogger(GenericResponseSpecType.class);
	public static final int SUCCESS0 = 1;
	public static final int HANDLE_VALIDATE = 2;
	public static final int CRC16_VALIDATE = 3;
	public static final int CRC5_VALIDATE_64 = 4;
	public static final int CALIBRATE_USERDATA_512 = 5;
	public static final int RECV_DATA_16 = 6;
	public static final int SUCCESS0_HEADER_1 = 7;

	/**
	 * Bit width of the encoded field, inherited from UnsignedShort.
	 */
	public static int length() {
		return UnsignedShort.length();
	}

	/**
	 * Reverse table; 0 and numbers above 7 fall through to "", e.g. getName(0) returns "".
	 */
	@Override
	public final String getName(int value) {
		if (1 == value) {
			return "SUCCESS0";
		} else if (2 == value) {
			return "HANDLE_VALIDATE";
		} else if (3 == value) {
			return "CRC16_VALIDATE";
		} else if (4 == value) {
			return "CRC5_VALIDATE_64";
		} else if (5 == value) {
			return "CALIBRATE_USERDATA_512";
		} else if (6 == value) {
			return "RECV_DATA_16";
		} else if (7 == value) {
			return "SUCCESS0_HEADER_1";
		}

		return "";
	}

	/**
	 * Compares ignoring case, so "recv_data_16" returns 6; a name outside the table returns -1.
	 */
	@Override
	public final int getValue(String name) {
		if (name.equalsIgnoreCase("SUCCESS0")) {
			return 1;
		} else if (name.equalsIgnoreCase("HANDLE_VALIDATE")) {
			return 2;
		} else if (name.equalsIgnoreCase("CRC16_VALIDATE")) {
			return 3;
		} else if (name.equalsIgnoreCase("CRC5_VALIDATE_64")) {
			return 4;
		} else if (name.equalsIgnoreCase("CALIBRATE_USERDATA_512")) {
			return 5;
		} else if (name.equalsIgnoreCase("RECV_DATA_16")) {
			return 6;
		} else if (name.equalsIgnoreCase("SUCCESS0_HEADER_1")) {
			return 7;
		}

		return -1;
	}

	/**
	 * Uses equals, so only the exact spellings pass; "success0" is refused here even though
	 * getValue maps it to 1.
	 */
	@Override
	public boolean isValidName(String name) {
		if (name.equals("SUCCESS0")) {
			return true;
		} else if (name.equals("HANDLE_VALIDATE")) {
			return true;
		} else if (name.equals("CRC16_VALIDATE")) {
			return true;
		} else if (name.equals("CRC5_VALIDATE_64")) {
			return true;
		} else if (name.equals("CALIBRATE_USERDATA_512")) {
			return true;
		} else if (name.equals("RECV_DATA_16")) {
			return true;
		} else if (name.equals("SUCCESS0_HEADER_1")) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isValidValue(int value) {
		switch (value) {
		case 1: // SUCCESS0
		case 2: // HANDLE_VALIDATE
		case 3: // CRC16_VALIDATE
		case 4: // CRC5_VALIDATE_64
		case 5: // CALIBRATE_USERDATA_512
		case 6: // RECV_DATA_16
		case 7: // SUCCESS0_HEADER_1
			return true;
		default:
			return false;
		}
	}

	/**
	 * A name that passes isValidName always maps to 1..7 in getValue, so this never stores -1; a
	 * null name throws NullPointerException inside isValidName.
	 */
	@Override
	public final void set(String name) {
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
	 * Logs a warning with the BigInteger and its int form, then delegates to getName(int); values
	 * beyond int range are narrowed by intValue first.
	 */
	private final String getName(BigInteger value) {
		logger.warn("GenericResponseSpecType must convert BigInteger " + value + " to Integer value " + value.intValue());
		return getName(value.intValue());
	}

	private final boolean isValidValue(BigInteger value) {
		logger.warn("GenericResponseSpecType must convert BigInteger " + value + " to Integer value " + value.intValue());
		return isValidValue(value.intValue());
	}

	/**
	 * Stores the number unchanged once it is in 1..7; set(0) throws.
	 */
	@Override
	public final void set(int value) {
		if (!this.isValidValue(value)) {
			throw new IllegalArgumentException("value not allowed");
		} else {
			this.value = value;
		}
	}

	public GenericResponseSpecType(int value) {
		// super(value) stores the number before validation, so only the exception prevents an
		// instance with e.g. 8 from being returned.
		super(value);
		if (!this.isValidValue(value)) {
			throw new IllegalArgumentException("Value not allowed");
		}
	}

	public GenericResponseSpecType(String name) {
		if (!this.isValidName(name)) {
			throw new IllegalArgumentException("Name not allowed");
		} else {
			this.value = this.getValue(name);
			this.signed = false;
		}
	}

	public GenericResponseSpecType(LLRPBitList value) {
		// Decoding precedes the check; the Integer unboxes so isValidValue(int) is chosen and no
		// warning is logged, while a decoded 0 throws.
		this.decodeBinary(value);
		if (!this.isValidValue(new Integer(this.toInteger().intValue()))) {
			throw new IllegalArgumentException("Value not allowed");
		}
	}
}
