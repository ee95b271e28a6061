package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.interfaces.EPCParameter;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.EPCData;
import org.llrp.ltk.generated.parameters.EPC_96;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPNumberType;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

import java.util.LinkedList;
import java.util.List;

/**
 * Custom parameter holding a list of EPC parameters, each EPCData or EPC_96, stored as nested
 * parameters after the vendor identifier and subtype.
 */
public class MotoSmartCeilingTagsEvent extends Custom {

    private static final Logger LOGGER = Logger.getLogger(MotoSmartCeilingTagsEvent.class);
	public static final int PARAMETER_SUBTYPE = 1008;

    private  List<EPCParameter> ePCParameterList = new LinkedList<EPCParameter>();

    public MotoSmartCeilingTagsEvent () {
        super();
      
        vendorIdentifier = new UnsignedInteger (161);
        parameterSubtype = new UnsignedInteger (PARAMETER_SUBTYPE);
    }

    public static Integer length() {
        int length = 0;
        return length;
    }
    
    /**
     * Recreates the list when a setter has left it null, so adding never meets a null list.
     */
    public void addToEPCParameterList(EPCParameter ePCParameterListItem) {
        if(this.ePCParameterList == null) {
            this.ePCParameterList = new LinkedList<EPCParameter>();
        }
        
        this.ePCParameterList.add(ePCParameterListItem);
    }

    @Override
    protected void decodeBinarySpecific(LLRPBitList list) {
        int offset = 0;
        

        vendorIdentifier = new UnsignedInteger(list.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        

        parameterSubtype = new UnsignedInteger(list.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        
        // ePCParameterList
        this.ePCParameterList = new LinkedList<EPCParameter>();
        // a TV parameter (EPC_96) has its first bit set and its type in the next 7 bits; a TLV
        // parameter (EPCData) holds its type at bit 6 and its byte length at bit 16
        while (offset < list.length()) {
            // A TLV header spans 32 bits, with type and length inside them, and EPC_96 is longer
            // than that. If fewer bits remain, decoding stops and keeps the items already read.
            if (offset + 32 > list.length()) {
                LOGGER.warn("parameter header for ePCParameterList exceeds message length");
                return;
            }
            boolean tv = list.get(offset);
            LLRPNumberType typeNum = tv ? new SignedShort(list.subList(offset+1, 7)) : new SignedShort(list.subList(offset+6, 10));
            // A TV parameter has the fixed length EPC_96.length(). A TLV header length is in bytes
            // and covers the whole nested parameter, header included. For example, a length of 20
            // gives 160 bits.
            int paramLength = tv ? EPC_96.length() : 8 * (new UnsignedShort(list.subList(offset+16,16)).toShort());
            // A zero length would leave offset unchanged and loop forever. A length beyond the
            // remaining bits would read past the input.
            if (paramLength <= 0 || paramLength > list.length() - offset) {
                LOGGER.warn("invalid parameter length for ePCParameterList");
                return;
            }
            // Only EPCData and EPC_96 are accepted. Any other type ends decoding, dropping that
            // parameter and everything after it.
            if (typeNum.equals(EPCData.TYPENUM)) { 
                this.ePCParameterList.add(new EPCData(list.subList(offset, paramLength)));
            } else if (typeNum.equals(EPC_96.TYPENUM)) {
                this.ePCParameterList.add(new EPC_96(list.subList(offset, paramLength)));
            } else {
                LOGGER.warn("no parameter for ePCParameterList but List is not optional");
                return;
            }
            // Moving by the full parameter length puts offset on the next nested header.
            offset += paramLength;
        }
        
        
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
        
        if(this.ePCParameterList == null) {
            LOGGER.info(" ePCParameterList not set");
        }
        for(EPCParameter ePCParameter: ePCParameterList) {
            resultBits.append(ePCParameter.encodeBinary());
        }
        
        
        return resultBits;
    }

    public List<EPCParameter> getEPCParameterList() {
        // Returns the live list, so changes made through it appear in the next encoding.
        return this.ePCParameterList;
    }
    

    
    public void setEPCParameterList(List<EPCParameter> ePCParameterList) {
        // Stores the given list itself. null is accepted, and addToEPCParameterList replaces it
        // with an empty list.
        this.ePCParameterList = ePCParameterList;
    }
    
    public MotoSmartCeilingTagsEvent(LLRPBitList list) {
        decodeBinary(list);
    }
    
    public MotoSmartCeilingTagsEvent (Custom custom) {
        decodeBinary (custom.encodeBinary());
    }
    
    @Override
    public String getName() {
        return "$parameter.Name";        
    }
}
