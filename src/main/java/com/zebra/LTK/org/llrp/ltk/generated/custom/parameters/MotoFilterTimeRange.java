/*
 * Models a vendor-specific LLRP Custom parameter that holds a time format, a match value and a
 * list of nested time-format choices. decodeBinarySpecific reads the vendor identifier, subtype,
 * timeFormat and match in order. It then consumes the remaining bits as a sequence of TLV
 * parameters and keeps only those whose Custom subtype is MotoFilterTimeOfDay's.
 * encodeBinarySpecific writes the same fields in the same order, followed by each list entry's own
 * encoding.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoFilterTimeRangeMatch;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoFilterTimeRangeTimeFormat;
import com.zebra.LTK.org.llrp.ltk.generated.custom.interfaces.MotoFilterTimeFormatChoice;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

import java.util.LinkedList;
import java.util.List;

public class MotoFilterTimeRange extends Custom{

  /**
   * Subtype that the default constructor writes into parameterSubtype; MotoFilterRule checks a
   * nested parameter against it before decoding a time range.
   */
  public static final  int PARAMETER_SUBTYPE = 252;
  private static final Logger LOGGER = Logger.getLogger( MotoFilterTimeRange.class);


  //fields
  protected MotoFilterTimeRangeTimeFormat timeFormat;
  protected MotoFilterTimeRangeMatch match;
  /**
   * Starts empty rather than null; decoding replaces it with a fresh list, and the setter may
   * store null.
   */
  private List<MotoFilterTimeFormatChoice> motoFilterTimeFormatChoiceList = new LinkedList<MotoFilterTimeFormatChoice>();

  /**
   * @return the bit size of MotoFilterTimeRange
   */

  public static Integer length() {
    // Returns 0 because the encoded size depends on how many choices the list holds.
    return 0;
  }
  
  //default constructor
  public MotoFilterTimeRange(){
   // Presets the Custom vendor and subtype fields; timeFormat and match must still be set before
   // encoding.
   this.vendorIdentifier = new UnsignedInteger(161);
    this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
  }

  /**
  * adds TLVParameter to the field motoFilterTimeFormatChoiceList
  * @param p the parameter to be added
  */
  public void addToMotoFilterTimeFormatChoiceList( MotoFilterTimeFormatChoice p){
      // Recreates the list if a setter stored null, so adding does not fail on a null field.
      if(this.motoFilterTimeFormatChoiceList == null){
          this.motoFilterTimeFormatChoiceList = new LinkedList<MotoFilterTimeFormatChoice>();
      }

      this.motoFilterTimeFormatChoiceList.add(p);
  }


  /**
   * decode MotoFilterTimeRange from  LLRPBitList, 
   * and set all fields of this MotoFilterTimeRange.
   * field which is not defined in binary will be set to null
   *
   * @param binary binary data in LLRPBitLis which need to be decoded
   */
  @Override
  protected void decodeBinarySpecific(LLRPBitList binary)  {
    // Bit offset counted from the vendor identifier onward.
    int fieldIndex =0;
   

    // vendorIdentifier of type Integer
    
    vendorIdentifier = new UnsignedInteger(binary.subList(fieldIndex, UnsignedInteger.length()));
    fieldIndex += vendorIdentifier.length();


    // parameterSubtype of type Integer
    
    parameterSubtype = new UnsignedInteger(binary.subList(fieldIndex, UnsignedInteger.length()));
    fieldIndex += parameterSubtype.length();


    // timeFormat of type MotoFilterTimeRangeTimeFormat
    
    timeFormat = new MotoFilterTimeRangeTimeFormat(binary.subList(fieldIndex, MotoFilterTimeRangeTimeFormat.length()));
    fieldIndex += timeFormat.length();


    // match of type MotoFilterTimeRangeMatch
    
    match = new MotoFilterTimeRangeMatch(binary.subList(fieldIndex, MotoFilterTimeRangeMatch.length()));
    fieldIndex += match.length();


    int parameterLength;
    // motoFilterTimeFormatChoiceList of Type MotoFilterTimeFormatChoice
    motoFilterTimeFormatChoiceList = new LinkedList<MotoFilterTimeFormatChoice>();
    // Each pass consumes one nested TLV; the loop stops once the offset reaches the end of binary.
    while (fieldIndex < binary.length() ) {
      // the parameter type is read but not checked
      new SignedShort(binary.subList(fieldIndex + 6, 10));
      // Converts the byte count from the length field to bits; a MotoFilterTimeOfDay stores 20
      // here, which gives 160 bits: 32 header bits, 32 for the vendor identifier, 32 for the
      // subtype and 64 for microseconds.
      parameterLength = 8 * new UnsignedShort(binary.subList(fieldIndex + 16, 16)).toShort();
      // Parsing the slice as a generic Custom exposes its subtype, which selects the concrete
      // class; entries with any other subtype are not added, but they are still skipped past.
      Custom customTypedProvider = new Custom(binary.subList(fieldIndex, parameterLength));
      if (customTypedProvider.getParameterSubtype().intValue() == MotoFilterTimeOfDay.PARAMETER_SUBTYPE) {
        motoFilterTimeFormatChoiceList.add(new MotoFilterTimeOfDay(customTypedProvider));
      }
      customTypedProvider = new Custom(binary.subList(fieldIndex, parameterLength));
      if (customTypedProvider.getParameterSubtype().intValue() == MotoFilterTimeOfDay.PARAMETER_SUBTYPE) {
        new MotoFilterTimeOfDay(customTypedProvider);
      }
      // Advances by the declared length whether or not the entry was kept.
      fieldIndex += parameterLength;
      LOGGER.warn("no parameter for motoFilterTimeFormatChoiceList but List is not optional");
    }


  }


  /**
  * encode this MotoFilterTimeRange to binary in LLRPBitList format
  *
  * @return binary LLRPBitList which encoded from this MotoFilterTimeRange
  */

  @Override
  public LLRPBitList encodeBinarySpecific()  {
    // Writes fields in decode order; a null required field is only logged, and its encodeBinary
    // call then throws NullPointerException.
    LLRPBitList resultBinary = new LLRPBitList();
    if (vendorIdentifier == null) {
      LOGGER.warn(" vendorIdentifier not set");
    }
    resultBinary.append(vendorIdentifier.encodeBinary());

    if (parameterSubtype == null) {
      LOGGER.warn(" parameterSubtype not set");
    }
    resultBinary.append(parameterSubtype.encodeBinary());

    if (timeFormat == null) {
      LOGGER.warn(" timeFormat not set");
    }
    resultBinary.append(timeFormat.encodeBinary());

    if (match == null) {
      LOGGER.warn(" match not set");
    }
    resultBinary.append(match.encodeBinary());

    // A null list is logged, and the loop below then throws NullPointerException.
    if (motoFilterTimeFormatChoiceList == null) {
      LOGGER.info(" motoFilterTimeFormatChoiceList not set");
    }
    // Entries are written in list order, each with its own full encoding.
    for (MotoFilterTimeFormatChoice p: motoFilterTimeFormatChoiceList  ) {
      resultBinary.append(p.encodeBinary());
    }
    return resultBinary;
  }

  public MotoFilterTimeRangeMatch getMatch() {
    return match;
  }

  /**
   * Returns the field's list itself, so changes made through it appear in the next encoding.
   */
  public List<MotoFilterTimeFormatChoice> getMotoFilterTimeFormatChoiceList() {
    return motoFilterTimeFormatChoiceList;
  }

  public MotoFilterTimeRangeTimeFormat getTimeFormat() {
    return timeFormat;
  }

  public void setMatch(final MotoFilterTimeRangeMatch match) {
    this.match = match;
  }

  /**
   * Stores the given list reference as it is.
   */
  public void setMotoFilterTimeFormatChoiceList(final List<MotoFilterTimeFormatChoice> motoFilterTimeFormatChoiceList) {
    this.motoFilterTimeFormatChoiceList = motoFilterTimeFormatChoiceList;
  }

  public void setTimeFormat(final MotoFilterTimeRangeTimeFormat timeFormat) {
    this.timeFormat = timeFormat;
  }

  public MotoFilterTimeRange(final LLRPBitList binary) {
    decodeBinary(binary);
  }
  
  /**
   * Converts a generic Custom to this type by encoding it back to bits and decoding those bits.
   */
  public MotoFilterTimeRange(final Custom p) {
    decodeBinary(p.encodeBinary());

  }


  @Override
  public String getName() {
    return "$parameter.Name";
  }
  
} //end of class
