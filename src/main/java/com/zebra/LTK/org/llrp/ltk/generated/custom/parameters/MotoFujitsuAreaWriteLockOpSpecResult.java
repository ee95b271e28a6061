/*
 * Holds the outcome of an area write lock operation as a vendor-specific Custom parameter, tagged
 * with vendor identifier 161 and subtype 482. The no-argument constructor presets those header
 * values and leaves the result and opSpecID fields for the setters. The constructors that take an
 * LLRPBitList or a Custom fill every field by decoding through decodeBinary, which leads to
 * decodeBinarySpecific. Encoding and decoding both use the order vendor, subtype, result,
 * opSpecID, so the two methods must change together.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoFujitsuOpSpecResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoFujitsuAreaWriteLockOpSpecResult extends Custom
{

    protected UnsignedShort opSpecID;
    protected MotoFujitsuOpSpecResultType result;

    /**
     * Default subtype set by the no-argument constructor; a decoded instance takes the subtype
     * found in its input bits instead.
     */
    public static final int PARAMETER_SUBTYPE = 482;

    private static final Logger LOGGER = Logger.getLogger(MotoFujitsuAreaWriteLockOpSpecResult.class);

    public MotoFujitsuAreaWriteLockOpSpecResult() {
        super();
        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
    }

    public static Integer length() {
        int length = 0;
        return length;
    }

    /**
     * Each field starts where the previous one ended: vendorIdentifier at bit 0, parameterSubtype
     * at 32, result at 64, and opSpecID after the result's width. Reordering these reads without
     * matching encodeBinarySpecific would shift every later field.
     */
    protected void decodeBinarySpecific(LLRPBitList list) {
        int offset = 0;
        this.vendorIdentifier = new UnsignedInteger(list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
        offset += UnsignedInteger.length();
        this.parameterSubtype = new UnsignedInteger(list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
        offset += UnsignedInteger.length();
        this.result = new MotoFujitsuOpSpecResultType(list.subList(Integer.valueOf(offset), Integer.valueOf(MotoFujitsuOpSpecResultType.length())));
        offset += MotoFujitsuOpSpecResultType.length();
        this.opSpecID = new UnsignedShort(list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedShort.length())));
        offset += UnsignedShort.length();
    }

    /**
     * Writes the header and then result before opSpecID, matching the decoder; a null field gets a
     * warning logged just before its encodeBinary call.
     */
    public LLRPBitList encodeBinarySpecific() {
        LLRPBitList list = new LLRPBitList();
        if (this.vendorIdentifier == null) {
            LOGGER.warn(" vendorIdentifier not set");
        }
        list.append(this.vendorIdentifier.encodeBinary());
        if (this.parameterSubtype == null) {
            LOGGER.warn(" parameterSubtype not set");
        }
        list.append(this.parameterSubtype.encodeBinary());
        if (this.result == null) {
            LOGGER.warn(" result not set");
        }
        list.append(this.result.encodeBinary());
        if (this.opSpecID == null) {
            LOGGER.warn(" opSpecID not set");
        }
        list.append(this.opSpecID.encodeBinary());
        return list;
    }

    /**
     * Get an unsigned short representing the opSpecID contained in the parameter.
     * 
     * @return UnsignedShort
     */
    public UnsignedShort getOpSpecID() {
        return this.opSpecID;
    }

    /**
     * Get the result of the operation.
     * 
     * @return MotoFujitsuOpSpecResultType enum contained in the parameter
     */
    public MotoFujitsuOpSpecResultType getResult() {
        return this.result;
    }

    /**
     * Set the opSpecID of the parameter to i.
     * 
     * @param i UnsignedShort to set
     */
    public void setOpSpecID(UnsignedShort i) {
        this.opSpecID = i;
    }

    /**
     * Set the result of the operation to r.
     * 
     * @param r MotoFujitsuOpSpecResultType enum
     */
    public void setResult(MotoFujitsuOpSpecResultType r) {
        this.result = r;
    }

    public MotoFujitsuAreaWriteLockOpSpecResult(LLRPBitList list) {
        super();
        this.decodeBinary(list);
    }

    /**
     * Rebuilds this type from a generic Custom by encoding it and decoding the bits; the header
     * values are taken from that parameter.
     */
    public MotoFujitsuAreaWriteLockOpSpecResult(Custom parameter) {
        super();
        this.decodeBinary(parameter.encodeBinary());
    }

    public String getName() {
        return "$parameter.Name";
    }

}
