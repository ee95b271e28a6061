/*
 * Holds a list of MotoSmartAntennaPerformance entries inside a vendor custom parameter. Decoding
 * reads the vendor identifier and subtype, then treats every remaining bit as a run of nested TLV
 * parameters, using each one's length field to cut out its slice and step to the next. Encoding
 * writes the header and then each list entry in list order, so list order is wire order.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

import java.util.LinkedList;
import java.util.List;

/**
 * Moto Smart Reader Diagnostics Event Parameter
 * This parameter describes the Smart Reader Configure Diagnostics events
 */
public class MotoSmartReaderDiagnosticsEvent
        extends Custom {

    public static final int PARAMETER_SUBTYPE = 1016;
    private static final Logger LOGGER = Logger.getLogger(MotoSmartReaderDiagnosticsEvent.class);

    /**
     * Starts empty so encoding a fresh instance writes only the header;
     * setMotoSmartAntennaPerformanceList can replace it, including with null.
     */
    private List<MotoSmartAntennaPerformance> motoSmartAntennaPerformanceList = new LinkedList<MotoSmartAntennaPerformance>();

    public MotoSmartReaderDiagnosticsEvent()
    {
        super();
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

    /**
     * Method to add a Type 'MotoSmartAntennaPerformance' to list
     * 
     * @param value
     */
    public void addToMotoSmartAntennaPerformanceList(MotoSmartAntennaPerformance value)
    {
        // Recreates the list when a setter left it null, so the add below always has a list to go
        // into.
        if (this.motoSmartAntennaPerformanceList == null) {
            this.motoSmartAntennaPerformanceList = new LinkedList<MotoSmartAntennaPerformance>();
        }
        this.motoSmartAntennaPerformanceList.add(value);
    }

    @Override
    protected void decodeBinarySpecific(LLRPBitList binary)
    {

        int offset = 0, l = 0;

        // vendorIdentifier
        this.vendorIdentifier = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();
        // parameterSubtype
        this.parameterSubtype = new UnsignedInteger(binary.subList(offset, UnsignedInteger.length()));
        offset += UnsignedInteger.length();

        l = binary.length();
        // A new list on each decode means repeated decoding replaces entries instead of piling
        // them up.
        this.motoSmartAntennaPerformanceList = new LinkedList<MotoSmartAntennaPerformance>();
        // Each nested header is 6 reserved bits, a 10-bit type and a 16-bit byte length, so the
        // length sits at offset + 16 and is turned into bits by multiplying by eight.
        while (offset < l) {
            // pType (read but not checked)
            new SignedShort(binary.subList(offset + 6, 10));
            // length
            int ll = new UnsignedShort(binary.subList(offset + 16, 16)).toShort() * 8;
            // Stops on a zero or negative length, which would never move the cursor, or on one
            // running past the input: with l = 400 and offset = 304, a 14-byte length (112 bits)
            // exceeds the 96 bits left and ends the loop, keeping entries already read.
            if (ll <= 0 || ll > l - offset) {
                LOGGER.warn("invalid MotoSmartAntennaPerformance parameter length " + ll);
                break;
            }
            motoSmartAntennaPerformanceList.add(new MotoSmartAntennaPerformance(binary.subList(offset, ll)));
            // At offset 64, a 12-byte entry gives ll = 96, so the next entry is read from bit 160.
            offset += ll; // move offset to next parameter start
        }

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

        if (this.motoSmartAntennaPerformanceList == null) {
            LOGGER.info(" motoSmartAntennaPerformanceList not set");
        }
        // Entries are appended in list order with nothing between them, which is the layout the
        // decode loop walks.
        for (MotoSmartAntennaPerformance p : this.motoSmartAntennaPerformanceList) {
            temp = p.encodeBinary();
            binary.append(temp);
        }

        return binary;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in the next encoding.
     */
    public List<MotoSmartAntennaPerformance> getMotoSmartAntennaPerformanceList() {
        return motoSmartAntennaPerformanceList;
    }

    public void setMotoSmartAntennaPerformanceList(
            List<MotoSmartAntennaPerformance> motoSmartAntennaPerformanceList) {
        // Stores the given list without copying it.
        this.motoSmartAntennaPerformanceList = motoSmartAntennaPerformanceList;
    }

    public MotoSmartReaderDiagnosticsEvent(LLRPBitList binary)
    {
        decodeBinary(binary);
    }

    public MotoSmartReaderDiagnosticsEvent(Custom parameter)
    {
        decodeBinary(parameter.encodeBinary());
    }

    @Override
    public String getName()
    {
        return "$parameter.Name";
    }

}
