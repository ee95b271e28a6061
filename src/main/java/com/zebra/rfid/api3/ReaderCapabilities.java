package com.zebra.rfid.api3;

/** What the connected reader reports about itself; the protocol fills the fields at connect. */
public class ReaderCapabilities {
    public String m_sFirwareVersion;
    public String m_sModelName;
    public String m_sSerialNumber;
    public String m_sManufacturerName;
    public String m_sManufacturingDate;
    public String m_sScannerName;
    public String m_sAsciiVersion;
    public String m_sAirProtocolVersion;
    public String m_sBDAddress;
    /**
     * Counts are 0 and flags false until the protocol fills them at connect.
     */
    public int m_nNumAntennaSupported;
    public int m_nNumGPIPorts;
    public int m_nNumGPOPorts;
    public int m_nMaxNumPreFilters;
    public int m_nMaxNumOperationsInAccessSequence;
    public boolean m_bIsBlockEraseSupported;
    public boolean m_bIsBlockWriteSupported;
    public boolean m_bIsBlockPermalockSupported;
    public boolean m_bIsTagLocationingSupported;
    public boolean m_bIsHoppingEnabled;
    /**
     * The arrays stay null until filled. The getters hand back the field itself, so a caller's
     * edits change this object.
     */
    public int[] m_TransmitPowerLevelValues;
    public int[] m_ReceiveSensitivityValues;
    public int[] m_FixedFreqValues;
    public COMMUNICATION_STANDARD m_eCommunicationStandard;
    /**
     * The nested holders start non-null but empty, so they can be walked before connect without a
     * null check.
     */
    public SupportedRegions SupportedRegions = new SupportedRegions();
    public RFModes RFModes = new RFModes();
    public ReaderID ReaderID = new ReaderID();
    public FrequencyHopInfo FrequencyHopInfo = new FrequencyHopInfo();

    public String getFirwareVersion() { return m_sFirwareVersion; }
    public String getModelName() { return m_sModelName; }
    public String getSerialNumber() { return m_sSerialNumber; }
    public String getManufacturerName() { return m_sManufacturerName; }
    public int getNumAntennaSupported() { return m_nNumAntennaSupported; }
    public int getNumGPIPorts() { return m_nNumGPIPorts; }
    public int getNumGPOPorts() { return m_nNumGPOPorts; }
    public int[] getTransmitPowerLevelValues() { return m_TransmitPowerLevelValues; }
    public int[] getReceiveSensitivityValues() { return m_ReceiveSensitivityValues; }
    public int[] getFixedFreqValues() { return m_FixedFreqValues; }
    public boolean isHoppingEnabled() { return m_bIsHoppingEnabled; }

    /** Frequency hop tables of a hopping region. */
    public static class FrequencyHopInfo {
        public java.util.ArrayList<FrequencyHopTable> m_FrequencyHopTables = new java.util.ArrayList<FrequencyHopTable>();

        public int Length() { return m_FrequencyHopTables.size(); }
        /**
         * The index is into m_FrequencyHopTables. Out of range throws IndexOutOfBoundsException.
         */
        public FrequencyHopTable getFrepuencyHopTablesInfo(int index) { return m_FrequencyHopTables.get(index); }
    }

    /** One hop table: its frequencies in kHz. */
    public static class FrequencyHopTable {
        /**
         * Stays null until the protocol fills it.
         */
        public int[] m_FrequencyHopValues;

        public int[] getFrequencyHopValues() { return m_FrequencyHopValues; }
    }
}
