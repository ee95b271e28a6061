/*
 * Carries three 16-bit values for an antenna inside a vendor Custom parameter: antennaID,
 * uniqueTagsPercent and totalReadsPercent. decodeBinarySpecific reads vendorIdentifier,
 * parameterSubtype and then the three shorts in that order from a running bit offset.
 * encodeBinarySpecific appends the fields in the same order. The getters and setters list total
 * before unique, but the binary order puts unique first, and only the binary methods define the
 * layout. The default constructor presets the identifier and subtype, while the bit-list and
 * Custom constructors fill all fields by decoding.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoSmartAntennaPerformance extends Custom {

    private static final Logger LOGGER = Logger.getLogger(MotoSmartAntennaPerformance.class);
	public static final int PARAMETER_SUBTYPE = 1017;

    protected UnsignedShort antennaID; 
    /**
     * Comes before totalReadsPercent in both decoding and encoding, so swapping the two in only
     * one method silently exchanges their values.
     */
    protected UnsignedShort uniqueTagsPercent; 
    /**
     * Stored as a raw UnsignedShort; nothing here limits it to the range 0 to 100.
     */
    protected UnsignedShort totalReadsPercent; 

    public MotoSmartAntennaPerformance () {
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
        // With a 32-bit identifier and subtype, the three shorts sit at offsets 64, 80 and 96, and
        // the last one ends at bit 112.
        int offset = 0;
        

        vendorIdentifier = new UnsignedInteger(list.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        

        parameterSubtype = new UnsignedInteger(list.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        

        antennaID = new UnsignedShort(list.subList(offset, UnsignedShort.length()));
        offset += UnsignedShort.length();
        
        uniqueTagsPercent = new UnsignedShort(list.subList(offset, UnsignedShort.length()));
        offset += UnsignedShort.length();
        
        totalReadsPercent = new UnsignedShort(list.subList(offset, UnsignedShort.length()));
        // This is the last field read, so any bits past offset 112 are ignored.
        offset += UnsignedShort.length();
        
        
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
        
        if (this.antennaID == null) {
            LOGGER.warn(" antennaID not set");
        }
        // The append order must match decoding: antennaID, then uniqueTagsPercent, then
        // totalReadsPercent.
        resultBits.append(this.antennaID.encodeBinary());
        
        if (this.uniqueTagsPercent == null) {
            LOGGER.warn(" uniqueTagsPercent not set");
        }
        resultBits.append(this.uniqueTagsPercent.encodeBinary());
        
        if (this.totalReadsPercent == null) {
            LOGGER.warn(" totalReadsPercent not set");
        }
        resultBits.append(this.totalReadsPercent.encodeBinary());
        
        
        return resultBits;
    }

    public UnsignedShort getAntennaID() {
        return this.antennaID;
    }
    
    public UnsignedShort getTotalReadsPercent() {
        return this.totalReadsPercent;
    }
    
    public UnsignedShort getUniqueTagsPercent() {
        return this.uniqueTagsPercent;
    }
    
    public void setAntennaID(UnsignedShort antennaID) {
        this.antennaID = antennaID;
    }

    public void setTotalReadsPercent(UnsignedShort totalReadsPercent) {
        this.totalReadsPercent = totalReadsPercent;
    }

    public void setUniqueTagsPercent(UnsignedShort uniqueTagsPercent) {
        this.uniqueTagsPercent = uniqueTagsPercent;
    }
    
    public MotoSmartAntennaPerformance(LLRPBitList list) {
        decodeBinary(list);
    }
    
    public MotoSmartAntennaPerformance (Custom custom) {
        // Re-encodes the generic Custom and parses it with this class's layout, so its payload
        // must carry three shorts after the subtype.
        decodeBinary (custom.encodeBinary());
    }
    
    @Override
    public String getName() {
        return "$parameter.Name";        
    }
}
