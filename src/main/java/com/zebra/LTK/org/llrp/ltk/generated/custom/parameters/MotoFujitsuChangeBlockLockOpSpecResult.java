/*
 * Carries the vendor Custom parameter of subtype 470, which pairs a result value with opSpecID,
 * and converts it to and from an LLRP bit list. Decoding reads the vendor identifier, the subtype,
 * then result and then opSpecID, and encoding appends them in that same order, so both methods
 * must change together. The default constructor presets the header for building through setters,
 * while the list and Custom constructors fill the fields from bits.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoFujitsuOpSpecResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoFujitsuChangeBlockLockOpSpecResult extends Custom {

    /**
    
    Custom Parameter sub type.
    
    ***/
    public static final int PARAMETER_SUBTYPE = 470;

    private static final Logger LOGGER = Logger.getLogger(MotoFujitsuChangeBlockLockOpSpecResult.class);

    protected UnsignedShort opSpecID;

    /**
     * Read and written before opSpecID even though it is declared after it; its width comes from
     * MotoFujitsuOpSpecResultType.length().
     */
    protected MotoFujitsuOpSpecResultType result;

    static public Integer length () {
        int l = 0;
        return l;
    }
    
    /**
     * Fixed layout with no reserved bits: a 32-bit vendor identifier and a 32-bit subtype, then
     * result at bit 64, and opSpecID right after result's width.
     */
    @Override
    protected void decodeBinarySpecific (LLRPBitList list) {
        this.vendorIdentifier = new UnsignedInteger(list.subList(0, UnsignedInteger.length()));
        int currentIndex = UnsignedInteger.length();
        this.parameterSubtype = new UnsignedInteger(list.subList(currentIndex, UnsignedInteger.length()));
        currentIndex += UnsignedInteger.length();
        this.result = new MotoFujitsuOpSpecResultType(list.subList(currentIndex, MotoFujitsuOpSpecResultType.length()));
        currentIndex += MotoFujitsuOpSpecResultType.length();
        this.opSpecID = new UnsignedShort(list.subList(currentIndex, UnsignedShort.length()));
        currentIndex += UnsignedShort.length();
    }
    
    /**
     * Appends in the order decodeBinarySpecific reads: header, result, opSpecID. Swapping the two
     * body appends would make decoding read result's bits as opSpecID.
     */
    @Override
    public LLRPBitList encodeBinarySpecific () {
        LLRPBitList list = new LLRPBitList();
        if (this.vendorIdentifier == null) {
            LOGGER.warn(" vendorIdentifier not set");
        }
        list.append(this.vendorIdentifier.encodeBinary());
        if (this.parameterSubtype == null) {
            LOGGER.warn(" parameterSubtype not set");
        }
        list.append(this.parameterSubtype.encodeBinary());
        if (this.result == null) {
            LOGGER.warn(" result not set");
        }
        list.append(this.result.encodeBinary());
        if (this.opSpecID == null) {
            LOGGER.warn(" opSpecID not set");
        }
        list.append(this.opSpecID.encodeBinary());
        return list;
    }
    
    /**
    * Get opSpecID.
    * @return opSpecID as UnsignedShort.
    */
    public UnsignedShort getOpSpecID () {
        return this.opSpecID;
    }
    
    /**
    * Get result.
    * @return result as MotoFujitsuOpSpecResultType.
    */
    public MotoFujitsuOpSpecResultType getResult () {
        return this.result;
    }
    
    /**
    * Set opSpecID.
    * @param opSpecID as UnsignedShort.
    */
    public void setOpSpecID (UnsignedShort opSpecID) {
        this.opSpecID = opSpecID;
    }
    
    /**
    * Set result.
    * @param result as MotoFujitsuOpSpecResultType.
    */
    public void setResult (MotoFujitsuOpSpecResultType result) {
        this.result = result;
    }
    
    /**
    * Default constructor.
    */
    public MotoFujitsuChangeBlockLockOpSpecResult () {
        // Presets vendor identifier 161 and subtype 470, so only result and opSpecID need setting
        // before encoding.
        super();
        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(MotoFujitsuChangeBlockLockOpSpecResult.PARAMETER_SUBTYPE);
    }
    
    /**
    * Constructor that takes LLRPBitList and calls decode.
    * @param list as LLRPBitList.
    */
    public MotoFujitsuChangeBlockLockOpSpecResult (LLRPBitList list) {
        // Presets nothing, so the header and body fields come from the decoded bits.
        this.decodeBinary(list);
    }
    
    /**
    * Constructor that takes a Custom parameter, encodes it and then decodes it.
    * @param par as Custom.
    */
    public MotoFujitsuChangeBlockLockOpSpecResult (Custom par) {
        // Converts a generic Custom by passing its encoded bits back through this layout.
        LLRPBitList list = par.encodeBinary();
        this.decodeBinary(list);
    }

    @Override
    public String getName () {
        return "$parameter.Name";
    }
} /* End of Custom Parameter class. */
