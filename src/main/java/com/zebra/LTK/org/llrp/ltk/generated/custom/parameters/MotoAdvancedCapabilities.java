/*
 * Represents a custom LLRP capability parameter made of a 32-bit version and seven one-bit feature
 * flags, padded by one reserved bit, and converts it to and from LLRP bits. Decoding reads the
 * vendor identifier, subtype, version and flags at fixed offsets and takes exactly 40 bits after
 * the subtype. Encoding appends the same fields in the same order and then the reserved bit, so
 * the flags fill one whole byte. Getters and setters expose each field directly, with no checks.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

/**
 * A class representation of the '$parameter.Name' LLRP custom Parameter <code> <p/> 
 * &lt;b&gt;DESCRIPTION&lt;/b&gt;
 * &lt;br&gt; &lt;br&gt;
 * &lt;b&gt;PARAMETER FORMAT &lt;/b&gt;
 * &lt;br&gt;
 * &lt;table&gt;
 * &lt;tr&gt;&lt;td&gt;PARAMETER FIELDS (&lt;a href="#com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MotoAdvancedCapabilities"&gt;MotoAdvancedCapabilities&lt;/a&gt;)&lt;/td&gt;&lt;/tr&gt;
 * &lt;tr&gt;&lt;td&gt;&lt;a href="#org.llrp.ltk.types.UnsignedInteger"&gt;--&lt;/a&gt;&lt;/td&gt;&lt;/tr&gt;
 * &lt;tr&gt;&lt;td&gt;&lt;a href="#org.llrp.ltk.types.Bit"&gt;--&lt;/a&gt;&lt;/td&gt;&lt;/tr&gt;
 * &lt;tr&gt;&lt;td&gt;&lt;a href="#org.llrp.ltk.types.Bit"&gt;--&lt;/a&gt;&lt;/td&gt;&lt;/tr&gt;
 * &lt;tr&gt;&lt;td&gt;&lt;a href="#org.llrp.ltk.types.Bit"&gt;--&lt;/a&gt;&lt;/td&gt;&lt;/tr&gt;
 * &lt;tr&gt;&lt;td&gt;&lt;a href="#org.llrp.ltk.types.Bit"&gt;--&lt;/a&gt;&lt;/td&gt;&lt;/tr&gt;
 * &lt;tr&gt;&lt;td&gt;&lt;a href="#org.llrp.ltk.types.Bit"&gt;--&lt;/a&gt;&lt;/td&gt;&lt;/tr&gt;
 * &lt;tr&gt;&lt;td&gt;&lt;a href="#org.llrp.ltk.types.Bit"&gt;--&lt;/a&gt;&lt;/td&gt;&lt;/tr&gt;
 * &lt;tr&gt;&lt;td&gt;&lt;a href="#org.llrp.ltk.types.Bit"&gt;--&lt;/a&gt;&lt;/td&gt;&lt;/tr&gt;
 * &lt;tr&gt;&lt;td&gt;&lt;a href="#"&gt;--&lt;/a&gt;&lt;/td&gt;&lt;/tr&gt;
 * &lt;/table&gt;
 * </code>

 */
public class MotoAdvancedCapabilities extends Custom {
    public static final int PARAMETER_SUBTYPE = 0x6e;
    private static final Logger LOGGER = Logger.getLogger(MotoAdvancedCapabilities.class);
    /**
     * Read right after the subtype, so it takes body bits 64 through 95.
     */
    protected UnsignedInteger version;
    /**
     * The seven flags take body bits 96 through 102 in the order they are declared here, which is
     * also the order decode and encode use.
     */
    protected Bit canReportPhase;
    protected Bit canSupportZone;
    protected Bit canSupportAntennaRFConfig;
    protected Bit canSupportPeriodicTagReports;
    protected Bit canSupportSledBatteryStatus;
    protected Bit canSupportLogicalAntenna;
    protected Bit canReportGPS;
    /**
     * One padding bit that fills the flag byte to eight bits; decoding skips it without reading
     * its value, and encoding writes whatever this default list holds.
     */
    private BitList reserved0 = new BitList(1);

    /**
     * Sets only the header values; version and every flag stay null until they are set or decoded.
     */
    public MotoAdvancedCapabilities() {
        super();
        this.vendorIdentifier = new UnsignedInteger(0xa1);
        this.parameterSubtype = new UnsignedInteger(0x6e);
    }

    /**
     * @return Integer
     */
    public static Integer length() {
        return 0;
    }

