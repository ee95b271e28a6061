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
 * LLRP custom parameter carrying an area read-lock request; encode and decode must keep the same
 * field order, or the two sides will disagree on every field after the first difference.
 */
public class MotoFujitsuAreaReadLock extends Custom
{

    /**
     * Thirty-two reserved bits written after the password on encode; decode only steps over them
     * and never reads their value.
     */
    private BitList reserved0 = new BitList(32);

    protected UnsignedShort opSpecID;
    protected UnsignedByte areaGroupPointer;
    protected UnsignedShortArray_HEX areaReadLockMask;
    protected UnsignedShortArray_HEX areaReadLockAction;
    protected UnsignedInteger areaGroupPassword;

    public static final int PARAMETER_SUBTYPE = 479;

    private static final Logger LOGGER = Logger.getLogger(MotoFujitsuAreaReadLock.class);

    public MotoFujitsuAreaReadLock() {
        super();
        // Vendor identifier is fixed at 161 for every instance built here; decode overwrites it
        // with whatever the input carries.
        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
    }

    /**
     * Always reports zero, so this class gives no fixed size for callers to rely on.
     */
    public static Integer length() {
        int length = 0;
        return length;
    }

    /**
     * Fields are read in wire order: vendor, subtype, opSpecID, pointer, mask, action, password,
     * then reserved bits. Each read starts where the previous one ended, so reordering any step
     * shifts every later field.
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
        // Each array's length comes from its leading count word, so mask and action each span the
        // count word plus that many 16-bit elements.
        int arrayLength = UnsignedShort.length() + new UnsignedShort(list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedShort.length()))).intValue() * UnsignedShort.length();
        this.areaReadLockMask = new UnsignedShortArray_HEX(list.subList(Integer.valueOf(offset), Integer.valueOf(arrayLength)));
        offset += arrayLength;
        arrayLength = UnsignedShort.length() + new UnsignedShort(list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedShort.length()))).intValue() * UnsignedShort.length();
        this.areaReadLockAction = new UnsignedShortArray_HEX(list.subList(Integer.valueOf(offset), Integer.valueOf(arrayLength)));
        offset += arrayLength;
        this.areaGroupPassword = new UnsignedInteger(list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
        offset += UnsignedInteger.length();
        // Advancing past the reserved bits keeps the offset matching the full encoded width,
        // though nothing reads after it.
        offset += this.reserved0.length();
    }

    /**
     * Emits fields in the same order decode reads them. A null field is only logged; the append
     * right after it still dereferences it, so every field must be set before encoding.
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
        if (this.areaReadLockMask == null) {
            LOGGER.warn(" areaReadLockMask not set");
        }
        list.append(this.areaReadLockMask.encodeBinary());
        if (this.areaReadLockAction == null) {
            LOGGER.warn(" areaReadLockAction not set");
        }
        list.append(this.areaReadLockAction.encodeBinary());
        if (this.areaGroupPassword == null) {
            LOGGER.warn(" areaGroupPassword not set");
        }
        list.append(this.areaGroupPassword.encodeBinary());
        // Reserved bits go last so the encoded width matches what decode steps over.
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
     * Get an unsigned short array HEX representing the areaReadLockAction contained in the parameter.
     * 
     * @return UnsignedShortArray_HEX
     */
    public UnsignedShortArray_HEX getAreaReadLockAction() {
        return this.areaReadLockAction;
    }

    /**
     * Get an unsigned short array HEX representing the areaReadLockMask contained in the parameter.
     * 
     * @return UnsignedShortArray_HEX
     */
    public UnsignedShortArray_HEX getAreaReadLockMask() {
        return this.areaReadLockMask;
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
     * Set the areaReadLockAction of the parameter to u.
     * 
     * @param u UnsignedShortArray_HEX to set
     */
    public void setAreaReadLockAction(UnsignedShortArray_HEX u) {
        this.areaReadLockAction = u;
    }

    /**
     * Set the areaReadLockMask of the parameter to u.
     * 
     * @param u UnsignedShortArray_HEX to set
     */
    public void setAreaReadLockMask(UnsignedShortArray_HEX u) {
        this.areaReadLockMask = u;
    }

    /**
     * Set the opSpecID of the parameter to i.
     * 
     * @param i UnsignedShort to set
     */
    public void setOpSpecID(UnsignedShort i) {
        this.opSpecID = i;
    }

    /**
     * Builds the parameter straight from bits through the inherited decodeBinary.
     */
    public MotoFujitsuAreaReadLock(LLRPBitList list) {
        super();
        this.decodeBinary(list);
    }

    /**
     * Re-encodes a generic Custom parameter and decodes the bits, turning it into this typed form.
     */
    public MotoFujitsuAreaReadLock(Custom parameter) {
        super();
        this.decodeBinary(parameter.encodeBinary());
    }

    public String getName() {
        // Returns the literal text shown, not the class name.
        return "$parameter.Name";
    }

}
