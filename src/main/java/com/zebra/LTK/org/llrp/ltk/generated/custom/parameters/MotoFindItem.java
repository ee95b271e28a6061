package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;

/**
 * Vendor custom parameter with subtype 270: mode, modeParam, then a counted array of antenna IDs.
 */
public class MotoFindItem extends Custom{

  public static final  int PARAMETER_SUBTYPE = 270;
  private static final Logger LOGGER = Logger.getLogger( MotoFindItem.class);


  //fields
  protected UnsignedShort mode;
  protected UnsignedShort modeParam;
  protected UnsignedShortArray antennaIDs;

  /**
   * @return the bit size of MotoFindItem
   */

  public static Integer length() {
    return 0;
  }
  
  //default constructor
  public MotoFindItem(){
   // encodeBinarySpecific writes these values, so a default instance is already tagged with this
   // class's vendor and subtype.
   this.vendorIdentifier = new UnsignedInteger(161);
    this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
  }

  


  /**
   * decode MotoFindItem from  LLRPBitList, 
   * and set all fields of this MotoFindItem.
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


    // mode of type UnsignedShort
    
    mode = new UnsignedShort(binary.subList(fieldIndex, UnsignedShort.length()));
    fieldIndex += mode.length();


    // modeParam of type UnsignedShort
    
    modeParam = new UnsignedShort(binary.subList(fieldIndex, UnsignedShort.length()));
    fieldIndex += modeParam.length();


    // antennaIDs: an UnsignedShort count followed by that many UnsignedShort values
    int antennaIDsLength = new   UnsignedShort(binary.subList(fieldIndex, UnsignedShort.length())).toShort();
    // Count field plus elements, e.g. 3 IDs of 16 bits each: 3*16 + 16 = 64 bits.
    int antennaIDsFieldLength = antennaIDsLength * UnsignedShortArray.length() + UnsignedShort.length();
    // The sublist includes the leading count, so UnsignedShortArray reads the count itself.
    antennaIDs = new  UnsignedShortArray(
           binary.subList(
            fieldIndex, 
            antennaIDsFieldLength
                           ));

    int paddingbits = antennaIDsFieldLength % 8;

  }


  /**
  * encode this MotoFindItem to binary in LLRPBitList format
  *
  * @return binary LLRPBitList which encoded from this MotoFindItem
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

    if (mode == null) {
      LOGGER.warn(" mode not set");
    }
    resultBinary.append(mode.encodeBinary());

    if (modeParam == null) {
      LOGGER.warn(" modeParam not set");
    }
    resultBinary.append(modeParam.encodeBinary());

    if (antennaIDs == null) {
      LOGGER.warn(" antennaIDs not set");
    }
    // Append order must match the decode order: vendor, subtype, mode, modeParam, antenna IDs.
    resultBinary.append(antennaIDs.encodeBinary());
    return resultBinary;
  }

  public UnsignedShortArray getAntennaIDs() {
    return antennaIDs;
  }

  public UnsignedShort getMode() {
    return mode;
  }

  public UnsignedShort getModeParam() {
    return modeParam;
  }

  public void setAntennaIDs(final UnsignedShortArray antennaIDs) {
    this.antennaIDs = antennaIDs;
  }

  public void setMode(final UnsignedShort mode) {
    this.mode = mode;
  }

  public void setModeParam(final UnsignedShort modeParam) {
    this.modeParam = modeParam;
  }

  public MotoFindItem(final LLRPBitList binary) {
    decodeBinary(binary);
  }
  
  /**
   * Re-decodes the encoded bits of p, so p must use this layout.
   */
  public MotoFindItem(final Custom p) {
    decodeBinary(p.encodeBinary());

  }


  @Override
  public String getName() {
    return "$parameter.Name";
  }
  
} //end of class
