/*
 * Models a vendor-specific LLRP Custom parameter that carries a rule type followed by up to three
 * optional nested Custom parameters: an RSSI range, a time range and a tag list.
 * decodeBinarySpecific moves a bit offset through the vendor identifier, subtype and rule type. It
 * then tries each nested parameter in that fixed order, peeking at its header to decide whether
 * the parameter is present before decoding it. encodeBinarySpecific writes the same fields in the
 * same order and skips nested parameters that are null, so the two methods must keep matching
 * orders. The constructors build an empty instance, decode raw bits, or re-read a generic Custom
 * through its encoded bits.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoFilterRuleRuleType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPNumberType;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoFilterRule extends Custom{

  /**
   * Subtype that the default constructor writes into parameterSubtype; it tells this parameter
   * apart from other Custom parameters with the same vendor identifier.
   */
  public static final  int PARAMETER_SUBTYPE = 254;
  private static final Logger LOGGER = Logger.getLogger( MotoFilterRule.class);


  //fields
  protected MotoFilterRuleRuleType ruleType;
  /**
   * Optional nested parameters; each stays null when it is absent from decoded bits, and a null
   * one is left out of the encoding.
   */
  private  MotoFilterRSSIRange motoFilterRSSIRange;
  private  MotoFilterTimeRange motoFilterTimeRange;
  private  MotoFilterTagList motoFilterTagList;
 

  /**
   * @return the bit size of MotoFilterRule
   */

  public static Integer length() {
    // Returns 0 because the encoded size varies with which nested parameters are present.
    return 0;
  }
  
  //default constructor
  public MotoFilterRule(){
   // Presets the vendor identifier and subtype so a new instance encodes with the right Custom
   // fields; ruleType must still be set before encoding.
   this.vendorIdentifier = new UnsignedInteger(161);
    this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
  }

  


  /**
   * decode MotoFilterRule from  LLRPBitList, 
   * and set all fields of this MotoFilterRule.
   * field which is not defined in binary will be set to null
   *
   * @param binary binary data in LLRPBitLis which need to be decoded
   */
  @Override
  protected void decodeBinarySpecific(LLRPBitList binary)  {
    // Bit offset into binary, which starts at the vendor identifier; each read advances it by the
    // bits it consumed.
    int fieldIndex =0;
   

    // vendorIdentifier of type Integer
    
    vendorIdentifier = new UnsignedInteger(binary.subList(fieldIndex, UnsignedInteger.length()));
    fieldIndex += vendorIdentifier.length();


    // parameterSubtype of type Integer
    
    parameterSubtype = new UnsignedInteger(binary.subList(fieldIndex, UnsignedInteger.length()));
    fieldIndex += parameterSubtype.length();


    // ruleType of type MotoFilterRuleRuleType
    
    ruleType = new MotoFilterRuleRuleType(binary.subList(fieldIndex, MotoFilterRuleRuleType.length()));
    fieldIndex += ruleType.length();


    // typePeeker and parameterLength are reused by all three nested-parameter checks below.
    LLRPNumberType typePeeker;
    int parameterLength = 0;
    // a set first bit marks a TV parameter; TLV parameters carry their length after the type
    // motoFilterRSSIRange of Type MotoFilterRSSIRange
    if (fieldIndex < binary.length() ) {
      if (binary.get(fieldIndex)) {
        typePeeker = new SignedShort(binary.subList(fieldIndex + 1, 7));
      } else {
        typePeeker = new SignedShort(binary.subList(fieldIndex + 6, 10));
        // The 16-bit length field counts the bytes of the whole nested parameter, including its
        // header; for example, a stored 24 gives 192 bits.
        parameterLength = 8 * new UnsignedShort(binary.subList(fieldIndex + 6 + 10, UnsignedShort.length())).toShort();
      }
      // A candidate is taken only if it is a Custom parameter with the RSSI range subtype;
      // otherwise fieldIndex does not move, so the same bits are offered to the time range and tag
      // list checks next.
      if (typePeeker.equals(Custom.TYPENUM) && hasSubtype(binary, fieldIndex, MotoFilterRSSIRange.PARAMETER_SUBTYPE))
      {
        if (binary.get(fieldIndex)) {
          parameterLength = MotoFilterRSSIRange.length();
        }
        // The sub-list starts at the nested header, so the nested class decodes its own type,
        // length and vendor fields.
        motoFilterRSSIRange = new MotoFilterRSSIRange(binary.subList(fieldIndex, parameterLength));
        fieldIndex += parameterLength;
      } else {
        LOGGER.info("parameter " + motoFilterRSSIRange +" not set");
      }
    }

    // motoFilterTimeRange of Type MotoFilterTimeRange
    if (fieldIndex < binary.length() ) {
      if (binary.get(fieldIndex)) {
        typePeeker = new SignedShort(binary.subList(fieldIndex + 1, 7));
      } else {
        typePeeker = new SignedShort(binary.subList(fieldIndex + 6, 10));
        parameterLength = 8 * new UnsignedShort(binary.subList(fieldIndex + 6 + 10, UnsignedShort.length())).toShort();
      }
      // Same test as for the RSSI range, but with the time range subtype; it runs only while bits
      // remain after any RSSI range.
      if (typePeeker.equals(Custom.TYPENUM) && hasSubtype(binary, fieldIndex, MotoFilterTimeRange.PARAMETER_SUBTYPE))
      {
        if (binary.get(fieldIndex)) {
          parameterLength = MotoFilterTimeRange.length();
        }
        motoFilterTimeRange = new MotoFilterTimeRange(binary.subList(fieldIndex, parameterLength));
        fieldIndex += parameterLength;
      } else {
        LOGGER.info("parameter " + motoFilterTimeRange +" not set");
      }
    }

    // motoFilterTagList of Type MotoFilterTagList
    if (fieldIndex < binary.length() ) {
      if (binary.get(fieldIndex)) {
        typePeeker = new SignedShort(binary.subList(fieldIndex + 1, 7));
      } else {
        typePeeker = new SignedShort(binary.subList(fieldIndex + 6, 10));
        parameterLength = 8 * new UnsignedShort(binary.subList(fieldIndex + 6 + 10, UnsignedShort.length())).toShort();
      }
      // Only the type is checked here, not the subtype, so any Custom parameter still at this
      // offset is decoded as the tag list.
      if (typePeeker.equals(Custom.TYPENUM))
      {
        if (binary.get(fieldIndex)) {
          parameterLength = MotoFilterTagList.length();
        }
        motoFilterTagList = new MotoFilterTagList(binary.subList(fieldIndex, parameterLength));
        fieldIndex += parameterLength;
      } else {
        LOGGER.info("parameter " + motoFilterTagList +" not set");
      }
    }


  }


  /**
  * encode this MotoFilterRule to binary in LLRPBitList format
  *
  * @return binary LLRPBitList which encoded from this MotoFilterRule
  */

  @Override
  public LLRPBitList encodeBinarySpecific()  {
    // Writes fields in the order decodeBinarySpecific reads them; a null required field is only
    // logged, and the encodeBinary call after it then throws NullPointerException.
    LLRPBitList resultBinary = new LLRPBitList();
    if (vendorIdentifier == null) {
      LOGGER.warn(" vendorIdentifier not set");
    }
    resultBinary.append(vendorIdentifier.encodeBinary());

    if (parameterSubtype == null) {
      LOGGER.warn(" parameterSubtype not set");
    }
    resultBinary.append(parameterSubtype.encodeBinary());

    if (ruleType == null) {
      LOGGER.warn(" ruleType not set");
    }
    resultBinary.append(ruleType.encodeBinary());

    // Nested parameters are appended in the RSSI, time range, tag list order that the decoder
    // expects.
    if (motoFilterRSSIRange != null) {
      LOGGER.info(" motoFilterRSSIRange not set");
      resultBinary.append(motoFilterRSSIRange.encodeBinary());
    }

    if (motoFilterTimeRange != null) {
      LOGGER.info(" motoFilterTimeRange not set");
      resultBinary.append(motoFilterTimeRange.encodeBinary());
    }

    if (motoFilterTagList != null) {
      LOGGER.info(" motoFilterTagList not set");
      resultBinary.append(motoFilterTagList.encodeBinary());
    }
    return resultBinary;
  }

  public MotoFilterRSSIRange getMotoFilterRSSIRange() {
    return motoFilterRSSIRange;
  }

  public MotoFilterTagList getMotoFilterTagList() {
    return motoFilterTagList;
  }

  public MotoFilterTimeRange getMotoFilterTimeRange() {
    return motoFilterTimeRange;
  }

  public MotoFilterRuleRuleType getRuleType() {
    return ruleType;
  }

  /**
   * Setters store the given reference; passing null drops that nested parameter from the encoding.
   */
  public void setMotoFilterRSSIRange(final MotoFilterRSSIRange motoFilterRSSIRange) {
    this.motoFilterRSSIRange = motoFilterRSSIRange;
  }

  public void setMotoFilterTagList(final MotoFilterTagList motoFilterTagList) {
    this.motoFilterTagList = motoFilterTagList;
  }

  public void setMotoFilterTimeRange(final MotoFilterTimeRange motoFilterTimeRange) {
    this.motoFilterTimeRange = motoFilterTimeRange;
  }

  public void setRuleType(final MotoFilterRuleRuleType ruleType) {
    this.ruleType = ruleType;
  }

  /**
   * Fields not found in binary are left null.
   */
  public MotoFilterRule(final LLRPBitList binary) {
    decodeBinary(binary);
  }

  // subtype of a custom TLV parameter follows its 16-bit header, 16-bit length and 32-bit vendor id
  private static boolean hasSubtype(LLRPBitList binary, int fieldIndex, int subtype) {
    // Compares the 32 bits at the subtype position with the given value; both sides are
    // UnsignedInteger, so equals compares like types.
    return new UnsignedInteger(binary.subList(fieldIndex + 64, UnsignedInteger.length())).equals(new UnsignedInteger(subtype));
  }
  
  /**
   * Converts a generic Custom to this type by encoding it back to bits and decoding those bits.
   */
  public MotoFilterRule(final Custom p) {
    decodeBinary(p.encodeBinary());

  }


  @Override
  public String getName() {
    return "$parameter.Name";
  }
  
} //end of class
