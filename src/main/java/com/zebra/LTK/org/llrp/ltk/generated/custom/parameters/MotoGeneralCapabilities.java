/*
 * Holds a capabilities record under vendor 0xA1 (161) and subtype 1: a 32-bit version, six one-bit
 * capability flags, and two reserved bits that together with the flags fill one byte.
 * decodeBinarySpecific fills the fields from bits and encodeBinarySpecific writes them back. Both
 * methods put the flags in an order that differs from the order the fields are declared in, so the
 * wire order is fixed only by those two methods. Getters and setters expose each flag as a Bit.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoGeneralCapabilities extends
		Custom {

	public static final int PARAMETER_SUBTYPE = 1;
	private static final Logger LOGGER = Logger.getLogger(MotoGeneralCapabilities.class);
	protected UnsignedInteger version;
	/**
	 * These are two padding bits that round the six flags up to eight; they are written on encode
	 * and skipped on decode.
	 */
	private BitList reserved0 = new BitList(2);
	/**
	 * The flag fields are declared in a different order from the one used on the wire;
	 * decodeBinarySpecific gives the bit positions.
	 */
	protected Bit canGetGeneralParams;
    protected Bit canReportPartNumber;
    protected Bit canReportRadioVersion;
    protected Bit canSupportZebraTrigger;
    protected Bit canSupportRadioTransmitDelay;
    protected Bit canSupportRadioPowerState;

	 public MotoGeneralCapabilities() {
		super();
        vendorIdentifier = new UnsignedInteger(0xA1);
        // Using the constant keeps PARAMETER_SUBTYPE and the encoded subtype from drifting apart.
        parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	public static Integer length() {
		return 0;
	}

	@Override
	protected void decodeBinarySpecific(LLRPBitList binary) {
		// The bit positions are vendor 0-31, subtype 32-63 and version 64-95, then
		// canGetGeneralParams at 96, canReportPartNumber at 97, canReportRadioVersion at 98,
		// canSupportRadioPowerState at 99, canSupportRadioTransmitDelay at 100 and
		// canSupportZebraTrigger at 101. Reserved bits fill 102-103, for 104 bits in all.
		int offset = 0;
        vendorIdentifier = new UnsignedInteger(binary.subList(offset,UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        parameterSubtype = new UnsignedInteger(binary.subList(offset,UnsignedInteger.length()));
        offset += UnsignedInteger.length();
		version = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();
		canGetGeneralParams = new Bit(binary.subList(offset, Bit.length()));
		offset += Bit.length();
		canReportPartNumber = new Bit(binary.subList(offset, Bit.length()));
		offset += Bit.length();
		canReportRadioVersion = new Bit(binary.subList(offset, Bit.length()));
		offset += Bit.length();
		// Power state is read before transmit delay and trigger, unlike the field declarations.
		// encodeBinarySpecific repeats this order; swapping it in only one method would give each
		// flag another flag's bit.
		canSupportRadioPowerState = new Bit(binary.subList(offset, Bit.length()));
		offset += Bit.length();
		canSupportRadioTransmitDelay = new Bit(binary.subList(offset, Bit.length()));
		offset += Bit.length();
		canSupportZebraTrigger = new Bit(binary.subList(offset, Bit.length()));
		offset += Bit.length();
		offset += reserved0.length();

	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		// Appending in exactly the decode order means a decoded, unchanged instance re-encodes to
		// the same bits.
		LLRPBitList result = new LLRPBitList();

		if (vendorIdentifier == null)
			LOGGER.warn(" vendorIdentifier not set");
		result.append(vendorIdentifier.encodeBinary());
		if (parameterSubtype == null)
			LOGGER.warn(" parameterSubtype not set");
		result.append(parameterSubtype.encodeBinary());
		if (version == null)
			LOGGER.warn(" version not set");
		result.append(version.encodeBinary());
		if (canGetGeneralParams == null)
			LOGGER.warn(" canGetGeneralParams not set");
		result.append(canGetGeneralParams.encodeBinary());
		if (canReportPartNumber == null)
			LOGGER.warn(" canReportPartNumber not set");
		result.append(canReportPartNumber.encodeBinary());
		if (canReportRadioVersion == null)
			LOGGER.warn(" canReportRadioVersion not set");
		result.append(canReportRadioVersion.encodeBinary());
		if (canSupportRadioPowerState == null)
			LOGGER.warn(" canSupportRadioPowerState not set");
		result.append(canSupportRadioPowerState.encodeBinary());
		if (canSupportRadioTransmitDelay == null)
			LOGGER.warn(" canSupportRadioTransmitDelay not set");
		result.append(canSupportRadioTransmitDelay.encodeBinary());
		if (canSupportZebraTrigger == null)
			LOGGER.warn(" canSupportZebraTrigger not set");
		result.append(canSupportZebraTrigger.encodeBinary());
		// The reserved bits close the byte that the six flags start.
		result.append(reserved0.encodeBinary());

		return result;
	}

	public Bit getCanGetGeneralParams() {
		return canGetGeneralParams;
	}

	public Bit getCanReportPartNumber() {
		return canReportPartNumber;
	}

	public Bit getCanReportRadioVersion() {
		return canReportRadioVersion;
	}

	public Bit getCanSupportRadioPowerState() {
		return canSupportRadioPowerState;
	}

	public Bit getCanSupportRadioTransmitDelay() {
		return canSupportRadioTransmitDelay;
	}

	public Bit getCanSupportZebraTrigger() {
		return canSupportZebraTrigger;
	}

	public UnsignedInteger getVersion() {
		return this.version;
	}

	public void setCanGetGeneralParams(Bit canGetGeneralParams) {
		this.canGetGeneralParams = canGetGeneralParams;
	}

	public void setCanReportPartNumber(Bit canReportPartNumber) {
		this.canReportPartNumber = canReportPartNumber;
	}

	public void setCanReportRadioVersion(Bit canReportRadioVersion) {
		this.canReportRadioVersion = canReportRadioVersion;
	}

	public void setCanSupportRadioPowerState(Bit canSupportRadioPowerState) {
		this.canSupportRadioPowerState = canSupportRadioPowerState;
	}

	public void setCanSupportRadioTransmitDelay(Bit canSupportRadioTransmitDelay) {
		this.canSupportRadioTransmitDelay = canSupportRadioTransmitDelay;
	}

	public void setCanSupportZebraTrigger(Bit canSupportZebraTrigger) {
		this.canSupportZebraTrigger = canSupportZebraTrigger;
	}

	public void setVersion(UnsignedInteger version) {
		this.version = version;
	}

	public MotoGeneralCapabilities(LLRPBitList binary) {
		decodeBinary(binary);
	}

	/**
	 * Turns a generic Custom into this typed view by re-decoding its bits; vendor and subtype are
	 * taken from c, not preset.
	 */
	public MotoGeneralCapabilities(Custom c) {
		super();
		this.decodeBinary(c.encodeBinary());
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}

}
