/*
 * Holds a custom LLRP parameter that wraps a list of MotoPortalDirectionalityEventEntry parameters
 * and converts it to and from bits. decodeBinarySpecific reads the vendor identifier and subtype,
 * then slices the remaining bits into consecutive TLV parameters using each one's length field,
 * and decodes every slice as an event entry. encodeBinarySpecific writes the two header values and
 * then each entry's own encoding in list order, so decoding that output returns the entries in the
 * same order.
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

public class MotoPortalDirectionalityEventList extends Custom {

	public static final int PARAMETER_SUBTYPE = 274;
	
	private static final Logger LOGGER = Logger.getLogger(MotoPortalDirectionalityEventList.class);
	
	/**
	 * Starts empty; encoding with an empty list writes only the vendor identifier and subtype.
	 */
	private List<MotoPortalDirectionalityEventEntry> motoPortalDirectionalityEventEntryList = new LinkedList<MotoPortalDirectionalityEventEntry>(); //MotoPortalDirectionalityEventEntry
	public MotoPortalDirectionalityEventList() {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(274);
	}
	public static Integer length() {
		return 0;
	}
	public void addToMotoPortalDirectionalityEventEntryList(MotoPortalDirectionalityEventEntry value) {
		// Recreates the list if a caller set it to null, so add has somewhere to append.
		if(this.motoPortalDirectionalityEventEntryList == null){
			this.motoPortalDirectionalityEventEntryList = new LinkedList<com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MotoPortalDirectionalityEventEntry>();
		}
		this.motoPortalDirectionalityEventEntryList.add(value);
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
		
		// Each decode starts a new list, discarding entries added earlier.
		motoPortalDirectionalityEventEntryList = new LinkedList<MotoPortalDirectionalityEventEntry>();
		// Every remaining parameter is taken as an event entry; the loop stops only when the bits
		// run out or a length is rejected.
		while(start < binary.length()){
			
			// the TLV type is read but not checked
			new SignedShort(binary.subList(start+6, 10));
			UnsignedShort tempTlvLength = new UnsignedShort(binary.subList(start+16, 16));
			// The byte count becomes bits. For example, an entry has a 32-bit TLV header plus a
			// 152-bit body, so its length field reads 23 and it spans 184 bits.
			int tlvLength = tempTlvLength.toShort()*8;
			// A zero length would loop forever without moving start, and one past the end would
			// overrun the buffer, so both throw IllegalArgumentException.
			if (tlvLength <= 0 || tlvLength > binary.length() - start) {
				throw new IllegalArgumentException("invalid TLV length " + tlvLength);
			}
			
			LLRPBitList tlvBinary = binary.subList(start, tlvLength);
			motoPortalDirectionalityEventEntryList.add(new MotoPortalDirectionalityEventEntry(tlvBinary));
			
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
		if (this.motoPortalDirectionalityEventEntryList == null) LOGGER.info(" motoPortalDirectionalityEventEntryList not set");
		// Entries are written in list order, each carrying its own TLV header, which the decoder's
		// length-driven slicing depends on.
		for(Custom c : this.motoPortalDirectionalityEventEntryList) {
			result.append(c.encodeBinary());
		}
		
		return result;
	}
	
	/**
	 * Returns the live list; changes made through it are written by the next encode.
	 */
	public List<MotoPortalDirectionalityEventEntry> getMotoPortalDirectionalityEventEntryList(){
		return this.motoPortalDirectionalityEventEntryList;
	}
	public void setMotoPortalDirectionalityEventEntryList(List<MotoPortalDirectionalityEventEntry> value) {
		this.motoPortalDirectionalityEventEntryList = value;
	}

	public MotoPortalDirectionalityEventList(LLRPBitList binary) {
		super();
		decodeBinary(binary);
	}
	public MotoPortalDirectionalityEventList(Custom custom) {
		super();
		decodeBinary(custom.encodeBinary());
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