    /**
     * Walks the fields at fixed widths: vendor identifier at 0, subtype at 32, version at 64, then
     * one bit per flag from 96.
     */
    protected void decodeBinarySpecific(LLRPBitList binary) {
        int currentIndex = 0;
        this.vendorIdentifier = new UnsignedInteger(binary.subList(Integer.valueOf(currentIndex), Integer
                .valueOf(UnsignedInteger.length())));
        currentIndex += UnsignedInteger.length();
        this.parameterSubtype = new UnsignedInteger(binary.subList(Integer.valueOf(currentIndex), Integer
                .valueOf(UnsignedInteger.length())));
        currentIndex += UnsignedInteger.length();
        this.version = new UnsignedInteger(binary.subList(Integer.valueOf(currentIndex), Integer
                .valueOf(UnsignedInteger.length())));
        currentIndex += UnsignedInteger.length();
        // Each flag takes Bit.length() bits, one each, so canReportPhase sits at offset 96 and
        // canReportGPS at 102.
        this.canReportPhase = new Bit(binary.subList(Integer.valueOf(currentIndex), Integer.valueOf(Bit.length())));
        currentIndex += Bit.length();
        this.canSupportZone = new Bit(binary.subList(Integer.valueOf(currentIndex), Integer.valueOf(Bit.length())));
        currentIndex += Bit.length();
        this.canSupportAntennaRFConfig = new Bit(binary.subList(Integer.valueOf(currentIndex), Integer
                .valueOf(Bit.length())));
        currentIndex += Bit.length();
        this.canSupportPeriodicTagReports = new Bit(binary.subList(Integer.valueOf(currentIndex), Integer
                .valueOf(Bit.length())));
        currentIndex += Bit.length();
        this.canSupportSledBatteryStatus = new Bit(binary.subList(Integer.valueOf(currentIndex), Integer
                .valueOf(Bit.length())));
        currentIndex += Bit.length();
        this.canSupportLogicalAntenna = new Bit(binary.subList(Integer.valueOf(currentIndex), Integer
                .valueOf(Bit.length())));
        currentIndex += Bit.length();
        this.canReportGPS = new Bit(binary.subList(Integer.valueOf(currentIndex), Integer.valueOf(Bit.length())));
        currentIndex += Bit.length();
        // Skips the reserved bit without storing it, so currentIndex ends at 104, a whole number
        // of bytes.
        currentIndex += this.reserved0.length();
    }

    /**
     * Writes the fields in exactly the decode order; moving any append would shift every later
     * flag by one position on the wire.
     */
    public LLRPBitList encodeBinarySpecific() {
        LLRPBitList result = new LLRPBitList();
        if (this.vendorIdentifier == null) {
            LOGGER.warn(" vendorIdentifier not set");
        }
        result.append(this.vendorIdentifier.encodeBinary());
        if (this.parameterSubtype == null) {
            LOGGER.warn(" parameterSubtype not set");
        }
        result.append(this.parameterSubtype.encodeBinary());
        if (this.version == null) {
            LOGGER.warn(" version not set");
        }
        result.append(this.version.encodeBinary());
        if (this.canReportPhase == null) {
            LOGGER.warn(" canReportPhase not set");
        }
        result.append(this.canReportPhase.encodeBinary());
        if (this.canSupportZone == null) {
            LOGGER.warn(" canSupportZone not set");
        }
        result.append(this.canSupportZone.encodeBinary());
        if (this.canSupportAntennaRFConfig == null) {
            LOGGER.warn(" canSupportAntennaRFConfig not set");
        }
        result.append(this.canSupportAntennaRFConfig.encodeBinary());
        if (this.canSupportPeriodicTagReports == null) {
            LOGGER.warn(" canSupportPeriodicTagReports not set");
        }
        result.append(this.canSupportPeriodicTagReports.encodeBinary());
        if (this.canSupportSledBatteryStatus == null) {
            LOGGER.warn(" canSupportSledBatteryStatus not set");
        }
        result.append(this.canSupportSledBatteryStatus.encodeBinary());
        if (this.canSupportLogicalAntenna == null) {
            LOGGER.warn(" canSupportLogicalAntenna not set");
        }
        result.append(this.canSupportLogicalAntenna.encodeBinary());
        if (this.canReportGPS == null) {
            LOGGER.warn(" canReportGPS not set");
        }
        result.append(this.canReportGPS.encodeBinary());
        // The padding bit brings the encoded body to 104 bits, a multiple of 8.
        result.append(this.reserved0.encodeBinary());
        return result;
    }

    public Bit getCanReportGPS() {
        return this.canReportGPS;
    }

    public Bit getCanReportPhase() {
        return this.canReportPhase;
    }

    public Bit getCanSupportAntennaRFConfig() {
        return this.canSupportAntennaRFConfig;
    }

    public Bit getCanSupportLogicalAntenna() {
        return this.canSupportLogicalAntenna;
    }

    public Bit getCanSupportPeriodicTagReports() {
        return this.canSupportPeriodicTagReports;
    }

    public Bit getCanSupportSledBatteryStatus() {
        return this.canSupportSledBatteryStatus;
    }

    public Bit getCanSupportZone() {
        return this.canSupportZone;
    }

    public UnsignedInteger getVersion() {
        return this.version;
    }

    /**
     * Each setter stores the given Bit reference directly, with no check that it holds a single
     * bit.
     */
    public void setCanReportGPS(Bit list) {
        this.canReportGPS = list;
    }

    public void setCanReportPhase(Bit list) {
        this.canReportPhase = list;
    }

    public void setCanSupportAntennaRFConfig(Bit list) {
        this.canSupportAntennaRFConfig = list;
    }

    public void setCanSupportLogicalAntenna(Bit list) {
        this.canSupportLogicalAntenna = list;
    }

    public void setCanSupportPeriodicTagReports(Bit list) {
        this.canSupportPeriodicTagReports = list;
    }

    public void setCanSupportSledBatteryStatus(Bit list) {
        this.canSupportSledBatteryStatus = list;
    }

    public void setCanSupportZone(Bit list) {
        this.canSupportZone = list;
    }

    /**
     * Stores the given version reference as it is.
     */
    public void setVersion(UnsignedInteger list) {
        this.version = list;
    }

    /**
     * Builds the parameter from encoded bits through the inherited decodeBinary.
     */
    public MotoAdvancedCapabilities(LLRPBitList binary) {
        super();
        decodeBinary(binary);
    }

    /**
     * Converts a generic Custom by encoding it and decoding those bits as this type, so each flag
     * is read from its fixed offset in the custom's bits.
     */
    public MotoAdvancedCapabilities(Custom custom) {
        super();
        decodeBinary(custom.encodeBinary());
    }

    public String getName() {
        return "$parameter.Name";
    }

}
