/*
 * Builds and parses a custom LLRP message that carries a one-bit purge flag and a list of EPCData
 * parameters. encodeBinarySpecific writes five things in order: the vendor identifier, the fixed
 * subtype 3, the flag, seven reserved bits and each EPCData. decodeBinarySpecific reads the same
 * layout back and splits the remaining bits into EPCData parameters using each parameter's own
 * length field. Both binary constructors go through decodeBinary. Both XML methods throw, so the
 * message exists only in binary form.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.messages;

import org.apache.log4j.Logger;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.parameters.EPCData;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.SignedByte;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UTF8String;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

import java.util.LinkedList;
import java.util.List;

public class MOTO_PURGE_TAGS extends LLRPMessage{

	/**
	 * getResponseType returns this name, pairing the request with the MOTO_PURGE_TAGS_RESPONSE
	 * class.
	 */
	public static final String RESPONSETYPE = "MOTO_PURGE_TAGS_RESPONSE";

	public static final UTF8String vendor = new UTF8String("moto");
	public static final UnsignedByte subtype = new UnsignedByte(
			new Integer(3).byteValue());
	public static final UnsignedInteger vendorIdentifier = new UnsignedInteger(161);

	private static final Logger LOGGER = Logger.getLogger(MOTO_PURGE_TAGS.class);

	/**
	 * Must be set before encodeBinarySpecific runs, because it is encoded unconditionally and the
	 * default constructor leaves it null.
	 */
	protected Bit purgeTagEventStateOnly;
	/**
	 * Pads the one-bit flag out to a full byte. Decoding skips these bits by length and does not
	 * store them, so this field keeps its fresh value.
	 */
	protected BitList reserved0  = new BitList(7);
	private List<EPCData> ePCDataList = new LinkedList<EPCData>();
	private SignedByte messageSubtype;

	public MOTO_PURGE_TAGS () {
		super ();
	}

	/**
	 * Elements are appended in call order, which is also the order they are encoded. A list left
	 * null by setEPCDataList is recreated first.
	 */
	public void addToEPCDataList (EPCData elem)
	{
		if (ePCDataList == null)
		{
			ePCDataList = new java.util.LinkedList<org.llrp.ltk.generated.parameters.EPCData>();
		}
		ePCDataList.add (elem);
	}

	public void decodeBinarySpecific (LLRPBitList binary)
	{
		// skip the vendor identifier
		int offset = UnsignedInteger.length();

		// Keeps the subtype as read from the wire. Encoding ignores this field and writes the
		// static subtype instead.
		messageSubtype = new SignedByte(binary.subList(
				offset, SignedByte.length()));
		offset += SignedByte.length();

		purgeTagEventStateOnly = new Bit(binary.subList(offset, Bit.length()));
		offset += Bit.length();

		offset += reserved0.length();

		// A fresh list is made on each decode, so decoding the same object twice does not pile up
		// parameters from both runs.
		ePCDataList = new java.util.LinkedList<org.llrp.ltk.generated.parameters.EPCData>();

		// Each pass consumes exactly one whole parameter. The loop stops once offset reaches the
		// end of the body.
		while (offset < binary.length())
		{
			new SignedShort(binary.subList(offset + 6, 10));

			// the length field follows the 16-bit type header and counts bytes
			int parameterLength = new UnsignedShort(binary.subList(
					offset + 10 + 6, UnsignedShort.length())).toShort() * 8;

			// A zero length would leave offset unchanged and loop forever. A length beyond the
			// remaining bits would overrun the buffer. For example, a length field of 12 bytes
			// gives 96 bits, so at least 96 bits must remain from offset.
			if (parameterLength <= 0 || parameterLength > binary.length() - offset) {
				throw new MissingParameterException("invalid EPCData parameter length: " + parameterLength);
			}

			// The sublist starts at the parameter's header, not after it, so EPCData decodes its
			// own type and length.
			ePCDataList.add(new EPCData(binary.subList(
					offset, parameterLength)));
			offset += parameterLength;
		}

	}
	/**
	 * The output is vendor identifier, subtype, flag, reserved bits, then the parameters.
	 * decodeBinarySpecific expects exactly this order.
	 */
	public LLRPBitList encodeBinarySpecific ()
	{
		LLRPBitList binary = new LLRPBitList();

		binary.append (vendorIdentifier.encodeBinary());
		binary.append (subtype.encodeBinary());
		binary.append (purgeTagEventStateOnly.encodeBinary());
		binary.append (reserved0.encodeBinary());

		for (EPCData anEPCDataList : ePCDataList) {
			binary.append (anEPCDataList.encodeBinary());
		}

		return binary;
	}
	public List<EPCData> getEPCDataList() {
		return ePCDataList;
	}
	public SignedByte getMessageSubtype() {
		return messageSubtype;
	}
	public Bit getPurgeTagEventStateOnly() {
		return purgeTagEventStateOnly;
	}
	/**
	 * Every message class here returns this same type number; the subtype byte tells them apart.
	 */
	public SignedShort getTypeNum() {

		return  new SignedShort(1023);
	}

	/**
	 * The list is stored by reference as given. If it is null, encodeBinarySpecific iterates it
	 * directly, so a non-null list must be in place before encoding.
	 */
	public void setEPCDataList(List<EPCData> ePCDataList) {
		this.ePCDataList = ePCDataList;
	}
	public void setPurgeTagEventStateOnly(Bit purgeTagEventStateOnly) {
		this.purgeTagEventStateOnly = purgeTagEventStateOnly;
	}

public String getName() {
		return "MOTO_PURGE_TAGS";
	}
	public String getResponseType() {
		return RESPONSETYPE;
	}
	/**
	 * Converts the bits to bytes and reuses the byte-array decoding path.
	 */
	public MOTO_PURGE_TAGS (LLRPBitList binary) throws InvalidLLRPMessageException {
		decodeBinary(binary.toByteArray());
	}

	public MOTO_PURGE_TAGS (byte[] binary) throws InvalidLLRPMessageException {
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
