/*
 * Holds one 16-bit extended on-time value as a Custom LLRP parameter and converts it to and from
 * bits. Decode and encode both use the order vendor identifier, subtype, value, so the body is 32
 * + 32 + 16 = 80 bits. MotoAntennaConfig builds this class from its fourth slot and appends it
 * last when encoding.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoAntennaExtendedOnTime extends Custom {
	private static final Logger LOGGER = Logger.getLogger(MotoAntennaExtendedOnTime.class);
	/**
	 * Subtype written by the no-argument constructor.
	 */
	public static final int PARAMETER_SUBTYPE = 715;
	/**
	 * Read from the 16 bits right after the 64-bit vendor header.
	 */
	protected UnsignedShort extendedOnTime;

	public MotoAntennaExtendedOnTime() {
		super();

		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(715);
	}

	public static Integer length() {
		int length = 0;
		return length;
	}

	@Override
	protected void decodeBinarySpecific(LLRPBitList binary) {
		int offset = 0;

		vendorIdentifier = new UnsignedInteger(binary.subList(Integer.valueOf(offset), UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		parameterSubtype = new UnsignedInteger(binary.subList(Integer.valueOf(offset), UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		// The offset ends at 80, and no bits past that point are read.
		extendedOnTime = new UnsignedShort(binary.subList(Integer.valueOf(offset), UnsignedShort.length()));
		offset += UnsignedShort.length();
	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList resultBits = new LLRPBitList();

		if (vendorIdentifier == null) {
			LOGGER.warn(" vendorIdentifier not set");
		}
		resultBits.append(vendorIdentifier.encodeBinary());

		if (parameterSubtype == null) {
			LOGGER.warn(" parameterSubtype not set");
		}
		resultBits.append(parameterSubtype.encodeBinary());

		if (extendedOnTime == null) {
			LOGGER.warn(" extendedOnTime not set");
		}
		// This value is appended after the vendor identifier and subtype, matching the order the
		// decoder reads.
		resultBits.append(extendedOnTime.encodeBinary());

		return resultBits;
	}

	public UnsignedShort getExtendedOnTime() {
		return extendedOnTime;
	}

	public void setExtendedOnTime(UnsignedShort value) {
		extendedOnTime = value;
	}

	public MotoAntennaExtendedOnTime(LLRPBitList readBinary) {
		super();
		decodeBinary(readBinary);
	}

	/**
	 * Round-trips another Custom through its binary form to re-read it as this type.
	 */
	public MotoAntennaExtendedOnTime(Custom xmlConfiguration) {
		super();
		decodeBinary(xmlConfiguration.encodeBinary());
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
