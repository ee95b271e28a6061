/*
 * Parses and builds the vendor custom LLRP reply to MOTO_GET_RADIO_UPDATE_STATUS, which carries
 * two required parameters: an LLRPStatus followed by a MotoRadioUpdateStatusInfo sent as an LLRP
 * Custom parameter. decodeBinarySpecific skips the vendor identifier and keeps the subtype. For
 * each parameter it then reads the header at the current bit offset, checks the type and slices
 * exactly that parameter's length, advancing offset after the status so the second header is found
 * right behind it. encodeBinarySpecific writes the same sequence, so both parameters must be set
 * before encoding. A wrong parameter type raises MissingParameterException.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.messages;

import org.apache.log4j.Logger;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MotoRadioUpdateStatusInfo;
import org.llrp.ltk.generated.parameters.Custom;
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

public class MOTO_GET_RADIO_UPDATE_STATUS_RESPONSE extends LLRPMessage
{

	public static final String RESPONSETYPE = "";
	public static final UTF8String vendor = new UTF8String("moto");
	/**
	 * Subtype 15, one above the request's 14; this constant is what gets encoded.
	 */
	public static final UnsignedByte subtype = new UnsignedByte(new Integer(15).byteValue());
	public static final UnsignedInteger vendorIdentifier = new UnsignedInteger(161);

	private static final Logger LOGGER = Logger
			.getLogger(MOTO_GET_RADIO_UPDATE_STATUS_RESPONSE.class);

	// Define all parameters
	private LLRPStatus lLRPStatus; // Required;
	private SignedByte messageSubtype;
	private MotoRadioUpdateStatusInfo motoRadioUpdateStatusInfo; // Required;

	public MOTO_GET_RADIO_UPDATE_STATUS_RESPONSE()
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
		// Now at bit 40, after the 32-bit vendor id (skipped, not checked) and the 8-bit subtype.
		offset += SignedByte.length();

		// Read the parameters

		/////////////////////////////////////////////////////
		// do for required parameter lLRPStatus
		///////////////////////////////////////////////////////
		// a set first bit marks the TV format, otherwise it's TLV
		LLRPNumberType currentType;
		int parameterLength;
		// A set first bit marks TV form, where the type is the next 7 bits; otherwise it is TLV
		// form, with 6 reserved bits and then a 10-bit type.
		if(msgBuffer.get(offset)) {
			currentType = new SignedShort(msgBuffer.subList(offset+1, 7)); //shift offset 1 bit to ignore the TV bit
		}
		else {
			currentType = new SignedShort(msgBuffer.subList(offset+6, 10));
		}
		// The TLV length field starts 16 bits into the header and counts bytes, so it is
		// multiplied by 8 to get bits; for example, 10 bytes becomes 80. For TV the fixed length
		// replaces it.
		parameterLength = new UnsignedShort(msgBuffer.subList(offset+10+6, UnsignedShort.length())).toShort()*8; 
		if(msgBuffer.get(offset)) {
			//its a TV format
			parameterLength = LLRPStatus.length(); 
		}

		// The status is required, so a different type number aborts decoding before anything is
		// sliced.
		if(!currentType.equals(LLRPStatus.TYPENUM)) {
			String err_msg = "parameter expected: LLRPStatus" + " but recieved " + currentType; 
			throw new MissingParameterException(err_msg);
		}

		this.lLRPStatus = new LLRPStatus(msgBuffer.subList(offset, parameterLength));
		// Moves offset to the second parameter's header; for example, an 80-bit status starting at
		// bit 40 puts the next header at bit 120.
		offset += parameterLength;

		/////////////////////////////////////////////////////
		// do for required parameter motoRadioUpdateStatusInfo
		///////////////////////////////////////////////////////
		// a set first bit marks the TV format, otherwise it's TLV
		LLRPNumberType currentInfoType;
		// Same header parsing as for the status, repeated at the new offset.
		if(msgBuffer.get(offset)) {
			currentInfoType = new SignedShort(msgBuffer.subList(offset+1, 7)); //shift offset 1 bit to ignore the TV bit
		}
		else {
			currentInfoType = new SignedShort(msgBuffer.subList(offset+6, 10));
		}
		parameterLength = new UnsignedShort(msgBuffer.subList(offset+10+6, UnsignedShort.length())).toShort()*8; 
		if(msgBuffer.get(offset)) {
			//its a TV format
			parameterLength = MotoRadioUpdateStatusInfo.length(); 
		}

		// Checked against Custom.TYPENUM because the info is sent as a generic Custom parameter;
		// the check does not look at the vendor or subtype inside it.
		if(!currentInfoType.equals(Custom.TYPENUM)) {
			String err_msg = "parameter expected: MotoRadioUpdateStatusInfo" + " but recieved " + currentInfoType; 
			throw new MissingParameterException(err_msg);
		}

		// Last item read: offset is not advanced, and any trailing bits are ignored.
		this.motoRadioUpdateStatusInfo = new MotoRadioUpdateStatusInfo(msgBuffer.subList(offset, parameterLength));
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
		
		// encode the parameters
		msgBuffer.append(lLRPStatus.encodeBinary());
		// The order matters, because decodeBinarySpecific expects the status before the info
		// parameter.
		msgBuffer.append(motoRadioUpdateStatusInfo.encodeBinary());

		return msgBuffer;
	}

	public LLRPStatus getLLRPStatus() {
		return this.lLRPStatus;
	}

	public SignedByte getMessageSubtype()
	{
		return this.messageSubtype;
	}

	public MotoRadioUpdateStatusInfo getMotoRadioUpdateStatusInfo() {
		return this.motoRadioUpdateStatusInfo;
	}

	@Override
	public SignedShort getTypeNum()
	{
		// Shared custom type number; the vendor id and subtype distinguish this reply.
		return new SignedShort(1023);
	}
	
	public void setLLRPStatus(LLRPStatus parameter)
	{
		this.lLRPStatus = parameter;
	}
	
	public void setMotoRadioUpdateStatusInfo(MotoRadioUpdateStatusInfo parameter)
	{
		this.motoRadioUpdateStatusInfo = parameter;
	}

	public MOTO_GET_RADIO_UPDATE_STATUS_RESPONSE(LLRPBitList binary) throws InvalidLLRPMessageException
	{
		// Both constructors decode via the inherited decodeBinary and may throw the
		// InvalidLLRPMessageException they declare.
		this.decodeBinary(binary.toByteArray());
	}

	public MOTO_GET_RADIO_UPDATE_STATUS_RESPONSE(byte[] binary) throws InvalidLLRPMessageException
	{
		// Fill the fields
		decodeBinary(binary);
	}

	@Override
	public String getName()
	{
		return "MOTO_GET_RADIO_UPDATE_STATUS_RESPONSE";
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
		throw new InvalidLLRPMessageException(getName() + " has no XML form");
	}

}
