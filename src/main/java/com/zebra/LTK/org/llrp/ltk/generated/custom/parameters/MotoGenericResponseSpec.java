package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.GenericResponseSpecType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

/**
 * The Class MotoGenericResponseSpec.
 */
public class MotoGenericResponseSpec extends Custom {

    /**
     * The Constant PARAMETER_SUBTYPE.
     */
    public static final int PARAMETER_SUBTYPE = 1013;

    /**
     * The Constant LOGGER.
     */
    private static final Logger LOGGER = Logger.getLogger(MotoGenericResponseSpec.class);

    /**
     * The response parameter.
     */
    protected GenericResponseSpecType responseParameter;

    /**
     * The reserved 0.
     */
    private BitList reserved0 = new BitList(32);

    /**
     * Instantiates a new moto generic response spec.
     */
    public MotoGenericResponseSpec() {
        // Sets the vendor identifier and subtype that mark this as the 1013 custom parameter, so a
        // fresh instance encodes with the right header.
        super();

        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(1013);
    }

    /**
     * Length.
     *
     * @return the integer
     */
    public static Integer length() {
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.llrp.ltk.generated.parameters.Custom#decodeBinarySpecific(org.llrp.ltk.types.
     * LLRPBitList)
     */
    @Override
    protected void decodeBinarySpecific(LLRPBitList binaryInput) {
        int i = 0, j = 0;

        // Decoding reads fields in wire order: vendor identifier, subtype, response type, then 32
        // reserved bits. Changing the order shifts every later field.
        this.vendorIdentifier = new UnsignedInteger(binaryInput.subList(i, UnsignedInteger.length()));
        i = i + j + UnsignedInteger.length();

        this.parameterSubtype = new UnsignedInteger(binaryInput.subList(i, UnsignedInteger.length()));
        i = i + j + UnsignedInteger.length();

        this.responseParameter = new GenericResponseSpecType(binaryInput.subList(i, GenericResponseSpecType.length()));
        i = i + j + GenericResponseSpecType.length();

        // The reserved 32 bits are only skipped, never stored, so their content is dropped on
        // decode.
        i = i + j + this.reserved0.length();
    }

    /*
     * (non-Javadoc)
     *
     * @see org.llrp.ltk.generated.parameters.Custom#encodeBinarySpecific()
     */
    @Override
    public LLRPBitList encodeBinarySpecific() {
        // Encoding writes the same field order decode reads, so a round trip gives the same
        // layout.
        LLRPBitList result = new LLRPBitList();

        if (null == this.vendorIdentifier)
            LOGGER.warn(" vendorIdentifier not set");
        result.append(this.vendorIdentifier.encodeBinary());

        if (null == this.parameterSubtype)
            LOGGER.warn(" parameterSubtype not set");
        result.append(this.parameterSubtype.encodeBinary());

        // A missing response type is only logged; the append below then throws on the null field.
        if (null == this.responseParameter)
            LOGGER.warn(" responseParameter not set");
        result.append(this.responseParameter.encodeBinary());

        // Reserved bits come from a fresh 32-bit list, so they keep whatever value that list
        // starts with, whatever was decoded.
        result.append(this.reserved0.encodeBinary());

        return result;
    }

    /**
     * @return the responseParameter
     */
    public GenericResponseSpecType getResponseParameter() {
        return this.responseParameter;
    }

    /**
     * @param responseParameter the responseParameter to set
     */
    public void setResponseParameter(GenericResponseSpecType responseParameter) {
        this.responseParameter = responseParameter;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.llrp.ltk.generated.parameters.Custom#getName()
     */
    @Override
    public String getName() {
        return "$parameter.Name";
    }

    /**
     * Instantiates a new moto generic response spec.
     *
     * @param binaryInput binary coding of the LLRP parameter
     */
    public MotoGenericResponseSpec(LLRPBitList binaryInput) {
        this.decodeBinary(binaryInput);
    }

    /**
     * Instantiates a new moto generic response spec.
     *
     * @param unknown unknown parameter that is decoded and copied into this
     */
    public MotoGenericResponseSpec(Custom unknown) {
        // Copies by encoding the generic custom parameter and decoding those bits with this
        // layout.
        this.decodeBinary(unknown.encodeBinary());
    }
}
