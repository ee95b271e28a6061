/*
 * Holds the active region's name, standard name, hopping flag and channel indices; package code
 * fills the protected fields and callers read them through getters.
 */
package com.zebra.rfid.api3;

public class ActiveRegionInfo {
    protected int[] m_ChanneIndexList;

    protected boolean m_bIsHoppingOn;
    protected String m_sRregionName;
    protected String m_sStandardName;

    /**
     * Defaults are empty strings and a zero-length array, so the getters never return null before
     * the fields are filled.
     */
    protected ActiveRegionInfo() {
        m_sRregionName = "";
        m_sStandardName = "";
        m_bIsHoppingOn = false;
        m_ChanneIndexList = new int[0];
    }

    /**
     * Returns the stored array itself, so a caller's changes to it alter this object.
     */
    public int[] getChannelIndexList() {
        return m_ChanneIndexList;
    }

    public boolean getIsHoppingOn() {
        return m_bIsHoppingOn;
    }

    public String getRegionName() {
        return m_sRregionName;
    }

    public String getStandardName() {
        return m_sStandardName;
    }
}
