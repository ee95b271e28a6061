/*
 * Holds one antenna's entry as a Custom LLRP parameter: an antenna byte, three 32-bit values named
 * xpseudo, ypseudo and zpseudo, and an antenna group byte. Decode and encode share one fixed field
 * order, vendor identifier, subtype, antenna, x, y, z, antennaGroup, which gives a 176-bit body
 * (64 + 8 + 96 + 8). The getters and setters only read and write these fields.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoAntennaMapTable extends Custom {
	private static final Logger LOGGER = Logger.getLogger(MotoAntennaMapTable.class);
	/**
	 * Subtype written by the no-argument constructor.
	 */
	public static final int PARAMETER_SUBTYPE = 906;
	protected UnsignedByte antenna;
	/**
	 * Declared second but stored last on the wire, after the three 32-bit values.
	 */
	protected UnsignedByte antennaGroup;
	protected UnsignedInteger xpseudo;
	protected UnsignedInteger ypseudo;
	protected UnsignedInteger zpseudo;

	public MotoAntennaMapTable() {
		super();

		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(906);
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

		// The antenna byte comes right after the 64-bit header, at bit 64.
		antenna = new UnsignedByte(binary.subList(Integer.valueOf(offset), UnsignedByte.length()));
		offset += UnsignedByte.length();

		// The three 32-bit values follow in x, y, z order at bits 72, 104 and 136.
		xpseudo = new UnsignedInteger(binary.subList(Integer.valueOf(offset), UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		ypseudo = new UnsignedInteger(binary.subList(Integer.valueOf(offset), UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		zpseudo = new UnsignedInteger(binary.subList(Integer.valueOf(offset), UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		// antennaGroup is the final byte, at bit 168; anything after bit 176 is not read.
		antennaGroup = new UnsignedByte(binary.subList(Integer.valueOf(offset), UnsignedByte.length()));
		offset += UnsignedByte.length();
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

		// The encoder must append fields in exactly the decoder's order; swapping two appends here
		// would make decoded values land in the wrong fields.
		if (antenna == null) {
			LOGGER.warn(" antenna not set");
		}
		resultBits.append(antenna.encodeBinary());

		if (xpseudo == null) {
			LOGGER.warn(" xpseudo not set");
		}
		resultBits.append(xpseudo.encodeBinary());

		if (ypseudo == null) {
			LOGGER.warn(" ypseudo not set");
		}
		resultBits.append(ypseudo.encodeBinary());

		if (zpseudo == null) {
			LOGGER.warn(" zpseudo not set");
		}
		resultBits.append(zpseudo.encodeBinary());

		if (antennaGroup == null) {
			LOGGER.warn(" antennaGroup not set");
		}
		resultBits.append(antennaGroup.encodeBinary());

		return resultBits;
	}

	public UnsignedByte getAntenna() {
		return antenna;
	}

	public UnsignedByte getAntennaGroup() {
		return antennaGroup;
	}

	public UnsignedInteger getXpseudo() {
		return xpseudo;
	}

	public UnsignedInteger getYpseudo() {
		return ypseudo;
	}

	public UnsignedInteger getZpseudo() {
		return zpseudo;
	}

	public void setAntenna(UnsignedByte value) {
		antenna = value;
	}

	public void setAntennaGroup(UnsignedByte value) {
		antennaGroup = value;
	}

	public void setXpseudo(UnsignedInteger value) {
		xpseudo = value;
	}

	public void setYpseudo(UnsignedInteger value) {
		ypseudo = value;
	}

	public void setZpseudo(UnsignedInteger value) {
		zpseudo = value;
	}

	public MotoAntennaMapTable(LLRPBitList readBinary) {
		super();
		decodeBinary(readBinary);
	}

	/**
	 * Round-trips another Custom through its binary form to re-read it as this type.
	 */
	public MotoAntennaMapTable(Custom xmlConfiguration) {
		super();
		decodeBinary(xmlConfiguration.encodeBinary());
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
