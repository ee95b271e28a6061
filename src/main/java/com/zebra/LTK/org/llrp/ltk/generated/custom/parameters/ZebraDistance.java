package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Custom parameter under vendor 0xA1 carried by ZebraROSpecStartTrigger. The first commit uses this parameter but does not hold it or its subtype: subtype 5002 is this build's own choice, and the one field is what the name says.
 */
public class ZebraDistance extends
		Custom {

	/**
	 * New instances carry this subtype, and decoding replaces it with whatever subtype the input
	 * holds.
	 */
	public static final int PARAMETER_SUBTYPE = 5002;
	private static final Logger LOGGER = Logger.getLogger(ZebraDistance.class);
	protected UnsignedShort distance;

	public ZebraDistance() {
		super();
        vendorIdentifier = new UnsignedInteger(0xA1);
        parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	/**
	 * Returns 0 and not the encoded size, which callers should not rely on.
	 */
	public static Integer length() {
		return 0;
	}

	@Override
	protected void decodeBinarySpecific(LLRPBitList binary) {
		// Reads vendor and subtype, then the distance field at the width its own
		// length() reports.
		int offset = 0;
        // Offset 0 is the vendor identifier, so the list passed in must begin at that field.
        vendorIdentifier = new UnsignedInteger(binary.subList(offset,UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        parameterSubtype = new UnsignedInteger(binary.subList(offset,UnsignedInteger.length()));
        offset += UnsignedInteger.length();
		// The two 32-bit header words come first, so the 16-bit distance sits at bits 64 to 79.
		distance = new UnsignedShort(binary.subList(offset, UnsignedShort.length()));
		offset += UnsignedShort.length();

	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList result = new LLRPBitList();

		// A missing distance is only warned about before the append uses it; a null value
		// throws here.
		if (vendorIdentifier == null)
			LOGGER.warn(" vendorIdentifier not set");
		result.append(vendorIdentifier.encodeBinary());
		if (parameterSubtype == null)
			LOGGER.warn(" parameterSubtype not set");
		result.append(parameterSubtype.encodeBinary());
		if (distance == null)
			LOGGER.warn(" distance not set");
		// The output order matches decodeBinarySpecific, so reordering either breaks reading back
		// its own encoding.
		result.append(distance.encodeBinary());

		return result;
	}

	public UnsignedShort getDistance() {
		return this.distance;
	}

	public void setDistance(UnsignedShort distance) {
		this.distance = distance;
	}

	/**
	 * This bypasses the no-argument constructor, so vendor and subtype come only from the decoded
	 * bits.
	 */
	public ZebraDistance(LLRPBitList binary) {
		decodeBinary(binary);
	}

	/**
	 * Re-decodes the source Custom's bits, so its header replaces the defaults set in the
	 * constructor.
	 */
	public ZebraDistance(Custom c) {
		super();
		this.decodeBinary(c.encodeBinary());
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}

}
