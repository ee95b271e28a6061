/*
 * Carries a custom LLRP capabilities parameter, vendor identifier 0x00A1 with subtype 120, made of
 * a 32-bit version followed by three one-bit flags and five reserved bits. The flags plus reserved
 * bits fill exactly one byte. After the 64 header bits the body is 32 + 8 = 40 bits, so the whole
 * encoding is 104 bits, a whole number of bytes. decodeBinarySpecific and encodeBinarySpecific
 * walk the same fields in the same order.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoTagEventsGenerationCapabilities extends Custom {

  public static final int PARAMETER_SUBTYPE = 120;
  private static final Logger LOGGER = Logger.getLogger(MotoTagEventsGenerationCapabilities.class);
  protected UnsignedInteger version;
  protected Bit canSelectTagEvents;
  protected Bit canSelectTagReportingFormat;
  protected Bit canSelectMovingEvent;
  /**
   * Five reserved bits pad the three flags out to a byte; encoding writes them from this list and
   * decoding passes over them without storing them.
   */
  private BitList reserved0 = new BitList(5);

  public MotoTagEventsGenerationCapabilities() {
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

    // The version follows the two header fields and starts at bit 64.
    this.version = new UnsignedInteger(list.subList(offset, UnsignedInteger.length()));
    offset += UnsignedInteger.length();

    // Each flag takes one bit, so the three flags sit at bits 96, 97 and 98 and the reserved bits
    // start at bit 99.
    this.canSelectTagEvents = new Bit(list.subList(offset, Bit.length()));
    offset += Bit.length();

    this.canSelectTagReportingFormat = new Bit(list.subList(offset, Bit.length()));
    offset += Bit.length();

    this.canSelectMovingEvent = new Bit(list.subList(offset, Bit.length()));
    offset += Bit.length();

    // reserved bits are skipped
    offset += this.reserved0.length();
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

    if(version == null)
      LOGGER.warn(" version not set");
    temp = this.version.encodeBinary();
    resultBits.append(temp);

    if(canSelectTagEvents == null)
      LOGGER.warn(" canSelectTagEvents not set");
    temp = this.canSelectTagEvents.encodeBinary();
    resultBits.append(temp);

    if(canSelectTagReportingFormat == null)
      LOGGER.warn(" canSelectTagReportingFormat not set");
    temp = this.canSelectTagReportingFormat.encodeBinary();
    resultBits.append(temp);

    if(canSelectMovingEvent == null)
      LOGGER.warn(" canSelectMovingEvent not set");
    temp = this.canSelectMovingEvent.encodeBinary();
    resultBits.append(temp);

    // The reserved bits have no null check and no setter; they always come from the list made when
    // the object was built.
    resultBits.append(this.reserved0.encodeBinary());

    return resultBits;
  }

  public Bit getCanSelectMovingEvent() {
    return canSelectMovingEvent;
  }

  public Bit getCanSelectTagEvents() {
    return canSelectTagEvents;
  }

  public Bit getCanSelectTagReportingFormat() {
    return canSelectTagReportingFormat;
  }

  public UnsignedInteger getVersion() {
    return version;
  }

  public void setCanSelectMovingEvent(Bit canSelectMovingEvent) {
    this.canSelectMovingEvent = canSelectMovingEvent;
  }

  public void setCanSelectTagEvents(Bit canSelectTagEvents) {
    this.canSelectTagEvents = canSelectTagEvents;
  }

  public void setCanSelectTagReportingFormat(Bit canSelectTagReportingFormat) {
    this.canSelectTagReportingFormat = canSelectTagReportingFormat;
  }

  public void setVersion(UnsignedInteger version) {
    this.version = version;
  }

  @Override
  public String getName() {
    String result = "$parameter.Name" ;
    return result ;
  }

  /**
   * Does not run the no-argument constructor, so the vendor identifier and subtype are whatever
   * the decoded bits hold.
   */
  public MotoTagEventsGenerationCapabilities(LLRPBitList list) {
    decodeBinary(list);
  }

  /**
   * Re-encodes the generic Custom and decodes the result, so a plain Custom with this layout can
   * be read as this type.
   */
  public MotoTagEventsGenerationCapabilities(Custom custom) {
    decodeBinary(custom.encodeBinary());
  }
}
