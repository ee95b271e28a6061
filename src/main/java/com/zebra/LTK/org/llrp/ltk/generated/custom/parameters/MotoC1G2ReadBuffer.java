/*
 * Maps an LLRP custom access-operation parameter to and from bits. The layout is an op spec ID, an
 * access password, and two count-prefixed arrays of unsigned short values named wordPtr and
 * bitCount. The no-argument constructor sets the vendor identifier and subtype, and the buffer and
 * Custom constructors decode. While decoding, each array is sized from its own prefix, so the
 * second array starts right where the first ends. Encode writes the fields back in the same order.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

public class MotoC1G2ReadBuffer extends Custom {


  public static final int PARAMETER_SUBTYPE = 492;
  private static final Logger LOGGER = Logger.getLogger(
		  MotoC1G2ReadBuffer.class);

  protected UnsignedShort opSpecID; // (U-Short)
  protected UnsignedInteger accessPassword; // (U-Int)
  /**
   * Decode passes this array a sublist that includes its count prefix.
   */
  protected UnsignedShortArray_HEX wordPtr; // (Short-Array)
  protected UnsignedShortArray_HEX bitCount; // (Short-Array)

  public MotoC1G2ReadBuffer() {
  // The subtype set here equals PARAMETER_SUBTYPE, and the two must stay in step.
  vendorIdentifier = new UnsignedInteger(161);

  parameterSubtype = new UnsignedInteger(492);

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

    opSpecID = new UnsignedShort((LLRPBitList) buffer.subList(offset,
    UnsignedShort.length()));

    offset += UnsignedShort.length();

    accessPassword = new UnsignedInteger((LLRPBitList) buffer.subList(offset,
    UnsignedInteger.length()));

    offset += UnsignedInteger.length();

    // Each array here is read as an UnsignedShort count followed by that many elements, as with
    // the count-prefixed arrays in the other parameters.
    int wordPtrLength = new UnsignedShort((LLRPBitList) buffer.subList(offset,
    UnsignedShort.length())).intValue() * UnsignedShort.length() + UnsignedShort.length();
    // wordPtrLength is the count times UnsignedShort.length(), plus one more
    // UnsignedShort.length() for the prefix. For a count of 2 with 16-bit shorts that is 2*16 + 16
    // = 48 bits, all handed to the array so it reads its own prefix.
    wordPtr = new UnsignedShortArray_HEX((LLRPBitList) buffer.subList(offset,
    wordPtrLength));

    // Advancing by the full length, prefix included, puts offset on bitCount's prefix. Without
    // this step, wordPtr's data would be read as bitCount's count.
    offset += wordPtrLength;

    // A count of zero still gives a length of one UnsignedShort, so an empty array takes up only
    // its prefix.
    int bitCountLength = new UnsignedShort((LLRPBitList) buffer.subList(offset,
    UnsignedShort.length())).intValue() * UnsignedShort.length() + UnsignedShort.length();
    bitCount = new UnsignedShortArray_HEX((LLRPBitList) buffer.subList(offset,
    bitCountLength));

    // Any bits after bitCount are left unread.
    offset += bitCountLength;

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

    if (opSpecID == null) {
        LOGGER.warn(" opSpecID not set");
    }

    resultBuffer.append(opSpecID.encodeBinary());

    if (accessPassword == null) {
        LOGGER.warn(" accessPassword not set");
    }

    resultBuffer.append(accessPassword.encodeBinary());

    if (wordPtr == null) {
        LOGGER.warn(" wordPtr not set");
    }

    // wordPtr is appended before bitCount, matching the order in which decode reads them.
    resultBuffer.append(wordPtr.encodeBinary());

    if (bitCount == null) {
        LOGGER.warn(" bitCount not set");
    }

    resultBuffer.append(bitCount.encodeBinary());

    return resultBuffer;
  }



  public UnsignedInteger getAccessPassword() {
    return this.accessPassword;
  }

  public UnsignedShortArray_HEX getBitCount() {
    return this.bitCount;
  }

  public UnsignedShort getOpSpecID() {
    return this.opSpecID;
  }

  public UnsignedShortArray_HEX getWordPtr() {
    return this.wordPtr;
  }

  public void setAccessPassword(UnsignedInteger accessPassword) {
    this.accessPassword = accessPassword;
  }

  public void setBitCount(UnsignedShortArray_HEX bitCount) {
    this.bitCount = bitCount;
  }

  public void setOpSpecID(UnsignedShort opSpecID) {
    this.opSpecID = opSpecID;
  }

  public void setWordPtr(UnsignedShortArray_HEX wordPtr) {
    this.wordPtr = wordPtr;
  }

  /**
   * Constructor to create an instance of this class out of another complete buffer
   */
  public MotoC1G2ReadBuffer(LLRPBitList buffer) {
    // Rebuilds the parameter from a complete encoded buffer through the inherited decodeBinary.
    decodeBinary(buffer);
  }

    /**
     * custom param constructor
     */
    public MotoC1G2ReadBuffer(Custom outerCustomParam) {
        // Re-encodes a generic Custom parameter and parses the bits as this layout.
        decodeBinary(outerCustomParam.encodeBinary());
    }

  @Override
  public String getName() {
	 return "$parameter.Name";
  }
}
