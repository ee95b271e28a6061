/*
 * Holds an enable flag and a MotoSgtinFilterValue, separated by 7 reserved bits, inside a vendor
 * Custom parameter. decodeBinarySpecific advances a running bit offset through vendorIdentifier,
 * parameterSubtype, enable, the reserved bits and filterValue. encodeBinarySpecific appends the
 * same fields in the same order, so the two sequences must stay aligned for an encoded value to
 * decode back. The default constructor presets the identifier and subtype, while the bit-list and
 * Custom constructors fill the fields by decoding.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoSgtinFilterValue;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoSgtinTagFilter extends Custom {

    private static final Logger LOGGER = Logger.getLogger(MotoSgtinTagFilter.class);
	public static final int PARAMETER_SUBTYPE = 1019;

    protected Bit enable; 
    protected MotoSgtinFilterValue filterValue; 
    /**
     * Padding whose length matters for decoding; with the one-bit enable before it, filterValue
     * starts at offset 64 + 1 + 7 = 72, a byte boundary.
     */
    private  BitList reserved0 = new BitList (7);

    public MotoSgtinTagFilter () {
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
        int offset = 0;
        

        vendorIdentifier = new UnsignedInteger(list.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        

        parameterSubtype = new UnsignedInteger(list.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        

        // With a 32-bit identifier and subtype, enable is the single bit at offset 64.
        enable = new Bit(list.subList(offset, Bit.length()));
        offset += Bit.length();
        
	// Skips the reserved bits without storing them, moving offset from 65 to 72, so reserved0
	// keeps the value it was created with.
	offset += reserved0.length();

        // MotoSgtinFilterValue.length() decides how many bits the filter value takes, starting at
        // offset 72; nothing after it is read.
        filterValue = new MotoSgtinFilterValue(list.subList(offset, MotoSgtinFilterValue.length()));
        offset += MotoSgtinFilterValue.length();
        
        
    }

    @Override
    public LLRPBitList encodeBinarySpecific() {
        LLRPBitList resultBits = new LLRPBitList();
        
        if(this.vendorIdentifier == null) {
            LOGGER.warn(" vendorIdentifier not set");
        }
        resultBits.append(this.vendorIdentifier.encodeBinary());
        

        if(this.parameterSubtype == null) {
            LOGGER.warn(" parameterSubtype not set");
        }
        resultBits.append(this.parameterSubtype.encodeBinary());
        
        if (this.enable == null) {
            LOGGER.warn(" enable not set");
        }
        resultBits.append(this.enable.encodeBinary());
        
        // Emits reserved0's 7 bits, not bits that were received, so filterValue lands at the
        // offset decodeBinarySpecific expects.
        resultBits.append(this.reserved0.encodeBinary());

        if (this.filterValue == null) {
            LOGGER.warn(" filterValue not set");
        }
        resultBits.append(this.filterValue.encodeBinary());
        
        
        return resultBits;
    }

    public Bit getEnable() {
        return this.enable;
    }
    
    public MotoSgtinFilterValue getFilterValue() {
        return this.filterValue;
    }
    
    public void setEnable(Bit enable) {
        this.enable = enable;
    }

    public void setFilterValue(MotoSgtinFilterValue filterValue) {
        this.filterValue = filterValue;
    }
    
    public MotoSgtinTagFilter(LLRPBitList list) {
        decodeBinary(list);
    }
    
    public MotoSgtinTagFilter (Custom custom) {
        // Re-encodes the generic Custom and parses the result with this layout, including the
        // 7-bit gap before filterValue.
        decodeBinary (custom.encodeBinary());
    }
    
    @Override
    public String getName() {
        return "$parameter.Name";        
    }
}
