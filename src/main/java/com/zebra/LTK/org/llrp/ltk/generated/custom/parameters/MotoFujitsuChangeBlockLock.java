/*
 * Carries one vendor Custom parameter of subtype 469 and converts it between its fields and an
 * LLRP bit list. decodeBinarySpecific reads the vendor identifier, the subtype, opSpecID,
 * blockGroupPointer, the two variable-length arrays payloadMask and payloadAction, and then
 * blockGroupPassword, and finally skips 32 reserved bits. encodeBinarySpecific appends the same
 * fields in the same order, so the two methods define one wire layout and must change together.
 * Fields are filled either through the setters after the default constructor or from bits by the
 * list and Custom constructors.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

public class MotoFujitsuChangeBlockLock extends Custom {

    /**
    
    Custom Parameter sub type.
    
    ***/
    public static final int PARAMETER_SUBTYPE = 469;

    private static final Logger LOGGER = Logger.getLogger(MotoFujitsuChangeBlockLock.class);

    /**
     * Written and read as the last data field of the body, after both arrays, though it is
     * declared first here; declaration order has no effect on the layout.
     */
    protected UnsignedInteger blockGroupPassword;

    /**
     * Holds the 32 reserved bits that encodeBinarySpecific appends after blockGroupPassword;
     * decodeBinarySpecific only steps over that width and never reads into this field.
     */
    private BitList reserved0 = new BitList(32);

    protected UnsignedByte blockGroupPointer;

    protected UnsignedShort opSpecID;

    /**
     * Both arrays are read as a 16-bit count followed by that many 16-bit words, so their size in
     * bits depends on the count, and nothing after them can be located without reading the count
     * first.
     */
    protected UnsignedShortArray_HEX payloadAction;

    protected UnsignedShortArray_HEX payloadMask;

    static public Integer length () {
        int l = 0;
        return l;
    }
    
    /**
     * Walks the body with a running bit offset, and each field takes its type's length in bits
     * from the current position: with 32-bit UnsignedInteger, 16-bit UnsignedShort and 8-bit
     * UnsignedByte, opSpecID starts at bit 64, blockGroupPointer at bit 80, and the first array at
     * bit 88.
     */
    @Override
    protected void decodeBinarySpecific (LLRPBitList list) {
        this.vendorIdentifier = new UnsignedInteger(list.subList(0, UnsignedInteger.length()));
        int currentIndex = UnsignedInteger.length();
        this.parameterSubtype = new UnsignedInteger(list.subList(currentIndex, UnsignedInteger.length()));
        currentIndex += UnsignedInteger.length();
        this.opSpecID = new UnsignedShort(list.subList(currentIndex, UnsignedShort.length()));
        currentIndex += UnsignedShort.length();
        this.blockGroupPointer = new UnsignedByte(list.subList(currentIndex, UnsignedByte.length()));
        currentIndex += UnsignedByte.length();
        // Reads the array's count without advancing, then sizes the whole array including its
        // count word. A count of 3 gives 16 + 3 × 16 = 64 bits, and the slice handed to the array
        // decoder starts at the count.
        int arrayLength = UnsignedShort.length() + UnsignedShortArray.length() * new UnsignedShort(list.subList(currentIndex, UnsignedShort.length())).intValue();
        this.payloadMask = new UnsignedShortArray_HEX(list.subList(currentIndex, arrayLength));
        // Advances by the size of the array just decoded: its count word plus that many elements.
        currentIndex += arrayLength;
        // Sizes payloadAction the same way, from the offset just past payloadMask; a count of 0
        // yields a 16-bit array holding only its count word.
        arrayLength = UnsignedShort.length() + UnsignedShortArray.length() * new UnsignedShort(list.subList(currentIndex, UnsignedShort.length())).intValue();
        this.payloadAction = new UnsignedShortArray_HEX(list.subList(currentIndex, arrayLength));
        currentIndex += arrayLength;
        // The position of the password therefore depends on both array counts read above.
        this.blockGroupPassword = new UnsignedInteger(list.subList(currentIndex, UnsignedInteger.length()));
        currentIndex += UnsignedInteger.length();
        // Reserved bits are skipped, not stored, so reserved0 keeps the value it was created with.
        currentIndex += this.reserved0.length();
    }
    
    /**
     * Builds the body by appending each field's own encoding in wire order, with the vendor
     * identifier and subtype first. Each array's encoding carries its count word ahead of its
     * elements, and that count is what lets decodeBinarySpecific find the fields behind the array.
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
        if (this.blockGroupPointer == null) {
            LOGGER.warn(" blockGroupPointer not set");
        }
        list.append(this.blockGroupPointer.encodeBinary());
        if (this.payloadMask == null) {
            LOGGER.warn(" payloadMask not set");
        }
        list.append(this.payloadMask.encodeBinary());
        if (this.payloadAction == null) {
            LOGGER.warn(" payloadAction not set");
        }
        list.append(this.payloadAction.encodeBinary());
        if (this.blockGroupPassword == null) {
            LOGGER.warn(" blockGroupPassword not set");
        }
        list.append(this.blockGroupPassword.encodeBinary());
        // Reserved bits go last, after blockGroupPassword, matching the width that
        // decodeBinarySpecific skips.
        list.append(this.reserved0.encodeBinary());
        return list;
    }
    
    /**
    * Get blockGroupPassword.
    * @return blockGroupPassword as UnsignedInteger.
    */
    public UnsignedInteger getBlockGroupPassword () {
        return this.blockGroupPassword;
    }
    
    /**
    * Get blockGroupPointer.
    * @return blockGroupPointer as UnsignedByte.
    */
    public UnsignedByte getBlockGroupPointer () {
        return this.blockGroupPointer;
    }
    
    /**
    * Get opSpecID.
    * @return opSpecID as UnsignedShort.
    */
    public UnsignedShort getOpSpecID () {
        return this.opSpecID;
    }
    
    /**
    * Get payloadAction.
    * @return payloadAction as UnsignedShortArray_HEX.
    */
    public UnsignedShortArray_HEX getPayloadAction () {
        return this.payloadAction;
    }
    
    /**
    * Get payloadMask.
    * @return payloadMask as UnsignedShortArray_HEX.
    */
    public UnsignedShortArray_HEX getPayloadMask () {
        return this.payloadMask;
    }
    
    /**
    * Set blockGroupPassword.
    * @param blockGroupPassword as UnsignedInteger.
    */
    public void setBlockGroupPassword (UnsignedInteger blockGroupPassword) {
        this.blockGroupPassword = blockGroupPassword;
    }
    
    /**
    * Set blockGroupPointer.
    * @param blockGroupPointer as UnsignedByte.
    */
    public void setBlockGroupPointer (UnsignedByte blockGroupPointer) {
        this.blockGroupPointer = blockGroupPointer;
    }
    
    /**
    * Set opSpecID.
    * @param opSpecID as UnsignedShort.
    */
    public void setOpSpecID (UnsignedShort opSpecID) {
        this.opSpecID = opSpecID;
    }
    
    /**
    * Set payloadAction.
    * @param payloadAction as UnsignedShortArray_HEX.
    */
    public void setPayloadAction (UnsignedShortArray_HEX payloadAction) {
        this.payloadAction = payloadAction;
    }
    
    /**
    * Set payloadMask.
    * @param payloadMask as UnsignedShortArray_HEX.
    */
    public void setPayloadMask (UnsignedShortArray_HEX payloadMask) {
        this.payloadMask = payloadMask;
    }
    
    /**
    * Default constructor.
    */
    public MotoFujitsuChangeBlockLock () {
        // Presets the vendor identifier to 161 and the subtype to 469 so that a parameter built
        // through setters encodes the right header; the other fields stay null until they are set.
        super();
        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(MotoFujitsuChangeBlockLock.PARAMETER_SUBTYPE);
    }
    
    /**
    * Constructor that takes LLRPBitList and calls decode.
    * @param list as LLRPBitList.
    */
    public MotoFujitsuChangeBlockLock (LLRPBitList list) {
        // Unlike the default constructor, this one presets nothing, so the vendor identifier and
        // subtype come from the bits.
        this.decodeBinary(list);
    }
    
    /**
    * Constructor that takes a Custom parameter, encodes it and then decodes it.
    * @param par as Custom.
    */
    public MotoFujitsuChangeBlockLock (Custom par) {
        // Re-encodes any Custom parameter and reads its bits with this class's layout, so the
        // fields of a generic Custom can be reached through the typed getters.
        LLRPBitList list = par.encodeBinary();
        this.decodeBinary(list);
    }

    @Override
    public String getName () {
        return "$parameter.Name";
    }
} /* End of Custom Parameter class. */
