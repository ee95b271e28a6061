/*
 * Carries a single 16-bit mask, motoSNAPAlgorithmBitMask, inside a vendor Custom parameter, after
 * the vendor identifier and subtype. decodeBinarySpecific reads vendorIdentifier, parameterSubtype
 * and the mask in that order, and encodeBinarySpecific appends them in the same order. If one of
 * these sequences changes without the other, an encoded value no longer decodes back. The default
 * constructor presets the identifier and subtype, while the bit-list and Custom constructors fill
 * every field by decoding.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoSNAPAlgorithmSelector extends Custom {

    private static final Logger LOGGER = Logger.getLogger(MotoSNAPAlgorithmSelector.class);
	/**
	 * The default constructor writes this into parameterSubtype, while decoding takes the subtype
	 * from the bits instead.
	 */
	public static final int PARAMETER_SUBTYPE = 1005;

    protected UnsignedShort motoSNAPAlgorithmBitMask; 

    public MotoSNAPAlgorithmSelector () {
        super();
      
        vendorIdentifier = new UnsignedInteger (161);
        parameterSubtype = new UnsignedInteger (PARAMETER_SUBTYPE);
    }

    public static Integer length() {
        int length = 0;
        return length;
    }

    @Override
    protected void decodeBinarySpecific(LLRPBitList list) {
        // Offsets count bits from the start of the list passed in; with LLRP's 32-bit
        // UnsignedInteger, the mask sits at bits 64 to 79.
        int offset = 0;
        

        vendorIdentifier = new UnsignedInteger(list.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        

        parameterSubtype = new UnsignedInteger(list.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        

        motoSNAPAlgorithmBitMask = new UnsignedShort(list.subList(offset, UnsignedShort.length()));
        // Bits after the mask are never read, so any trailing data in the list is ignored here.
        offset += UnsignedShort.length();
        
        
    }

    @Override
    public LLRPBitList encodeBinarySpecific() {
        LLRPBitList resultBits = new LLRPBitList();
        
        if(this.vendorIdentifier == null) {
            LOGGER.warn(" vendorIdentifier not set");
        }
        // Fields are appended in the exact order decodeBinarySpecific reads them: identifier,
        // subtype, then the mask.
        resultBits.append(this.vendorIdentifier.encodeBinary());
        

        if(this.parameterSubtype == null) {
            LOGGER.warn(" parameterSubtype not set");
        }
        resultBits.append(this.parameterSubtype.encodeBinary());
        
        if (this.motoSNAPAlgorithmBitMask == null) {
            LOGGER.warn(" motoSNAPAlgorithmBitMask not set");
        }
        resultBits.append(this.motoSNAPAlgorithmBitMask.encodeBinary());
        
        
        return resultBits;
    }

    public UnsignedShort getMotoSNAPAlgorithmBitMask() {
        return this.motoSNAPAlgorithmBitMask;
    }
    
    public void setMotoSNAPAlgorithmBitMask(UnsignedShort motoSNAPAlgorithmBitMask) {
        this.motoSNAPAlgorithmBitMask = motoSNAPAlgorithmBitMask;
    }
    
    public MotoSNAPAlgorithmSelector(LLRPBitList list) {
        decodeBinary(list);
    }
    
    public MotoSNAPAlgorithmSelector (Custom custom) {
        // Re-encodes the generic Custom and parses the bits with this class's layout, so the
        // source's payload must hold a 16-bit mask right after its subtype.
        decodeBinary (custom.encodeBinary());
    }
    
    @Override
    public String getName() {
        return "$parameter.Name";        
    }
}
