/*
 * Represents a vendor custom LLRP request with no body beyond the vendor identifier and subtype
 * 14. encodeBinarySpecific emits just those two values. decodeBinarySpecific reads back only the
 * subtype into messageSubtype, which encoding never uses. Its reply is named by RESPONSETYPE and
 * parsed by MOTO_GET_RADIO_UPDATE_STATUS_RESPONSE. XML conversion is refused in both directions.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.messages;

import org.apache.log4j.Logger;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.SignedByte;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UTF8String;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;

public class MOTO_GET_RADIO_UPDATE_STATUS extends LLRPMessage
{
	public static final String RESPONSETYPE = "MOTO_GET_RADIO_UPDATE_STATUS_RESPONSE";
	public static final UTF8String vendor = new UTF8String("moto");
	/**
	 * Subtype 14, while its response uses 15; this constant, not the decoded messageSubtype, is
	 * what gets encoded.
	 */
	public static final UnsignedByte subtype = new UnsignedByte(new Integer(14).byteValue());
	public static final UnsignedInteger vendorIdentifier = new UnsignedInteger(161);

	private static final Logger LOGGER = Logger.getLogger(MOTO_GET_RADIO_UPDATE_STATUS.class);

	private SignedByte messageSubtype; // Reserved;

	public MOTO_GET_RADIO_UPDATE_STATUS()
	{
	}

	@Override
	public void decodeBinarySpecific(LLRPBitList msgBuffer)
	{
		int offset;

		// Read the fields
		// UnsignedInteger VendorID
		offset = UnsignedInteger.length();
		// SignedByte MessageSubtype
		messageSubtype = new SignedByte(msgBuffer.subList(offset, SignedByte.length()));
		// The advanced offset is never read again, because no fields follow the subtype; any
		// further bits in the buffer are ignored.
		offset += SignedByte.length();

	}

	@Override
	public LLRPBitList encodeBinarySpecific()
	{
		// The result is 40 bits: 32 for the vendor identifier plus 8 for the subtype.
		LLRPBitList msgBuffer = new LLRPBitList();

		// Encode Message Header
		// encode vendor id
		msgBuffer.append(vendorIdentifier.encodeBinary());
		// encode message subtype
		msgBuffer.append(subtype.encodeBinary());

		return msgBuffer;
	}

	public SignedByte getMessageSubtype()
	{
		return this.messageSubtype;
	}

	@Override
	public SignedShort getTypeNum()
	{
		// Shared custom type number; the subtype is what marks this request.
		return new SignedShort(1023);
	}

	public MOTO_GET_RADIO_UPDATE_STATUS(LLRPBitList binary) throws InvalidLLRPMessageException
	{
		// Converted to bytes so both constructors share the inherited byte-array decode path.
		this.decodeBinary(binary.toByteArray());
	}

	public MOTO_GET_RADIO_UPDATE_STATUS(byte[] binary) throws InvalidLLRPMessageException
	{
		// Fill the fields
		decodeBinary(binary);
	}
	@Override
	public String getName(){ 
		return "MOTO_GET_RADIO_UPDATE_STATUS"; 
	}
	@Override
	public String getResponseType(){ 
		return RESPONSETYPE; 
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
