/*
 * Builds and parses the vendor custom LLRP reply paired with MOTO_C2_COMMAND: a length-prefixed
 * c2Response string followed by a required LLRPStatus parameter. encodeBinarySpecific writes the
 * vendor identifier, the subtype, the string and the status, in that order. decodeBinarySpecific
 * reads them back by bit offset, aligns to a byte after the string, and checks the next
 * parameter's type before building LLRPStatus from it. Both c2Response and lLRPStatus must be set
 * before an instance made with the no-argument constructor is encoded. A wrong parameter type
 * raises MissingParameterException, and XML conversion is always refused.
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

public class MOTO_C2_COMMAND_RESPONSE extends LLRPMessage
{

	public static final String RESPONSETYPE = "";
	
	public static final UTF8String vendor = new UTF8String("moto");
	/**
	 * Subtype 17, one above the command's 16; this static value, not messageSubtype, is what gets
	 * encoded.
	 */
	public static final UnsignedByte subtype = new UnsignedByte(new Integer(
			17).byteValue());
	public static final UnsignedInteger vendorIdentifier = new UnsignedInteger(161);

	private static final Logger LOGGER = Logger
			.getLogger(MOTO_C2_COMMAND_RESPONSE.class);

	// Define all parameters
	private LLRPStatus lLRPStatus; // Required;
	private SignedByte messageSubtype;
	protected UTF8String c2Response;

	public MOTO_C2_COMMAND_RESPONSE()
	{
	}

	@Override
	public void decodeBinarySpecific(LLRPBitList msgBuffer)
	{
		int offset, length;

		// Read the fields
		// UnsignedInteger VendorID
		offset = UnsignedInteger.length();
		// SignedByte MessageSubtype
		messageSubtype = new SignedByte(msgBuffer.subList(offset, SignedByte.length()));
		// Now at bit 40, after the 32-bit vendor id (skipped, not checked) and the 8-bit subtype.
		offset += SignedByte.length();
		// C2 Response
		// Get the array length
		int numElements = new UnsignedShort(
				msgBuffer.subList(offset, UnsignedShort.length())).toShort();
		// the string is decoded together with its length prefix
		length = numElements * UTF8String.length() + UnsignedShort.length();
		// Decoded from the start of the 16-bit count, which UTF8String consumes itself; the count
		// times the per-character width, plus 16, gives the bits to step over.
		c2Response = new UTF8String(msgBuffer.subList(offset, length));
		offset += length;
		LOGGER.debug("decoding array of type: UTF8String" + " with " + length
				+ " length");
		if ((length % 8) > 0)
		{
			// Rounds offset up to the next byte boundary so the parameter header is read aligned;
			// for example, a length of 61 bits adds 3 and moves the offset on to bit 64.
			offset += (8 - (length % 8));
			LOGGER.info("padding needed for c2Response ");
		}


		// Read the parameters

		/////////////////////////////////////////////////////
		// do for required parameter lLRPStatus
		///////////////////////////////////////////////////////
		// a set first bit marks the TV format, otherwise it's TLV
		LLRPNumberType currentType;
		int parameterLength;
		// In TV form the type is the 7 bits after the flag bit; in TLV form, 6 reserved bits come
		// before a 10-bit type.
		if(msgBuffer.get(offset)) {
			currentType = new SignedShort(msgBuffer.subList(offset+1, 7)); //shift offset 1 bit to ignore the TV bit
		}
		else {
			currentType = new SignedShort(msgBuffer.subList(offset+6, 10));
		}
		// The TLV length field sits 16 bits into the header and counts bytes, hence the *8, so a
		// 10-byte parameter gives 80 bits. It is read even in TV form and then replaced by the
		// fixed LLRPStatus length.
		parameterLength = new UnsignedShort(msgBuffer.subList(offset+10+6, UnsignedShort.length())).toShort()*8; 
		if(msgBuffer.get(offset)) {
			//its a TV format
			parameterLength = LLRPStatus.length(); 
		}

		// The status is required, so any other type number ends decoding with an exception instead
		// of building the parameter.
		if(!currentType.equals(LLRPStatus.TYPENUM)) {
			String err_msg = "parameter expected: LLRPStatus" + " but recieved " + currentType; 
			throw new MissingParameterException(err_msg);
		}

		// offset is not advanced afterwards: LLRPStatus is the last item read, and any bits after
		// it are ignored.
		this.lLRPStatus = new LLRPStatus(msgBuffer.subList(offset, parameterLength));
	}

	@Override
	public LLRPBitList encodeBinarySpecific()
	{
		LLRPBitList msgBuffer = new LLRPBitList();

		// Encode Message Header
		// encode vendor id
		msgBuffer.append(vendorIdentifier.encodeBinary());
		// encode message subtype
		msgBuffer.append(subtype.encodeBinary());
		
		msgBuffer.append(c2Response.encodeBinary());

		// encode the parameters
		msgBuffer.append(lLRPStatus.encodeBinary());

		return msgBuffer;
	}

	public LLRPStatus getLLRPStatus() {
		return this.lLRPStatus;
	}

	public SignedByte getMessageSubtype()
	{
		return this.messageSubtype;
	}

	@Override
	public SignedShort getTypeNum()
	{
		// Same type 1023 as the other messages here; the vendor id and the subtype distinguish
		// them.
		return new SignedShort(1023);
	}
	
	public void setLLRPStatus(LLRPStatus parameter)
	{
		this.lLRPStatus = parameter;
	}

	public UTF8String getc2Response()
	{
		return this.c2Response;
	}

	public void setC2Response(UTF8String reference)
	{
		this.c2Response = reference;
	}

	public MOTO_C2_COMMAND_RESPONSE(LLRPBitList binary) throws InvalidLLRPMessageException
	{
		// Both constructors decode via the inherited decodeBinary and may throw the
		// InvalidLLRPMessageException they declare.
		this.decodeBinary(binary.toByteArray());
	}

	public MOTO_C2_COMMAND_RESPONSE(byte[] binary) throws InvalidLLRPMessageException
	{
		// Fill the fields
		decodeBinary(binary);
	}

	@Override
	public String getName()
	{
		return "MOTO_C2_COMMAND_RESPONSE";
	}

	@Override
	public String getResponseType() {
		return RESPONSETYPE;
	}
	/**
	 * The vendor messages travel in binary only: this part has no XML schema for them.
	 */
	public org.jdom.Document encodeXML() throws InvalidLLRPMessageException {
		throw new InvalidLLRPMessageException(getName() + " has no XML form");
	}

	public void decodeXML(org.jdom.Document document) throws InvalidLLRPMessageException {
		// Fails just like encodeXML, so a response comes only from binary input or from the
		// setters.
		throw new InvalidLLRPMessageException(getName() + " has no XML form");
	}

}
