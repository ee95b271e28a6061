/*
 * Holds a request for what to persist as a vendor-specific LLRP Custom parameter: three one-bit
 * choices padded with five reserved bits, converted to and from a bit list. The no-arg constructor
 * presets the vendor identifier and subtype. The other constructors decode all values from bits.
 * Encoding and decoding use the same order: configuration, tag data, tag event data, then the
 * padding.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoPersistenceSaveParams extends Custom {
	
	/**
	 * Equals the subtype literal in the no-arg constructor, so the two must change together.
	 */
	public static final int PARAMETER_SUBTYPE	= 350;

	private static final Logger LOGGER = Logger.getLogger(MotoPersistenceSaveParams.class);
	
	protected Bit saveConfiguration;
	protected Bit saveTagData;
	protected Bit saveTagEventData;
	/**
	 * Five padding bits that round the three flags up to one byte (3 + 5 = 8). Decoding skips
	 * them, and encoding appends this list unchanged, which is why it has no null check.
	 */
	private BitList reserved0 = new BitList(5);
	
	public MotoPersistenceSaveParams() {
		
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(350);
	}
	

	

	public static Integer length() {
		return 0;
	}
	
	@Override
	protected void decodeBinarySpecific(LLRPBitList binary) {
		// decode binary for vendorIdentifier
		vendorIdentifier = new UnsignedInteger(
				binary.subList(0, UnsignedInteger.length()));
		int offset = 0 + UnsignedInteger.length();

		// decode binary for parameterSubtype
		parameterSubtype = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
		offset = offset + UnsignedInteger.length();

		// decode binary for saveConfiguration
		saveConfiguration = new Bit(binary.subList(offset, Bit.length()));
		// Layout with 32-bit unsigned integers and 1-bit flags: vendorIdentifier at 0–31,
		// parameterSubtype at 32–63, then saveConfiguration at 64, saveTagData at 65 and
		// saveTagEventData at 66, followed by reserved bits 67–71.
		offset = offset + Bit.length();

		// decode binary for saveTagData
		saveTagData = new Bit(binary.subList(offset, Bit.length()));
		offset = offset + Bit.length();

		// decode binary for saveTagEventData
		saveTagEventData = new Bit(binary.subList(offset, Bit.length()));
		offset = offset + Bit.length();

		// skip reserved0
		offset = offset + reserved0.length();
	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList binary = new LLRPBitList();

		// encode vendorIdentifier parameter
		if (null == vendorIdentifier) {
			LOGGER.warn(" vendorIdentifier not set");
		}
		binary.append(vendorIdentifier.encodeBinary());
		
		// encode parameterSubtype parameter
		if (null == parameterSubtype) {
			LOGGER.warn(" parameterSubtype not set");
		}
		binary.append(parameterSubtype.encodeBinary());

		// encode saveConfiguration parameter
		if (null == saveConfiguration) {
			LOGGER.warn(" saveConfiguration not set");
		}
		// All three flags must be set before encoding. A null one is logged, and the encodeBinary
		// call on it then throws a NullPointerException.
		binary.append(saveConfiguration.encodeBinary());

		// encode saveTagData parameter
		if (null == saveTagData) {
			LOGGER.warn(" saveTagData not set");
		}
		binary.append(saveTagData.encodeBinary());

		// encode saveTagEventData parameter
		if (null == saveTagEventData) {
			LOGGER.warn(" saveTagEventData not set");
		}
		binary.append(saveTagEventData.encodeBinary());

		// encode reserved0 parameter
		binary.append(reserved0.encodeBinary());

		// The returned list is 32 + 32 + 3 + 5 = 72 bits, which is 9 bytes.
		return binary;
	}

	public Bit getSaveConfiguration() {
		return this.saveConfiguration;
	}

	public Bit getSaveTagData() {
		return this.saveTagData;
	}

	public Bit getSaveTagEventData() {
		return this.saveTagEventData;
	}
	
	public void setSaveConfiguration(Bit saveConfiguration) {
		this.saveConfiguration = saveConfiguration;
	}

	public void setSaveTagData(Bit saveTagData) {
		this.saveTagData = saveTagData;
	}

	public void setSaveTagEventData(Bit saveTagEventData) {
		this.saveTagEventData = saveTagEventData;
	}

	
	@Override
	public String getName() {
		return "$parameter.Name" ;
	}
	
	public MotoPersistenceSaveParams(LLRPBitList binaryList) {
		super();
		// Does not preset vendorIdentifier or parameterSubtype; both come from the first 64
		// decoded bits.
		this.decodeBinary(binaryList);
	}
	
	public MotoPersistenceSaveParams(Custom p) {
		super();
		// Converts a generic Custom by re-encoding and decoding it. The subtype read back is not
		// compared with 350.
		this.decodeBinary(p.encodeBinary());
	}

}
