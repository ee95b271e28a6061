package com.zebra.rfid.api3;

/** The reader's regulatory settings: region, hopping, enabled channels and the region's limits. */
public class RegulatoryConfig {
    private String region;
    private String standardName;
    private boolean hoppingOn;
    private String[] enabledChannels;
    private Object channelSelectable;
    private Object lbtConfigurable;
    /**
     * Public, and also set by the Object setters below.
     */
    public int maxTransmitPowerLevelValue;
    public int minTransmitPowerLevelValue;

    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public String getStandardName() { return standardName; }
    /**
     * The Object is cast to String, so any other type throws ClassCastException here.
     */
    public void setStandardName(Object standardName) { this.standardName = (String) standardName; }
    public boolean isHoppingon() { return hoppingOn; }
    public void setIsHoppingOn(boolean hoppingOn) { this.hoppingOn = hoppingOn; }
    public String[] getEnabledchannels() { return enabledChannels; }
    public void setEnabledChannels(String[] channels) { enabledChannels = channels; }
    public void setChannelSelectable(Object selectable) { channelSelectable = selectable; }
    public void setLBTConfigurable(Object configurable) { lbtConfigurable = configurable; }
    /**
     * The cast unboxes an Integer. Null throws NullPointerException, and any other type throws
     * ClassCastException.
     */
    public void setMaxTransmitPowerLevelValue(Object value) { maxTransmitPowerLevelValue = (int) value; }
    public void setMinTransmitPowerLevelValue(Object value) { minTransmitPowerLevelValue = (int) value; }
}
