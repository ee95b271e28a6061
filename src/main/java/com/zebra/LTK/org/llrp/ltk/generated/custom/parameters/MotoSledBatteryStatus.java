/*
 * Reports a battery level and a MotoBatteryStatus inside a vendor Custom parameter.
 * decodeBinarySpecific reads vendorIdentifier, parameterSubtype, batteryLevel and status one after
 * another from a running bit offset, and encodeBinarySpecific appends them in that same order, so
 * the two methods must change together. The default constructor presets only the identifier and
 * subtype, leaving batteryLevel and status to the setters. The bit-list and Custom constructors
 * fill all four fields by decoding.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoBatteryStatus;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoSledBatteryStatus extends Custom {

    private static final Logger LOGGER = Logger.getLogger(MotoSledBatteryStatus.class);
	public static final int PARAMETER_SUBTYPE = 508;

    /**
     * Read and written as a full UnsignedInteger, the same width as the identifier fields.
     */
    protected UnsignedInteger batteryLevel; 
    protected MotoBatteryStatus status; 

    public MotoSledBatteryStatus () {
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
        

        // This is the third UnsignedInteger in a row, so with 32-bit values it spans bits 64 to
        // 95, and status starts at bit 96.
        batteryLevel = new UnsignedInteger(list.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        
        // The enumeration's own length() sets how many bits the status takes; bits after it are
        // not read.
        status = new MotoBatteryStatus(list.subList(offset, MotoBatteryStatus.length()));
        offset += MotoBatteryStatus.length();
        
        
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
        
        if (this.batteryLevel == null) {
            LOGGER.warn(" batteryLevel not set");
        }
        resultBits.append(this.batteryLevel.encodeBinary());
        
        if (this.status == null) {
            LOGGER.warn(" status not set");
        }
        // Status is appended last, matching its position during decoding.
        resultBits.append(this.status.encodeBinary());
        
        
        return resultBits;
    }

    public UnsignedInteger getBatteryLevel() {
        return this.batteryLevel;
    }
    
    public MotoBatteryStatus getStatus() {
        return this.status;
    }
    
    public void setBatteryLevel(UnsignedInteger batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setStatus(MotoBatteryStatus status) {
        this.status = status;
    }
    
    public MotoSledBatteryStatus(LLRPBitList list) {
        decodeBinary(list);
    }
    
    public MotoSledBatteryStatus (Custom custom) {
        // Converts a generic Custom by re-encoding it and parsing the result with this class's
        // field order, so the source must carry a level and a status after its subtype.
        decodeBinary (custom.encodeBinary());
    }
    
    @Override
    public String getName() {
        return "$parameter.Name";        
    }
}
