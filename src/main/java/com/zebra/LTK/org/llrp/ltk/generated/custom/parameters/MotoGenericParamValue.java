/*
 * Encodes and decodes a nested entry holding one GenericParameterType value followed by 32
 * reserved bits. MotoGenericCustomOpSpec picks this class when an entry's subtype equals
 * PARAMETER_SUBTYPE and adds the result to its param spec list, so the same bits must come back
 * out of encodeBinarySpecific.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.GenericParameterType;
import com.zebra.LTK.org.llrp.ltk.generated.custom.interfaces.MotoGenericParamSpec;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoGenericParamValue
extends
Custom
implements
MotoGenericParamSpec {

	/**
	 * MotoGenericCustomOpSpec compares each nested entry's subtype with this value to choose this
	 * class.
	 */
	public static final int PARAMETER_SUBTYPE = 1012;
	private static final Logger LOGGER = Logger.getLogger(MotoGenericParamValue.class);

	protected GenericParameterType parameter;
	/**
	 * Padding after the parameter, skipped on decode and written with its initial bits on encode,
	 * so each encoded entry carries these 32 bits.
	 */
	private BitList reserved0 = new BitList(32);

	/**
	 * Sets only the vendor identifier and subtype; parameter must be set before encoding.
	 */
	public MotoGenericParamValue() {
		super();
		vendorIdentifier = new UnsignedInteger(0xA1);
		parameterSubtype = new UnsignedInteger(1012);
	}

	public MotoGenericParamValue(Custom param) {
		decodeBinary(param.encodeBinary());
	}

	/**
	 * MotoGenericCustomOpSpec calls this with a slice that starts at the entry's own header.
	 */
	public MotoGenericParamValue(LLRPBitList binaryForm) {
		decodeBinary(binaryForm);
	}

	public static Integer length() {
		int length = 0;
		return length;
	}

	@Override
	protected void decodeBinarySpecific(LLRPBitList binary) {
		int offset = 0;

		vendorIdentifier = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();
		parameterSubtype = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();
		parameter = new GenericParameterType(binary.subList(offset, GenericParameterType.length()));
		offset += GenericParameterType.length();
		// The reserved bits are passed over, not stored.
		offset += reserved0.length();
	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		// Same field order as the decoder, with the padding last.
		LLRPBitList result = new LLRPBitList();

		if (vendorIdentifier == null) {
			LOGGER.warn(" vendorIdentifier not set");
		}
		result.append(vendorIdentifier.encodeBinary());

		if (parameterSubtype == null) {
			LOGGER.warn(" parameterSubtype not set");
		}
		result.append(parameterSubtype.encodeBinary());

		if (parameter == null) {
			LOGGER.warn(" parameter not set");
		}
		result.append(parameter.encodeBinary());

		result.append(reserved0.encodeBinary());
		return result;
	}

	public GenericParameterType getParameter() {
		return this.parameter;
	}

	public void setParameter(GenericParameterType parameter) {
		this.parameter = parameter;
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
