/*
 * Carries one tag report as public m_ fields plus getters and no setters, so whoever fills a
 * report writes the fields directly. LocationInfo and SeenTime are created with each TagData and
 * start non-null. Every other reference field starts null and every number starts at zero.
 */
package com.zebra.rfid.api3;

/** One tag report: the tag's id and what the reader saw of it, plus the result of an access operation. */
public class TagData {
    public String m_sTagID;
    public int m_PC;
    public int m_AntennaID;
    public short m_PeakRSSI;
    public short m_PhaseInfo;
    public short m_ChannelIndex;
    public String m_Channel;
    public int m_TagSeenCount;
    public String m_sCRC;
    public String m_TID;
    public String m_User;
    public ACCESS_OPERATION_CODE m_eOpCode;
    public ACCESS_OPERATION_STATUS m_eOpStatus;
    public MEMORY_BANK m_eMemoryBank;
    public String m_MemoryBankData;
    public int m_nMemoryBankDataOffset;
    public int m_nNumWordsWritten;
    public String m_PermaLockData;
    public String m_ResponseData;
    public GEN2V2_OPERATION_CODE m_eG2v2OpCode;
    public GEN2V2_OPERATION_STATUS m_eG2v2Status;
    public boolean m_brandIDStatus;
    public boolean m_bContainsLocationInfo;
    public LocationInfo LocationInfo = new LocationInfo();
    public SEEN_TIME SeenTime = new SEEN_TIME();

    public String getTagID() { return m_sTagID; }
    public int getPC() { return m_PC; }
    /**
     * Narrows the int id to short, so ids above 32767 wrap: 32768 reads as -32768.
     */
    public short getAntennaID() { return (short) m_AntennaID; }
    public short getPeakRSSI() { return m_PeakRSSI; }
    public short getPhase() { return m_PhaseInfo; }
    public short getChannelIndex() { return m_ChannelIndex; }
    public int getTagSeenCount() { return m_TagSeenCount; }
    public ACCESS_OPERATION_CODE getOpCode() { return m_eOpCode; }
    public ACCESS_OPERATION_STATUS getOpStatus() { return m_eOpStatus; }
    public MEMORY_BANK getMemoryBank() { return m_eMemoryBank; }
    public String getMemoryBankData() { return m_MemoryBankData; }
    public int getMemoryBankDataOffset() { return m_nMemoryBankDataOffset; }
    /**
     * The only word count kept; it is returned whatever the operation was.
     */
    public int getNumberOfWords() { return m_nNumWordsWritten; }
    public String getPermaLockData() { return m_PermaLockData; }
    public boolean getBrandIDStatus() { return m_brandIDStatus; }
    public boolean isContainsLocationInfo() { return m_bContainsLocationInfo; }
}
