/*
 * Wraps a single requested-data code in a custom parameter with vendor 0xA1 (161) and subtype 51.
 * The no-argument constructor presets vendor and subtype, and a setter supplies requestedData.
 * encodeBinarySpecific writes the three values in order, and decodeBinarySpecific reads them back
 * in the same order from a bit list.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoGeneralGetParamsRequestedData;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoGeneralGetParams extends
		Custom {

	public static final int PARAMETER_SUBTYPE = 51;
	private static final Logger LOGGER = Logger.getLogger(MotoGeneralGetParams.class);
	protected MotoGeneralGetParamsRequestedData requestedData;

	public MotoGeneralGetParams() {
		super();
        vendorIdentifier = new UnsignedInteger(0xA1);
        parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	public static Integer length() {
		return 0;
	}

	@Override
	protected void decodeBinarySpecific(LLRPBitList binary) {
		// Vendor and subtype take 32 bits each, so requestedData starts at bit 64 and spans
		// whatever MotoGeneralGetParamsRequestedData.length() reports.
		int offset = 0;
        vendorIdentifier = new UnsignedInteger(binary.subList(offset,UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        parameterSubtype = new UnsignedInteger(binary.subList(offset,UnsignedInteger.length()));
        offset += UnsignedInteger.length();
		requestedData = new MotoGeneralGetParamsRequestedData(binary.subList(offset, MotoGeneralGetParamsRequestedData.length()));
		offset += MotoGeneralGetParamsRequestedData.length();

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
		// requestedData is the only field after the header, so the body ends here.
		result.append(requestedData.encodeBinary());

		return result;
	}

	public MotoGeneralGetParamsRequestedData getRequestedData() {
		return this.requestedData;
	}

	public void setRequestedData(MotoGeneralGetParamsRequestedData requestedData) {
		this.requestedData = requestedData;
	}

	public MotoGeneralGetParams(LLRPBitList binary) {
		decodeBinary(binary);
	}

	/**
	 * Builds the typed view from a generic Custom by encoding it and decoding the bits, taking
	 * vendor and subtype from c.
	 */
	public MotoGeneralGetParams(Custom c) {
		super();
		this.decodeBinary(c.encodeBinary());
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}

}
