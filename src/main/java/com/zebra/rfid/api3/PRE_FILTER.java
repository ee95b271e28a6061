package com.zebra.rfid.api3;

public class PRE_FILTER {
    public short antennaID;
    public short bitOffset;
    public FILTER_ACTION filterAction;
    public FILTER_ACTION_PARAMS filterActionParams;
    public com.zebra.rfid.api3.MEMORY_BANK memoryBank;
    public byte[] tagPattern;
    public short tagPatternBitCount;
    public TRUNCATE_ACTION truncateAction;
}
