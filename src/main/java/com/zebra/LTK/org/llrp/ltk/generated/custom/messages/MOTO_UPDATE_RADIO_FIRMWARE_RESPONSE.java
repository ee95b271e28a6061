package com.zebra.LTK.org.llrp.ltk.generated.custom.messages;

import org.apache.log4j.Logger;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.parameters.LLRPStatus;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.SignedByte;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UTF8String;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Class to represent <b> MOTO_UPDATE_RADIO_FIRMWARE_RESPONSE</b>
 * <p>
 */

public class MOTO_UPDATE_RADIO_FIRMWARE_RESPONSE extends LLRPMessage{

	/**
	 * Empty because no response message is paired with this one.
	 */
	public static final String RESPONSETYPE = "" ;

	public static final UTF8String vendor = new UTF8String("moto");
	public static final UnsignedByte subtype = new UnsignedByte(new Integer(11).byteValue());
	public static final UnsignedInteger vendorIdentifier = new UnsignedInteger(161);

	private static final Logger LOGGER = Logger.getLogger(MOTO_UPDATE_RADIO_FIRMWARE_RESPONSE.class);
	private LLRPStatus lLRPStatus; // lLRPStatus is a Non-Array type, class  of type LLRPStatus
	private SignedByte messageSubtype;

	/**
	 * This function provides empty constructor
	 */
	public MOTO_UPDATE_RADIO_FIRMWARE_RESPONSE() {

		super();

	}


	/**
	 * This function is used to decode binary specific to this message
	 * @param reference: LLRPBitlist type value is passed
	 */
	@Override
	public void decodeBinarySpecific(LLRPBitList reference) {
		//  lLRPStatus is a Non-Array type, class of type LLRPStatus
		int localOffset = 0;
		// The body begins with the 32-bit vendor identifier, which is skipped here rather than
		// read, so the subtype starts at bit 32.
		localOffset = localOffset + UnsignedInteger.length();
		// The subtype is kept as decoded but never compared with the static subtype, so a
		// mismatched subtype still decodes.
		messageSubtype = new SignedByte(reference.subList(localOffset, SignedByte.length()));
		localOffset = localOffset + SignedByte.length();
		SignedShort typeNum = null;
		// A set first bit marks a TV parameter, whose type is the 7 bits that follow; otherwise
		// the type is the 10 bits after 6 reserved bits, as in a TLV header.
		if(reference.get(localOffset)){
			typeNum = new SignedShort(reference.subList(localOffset+1,7));
		}else {
			typeNum = new SignedShort(reference.subList(localOffset+0+6,10));
		}
		int decodedLength=0;
		// The TLV length field sits 16 bits in and counts bytes, so multiplying by 8 gives bits; a
		// length of 12 bytes means 96 bits.
		UnsignedShort decodeLength = new UnsignedShort(reference.subList(localOffset+10+6,UnsignedShort.length()));
		decodedLength = decodeLength.toShort()*8;

		// If the first bit is set it is a TV parameter with a fixed length
		if(reference.get(localOffset + 0)) {
			// TV parameters carry no length field, so the fixed length of LLRPStatus replaces the
			// value read above.
			decodedLength = LLRPStatus.length();
		}

		if(typeNum.equals(LLRPStatus.TYPENUM)) {
			lLRPStatus = new LLRPStatus(reference.subList(localOffset,decodedLength));
		}else{
			// LLRPStatus is mandatory: any other first parameter aborts decoding rather than being
			// skipped.
			throw new MissingParameterException("parameter expected: " + LLRPStatus.class.getSimpleName() + " but recieved " + typeNum);
		}
	}




	/**
	 * This class function encodes binary specific to this message
	 * @return LLRPBitList
	 */

	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList resultList = new LLRPBitList();
		LLRPBitList tempResultList = null;
		/* check for mandatory parameter lLRPStatus, class LLRPStatus is a Non Array */

		tempResultList =vendorIdentifier.encodeBinary();
		resultList.append(tempResultList);

		tempResultList = subtype.encodeBinary();
		resultList.append(tempResultList);

		// lLRPStatus must be set before encoding; there is no null check, so an unset status fails
		// here.
		tempResultList = lLRPStatus.encodeBinary();
		resultList.append(tempResultList);



		return resultList;
	}


	public LLRPStatus getLLRPStatus() {
		return lLRPStatus;
	}

	public SignedByte getMessageSubtype() {
		return messageSubtype;
	}



	@Override
	public SignedShort getTypeNum(){
		// 1023 is returned for every instance; the vendor and subtype fields tell this message
		// apart from other custom messages.
		return new SignedShort(1023);
	}


	public void setLLRPStatus(LLRPStatus lLRPStatus) {
		this.lLRPStatus = lLRPStatus;
	}





	/**
	 *
	 * Constructor to construct the message from an encoded bit list
	 * <p>
	*/
	@SuppressWarnings({"unused"})
	public MOTO_UPDATE_RADIO_FIRMWARE_RESPONSE(LLRPBitList lLRPStatus) throws InvalidLLRPMessageException {
		// The bit list is turned back into bytes so that both constructors share one decoding
		// path.
		this.decodeBinary(lLRPStatus.toByteArray());
	}



	public MOTO_UPDATE_RADIO_FIRMWARE_RESPONSE(byte[] binMsgBuffer)
				throws InvalidLLRPMessageException {
		this.decodeBinary(binMsgBuffer);

		}



	/**
	 * The method is getter function to name parameter
	 * @return MOTO_UPDATE_RADIO_FIRMWARE_RESPONSE
	 */

	@Override
	public String getName() {
		return "MOTO_UPDATE_RADIO_FIRMWARE_RESPONSE";
	}

	/**
	 *
	 * @return RESPONSETYPE
	 */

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
