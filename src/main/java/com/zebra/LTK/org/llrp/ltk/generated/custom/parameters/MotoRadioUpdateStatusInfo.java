package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

/**
 * Custom parameter under vendor 0xA1 carried by MOTO_GET_RADIO_UPDATE_STATUS_RESPONSE. The first commit uses this parameter but does not hold it or its subtype: subtype 1015 is this build's own choice, and the one field is what the name says.
 */
public class MotoRadioUpdateStatusInfo extends
		Custom {

	/**
	 * Every new instance sends this subtype on the wire, and decoding replaces it with the subtype
	 * it reads.
	 */
	public static final int PARAMETER_SUBTYPE = 1015;
	private static final Logger LOGGER = Logger.getLogger(MotoRadioUpdateStatusInfo.class);
	protected UnsignedInteger statusInfo;

	public MotoRadioUpdateStatusInfo() {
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
		// Reads vendor and subtype, then the statusInfo field at the width its own
		// length() reports.
		int offset = 0;
        // Offset 0 is the vendor identifier, so the list passed in must begin there and not at an
        // outer header.
        vendorIdentifier = new UnsignedInteger(binary.subList(offset,UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        parameterSubtype = new UnsignedInteger(binary.subList(offset,UnsignedInteger.length()));
        offset += UnsignedInteger.length();
		// After the two 32-bit header words, statusInfo fills bits 64 to 95 of the list.
		statusInfo = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();

	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList result = new LLRPBitList();

		// A missing statusInfo is only warned about before the append uses it; a null value
		// throws here.
		if (vendorIdentifier == null)
			LOGGER.warn(" vendorIdentifier not set");
		result.append(vendorIdentifier.encodeBinary());
		if (parameterSubtype == null)
			LOGGER.warn(" parameterSubtype not set");
		result.append(parameterSubtype.encodeBinary());
		if (statusInfo == null)
			LOGGER.warn(" statusInfo not set");
		// The append order matches decodeBinarySpecific. If one is reordered, the other no longer
		// reads its output.
		result.append(statusInfo.encodeBinary());

		return result;
	}

	public UnsignedInteger getStatusInfo() {
		return this.statusInfo;
	}

	public void setStatusInfo(UnsignedInteger statusInfo) {
		this.statusInfo = statusInfo;
	}

	/**
	 * This skips the no-argument constructor, so vendor and subtype come only from the decoded
	 * bits.
	 */
	public MotoRadioUpdateStatusInfo(LLRPBitList binary) {
		decodeBinary(binary);
	}

	/**
	 * Re-decodes the source Custom's bits, so its header replaces the defaults set in the
	 * constructor.
	 */
	public MotoRadioUpdateStatusInfo(Custom c) {
		super();
		this.decodeBinary(c.encodeBinary());
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}

}
