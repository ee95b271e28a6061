/*
 * Represents a custom LLRP parameter whose body is one DiagnosticsType value after the vendor
 * identifier and subtype, and converts it to and from LLRP bits. Decoding and encoding walk the
 * three fields in the same fixed order, so the layout is vendor identifier, subtype, then
 * diagnostics type.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.DiagnosticsType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

/**
 * A class representation of the '$parameter.Name' LLRP custom Parameter <code> <p/> 
 * &lt;b&gt;DESCRIPTION&lt;/b&gt;
 * &lt;br&gt; &lt;br&gt;
 * &lt;b&gt;PARAMETER FORMAT &lt;/b&gt;
 * &lt;br&gt;
 * &lt;table&gt;
 * &lt;tr&gt;&lt;td&gt;PARAMETER FIELDS (&lt;a href="#com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MOTO_STOP_READER_DIAGNOSTICS"&gt;MOTO_STOP_READER_DIAGNOSTICS&lt;/a&gt;)&lt;/td&gt;&lt;/tr&gt;
 * &lt;tr&gt;&lt;td&gt;-- PARAMETER (&lt;a href="#com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.DIAGNOSTICS_TYPE"&gt;DIAGNOSTICS_TYPE&lt;/a&gt;)&lt;/td&gt;&lt;/tr&gt;
 * &lt;/table&gt;
 * </code>

 */
public class MOTO_STOP_READER_DIAGNOSTICS extends Custom {
    public static final int PARAMETER_SUBTYPE = 0x385;
    private static final Logger LOGGER = Logger.getLogger(MOTO_STOP_READER_DIAGNOSTICS.class);
    protected DiagnosticsType diagnosticsTypeParam;

    /**
     * Sets only the header values; diagnosticsTypeParam stays null until it is set or decoded, and
     * encoding logs a warning when it is missing.
     */
    public MOTO_STOP_READER_DIAGNOSTICS() {
        super();
        this.vendorIdentifier = new UnsignedInteger(0xa1);
        this.parameterSubtype = new UnsignedInteger(0x385);
    }

    /**
     * @return Integer
     */
    public static Integer length() {
        return 0;
    }

    /**
     * Reads three fixed-width fields back to back: currentIndex reaches 64 after the two 32-bit
     * header fields, and the diagnostics type takes DiagnosticsType.length() bits from there.
     */
    protected void decodeBinarySpecific(LLRPBitList binary) {
        int currentIndex = 0;
        this.vendorIdentifier = new UnsignedInteger(binary.subList(Integer.valueOf(currentIndex), Integer
                .valueOf(UnsignedInteger.length())));
        currentIndex += UnsignedInteger.length();
        this.parameterSubtype = new UnsignedInteger(binary.subList(Integer.valueOf(currentIndex), Integer
                .valueOf(UnsignedInteger.length())));
        currentIndex += UnsignedInteger.length();
        this.diagnosticsTypeParam = new DiagnosticsType(binary.subList(Integer.valueOf(currentIndex), Integer
                .valueOf(DiagnosticsType.length())));
        currentIndex += DiagnosticsType.length();
    }

    /**
     * Appends the fields in the decode order, so bits encoded here decode back to the same three
     * values.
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
        if (this.diagnosticsTypeParam == null) {
            LOGGER.warn(" diagnosticsTypeParam not set");
        }
        result.append(this.diagnosticsTypeParam.encodeBinary());
        return result;
    }

    public DiagnosticsType getDiagnosticsTypeParam() {
        return this.diagnosticsTypeParam;
    }

    /**
     * Stores the given reference as it is, with no check on its value.
     */
    public void setDiagnosticsTypeParam(DiagnosticsType list) {
        this.diagnosticsTypeParam = list;
    }

    /**
     * Builds the parameter from encoded bits through the inherited decodeBinary.
     */
    public MOTO_STOP_READER_DIAGNOSTICS(LLRPBitList binary) {
        super();
        decodeBinary(binary);
    }

    /**
     * Converts a generic Custom by encoding it and decoding those bits as this type.
     */
    public MOTO_STOP_READER_DIAGNOSTICS(Custom custom) {
        super();
        decodeBinary(custom.encodeBinary());
    }

    public String getName() {
        return "$parameter.Name";
    }

}
