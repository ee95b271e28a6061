/*
 * Holds two one-bit flags as a Custom LLRP parameter and converts them to and from bits. After the
 * 64-bit vendor header come enableSLAll, then enableABFlip, then 14 reserved bits, so the flags
 * plus padding fill 16 bits and the body is 80 bits. MotoAntennaConfig decodes this class from its
 * third slot when the subtype read there equals this class's constant.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoAntennaQueryConfig extends Custom {
	private static final Logger LOGGER = Logger.getLogger(MotoAntennaQueryConfig.class);
	/**
	 * MotoAntennaConfig compares a sub-parameter's subtype against this value to pick this class.
	 */
	public static final int PARAMETER_SUBTYPE = 710;
	protected Bit enableABFlip;
	protected Bit enableSLAll;
	/**
	 * Fixed 14-bit filler: it is appended after the two flags when encoding, and only its length
	 * is used when decoding.
	 */
	private BitList reserved0 = new BitList(14);

	public MotoAntennaQueryConfig() {
		super();

		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(710);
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

		// enableSLAll is the first bit after the header (bit 64), and enableABFlip follows at bit
		// 65.
		enableSLAll = new Bit(binary.subList(Integer.valueOf(offset), Bit.length()));
		offset += Bit.length();

		enableABFlip = new Bit(binary.subList(Integer.valueOf(offset), Bit.length()));
		offset += Bit.length();

		// reserved bits are skipped
		offset += reserved0.length();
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

		if (enableSLAll == null) {
			LOGGER.warn(" enableSLAll not set");
		}
		resultBits.append(enableSLAll.encodeBinary());

		if (enableABFlip == null) {
			LOGGER.warn(" enableABFlip not set");
		}
		resultBits.append(enableABFlip.encodeBinary());

		// Appending the filler keeps the encoded body at 80 bits, matching the offset the decoder
		// advances past.
		resultBits.append(reserved0.encodeBinary());
		return resultBits;
	}

	public Bit getEnableABFlip() {
		return enableABFlip;
	}

	public Bit getEnableSLAll() {
		return enableSLAll;
	}

	public void setEnableABFlip(Bit value) {
		enableABFlip = value;
	}

	public void setEnableSLAll(Bit value) {
		enableSLAll = value;
	}

	public MotoAntennaQueryConfig(LLRPBitList readBinary) {
		super();
		decodeBinary(readBinary);
	}

	/**
	 * Round-trips another Custom through its binary form to re-read it as this type.
	 */
	public MotoAntennaQueryConfig(Custom xmlConfiguration) {
		super();
		decodeBinary(xmlConfiguration.encodeBinary());
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
