/*
 * Holds a custom LLRP parameter made of three 32-bit unsigned values and converts it to and from
 * bits. decodeBinarySpecific reads five consecutive 32-bit fields from the start of its input:
 * vendor identifier, subtype, timeSinceFirst, timeSinceLast, then generic. encodeBinarySpecific
 * appends them in that same order, so the two methods must be kept in step whenever a field is
 * added or moved.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoPortalDirectionalityEngineerParameter extends Custom {

	public static final int PARAMETER_SUBTYPE = 507;
	
	private static final Logger LOGGER = Logger.getLogger(MotoPortalDirectionalityEngineerParameter.class);
	
	protected UnsignedInteger generic; //UnsignedInteger
	protected UnsignedInteger timeSinceFirst; //UnsignedInteger
	protected UnsignedInteger timeSinceLast; //UnsignedInteger
	/**
	 * Prefills the vendor identifier and subtype; the three value fields must be set before
	 * encoding.
	 */
	public MotoPortalDirectionalityEngineerParameter() {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(507);
	}
	public static Integer length() {
		return 0;
	}
	@Override
	protected void decodeBinarySpecific(LLRPBitList binary) {
		
		int start = 0;
		int end = 0;
		
		// Every field is 32 bits wide, so the fields begin at offsets 0, 32, 64, 96 and 128 and
		// the body ends at bit 160; later bits are not read.
		start = 0;
		end = start + (UnsignedInteger.length());
		vendorIdentifier = new UnsignedInteger(binary.subList(start, end - start));

		start = end;
		end = start + (UnsignedInteger.length());
		
		parameterSubtype = new UnsignedInteger(binary.subList(start, end - start));

		start = end;
		end = start + (UnsignedInteger.length());
		
		timeSinceFirst = new UnsignedInteger(binary.subList(start, end - start));

		start = end;
		end = start + (UnsignedInteger.length());
		
		timeSinceLast = new UnsignedInteger(binary.subList(start, end - start));

		start = end;
		end = start + (UnsignedInteger.length());
		
		generic = new UnsignedInteger(binary.subList(start, end - start));

		start = end;
	}



	
	
	
	

	
	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList result = new LLRPBitList();
		
		if (this.vendorIdentifier == null) LOGGER.warn(" vendorIdentifier not set");
		result.append(this.vendorIdentifier.encodeBinary());
		if (this.parameterSubtype == null) LOGGER.warn(" parameterSubtype not set");
		result.append(this.parameterSubtype.encodeBinary());
		// The wire order is timeSinceFirst, timeSinceLast, generic, which differs from the order
		// of the field declarations and accessors.
		if (this.timeSinceFirst == null) LOGGER.warn(" timeSinceFirst not set");
		result.append(this.timeSinceFirst.encodeBinary());
		if (this.timeSinceLast == null) LOGGER.warn(" timeSinceLast not set");
		result.append(this.timeSinceLast.encodeBinary());
		if (this.generic == null) LOGGER.warn(" generic not set");
		result.append(this.generic.encodeBinary());
		
		return result;
	}
	
	public UnsignedInteger getGeneric(){
		return this.generic;
	}
	
	public UnsignedInteger getTimeSinceFirst(){
		return this.timeSinceFirst;
	}
	
	public UnsignedInteger getTimeSinceLast(){
		return this.timeSinceLast;
	}
	public void setGeneric(UnsignedInteger value) {
		this.generic = value;
	}
	
	public void setTimeSinceFirst(UnsignedInteger value) {
		this.timeSinceFirst = value;
	}
	
	public void setTimeSinceLast(UnsignedInteger value) {
		this.timeSinceLast = value;
	}

	public MotoPortalDirectionalityEngineerParameter(LLRPBitList binary) {
		super();
		decodeBinary(binary);
	}
	/**
	 * Builds from a generic Custom by re-encoding it and decoding those bits, so the values come
	 * from the bits.
	 */
	public MotoPortalDirectionalityEngineerParameter(Custom custom) {
		super();
		decodeBinary(custom.encodeBinary());
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
