/*
 * Maps a custom op-spec result parameter to and from bits: vendor identifier and subtype, a result
 * code, the op-spec ID, then a counted data block. decodeBinarySpecific walks these fields with a
 * running bit offset, and encodeBinarySpecific appends them in the same order, so the two methods
 * must change together.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoOpSpecResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BytesToEnd_HEX;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;

public class MotoGenericCustomOpSpecResult
extends
Custom {

	public static final int PARAMETER_SUBTYPE = 1014;
	private static final Logger LOGGER = Logger.getLogger(MotoGenericCustomOpSpecResult.class);

	protected BytesToEnd_HEX data;
	protected UnsignedShort opSpecID;
	protected MotoOpSpecResultType result;

	/**
	 * Sets only the vendor identifier and subtype; result, opSpecID and data must be set before
	 * encoding.
	 */
	public MotoGenericCustomOpSpecResult() {
		super();
		vendorIdentifier = new UnsignedInteger(0xA1);
		parameterSubtype = new UnsignedInteger(1014);
	}

	/**
	 * Re-encodes a generic Custom and decodes it as this type.
	 */
	public MotoGenericCustomOpSpecResult(Custom param) {
		decodeBinary(param.encodeBinary());
	}

	public MotoGenericCustomOpSpecResult(LLRPBitList binaryForm) {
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
		result = new MotoOpSpecResultType(binary.subList(offset, MotoOpSpecResultType.length()));
		offset += MotoOpSpecResultType.length();
		opSpecID = new UnsignedShort(binary.subList(offset, UnsignedShort.length()));
		offset += UnsignedShort.length();
		// Offset is not advanced past the count here, because data is sliced starting at that
		// count.
		size = (int) new UnsignedShort(binary.subList(offset, UnsignedShort.length())).toShort();
		// the data slice includes its leading count field
		int endPos = offset + UnsignedShortArray.length() * size + UnsignedShort.length();
		// endPos - offset is the slice width: a count of 4 gives 4 * 16 + 16 = 80 bits.
		data = new BytesToEnd_HEX(binary.subList(offset, endPos - offset));
		offset = endPos;
		// Rounds offset up to the next multiple of 8; 85 becomes 88, and 80 is left as is.
		int alignment = offset % 8;
		if (alignment != 0) {
			offset += 8 - alignment;
		}
	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		// This local is named result like the field, so the field is reached below as this.result.
		LLRPBitList result = new LLRPBitList();

		if (vendorIdentifier == null) {
			LOGGER.warn(" vendorIdentifier not set");
		}
		result.append(vendorIdentifier.encodeBinary());

		if (parameterSubtype == null) {
			LOGGER.warn(" parameterSubtype not set");
		}
		result.append(parameterSubtype.encodeBinary());

		if (this.result == null) {
			LOGGER.warn(" result not set");
		}
		result.append(this.result.encodeBinary());

		if (opSpecID == null) {
			LOGGER.warn(" opSpecID not set");
		}
		result.append(opSpecID.encodeBinary());

		if (data == null) {
			LOGGER.warn(" data not set");
		}
		result.append(data.encodeBinary());
		return result;
	}

	/**
	 * Overrides the data accessor of Custom, so code holding this object as a Custom reads and
	 * writes the same field.
	 */
	@Override
	public BytesToEnd_HEX getData() {
		return this.data;
	}

	public UnsignedShort getOpSpecID() {
		return this.opSpecID;
	}

	public MotoOpSpecResultType getResult() {
		return this.result;
	}

	@Override
	public void setData(BytesToEnd_HEX data) {
		this.data = data;
	}

	public void setOpSpecID(UnsignedShort opSpecID) {
		this.opSpecID = opSpecID;
	}

	public void setResult(MotoOpSpecResultType result) {
		this.result = result;
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
