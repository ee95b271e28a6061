/*
 * Maps one LLRP custom parameter to and from an LLRPBitList. The parameter carries a single
 * count-prefixed array of unsigned short values, shown in hex. The no-argument constructor fills
 * in the vendor identifier and subtype for a parameter that is built and then sent. The buffer and
 * Custom constructors rebuild a parameter from bits. Decode and encode walk the same fixed order:
 * vendor identifier, subtype, then the xPC array.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

public class MotoC1G2ExtendedPC extends Custom {


  public static final int PARAMETER_SUBTYPE = 450;
  private static final Logger LOGGER = Logger.getLogger(
		  MotoC1G2ExtendedPC.class);

  protected UnsignedShortArray_HEX xPC; // (Short-Array)

  public MotoC1G2ExtendedPC() {
  // The subtype set here is the same number as PARAMETER_SUBTYPE, so change both together.
  vendorIdentifier = new UnsignedInteger(161);

  parameterSubtype = new UnsignedInteger(450);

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

    // The count is read without moving offset, so these same bits are read again below as the
    // array's own length prefix. For example, if each element takes 16 bits, a count of 2 gives a
    // sublist of 16 + 2*16 = 48 bits.
    int xPCCount = new UnsignedShort((LLRPBitList) buffer.subList(offset,
    UnsignedShort.length())).toShort();

    // the array length prefix is part of the sub list
    xPC = new UnsignedShortArray_HEX((LLRPBitList) buffer.subList(offset,
    UnsignedShort.length() + UnsignedShortArray.length() * xPCCount));
    offset += UnsignedShort.length() + UnsignedShortArray.length() * xPCCount;
    offset = offset % 8;

  }

  @Override
  public LLRPBitList encodeBinarySpecific() {
    LLRPBitList resultBuffer = new LLRPBitList();
    // This check only logs. The append below still calls encodeBinary on the field, so every field
    // must be set before encoding.
    if (vendorIdentifier == null) {
        LOGGER.warn(" vendorIdentifier not set");
    }

    resultBuffer.append(vendorIdentifier.encodeBinary());

    if (parameterSubtype == null) {
        LOGGER.warn(" parameterSubtype not set");
    }

    resultBuffer.append(parameterSubtype.encodeBinary());

    if (xPC == null) {
        LOGGER.warn(" xPC not set");
    }
    resultBuffer.append(xPC.encodeBinary());
    return resultBuffer;
  }



  public UnsignedShortArray_HEX getXPC() {
    return this.xPC;
  }

  public void setXPC(UnsignedShortArray_HEX xPC) {
    this.xPC = xPC;
  }
  /**
   * Constructor to create an instance of this class out of another complete buffer
   */
  public MotoC1G2ExtendedPC(LLRPBitList buffer) {
    decodeBinary(buffer);
  }

    /**
     * custom param constructor
     */
    public MotoC1G2ExtendedPC(Custom outerCustomParam) {
        // Re-encodes a generic Custom parameter and parses those bits as this type, so the fields
        // must already be laid out in this order.
        decodeBinary(outerCustomParam.encodeBinary());
    }

  @Override
  public String getName() {
	 return "$parameter.Name";
  }
}
