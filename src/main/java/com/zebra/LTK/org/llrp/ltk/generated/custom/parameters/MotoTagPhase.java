/*
 * Carries a custom LLRP parameter, vendor identifier 0x00A1 with subtype 709, whose body is a
 * single signed 16-bit phase value. Decoding reads the two 32-bit header fields, then the phase at
 * bit 64. Encoding writes them back in the same order, giving 32 + 32 + 16 = 80 bits.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoTagPhase extends Custom {

  public static final int PARAMETER_SUBTYPE = 709;
  private static final Logger LOGGER = Logger.getLogger(MotoTagPhase.class);
  protected SignedShort phase;

  public MotoTagPhase() {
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

    // Read as signed, so a phase below zero keeps its sign.
    this.phase = new SignedShort(list.subList(offset, SignedShort.length()));
    offset += SignedShort.length();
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

    if(phase == null)
      LOGGER.warn(" phase not set");
    // The phase goes last, after the 64 header bits, matching where decodeBinarySpecific looks for
    // it.
    temp = this.phase.encodeBinary();
    resultBits.append(temp);

    return resultBits;
  }

  public SignedShort getPhase() {
    return phase;
  }

  public void setPhase(SignedShort phase) {
    this.phase = phase;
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
  public MotoTagPhase(LLRPBitList list) {
    decodeBinary(list);
  }

  /**
   * Re-encodes the generic Custom and decodes that, so a plain Custom with this layout yields its
   * phase.
   */
  public MotoTagPhase(Custom custom) {
    decodeBinary(custom.encodeBinary());
  }
}
