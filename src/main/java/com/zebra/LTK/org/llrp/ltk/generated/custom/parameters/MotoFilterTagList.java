package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoFilterTagListMatch;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.EPCData;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

import java.util.LinkedList;
import java.util.List;

/**
 * Vendor custom parameter with subtype 258: a match value followed by zero or more EPCData TLV
 * parameters.
 */
public class MotoFilterTagList extends Custom{

  public static final  int PARAMETER_SUBTYPE = 258;
  private static final Logger LOGGER = Logger.getLogger( MotoFilterTagList.class);


  //fields
  protected MotoFilterTagListMatch match;
  private List<EPCData> ePCDataList = new LinkedList<EPCData>();

  /**
   * @return the bit size of MotoFilterTagList
   */

  public static Integer length() {
    return 0;
  }
  
  //default constructor
  public MotoFilterTagList(){
   this.vendorIdentifier = new UnsignedInteger(161);
    this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
  }

  /**
  * adds TLVParameter to the field ePCDataList
  * @param p the parameter to be added
  */
  public void addToEPCDataList(EPCData p){
      // setEPCDataList may have stored null, so the list is recreated before adding.
      if(this.ePCDataList == null){
          this.ePCDataList = new LinkedList<EPCData>();
      }

      this.ePCDataList.add(p);
  }


  /**
   * decode MotoFilterTagList from  LLRPBitList, 
   * and set all fields of this MotoFilterTagList.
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


    // match of type MotoFilterTagListMatch
    
    match = new MotoFilterTagListMatch(binary.subList(fieldIndex, MotoFilterTagListMatch.length()));
    fieldIndex += match.length();


    int parameterLength;
    // ePCDataList of Type EPCData
    ePCDataList = new LinkedList<EPCData>();
    while (fieldIndex < binary.length() ) {
      // the parameter type is read but not checked
      new SignedShort(binary.subList(fieldIndex + 6, 10));
      // The 16-bit length after the header is in bytes, e.g. 12 bytes gives 96 bits.
      parameterLength = 8 * new UnsignedShort(binary.subList(fieldIndex + 16, 16)).toShort();
      // A non-positive length would never advance the offset, and an overlong one would read past
      // the end. Either stops the loop, and any remaining bits are dropped.
      if (parameterLength <= 0 || parameterLength > binary.length() - fieldIndex) {
        LOGGER.warn("invalid length " + parameterLength + " for parameter in ePCDataList");
        break;
      }

      ePCDataList.add(new EPCData(binary.subList(fieldIndex,parameterLength)));
      fieldIndex += parameterLength;
    }


  }


  /**
  * encode this MotoFilterTagList to binary in LLRPBitList format
  *
  * @return binary LLRPBitList which encoded from this MotoFilterTagList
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

    if (match == null) {
      LOGGER.warn(" match not set");
    }
    resultBinary.append(match.encodeBinary());

    if (ePCDataList == null) {
      LOGGER.info(" ePCDataList not set");
    }
    // Each EPCData carries its own header, so entries are appended back to back in list order.
    for (EPCData p: ePCDataList  ) {
      resultBinary.append(p.encodeBinary());
    }
    return resultBinary;
  }

  public List<EPCData> getEPCDataList() {
    return ePCDataList;
  }

  public MotoFilterTagListMatch getMatch() {
    return match;
  }

  public void setEPCDataList(final List<EPCData> ePCDataList) {
    this.ePCDataList = ePCDataList;
  }

  public void setMatch(final MotoFilterTagListMatch match) {
    this.match = match;
  }

  public MotoFilterTagList(final LLRPBitList binary) {
    decodeBinary(binary);
  }
  
  public MotoFilterTagList(final Custom p) {
    decodeBinary(p.encodeBinary());

  }


  @Override
  public String getName() {
    return "$parameter.Name";
  }
  
} //end of class
