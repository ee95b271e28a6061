/*
 * Models an LLRP Custom parameter with vendor identifier 161 and subtype 509 that holds one signed
 * 16-bit value, uSBHostTurnOnTime, followed by 32 reserved bits. Decoding reads the value and then
 * skips the reserved span. Encoding appends the value and then the reserved bits, so both sides
 * account for the same 112-bit body. Objects are built empty, from bits, or from a generic Custom.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoUSBHostParams extends Custom
{

    public static final int PARAMETER_SUBTYPE = 509;
    private static final Logger LOGGER = Logger.getLogger(MotoUSBHostParams.class);

    /**
     * Sets the width of the reserved gap after uSBHostTurnOnTime: decoding skips this many bits,
     * and encoding appends this list unchanged. Nothing in this class changes its contents.
     */
    private BitList reserved0 = new BitList(32);
    protected SignedShort uSBHostTurnOnTime;

    public MotoUSBHostParams()
    {
        super();
        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(509);
        return;
    }

    public static Integer length()
    {
        Integer l = 0;
        return l;
    }

    @Override
    protected void decodeBinarySpecific(LLRPBitList binary)
    {
        // The layout is the vendor identifier at bit 0, the subtype at 32, the 16-bit value at 64,
        // and the reserved bits at 80 through 111.
        int offset = 0;

        this.vendorIdentifier = new UnsignedInteger(
            binary.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();

        this.parameterSubtype = new UnsignedInteger(
            binary.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();

        this.uSBHostTurnOnTime = new SignedShort(
            binary.subList(offset, SignedShort.length()));
        offset += SignedShort.length();

        // Steps past the reserved bits without reading them, so offset ends at the end of the
        // body.
        offset += reserved0.length();

        return;

    }

    @Override
    public LLRPBitList encodeBinarySpecific()
    {
        LLRPBitList binary = new LLRPBitList();

        if(null == this.vendorIdentifier)
        {
            LOGGER.warn(" vendorIdentifier not set");
        }
        binary.append(this.vendorIdentifier.encodeBinary());

        if(null == this.parameterSubtype)
        {
            LOGGER.warn(" parameterSubtype not set");
        }
        binary.append(this.parameterSubtype.encodeBinary());

        if(null == this.uSBHostTurnOnTime)
        {
            LOGGER.warn(" uSBHostTurnOnTime not set");
        }
        binary.append(this.uSBHostTurnOnTime.encodeBinary());

        // The reserved bits go last, which keeps the encoded length equal to what
        // decodeBinarySpecific consumes.
        binary.append(this.reserved0.encodeBinary());
        return binary;
    }

    public SignedShort getUSBHostTurnOnTime()
    {
        return this.uSBHostTurnOnTime;
    }

    public void setUSBHostTurnOnTime(final SignedShort uSBHostTurnOnTime) {
        this.uSBHostTurnOnTime = uSBHostTurnOnTime;

    }
    /**
     * Reads the turn-on time from raw bits through the inherited decodeBinary.
     */
    public  MotoUSBHostParams (final LLRPBitList binary) 
    {
        decodeBinary(binary);
    }
    /**
     * Re-encodes the generic Custom and decodes it here, which also skips its reserved span.
     */
    public  MotoUSBHostParams (final Custom pt) 
    {
        decodeBinary(pt.encodeBinary());
    }

    @Override
    public String getName()
    {
        return "$parameter.Name";
    }

}
