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

/**
 * LLRP custom parameter for an area write-lock request; the layout is the same as the read-lock
 * one, with subtype 481.
 */
public class MotoFujitsuAreaWriteLock extends Custom
{

    /**
     * Thirty-two reserved bits written last on encode and only skipped on decode.
     */
    private BitList reserved0 = new BitList(32);

    protected UnsignedShort opSpecID;
    protected UnsignedByte areaGroupPointer;
    protected UnsignedShortArray_HEX areaWriteLockMask;
    protected UnsignedShortArray_HEX areaWriteLockAction;
    protected UnsignedInteger areaGroupPassword;

    public static final int PARAMETER_SUBTYPE = 481;

    private static final Logger LOGGER = Logger.getLogger(MotoFujitsuAreaWriteLock.class);

    public MotoFujitsuAreaWriteLock() {
        super();
        // Vendor identifier is fixed at 161 here; decoding replaces it with the value read from
        // the input.
        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
    }

    /**
     * Always returns zero; it gives no fixed size.
     */
    public static Integer length() {
        int length = 0;
        return length;
    }

    /**
     * Wire order is vendor, subtype, opSpecID, pointer, mask, action, password, then reserved
     * bits; each offset depends on all earlier widths.
     */
    protected void decodeBinarySpecific(LLRPBitList list) {
        int offset = 0;
        this.vendorIdentifier = new UnsignedInteger(list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
        offset += UnsignedInteger.length();
        this.parameterSubtype = new UnsignedInteger(list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
        offset += UnsignedInteger.length();
        this.opSpecID = new UnsignedShort(list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedShort.length())));
        offset += UnsignedShort.length();
        this.areaGroupPointer = new UnsignedByte(list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedByte.length())));
        offset += UnsignedByte.length();
        // Mask and action widths both come from the 16-bit element count that precedes each array
        // in the data.
        int arrayLength = UnsignedShort.length() + UnsignedShort.length() * (new UnsignedShort(list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedShort.length()))).toShort() & 0xFFFF);
        this.areaWriteLockMask = new UnsignedShortArray_HEX(list.subList(Integer.valueOf(offset), Integer.valueOf(arrayLength)));
        offset += arrayLength;
        arrayLength = UnsignedShort.length() + UnsignedShort.length() * (new UnsignedShort(list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedShort.length()))).toShort() & 0xFFFF);
        this.areaWriteLockAction = new UnsignedShortArray_HEX(list.subList(Integer.valueOf(offset), Integer.valueOf(arrayLength)));
        offset += arrayLength;
        this.areaGroupPassword = new UnsignedInteger(list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
        offset += UnsignedInteger.length();
        // Steps over the reserved bits only to keep the offset matching the encoded form.
        offset += this.reserved0.length();
    }

    /**
     * Same order as decode. A missing field is logged, but the append that follows still
     * dereferences it.
     */
    public LLRPBitList encodeBinarySpecific() {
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
        if (this.areaGroupPointer == null) {
            LOGGER.warn(" areaGroupPointer not set");
        }
        list.append(this.areaGroupPointer.encodeBinary());
        if (this.areaWriteLockMask == null) {
            LOGGER.warn(" areaWriteLockMask not set");
        }
        list.append(this.areaWriteLockMask.encodeBinary());
        if (this.areaWriteLockAction == null) {
            LOGGER.warn(" areaWriteLockAction not set");
        }
        list.append(this.areaWriteLockAction.encodeBinary());
        if (this.areaGroupPassword == null) {
            LOGGER.warn(" areaGroupPassword not set");
        }
        list.append(this.areaGroupPassword.encodeBinary());
        // Reserved bits are appended last to match decode's skip.
        list.append(this.reserved0.encodeBinary());
        return list;
    }

    /**
     * Get an unsigned integer representing the areaGroupPassword contained in the parameter.
     * 
     * @return UnsignedInteger
     */
    public UnsignedInteger getAreaGroupPassword() {
        return this.areaGroupPassword;
    }

    /**
     * Get an unsigned byte representing the areaGroupPointer contained in the parameter.
     * 
     * @return UnsignedByte
     */
    public UnsignedByte getAreaGroupPointer() {
        return this.areaGroupPointer;
    }

    /**
     * Get an unsigned short array HEX representing the areaWriteLockAction contained in the parameter.
     * 
     * @return UnsignedShortArray_HEX
     */
    public UnsignedShortArray_HEX getAreaWriteLockAction() {
        return this.areaWriteLockAction;
    }

    /**
     * Get an unsigned short array HEX representing the areaWriteLockMask contained in the parameter.
     * 
     * @return UnsignedShortArray_HEX
     */
    public UnsignedShortArray_HEX getAreaWriteLockMask() {
        return this.areaWriteLockMask;
    }

    /**
     * Get an unsigned short representing the opSpecID contained in the parameter.
     * 
     * @return UnsignedShort
     */
    public UnsignedShort getOpSpecID() {
        return this.opSpecID;
    }

    /**
     * Set the areaGroupPassword of the parameter to i.
     * 
     * @param i UnsignedInteger to set
     */
    public void setAreaGroupPassword(UnsignedInteger i) {
        this.areaGroupPassword = i;
    }

    /**
     * Set the areaGroupPointer of the parameter to i.
     * 
     * @param i UnsignedByte to set
     */
    public void setAreaGroupPointer(UnsignedByte i) {
        this.areaGroupPointer = i;
    }

    /**
     * Set the areaWriteLockAction of the parameter to u.
     * 
     * @param u UnsignedShortArray_HEX to set
     */
    public void setAreaWriteLockAction(UnsignedShortArray_HEX u) {
        this.areaWriteLockAction = u;
    }

    /**
     * Set the areaWriteLockMask of the parameter to u.
     * 
     * @param u UnsignedShortArray_HEX to set
     */
    public void setAreaWriteLockMask(UnsignedShortArray_HEX u) {
        this.areaWriteLockMask = u;
    }

    /**
     * Set the opSpecID of the parameter to i.
     * 
     * @param i UnsignedShort to set
     */
    public void setOpSpecID(UnsignedShort i) {
        this.opSpecID = i;
    }

    public MotoFujitsuAreaWriteLock(LLRPBitList list) {
        super();
        this.decodeBinary(list);
    }

    /**
     * Typed view of a generic Custom, built by re-encoding it and decoding the bits.
     */
    public MotoFujitsuAreaWriteLock(Custom parameter) {
        super();
        this.decodeBinary(parameter.encodeBinary());
    }

    public String getName() {
        // Returns the literal text shown, not the class name.
        return "$parameter.Name";
    }

}
