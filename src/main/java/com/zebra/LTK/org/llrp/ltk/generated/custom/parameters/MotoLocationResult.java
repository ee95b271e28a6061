package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;

/**
 * The Class MotoLocationResult.
 */
public class MotoLocationResult extends Custom {

    /**
     * The Constant PARAMETER_SUBTYPE.
     */
    public static final int PARAMETER_SUBTYPE = 271;

    /**
     * The Constant LOGGER.
     */
    private static final Logger LOGGER = Logger.getLogger(MotoLocationResult.class);

    /**
     * The relative distance.
     */
    protected SignedShort relativeDistance;

    /**
     * Instantiates a new moto location result.
     */
    public MotoLocationResult() {
        // A fresh instance carries vendor 161 and subtype 271 for the header.
        super();

        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(271);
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
        // Layout is the vendor and subtype header followed by one signed 16-bit distance. Any
        // trailing bits are ignored.
        int i = 0, j = 0;

        this.vendorIdentifier = new UnsignedInteger(binaryInput.subList(i, UnsignedInteger.length()));
        i = i + j + UnsignedInteger.length();

        this.parameterSubtype = new UnsignedInteger(binaryInput.subList(i, UnsignedInteger.length()));
        i = i + j + UnsignedInteger.length();

        // The distance is decoded as signed, so values with the top bit set come out negative.
        this.relativeDistance = new SignedShort(binaryInput.subList(i, SignedShort.length()));
        i = i + j + SignedShort.length();
    }

    /*
     * (non-Javadoc)
     *
     * @see org.llrp.ltk.generated.parameters.Custom#encodeBinarySpecific()
     */
    @Override
    public LLRPBitList encodeBinarySpecific() {
        // Encodes the header and then the distance, mirroring decode.
        LLRPBitList result = new LLRPBitList();

        if (null == this.vendorIdentifier)
            LOGGER.warn(" vendorIdentifier not set");
        result.append(this.vendorIdentifier.encodeBinary());

        if (null == this.parameterSubtype)
            LOGGER.warn(" parameterSubtype not set");
        result.append(this.parameterSubtype.encodeBinary());

        // A missing distance is only logged; the append below throws on the null field.
        if (null == this.relativeDistance)
            LOGGER.warn(" relativeDistance not set");
        result.append(this.relativeDistance.encodeBinary());

        return result;
    }

    /**
     * @return the relativeDistance
     */
    public SignedShort getRelativeDistance() {
        return this.relativeDistance;
    }

    /**
     * @param relativeDistance the relativeDistance to set
     */
    public void setRelativeDistance(SignedShort relativeDistance) {
        this.relativeDistance = relativeDistance;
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
     * Instantiates a new moto location result.
     *
     * @param binaryInput binary coding of the LLRP parameter
     */
    public MotoLocationResult(LLRPBitList binaryInput) {
        this.decodeBinary(binaryInput);
    }

    /**
     * Instantiates a new moto location result.
     *
     * @param unknown unknown parameter that is decoded and copied into this
     */
    public MotoLocationResult(Custom unknown) {
        // Copies by encoding the generic custom parameter and decoding those bits with this
        // layout.
        this.decodeBinary(unknown.encodeBinary());
    }
}
