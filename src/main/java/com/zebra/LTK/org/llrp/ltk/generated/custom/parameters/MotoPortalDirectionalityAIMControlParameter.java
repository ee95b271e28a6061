/*
 * Holds a single confidence threshold as a vendor-specific LLRP Custom parameter and converts it
 * to and from a bit list. Because it also implements ModeControlParameter, it can be passed
 * wherever that interface is accepted. The no-arg constructor presets the vendor identifier and
 * subtype. The decoding constructors take them from the bits.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.interfaces.ModeControlParameter;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoPortalDirectionalityAIMControlParameter extends Custom implements ModeControlParameter {
	
	/**
	 * Equals the subtype literal in the no-arg constructor, so the two must change together.
	 */
	public static final int PARAMETER_SUBTYPE	= 506;

	private static final Logger LOGGER = Logger.getLogger(MotoPortalDirectionalityAIMControlParameter.class);

	/**
	 * An unsigned 32-bit value. No range is enforced here, so any value the type accepts is
	 * encoded as given.
	 */
	protected UnsignedInteger confidenceThreshold;
	
	public MotoPortalDirectionalityAIMControlParameter() {
		
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(506);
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

		// decode binary for confidenceThreshold
		confidenceThreshold = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
		// The whole layout is three 32-bit fields: vendorIdentifier at 0–31, parameterSubtype at
		// 32–63 and confidenceThreshold at 64–95, which is 96 bits or 12 bytes.
		offset = offset + UnsignedInteger.length();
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

		// encode confidenceThreshold parameter
		if (null == confidenceThreshold) {
			LOGGER.warn(" confidenceThreshold not set");
		}
		// The threshold must be set before encoding. If it is null, the warning is logged and the
		// encodeBinary call on it then throws a NullPointerException.
		binary.append(confidenceThreshold.encodeBinary());

		return binary;
	}

	public UnsignedInteger getConfidenceThreshold() {
		return this.confidenceThreshold;
	}

	public void setConfidenceThreshold(UnsignedInteger confidenceThreshold) {
		this.confidenceThreshold = confidenceThreshold;
	}
	
	@Override
	public String getName() {
		return "$parameter.Name" ;
	}
	
	public MotoPortalDirectionalityAIMControlParameter(LLRPBitList binaryList) {
		super();
		// Reads vendorIdentifier, parameterSubtype and confidenceThreshold from the bits, since
		// this constructor skips the no-arg defaults.
		this.decodeBinary(binaryList);
	}
	
	public MotoPortalDirectionalityAIMControlParameter(Custom p) {
		super();
		// Converts a generic Custom by round-tripping it through its encoding. The subtype decoded
		// there is not compared with 506.
		this.decodeBinary(p.encodeBinary());
	}

}
