package com.zebra.LTK.org.llrp.ltk.generated.custom.messages;

import com.zebra.LTK.org.llrp.Logger;
import com.zebra.LTK.org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import com.zebra.LTK.org.llrp.ltk.types.LLRPBitList;
import com.zebra.LTK.org.llrp.ltk.types.LLRPMessage;
import com.zebra.LTK.org.llrp.ltk.types.SignedByte;
import com.zebra.LTK.org.llrp.ltk.types.SignedShort;
import com.zebra.LTK.org.llrp.ltk.types.UTF8String;
import com.zebra.LTK.org.llrp.ltk.types.UnsignedByte;
import com.zebra.LTK.org.llrp.ltk.types.UnsignedInteger;

/**
 * Vendor notification with subtype 5 and no body after the subtype byte.
 */
public class MOTO_TAG_EVENT_NOTIFY extends LLRPMessage{

	public static final String RESPONSETYPE = "";

	public static final UTF8String vendor = new UTF8String("moto");
	public static final UnsignedByte subtype = new UnsignedByte(
			new Integer(5).byteValue());
	public static final UnsignedInteger vendorIdentifier = new UnsignedInteger(161);

	private static final Logger LOGGER = Logger.getLogger(MOTO_TAG_EVENT_NOTIFY.class);

	private SignedByte messageSubtype;
	public MOTO_TAG_EVENT_NOTIFY () {
		super ();

	}

	public void decodeBinarySpecific (LLRPBitList binary)
	{
		// skip the vendor identifier
		int offset = UnsignedInteger.length();

		// Decoding reads only the subtype; any further bits are ignored.
		messageSubtype = new SignedByte(binary.subList(
				offset, SignedByte.length()));
		offset += SignedByte.length();

	}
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
	public SignedShort getTypeNum() {

		// 1023 is the custom message type; subtype 5 identifies this message.
		return  new SignedShort(1023);
	}

	public String getName() {
		return "MOTO_TAG_EVENT_NOTIFY";
	}
	public String getResponseType() {
		return RESPONSETYPE;
	}
	public MOTO_TAG_EVENT_NOTIFY (LLRPBitList binary) throws InvalidLLRPMessageException {
		decodeBinary(binary.toByteArray());
	}

	public MOTO_TAG_EVENT_NOTIFY (byte[] binary) throws InvalidLLRPMessageException {
		decodeBinary(binary);
	}

}
