package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.interfaces.MotoFilterTimeFormatChoice;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedLong;

/**
 * Vendor custom parameter with subtype 251 and a single UnsignedLong microseconds payload. It is
 * the MotoFilterTimeFormatChoice that MotoFilterTimeRange recognizes when decoding.
 */
public class MotoFilterTimeOfDay extends Custom implements MotoFilterTimeFormatChoice{

  public static final  int PARAMETER_SUBTYPE = 251;
  private static final Logger LOGGER = Logger.getLogger( MotoFilterTimeOfDay.class);


  //fields
  protected UnsignedLong microseconds;

  /**
   * @return the bit size of MotoFilterTimeOfDay
   */

  public static Integer length() {
    // Reports no fixed bit size, like the other parameters here.
    return 0;
  }
  
  //default constructor
  public MotoFilterTimeOfDay(){
   // encodeBinarySpecific writes these values, so a default instance is already tagged with this
   // class's vendor and subtype.
   this.vendorIdentifier = new UnsignedInteger(161);
    this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
  }

  


  /**
   * decode MotoFilterTimeOfDay from  LLRPBitList, 
   * and set all fields of this MotoFilterTimeOfDay.
   * field which is not defined in binary will be set to null
   *
   * @param binary binary data in LLRPBitLis which need to be decoded
   */
  @Override
  protected void decodeBinarySpecific(LLRPBitList binary)  {
    int fieldIndex =0;
   

    // vendorIdentifier of type Integer
    
    vendorIdentifier = new UnsignedInteger(binary.subList(fieldIndex, UnsignedInteger.length()));
    fieldIndex += vendorIdentifier.length();


    // parameterSubtype of type Integer
    
    parameterSubtype = new UnsignedInteger(binary.subList(fieldIndex, UnsignedInteger.length()));
    fieldIndex += parameterSubtype.length();


    // microseconds of type UnsignedLong
    
    microseconds = new UnsignedLong(binary.subList(fieldIndex, UnsignedLong.length()));
    fieldIndex += microseconds.length();


  }


  /**
  * encode this MotoFilterTimeOfDay to binary in LLRPBitList format
  *
  * @return binary LLRPBitList which encoded from this MotoFilterTimeOfDay
  */

  @Override
  public LLRPBitList encodeBinarySpecific()  {
    LLRPBitList resultBinary = new LLRPBitList();
    if (vendorIdentifier == null) {
      LOGGER.warn(" vendorIdentifier not set");
    }
    resultBinary.append(vendorIdentifier.encodeBinary());

    if (parameterSubtype == null) {
      LOGGER.warn(" parameterSubtype not set");
    }
    resultBinary.append(parameterSubtype.encodeBinary());

    if (microseconds == null) {
      LOGGER.warn(" microseconds not set");
    }
    // The order vendor identifier, subtype, microseconds must match decodeBinarySpecific.
    resultBinary.append(microseconds.encodeBinary());
    return resultBinary;
  }

  public UnsignedLong getMicroseconds() {
    return microseconds;
  }

  public void setMicroseconds(final UnsignedLong microseconds) {
    this.microseconds = microseconds;
  }

  public MotoFilterTimeOfDay(final LLRPBitList binary) {
    decodeBinary(binary);
  }
  
  /**
   * Re-decodes the encoded bits of p, so p must use this layout.
   */
  public MotoFilterTimeOfDay(final Custom p) {
    decodeBinary(p.encodeBinary());

  }


  @Override
  public String getName() {
    return "$parameter.Name";
  }
  
} //end of class
