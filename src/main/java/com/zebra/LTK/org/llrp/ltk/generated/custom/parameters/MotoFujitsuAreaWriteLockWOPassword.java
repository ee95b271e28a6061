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
 * Area write-lock request without a password field: vendor, subtype, opSpecID, pointer and action,
 * then thirty-two reserved bits, with subtype 483.
 */
public class MotoFujitsuAreaWriteLockWOPassword extends Custom
{

    /**
     * Reserved bits are written after the action field and only skipped on decode.
     */
    private BitList reserved0 = new BitList(32);

    protected UnsignedShort opSpecID;
    protected UnsignedByte areaGroupPointer;
    protected UnsignedShortArray_HEX areaWriteLockWOPasswordAction;

    public static final int PARAMETER_SUBTYPE = 483;

    private static final Logger LOGGER = Logger.getLogger(MotoFujitsuAreaWriteLockWOPassword.class);

    public MotoFujitsuAreaWriteLockWOPassword() {
        super();
        // Vendor identifier defaults to 161; decoding replaces it with the value read.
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
     * Reads fields in the same order encode writes them; there is no mask or password, so the
     * reserved bits follow the action array directly.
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
        // Action width comes from the 16-bit element count that precedes the array in the data.
        int arrayLength = UnsignedShort.length() + UnsignedShortArray.length() * new UnsignedShort(list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedShort.length()))).intValue();
        this.areaWriteLockWOPasswordAction = new UnsignedShortArray_HEX(list.subList(Integer.valueOf(offset), Integer.valueOf(arrayLength)));
        offset += arrayLength;
        // Skipping the reserved bits keeps the offset matching the encoded width.
        offset += this.reserved0.length();
    }

    /**
     * The null checks only log; the append after each one still dereferences the field, so
     * opSpecID, pointer and action must be set first.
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
        if (this.areaWriteLockWOPasswordAction == null) {
            LOGGER.warn(" areaWriteLockWOPasswordAction not set");
        }
        list.append(this.areaWriteLockWOPasswordAction.encodeBinary());
        // Reserved bits come last, matching decode.
        list.append(this.reserved0.encodeBinary());
        return list;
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
     * Get an unsigned short array HEX representing the areaWriteLockWOPasswordAction contained in the parameter.
     * 
     * @return UnsignedShortArray_HEX
     */
    public UnsignedShortArray_HEX getAreaWriteLockWOPasswordAction() {
        return this.areaWriteLockWOPasswordAction;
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
     * Set the areaGroupPointer of the parameter to i.
     * 
     * @param i UnsignedByte to set
     */
    public void setAreaGroupPointer(UnsignedByte i) {
        this.areaGroupPointer = i;
    }

    /**
     * Set the areaWriteLockWOPasswordAction of the parameter to u.
     * 
     * @param u UnsignedShortArray_HEX to set
     */
    public void setAreaWriteLockWOPasswordAction(UnsignedShortArray_HEX u) {
        this.areaWriteLockWOPasswordAction = u;
    }

    /**
     * Set the opSpecID of the parameter to i.
     * 
     * @param i UnsignedShort to set
     */
    public void setOpSpecID(UnsignedShort i) {
        this.opSpecID = i;
    }

    public MotoFujitsuAreaWriteLockWOPassword(LLRPBitList list) {
        super();
        this.decodeBinary(list);
    }

    /**
     * Re-encodes a generic Custom and decodes the bits, turning it into this type.
     */
    public MotoFujitsuAreaWriteLockWOPassword(Custom parameter) {
        super();
        this.decodeBinary(parameter.encodeBinary());
    }

    public String getName() {
        // Returns the literal text shown, not the class name.
        return "$parameter.Name";
    }

}
