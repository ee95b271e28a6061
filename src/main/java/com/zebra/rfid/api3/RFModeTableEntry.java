package com.zebra.rfid.api3;

/**
 * Several fields are typed Object, so readers must cast them to whatever type was stored.
 */
public class RFModeTableEntry {
    public Object bdrValue;
    public DIVIDE_RATIO divideRatio;
    public Object epcHAGTCConformance;
    public FORWARD_LINK_MODULATION forwardLinkModulationType;
    public Object maxTariValue;
    public Object minTariValue;
    public Object modeIdentifer;
    public MODULATION modulation;
    public Object pieValue;
    public SPECTRAL_MASK_INDICATOR spectralMaskIndicator;
    public Object stepTariValue;
}
