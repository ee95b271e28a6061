/*
 * Carries a custom LLRP parameter, vendor identifier 0x00A1 with subtype 1000, holding three
 * signed 32-bit values: longitude, latitude and altitude, in that order on the wire. Decoding and
 * encoding both walk the vendor identifier and subtype first, then the three values. The body
 * after the 64 header bits is therefore 96 bits, and the whole encoding is 160 bits.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedInteger;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoTagGPS extends Custom {

  public static final int PARAMETER_SUBTYPE = 1000;
  private static final Logger LOGGER = Logger.getLogger(MotoTagGPS.class);
  /**
   * The wire order is set by the two coding methods, not by the order of these declarations.
   */
  protected SignedInteger longitude;
  protected SignedInteger latitude;
  protected SignedInteger altitude;

  public MotoTagGPS() {
    super();

    this.vendorIdentifier = new UnsignedInteger(0x00A1);
    this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
  }

  public static Integer length()
  {
    return 0;
  }

  @Override
  protected void decodeBinarySpecific(LLRPBitList list) {
    int offset = 0;

    this.vendorIdentifier = new UnsignedInteger(list.subList(offset, UnsignedInteger.length()));
    offset += UnsignedInteger.length();

    this.parameterSubtype = new UnsignedInteger(list.subList(offset, UnsignedInteger.length()));
    offset += UnsignedInteger.length();

    // Longitude starts at bit 64, latitude at 96 and altitude at 128; each is read as a signed
    // value, so negative values keep their sign.
    this.longitude = new SignedInteger(list.subList(offset, SignedInteger.length()));
    offset += SignedInteger.length();

    this.latitude = new SignedInteger(list.subList(offset, SignedInteger.length()));
    offset += SignedInteger.length();

    this.altitude = new SignedInteger(list.subList(offset, SignedInteger.length()));
    offset += SignedInteger.length();
  }

  @Override
  public LLRPBitList encodeBinarySpecific() {
    LLRPBitList resultBits = new LLRPBitList();
    LLRPBitList temp;

    if(vendorIdentifier == null)
      LOGGER.warn(" vendorIdentifier not set");
    temp = this.vendorIdentifier.encodeBinary();
    resultBits.append(temp);

    if(parameterSubtype == null)
      LOGGER.warn(" parameterSubtype not set");
    temp = this.parameterSubtype.encodeBinary();
    resultBits.append(temp);

    if(longitude == null)
      LOGGER.warn(" longitude not set");
    // Written in the same order decodeBinarySpecific reads them; swapping two of these blocks
    // would swap the values on the other side.
    temp = this.longitude.encodeBinary();
    resultBits.append(temp);

    if(latitude == null)
      LOGGER.warn(" latitude not set");
    temp = this.latitude.encodeBinary();
    resultBits.append(temp);

    if(altitude == null)
      LOGGER.warn(" altitude not set");
    temp = this.altitude.encodeBinary();
    resultBits.append(temp);

    return resultBits;
  }

  public SignedInteger getaltitude() {
    return altitude;
  }

  public SignedInteger getlatitude() {
    return latitude;
  }

  public SignedInteger getlongitude() {
    return longitude;
  }

  public void setaltitude(SignedInteger altitude) {
    this.altitude = altitude;
  }

  public void setlatitude(SignedInteger latitude) {
    this.latitude = latitude;
  }

  public void setlongitude(SignedInteger longitude) {
    this.longitude = longitude;
  }

  @Override
  public String getName() {
    String result = "$parameter.Name" ;
    return result ;
  }

  /**
   * Does not run the no-argument constructor, so the vendor identifier and subtype come only from
   * the decoded bits.
   */
  public MotoTagGPS(LLRPBitList list) {
    decodeBinary(list);
  }

  /**
   * Re-encodes the generic Custom and decodes those bits into the three values.
   */
  public MotoTagGPS(Custom custom) {
    decodeBinary(custom.encodeBinary());
  }
}
