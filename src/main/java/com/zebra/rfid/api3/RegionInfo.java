package com.zebra.rfid.api3;

/** One regulatory region: code, name, channels, and whether hopping/channel choice/LBT can be set. */
public class RegionInfo {
    public String m_sRegionCode;
    public String m_sName;
    public boolean m_bHoppingConfigurable;
    /**
     * Stays null until filled. The getter returns this array itself, so caller edits show up here.
     */
    public String[] m_SupportedChannels;
    /**
     * Public field with no getter, unlike the other flags.
     */
    public boolean isChannelSelectable;
    /**
     * These two start null and false and change only through their setters.
     */
    private String standardName;
    private boolean lbtConfigurable;

    public String getRegionCode() { return m_sRegionCode; }
    public String getName() { return m_sName; }
    public boolean isHoppingConfigurable() { return m_bHoppingConfigurable; }
    public String[] getSupportedChannels() { return m_SupportedChannels; }
    public String getStandardName() { return standardName; }
    public void setStandardName(String standardName) { this.standardName = standardName; }
    public boolean isLBTConfigurable() { return lbtConfigurable; }
    public void setLBTConfigurable(boolean lbtConfigurable) { this.lbtConfigurable = lbtConfigurable; }
}
