/*
 * Maps an LLRP custom result parameter to and from bits. The layout is an enumerated result code,
 * an op spec ID, and a count-prefixed bit array of returned data shown in hex. The no-argument
 * constructor sets the vendor identifier and subtype, and the buffer and Custom constructors
 * decode. Decode and encode handle the fields in the same order. The array is sized from its own
 * prefix while decoding.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoC1G2ReadBufferOpSpecResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoC1G2ReadBufferOpSpecResult extends Custom {


  public static final int PARAMETER_SUBTYPE = 493;
  private static final Logger LOGGER = Logger.getLogger(
		  MotoC1G2ReadBufferOpSpecResult.class);

  /**
   * The width of this field comes from the enumeration type's own length(), which decode also uses
   * to advance offset.
   */
  protected MotoC1G2ReadBufferOpSpecResultType result; // (
  // MotoC1G2ReadBufferOpSpecResultType)
  protected UnsignedShort opSpecID; // (U-Short)
  protected BitArray_HEX dataBits; // (Bit-Array)

  public MotoC1G2ReadBufferOpSpecResult() {
   // The subtype set here equals PARAMETER_SUBTYPE, and the two must stay in step.
   vendorIdentifier = new UnsignedInteger(161);

   parameterSubtype = new UnsignedInteger(493);

  }

  static public Integer length() {
   return 0;
  }

  @Override
  protected void decodeBinarySpecific(LLRPBitList buffer) {
  int offset = 0;

  vendorIdentifier = new UnsignedInteger((LLRPBitList) buffer.subList(offset,
  UnsignedInteger.length()));

  offset += UnsignedInteger.length();

  parameterSubtype = new UnsignedInteger((LLRPBitList) buffer.subList(offset,
  UnsignedInteger.length()));

  offset += UnsignedInteger.length();

  result = new MotoC1G2ReadBufferOpSpecResultType((LLRPBitList) buffer.subList(offset,
  MotoC1G2ReadBufferOpSpecResultType.length()));

  offset += MotoC1G2ReadBufferOpSpecResultType.length();

  opSpecID = new UnsignedShort((LLRPBitList) buffer.subList(offset,
  UnsignedShort.length()));

  offset += UnsignedShort.length();

  // The count is read without advancing offset, so the array below gets these same bits as its
  // prefix. The count is in elements of BitArray_HEX.length() bits each. If that is one bit and
  // UnsignedShort.length() is 16, a count of 20 gives a sublist of 16 + 20 = 36 bits.
  int dataBitsCount = new UnsignedShort((LLRPBitList) buffer.subList(offset,
  UnsignedShort.length())).toShort();

  // the array length prefix is part of the sub list
  dataBits = new BitArray_HEX((LLRPBitList) buffer.subList(offset,
   UnsignedShort.length() + BitArray_HEX.length() * dataBitsCount));
  offset += UnsignedShort.length() + BitArray_HEX.length() * dataBitsCount;
  offset = offset % 8;

  }

  @Override
  public LLRPBitList encodeBinarySpecific() {
   LLRPBitList resultBuffer = new LLRPBitList();
   // This check only logs. The append below still calls encodeBinary, so every field must be set
   // before encoding.
   if (vendorIdentifier == null) {
      LOGGER.warn(" vendorIdentifier not set");
  }

   resultBuffer.append(vendorIdentifier.encodeBinary());

   if (parameterSubtype == null) {
      LOGGER.warn(" parameterSubtype not set");
  }

   resultBuffer.append(parameterSubtype.encodeBinary());

   if (result == null) {
      LOGGER.warn(" result not set");
  }

   // Fields are written in the order decode reads them: result, then opSpecID, then dataBits.
   resultBuffer.append(result.encodeBinary());

   if (opSpecID == null) {
      LOGGER.warn(" opSpecID not set");
  }

   resultBuffer.append(opSpecID.encodeBinary());

   if (dataBits == null) {
      LOGGER.warn(" dataBits not set");
  }
   resultBuffer.append(dataBits.encodeBinary());
   return resultBuffer;
  }



  public BitArray_HEX getDataBits() {
   return this.dataBits;
  }

  public UnsignedShort getOpSpecID() {
   return this.opSpecID;
  }

  public MotoC1G2ReadBufferOpSpecResultType getResult() {
   return this.result;
  }

  public void setDataBits(BitArray_HEX dataBits) {
   this.dataBits = dataBits;
  }

  public void setOpSpecID(UnsignedShort opSpecID) {
   this.opSpecID = opSpecID;
  }

  public void setResult(MotoC1G2ReadBufferOpSpecResultType result) {
   this.result = result;
  }

  /**
   * Constructor to create an instance of this class out of another complete buffer
   */
  public MotoC1G2ReadBufferOpSpecResult(LLRPBitList buffer) {
   // Rebuilds the parameter from a complete encoded buffer through the inherited decodeBinary.
   decodeBinary(buffer);
  }

    /**
     * custom param constructor
     */
    public MotoC1G2ReadBufferOpSpecResult(Custom outerCustomParam) {
        // Re-encodes a generic Custom parameter and parses the bits as this layout.
        decodeBinary(outerCustomParam.encodeBinary());
    }

  @Override
  public String getName() {
	 return "$parameter.Name";
  }
}
