/*
 * Holds a custom LLRP parameter made of a directionality mode, a run of
 * MotoPortalDirectionalitySource parameters and an optional mode-control parameter, and converts
 * it to and from bits. decodeBinarySpecific starts at the vendor identifier and reads the vendor
 * identifier, subtype and mode at fixed offsets. It then decodes source TLVs one after another
 * until a parameter that is not a source appears, and after that reads at most one mode-control
 * parameter. encodeBinarySpecific writes the same fields in the same order, which the decoder
 * relies on because it only looks for the mode-control parameter after the sources.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoPortalDirectionalityMode;
import com.zebra.LTK.org.llrp.ltk.generated.custom.interfaces.ModeControlParameter;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPNumberType;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

import java.util.LinkedList;
import java.util.List;

public class MotoPortalDirectionalityConfiguration extends Custom {

	public static final int PARAMETER_SUBTYPE = 505;
	
	private static final Logger LOGGER = Logger.getLogger(MotoPortalDirectionalityConfiguration.class);
	
	protected com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoPortalDirectionalityMode mode; //MotoPortalDirectionalityMode
	/**
	 * Declared as the interface type; decoding only fills it with a
	 * MotoPortalDirectionalityAIMControlParameter, but the setter accepts any implementation.
	 */
	private ModeControlParameter modeControlParameter; //MotoPortalDirectionalityAIMControlParameter
	private List<MotoPortalDirectionalitySource> motoPortalDirectionalitySourceList = new LinkedList<MotoPortalDirectionalitySource>(); //MotoPortalDirectionalitySource
	/**
	 * Prefills the vendor identifier and subtype so they are written on encode; mode must still be
	 * set before encodeBinarySpecific.
	 */
	public MotoPortalDirectionalityConfiguration() {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(505);
	}
	public static Integer length() {
		return 0;
	}
	public void addToMotoPortalDirectionalitySourceList(MotoPortalDirectionalitySource value) {
		// Recreates the list if a caller set it to null. Decoding replaces the list, so entries
		// added before a decode are lost.
		if(this.motoPortalDirectionalitySourceList == null){
			this.motoPortalDirectionalitySourceList = new LinkedList<com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MotoPortalDirectionalitySource>();
		}
		this.motoPortalDirectionalitySourceList.add(value);
	}
	@Override
	protected void decodeBinarySpecific(LLRPBitList binary) {
		
		int start = 0;
		int end = 0;
		
		start = 0;
		// Fixed-width prefix: a 32-bit vendor identifier, a 32-bit subtype, then the mode, whose
		// width comes from MotoPortalDirectionalityMode.length().
		end = start + (UnsignedInteger.length());
		vendorIdentifier = new UnsignedInteger(binary.subList(start, end - start));

		start = end;
		end = start + (UnsignedInteger.length());
		
		parameterSubtype = new UnsignedInteger(binary.subList(start, end - start));

		start = end;
		end = start + (MotoPortalDirectionalityMode.length());
		
		mode = new MotoPortalDirectionalityMode(binary.subList(start, end - start));

		start = end;
		
		motoPortalDirectionalitySourceList = new LinkedList<MotoPortalDirectionalitySource>();
		while(start < binary.length()){
			
			// the TLV type is read but not checked; the list ends at the first subtype that isn't a source's
			new SignedShort(binary.subList(start+6, 10));
			// Bit 0 set marks a TV-encoded parameter, which cannot be a source. Otherwise the
			// subtype sits 64 bits in, after the 16-bit type, the 16-bit length and the 32-bit
			// vendor identifier. A mismatch ends the run and leaves start pointing at that
			// parameter.
			if (binary.get(start) || new UnsignedInteger(binary.subList(start+64, UnsignedInteger.length())).intValue() != MotoPortalDirectionalitySource.PARAMETER_SUBTYPE) {
				break;
			}
			UnsignedShort tempTlvLength = new UnsignedShort(binary.subList(start+16, 16));
			// The length field counts bytes, header included; for example, a length of 14 becomes
			// 112 bits, and start then moves past exactly that parameter.
			int tlvLength = tempTlvLength.toShort()*8;
			// A zero length would never advance start, and a length past the end would read
			// outside the buffer, so both throw.
			if (tlvLength <= 0 || tlvLength > binary.length() - start) {
				throw new IllegalArgumentException("invalid TLV length " + tlvLength);
			}
			
			LLRPBitList tlvBinary = binary.subList(start, tlvLength);
			motoPortalDirectionalitySourceList.add(new MotoPortalDirectionalitySource(tlvBinary));
			
			start += tlvLength;
		}
		
		// Whatever follows the sources is treated as the single mode-control parameter; bits after
		// it are not read.
		if (start < binary.length()) {
			
			LLRPNumberType tempTlvType;
			int tlvLength = 0;
			
			// TV form: a 7-bit type after the flag bit and a fixed length. TLV form: a 10-bit type
			// after 6 reserved bits, plus a 16-bit length in bytes.
			if (binary.get(start)) {

				tempTlvType = new SignedShort(binary.subList(start+1, 7));

			} else {
				tempTlvType = new SignedShort(binary.subList(start+6, 10));
				UnsignedShort tempTlvLength = new UnsignedShort(binary.subList(start+16, UnsignedShort.length()));
				tlvLength = tempTlvLength.toShort()*8;

			}
			boolean parameterCreated = false;
			if (binary.get(start)) tlvLength = MotoPortalDirectionalityAIMControlParameter.length();
			// Only a type equal to Custom.TYPENUM is decoded as the AIM control parameter; any
			// other type leaves modeControlParameter unchanged and logs a warning.
			if (tempTlvType.equals(Custom.TYPENUM)) {
								
				LLRPBitList tempTlvBinary;
				if (binary.get(start)) {
					tempTlvBinary = binary.subList(start, MotoPortalDirectionalityAIMControlParameter.length());
				} else {
					tempTlvBinary = binary.subList(start, tlvLength);
				}
				
				modeControlParameter = new MotoPortalDirectionalityAIMControlParameter(tempTlvBinary);
	
				parameterCreated=true;	
			}
					
			if (!parameterCreated) {
				LOGGER.warn("no parameter for modeControlParameter but it is not optional");
			}
		}
		
		
		
		
	}



	
	
	
	

	
	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList result = new LLRPBitList();
		
		if (this.vendorIdentifier == null) LOGGER.warn(" vendorIdentifier not set");
		result.append(this.vendorIdentifier.encodeBinary());
		if (this.parameterSubtype == null) LOGGER.warn(" parameterSubtype not set");
		result.append(this.parameterSubtype.encodeBinary());
		if (this.mode == null) LOGGER.warn(" mode not set");
		result.append(this.mode.encodeBinary());
		if (this.motoPortalDirectionalitySourceList == null) LOGGER.info(" motoPortalDirectionalitySourceList not set");
		// Sources are written before the mode-control parameter, matching the order the decoder
		// expects.
		for(Custom c : this.motoPortalDirectionalitySourceList) {
			result.append(c.encodeBinary());
		}
		// When modeControlParameter is null, nothing is written for it.
		if (this.modeControlParameter == null) {
			LOGGER.info(" modeControlParameter not set");
		} else {
			result.append(this.modeControlParameter.encodeBinary());
		}
		
		return result;
	}
	
	public MotoPortalDirectionalityMode getMode(){
		return this.mode;
	}
	
	public ModeControlParameter getModeControlParameter(){
		return this.modeControlParameter;
	}
	
	/**
	 * Returns the live list, so changes made through it appear in the next encoding.
	 */
	public List<MotoPortalDirectionalitySource> getMotoPortalDirectionalitySourceList(){
		return this.motoPortalDirectionalitySourceList;
	}
	public void setMode(MotoPortalDirectionalityMode value) {
		this.mode = value;
	}
	
	public void setModeControlParameter(ModeControlParameter value) {
		this.modeControlParameter = value;
	}
	
	public void setMotoPortalDirectionalitySourceList(List<MotoPortalDirectionalitySource> value) {
		this.motoPortalDirectionalitySourceList = value;
	}

	public MotoPortalDirectionalityConfiguration(LLRPBitList binary) {
		super();
		decodeBinary(binary);
	}
	/**
	 * Copies a generic Custom by encoding it and decoding those bits here, so every field comes
	 * from the bits rather than from the object.
	 */
	public MotoPortalDirectionalityConfiguration(Custom custom) {
		super();
		decodeBinary(custom.encodeBinary());
	}

	@Override
	public String getName() {
		return "$parameter.Name";
	}
}
