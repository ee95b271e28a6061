/*
 * Holds a vendor custom LLRP parameter that pairs an antenna stop trigger with a 16-bit stop
 * value, and converts it to and from a bit list. Objects are either built empty with the vendor
 * and subtype codes preset, or filled by decoding bits; setters fill the remaining fields.
 * encodeBinarySpecific writes vendor identifier, subtype, trigger and value in that order, and
 * decodeBinarySpecific reads that same order back, so the two must change together.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotAntennaStopTriggerType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoAntennaStopCondition extends Custom {

    /**
     * Same value the default constructor writes into parameterSubtype; the two must be kept equal.
     */
    public static final int PARAMETER_SUBTYPE = 704;
    private static final Logger LOGGER = Logger.getLogger(MotoAntennaStopCondition.class);
    protected UnsignedShort antennaStopConditionValue;
    protected MotAntennaStopTriggerType antennaStopTrigger;

    public static Integer length() {
        return 0;
    }

    /**
     * Leaves both payload fields null, so the trigger and value setters must be called before
     * encoding.
     */
    public MotoAntennaStopCondition() {
        super();
        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(704);
    }

    /**
     * Takes its fields from the other parameter's encoded bits, so that payload must follow this
     * class's layout.
     */
    public MotoAntennaStopCondition(Custom custom) {
        this.decodeBinary(custom.encodeBinary());
    }

    public MotoAntennaStopCondition(LLRPBitList list) {
        this.decodeBinary(list);
    }

    public void setAntennaStopConditionValue(UnsignedShort antennaStopConditionValue) {
        this.antennaStopConditionValue = antennaStopConditionValue;
    }

    public void setAntennaStopTrigger(MotAntennaStopTriggerType antennaStopTrigger) {
        this.antennaStopTrigger = antennaStopTrigger;
    }

    protected void decodeBinarySpecific(LLRPBitList list) {
        // Offsets count from zero within the list passed in: vendor identifier in bits 0–31,
        // subtype in 32–63, trigger from 64, then the 16-bit value directly after the trigger's
        // own length.
        int position = 0;
        this.vendorIdentifier = new UnsignedInteger(list.subList(position, UnsignedInteger.length()));
        position += UnsignedInteger.length();
        this.parameterSubtype = new UnsignedInteger(list.subList(position, UnsignedInteger.length()));
        position += UnsignedInteger.length();
        this.antennaStopTrigger = new MotAntennaStopTriggerType(list.subList(position, MotAntennaStopTriggerType.length()));
        position += MotAntennaStopTriggerType.length();
        this.antennaStopConditionValue = new UnsignedShort(list.subList(position, UnsignedShort.length()));
        position += UnsignedShort.length();
    }

    public UnsignedShort getAntennaStopConditionValue() {
        return this.antennaStopConditionValue;
    }

    public MotAntennaStopTriggerType getAntennaStopTrigger() {
        return this.antennaStopTrigger;
    }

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
        if (this.antennaStopTrigger == null) {
            LOGGER.warn(" antennaStopTrigger not set");
        }

        list.append(this.antennaStopTrigger.encodeBinary());
        if (this.antennaStopConditionValue == null) {
            LOGGER.warn(" antennaStopConditionValue not set");
        }

        list.append(this.antennaStopConditionValue.encodeBinary());
        return list;
    }

    public String getName() {
        return "$parameter.Name";
    }
}
