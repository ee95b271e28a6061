/*
 * Builds and parses a custom parameter whose body is a 16-bit opSpecID, an 8-bit blockGroupPointer
 * and 32 reserved bits, under vendor 161 and subtype 471. Fields are set through the setters or
 * filled by decodeBinarySpecific, and encodeBinarySpecific writes them back in the same order. The
 * layout is therefore defined by those two methods alone.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoFujitsuReadBlockLock extends
        Custom {

    private static final Logger LOGGER = Logger.getLogger(MotoFujitsuReadBlockLock.class);
    public static final int PARAMETER_SUBTYPE = 471;
    protected UnsignedShort opSpecID;
    protected UnsignedByte blockGroupPointer;
    /**
     * This field is padding only: its 32 bits are appended on encode and skipped on decode, and
     * their values are never read.
     */
    private BitList reserved0 = new BitList(32);

    public MotoFujitsuReadBlockLock() {
        super();
        vendorIdentifier = new UnsignedInteger(161);
        parameterSubtype = new UnsignedInteger(471);
    }

    public static Integer length() {
        return 0;
    }

    @Override
    protected void decodeBinarySpecific(LLRPBitList binary) {
        // The layout is vendor at bits 0-31, subtype at 32-63, opSpecID at 64-79,
        // blockGroupPointer at 80-87 and reserved at 88-119, so a full body is 120 bits.
        int offset = 0;
        vendorIdentifier = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        parameterSubtype = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        opSpecID = new UnsignedShort(binary.subList(offset, UnsignedShort.length()));
        offset += UnsignedShort.length();
        blockGroupPointer = new UnsignedByte(binary.subList(offset, UnsignedByte.length()));
        offset += UnsignedByte.length();
        // Advancing past the reserved bits leaves offset at the end of the body even though
        // nothing follows.
        offset += reserved0.length();

    }

    @Override
    public LLRPBitList encodeBinarySpecific() {
        LLRPBitList result = new LLRPBitList();

        if (vendorIdentifier == null) {
            LOGGER.warn(" vendorIdentifier not set");
        }
        result.append(vendorIdentifier.encodeBinary());
        if (parameterSubtype == null) {
            LOGGER.warn(" parameterSubtype not set");
        }
        result.append(parameterSubtype.encodeBinary());
        if (opSpecID == null) {
            LOGGER.warn(" opSpecID not set");
        }
        result.append(opSpecID.encodeBinary());
        if (blockGroupPointer == null) {
            LOGGER.warn(" blockGroupPointer not set");
        }
        result.append(blockGroupPointer.encodeBinary());
        // Reserved bits go last to match the skip in decodeBinarySpecific.
        result.append(reserved0.encodeBinary());

        return result;
    }

    public UnsignedByte getBlockGroupPointer() {
        return this.blockGroupPointer;
    }

    public UnsignedShort getOpSpecID() {
        return this.opSpecID;
    }

    public void setBlockGroupPointer(UnsignedByte blockGroupPointer) {
        this.blockGroupPointer = blockGroupPointer;
    }

    public void setOpSpecID(UnsignedShort opSpecID) {
        this.opSpecID = opSpecID;
    }

    /**
     * Unlike the no-argument constructor, this one presets nothing: vendor and subtype are taken
     * from the bits.
     */
    public MotoFujitsuReadBlockLock(LLRPBitList binary) {
        decodeBinary(binary);
    }

    public MotoFujitsuReadBlockLock(Custom c) {
        super();
        this.decodeBinary(c.encodeBinary());
    }

    @Override
    public String getName() {
        return "$parameter.Name";
    }

}
