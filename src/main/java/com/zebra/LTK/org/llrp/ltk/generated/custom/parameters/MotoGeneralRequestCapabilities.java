/*
 * Carries one requested-data code of type MotoGeneralRequestCapabilitiesRequestedData in a custom
 * parameter with vendor 0xA1 (161) and subtype 50. It follows the same pattern as
 * MotoGeneralGetParams: the no-argument constructor presets the header, then decodeBinarySpecific
 * and encodeBinarySpecific handle vendor, subtype and requestedData in the same order.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoGeneralRequestCapabilitiesRequestedData;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoGeneralRequestCapabilities extends
		Custom {

	/**
	 * The no-argument constructor writes this value into the header, so changing it changes what
	 * encoded instances report.
	 */
	public static final int PARAMETER_SUBTYPE = 50;
	private static final Logger LOGGER = Logger.getLogger(MotoGeneralRequestCapabilities.class);
	protected MotoGeneralRequestCapabilitiesRequestedData requestedData;

	public MotoGeneralRequestCapabilities() {
		super();
        vendorIdentifier = new UnsignedInteger(0xA1);
        parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	public static Integer length() {
		return 0;
	}

	@Override
	protected void decodeBinarySpecific(LLRPBitList binary) {
		// requestedData starts at bit 64, after the two 32-bit header words; its width comes from
		// the enumeration's own length().
		int offset = 0;
        vendorIdentifier = new UnsignedInteger(binary.subList(offset,UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        parameterSubtype = new UnsignedInteger(binary.subList(offset,UnsignedInteger.length()));
        offset += UnsignedInteger.length();
		requestedData = new MotoGeneralRequestCapabilitiesRequestedData(binary.subList(offset, MotoGeneralRequestCapabilitiesRequestedData.length()));
		offset += MotoGeneralRequestCapabilitiesRequestedData.length();

	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList result = new LLRPBitList();

		if (vendorIdentifier == null)
			LOGGER.warn(" vendorIdentifier not set");
		result.append(vendorIdentifier.encodeBinary());
		if (parameterSubtype == null)
			LOGGER.warn(" parameterSubtype not set");
		result.append(parameterSubtype.encodeBinary());
		if (requestedData == null)
			LOGGER.warn(" requestedData not set");
		// requestedData is written last to match the decode order.
		result.append(requestedData.encodeBinary());

		return result;
	}

	public MotoGeneralRequestCapabilitiesRequestedData getRequestedData() {
		return this.requestedData;
	}

	public void setRequestedData(MotoGeneralRequestCapabilitiesRequestedData requestedData) {
		this.requestedData = requestedData;
	}

	/**
	 * This constructor presets nothing; the header fields come straight from the bits.
	 */
	public MotoGeneralRequestCapabilities(LLRPBitList binary) {
		decodeBinary(binary);
	}

	public MotoGeneralRequestCapabilities(Custom c) {
		super();
		this.decodeBinary(c.encodeBinary());
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}

}
