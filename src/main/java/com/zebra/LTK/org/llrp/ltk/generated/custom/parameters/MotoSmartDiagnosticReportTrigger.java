/*
 * Describes when diagnostic events are reported: a disable bit, a report period and two tag-count
 * thresholds, carried in a vendor custom parameter. MotoSmartConfigureReaderDiagnostics decodes
 * one of these from its nested parameter slice and appends its encoding as its own last field.
 * decodeBinarySpecific and encodeBinarySpecific walk the same sequence (vendor identifier,
 * subtype, disable, seven reserved bits, report period, unique-tag threshold, total-tag
 * threshold), so a change to one needs the same change in the other.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

/**
 * Moto Smart Diagnostic Reporting Trigger Parameter
 * This parameter describes the Smart Reader Configure Diagnostics event reporting trigger
 */
public class MotoSmartDiagnosticReportTrigger
        extends Custom {

    public static final int PARAMETER_SUBTYPE = 1009;
    private static final Logger LOGGER = Logger.getLogger(MotoSmartDiagnosticReportTrigger.class);

    /**
     * Declared before disable, but on the wire these seven bits come after it; the order is set by
     * the decode and encode methods, not by field declaration order.
     */
    private BitList reserved0 = new BitList(7);
    protected Bit disable;
    protected UnsignedInteger reportPeriod;
    /**
     * Read right after reportPeriod and written in the same place, ahead of thresholdTotalTags.
     */
    protected UnsignedInteger thresholdUniqueTags;
    protected UnsignedInteger thresholdTotalTags;

    public MotoSmartDiagnosticReportTrigger()
    {
        super();
        // Presets vendor identifier and subtype so an instance built through setters encodes with
        // them; decoding overwrites both.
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

        // disable
        this.disable = new Bit(binary.subList(offset, Bit.length()));
        // disable takes one bit and the reserved pad the next seven, so reportPeriod starts one
        // byte after the subtype.
        offset += Bit.length();
        // reserved0
        offset += reserved0.length();
        // reportPeriod
        this.reportPeriod = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        // thresholdUniqueTags (count)
        this.thresholdUniqueTags = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        // thresholdTotalTags (count)
        this.thresholdTotalTags = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
        // The cursor ends 104 bits past the subtype (one byte of flag and pad plus three 32-bit
        // values); bits beyond that are not examined.
        offset += UnsignedInteger.length();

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

        if (this.disable == null) {
            LOGGER.warn(" disable not set");
        }
        temp = this.disable.encodeBinary();
        binary.append(temp);
        // The pad keeps the 32-bit fields byte-aligned and must stay between disable and
        // reportPeriod to match decoding.
        temp = reserved0.encodeBinary();
        binary.append(temp);

        if (this.reportPeriod == null) {
            LOGGER.warn(" reportPeriod not set");
        }
        temp = this.reportPeriod.encodeBinary();
        binary.append(temp);

        if (this.thresholdUniqueTags == null) {
            LOGGER.warn(" thresholdUniqueTags not set");
        }
        temp = this.thresholdUniqueTags.encodeBinary();
        binary.append(temp);

        if (this.thresholdTotalTags == null) {
            LOGGER.warn(" thresholdTotalTags not set");
        }
        // Last field written, matching the last read in decoding.
        temp = this.thresholdTotalTags.encodeBinary();
        binary.append(temp);

        return binary;
    }

    public Bit getDisable() {
        return disable;
    }

    public UnsignedInteger getReportPeriod() {
        return reportPeriod;
    }

    public UnsignedInteger getThresholdTotalTags() {
        return thresholdTotalTags;
    }

    public UnsignedInteger getThresholdUniqueTags() {
        return thresholdUniqueTags;
    }

    public void setDisable(Bit disable) {
        this.disable = disable;
    }

    public void setReportPeriod(UnsignedInteger reportPeriod) {
        this.reportPeriod = reportPeriod;
    }

    public void setThresholdTotalTags(UnsignedInteger thresholdTotalTags) {
        this.thresholdTotalTags = thresholdTotalTags;
    }

    public void setThresholdUniqueTags(UnsignedInteger thresholdUniqueTags) {
        this.thresholdUniqueTags = thresholdUniqueTags;
    }

    /**
     * Constructor to generate a parameter from a binary encoded parameter byte
     * body.
     */
    public MotoSmartDiagnosticReportTrigger(LLRPBitList binary)
    {
        // The enclosing configure parameter calls this with a slice that begins at this
        // parameter's header.
        decodeBinary(binary);
    }

    public MotoSmartDiagnosticReportTrigger(Custom parameter)
    {
        // Encodes the generic Custom and decodes those bits as this type.
        decodeBinary(parameter.encodeBinary());
    }

    @Override
    public String getName()
    {
        return "$parameter.Name";
    }

}
