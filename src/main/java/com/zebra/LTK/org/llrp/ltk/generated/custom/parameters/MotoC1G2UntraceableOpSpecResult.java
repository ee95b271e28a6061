package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoC1G2UntraceableOpSpecResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Moto Custom parameter declaration
 * 
 * MotoC1G2UntraceableOpSpecResult
 * 
 * <H3>Parameter Fields</H3>
 * <TABLE BORDER=1>
 * <TH ALIGN=LEFT>Name</TH><TH ALIGN=LEFT>Data Type</TH>
 * <TR><TD ALIGN=LEFT>result</TD><TD ALIGN=LEFT>MotoC1G2UntraceableOpSpecResultType</TD></TR>
 * <TR><TD ALIGN=LEFT>opSpecID</TD><TD ALIGN=LEFT>UnsignedShort</TD></TR>
 * <TR><TD ALIGN=LEFT>dataBits</TD><TD ALIGN=LEFT>BitArray_HEX</TD></TR>
 * </TABLE>
 * 
 *
 */
@SuppressWarnings("unused")
public class MotoC1G2UntraceableOpSpecResult extends Custom {

	/**
	 * Subtype written by the no-argument constructor only; the decoding constructors take whatever
	 * subtype the input bits hold instead.
	 */
	public static final int PARAMETER_SUBTYPE = 495; // parameter subtype in decimal
	private static final Logger LOGGER = Logger.getLogger(MotoC1G2UntraceableOpSpecResult.class);

	//############# parameters ###############################
	// MotoC1G2UntraceableOpSpecResultType
	protected MotoC1G2UntraceableOpSpecResultType result;
	// 16 bit unsigned
	protected UnsignedShort opSpecID;
	// hex bit array
	protected BitArray_HEX dataBits;

	/**
	 * Builds an empty result for encoding. Vendor identifier and subtype are preset; result,
	 * opSpecID and dataBits must be set before encodeBinarySpecific.
	 */
	public MotoC1G2UntraceableOpSpecResult() {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	/**
	 * binaryFormat is assumed to be only the parameter fields of the
	 * serialized message.
	 * @param binaryFormat bitlist   
	 */
	public MotoC1G2UntraceableOpSpecResult(LLRPBitList binaryFormat) {
		super();
		decodeBinary(binaryFormat);
	}

	/**
	 * decodes the binary encoding of the given Custom parameter.
	 * @param lLRPParameter
	 */
	public MotoC1G2UntraceableOpSpecResult(Custom lLRPParameter) {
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

		vendorIdentifier = new UnsignedInteger(binaryFormat.subList(lastBitIndex, UnsignedInteger.length()));
		lastBitIndex += UnsignedInteger.length();

		parameterSubtype = new UnsignedInteger(binaryFormat.subList(lastBitIndex, UnsignedInteger.length()));
		lastBitIndex += UnsignedInteger.length();

		//process top fixed members
		// MotoC1G2UntraceableOpSpecResultType
		result = new MotoC1G2UntraceableOpSpecResultType(binaryFormat.subList(lastBitIndex, MotoC1G2UntraceableOpSpecResultType.length()));
		lastBitIndex += MotoC1G2UntraceableOpSpecResultType.length();
		// 16 bit unsigned
		opSpecID = new UnsignedShort(binaryFormat.subList(lastBitIndex, UnsignedShort.length()));
		lastBitIndex += UnsignedShort.length();
		// 16 bit unsigned element count, followed by the hex array; the array is decoded together with its count
		UnsignedShort dataBitsCount1 = new UnsignedShort(binaryFormat.subList(lastBitIndex, UnsignedShort.length()));
		// lastBitIndex now points past the count, which is why the array's sublist below starts 16
		// bits back.
		lastBitIndex += UnsignedShort.length();
		// The sublist spans the 16 bit count plus count × BitArray_HEX.length() bits. For example,
		// a count of 4 gives 16 + 4 × BitArray_HEX.length() bits. dataBits is the last field, so
		// nothing is read after it.
		dataBits = new BitArray_HEX(binaryFormat.subList(lastBitIndex - UnsignedShort.length(), BitArray_HEX.length() * dataBitsCount1.toShort() + UnsignedShort.length() ) );
		lastBitIndex += lastBitIndex % 8;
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
		result1.append(vendorIdentifier.encodeBinary());
		// parameterSubtype         	= [Integer32]{32};
		if (parameterSubtype == null){
			LOGGER.warn(" parameterSubtype not set");
		}		
		result1.append(parameterSubtype.encodeBinary());

		// MotoC1G2UntraceableOpSpecResultType
		if (this.result == null){
			LOGGER.warn(" result not set");
		}
		result1.append(this.result.encodeBinary());
		// 16 bit unsigned
		if (this.opSpecID == null){
			LOGGER.warn(" opSpecID not set");
		}
		result1.append(this.opSpecID.encodeBinary());
		// hex bit array
		if (this.dataBits == null){
			LOGGER.warn(" dataBits not set");
		}
		// No separate count is appended here. Decoding hands the 16 bit prefix to BitArray_HEX, so
		// its encoding is relied on to carry the count.
		result1.append(this.dataBits.encodeBinary());

		return result1;
	}

	/**
	 * @return  the dataBits
	 */
	public BitArray_HEX getDataBits() {
		return this.dataBits;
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
	public MotoC1G2UntraceableOpSpecResultType getResult() {
		return this.result;
	}

	/**
	 * @param dataBits1 the dataBits to set
	 */
	public void setDataBits(BitArray_HEX dataBits1) {
		this.dataBits = dataBits1;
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
	public void setResult(MotoC1G2UntraceableOpSpecResultType result1) {
		this.result = result1;
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
