/*
 * Builds and parses a custom LLRP notification whose body holds nothing but the vendor identifier
 * and subtype 5. Decoding only records the subtype byte into messageSubtype. Encoding writes the
 * vendor identifier and the static subtype. getResponseType returns an empty string, and both XML
 * methods throw.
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

public class MOTO_TAG_EVENT_NOTIFY extends LLRPMessage{

	public static final String RESPONSETYPE = "";

	public static final UTF8String vendor = new UTF8String("moto");
	public static final UnsignedByte subtype = new UnsignedByte(
			new Integer(5).byteValue());
	public static final UnsignedInteger vendorIdentifier = new UnsignedInteger(161);

	private static final Logger LOGGER = Logger.getLogger(MOTO_TAG_EVENT_NOTIFY.class);

	/**
	 * Stays null until a decode runs; the default constructor leaves it unset.
	 */
	private SignedByte messageSubtype;
	public MOTO_TAG_EVENT_NOTIFY () {
		super ();

	}

	/**
	 * Reads the subtype byte that follows the vendor identifier.
	 */
	public void decodeBinarySpecific (LLRPBitList binary)
	{
		// skip the vendor identifier
		int offset = UnsignedInteger.length();

		messageSubtype = new SignedByte(binary.subList(
				offset, SignedByte.length()));
		// The offset is advanced but nothing more is read, so any bits after the subtype are
		// ignored.
		offset += SignedByte.length();

	}
	/**
	 * The output depends on no instance state; it uses the static subtype rather than
	 * messageSubtype.
	 */
	public LLRPBitList encodeBinarySpecific ()
	{
		LLRPBitList binary = new LLRPBitList();

		binary.append (vendorIdentifier.encodeBinary());
		binary.append (subtype.encodeBinary());

		return binary;
	}
	public SignedByte getMessageSubtype() {
		return messageSubtype;
	}
	/**
	 * This is the same type number as the other message classes here; the subtype byte tells them
	 * apart.
	 */
	public SignedShort getTypeNum() {

		return  new SignedShort(1023);
	}

	public String getName() {
		return "MOTO_TAG_EVENT_NOTIFY";
	}
	public String getResponseType() {
		return RESPONSETYPE;
	}
	/**
	 * Converts the bits to bytes and reuses the byte-array decoding path.
	 */
	public MOTO_TAG_EVENT_NOTIFY (LLRPBitList binary) throws InvalidLLRPMessageException {
		decodeBinary(binary.toByteArray());
	}

	public MOTO_TAG_EVENT_NOTIFY (byte[] binary) throws InvalidLLRPMessageException {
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
