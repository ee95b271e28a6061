/*
 * Builds and parses the custom LLRP request with subtype 12, which carries a single UTF-8
 * configuration file path after the vendor identifier. The path is laid out as a 16-bit character
 * count followed by the characters. decodeBinarySpecific reads the count to size the sublist, then
 * lets UTF8String_UTF_8 decode both count and characters. encodeBinarySpecific relies on that type
 * to write the same layout back. Replies are expected as MOTO_UPDATE_RADIO_CONFIG_RESPONSE, and
 * both XML methods throw.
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

public class MOTO_UPDATE_RADIO_CONFIG extends LLRPMessage{

	public static final String RESPONSETYPE = "MOTO_UPDATE_RADIO_CONFIG_RESPONSE";

	public static final UTF8String vendor = new UTF8String("moto");
	public static final UnsignedByte subtype = new UnsignedByte(
			new Integer(12).byteValue());
	public static final UnsignedInteger vendorIdentifier = new UnsignedInteger(161);

	private static final Logger LOGGER = Logger.getLogger(MOTO_UPDATE_RADIO_CONFIG.class);

	/**
	 * Must be set before encodeBinarySpecific runs, because it is encoded unconditionally.
	 */
	protected UTF8String_UTF_8 configFilePath;
	private SignedByte messageSubtype;
	public MOTO_UPDATE_RADIO_CONFIG () {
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
		// The count is read without advancing offset, so the string decoder can read the count
		// again itself.
		short count = new UnsignedShort(binary.subList(currentEnd, UnsignedShort.length())).toShort();

		// length in bits of the character count plus the characters
		currentEnd = UTF8String_UTF_8.length()*count + UnsignedShort.length();

		// The sublist runs from the start of the count. With a character width of 8, a count of 10
		// gives 8*10+16 = 96 bits.
		configFilePath = new UTF8String_UTF_8(binary.subList(offset, currentEnd));
		LOGGER.debug("decoding array of type: UTF8String_UTF_8 with " + currentEnd + " length");
		// This only logs a message when the string does not end on a byte boundary; no padding
		// bits are consumed.
		if ((currentEnd) % 8 > 0) {
			LOGGER.info("padding needed for " + "configFilePath" );
		}
		// Nothing follows the path, so any bits after it are ignored.
		offset += currentEnd;


	}
	public LLRPBitList encodeBinarySpecific ()
	{
		LLRPBitList binary = new LLRPBitList();

		binary.append (vendorIdentifier.encodeBinary());
		binary.append (subtype.encodeBinary());
		binary.append (configFilePath.encodeBinary());

		return binary;
	}

	public UTF8String_UTF_8 getConfigFilePath() {
		return configFilePath;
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
	public void setConfigFilePath(UTF8String_UTF_8 configFilePath) {
		this.configFilePath = configFilePath;
	}

	public String getName() {
		return "MOTO_UPDATE_RADIO_CONFIG";
	}
	public String getResponseType() {
		return RESPONSETYPE;
	}
	/**
	 * Converts the bits to bytes and reuses the byte-array decoding path.
	 */
	public MOTO_UPDATE_RADIO_CONFIG (LLRPBitList binary) throws InvalidLLRPMessageException {
		decodeBinary(binary.toByteArray());
	}

	public MOTO_UPDATE_RADIO_CONFIG (byte[] binary) throws InvalidLLRPMessageException {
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
