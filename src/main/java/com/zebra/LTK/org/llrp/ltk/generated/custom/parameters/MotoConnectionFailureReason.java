package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoConnectionErrorType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UTF8String_UTF_8;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Moto Custom parameter declaration
 * 
 * MotoConnectionFailureReason
 * 
 * <H3>Parameter Fields</H3>
 * <TABLE BORDER=1>
 * <TH ALIGN=LEFT>Name</TH><TH ALIGN=LEFT>Data Type</TH>
 * <TR><TD ALIGN=LEFT>errorCode</TD><TD ALIGN=LEFT>MotoConnectionErrorType</TD></TR>
 * <TR><TD ALIGN=LEFT>errorDescription</TD><TD ALIGN=LEFT>UTF8String_UTF_8</TD></TR>
 * </TABLE>
 * 
 *
 */
@SuppressWarnings("unused")
public class MotoConnectionFailureReason extends Custom {

	/**
	 * Subtype written by the no-argument constructor only; the decoding constructors take whatever
	 * subtype the input bits hold instead.
	 */
	public static final int PARAMETER_SUBTYPE = 465; // parameter subtype in decimal
	private static final Logger LOGGER = Logger.getLogger(MotoConnectionFailureReason.class);

	//############# parameters ###############################
	// MotoConnectionErrorType
	protected MotoConnectionErrorType errorCode;
	// UTF8String
	protected UTF8String_UTF_8 errorDescription;

	/**
	 * Builds an empty parameter for encoding. Vendor identifier and subtype are preset; errorCode
	 * and errorDescription must be set before encodeBinarySpecific.
	 */
	public MotoConnectionFailureReason() {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	/**
	 * binaryFormat is assumed to be only the parameter fields of the
	 * serialized message.
	 * @param binaryFormat bitlist   
	 */
	public MotoConnectionFailureReason(LLRPBitList binaryFormat) {
		super();
		decodeBinary(binaryFormat);
	}

	/**
	 * decodes the binary encoding of the given Custom parameter.
	 * @param lLRPParameter
	 */
	public MotoConnectionFailureReason(Custom lLRPParameter) {
		super();
		// Converts the generic Custom by encoding it and decoding the bits again, so its encoding
		// must follow this layout from the vendor identifier onward.
		decodeBinary(lLRPParameter.encodeBinary());
	}

	/**
	 * get fixed parameter length.
	 * @return always 0.
	 */
	public static Integer length(){
		return 0;
	}


	/**
	 * function that decodes the class specific data fields
	 * @param binaryFormat binary encoded message.
	 */
	@Override
	protected void decodeBinarySpecific(LLRPBitList binaryFormat) {
		//process constant length members
		int lastBitIndex = 0;

		// errorCode starts at bit 64, after both 32 bit header words, and is
		// MotoConnectionErrorType.length() bits wide.
		vendorIdentifier = new UnsignedInteger(binaryFormat.subList(lastBitIndex, UnsignedInteger.length()));
		lastBitIndex += UnsignedInteger.length();

		parameterSubtype = new UnsignedInteger(binaryFormat.subList(lastBitIndex, UnsignedInteger.length()));
		lastBitIndex += UnsignedInteger.length();

		//process top fixed members
		// MotoConnectionErrorType
		errorCode = new MotoConnectionErrorType(binaryFormat.subList(lastBitIndex, MotoConnectionErrorType.length()));
		lastBitIndex += MotoConnectionErrorType.length();
		// UTF8String, decoded together with its 16 bit length prefix
		UnsignedShort errorDescriptionLength1 = new UnsignedShort(binaryFormat.subList(lastBitIndex, UnsignedShort.length( )));
		lastBitIndex   += UnsignedShort.length();
		// Starting 16 bits back hands the length prefix to UTF8String_UTF_8 along with the text.
		// For example, a prefix of 5 yields a sublist of 16 + 5 × UTF8String_UTF_8.length() bits.
		errorDescription = new UTF8String_UTF_8(binaryFormat.subList(lastBitIndex - UnsignedShort.length(), UTF8String_UTF_8.length() * errorDescriptionLength1.toShort()
				+ UnsignedShort.length() ) ) ;
		lastBitIndex += lastBitIndex % 8;
	}

	/**
	 * function that encodes the class specific data fields into binary
	 * @return a LLRPBitlist
	 */
	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList result = new LLRPBitList();

		// VendorIdentifier         	= [Integer32]{32};
		if (vendorIdentifier == null){
			LOGGER.warn(" vendorIdentifier not set");
		}		
		result.append(vendorIdentifier.encodeBinary());
		// parameterSubtype         	= [Integer32]{32};
		if (parameterSubtype == null){
			LOGGER.warn(" parameterSubtype not set");
		}		
		result.append(parameterSubtype.encodeBinary());

		// MotoConnectionErrorType
		if (this.errorCode == null){
			LOGGER.warn(" errorCode not set");
		}
		result.append(this.errorCode.encodeBinary());
		// UTF8String
		if (this.errorDescription == null){
			LOGGER.warn(" errorDescription not set");
		}
		// No length is appended separately. The string's own encoding must carry the 16 bit prefix
		// that decoding reads back.
		result.append(this.errorDescription.encodeBinary());

		return result;
	}

	/**
	 * @return  the errorCode
	 */
	public MotoConnectionErrorType getErrorCode() {
		return this.errorCode;
	}

	/**
	 * @return  the errorDescription
	 */
	public UTF8String_UTF_8 getErrorDescription() {
		return this.errorDescription;
	}

	/**
	 * @param errorCode1 the errorCode to set
	 */
	public void setErrorCode(MotoConnectionErrorType errorCode1) {
		this.errorCode = errorCode1;
	}

	/**
	 * @param errorDescription1 the errorDescription to set
	 */
	public void setErrorDescription(UTF8String_UTF_8 errorDescription1) {
		this.errorDescription = errorDescription1;
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
