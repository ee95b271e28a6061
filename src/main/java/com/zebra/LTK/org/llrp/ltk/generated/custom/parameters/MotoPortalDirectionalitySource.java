/*
 * Holds a custom LLRP parameter made of a 16-bit sourceID and a list of
 * MotoPortalDirectionalityAntenna parameters, and converts it to and from bits.
 * MotoPortalDirectionalityConfiguration decodes its leading run of nested parameters into these,
 * recognizing them by PARAMETER_SUBTYPE. decodeBinarySpecific reads the vendor identifier, subtype
 * and sourceID at fixed offsets, then splits the rest into length-delimited TLV parameters and
 * decodes each one as an antenna. encodeBinarySpecific writes the same fields and then each
 * antenna in list order.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

import java.util.LinkedList;
import java.util.List;

public class MotoPortalDirectionalitySource extends Custom {

	/**
	 * MotoPortalDirectionalityConfiguration compares a nested parameter's subtype against this
	 * value to decide whether it is a source.
	 */
	public static final int PARAMETER_SUBTYPE = 272;
	
	private static final Logger LOGGER = Logger.getLogger(MotoPortalDirectionalitySource.class);
	
	protected UnsignedShort sourceID; //UnsignedShort
	private List<MotoPortalDirectionalityAntenna> motoPortalDirectionalityAntennaList = new LinkedList<MotoPortalDirectionalityAntenna>(); //MotoPortalDirectionalityAntenna
	public MotoPortalDirectionalitySource() {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(272);
	}
	public static Integer length() {
		return 0;
	}
	public void addToMotoPortalDirectionalityAntennaList(MotoPortalDirectionalityAntenna value) {
		// Recreates the list if it was set to null; a later decode replaces it anyway.
		if(this.motoPortalDirectionalityAntennaList == null){
			this.motoPortalDirectionalityAntennaList = new LinkedList<com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MotoPortalDirectionalityAntenna>();
		}
		this.motoPortalDirectionalityAntennaList.add(value);
	}
	@Override
	protected void decodeBinarySpecific(LLRPBitList binary) {
		
		int start = 0;
		int end = 0;
		
		start = 0;
		end = start + (UnsignedInteger.length());
		vendorIdentifier = new UnsignedInteger(binary.subList(start, end - start));

		start = end;
		end = start + (UnsignedInteger.length());
		
		parameterSubtype = new UnsignedInteger(binary.subList(start, end - start));

		start = end;
		// sourceID occupies bits 64 to 79 of the body, after the 32-bit vendor identifier and
		// subtype, so antennas start at bit 80.
		end = start + (UnsignedShort.length());
		
		sourceID = new UnsignedShort(binary.subList(start, end - start));

		start = end;
		
		motoPortalDirectionalityAntennaList = new LinkedList<MotoPortalDirectionalityAntenna>();
		// All bits after sourceID are taken as antennas until the input ends; nothing else may
		// follow them inside a source.
		while(start < binary.length()){
			
			// the TLV type is read but not checked
			new SignedShort(binary.subList(start+6, 10));
			UnsignedShort tempTlvLength = new UnsignedShort(binary.subList(start+16, 16));
			// The byte length becomes bits; a length field of 10 means the antenna spans 80 bits
			// and start advances by 80.
			int tlvLength = tempTlvLength.toShort()*8;
			// Rejects a zero length, which would stall the loop, and one longer than what remains,
			// which would read past the end.
			if (tlvLength <= 0 || tlvLength > binary.length() - start) {
				throw new IllegalArgumentException("invalid TLV length " + tlvLength);
			}
			
			LLRPBitList tlvBinary = binary.subList(start, tlvLength);
			motoPortalDirectionalityAntennaList.add(new MotoPortalDirectionalityAntenna(tlvBinary));
			
			start += tlvLength;
		}
		
		
		
		
	}



	
	
	
	

	
	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList result = new LLRPBitList();
		
		if (this.vendorIdentifier == null) LOGGER.warn(" vendorIdentifier not set");
		result.append(this.vendorIdentifier.encodeBinary());
		if (this.parameterSubtype == null) LOGGER.warn(" parameterSubtype not set");
		result.append(this.parameterSubtype.encodeBinary());
		if (this.sourceID == null) LOGGER.warn(" sourceID not set");
		result.append(this.sourceID.encodeBinary());
		if (this.motoPortalDirectionalityAntennaList == null) LOGGER.info(" motoPortalDirectionalityAntennaList not set");
		// Antennas are written after sourceID in list order, matching where the decoder looks for
		// them.
		for(MotoPortalDirectionalityAntenna c : this.motoPortalDirectionalityAntennaList) {
			result.append(c.encodeBinary());
		}
		
		return result;
	}
	
	/**
	 * Returns the live list, so edits through it change what is encoded next.
	 */
	public List<MotoPortalDirectionalityAntenna> getMotoPortalDirectionalityAntennaList(){
		return this.motoPortalDirectionalityAntennaList;
	}
	
	public UnsignedShort getSourceID(){
		return this.sourceID;
	}
	public void setMotoPortalDirectionalityAntennaList(List<MotoPortalDirectionalityAntenna> value) {
		this.motoPortalDirectionalityAntennaList = value;
	}
	
	public void setSourceID(UnsignedShort value) {
		this.sourceID = value;
	}

	public MotoPortalDirectionalitySource(LLRPBitList binary) {
		super();
		decodeBinary(binary);
	}
	/**
	 * Copies a generic Custom by encoding it and decoding the bits here, so every field comes from
	 * those bits.
	 */
	public MotoPortalDirectionalitySource(Custom custom) {
		super();
		decodeBinary(custom.encodeBinary());
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
