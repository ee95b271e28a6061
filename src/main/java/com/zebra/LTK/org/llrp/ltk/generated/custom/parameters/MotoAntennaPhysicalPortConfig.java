/*
 * Holds a physical transmit port and a physical receive port, each 16 bits, as a Custom LLRP
 * parameter and converts them to and from bits. The wire order is vendor identifier, subtype,
 * transmit port, receive port, giving a 96-bit body. MotoAntennaConfig decodes this class from its
 * second slot when the subtype read there equals this class's constant.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoAntennaPhysicalPortConfig extends Custom {
	private static final Logger LOGGER = Logger.getLogger(MotoAntennaPhysicalPortConfig.class);
	/**
	 * MotoAntennaConfig compares a sub-parameter's subtype against this value to pick this class.
	 */
	public static final int PARAMETER_SUBTYPE = 705;
	protected UnsignedShort physicalReceivePort;
	protected UnsignedShort physicalTransmitPort;

	public MotoAntennaPhysicalPortConfig() {
		super();

		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(705);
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

		// Transmit is read before receive, at bits 64 and 80, even though the getters and setters
		// list receive first.
		physicalTransmitPort = new UnsignedShort(binary.subList(Integer.valueOf(offset), UnsignedShort.length()));
		offset += UnsignedShort.length();

		physicalReceivePort = new UnsignedShort(binary.subList(Integer.valueOf(offset), UnsignedShort.length()));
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

		if (physicalTransmitPort == null) {
			LOGGER.warn(" physicalTransmitPort not set");
		}
		// The transmit port is appended first so the encoded order matches the decode order above.
		resultBits.append(physicalTransmitPort.encodeBinary());

		if (physicalReceivePort == null) {
			LOGGER.warn(" physicalReceivePort not set");
		}
		resultBits.append(physicalReceivePort.encodeBinary());

		return resultBits;
	}

	public UnsignedShort getPhysicalReceivePort() {
		return physicalReceivePort;
	}

	public UnsignedShort getPhysicalTransmitPort() {
		return physicalTransmitPort;
	}

	public void setPhysicalReceivePort(UnsignedShort value) {
		physicalReceivePort = value;
	}

	public void setPhysicalTransmitPort(UnsignedShort value) {
		physicalTransmitPort = value;
	}

	public MotoAntennaPhysicalPortConfig(LLRPBitList readBinary) {
		super();
		decodeBinary(readBinary);
	}

	/**
	 * Round-trips another Custom through its binary form to re-read it as this type.
	 */
	public MotoAntennaPhysicalPortConfig(Custom xmlConfiguration) {
		super();
		decodeBinary(xmlConfiguration.encodeBinary());
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
