/*
 * Maps a custom parameter with subtype 600 to and from bits: vendor identifier and subtype, a
 * paramNumber, then a counted bit array held in motoParam. Decoding reads the fields with a
 * running bit offset and encoding appends them in the same order, so the two methods must change
 * together.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoGenericParameter
extends
Custom {

	public static final int PARAMETER_SUBTYPE = 600;
	private static final Logger LOGGER = Logger.getLogger(MotoGenericParameter.class);

	protected BitArray_HEX motoParam;
	protected UnsignedShort paramNumber;

	/**
	 * Sets only the vendor identifier and subtype; paramNumber and motoParam must be set before
	 * encoding.
	 */
	public MotoGenericParameter() {
		super();
		vendorIdentifier = new UnsignedInteger(0xA1);
		parameterSubtype = new UnsignedInteger(600);
	}

	/**
	 * Re-encodes a generic Custom and decodes it as this type.
	 */
	public MotoGenericParameter(Custom param) {
		decodeBinary(param.encodeBinary());
	}

	public MotoGenericParameter(LLRPBitList binaryForm) {
		decodeBinary(binaryForm);
	}

	public static Integer length() {
		int length = 0;
		return length;
	}

	@Override
	protected void decodeBinarySpecific(LLRPBitList binary) {
		int offset = 0;
		int size = 0;

		vendorIdentifier = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();
		parameterSubtype = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();
		paramNumber = new UnsignedShort(binary.subList(offset, UnsignedShort.length()));
		offset += UnsignedShort.length();
		// The count is read without moving offset, because motoParam is sliced starting at the
		// count.
		size = (int) new UnsignedShort(binary.subList(offset, UnsignedShort.length())).toShort();
		// the parameter slice includes its leading count field
		int endPos = offset + BitArray_HEX.length() * size + UnsignedShort.length();
		// The slice covers the 16-bit count plus count elements of BitArray_HEX.length() bits
		// each, measured as endPos - offset.
		motoParam = new BitArray_HEX(binary.subList(offset, endPos - offset));
		offset = endPos;
		// Rounds offset up to a byte boundary; 90 becomes 96, and 96 stays.
		int alignment = offset % 8;
		if (alignment != 0) {
			offset += 8 - alignment;
		}
	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		// Appends in the order the decoder reads: vendor, subtype, paramNumber, then the counted
		// motoParam.
		LLRPBitList result = new LLRPBitList();

		if (vendorIdentifier == null) {
			LOGGER.warn(" vendorIdentifier not set");
		}
		result.append(vendorIdentifier.encodeBinary());

		if (parameterSubtype == null) {
			LOGGER.warn(" parameterSubtype not set");
		}
		result.append(parameterSubtype.encodeBinary());

		if (paramNumber == null) {
			LOGGER.warn(" paramNumber not set");
		}
		result.append(paramNumber.encodeBinary());

		if (motoParam == null) {
			LOGGER.warn(" motoParam not set");
		}
		result.append(motoParam.encodeBinary());
		return result;
	}

	public BitArray_HEX getMotoParam() {
		return this.motoParam;
	}

	public UnsignedShort getParamNumber() {
		return this.paramNumber;
	}

	public void setMotoParam(BitArray_HEX motoParam) {
		this.motoParam = motoParam;
	}

	public void setParamNumber(UnsignedShort paramNumber) {
		this.paramNumber = paramNumber;
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
