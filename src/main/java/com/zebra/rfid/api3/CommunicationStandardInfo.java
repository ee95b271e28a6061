/*
 * Public fields for one communication standard: region and standard names, channel index and
 * frequency arrays, and a hopping flag.
 */
package com.zebra.rfid.api3;

public class CommunicationStandardInfo {
    public int[] m_ChanneFrequencyValueList;
    public int[] m_ChanneIndexList;
    public boolean m_bIsHoppingConfigurable;
    public String m_sRregionName;
    public String m_sStandardName;
}
