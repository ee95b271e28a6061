package com.zebra.rfid.api3;

public class RegulatoryConfig {
    private Object _channelSelectable;
    private String[] _enabledChannels;
    private String[] _enabledchannels;
    private boolean _hoppingon;
    private boolean _isHoppingOn;
    private Object _lBTConfigurable;
    private String _region;
    private String _standardName;
    public int maxTransmitPowerLevelValue;
    public int minTransmitPowerLevelValue;
    public String[] getEnabledchannels() { return _enabledchannels; }
    public String getRegion() { return _region; }
    public String getStandardName() { return _standardName; }
    public boolean isHoppingon() { return _hoppingon; }
    public void setChannelSelectable(Object p0) { this._channelSelectable = p0; }
    public void setEnabledChannels(String[] p0) { this._enabledChannels = p0; }
    public void setIsHoppingOn(boolean p0) { this._isHoppingOn = p0; }
    public void setLBTConfigurable(Object p0) { this._lBTConfigurable = p0; }
    public void setMaxTransmitPowerLevelValue(Object p0) { this.maxTransmitPowerLevelValue = (int) p0; }
    public void setMinTransmitPowerLevelValue(Object p0) { this.minTransmitPowerLevelValue = (int) p0; }
    public void setRegion(String p0) { this._region = p0; }
    public void setStandardName(Object p0) { this._standardName = (String) p0; }
}
