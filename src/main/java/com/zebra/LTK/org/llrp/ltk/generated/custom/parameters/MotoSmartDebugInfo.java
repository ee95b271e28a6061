/*
 * Carries one 16-bit value, activeOlioId, inside a vendor custom parameter: decodeBinarySpecific
 * reads the vendor identifier, the subtype and then that value, and encodeBinarySpecific appends
 * the same three in the same order.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Moto Smart Debug Info Parameter
 */
public class MotoSmartDebugInfo
        extends Custom {

    public static final int PARAMETER_SUBTYPE = 914;
    private static final Logger LOGGER = Logger.getLogger(MotoSmartDebugInfo.class);

    /**
     * Decoded from the 16 bits right after the subtype; it is the only field beyond the custom
     * header.
     */
    protected UnsignedShort activeOlioId;

    public MotoSmartDebugInfo()
    {
        super();
        // Presets the vendor identifier and subtype so a parameter filled through setactiveOlioId
        // encodes with them; decoding replaces both.
        vendorIdentifier = new UnsignedInteger(161);
        parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
    }

    /**
     * Returns the length in bits of this Object.
     */
    public static Integer length()
    {
        int iOffset = 0;

        return iOffset;
    }

    @Override
    protected void decodeBinarySpecific(LLRPBitList binary)
    {

        int offset = 0;

        // vendorIdentifier
        this.vendorIdentifier = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        // parameterSubtype
        this.parameterSubtype = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();

        // activeOlioId
        this.activeOlioId = new UnsignedShort(binary.subList(offset, UnsignedShort.length()));
        // The cursor ends 80 bits in (two 32-bit header fields plus 16), and any bits past that
        // are left unread.
        offset += UnsignedShort.length();
    }

    /**
     * encode the parameter fields into a binary format
     */
    @Override
    public LLRPBitList encodeBinarySpecific()
    {
        LLRPBitList binary = new LLRPBitList();
        LLRPBitList temp = null;

        if (this.vendorIdentifier == null) {
            LOGGER.warn(" vendorIdentifier not set");
        }
        temp = this.vendorIdentifier.encodeBinary();
        binary.append(temp);

        if (this.parameterSubtype == null) {
            LOGGER.warn(" parameterSubtype not set");
        }
        temp = this.parameterSubtype.encodeBinary();
        binary.append(temp);

        if (this.activeOlioId == null) {
            LOGGER.warn(" activeOlioId not set");
        }
        // Appended after the subtype, mirroring the read order so a decoded instance re-encodes to
        // the same layout.
        temp = this.activeOlioId.encodeBinary();
        binary.append(temp);

        return binary;
    }

    public UnsignedShort getactiveOlioId() {
        return activeOlioId;
    }

    public void setactiveOlioId(UnsignedShort activeOlioId) {
        this.activeOlioId = activeOlioId;
    }

    /**
     * Constructor to generate a parameter from a binary encoded parameter byte
     * body.
     */
    public MotoSmartDebugInfo(LLRPBitList binary)
    {
        decodeBinary(binary);
    }

    public MotoSmartDebugInfo(Custom parameter)
    {
        // Turns a generic Custom into this type by encoding it and decoding those bits here.
        decodeBinary(parameter.encodeBinary());
    }

    @Override
    public String getName()
    {
        return "$parameter.Name";
    }

}
