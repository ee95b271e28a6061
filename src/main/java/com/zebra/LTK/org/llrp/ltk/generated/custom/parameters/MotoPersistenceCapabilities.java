/*
 * Holds a capability report as a vendor-specific LLRP Custom parameter: a version number followed
 * by three one-bit flags and five reserved bits, converted to and from a bit list. The no-arg
 * constructor presets the vendor identifier and subtype. The bit-list and Custom constructors read
 * them from the input instead. Decode and encode walk the same field order, which differs from the
 * order in which the flag fields are declared.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoPersistenceCapabilities extends Custom {
	
	/**
	 * Equals the subtype literal in the no-arg constructor, so the two must change together.
	 */
	public static final int PARAMETER_SUBTYPE	= 300;

	private static final Logger LOGGER = Logger.getLogger(MotoPersistenceCapabilities.class);
	
	protected Bit canSaveConfiguration;
	protected Bit canSaveEvents;
	protected Bit canSaveTags;
	protected UnsignedInteger version;
	/**
	 * Five filler bits after the three flags, so 3 + 5 = 8 bits make up one byte. Nothing sets
	 * this list from input: decoding only moves the offset past it, and encoding appends it as it
	 * was created.
	 */
	private BitList reserved0 = new BitList(5);
	
	public MotoPersistenceCapabilities() {
		
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(300);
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

		// decode binary for version
		version = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
		// Layout with 32-bit unsigned integers: vendorIdentifier at 0–31, parameterSubtype at
		// 32–63, version at 64–95, then one bit each for the flags at 96, 97 and 98. Adding the
		// reserved bits gives 32 + 32 + 32 + 3 + 5 = 104 bits, which is 13 bytes.
		offset = offset + UnsignedInteger.length();

		// decode binary for canSaveConfiguration
		canSaveConfiguration = new Bit(binary.subList(offset, Bit.length()));
		offset = offset + Bit.length();

		// decode binary for canSaveTags
		canSaveTags = new Bit(binary.subList(offset, Bit.length()));
		// On the wire the flags go configuration, tags, events. The fields are declared as
		// configuration, events, tags, so when editing the codec follow this order, not the
		// declarations.
		offset = offset + Bit.length();

		// decode binary for canSaveEvents
		canSaveEvents = new Bit(binary.subList(offset, Bit.length()));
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

		// encode version parameter
		if (null == version) {
			LOGGER.warn(" version not set");
		}
		binary.append(version.encodeBinary());

		// encode canSaveConfiguration parameter
		if (null == canSaveConfiguration) {
			LOGGER.warn(" canSaveConfiguration not set");
		}
		// Each flag and the version must be set before encoding. A null one is logged, and the
		// encodeBinary call on it then throws a NullPointerException.
		binary.append(canSaveConfiguration.encodeBinary());

		// encode canSaveTags parameter
		if (null == canSaveTags) {
			LOGGER.warn(" canSaveTags not set");
		}
		binary.append(canSaveTags.encodeBinary());

		// encode canSaveEvents parameter
		if (null == canSaveEvents) {
			LOGGER.warn(" canSaveEvents not set");
		}
		// The three flag appends run in the same configuration, tags, events order as decoding.
		// Swapping two of them would make the tags and events flags trade places for any reader.
		binary.append(canSaveEvents.encodeBinary());

		// encode reserved0 parameter
		binary.append(reserved0.encodeBinary());

		return binary;
	}

	public Bit getCanSaveConfiguration() {
		return this.canSaveConfiguration;
	}

	public Bit getCanSaveEvents() {
		return this.canSaveEvents;
	}

	public Bit getCanSaveTags() {
		return this.canSaveTags;
	}

	public UnsignedInteger getVersion() {
		return this.version;
	}
	
	public void setCanSaveConfiguration(Bit canSaveConfiguration) {
		this.canSaveConfiguration = canSaveConfiguration;
	}

	public void setCanSaveEvents(Bit canSaveEvents) {
		this.canSaveEvents = canSaveEvents;
	}

	public void setCanSaveTags(Bit canSaveTags) {
		this.canSaveTags = canSaveTags;
	}

	public void setVersion(UnsignedInteger version) {
		this.version = version;
	}

	
	@Override
	public String getName() {
		return "$parameter.Name" ;
	}
	
	public MotoPersistenceCapabilities(LLRPBitList binaryList) {
		super();
		// Reads every field from the bits, vendorIdentifier and parameterSubtype included, because
		// this path skips the no-arg defaults.
		this.decodeBinary(binaryList);
	}
	
	public MotoPersistenceCapabilities(Custom p) {
		super();
		// Converts a generic Custom by encoding it and decoding the result. The decoded subtype is
		// not checked against 300.
		this.decodeBinary(p.encodeBinary());
	}

}
