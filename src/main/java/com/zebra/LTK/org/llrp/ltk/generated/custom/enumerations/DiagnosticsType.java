/*
 * Holds an unsigned-byte diagnostics selector, 0 for All or 1 for VSWR_Test, and translates
 * between the number and its name. Both set methods and every constructor reject any other number
 * or name with IllegalArgumentException, and toString maps the stored number back through getName.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

import java.math.BigInteger;

public class DiagnosticsType extends UnsignedByte implements LLRPEnumeration {
	Logger logger = Logger.getLogger(DiagnosticsType.class);
	public static final int All = 0;
	public static final int VSWR_Test = 1;

	public static int length() {
		return UnsignedByte.length();
	}

	@Override
	public final String getName(int value) {
		if (0 == value) {
			return "All";
		} else if (1 == value) {
			return "VSWR_Test";
		}

		return "";
	}

	/**
	 * Case-insensitive lookup; "vswr_test" gives 1, and an unmatched name gives -1, which
	 * isValidValue rejects. set(String) never stores -1 because isValidName runs first.
	 */
	@Override
	public final int getValue(String name) {
		if (name.equalsIgnoreCase("All")) {
			return 0;
		} else if (name.equalsIgnoreCase("VSWR_Test")) {
			return 1;
		}

		return -1;
	}

	@Override
	public boolean isValidName(String name) {
		if (name.equals("All")) {
			return true;
		} else if (name.equals("VSWR_Test")) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isValidValue(int value) {
		switch (value) {
		case 0: // All
		case 1: // VSWR_Test
			return true;
		default:
			return false;
		}
	}

	@Override
	public final void set(String name) {
		// A null name throws NullPointerException from equals inside isValidName rather than
		// IllegalArgumentException.
		if (!isValidName(name)) {
			throw new IllegalArgumentException("name not allowed");
		} else {
			this.value = getValue(name);
		}
	}

	public String toString() {
		return getName(toInteger().intValue());
	}

	private final String getName(BigInteger value) {
		logger.warn("DiagnosticsType must convert BigInteger " + value + " to Integer value " + value.intValue());
		return getName(value.intValue());
	}

	private final boolean isValidValue(BigInteger value) {
		logger.warn("DiagnosticsType must convert BigInteger " + value + " to Integer value " + value.intValue());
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

	public DiagnosticsType(int value) {
		// super(value) receives the number before it is checked, so a call such as new
		// DiagnosticsType(5) is stopped only by the exception below.
		super(value);
		if (!this.isValidValue(value)) {
			throw new IllegalArgumentException("Value not allowed");
		}
	}

	public DiagnosticsType(String name) {
		if (!this.isValidName(name)) {
			throw new IllegalArgumentException("Name not allowed");
		} else {
			this.value = this.getValue(name);
			this.signed = false;
		}
	}

	public DiagnosticsType(LLRPBitList value) {
		// Decoding comes first; the Integer argument unboxes to isValidValue(int), so nothing is
		// logged on this path.
		this.decodeBinary(value);
		if (!this.isValidValue(new Integer(this.toInteger().intValue()))) {
			throw new IllegalArgumentException("Value not allowed");
		}
	}
}
