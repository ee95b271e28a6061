package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPNumberType;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * The Class MotoImpinjQT.
 */
public class MotoImpinjQT extends Custom {

    /**
     * The Constant PARAMETER_SUBTYPE.
     */
    public static final int PARAMETER_SUBTYPE = 487;

    /**
     * The Constant LOGGER.
     */
    private static final Logger LOGGER = Logger.getLogger(MotoImpinjQT.class);

    /**
     * The access password.
     */
    protected UnsignedInteger accessPassword;

    /**
     * The op spec ID.
     */
    protected UnsignedShort opSpecID;

    /**
     * The q t data.
     */
    private QTData qTData;

    /**
     * The q t persist.
     */
    protected Bit qT_Persist;

    /**
     * The q t write.
     */
    protected Bit qT_Write;

    /**
     * The reserved 0.
     */
    private BitList reserved0 = new BitList(6);

    /**
     * Instantiates a new moto impinj QT.
     */
    public MotoImpinjQT() {
        // A fresh instance carries vendor 161 and subtype 487, so it encodes with the header this
        // class expects.
        super();

        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(487);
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
        // i is the running bit offset. j stays 0 for the fixed fields and is only set when a
        // long-form sub-parameter length is read.
        int i = 0, j = 0;

        this.vendorIdentifier = new UnsignedInteger(binaryInput.subList(i, UnsignedInteger.length()));
        i = i + j + UnsignedInteger.length();

        this.parameterSubtype = new UnsignedInteger(binaryInput.subList(i, UnsignedInteger.length()));
        i = i + j + UnsignedInteger.length();

        // The operation ID comes before the access password here, which differs from the order the
        // fields are declared in.
        this.opSpecID = new UnsignedShort(binaryInput.subList(i, UnsignedShort.length()));
        i = i + j + UnsignedShort.length();

        this.accessPassword = new UnsignedInteger(binaryInput.subList(i, UnsignedInteger.length()));
        i = i + j + UnsignedInteger.length();

        this.qT_Write = new Bit(binaryInput.subList(i, Bit.length()));
        i = i + j + Bit.length();

        // The two flag bits and 6 reserved bits together fill one byte after the password.
        this.qT_Persist = new Bit(binaryInput.subList(i, Bit.length()));
        i = i + j + Bit.length();

        i = i + j + this.reserved0.length();

        // QTData is optional. It is decoded only when bits remain after the fixed fields.
        if (i < binaryInput.length()) {
            LLRPNumberType tvBit;
            // The first bit of the sub-parameter picks its header form. If set, a 7-bit type
            // follows and the length is QTData's fixed length.
            if (binaryInput.get(i)) {
                tvBit = new SignedShort(binaryInput.subList(i + 1, 7));
            } else {
                // Otherwise a 10-bit type starts 6 bits in, and the next 16 bits give the length
                // in bytes, so it is multiplied by 8. For example, a length field of 20 gives 160
                // bits.
                tvBit = new SignedShort(binaryInput.subList(i + 6, 10));
                j = new UnsignedShort(binaryInput.subList(i + 6 + 10, UnsignedShort.length())).toShort() * 8;
            }
            // Only a sub-parameter whose type matches Custom.TYPENUM is decoded as QTData. Any
            // other type is logged and left unset.
            if (tvBit.equals(Custom.TYPENUM)) {
                int length = binaryInput.get(i) ? QTData.length() : j;
                this.qTData = new QTData(binaryInput.subList(i, length));
            } else {
                LOGGER.info("parameter " + this.qTData + " not set");
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see org.llrp.ltk.generated.parameters.Custom#encodeBinarySpecific()
     */
    @Override
    public LLRPBitList encodeBinarySpecific() {
        // Encodes the fields in the same order decode reads them, with QTData appended last only
        // when present.
        LLRPBitList result = new LLRPBitList();

        if (null == this.vendorIdentifier)
            LOGGER.warn(" vendorIdentifier not set");
        result.append(this.vendorIdentifier.encodeBinary());

        if (null == this.parameterSubtype)
            LOGGER.warn(" parameterSubtype not set");
        result.append(this.parameterSubtype.encodeBinary());

        if (null == this.opSpecID)
            LOGGER.warn(" opSpecID not set");
        result.append(this.opSpecID.encodeBinary());

        if (null == this.accessPassword)
            LOGGER.warn(" accessPassword not set");
        result.append(this.accessPassword.encodeBinary());

        // A missing flag is only logged; the append below throws on the null field.
        if (null == this.qT_Write)
            LOGGER.warn(" qT_Write not set");
        result.append(this.qT_Write.encodeBinary());

        if (null == this.qT_Persist)
            LOGGER.warn(" qT_Persist not set");
        result.append(this.qT_Persist.encodeBinary());

        result.append(this.reserved0.encodeBinary());

        // QTData is optional, so a null value adds nothing and the fixed part ends at the reserved
        // bits.
        if (null != this.qTData) {
            LOGGER.info(" qTData not set");
            result.append(this.qTData.encodeBinary());
        }

        return result;
    }

    /**
     * @return the accessPassword
     */
    public UnsignedInteger getAccessPassword() {
        return this.accessPassword;
    }

    /**
     * @return the opSpecID
     */
    public UnsignedShort getOpSpecID() {
        return this.opSpecID;
    }

    /**
     * @return the qTData
     */
    public QTData getQTData() {
        return this.qTData;
    }

    /**
     * @return the qT_Persist
     */
    public Bit getQT_Persist() {
        return this.qT_Persist;
    }

    /**
     * @return the qT_Write
     */
    public Bit getQT_Write() {
        return this.qT_Write;
    }

    /**
     * @param accessPassword the accessPassword to set
     */
    public void setAccessPassword(UnsignedInteger accessPassword) {
        this.accessPassword = accessPassword;
    }

    /**
     * @param opSpecID the opSpecID to set
     */
    public void setOpSpecID(UnsignedShort opSpecID) {
        this.opSpecID = opSpecID;
    }

    /**
     * @param qTData the qTData to set
     */
    public void setQTData(QTData qTData) {
        this.qTData = qTData;
    }

    /**
     * @param qT_Persist the qT_Persist to set
     */
    public void setQT_Persist(Bit qT_Persist) {
        this.qT_Persist = qT_Persist;
    }

    /**
     * @param qT_Write the qT_Write to set
     */
    public void setQT_Write(Bit qT_Write) {
        this.qT_Write = qT_Write;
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
     * Instantiates a new moto impinj QT.
     *
     * @param binaryInput binary coding of the LLRP parameter
     */
    public MotoImpinjQT(LLRPBitList binaryInput) {
        this.decodeBinary(binaryInput);
    }

    /**
     * Instantiates a new moto impinj QT.
     *
     * @param unknown unknown parameter that is decoded and copied into this
     */
    public MotoImpinjQT(Custom unknown) {
        // Copies by encoding the generic custom parameter and decoding those bits with this
        // layout.
        this.decodeBinary(unknown.encodeBinary());
    }
}
