/*
 * Builds and parses the custom LLRP reply to the purge-tags request. Its body, after the vendor
 * identifier and subtype 4, is a single LLRPStatus parameter. decodeBinarySpecific reads the
 * subtype, then works out the next parameter's type and length from its header, checks that the
 * type is LLRPStatus and decodes it. encodeBinarySpecific writes the same three parts back in that
 * order. The response type is empty, and both XML methods throw.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.messages;

import org.apache.log4j.Logger;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.parameters.LLRPStatus;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.LLRPNumberType;
import org.llrp.ltk.types.SignedByte;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UTF8String;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MOTO_PURGE_TAGS_RESPONSE extends LLRPMessage{

	public static final String RESPONSETYPE = "";

	public static final UTF8String vendor = new UTF8String("moto");
	public static final UnsignedByte subtype = new UnsignedByte(
			new Integer(4).byteValue());
	public static final UnsignedInteger vendorIdentifier = new UnsignedInteger(161);

	private static final Logger LOGGER = Logger.getLogger(MOTO_PURGE_TAGS_RESPONSE.class);

	/**
	 * Must be set by a decode or by setLLRPStatus before encoding, since encodeBinarySpecific
	 * encodes it unconditionally.
	 */
	private LLRPStatus lLRPStatus;
	private SignedByte messageSubtype;
	public MOTO_PURGE_TAGS_RESPONSE () {
		super ();

	}

	public void decodeBinarySpecific (LLRPBitList binary)
	{
		// skip the vendor identifier
		int offset = UnsignedInteger.length();

		messageSubtype = new SignedByte(binary.subList(
				offset, SignedByte.length()));
		offset += SignedByte.length();

		// first bit set means TV encoding, otherwise TLV
		LLRPNumberType type;
		// A set top bit marks TV encoding, with a 7-bit type after it. Otherwise the parameter is
		// TLV: 6 reserved bits, then a 10-bit type.
		if (binary.get(offset)) {
			type = new SignedShort(binary.subList(
					offset + 1, 7));
		} else {
			type = new SignedShort(binary.subList(
					offset + 6, 10));
		}

		// The 16-bit length field counts bytes and is converted to bits; for example, a field of 8
		// gives 64 bits. For TV encoding this value is replaced on the next lines by the fixed
		// LLRPStatus length.
		int parameterLength = new UnsignedShort(binary.subList(
				offset + 10 + 6, UnsignedShort.length())).toShort() * 8;
		if (binary.get(offset)) {
			parameterLength = LLRPStatus.length();
		}

		// Only the first parameter after the subtype is examined. Any other type throws
		// MissingParameterException, even if an LLRPStatus follows it.
		if (!type.equals(LLRPStatus.TYPENUM)) {
			throw new MissingParameterException("parameter expected: LLRPStatus but recieved " + type);
		}

		// Bits after the status parameter are ignored.
		lLRPStatus = new LLRPStatus(binary.subList(
				offset, parameterLength));
	}
	public LLRPBitList encodeBinarySpecific ()
	{
		LLRPBitList binary = new LLRPBitList();

		binary.append (vendorIdentifier.encodeBinary());
		binary.append (subtype.encodeBinary());
		binary.append (lLRPStatus.encodeBinary());

		return binary;
	}
	public LLRPStatus getLLRPStatus() {
		return lLRPStatus;
	}
	public SignedByte getMessageSubtype() {
		return messageSubtype;
	}
	/**
	 * This is the same type number as the other message classes here; the subtype byte tells them
	 * apart.
	 */
	public SignedShort getTypeNum() {

		return new SignedShort(1023);
	}

	public void setLLRPStatus(LLRPStatus lLRPStatus) {
		this.lLRPStatus = lLRPStatus;
	}

public String getName() {
		return "MOTO_PURGE_TAGS_RESPONSE";
	}
	public String getResponseType() {
		return RESPONSETYPE;
	}

	/**
	 * Converts the bits to bytes and reuses the byte-array decoding path.
	 */
	public MOTO_PURGE_TAGS_RESPONSE (LLRPBitList binary) throws InvalidLLRPMessageException {
		decodeBinary(binary.toByteArray());
	}

	public MOTO_PURGE_TAGS_RESPONSE (byte[] binary) throws InvalidLLRPMessageException {
		decodeBinary(binary);
	}

	/**
	 * The vendor messages travel in binary only: this part has no XML schema for them.
	 */
	public org.jdom.Document encodeXML() throws InvalidLLRPMessageException {
		throw new InvalidLLRPMessageException(getName() + " has no XML form");
	}

	public void decodeXML(org.jdom.Document document) throws InvalidLLRPMessageException {
		throw new InvalidLLRPMessageException(getName() + " has no XML form");
	}

}
