/*
 * Carries a tag event type and its timestamp in a vendor custom parameter. decodeBinarySpecific
 * reads the vendor identifier, the subtype, the MotoTagEventTypeEnum value and an
 * UnsignedLong_DATETIME in that order, each sized by its own type's length(). encodeBinarySpecific
 * appends the same four in the same order. Instances come from the setters after the no-argument
 * constructor, or from bits or a generic Custom through decodeBinary.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoTagEventTypeEnum;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedLong_DATETIME;

/**
 * 124: Moto Tag Event Entry Parameter
 */
public class MotoTagEventEntry
        extends Custom {

    public static final int PARAMETER_SUBTYPE = 124;
    private static final Logger LOGGER = Logger.getLogger(MotoTagEventEntry.class);

    /**
     * Its width on the wire comes from MotoTagEventTypeEnum.length(), and the value sits directly
     * after the subtype.
     */
    protected MotoTagEventTypeEnum eventType;
    /**
     * Read right after eventType, so any change to the enum's width shifts where this field is
     * found.
     */
    protected UnsignedLong_DATETIME microseconds;

    public MotoTagEventEntry()
    {
        super();
        // Presets vendor identifier and subtype so an instance filled through setters encodes with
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

        // eventType
        this.eventType = new MotoTagEventTypeEnum(binary.subList(offset, MotoTagEventTypeEnum.length()));
        offset += MotoTagEventTypeEnum.length();
        // microseconds
        this.microseconds = new UnsignedLong_DATETIME(binary.subList(offset, UnsignedLong_DATETIME.length()));
        // The cursor stops after the timestamp; any later bits are not read.
        offset += UnsignedLong_DATETIME.length();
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

        if (this.eventType == null) {
            LOGGER.warn(" eventType not set");
        }
        // Written between the subtype and the timestamp, matching the decode order.
        temp = this.eventType.encodeBinary();
        binary.append(temp);

        if (this.microseconds == null) {
            LOGGER.warn(" microseconds not set");
        }
        temp = this.microseconds.encodeBinary();
        binary.append(temp);

        return binary;
    }

    public MotoTagEventTypeEnum getEventType() {
        return eventType;
    }

    public UnsignedLong_DATETIME getMicroseconds() {
        return microseconds;
    }

    public void setEventType(MotoTagEventTypeEnum eventType) {
        this.eventType = eventType;
    }

    public void setMicroseconds(UnsignedLong_DATETIME microseconds) {
        this.microseconds = microseconds;
    }

    /**
     * Constructor to generate a parameter from a binary encoded parameter byte
     * body.
     */
    public MotoTagEventEntry(LLRPBitList binary)
    {
        decodeBinary(binary);
    }

    public MotoTagEventEntry(Custom parameter)
    {
        // Encodes the generic Custom and decodes those bits as this type, giving typed access to
        // eventType and microseconds.
        decodeBinary(parameter.encodeBinary());
    }

    @Override
    public String getName()
    {
        return "$parameter.Name";
    }

}
