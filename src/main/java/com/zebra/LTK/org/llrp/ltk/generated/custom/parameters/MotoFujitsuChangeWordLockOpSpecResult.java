/*
 * Represents a custom LLRP parameter that carries the outcome of an operation: a result code and
 * the 16-bit ID of the operation spec it answers. The no-argument constructor sets vendor 161 and
 * subtype 468, so an encoded instance identifies itself. decodeBinarySpecific and
 * encodeBinarySpecific read and write vendor, subtype, result and opSpecID in that same fixed
 * order, so the two methods must change together.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoFujitsuOpSpecResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoFujitsuChangeWordLockOpSpecResult extends
        Custom {

    /**
     * This is the same value the no-argument constructor writes into parameterSubtype; decoding
     * never compares the two.
     */
    public static final int PARAMETER_SUBTYPE = 468;
    private static final Logger LOGGER = Logger.getLogger(MotoFujitsuChangeWordLockOpSpecResult.class);
    protected UnsignedShort opSpecID;
    protected MotoFujitsuOpSpecResultType result;

    public MotoFujitsuChangeWordLockOpSpecResult() {
        super();
        vendorIdentifier = new UnsignedInteger(161);
        parameterSubtype = new UnsignedInteger(468);
    }

    public static Integer length() {
        return 0;
    }

    @Override
    protected void decodeBinarySpecific(LLRPBitList binary) {
        // Bits are consumed in order with no tags: vendor starts at bit 0 and subtype at bit 32,
        // then comes the result code, then opSpecID right after however many bits
        // MotoFujitsuOpSpecResultType.length() reports.
        int offset = 0;
        vendorIdentifier = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        parameterSubtype = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        result = new MotoFujitsuOpSpecResultType(binary.subList(offset, MotoFujitsuOpSpecResultType.length()));
        offset += MotoFujitsuOpSpecResultType.length();
        opSpecID = new UnsignedShort(binary.subList(offset, UnsignedShort.length()));
        offset += UnsignedShort.length();

    }

    @Override
    public LLRPBitList encodeBinarySpecific() {
        // The local list named result hides the field of the same name, which is why the field is
        // reached as this.result below.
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

        return result;
    }

    public UnsignedShort getOpSpecID() {
        return this.opSpecID;
    }

    public MotoFujitsuOpSpecResultType getResult() {
        return this.result;
    }

    public void setOpSpecID(UnsignedShort opSpecID) {
        this.opSpecID = opSpecID;
    }

    public void setResult(MotoFujitsuOpSpecResultType result) {
        this.result = result;
    }

    public MotoFujitsuChangeWordLockOpSpecResult(LLRPBitList binary) {
        decodeBinary(binary);
    }

    /**
     * Copies a generic Custom by re-encoding it and decoding those bits here, so vendor and
     * subtype come from c rather than from the defaults.
     */
    public MotoFujitsuChangeWordLockOpSpecResult(Custom c) {
        super();
        this.decodeBinary(c.encodeBinary());
    }

    @Override
    public String getName() {
        return "$parameter.Name";
    }

}
