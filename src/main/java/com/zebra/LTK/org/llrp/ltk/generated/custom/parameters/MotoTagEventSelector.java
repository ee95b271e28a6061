/*
 * Carries a custom LLRP parameter, vendor identifier 0x00A1 with subtype 121, holding three event
 * settings: new tag, tag invisible and tag visibility change. Each setting is a report choice
 * followed by a 16-bit moderated timeout. decodeBinarySpecific reads the vendor identifier and
 * subtype as 32-bit values, then reads the six fields at fixed positions one after another.
 * encodeBinarySpecific writes the same fields in the same order. The two methods must stay in
 * step, because moving or resizing one field shifts every field after it.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoTagEventSelectorReportNewTagEvent;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoTagEventSelectorReportTagInvisibleEvent;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoTagEventSelectorReportTagVisibilityChangeEvent;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoTagEventSelector extends Custom {

  public static final int PARAMETER_SUBTYPE = 121;
  private static final Logger LOGGER = Logger.getLogger(MotoTagEventSelector.class);
  /**
   * Each report choice is paired with the timeout declared right after it, and the pairs sit on
   * the wire in this declaration order.
   */
  protected MotoTagEventSelectorReportNewTagEvent reportNewTagEvent;
  protected UnsignedShort newTagEventModeratedTimeout;
  protected MotoTagEventSelectorReportTagInvisibleEvent reportTagInvisibleEvent;
  protected UnsignedShort tagInvisibleEventModeratedTimeout;
  protected MotoTagEventSelectorReportTagVisibilityChangeEvent reportTagVisibilityChangeEvent;
  protected UnsignedShort tagVisibilityChangeEventModeratedTimeout;

  public MotoTagEventSelector() {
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
    // Offsets are cumulative: after the two 32-bit header fields the first report choice starts at
    // bit 64. Each later field starts where the one before ended, at the width its type's length()
    // gives.
    int offset = 0;

    this.vendorIdentifier = new UnsignedInteger(list.subList(offset, UnsignedInteger.length()));
    offset += UnsignedInteger.length();

    this.parameterSubtype = new UnsignedInteger(list.subList(offset, UnsignedInteger.length()));
    offset += UnsignedInteger.length();

    this.reportNewTagEvent = new MotoTagEventSelectorReportNewTagEvent(list.subList(offset, MotoTagEventSelectorReportNewTagEvent.length()));
    offset += MotoTagEventSelectorReportNewTagEvent.length();

    // Each timeout is 16 bits, read straight after its report choice, so its position depends on
    // that choice's length().
    this.newTagEventModeratedTimeout = new UnsignedShort(list.subList(offset, UnsignedShort.length()));
    offset += UnsignedShort.length();

    this.reportTagInvisibleEvent = new MotoTagEventSelectorReportTagInvisibleEvent(list.subList(offset, MotoTagEventSelectorReportTagInvisibleEvent.length()));
    offset += MotoTagEventSelectorReportTagInvisibleEvent.length();

    this.tagInvisibleEventModeratedTimeout = new UnsignedShort(list.subList(offset, UnsignedShort.length()));
    offset += UnsignedShort.length();

    this.reportTagVisibilityChangeEvent = new MotoTagEventSelectorReportTagVisibilityChangeEvent(list.subList(offset, MotoTagEventSelectorReportTagVisibilityChangeEvent.length()));
    offset += MotoTagEventSelectorReportTagVisibilityChangeEvent.length();

    this.tagVisibilityChangeEventModeratedTimeout = new UnsignedShort(list.subList(offset, UnsignedShort.length()));
    offset += UnsignedShort.length();
  }

  @Override
  public LLRPBitList encodeBinarySpecific() {
    // Fields are appended in exactly the order decodeBinarySpecific reads them, so the produced
    // layout is the one the decoder expects.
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

    if(reportNewTagEvent == null)
      LOGGER.warn(" reportNewTagEvent not set");
    temp = this.reportNewTagEvent.encodeBinary();
    resultBits.append(temp);

    if(newTagEventModeratedTimeout == null)
      LOGGER.warn(" newTagEventModeratedTimeout not set");
    temp = this.newTagEventModeratedTimeout.encodeBinary();
    resultBits.append(temp);

    if(reportTagInvisibleEvent == null)
      LOGGER.warn(" reportTagInvisibleEvent not set");
    temp = this.reportTagInvisibleEvent.encodeBinary();
    resultBits.append(temp);

    if(tagInvisibleEventModeratedTimeout == null)
      LOGGER.warn(" tagInvisibleEventModeratedTimeout not set");
    temp = this.tagInvisibleEventModeratedTimeout.encodeBinary();
    resultBits.append(temp);

    if(reportTagVisibilityChangeEvent == null)
      LOGGER.warn(" reportTagVisibilityChangeEvent not set");
    temp = this.reportTagVisibilityChangeEvent.encodeBinary();
    resultBits.append(temp);

    if(tagVisibilityChangeEventModeratedTimeout == null)
      LOGGER.warn(" tagVisibilityChangeEventModeratedTimeout not set");
    temp = this.tagVisibilityChangeEventModeratedTimeout.encodeBinary();
    resultBits.append(temp);

    return resultBits;
  }

  public UnsignedShort getNewTagEventModeratedTimeout() {
    return newTagEventModeratedTimeout;
  }

  public MotoTagEventSelectorReportNewTagEvent getReportNewTagEvent() {
    return reportNewTagEvent;
  }

  public MotoTagEventSelectorReportTagInvisibleEvent getReportTagInvisibleEvent() {
    return reportTagInvisibleEvent;
  }

  public MotoTagEventSelectorReportTagVisibilityChangeEvent getReportTagVisibilityChangeEvent() {
    return reportTagVisibilityChangeEvent;
  }

  public UnsignedShort getTagInvisibleEventModeratedTimeout() {
    return tagInvisibleEventModeratedTimeout;
  }

  public UnsignedShort getTagVisibilityChangeEventModeratedTimeout() {
    return tagVisibilityChangeEventModeratedTimeout;
  }

  /**
   * Setters only store the reference; nothing is checked until encoding.
   */
  public void setNewTagEventModeratedTimeout(UnsignedShort newTagEventModeratedTimeout) {
    this.newTagEventModeratedTimeout = newTagEventModeratedTimeout;
  }

  public void setReportNewTagEvent(MotoTagEventSelectorReportNewTagEvent reportNewTagEvent) {
    this.reportNewTagEvent = reportNewTagEvent;
  }

  public void setReportTagInvisibleEvent(MotoTagEventSelectorReportTagInvisibleEvent reportTagInvisibleEvent) {
    this.reportTagInvisibleEvent = reportTagInvisibleEvent;
  }

  public void setReportTagVisibilityChangeEvent(MotoTagEventSelectorReportTagVisibilityChangeEvent reportTagVisibilityChangeEvent) {
    this.reportTagVisibilityChangeEvent = reportTagVisibilityChangeEvent;
  }

  public void setTagInvisibleEventModeratedTimeout(UnsignedShort tagInvisibleEventModeratedTimeout) {
    this.tagInvisibleEventModeratedTimeout = tagInvisibleEventModeratedTimeout;
  }

  public void setTagVisibilityChangeEventModeratedTimeout(UnsignedShort tagVisibilityChangeEventModeratedTimeout) {
    this.tagVisibilityChangeEventModeratedTimeout = tagVisibilityChangeEventModeratedTimeout;
  }

  @Override
  public String getName() {
    String result = "$parameter.Name" ;
    return result ;
  }

  /**
   * Does not run the no-argument constructor, so the vendor identifier and subtype come only from
   * the decoded bits, not from the constants.
   */
  public MotoTagEventSelector(LLRPBitList list) {
    decodeBinary(list);
  }

  /**
   * Goes through the generic Custom's own encoding, so a parameter received as a plain Custom can
   * be read as this type when its bits follow this layout.
   */
  public MotoTagEventSelector(Custom custom) {
    decodeBinary(custom.encodeBinary());
  }
}
