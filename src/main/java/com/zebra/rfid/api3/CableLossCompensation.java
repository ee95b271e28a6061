package com.zebra.rfid.api3;

/** Cable loss of one antenna's cable: its length and the loss per 100 feet. */
public class CableLossCompensation {
    private int antennaID;
    private int cableLengthInFeet;
    /**
     * All three values are stored as given, with no range check; negative values are accepted.
     */
    private int cableLossPer100Feet;

    public int getAntennaID() { return antennaID; }
    public void setAntennaID(int antennaID) { this.antennaID = antennaID; }
    public int getCableLengthInFeet() { return cableLengthInFeet; }
    public void setCableLengthInFeet(int feet) { cableLengthInFeet = feet; }
    public int getCableLossPer100Feet() { return cableLossPer100Feet; }
    public void setCableLossPer100Feet(int loss) { cableLossPer100Feet = loss; }
}
