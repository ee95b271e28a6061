/*
 * Holds a vendor-specific LLRP Custom parameter that reports an outcome code for one operation
 * spec, and converts it to and from a bit list. New instances get the vendor identifier and
 * subtype from the no-arg constructor, while decoded instances read them from the bits. Unlike the
 * set-quiet request parameter, this layout puts the result before the opSpecID, and encode and
 * decode both follow that order.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoNXPOpSpecResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoNXPSetQuietOpSpecResult extends Custom {
	
	/**
	 * Equals the subtype literal in the no-arg constructor, so the two must change together.
	 */
	public static final int	PARAMETER_SUBTYPE	= 458;

	private static final Logger LOGGER = Logger.getLogger(MotoNXPSetQuietOpSpecResult.class);

	protected UnsignedShort opSpecID;
	protected MotoNXPOpSpecResultType result;
	
	public MotoNXPSetQuietOpSpecResult() {
		
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(458);
	}
	

	

	public static Integer length() {
		return 0;
	}
	
	@Override
	protected void decodeBinarySpecific(LLRPBitList binary) {
		// decode binary for vendorIdentifier
		vendorIdentifier = new UnsignedInteger(
				binary.subList(0, UnsignedInteger.length()));
		int offset = 0 + UnsignedInteger.length();

		// decode binary for parameterSubtype
		parameterSubtype = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
		offset = offset + UnsignedInteger.length();

		// decode binary for result
		result = new MotoNXPOpSpecResultType(binary.subList(offset, MotoNXPOpSpecResultType.length()));
		// The width of result comes from MotoNXPOpSpecResultType.length(), so opSpecID starts at
		// 64 bits of header plus that width. Changing the enumeration's size moves opSpecID.
		offset = offset + MotoNXPOpSpecResultType.length();

		// decode binary for opSpecID
		opSpecID = new UnsignedShort(binary.subList(offset, UnsignedShort.length()));
		offset = offset + UnsignedShort.length();
	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList binary = new LLRPBitList();

		// encode vendorIdentifier parameter
		if (null == vendorIdentifier) {
			LOGGER.warn(" vendorIdentifier not set");
		}
		binary.append(vendorIdentifier.encodeBinary());
		
		// encode parameterSubtype parameter
		if (null == parameterSubtype) {
			LOGGER.warn(" parameterSubtype not set");
		}
		binary.append(parameterSubtype.encodeBinary());

		// encode result parameter
		if (null == result) {
			LOGGER.warn(" result not set");
		}
		// The order of appends (result, then opSpecID) must match decodeBinarySpecific. A null
		// result or opSpecID is logged, and the encodeBinary call on it then throws a
		// NullPointerException.
		binary.append(result.encodeBinary());

		// encode opSpecID parameter
		if (null == opSpecID) {
			LOGGER.warn(" opSpecID not set");
		}
		binary.append(opSpecID.encodeBinary());

		return binary;
	}

	public UnsignedShort getOpSpecID() {
		return this.opSpecID;
	}

	public MotoNXPOpSpecResultType getResult() {
		return this.result;
	}
	
	public void setOpSpecID(UnsignedShort opSpecID) {
		this.opSpecID = opSpecID;
	}

	public void setResult(MotoNXPOpSpecResultType result) {
		this.result = result;
	}

	
	@Override
	public String getName() {
		return "$parameter.Name" ;
	}
	
	public MotoNXPSetQuietOpSpecResult(LLRPBitList binaryList) {
		super();
		// Fills all four fields from the bits, including vendorIdentifier and parameterSubtype,
		// which this constructor does not preset.
		this.decodeBinary(binaryList);
	}
	
	public MotoNXPSetQuietOpSpecResult(Custom p) {
		super();
		// Converts a generic Custom by round-tripping it through its encoded bits. Its identifier
		// and subtype are taken as decoded, without comparing them with 161 and 458.
		this.decodeBinary(p.encodeBinary());
	}

}
