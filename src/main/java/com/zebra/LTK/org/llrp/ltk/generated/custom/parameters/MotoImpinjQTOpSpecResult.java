package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoOpSpecResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPNumberType;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * The Class MotoImpinjQTOpSpecResult.
 */
public class MotoImpinjQTOpSpecResult extends Custom {

    /**
     * The Constant PARAMETER_SUBTYPE.
     */
    public static final int PARAMETER_SUBTYPE = 489;

    /**
     * The Constant LOGGER.
     */
    private static final Logger LOGGER = Logger.getLogger(MotoImpinjQTOpSpecResult.class);

    /**
     * The op spec ID.
     */
    protected UnsignedShort opSpecID;

    /**
     * The q t data.
     */
    private QTData qTData;

    /**
     * The q t write.
     */
    protected Bit qT_Write;

    /**
     * The result.
     */
    protected MotoOpSpecResultType result;

    /**
     * The reserved 0.
     */
    private BitList reserved0 = new BitList(7);

    /**
     * Instantiates a new moto impinj QT op spec result.
     */
    public MotoImpinjQTOpSpecResult() {
        // A fresh instance carries vendor 161 and subtype 489 for the header.
        super();

        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(489);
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
        // i is the bit offset. j is nonzero only after a long-form sub-parameter length has been
        // read.
        int i = 0, j = 0;

        this.vendorIdentifier = new UnsignedInteger(binaryInput.subList(i, UnsignedInteger.length()));
        i = i + j + UnsignedInteger.length();

        this.parameterSubtype = new UnsignedInteger(binaryInput.subList(i, UnsignedInteger.length()));
        i = i + j + UnsignedInteger.length();

        // The result code comes first, then the operation ID, one write flag, and 7 reserved bits,
        // so the flag and reserved bits fill one byte.
        this.result = new MotoOpSpecResultType(binaryInput.subList(i, MotoOpSpecResultType.length()));
        i = i + j + MotoOpSpecResultType.length();

        this.opSpecID = new UnsignedShort(binaryInput.subList(i, UnsignedShort.length()));
        i = i + j + UnsignedShort.length();

        this.qT_Write = new Bit(binaryInput.subList(i, Bit.length()));
        i = i + j + Bit.length();

        i = i + j + this.reserved0.length();

        // The trailing QTData is optional and is read only when bits remain.
        if (i < binaryInput.length()) {
            LLRPNumberType tvBit;
            // If the first bit is set, the header has a 7-bit type and the length is QTData's
            // fixed length.
            if (binaryInput.get(i)) {
                tvBit = new SignedShort(binaryInput.subList(i + 1, 7));
            } else {
                // Otherwise a 10-bit type is read at offset 6, and the 16-bit byte length after it
                // is turned into bits by multiplying by 8. For example, 12 bytes gives 96 bits.
                tvBit = new SignedShort(binaryInput.subList(i + 6, 10));
                j = new UnsignedShort(binaryInput.subList(i + 6 + 10, UnsignedShort.length())).toShort() * 8;
            }
            // A type other than Custom.TYPENUM leaves QTData null and is only logged.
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
        // Field order must match decode: header, result, operation ID, write flag, reserved bits,
        // then optional QTData.
        LLRPBitList result = new LLRPBitList();

        if (null == this.vendorIdentifier)
            LOGGER.warn(" vendorIdentifier not set");
        result.append(this.vendorIdentifier.encodeBinary());

        if (null == this.parameterSubtype)
            LOGGER.warn(" parameterSubtype not set");
        result.append(this.parameterSubtype.encodeBinary());

        // A missing result is only logged; the append below throws on the null field.
        if (null == this.result)
            LOGGER.warn(" result not set");
        result.append(this.result.encodeBinary());

        if (null == this.opSpecID)
            LOGGER.warn(" opSpecID not set");
        result.append(this.opSpecID.encodeBinary());

        if (null == this.qT_Write)
            LOGGER.warn(" qT_Write not set");
        result.append(this.qT_Write.encodeBinary());

        result.append(this.reserved0.encodeBinary());

        // When QTData is null, the encoding stops after the reserved bits.
        if (null != this.qTData) {
            LOGGER.info(" qTData not set");
            result.append(this.qTData.encodeBinary());
        }

        return result;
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
     * @return the qT_Write
     */
    public Bit getQT_Write() {
        return this.qT_Write;
    }

    /**
     * @return the result
     */
    public MotoOpSpecResultType getResult() {
        return this.result;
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
     * @param qT_Write the qT_Write to set
     */
    public void setQT_Write(Bit qT_Write) {
        this.qT_Write = qT_Write;
    }

    /**
     * @param result the result to set
     */
    public void setResult(MotoOpSpecResultType result) {
        this.result = result;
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
     * Instantiates a new moto impinj QT op spec result.
     *
     * @param binaryInput binary coding of the LLRP parameter
     */
    public MotoImpinjQTOpSpecResult(LLRPBitList binaryInput) {
        this.decodeBinary(binaryInput);
    }

    /**
     * Instantiates a new moto impinj QT op spec result.
     *
     * @param unknown unknown parameter that is decoded and copied into this
     */
    public MotoImpinjQTOpSpecResult(Custom unknown) {
        // Copies by encoding the generic custom parameter and decoding those bits with this
        // layout.
        this.decodeBinary(unknown.encodeBinary());
    }
}
