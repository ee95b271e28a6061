package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

/**
 * The Class MotoLocationCapabilities.
 */
public class MotoLocationCapabilities extends Custom {

    /**
     * The Constant PARAMETER_SUBTYPE.
     */
    public static final int PARAMETER_SUBTYPE = 130;

    /**
     * The Constant LOGGER.
     */
    private static final Logger LOGGER = Logger.getLogger(MotoLocationCapabilities.class);

    /**
     * The can support moto find item.
     */
    protected Bit canSupportMotoFindItem;

    /**
     * The can support moto portal directionality.
     */
    protected Bit canSupportMotoPortalDirectionality;

    /**
     * The version.
     */
    protected UnsignedInteger version;

    /**
     * The reserved 0.
     */
    private BitList reserved0 = new BitList(6);

    /**
     * The reserved 1.
     */
    private BitList reserved1 = new BitList(32);

    /**
     * Instantiates a new moto location capabilities.
     */
    public MotoLocationCapabilities() {
        // A fresh instance carries vendor 161 and subtype 130 for the header.
        super();

        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(130);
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
        // Fixed layout: vendor, subtype, a 32-bit version, two flag bits, 6 reserved bits that pad
        // the flags to a byte, then 32 more reserved bits.
        int i = 0, j = 0;

        this.vendorIdentifier = new UnsignedInteger(binaryInput.subList(i, UnsignedInteger.length()));
        i = i + j + UnsignedInteger.length();

        this.parameterSubtype = new UnsignedInteger(binaryInput.subList(i, UnsignedInteger.length()));
        i = i + j + UnsignedInteger.length();

        this.version = new UnsignedInteger(binaryInput.subList(i, UnsignedInteger.length()));
        i = i + j + UnsignedInteger.length();

        // The find-item flag comes before the portal-directionality flag. Swapping them would
        // exchange the two capabilities.
        this.canSupportMotoFindItem = new Bit(binaryInput.subList(i, Bit.length()));
        i = i + j + Bit.length();

        this.canSupportMotoPortalDirectionality = new Bit(binaryInput.subList(i, Bit.length()));
        i = i + j + Bit.length();

        // Both reserved blocks are skipped without being stored, and nothing is read after them.
        i = i + j + this.reserved0.length();

        i = i + j + this.reserved1.length();
    }

    /*
     * (non-Javadoc)
     *
     * @see org.llrp.ltk.generated.parameters.Custom#encodeBinarySpecific()
     */
    @Override
    public LLRPBitList encodeBinarySpecific() {
        // Encodes the fields in decode order. Reserved bits come from the preset lists, not from
        // decoded input.
        LLRPBitList result = new LLRPBitList();

        if (null == this.vendorIdentifier)
            LOGGER.warn(" vendorIdentifier not set");
        result.append(this.vendorIdentifier.encodeBinary());

        if (null == this.parameterSubtype)
            LOGGER.warn(" parameterSubtype not set");
        result.append(this.parameterSubtype.encodeBinary());

        // A missing version is only logged; the append below throws on the null field.
        if (null == this.version)
            LOGGER.warn(" version not set");
        result.append(this.version.encodeBinary());

        if (null == this.canSupportMotoFindItem)
            LOGGER.warn(" canSupportMotoFindItem not set");
        result.append(this.canSupportMotoFindItem.encodeBinary());

        if (null == this.canSupportMotoPortalDirectionality)
            LOGGER.warn(" canSupportMotoPortalDirectionality not set");
        result.append(this.canSupportMotoPortalDirectionality.encodeBinary());

        result.append(this.reserved0.encodeBinary());

        result.append(this.reserved1.encodeBinary());

        return result;
    }

    /**
     * @return the canSupportMotoFindItem
     */
    public Bit getCanSupportMotoFindItem() {
        return this.canSupportMotoFindItem;
    }

    /**
     * @return the canSupportMotoPortalDirectionality
     */
    public Bit getCanSupportMotoPortalDirectionality() {
        return this.canSupportMotoPortalDirectionality;
    }

    /**
     * @return the version
     */
    public UnsignedInteger getVersion() {
        return this.version;
    }

    /**
     * @param canSupportMotoFindItem the canSupportMotoFindItem to set
     */
    public void setCanSupportMotoFindItem(Bit canSupportMotoFindItem) {
        this.canSupportMotoFindItem = canSupportMotoFindItem;
    }

    /**
     * @param canSupportMotoPortalDirectionality the canSupportMotoPortalDirectionality to set
     */
    public void setCanSupportMotoPortalDirectionality(Bit canSupportMotoPortalDirectionality) {
        this.canSupportMotoPortalDirectionality = canSupportMotoPortalDirectionality;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(UnsignedInteger version) {
        this.version = version;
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
     * Instantiates a new moto location capabilities.
     *
     * @param binaryInput binary coding of the LLRP parameter
     */
    public MotoLocationCapabilities(LLRPBitList binaryInput) {
        this.decodeBinary(binaryInput);
    }

    /**
     * Instantiates a new moto location capabilities.
     *
     * @param unknown unknown parameter that is decoded and copied into this
     */
    public MotoLocationCapabilities(Custom unknown) {
        // Copies by encoding the generic custom parameter and decoding those bits with this
        // layout.
        this.decodeBinary(unknown.encodeBinary());
    }
}
