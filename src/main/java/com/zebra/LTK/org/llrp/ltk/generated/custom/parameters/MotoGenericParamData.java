/*
 * Encodes and decodes one nested data entry: vendor identifier and subtype, a numberOfBits value,
 * then a counted byte block. MotoGenericCustomOpSpec builds one from an entry's full bit slice
 * when the subtype it reads equals PARAMETER_SUBTYPE, and encodes it as a member of its param spec
 * list.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.interfaces.MotoGenericParamSpec;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BytesToEnd_HEX;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;

public class MotoGenericParamData
extends
Custom
implements
MotoGenericParamSpec {

	/**
	 * MotoGenericCustomOpSpec compares each nested entry's subtype with this value to choose this
	 * class.
	 */
	public static final int PARAMETER_SUBTYPE = 1011;
	private static final Logger LOGGER = Logger.getLogger(MotoGenericParamData.class);

	protected BytesToEnd_HEX data;
	/**
	 * Read and written as a field of its own; the width of the data slice comes from the separate
	 * count, not from this value.
	 */
	protected UnsignedShort numberOfBits;

	/**
	 * Sets only the vendor identifier and subtype; numberOfBits and data must be set before
	 * encoding.
	 */
	public MotoGenericParamData() {
		super();
		vendorIdentifier = new UnsignedInteger(0xA1);
		parameterSubtype = new UnsignedInteger(1011);
	}

	public MotoGenericParamData(Custom param) {
		decodeBinary(param.encodeBinary());
	}

	public MotoGenericParamData(LLRPBitList binaryForm) {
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
		numberOfBits = new UnsignedShort(binary.subList(offset, UnsignedShort.length()));
		offset += UnsignedShort.length();
		// The count is read without moving offset, since data is sliced from the count onward.
		size = (int) new UnsignedShort(binary.subList(offset, UnsignedShort.length())).toShort();
		// the data slice includes its leading count field
		int endPos = offset + UnsignedShortArray.length() * size + UnsignedShort.length();
		// Slice width is endPos - offset: a count of 3 gives 3 * 16 + 16 = 64 bits.
		data = new BytesToEnd_HEX(binary.subList(offset, endPos - offset));
		offset = endPos;
		// Rounds offset up to a byte boundary; 70 becomes 72.
		int alignment = offset % 8;
		if (alignment != 0) {
			offset += 8 - alignment;
		}
	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		// Appends in the same order the decoder reads, so any change must be made on both sides.
		LLRPBitList result = new LLRPBitList();

		if (vendorIdentifier == null) {
			LOGGER.warn(" vendorIdentifier not set");
		}
		result.append(vendorIdentifier.encodeBinary());

		if (parameterSubtype == null) {
			LOGGER.warn(" parameterSubtype not set");
		}
		result.append(parameterSubtype.encodeBinary());

		if (numberOfBits == null) {
			LOGGER.warn(" numberOfBits not set");
		}
		result.append(numberOfBits.encodeBinary());

		if (data == null) {
			LOGGER.warn(" data not set");
		}
		result.append(data.encodeBinary());
		return result;
	}

	@Override
	public BytesToEnd_HEX getData() {
		return this.data;
	}

	public UnsignedShort getNumberOfBits() {
		return this.numberOfBits;
	}

	@Override
	public void setData(BytesToEnd_HEX data) {
		this.data = data;
	}

	public void setNumberOfBits(UnsignedShort numberOfBits) {
		this.numberOfBits = numberOfBits;
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
