/*
 * Holds one custom LLRP event record, made of a 64-bit timestamp field, a 16-bit sourceID and an
 * 8-bit confidence, and converts it to and from bits. MotoPortalDirectionalityEventList decodes
 * each of its nested parameters into one of these. decodeBinarySpecific and encodeBinarySpecific
 * follow the same fixed order: vendor identifier, subtype, microseconds, sourceID, confidence.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedLong_DATETIME;
import org.llrp.ltk.types.UnsignedShort;

public class MotoPortalDirectionalityEventEntry extends Custom {

	public static final int PARAMETER_SUBTYPE = 275;
	
	private static final Logger LOGGER = Logger.getLogger(MotoPortalDirectionalityEventEntry.class);
	
	protected UnsignedByte confidence; //UnsignedByte
	protected UnsignedLong_DATETIME microseconds; //UnsignedLong_DATETIME
	protected UnsignedShort sourceID; //UnsignedShort
	/**
	 * Prefills the vendor identifier and subtype; microseconds, sourceID and confidence must be
	 * set before encoding.
	 */
	public MotoPortalDirectionalityEventEntry() {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(275);
	}
	public static Integer length() {
		return 0;
	}
	@Override
	protected void decodeBinarySpecific(LLRPBitList binary) {
		
		int start = 0;
		int end = 0;
		
		// Offsets within the body: vendor identifier at 0, subtype at 32, microseconds at 64,
		// sourceID at 128 and confidence at 144, ending at bit 152; any later bits are ignored.
		start = 0;
		end = start + (UnsignedInteger.length());
		vendorIdentifier = new UnsignedInteger(binary.subList(start, end - start));

		start = end;
		end = start + (UnsignedInteger.length());
		
		parameterSubtype = new UnsignedInteger(binary.subList(start, end - start));

		start = end;
		end = start + (UnsignedLong_DATETIME.length());
		
		microseconds = new UnsignedLong_DATETIME(binary.subList(start, end - start));

		start = end;
		end = start + (UnsignedShort.length());
		
		sourceID = new UnsignedShort(binary.subList(start, end - start));

		start = end;
		end = start + (UnsignedByte.length());
		
		confidence = new UnsignedByte(binary.subList(start, end - start));

		start = end;
	}



	
	
	
	

	
	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList result = new LLRPBitList();
		
		if (this.vendorIdentifier == null) LOGGER.warn(" vendorIdentifier not set");
		result.append(this.vendorIdentifier.encodeBinary());
		if (this.parameterSubtype == null) LOGGER.warn(" parameterSubtype not set");
		result.append(this.parameterSubtype.encodeBinary());
		// The append order here must match the decode offsets above, or a round trip would put
		// values into the wrong fields.
		if (this.microseconds == null) LOGGER.warn(" microseconds not set");
		result.append(this.microseconds.encodeBinary());
		if (this.sourceID == null) LOGGER.warn(" sourceID not set");
		result.append(this.sourceID.encodeBinary());
		if (this.confidence == null) LOGGER.warn(" confidence not set");
		result.append(this.confidence.encodeBinary());
		
		return result;
	}
	
	public UnsignedByte getConfidence(){
		return this.confidence;
	}
	
	public UnsignedLong_DATETIME getMicroseconds(){
		return this.microseconds;
	}
	
	public UnsignedShort getSourceID(){
		return this.sourceID;
	}
	public void setConfidence(UnsignedByte value) {
		this.confidence = value;
	}
	
	public void setMicroseconds(UnsignedLong_DATETIME value) {
		this.microseconds = value;
	}
	
	public void setSourceID(UnsignedShort value) {
		this.sourceID = value;
	}

	public MotoPortalDirectionalityEventEntry(LLRPBitList binary) {
		super();
		decodeBinary(binary);
	}
	/**
	 * Copies a generic Custom by encoding it and decoding the result, so fields come from its
	 * bits.
	 */
	public MotoPortalDirectionalityEventEntry(Custom custom) {
		super();
		decodeBinary(custom.encodeBinary());
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
