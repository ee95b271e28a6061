/*
 * Maps the one-byte recommission operation code between its integer value, 1 to 7, and its name,
 * and refuses anything else. Unlike the result-code enumerations, it has no entry for 0. Objects
 * are built from an int, an exact name or an LLRP bit list. Every constructor and set method
 * checks the input with isValidValue or isValidName, so the stored byte always names one of the
 * seven operations. getName and getValue translate in each direction, and toString relies on
 * getName to print the stored value.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

import java.math.BigInteger;

public class MotoC1G2RecommissionOperation extends UnsignedByte implements
		LLRPEnumeration {
	/**
	 * Codes start at 1, so a zeroed byte, from an int or from decoded bits, is rejected as an
	 * operation.
	 */
	public static final int Undo_And_Disable_Block_Permalock = 1;
	public static final int Disable_User_Memory = 2;
	public static final int Disable_User_Memory_2ndOption = 3;
	public static final int Undo_Lock_And_Make_Passwords_Unreadable = 4;
	public static final int Undo_And_Disable_Block_Permalock_And_Undo_Lock_And_Make_Passwords_Unreadable = 5;
	public static final int Disable_User_Memory_And_Undo_Lock_And_Make_Passwords_Unreadable = 6;
	public static final int Disable_User_Memory_And_Undo_Lock_And_Make_Passwords_Unreadable_2ndOption = 7;

	Logger logger = Logger.getLogger(MotoC1G2RecommissionOperation.class);

	/**
	 * The superclass stores the value first, but any value that fails isValidValue, for example 0
	 * or 8, makes the constructor throw, so no object escapes.
	 */
	public MotoC1G2RecommissionOperation(int value) {
		super(value);
		if (!this.isValidValue(value)) {
			throw new IllegalArgumentException("Value not allowed");
		}
	}

	@Override
	public final String getName(int value) {
		// Values 0 and anything above 7 fall through to the empty string.
		if (1 == value) {
			return "Undo_And_Disable_Block_Permalock";
		}
		if (2 == value) {
			return "Disable_User_Memory";
		}
		if (3 == value) {
			return "Disable_User_Memory_2ndOption";
		}
		if (4 == value) {
			return "Undo_Lock_And_Make_Passwords_Unreadable";
		}
		if (5 == value) {
			return "Undo_And_Disable_Block_Permalock_And_Undo_Lock_And_Make_Passwords_Unreadable";
		}
		if (6 == value) {
			return "Disable_User_Memory_And_Undo_Lock_And_Make_Passwords_Unreadable";
		}
		if (7 == value) {
			return "Disable_User_Memory_And_Undo_Lock_And_Make_Passwords_Unreadable_2ndOption";
		}
		return "";
	}

	@Override
	public final int getValue(String name) {
		// Each test compares the whole string, so Disable_User_Memory never matches
		// Disable_User_Memory_2ndOption. Case is ignored, an unknown name gives -1, and a null
		// name throws NullPointerException.
		if(name.equalsIgnoreCase("Undo_And_Disable_Block_Permalock"))
		{
			return 1;
		}
		if(name.equalsIgnoreCase("Disable_User_Memory"))
		{
			return 2;
		}
		if(name.equalsIgnoreCase("Disable_User_Memory_2ndOption"))
		{
			return 3;
		}
		if(name.equalsIgnoreCase("Undo_Lock_And_Make_Passwords_Unreadable"))
		{
			return 4;
		}
		if(name.equalsIgnoreCase("Undo_And_Disable_Block_Permalock_And_Undo_Lock_And_Make_Passwords_Unreadable"))
		{
			return 5;
		}
		if(name.equalsIgnoreCase("Disable_User_Memory_And_Undo_Lock_And_Make_Passwords_Unreadable"))
		{
			return 6;
		}
		if(name.equalsIgnoreCase("Disable_User_Memory_And_Undo_Lock_And_Make_Passwords_Unreadable_2ndOption"))
		{
			return 7;
		}
		return -1;
	}

	@Override
	public boolean isValidName(String name) {
		// Exact, case-sensitive comparison, stricter than getValue: "disable_user_memory" is
		// refused here although getValue would map it to 2.
		if (name.equals("Undo_And_Disable_Block_Permalock"))
			return true;
		if (name.equals("Disable_User_Memory"))
			return true;
		if (name.equals("Disable_User_Memory_2ndOption"))
			return true;
		if (name.equals("Undo_Lock_And_Make_Passwords_Unreadable"))
			return true;
		if (name.equals("Undo_And_Disable_Block_Permalock_And_Undo_Lock_And_Make_Passwords_Unreadable"))
			return true;
		if (name.equals("Disable_User_Memory_And_Undo_Lock_And_Make_Passwords_Unreadable"))
			return true;
		if (name.equals("Disable_User_Memory_And_Undo_Lock_And_Make_Passwords_Unreadable_2ndOption"))
			return true;
		return false;
	}

	@Override
	public boolean isValidValue(int value) {
		// Accepts exactly 1 to 7; 0, 8 and negatives all reach the default branch.
		switch (value) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			return true;
		default:
			return false;
		}
	}

	@Override
	public final void set(String name) {
		// The name is checked first, so the getValue call below always finds a code from 1 to 7.
		if (!this.isValidName(name)) {
			throw new IllegalArgumentException("name not allowed");
		}
		this.value = this.getValue(name);
	}

	public String toString() {
		// A stored 3 prints as Disable_User_Memory_2ndOption; a value outside 1 to 7 would print
		// as an empty string.
		return this.getName(this.toInteger().intValue());
	}

	private final String getName(BigInteger value) {
		// Warns on every call before narrowing with intValue, which keeps only the low 32 bits of
		// the BigInteger.
		logger.warn("MotoC1G2RecommissionOperation must convert BigInteger "
				+ value + " to Integer value " + value.intValue());
		return this.getName(value.intValue());
	}

	private final boolean isValidValue(BigInteger value) {
		logger.warn("MotoC1G2RecommissionOperation must convert BigInteger "
				+ value + " to Integer value " + value.intValue());
		return this.isValidValue(value.intValue());
	}

	/**
	 * Validates before writing, so a rejected value leaves the previously stored code unchanged.
	 */
	public final void set(int value) {
		if (!isValidValue(value)) {
			throw new IllegalArgumentException("value not allowed");
		}
		this.value = value;
	}


    public static int length() {
        // Static, so it hides the superclass method and reports the same width as an UnsignedByte.
        return UnsignedByte.length();
    }

	public MotoC1G2RecommissionOperation(String name) {
		if (!isValidName(name)) {
			throw new IllegalArgumentException("Name not allowed");
		}
		this.value = this.getValue(name);
		// The name path runs the implicit no-argument superclass constructor, so the unsigned flag
		// is set here directly.
		this.signed = false;
	}
	
	public MotoC1G2RecommissionOperation(LLRPBitList list) {
		// The bits are decoded into the stored value before the range test, so a decoded 0 is
		// caught only afterwards, by the exception below.
		this.decodeBinary(list);
		Integer integer = this.toInteger();
		Integer value = new Integer(integer.intValue());
		if (!isValidValue(value.intValue())) {
			throw new IllegalArgumentException("Value not allowed");
 		}
 	}
}
