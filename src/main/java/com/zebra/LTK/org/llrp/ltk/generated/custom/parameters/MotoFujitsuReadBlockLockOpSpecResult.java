/*
 * Carries the answer to a block-lock read: a result code, the 16-bit opSpecID it belongs to, and
 * an array of 16-bit lock status words, under vendor 161 and subtype 472. decodeBinarySpecific
 * reads the fixed fields, then a counted array whose size it computes from the bits.
 * encodeBinarySpecific appends the same fields in the same order. Unlike the fixed-size parameters
 * beside it, its length varies with the array count.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoFujitsuOpSpecResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

public class MotoFujitsuReadBlockLockOpSpecResult extends
        Custom {

    public static final int PARAMETER_SUBTYPE = 472;
    private static final Logger LOGGER = Logger.getLogger(MotoFujitsuReadBlockLockOpSpecResult.class);
    protected MotoFujitsuOpSpecResultType result;
    protected UnsignedShort opSpecID;
    protected UnsignedShortArray_HEX blockLockStatus;

    public MotoFujitsuReadBlockLockOpSpecResult() {
        super();
        vendorIdentifier = new UnsignedInteger(161);
        parameterSubtype = new UnsignedInteger(472);
    }

    public static Integer length() {
        return 0;
    }

    @Override
    protected void decodeBinarySpecific(LLRPBitList binary) {
        // The fixed part is vendor, subtype, result code, then opSpecID, each read at the offset
        // left by the one before.
        int offset = 0;
        vendorIdentifier = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        parameterSubtype = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        result = new MotoFujitsuOpSpecResultType(binary.subList(offset, MotoFujitsuOpSpecResultType.length()));
        offset += MotoFujitsuOpSpecResultType.length();
        opSpecID = new UnsignedShort(binary.subList(offset, UnsignedShort.length()));
        offset += UnsignedShort.length();
        // The array takes its length from its leading count times UnsignedShortArray.length(), while
        // the value is built as the _HEX variant, which changes only how it is shown.
        int fieldCount = new UnsignedShort(binary.subList(offset, UnsignedShort.length())).toInteger();
        // The count is peeked, not consumed: offset still points at it, so the sublist handed to
        // the array starts with the count word. For example, a count of 3 gives 16 + 3 * 16 = 64
        // bits, and a count of 0 gives 16 bits and an empty array.
        int arrayLength = UnsignedShort.length() + fieldCount * UnsignedShortArray.length();
        blockLockStatus = new UnsignedShortArray_HEX(binary.subList(offset, arrayLength));
        // Moving offset past the whole array, count included, leaves it at the end of the body.
        offset += arrayLength;

    }

    @Override
    public LLRPBitList encodeBinarySpecific() {
        // The local named result shadows the field, so the result code is read through
        // this.result.
        LLRPBitList result = new LLRPBitList();

        if (vendorIdentifier == null) {
            LOGGER.warn(" vendorIdentifier not set");
        }
        result.append(vendorIdentifier.encodeBinary());
        if (parameterSubtype == null) {
            LOGGER.warn(" parameterSubtype not set");
        }
        result.append(parameterSubtype.encodeBinary());
        if (this.result == null) {
            LOGGER.warn(" result not set");
        }
        result.append(this.result.encodeBinary());
        if (opSpecID == null) {
            LOGGER.warn(" opSpecID not set");
        }
        result.append(opSpecID.encodeBinary());
        if (blockLockStatus == null) {
            LOGGER.warn(" blockLockStatus not set");
        }
        // decodeBinarySpecific reads a count word at this position, so this encoding has to begin
        // with the element count for a round trip to work.
        result.append(blockLockStatus.encodeBinary());

        return result;
    }

    public UnsignedShortArray_HEX getBlockLockStatus() {
        return this.blockLockStatus;
    }

    public UnsignedShort getOpSpecID() {
        return this.opSpecID;
    }

    public MotoFujitsuOpSpecResultType getResult() {
        return this.result;
    }

    public void setBlockLockStatus(UnsignedShortArray_HEX blockLockStatus) {
        this.blockLockStatus = blockLockStatus;
    }

    public void setOpSpecID(UnsignedShort opSpecID) {
        this.opSpecID = opSpecID;
    }

    public void setResult(MotoFujitsuOpSpecResultType result) {
        this.result = result;
    }

    public MotoFujitsuReadBlockLockOpSpecResult(LLRPBitList binary) {
        decodeBinary(binary);
    }

    /**
     * Re-decodes the encoded form of c, so every field, including the array count, comes from c's
     * bits.
     */
    public MotoFujitsuReadBlockLockOpSpecResult(Custom c) {
        super();
        this.decodeBinary(c.encodeBinary());
    }

    @Override
    public String getName() {
        return "$parameter.Name";
    }

}
