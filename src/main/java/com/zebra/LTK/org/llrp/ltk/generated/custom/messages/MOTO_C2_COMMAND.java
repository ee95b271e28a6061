/*
 * Builds and parses a vendor custom LLRP message that carries one text command string.
 * encodeBinarySpecific writes the vendor identifier, the fixed subtype and the length-prefixed
 * c2Command string, in that order. decodeBinarySpecific walks the same layout by bit offset and
 * keeps the received subtype apart from the static one. The byte-array and bit-list constructors
 * decode through the inherited decodeBinary, while the no-argument constructor leaves c2Command
 * null until setC2Command is called. XML conversion is refused in both directions.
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
import org.llrp.ltk.types.UnsignedShort;

public class MOTO_C2_COMMAND extends LLRPMessage
{
	public static final String RESPONSETYPE = "MOTO_C2_COMMAND_RESPONSE";
	public static final UTF8String vendor = new UTF8String("moto");
	/**
	 * Subtype 16 is one below the 17 used by the response class, and it is the value that gets
	 * encoded, whatever messageSubtype holds.
	 */
	public static final UnsignedByte subtype = new UnsignedByte(new Integer(16).byteValue());
	public static final UnsignedInteger vendorIdentifier = new UnsignedInteger(161);

	private static final Logger LOGGER = Logger.getLogger(MOTO_C2_COMMAND.class);

	/**
	 * Set only by decoding and never read by encoding, so it stays null on instances built with
	 * the no-argument constructor.
	 */
	private SignedByte messageSubtype; // Reserved;
	// Parameters
	protected UTF8String c2Command;

	public MOTO_C2_COMMAND()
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
		// Offsets count bits: the 32-bit vendor id is skipped without being checked, and the 8-bit
		// subtype ends at bit 40, where the string's 16-bit length prefix begins.
		offset += SignedByte.length();
		// C2 Command
		// Get the array length
		int numElements = new UnsignedShort(msgBuffer.subList(offset, UnsignedShort.length())).toShort();
		// the string is decoded together with its length prefix
		length = numElements * UTF8String.length() + UnsignedShort.length();
		// The slice starts at the prefix rather than after it because UTF8String reads its own
		// count; with 8-bit characters, for example, a 5-character command spans 5*8+16 = 56 bits.
		c2Command = new UTF8String(msgBuffer.subList(offset, length));
		LOGGER.debug("decoding array of type: UTF8String with " + length + " length");
		// Only logs the misalignment; offset is not advanced, since nothing is read after the
		// string.
		if ((length % 8) > 0)
		{
			LOGGER.info("padding needed for c2Command ");
		}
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
		
		// Requires c2Command to have been set, either by decoding or through setC2Command, before
		// encoding.
		msgBuffer.append(c2Command.encodeBinary());

		return msgBuffer;
	}

	public SignedByte getMessageSubtype()
	{
		return this.messageSubtype;
	}

	@Override
	public SignedShort getTypeNum()
	{
		// Every message in this package reports type 1023; the vendor identifier and subtype
		// written by encodeBinarySpecific are what tell them apart.
		return new SignedShort(1023);
	}

	/** @return A reference to the parameter's required field. **/
	public UTF8String getc2Command()
	{
		return this.c2Command;
	}

	public void setC2Command(UTF8String reference)
	{
		this.c2Command = reference;
	}

	public MOTO_C2_COMMAND(LLRPBitList binary) throws InvalidLLRPMessageException
	{
		// The bit list is turned back into bytes so both constructors share the inherited
		// decodeBinary path and its declared InvalidLLRPMessageException.
		this.decodeBinary(binary.toByteArray());
	}

	public MOTO_C2_COMMAND(byte[] binary) throws InvalidLLRPMessageException
	{
		// Fill the fields
		decodeBinary(binary);
	}
	@Override
	public String getName(){ 
		return "MOTO_C2_COMMAND"; 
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
		// Fails just like encodeXML, so instances come only from binary input or from the setters.
		throw new InvalidLLRPMessageException(getName() + " has no XML form");
	}

}
