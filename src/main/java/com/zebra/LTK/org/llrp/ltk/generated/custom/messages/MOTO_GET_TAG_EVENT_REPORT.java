/*
 * Represents a vendor custom LLRP request with no body, made up only of the vendor identifier and
 * subtype 2. encodeBinarySpecific writes those two values. decodeBinarySpecific reads back only
 * the subtype, so nothing past the first 40 bits of the body matters. Construction from bytes or
 * from a bit list goes through the inherited decodeBinary. XML conversion is refused.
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

public class MOTO_GET_TAG_EVENT_REPORT extends LLRPMessage {
	
	public static final String RESPONSETYPE = "";
	public static final UTF8String vendor = new UTF8String("moto");
	/**
	 * Subtype 2 is the only subtype ever encoded; a decoded value goes into messageSubtype
	 * instead.
	 */
	public static final UnsignedByte subtype = new UnsignedByte(new Integer(2).byteValue());
	public static final UnsignedInteger vendorIdentifier = new UnsignedInteger(161);
	
	private static final Logger LOGGER = Logger
	.getLogger(MOTO_GET_TAG_EVENT_REPORT.class);

	/**
	 * Filled only by decoding, so it stays null on instances made with the no-argument
	 * constructor.
	 */
	private SignedByte messageSubtype; // Reserved;

	public MOTO_GET_TAG_EVENT_REPORT() {
	}
	
	@Override
	public void decodeBinarySpecific(LLRPBitList msgBuffer) {
		int offset;
	
		// Read the fields
		// UnsignedInteger VendorID
		offset = UnsignedInteger.length();
		// SignedByte MessageSubtype
		messageSubtype = new SignedByte(msgBuffer.subList(offset, SignedByte.length()));
		// No fields follow the subtype, so the advanced offset is never used and any later bits
		// are ignored.
		offset += SignedByte.length();

	}
	
	@Override
	public LLRPBitList encodeBinarySpecific() {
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
	
	public MOTO_GET_TAG_EVENT_REPORT(LLRPBitList binary) throws InvalidLLRPMessageException
	{
		super();
		// Converted to bytes so both constructors share the byte-array decode path.
		decodeBinary(binary.toByteArray());
	}

	public MOTO_GET_TAG_EVENT_REPORT(byte[] curData)
			throws InvalidLLRPMessageException 
	{
		super();

		// Fill the fields
		decodeBinary(curData);
	}
	
	@Override
	public String getName() {
		return "MOTO_GET_TAG_EVENT_REPORT";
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
		// Fails just like encodeXML, so this request exists only in binary form or as a freshly
		// built instance.
		throw new InvalidLLRPMessageException(getName() + " has no XML form");
	}

}
