/*
 * Holds a custom LLRP parameter made of a list of antenna VSWR table entries followed by one
 * LLRPStatus, and converts it to and from LLRP bits. Decoding reads the vendor identifier and
 * subtype, then takes nested entry parameters one by one until it meets a parameter whose type
 * equals LLRPStatus.TYPENUM, and decodes that one as the status. Encoding writes the same fields
 * back in the same order, so the entries always come before the status on the wire. The list can
 * be filled through its setter or by repeated addToAntennaVSWRTableEntryList calls.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.LLRPStatus;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPNumberType;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

import java.util.LinkedList;
import java.util.List;

/**
 * A class representation of the '$parameter.Name' LLRP custom Parameter.
 */
public class MOTO_PERFORM_VSWR_CHARACTERIZATION_RESULT extends Custom {
    public static final int PARAMETER_SUBTYPE = 0x13;
    private static final Logger LOGGER = Logger.getLogger(MOTO_PERFORM_VSWR_CHARACTERIZATION_RESULT.class);
    /**
     * Starts as an empty list rather than null, so adding to and encoding a new object both work;
     * the setter can replace it with any list, including null.
     */
    private List<AntennaVSWRTableEntry> antennaVSWRTableEntryList = new LinkedList<AntennaVSWRTableEntry>();
    private LLRPStatus lLRPStatus;

    /**
     * Sets only the vendor identifier and subtype; the entry list stays empty and lLRPStatus stays
     * null until they are set or decoded.
     */
    public MOTO_PERFORM_VSWR_CHARACTERIZATION_RESULT() {
        super();
        this.vendorIdentifier = new UnsignedInteger(0xa1);
        this.parameterSubtype = new UnsignedInteger(0x13);
    }

    /*********************************************
     * Other side case, which is the add to list
     ********************************************/

    public void addToAntennaVSWRTableEntryList(AntennaVSWRTableEntry field) {
        // Recreates the list when null was passed to the setter, so adding never needs a prior
        // setAntennaVSWRTableEntryList call.
        if (this.antennaVSWRTableEntryList == null) {
            this.antennaVSWRTableEntryList = new LinkedList<AntennaVSWRTableEntry>();
        }
        this.antennaVSWRTableEntryList.add(field);
    }

    /**
     * @return Integer
     */
    public static Integer length() {
        return 0;
    }

