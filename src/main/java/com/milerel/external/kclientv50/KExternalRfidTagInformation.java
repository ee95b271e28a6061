package com.milerel.external.kclientv50;

/* One tag as an RFID plug-in reports it. */
public class KExternalRfidTagInformation
{
	/**
	 * Text fields start as "" and numbers as 0, so a tag filled in only partly never holds a null
	 * string.
	 */
	public String tagID = "";
	public double rssi;
	public double scaledRssi;
	public int frequency;
	public String antennaID = "";
	public String readValue = "";
	public String userData = "";
}
