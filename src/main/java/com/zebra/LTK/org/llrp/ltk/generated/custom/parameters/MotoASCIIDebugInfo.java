/*
 * Represents a custom LLRP parameter that carries one UTF-8 text field after the vendor identifier
 * and subtype, and converts it to and from LLRP bits. On the wire the text is a 16-bit character
 * count followed by the characters. Decoding gives the count and the characters together to
 * UTF8String_UTF_8, and encoding appends that string's own encoding after the two header fields.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UTF8String_UTF_8;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * A class representation of the '$parameter.Name' LLRP custom Parameter <code> <p/> 
 * &lt;b&gt;DESCRIPTION&lt;/b&gt;
 * &lt;br&gt; &lt;br&gt;
 * &lt;b&gt;PARAMETER FORMAT &lt;/b&gt;
 * &lt;br&gt;
 * &lt;table&gt;
 * &lt;tr&gt;&lt;td&gt;PARAMETER FIELDS (&lt;a href="#com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MotoASCIIDebugInfo"&gt;MotoASCIIDebugInfo&lt;/a&gt;)&lt;/td&gt;&lt;/tr&gt;
 * &lt;tr&gt;&lt;td&gt;&lt;a href="#org.llrp.ltk.types.UTF8String_UTF_8"&gt;--&lt;/a&gt;&lt;/td&gt;&lt;/tr&gt;
 * &lt;/table&gt;
 * </code>

 */
public class MotoASCIIDebugInfo extends Custom {
    public static final int PARAMETER_SUBTYPE = 0x320;
    private static final Logger LOGGER = Logger.getLogger(MotoASCIIDebugInfo.class);
    protected UTF8String_UTF_8 aSCIIData;

    public MotoASCIIDebugInfo() {
        super();
        this.vendorIdentifier = new UnsignedInteger(0xa1);
        this.parameterSubtype = new UnsignedInteger(0x320);
    }

    /**
     * @return Integer
     */
    public static Integer length() {
        return 0;
    }

    protected void decodeBinarySpecific(LLRPBitList binary) {
        int currentIndex = 0;
        this.vendorIdentifier = new UnsignedInteger(binary.subList(Integer.valueOf(currentIndex), Integer
                .valueOf(UnsignedInteger.length())));
        currentIndex += UnsignedInteger.length();
        this.parameterSubtype = new UnsignedInteger(binary.subList(Integer.valueOf(currentIndex), Integer
                .valueOf(UnsignedInteger.length())));
        currentIndex += UnsignedInteger.length();
        // The count is read here only to size the text; the string object reads it again from the
        // same bits.
        @SuppressWarnings("unused")
        UnsignedShort __count = new UnsignedShort(binary.subList(Integer.valueOf(currentIndex), Integer
                .valueOf(UnsignedShort.length())));
        int charCount = __count.toShort();
        currentIndex += UnsignedShort.length();
        // Text size in bits is the count times the per-character length; with 8-bit characters, a
        // count of 5 gives 40 bits.
        int parameterAsciiDataSize = charCount * UTF8String_UTF_8.length();
        // The sublist starts back at the count field and covers the count plus the characters,
        // because UTF8String_UTF_8 decodes its own count prefix.
        this.aSCIIData = new UTF8String_UTF_8(binary.subList(Integer.valueOf(currentIndex - UnsignedShort.length()),
                Integer.valueOf(parameterAsciiDataSize + UnsignedShort.length())));
        currentIndex += parameterAsciiDataSize;
        // Rounds currentIndex up to the next byte boundary: 84 has 84 % 8 = 4 and gains 4 to reach
        // 88, while 88 gains (8 - 0) % 8 = 0.
        currentIndex += (8 - (currentIndex % 8)) % 8;
    }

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
        if (this.aSCIIData == null) {
            LOGGER.warn(" aSCIIData not set");
        }
        // The string is appended whole, in the count-then-characters form that decoding reads.
        result.append(this.aSCIIData.encodeBinary());
        return result;
    }

    public UTF8String_UTF_8 getASCIIData() {
        return this.aSCIIData;
    }

    /**
     * Stores the given string reference as it is.
     */
    public void setASCIIData(UTF8String_UTF_8 list) {
        this.aSCIIData = list;
    }

    public MotoASCIIDebugInfo(LLRPBitList binary) {
        super();
        decodeBinary(binary);
    }

    /**
     * Converts a generic Custom by encoding it and decoding those bits as this type.
     */
    public MotoASCIIDebugInfo(Custom custom) {
        super();
        decodeBinary(custom.encodeBinary());
    }

    public String getName() {
        return "$parameter.Name";
    }

}
