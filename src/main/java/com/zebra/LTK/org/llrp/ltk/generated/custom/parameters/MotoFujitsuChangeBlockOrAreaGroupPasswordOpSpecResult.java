/*
 * Carries the vendor Custom parameter of subtype 474, which pairs a result value with opSpecID,
 * and converts it to and from an LLRP bit list. The body layout is vendor identifier, subtype,
 * result, then opSpecID, with no reserved bits. decodeBinarySpecific reads and
 * encodeBinarySpecific writes exactly this order, so both must be edited together. Default
 * construction presets the two header values, while the list and Custom constructors take the
 * fields from bits.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoFujitsuOpSpecResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoFujitsuChangeBlockOrAreaGroupPasswordOpSpecResult extends Custom {

    /**
    
    Custom Parameter sub type.
    
    ***/
    public static final int PARAMETER_SUBTYPE = 474;

    private static final Logger LOGGER = Logger.getLogger(MotoFujitsuChangeBlockOrAreaGroupPasswordOpSpecResult.class);

    protected UnsignedShort opSpecID;

    /**
     * Placed on the wire ahead of opSpecID; its bit width is whatever
     * MotoFujitsuOpSpecResultType.length() reports.
     */
    protected MotoFujitsuOpSpecResultType result;

    static public Integer length () {
        int l = 0;
        return l;
    }
    
    /**
     * Each read starts where the last one ended: after the 32-bit vendor identifier and the 32-bit
     * subtype, result begins at bit 64, and opSpecID follows at 64 plus result's width.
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
     * Mirrors decodeBinarySpecific; the order of header, result, then opSpecID is the whole
     * contract between the two methods.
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
    public MotoFujitsuChangeBlockOrAreaGroupPasswordOpSpecResult () {
        // Presets vendor identifier 161 and subtype 474, so a parameter assembled through
        // setResult and setOpSpecID encodes a complete header.
        super();
        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(MotoFujitsuChangeBlockOrAreaGroupPasswordOpSpecResult.PARAMETER_SUBTYPE);
    }
    
    /**
    * Constructor that takes LLRPBitList and calls decode.
    * @param list as LLRPBitList.
    */
    public MotoFujitsuChangeBlockOrAreaGroupPasswordOpSpecResult (LLRPBitList list) {
        // No header values are preset here; decoding supplies them from the bits.
        this.decodeBinary(list);
    }
    
    /**
    * Constructor that takes a Custom parameter, encodes it and then decodes it.
    * @param par as Custom.
    */
    public MotoFujitsuChangeBlockOrAreaGroupPasswordOpSpecResult (Custom par) {
        // Re-encodes the given Custom and reinterprets those bits with this layout.
        LLRPBitList list = par.encodeBinary();
        this.decodeBinary(list);
    }

    @Override
    public String getName () {
        return "$parameter.Name";
    }
} /* End of Custom Parameter class. */
