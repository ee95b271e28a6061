/*
 * Maps a vendor custom parameter that holds reader diagnostics settings to and from LLRP bits.
 * decodeBinarySpecific reads the fields in one fixed order: vendor identifier, subtype, a disable
 * bit padded by seven reserved bits, duration, period, a length-prefixed hex prefix, then a nested
 * MotoSmartDiagnosticReportTrigger. encodeBinarySpecific appends the same fields in the same
 * order, so the two methods must change together. The constructors taking bits or a Custom both go
 * through decodeBinary, while the no-argument one only presets the vendor identifier and subtype
 * and leaves the other fields to the setters.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPNumberType;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Moto Smart Reader Configure Reader Diagnostics Parameter
 */
public class MotoSmartConfigureReaderDiagnostics
        extends Custom {

    /**
     * Separates this custom parameter from others with the same vendor identifier; the default
     * constructor writes it into parameterSubtype.
     */
    public static final int PARAMETER_SUBTYPE = 1007;
    private static final Logger LOGGER = Logger.getLogger(MotoSmartConfigureReaderDiagnostics.class);

    protected Bit disable;
    /**
     * Seven padding bits that follow disable, so disable and this pad fill one byte; decoding only
     * skips over them and encoding writes this list as it stands.
     */
    private BitList reserved0 = new BitList(7);
    protected UnsignedInteger duration;
    protected UnsignedInteger period;
    protected BitArray_HEX smartCeilingTagPrefix;

    private MotoSmartDiagnosticReportTrigger motoSmartDiagnosticReportTrigger;

    public MotoSmartConfigureReaderDiagnostics()
    {
        super();
        // Presets the header values so a parameter built through setters encodes with this vendor
        // and subtype; decoding overwrites both with what the bits hold.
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

        // offset is the read cursor in bits; l and n hold the nested parameter's length for the
        // trigger slice built further down.
        int offset = 0, l = 0;
        int n = 0;

        // vendorIdentifier
        this.vendorIdentifier = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        // parameterSubtype
        this.parameterSubtype = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();

        // disable
        this.disable = new Bit(binary.subList(offset, Bit.length()));
        offset += Bit.length();
        // reserved0
        offset += reserved0.length();
        // duration
        this.duration = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        // period
        this.period = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();

        // smartCeilingTagPrefix
        short smartCeilingTagPrefixLen;
        // The prefix is stored as a 16-bit count followed by the hex data, so the count is read
        // first without moving the cursor.
        smartCeilingTagPrefixLen = new UnsignedShort(binary.subList(offset, UnsignedShort.length())).toShort();
        // The slice starts at the count itself, so BitArray_HEX receives count and data together;
        // with a count of N it spans 16 + N × BitArray_HEX.length() bits.
        this.smartCeilingTagPrefix = new BitArray_HEX(binary.subList(offset, BitArray_HEX.length() * smartCeilingTagPrefixLen + UnsignedShort.length()));
        offset += BitArray_HEX.length() * smartCeilingTagPrefixLen + UnsignedShort.length();
        // according to LLRP rules, each byte array should be aligned to an 8bit
        // boundary
        if ((offset % 8) > 0) {
            // Rounds the cursor up to the next multiple of eight: 100 % 8 = 4, so 4 bits are added
            // and the next parameter is read from bit 104; an offset already on a byte boundary is
            // left alone.
            offset += (8 - (offset % 8));
        }

        // start of the next parameter, whose header is read ahead to check its type
        int parameterOffset = offset;

        LLRPNumberType pType;
        // The first header bit picks the layout: set means a TV header of one flag bit and a 7-bit
        // type, clear means a TLV header of 6 reserved bits, a 10-bit type and a 16-bit length.
        if(binary.get(offset)) {
            // TV parameter
            offset++;
            // pType
            pType = new SignedShort(binary.subList(offset, 7));
            offset += 7;
        } else {
            offset += 6;
            // pType
            pType = new SignedShort(binary.subList(offset, 10));
            // The cursor now sits on the 16-bit length, which counts bytes, so the next read
            // multiplies it by eight; a length of 20 gives l = 160 bits.
            offset += 10;

            // length
            l = new UnsignedShort(binary.subList(offset, UnsignedShort.length())).toShort() * 8;
        }

        // Only a header whose type equals Custom.TYPENUM is decoded as the trigger; any other type
        // leaves the trigger field unset and only logs a warning.
        if (pType.equals(Custom.TYPENUM)) {

            // The flag bit is read again at parameterOffset because offset has already moved past
            // it.
            if(binary.get(parameterOffset)) { // TV parameter
                n = MotoSmartDiagnosticReportTrigger.length();
            } else { // TLV parameter
                n = l;
            }
            // The slice starts at parameterOffset, the header's first bit, so the nested parameter
            // receives its header as well as its body.
            this.motoSmartDiagnosticReportTrigger = new MotoSmartDiagnosticReportTrigger(binary.subList(parameterOffset, n));
        } else {
            LOGGER.warn("parameter " + motoSmartDiagnosticReportTrigger + " not set but it is not optional");
        }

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
        // Fields are appended in exactly the order decodeBinarySpecific reads them; reordering
        // either side breaks round trips.
        temp = this.vendorIdentifier.encodeBinary();
        binary.append(temp);

        if (this.parameterSubtype == null) {
            LOGGER.warn(" parameterSubtype not set");
        }
        temp = this.parameterSubtype.encodeBinary();
        binary.append(temp);

        if (this.disable == null) {
            LOGGER.warn(" disable not set");
        }
        temp = this.disable.encodeBinary();
        binary.append(temp);
        // The reserved pad goes right after disable so the 32-bit duration that follows starts on
        // a byte boundary, matching the skip in decoding.
        temp = reserved0.encodeBinary();
        binary.append(temp);

        if (this.duration == null) {
            LOGGER.warn(" duration not set");
        }
        temp = this.duration.encodeBinary();
        binary.append(temp);

        if (this.period == null) {
            LOGGER.warn(" period not set");
        }
        temp = this.period.encodeBinary();
        binary.append(temp);

        if (this.smartCeilingTagPrefix == null) {
            LOGGER.warn(" smartCeilingTagPrefix not set");
        }
        temp = this.smartCeilingTagPrefix.encodeBinary();
        binary.append(temp);

        if (this.motoSmartDiagnosticReportTrigger == null) {
            LOGGER.warn(" motoSmartDiagnosticReportTrigger not set");
        }
        // Appended last, matching its position after the aligned prefix in decoding.
        temp = this.motoSmartDiagnosticReportTrigger.encodeBinary();
        binary.append(temp);

        return binary;
    }

    public Bit getDisable() {
        return disable;
    }

    public UnsignedInteger getDuration() {
        return duration;
    }

    public MotoSmartDiagnosticReportTrigger getMotoSmartDiagnosticReportTrigger() {
        return motoSmartDiagnosticReportTrigger;
    }

    public UnsignedInteger getPeriod() {
        return period;
    }

    public BitArray_HEX getSmartCeilingTagPrefix() {
        return smartCeilingTagPrefix;
    }

    public void setDisable(Bit disable) {
        this.disable = disable;
    }

    public void setDuration(UnsignedInteger duration) {
        this.duration = duration;
    }

    public void setMotoSmartDiagnosticReportTrigger(MotoSmartDiagnosticReportTrigger motoSmartDiagnosticReportTrigger) {
        this.motoSmartDiagnosticReportTrigger = motoSmartDiagnosticReportTrigger;
    }

    public void setPeriod(UnsignedInteger period) {
        this.period = period;
    }

    public void setSmartCeilingTagPrefix(BitArray_HEX smartCeilingTagPrefix) {
        this.smartCeilingTagPrefix = smartCeilingTagPrefix;
    }

    /**
     * Constructor to generate a parameter from a binary encoded parameter byte
     * body.
     */
    public MotoSmartConfigureReaderDiagnostics(LLRPBitList binary)
    {
        // Every field is filled from the bits through decodeBinary; nothing is preset here, so
        // vendorIdentifier and parameterSubtype come only from the input.
        decodeBinary(binary);
    }

    public MotoSmartConfigureReaderDiagnostics(Custom parameter)
    {
        // Encodes the generic Custom and decodes those bits as this type, turning an already
        // parsed custom parameter into a typed one.
        decodeBinary(parameter.encodeBinary());
    }

    @Override
    public String getName()
    {
        return "$parameter.Name";
    }

}
