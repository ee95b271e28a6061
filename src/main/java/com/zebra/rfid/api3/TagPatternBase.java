/*
 * Holds a tag pattern: memory bank, bit offset, pattern bytes and text, bit count and an untyped
 * mask. Getters only read the private fields.
 */
package com.zebra.rfid.api3;

public class TagPatternBase {
    private int _bitOffset;
    private MEMORY_BANK _memoryBank;
    private String _stringTagPattern;
    private Object _tagMask;
    private byte[] _tagPattern;
    private int _tagPatternBitCount;
    public int getBitOffset() { return _bitOffset; }
    public MEMORY_BANK getMemoryBank() { return _memoryBank; }
    public String getStringTagPattern() { return _stringTagPattern; }
    public Object getTagMask() { return _tagMask; }
    public int getTagPatternBitCount() { return _tagPatternBitCount; }
    public byte[] getTagPattern() { return _tagPattern; }
}
