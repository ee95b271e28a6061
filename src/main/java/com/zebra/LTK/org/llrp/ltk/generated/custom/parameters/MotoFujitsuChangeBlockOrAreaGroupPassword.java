/*
 * Carries the vendor Custom parameter of subtype 473, which holds opSpecID,
 * blockOrAreaGroupPointer and two 32-bit password values, and converts it to and from an LLRP bit
 * list. Every field has a fixed width, so each one sits at a fixed bit offset.
 * decodeBinarySpecific and encodeBinarySpecific walk the same order and end with 32 reserved bits
 * that are written but never read back. The default constructor presets the header, and the list
 * and Custom constructors take the fields from bits.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoFujitsuChangeBlockOrAreaGroupPassword extends Custom {

    /**
    
    Custom Parameter sub type.
    
    ***/
    public static final int PARAMETER_SUBTYPE = 473;

    private static final Logger LOGGER = Logger.getLogger(MotoFujitsuChangeBlockOrAreaGroupPassword.class);

    /**
     * Third body field on the wire, after the pointer, although it is declared first; declaration
     * order does not set the layout.
     */
    protected UnsignedInteger currentPassword;

    /**
     * Its 32 bits follow newPassword in the encoded body; decoding steps past them without storing
     * them.
     */
    private BitList reserved0 = new BitList(32);

    protected UnsignedInteger newPassword;

    protected UnsignedByte blockOrAreaGroupPointer;

    protected UnsignedShort opSpecID;

    static public Integer length () {
        int l = 0;
        return l;
    }
    
    /**
     * Traced offsets: vendor identifier at 0, subtype at 32, opSpecID at 64,
     * blockOrAreaGroupPointer at 80, currentPassword at 88, newPassword at 120, and reserved bits
     * from 152 to 184. That gives 184 bits when UnsignedInteger, UnsignedShort and UnsignedByte
     * are 32, 16 and 8 bits wide.
     */
    @Override
    protected void decodeBinarySpecific (LLRPBitList list) {
        this.vendorIdentifier = new UnsignedInteger(list.subList(0, UnsignedInteger.length()));
        int currentIndex = UnsignedInteger.length();
        this.parameterSubtype = new UnsignedInteger(list.subList(currentIndex, UnsignedInteger.length()));
        currentIndex += UnsignedInteger.length();
        this.opSpecID = new UnsignedShort(list.subList(currentIndex, UnsignedShort.length()));
        currentIndex += UnsignedShort.length();
        this.blockOrAreaGroupPointer = new UnsignedByte(list.subList(currentIndex, UnsignedByte.length()));
        currentIndex += UnsignedByte.length();
        // currentPassword comes before newPassword; exchanging these two reads would silently swap
        // the values, because both fields have the same width.
        this.currentPassword = new UnsignedInteger(list.subList(currentIndex, UnsignedInteger.length()));
        currentIndex += UnsignedInteger.length();
        this.newPassword = new UnsignedInteger(list.subList(currentIndex, UnsignedInteger.length()));
        currentIndex += UnsignedInteger.length();
        currentIndex += this.reserved0.length();
    }
    
    /**
     * Appends fields in exactly the order decodeBinarySpecific reads them. Any field moved here
     * must move there too, because neither side carries field tags and only position identifies a
     * field.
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
        if (this.opSpecID == null) {
            LOGGER.warn(" opSpecID not set");
        }
        list.append(this.opSpecID.encodeBinary());
        if (this.blockOrAreaGroupPointer == null) {
            LOGGER.warn(" blockOrAreaGroupPointer not set");
        }
        list.append(this.blockOrAreaGroupPointer.encodeBinary());
        if (this.currentPassword == null) {
            LOGGER.warn(" currentPassword not set");
        }
        list.append(this.currentPassword.encodeBinary());
        if (this.newPassword == null) {
            LOGGER.warn(" newPassword not set");
        }
        list.append(this.newPassword.encodeBinary());
        // Reserved bits close the body, matching the 32 bits that decoding skips after
        // newPassword.
        list.append(this.reserved0.encodeBinary());
        return list;
    }
    
    /**
    * Get blockOrAreaGroupPointer.
    * @return blockOrAreaGroupPointer as UnsignedByte.
    */
    public UnsignedByte getBlockOrAreaGroupPointer () {
        return this.blockOrAreaGroupPointer;
    }
    
    /**
    * Get opSpecID.
    * @return opSpecID as UnsignedShort.
    */
    public UnsignedShort getOpSpecID () {
        return this.opSpecID;
    }
    
    /**
    * Get currentPassword.
    * @return currentPassword as UnsignedInteger.
    */
    public UnsignedInteger getcurrentPassword () {
        return this.currentPassword;
    }
    
    /**
    * Get newPassword.
    * @return newPassword as UnsignedInteger.
    */
    public UnsignedInteger getnewPassword () {
        return this.newPassword;
    }
    
    /**
    * Set blockOrAreaGroupPointer.
    * @param blockOrAreaGroupPointer as UnsignedByte.
    */
    public void setBlockOrAreaGroupPointer (UnsignedByte blockOrAreaGroupPointer) {
        this.blockOrAreaGroupPointer = blockOrAreaGroupPointer;
    }
    
    /**
    * Set opSpecID.
    * @param opSpecID as UnsignedShort.
    */
    public void setOpSpecID (UnsignedShort opSpecID) {
        this.opSpecID = opSpecID;
    }
    
    /**
    * Set currentPassword.
    * @param currentPassword as UnsignedInteger.
    */
    public void setcurrentPassword (UnsignedInteger currentPassword) {
        this.currentPassword = currentPassword;
    }
    
    /**
    * Set newPassword.
    * @param newPassword as UnsignedInteger.
    */
    public void setnewPassword (UnsignedInteger newPassword) {
        this.newPassword = newPassword;
    }
    
    /**
    * Default constructor.
    */
    public MotoFujitsuChangeBlockOrAreaGroupPassword () {
        // Presets vendor identifier 161 and subtype 473; opSpecID, the pointer and both passwords
        // stay null until their setters run.
        super();
        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(MotoFujitsuChangeBlockOrAreaGroupPassword.PARAMETER_SUBTYPE);
    }
    
    /**
    * Constructor that takes LLRPBitList and calls decode.
    * @param list as LLRPBitList.
    */
    public MotoFujitsuChangeBlockOrAreaGroupPassword (LLRPBitList list) {
        // Presets nothing, so the header values come only from the bits.
        this.decodeBinary(list);
    }
    
    /**
    * Constructor that takes a Custom parameter, encodes it and then decodes it.
    * @param par as Custom.
    */
    public MotoFujitsuChangeBlockOrAreaGroupPassword (Custom par) {
        // Accepts any Custom, re-encodes it, and reads the resulting bits with this layout.
        LLRPBitList list = par.encodeBinary();
        this.decodeBinary(list);
    }

    @Override
    public String getName () {
        return "$parameter.Name";
    }
} /* End of Custom Parameter class. */
