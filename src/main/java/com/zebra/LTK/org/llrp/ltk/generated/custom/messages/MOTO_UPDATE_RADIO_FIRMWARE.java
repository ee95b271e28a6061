/*
 * Builds and parses the custom LLRP request with subtype 10, which carries a single UTF-8 firmware
 * file path after the vendor identifier. The path is stored as a 16-bit character count followed
 * by the characters. decodeBinarySpecific reads the count to size the sublist, then lets
 * UTF8String_UTF_8 decode the count and characters together. encodeBinarySpecific writes vendor
 * identifier, static subtype and path in that order. Replies are expected as
 * MOTO_UPDATE_RADIO_FIRMWARE_RESPONSE, and both XML methods throw.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.messages;

import org.apache.log4j.Logger;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.SignedByte;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UTF8String;
import org.llrp.ltk.types.UTF8String_UTF_8;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MOTO_UPDATE_RADIO_FIRMWARE extends LLRPMessage{

	public static final String RESPONSETYPE = "MOTO_UPDATE_RADIO_FIRMWARE_RESPONSE";

	public static final UTF8String vendor = new UTF8String("moto");
	public static final UnsignedByte subtype = new UnsignedByte(
			new Integer(10).byteValue());
	public static final UnsignedInteger vendorIdentifier = new UnsignedInteger(161);

	private static final Logger LOGGER = Logger.getLogger(MOTO_UPDATE_RADIO_FIRMWARE.class);

	/**
	 * Must be set before encodeBinarySpecific runs, because it is encoded unconditionally.
	 */
	protected UTF8String_UTF_8 firmwareFilePath;
	private SignedByte messageSubtype;
	public MOTO_UPDATE_RADIO_FIRMWARE () {
		super ();

	}

	public void decodeBinarySpecific (LLRPBitList binary)
	{
		// skip the vendor identifier
		int offset = UnsignedInteger.length();

		messageSubtype = new SignedByte(binary.subList(
				offset, SignedByte.length()));
		    offset += SignedByte.length();

		int currentEnd = offset;
		// The count is read without advancing offset, because the sublist built below must still
		// start at the count.
		short count = new UnsignedShort(binary.subList(currentEnd, UnsignedShort.length())).toShort();

		// length in bits of the character count plus the characters
		currentEnd = UTF8String_UTF_8.length()*count + UnsignedShort.length();

		// The sublist covers count plus characters. With a character width of 8, a count of 20
		// gives 8*20+16 = 176 bits.
		firmwareFilePath = new UTF8String_UTF_8(binary.subList(offset, currentEnd));
		LOGGER.debug("decoding array of type: UTF8String_UTF_8 with " + currentEnd + " length");
		// This only logs a message when the string does not end on a byte boundary; no padding is
		// skipped.
		if ((currentEnd) % 8 > 0) {
			LOGGER.info("padding needed for " + "firmwareFilePath" );
		}
		// Nothing follows the path, so any bits after it are ignored.
		offset += currentEnd;


	}
	public LLRPBitList encodeBinarySpecific ()
	{
		LLRPBitList binary = new LLRPBitList();

		binary.append (vendorIdentifier.encodeBinary());
		binary.append (subtype.encodeBinary());
		binary.append (firmwareFilePath.encodeBinary());

		return binary;
	}

	public UTF8String_UTF_8 getFirmwareFilePath() {
		return firmwareFilePath;
	}

	public SignedByte getMessageSubtype() {
		return messageSubtype;
	}

	public SignedShort getTypeNum() {

		return  new SignedShort(1023);
	}

	/**
	 * Stored as given; encoding writes its count and characters exactly as held.
	 */
	public void setFirmwareFilePath(UTF8String_UTF_8 firmwareFilePath) {
		this.firmwareFilePath = firmwareFilePath;
	}

	public String getName() {
		return "MOTO_UPDATE_RADIO_FIRMWARE";
	}
	public String getResponseType() {
		return RESPONSETYPE;
	}
	/**
	 * Converts the bits to bytes and reuses the byte-array decoding path.
	 */
	public MOTO_UPDATE_RADIO_FIRMWARE (LLRPBitList binary) throws InvalidLLRPMessageException {
		decodeBinary(binary.toByteArray());
	}

	public MOTO_UPDATE_RADIO_FIRMWARE (byte[] binary) throws InvalidLLRPMessageException {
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
