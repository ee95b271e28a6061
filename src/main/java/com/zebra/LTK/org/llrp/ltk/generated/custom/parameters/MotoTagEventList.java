/*
 * Carries a custom LLRP parameter, vendor identifier 0x00A1 with subtype 123, whose body is a run
 * of MotoTagEventEntry sub-parameters. Decoding reads the two 32-bit header fields, then walks the
 * rest of the bit list entry by entry, using each entry's own byte-length field to cut it out.
 * Encoding writes the header fields followed by each entry's encoding, in list order. The entry
 * list is the only state the two directions share, so a decode replaces whatever was added before.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

import java.util.LinkedList;
import java.util.List;

public class MotoTagEventList extends Custom {

  public static final int PARAMETER_SUBTYPE = 123;
  private static final Logger LOGGER = Logger.getLogger(MotoTagEventList.class);

  private List<MotoTagEventEntry> motoTagEventEntryList = new LinkedList<MotoTagEventEntry>();
  public MotoTagEventList() {
    super();

    this.vendorIdentifier = new UnsignedInteger(0x00A1);
    this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
  }

  public static Integer length()
  {
    return 0;
  }

  /**
   * Recreates the list when the setter stored null, so adding always has a list to append to.
   */
  public void addToMotoTagEventEntryList(MotoTagEventEntry motoTagEventEntry)
  {
    if(this.motoTagEventEntryList == null)
      this.motoTagEventEntryList = new LinkedList<MotoTagEventEntry>();

    this.motoTagEventEntryList.add(motoTagEventEntry);
  }

  @Override
  protected void decodeBinarySpecific(LLRPBitList list) {
    int offset = 0;

    this.vendorIdentifier = new UnsignedInteger(list.subList(offset, UnsignedInteger.length()));
    offset += UnsignedInteger.length();

    this.parameterSubtype = new UnsignedInteger(list.subList(offset, UnsignedInteger.length()));
    offset += UnsignedInteger.length();

    this.motoTagEventEntryList = new LinkedList<MotoTagEventEntry>();
    while(offset < list.length())
    {
      // Each entry starts with a 32-bit header, with the type in bits 6 to 15 and the byte length
      // in bits 16 to 31, so fewer than 32 bits left cannot hold one.
      if(offset + 32 > list.length())
        throw new IllegalArgumentException("incomplete MotoTagEventEntry header at bit offset " + offset);
      // parameter type field, read but not used
      new SignedShort(list.subList(offset + 6, 10));
      // The length field counts bytes: a field of 12 gives 96 bits, so this entry spans 96 bits
      // and the next one starts 96 bits later.
      int parameterLengthInBits = new UnsignedShort(list.subList(offset + 16, 16)).toShort() * 8;
      // A length under 32 bits would not even cover the header, and a zero length would never move
      // the offset and would loop forever; a length past the remaining bits is rejected before
      // subList is cut.
      if(parameterLengthInBits < 32 || parameterLengthInBits > list.length() - offset)
        throw new IllegalArgumentException("invalid MotoTagEventEntry length " + parameterLengthInBits + " at bit offset " + offset);
      MotoTagEventEntry addToMotoTagEventEntryList = new MotoTagEventEntry(list.subList(offset,parameterLengthInBits));
      this.motoTagEventEntryList.add(addToMotoTagEventEntryList);

      offset += parameterLengthInBits;
    }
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

    if(motoTagEventEntryList == null)
      LOGGER.info(" motoTagEventEntryList not set");

    for(MotoTagEventEntry currentMotoTagEventEntry : motoTagEventEntryList)
    {
      temp = currentMotoTagEventEntry.encodeBinary();
      resultBits.append(temp);
    }

    return resultBits;
  }

  public List<MotoTagEventEntry> getMotoTagEventEntryList() {
    return motoTagEventEntryList;
  }

  /**
   * Stores the caller's list itself, so later changes to that list show up in the next encode.
   */
  public void setMotoTagEventEntryList(List<MotoTagEventEntry> motoTagEventEntryList) {
    this.motoTagEventEntryList = motoTagEventEntryList;
  }

  @Override
  public String getName() {
    String result = "$parameter.Name" ;
    return result ;
  }

  public MotoTagEventList(LLRPBitList list) {
    decodeBinary(list);
  }

  /**
   * Re-encodes the generic Custom and decodes those bits, so the header and entries come from it
   * rather than from the no-argument constructor.
   */
  public MotoTagEventList(Custom custom) {
    decodeBinary(custom.encodeBinary());
  }
}