    /**
     * Parses the body as a 32-bit vendor identifier, a 32-bit subtype and then nested parameters,
     * so currentIndex is 64 when the first entry starts.
     */
    protected void decodeBinarySpecific(LLRPBitList binary) {
        int currentIndex = 0;
        this.vendorIdentifier = new UnsignedInteger(binary.subList(Integer.valueOf(currentIndex), Integer
                .valueOf(UnsignedInteger.length())));
        currentIndex += UnsignedInteger.length();
        this.parameterSubtype = new UnsignedInteger(binary.subList(Integer.valueOf(currentIndex), Integer
                .valueOf(UnsignedInteger.length())));
        currentIndex += UnsignedInteger.length();
        // A fresh list drops anything added before decoding, so the decoded object holds only what
        // the bits contain.
        this.antennaVSWRTableEntryList = new LinkedList<AntennaVSWRTableEntry>();
        // Each TLV is taken as a table entry until the LLRPStatus type or the end of the bit list
        // is reached.
        while (currentIndex < binary.length()) {
            // Reads the 10-bit parameter type that follows the 6 reserved bits of a nested TLV
            // header: offset 6, length 16 minus 6.
            SignedShort header = new SignedShort(binary.subList(Integer.valueOf(currentIndex + 6), Integer
                    .valueOf(SignedShort.length()-6)));
            if (header.equals(LLRPStatus.TYPENUM)) {
                break;
            }
            // The 16-bit length field at offset 16 counts bytes for the whole nested parameter,
            // header included, so it is scaled to bits; a length of 12 gives 96 bits, and
            // currentIndex moves on by exactly that amount.
            Integer tmpLength = (new UnsignedShort(binary.subList(Integer.valueOf(currentIndex + 16), Integer
                    .valueOf(UnsignedShort.length()))).toShort() * 8);
            this.antennaVSWRTableEntryList.add(new AntennaVSWRTableEntry(binary.subList(Integer.valueOf(currentIndex),
                    tmpLength)));
            currentIndex += tmpLength;
        }
        // The first bit of the next parameter picks its header form: a set bit means a TV
        // parameter with a 7-bit type and a fixed size, and a clear bit means a TLV with a 10-bit
        // type and an explicit byte length.
        Boolean onlyThirdBitDecodeDeciderParameterTypeLength = false;
        LLRPNumberType onlyThirdBitDecodeDeciderNumberType;
        Integer onlyThirdBitDecodeDeciderSubTypeLength = 0; // Parameter length in bits (TLV only)
        if (binary.get(currentIndex)) {
            onlyThirdBitDecodeDeciderParameterTypeLength = true;
            onlyThirdBitDecodeDeciderNumberType = new SignedShort(binary.subList(Integer.valueOf(currentIndex + 1),
                    Integer.valueOf(7)));
        } else {
            onlyThirdBitDecodeDeciderNumberType = new SignedShort(binary.subList(Integer.valueOf(currentIndex + 6),
                    Integer.valueOf(SignedShort.length())-6));
            onlyThirdBitDecodeDeciderSubTypeLength = (new UnsignedShort(binary.subList(
                    Integer.valueOf(currentIndex + 16), Integer.valueOf(UnsignedShort.length()))).toShort() * 8);
        }
        if (onlyThirdBitDecodeDeciderNumberType.equals(LLRPStatus.TYPENUM)) {
            Integer tmpLengthLLRPStatus;
            // TV form takes the fixed LLRPStatus.length(); TLV form takes the length read from the
            // header, so a byte length of 8 gives 64 bits.
            if (onlyThirdBitDecodeDeciderParameterTypeLength) {
                tmpLengthLLRPStatus = LLRPStatus.length();
            } else {

                tmpLengthLLRPStatus = onlyThirdBitDecodeDeciderSubTypeLength;
            }
            this.lLRPStatus = new LLRPStatus(binary.subList(Integer.valueOf(currentIndex), tmpLengthLLRPStatus));
            currentIndex += tmpLengthLLRPStatus;
        } else {
            LOGGER.warn("parameter " + this.lLRPStatus + " not set but it is not optional");
        }
    }

    /**
     * Appends the vendor identifier, the subtype, each table entry in list order and then the
     * status, which is the same order decoding reads.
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
        if (this.antennaVSWRTableEntryList == null) {
            LOGGER.info(" antennaVSWRTableEntryList not set");
        }
        for (AntennaVSWRTableEntry parameter : this.antennaVSWRTableEntryList) {
            result.append(parameter.encodeBinary());
        }
        if (this.lLRPStatus == null) {
            LOGGER.warn(" lLRPStatus not set");
        }
        result.append(this.lLRPStatus.encodeBinary());
        return result;
    }

    public List<AntennaVSWRTableEntry> getAntennaVSWRTableEntryList() {
        return this.antennaVSWRTableEntryList;
    }

    public LLRPStatus getLLRPStatus() {
        return this.lLRPStatus;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up in the next encoding.
     */
    public void setAntennaVSWRTableEntryList(List<AntennaVSWRTableEntry> list) {
        this.antennaVSWRTableEntryList = list;
    }

    public void setLLRPStatus(LLRPStatus list) {
        this.lLRPStatus = list;
    }

    /**
     * Builds the parameter from encoded bits through the inherited decodeBinary.
     */
    public MOTO_PERFORM_VSWR_CHARACTERIZATION_RESULT(LLRPBitList binary) {
        super();
        decodeBinary(binary);
    }

    /**
     * Converts a generic Custom by encoding it and decoding those bits as this type, so every
     * field comes from the custom's bits.
     */
    public MOTO_PERFORM_VSWR_CHARACTERIZATION_RESULT(Custom custom) {
        super();
        decodeBinary(custom.encodeBinary());
    }

    public String getName() {
        return "$parameter.Name";
    }

}
