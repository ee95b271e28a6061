/*
 * Holds an unsigned-byte antenna stop-trigger selector, 0 for Dwell_Time or 1 for
 * Number_Inventory_Cycles, with conversion between the number and its name. Every constructor and
 * both set methods validate through isValidName or isValidValue and throw IllegalArgumentException
 * otherwise, and toString turns the stored number back into its name.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

import java.math.BigInteger;

public class MotAntennaStopTriggerType extends UnsignedByte implements LLRPEnumeration {
	Logger logger = Logger.getLogger(MotAntennaStopTriggerType.class);
	public static final int Dwell_Time = 0;
	public static final int Number_Inventory_Cycles = 1;

	public static int length() {
		return UnsignedByte.length();
	}

	@Override
	public final String getName(int value) {
		if (0 == value) {
			return "Dwell_Time";
		} else if (1 == value) {
			return "Number_Inventory_Cycles";
		}

		return "";
	}

	/**
	 * Ignores case, so "dwell_time" gives 0; unknown names give -1.
	 */
	@Override
	public final int getValue(String name) {
		if (name.equalsIgnoreCase("Dwell_Time")) {
			return 0;
		} else if (name.equalsIgnoreCase("Number_Inventory_Cycles")) {
			return 1;
		}

		return -1;
	}

	/**
	 * Exact-case check used by set(String) and the name constructor, so "dwell_time" is refused
	 * there although getValue accepts it.
	 */
	@Override
	public boolean isValidName(String name) {
		if (name.equals("Dwell_Time")) {
			return true;
		} else if (name.equals("Number_Inventory_Cycles")) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isValidValue(int value) {
		switch (value) {
		case 0: // Dwell_Time
		case 1: // Number_Inventory_Cycles
			return true;
		default:
			return false;
		}
	}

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
	 * Logs a warning with the BigInteger and its intValue, then defers to getName(int) on the
	 * narrowed number.
	 */
	private final String getName(BigInteger value) {
		logger.warn("MotAntennaStopTriggerType must convert BigInteger " + value + " to Integer value " + value.intValue());
		return getName(value.intValue());
	}

	private final boolean isValidValue(BigInteger value) {
		logger.warn("MotAntennaStopTriggerType must convert BigInteger " + value + " to Integer value " + value.intValue());
		return isValidValue(value.intValue());
	}

	/**
	 * Accepts only 0 or 1; set(2) throws and leaves the stored value unchanged.
	 */
	@Override
	public final void set(int value) {
		if (!this.isValidValue(value)) {
			throw new IllegalArgumentException("value not allowed");
		} else {
			this.value = value;
		}
	}

	public MotAntennaStopTriggerType(int value) {
		super(value);
		if (!this.isValidValue(value)) {
			throw new IllegalArgumentException("Value not allowed");
		}
	}

	/**
	 * Null throws NullPointerException from equals; a valid name is converted through getValue and
	 * the inherited signed flag is set to false.
	 */
	public MotAntennaStopTriggerType(String name) {
		if (!this.isValidName(name)) {
			throw new IllegalArgumentException("Name not allowed");
		} else {
			this.value = this.getValue(name);
			this.signed = false;
		}
	}

	public MotAntennaStopTriggerType(LLRPBitList value) {
		// Decodes the bits first, then checks them; the Integer argument unboxes to
		// isValidValue(int), so a decoded 2 throws without logging.
		this.decodeBinary(value);
		if (!this.isValidValue(new Integer(this.toInteger().intValue()))) {
			throw new IllegalArgumentException("Value not allowed");
		}
	}
}
