/*
 * Carries the vendor Custom parameter of subtype 467 and converts it to and from an LLRP bit list.
 * Its body mixes 16-bit fields with three 2-bit fields: opSpecID and wordPointer come first, then
 * mB, payloadMask and payloadAction packed with 2 reserved bits into 8 bits, followed by
 * blockGroupPassword and 32 more reserved bits. decodeBinarySpecific and encodeBinarySpecific walk
 * this same order, and the reserved bits are written but skipped on reading. The default
 * constructor presets the header for building through setters, and the other constructors fill the
 * fields from bits.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoFujitsuChangeWordLock extends Custom {

    /**
    
    Custom Parameter sub type.
    
    ***/
    public static final int PARAMETER_SUBTYPE = 467;

    private static final Logger LOGGER = Logger.getLogger(MotoFujitsuChangeWordLock.class);

    protected UnsignedInteger blockGroupPassword;

    /**
     * The 32 bits appended after blockGroupPassword, which close the body; decoding skips over
     * that width.
     */
    private BitList reserved1 = new BitList(32);

    /**
     * First of three 2-bit fields that, together with reserved0, fill 8 bits between wordPointer
     * and blockGroupPassword.
     */
    protected TwoBitField mB; // 2 bits

    protected TwoBitField payloadMask; // 2 bits

    protected TwoBitField payloadAction; // 2 bits

    /**
     * Two padding bits after payloadAction that bring the packed fields to 8 bits; removing them
     * would shift blockGroupPassword 2 bits away from where the other side expects it.
     */
    private BitList reserved0 = new BitList(2);

    protected UnsignedShort opSpecID;

    protected UnsignedShort wordPointer;

    static public Integer length () {
        int l = 0;
        return l;
    }
    
    /**
     * Traced offsets: vendor identifier at 0, subtype at 32, opSpecID at 64, wordPointer at 80, mB
     * at 96, payloadMask at 98, payloadAction at 100, reserved bits from 102 to 104,
     * blockGroupPassword at 104, and reserved bits from 136 to 168. The body is therefore 168 bits
     * long.
     */
    @Override
    protected void decodeBinarySpecific (LLRPBitList list) {
        this.vendorIdentifier = new UnsignedInteger(list.subList(0, UnsignedInteger.length()));
        int currentIndex = UnsignedInteger.length();
        this.parameterSubtype = new UnsignedInteger(list.subList(currentIndex, UnsignedInteger.length()));
        currentIndex += UnsignedInteger.length();
        this.opSpecID = new UnsignedShort(list.subList(currentIndex, UnsignedShort.length()));
        currentIndex += UnsignedShort.length();
        this.wordPointer = new UnsignedShort(list.subList(currentIndex, UnsignedShort.length()));
        currentIndex += UnsignedShort.length();
        this.mB = new TwoBitField(list.subList(currentIndex, TwoBitField.length())); // 2 bits
        currentIndex += TwoBitField.length();
        this.payloadMask = new TwoBitField(list.subList(currentIndex, TwoBitField.length())); // 2 bits
        currentIndex += TwoBitField.length();
        this.payloadAction = new TwoBitField(list.subList(currentIndex, TwoBitField.length())); // 2 bits
        currentIndex += TwoBitField.length();
        // The 2 reserved bits must be stepped over before the password is read; without this step
        // the password would be read 2 bits early and take in the padding.
        currentIndex += this.reserved0.length();
        this.blockGroupPassword = new UnsignedInteger(list.subList(currentIndex, UnsignedInteger.length()));
        currentIndex += UnsignedInteger.length();
        currentIndex += this.reserved1.length();
    }
    
    /**
     * Writes the fields in decode order. reserved0 is appended between payloadAction and
     * blockGroupPassword, and reserved1 after the password, so the padding lands where
     * decodeBinarySpecific skips it.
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
        if (this.wordPointer == null) {
            LOGGER.warn(" wordPointer not set");
        }
        list.append(this.wordPointer.encodeBinary());
        if (this.mB == null) {
            LOGGER.warn(" mB not set");
        }
        list.append(this.mB.encodeBinary());
        if (this.payloadMask == null) {
            LOGGER.warn(" payloadMask not set");
        }
        list.append(this.payloadMask.encodeBinary());
        if (this.payloadAction == null) {
            LOGGER.warn(" payloadAction not set");
        }
        list.append(this.payloadAction.encodeBinary());
        // Padding for the packed 2-bit fields, which must stay directly after payloadAction.
        list.append(this.reserved0.encodeBinary());
        if (this.blockGroupPassword == null) {
            LOGGER.warn(" blockGroupPassword not set");
        }
        list.append(this.blockGroupPassword.encodeBinary());
        list.append(this.reserved1.encodeBinary());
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
    * Get mB.
    * @return mB as TwoBitField.
    */
    public TwoBitField getMB () {
        return this.mB;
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
    * @return payloadAction as TwoBitField.
    */
    public TwoBitField getPayloadAction () {
        return this.payloadAction;
    }
    
    /**
    * Get payloadMask.
    * @return payloadMask as TwoBitField.
    */
    public TwoBitField getPayloadMask () {
        return this.payloadMask;
    }
    
    /**
    * Get wordPointer.
    * @return wordPointer as UnsignedShort.
    */
    public UnsignedShort getWordPointer () {
        return this.wordPointer;
    }
    
    /**
    * Set blockGroupPassword.
    * @param blockGroupPassword as UnsignedInteger.
    */
    public void setBlockGroupPassword (UnsignedInteger blockGroupPassword) {
        this.blockGroupPassword = blockGroupPassword;
    }
    
    /**
    * Set mB.
    * @param mB as TwoBitField.
    */
    public void setMB (TwoBitField mB) {
        this.mB = mB;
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
    * @param payloadAction as TwoBitField.
    */
    public void setPayloadAction (TwoBitField payloadAction) {
        this.payloadAction = payloadAction;
    }
    
    /**
    * Set payloadMask.
    * @param payloadMask as TwoBitField.
    */
    public void setPayloadMask (TwoBitField payloadMask) {
        this.payloadMask = payloadMask;
    }
    
    /**
    * Set wordPointer.
    * @param wordPointer as UnsignedShort.
    */
    public void setWordPointer (UnsignedShort wordPointer) {
        this.wordPointer = wordPointer;
    }
    
    /**
    * Default constructor.
    */
    public MotoFujitsuChangeWordLock () {
        // Presets vendor identifier 161 and subtype 467; the six body fields stay null until they
        // are set.
        super();
        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(MotoFujitsuChangeWordLock.PARAMETER_SUBTYPE);
    }
    
    /**
    * Constructor that takes LLRPBitList and calls decode.
    * @param list as LLRPBitList.
    */
    public MotoFujitsuChangeWordLock (LLRPBitList list) {
        // Presets nothing, so every field, header included, comes from the bits.
        this.decodeBinary(list);
    }
    
    /**
    * Constructor that takes a Custom parameter, encodes it and then decodes it.
    * @param par as Custom.
    */
    public MotoFujitsuChangeWordLock (Custom par) {
        // Takes any Custom and re-reads its encoded bits with this layout, including the packed
        // 2-bit fields and the padding.
        LLRPBitList list = par.encodeBinary();
        this.decodeBinary(list);
    }

    @Override
    public String getName () {
        return "$parameter.Name";
    }
} /* End of Custom Parameter class. */
