package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoC1G2RecommissionOpSpecResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Moto Custom parameter declaration
 * 
 * MotoC1G2RecommissionOpSpecResult
 * 
 * <H3>Parameter Fields</H3>
 * <TABLE BORDER=1>
 * <TH ALIGN=LEFT>Name</TH><TH ALIGN=LEFT>Data Type</TH>
 * <TR><TD ALIGN=LEFT>result</TD><TD ALIGN=LEFT>MotoC1G2RecommissionOpSpecResultType</TD></TR>
 * <TR><TD ALIGN=LEFT>opSpecID</TD><TD ALIGN=LEFT>UnsignedShort</TD></TR>
 * </TABLE>
 * 
 *
 */
@SuppressWarnings("unused")
public class MotoC1G2RecommissionOpSpecResult extends Custom {

	/**
	 * Subtype written by the no-argument constructor only; the decoding constructors take whatever
	 * subtype the input bits hold instead.
	 */
	public static final int PARAMETER_SUBTYPE = 452; // parameter subtype in decimal
	private static final Logger LOGGER = Logger.getLogger(MotoC1G2RecommissionOpSpecResult.class);

	//############# parameters ###############################
	// MotoC1G2RecommissionOpSpecResultType
	protected MotoC1G2RecommissionOpSpecResultType result;
	// 16 bit unsigned
	protected UnsignedShort opSpecID;

	/**
	 * Builds an empty result for encoding. The vendor identifier and subtype are preset here, so
	 * only result and opSpecID still need setting before encodeBinarySpecific.
	 */
	public MotoC1G2RecommissionOpSpecResult() {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	/**
	 * binaryFormat is assumed to be only the parameter fields of the
	 * serialized message.
	 * @param binaryFormat bitlist   
	 */
	public MotoC1G2RecommissionOpSpecResult(LLRPBitList binaryFormat) {
		super();
		decodeBinary(binaryFormat);
	}

	/**
	 * decodes the binary encoding of the given Custom parameter.
	 * @param lLRPParameter
	 */
	public MotoC1G2RecommissionOpSpecResult(Custom lLRPParameter) {
		// Converts the generic Custom by encoding it and decoding the bits again, so its encoding
		// must follow this class's layout from the vendor identifier onward.
		super();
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

		// Header values come from the input bits, not from the constants. Layout: two 32 bit words
		// (bits 0 to 64), then result, then opSpecID in the 16 bits right after it.
		vendorIdentifier = new UnsignedInteger(binaryFormat.subList(lastBitIndex, UnsignedInteger.length()));
		lastBitIndex += UnsignedInteger.length();

		parameterSubtype = new UnsignedInteger(binaryFormat.subList(lastBitIndex, UnsignedInteger.length()));
		lastBitIndex += UnsignedInteger.length();

		//process top fixed members
		// MotoC1G2RecommissionOpSpecResultType
		result = new MotoC1G2RecommissionOpSpecResultType(binaryFormat.subList(lastBitIndex, MotoC1G2RecommissionOpSpecResultType.length()));
		lastBitIndex += MotoC1G2RecommissionOpSpecResultType.length();
		// 16 bit unsigned
		opSpecID = new UnsignedShort(binaryFormat.subList(lastBitIndex, UnsignedShort.length()));
		lastBitIndex += UnsignedShort.length();
	}

	/**
	 * function that encodes the class specific data fields into binary
	 * @return a LLRPBitlist
	 */
	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList result1 = new LLRPBitList();

		// VendorIdentifier         	= [Integer32]{32};
		if (vendorIdentifier == null){
			LOGGER.warn(" vendorIdentifier not set");
		}		
		// Append order must mirror decodeBinarySpecific exactly, because decoding finds each field
		// by position alone.
		result1.append(vendorIdentifier.encodeBinary());
		// parameterSubtype         	= [Integer32]{32};
		if (parameterSubtype == null){
			LOGGER.warn(" parameterSubtype not set");
		}		
		result1.append(parameterSubtype.encodeBinary());

		// MotoC1G2RecommissionOpSpecResultType
		if (this.result == null){
			LOGGER.warn(" result not set");
		}
		result1.append(this.result.encodeBinary());
		// 16 bit unsigned
		if (this.opSpecID == null){
			LOGGER.warn(" opSpecID not set");
		}
		result1.append(this.opSpecID.encodeBinary());

		return result1;
	}

	/**
	 * @return  the opSpecID
	 */
	public UnsignedShort getOpSpecID() {
		return this.opSpecID;
	}

	/**
	 * @return  the result
	 */
	public MotoC1G2RecommissionOpSpecResultType getResult() {
		return this.result;
	}

	/**
	 * @param opSpecID1 the opSpecID to set
	 */
	public void setOpSpecID(UnsignedShort opSpecID1) {
		this.opSpecID = opSpecID1;
	}

	/**
	 * @param result1 the result to set
	 */
	public void setResult(MotoC1G2RecommissionOpSpecResultType result1) {
		this.result = result1;
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
