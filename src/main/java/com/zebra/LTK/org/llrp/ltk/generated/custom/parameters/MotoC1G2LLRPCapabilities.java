/*
 * Maps an LLRP custom capability parameter to and from bits. The layout is a version value, then
 * seven one-bit capability flags, then one reserved bit. The no-argument constructor sets the
 * vendor identifier and subtype for outgoing use, and the buffer and Custom constructors decode
 * incoming bits. Decode and encode visit the fields in the same order, so a flag that is added,
 * removed or moved must be changed in both methods. Getters and setters only hold the typed values
 * and make no checks.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoC1G2LLRPCapabilities extends Custom {


  public static final int PARAMETER_SUBTYPE = 400;
  private static final Logger LOGGER = Logger.getLogger(
		  MotoC1G2LLRPCapabilities.class);

  /**
   * Read from the bits that follow the subtype, with the width given by UnsignedInteger.length().
   */
  protected UnsignedInteger version; // (U-Int)
  /**
   * Each flag holds a single Bit. Decode reads the flags one after another and advances offset by
   * Bit.length() after each.
   */
  protected Bit canSupportBlockPermalock; // (Bit)
  protected Bit canSupportRecommissioning; // (Bit)
  protected Bit canWriteUMI; // (Bit)
  protected Bit canSupportNXPCustomCommands; // (Bit)
  protected Bit canSupportFujitsuCustomCommands; // (Bit)
  protected Bit canSupportImpinjCustomCommands; // (Bit)
  protected Bit canSupportG2V2Commands; // (Bit)

  public MotoC1G2LLRPCapabilities() {
  // The subtype set here equals PARAMETER_SUBTYPE, and the two must stay in step.
  vendorIdentifier = new UnsignedInteger(161);

  parameterSubtype = new UnsignedInteger(400);

  }

  static public Integer length() {
    return 0;
  }

  @Override
  protected void decodeBinarySpecific(LLRPBitList buffer) {
    // offset counts bits from the start of the buffer passed to this method. It is advanced by
    // each field's length right after that field is read.
    int offset = 0;

    vendorIdentifier = new UnsignedInteger((LLRPBitList) buffer.subList(offset,
    UnsignedInteger.length()));

    offset += UnsignedInteger.length();

    parameterSubtype = new UnsignedInteger((LLRPBitList) buffer.subList(offset,
    UnsignedInteger.length()));

    offset += UnsignedInteger.length();

    version = new UnsignedInteger((LLRPBitList) buffer.subList(offset,
    UnsignedInteger.length()));

    offset += UnsignedInteger.length();

    // The flags are read in this fixed order, which must match encodeBinarySpecific. If
    // Bit.length() is 1, the seven flags plus the one-bit reserved0 fill exactly 8 bits after the
    // version.
    canSupportBlockPermalock = new Bit((LLRPBitList) buffer.subList(offset,
    Bit.length()));

    offset += Bit.length();

    canSupportRecommissioning = new Bit((LLRPBitList) buffer.subList(offset,
    Bit.length()));

    offset += Bit.length();

    canWriteUMI = new Bit((LLRPBitList) buffer.subList(offset,
    Bit.length()));

    offset += Bit.length();

    canSupportNXPCustomCommands = new Bit((LLRPBitList) buffer.subList(offset,
    Bit.length()));

    offset += Bit.length();

    canSupportFujitsuCustomCommands = new Bit((LLRPBitList) buffer.subList(offset,
    Bit.length()));

    offset += Bit.length();

    canSupportImpinjCustomCommands = new Bit((LLRPBitList) buffer.subList(offset,
    Bit.length()));

    offset += Bit.length();

    canSupportG2V2Commands = new Bit((LLRPBitList) buffer.subList(offset,
    Bit.length()));

    offset += Bit.length();
    // The reserved bit is stepped over and not stored, so its value in the input is ignored.
    offset += reserved0.length();

  }

  @Override
  public LLRPBitList encodeBinarySpecific() {
    LLRPBitList resultBuffer = new LLRPBitList();
    // Logging does not stop the encode. The append below still calls encodeBinary on the field, so
    // every field checked in this method must be set first.
    if (vendorIdentifier == null) {
        LOGGER.warn(" vendorIdentifier not set");
    }

    resultBuffer.append(vendorIdentifier.encodeBinary());

    if (parameterSubtype == null) {
        LOGGER.warn(" parameterSubtype not set");
    }

    resultBuffer.append(parameterSubtype.encodeBinary());

    if (version == null) {
        LOGGER.warn(" version not set");
    }

    resultBuffer.append(version.encodeBinary());

    if (canSupportBlockPermalock == null) {
        LOGGER.warn(" canSupportBlockPermalock not set");
    }

    resultBuffer.append(canSupportBlockPermalock.encodeBinary());

    if (canSupportRecommissioning == null) {
        LOGGER.warn(" canSupportRecommissioning not set");
    }

    resultBuffer.append(canSupportRecommissioning.encodeBinary());

    if (canWriteUMI == null) {
        LOGGER.warn(" canWriteUMI not set");
    }

    resultBuffer.append(canWriteUMI.encodeBinary());

    if (canSupportNXPCustomCommands == null) {
        LOGGER.warn(" canSupportNXPCustomCommands not set");
    }

    resultBuffer.append(canSupportNXPCustomCommands.encodeBinary());

    if (canSupportFujitsuCustomCommands == null) {
        LOGGER.warn(" canSupportFujitsuCustomCommands not set");
    }

    resultBuffer.append(canSupportFujitsuCustomCommands.encodeBinary());

    if (canSupportImpinjCustomCommands == null) {
        LOGGER.warn(" canSupportImpinjCustomCommands not set");
    }

    resultBuffer.append(canSupportImpinjCustomCommands.encodeBinary());

    if (canSupportG2V2Commands == null) {
        LOGGER.warn(" canSupportG2V2Commands not set");
    }

    resultBuffer.append(canSupportG2V2Commands.encodeBinary());
    // reserved0 is appended last, so the encoded bits end with the reserved bit that decode skips.
    resultBuffer.append(reserved0.encodeBinary());
    return resultBuffer;
  }



  public Bit getCanSupportBlockPermalock() {
    return this.canSupportBlockPermalock;
  }

  public Bit getCanSupportFujitsuCustomCommands() {
    return this.canSupportFujitsuCustomCommands;
  }

  public Bit getCanSupportG2V2Commands() {
    return this.canSupportG2V2Commands;
  }

  public Bit getCanSupportImpinjCustomCommands() {
    return this.canSupportImpinjCustomCommands;
  }

  public Bit getCanSupportNXPCustomCommands() {
    return this.canSupportNXPCustomCommands;
  }

  public Bit getCanSupportRecommissioning() {
    return this.canSupportRecommissioning;
  }

  public Bit getCanWriteUMI() {
    return this.canWriteUMI;
  }

  public UnsignedInteger getVersion() {
    return this.version;
  }

  public void setCanSupportBlockPermalock(Bit canSupportBlockPermalock) {
    this.canSupportBlockPermalock = canSupportBlockPermalock;
  }

  public void setCanSupportFujitsuCustomCommands(Bit
          canSupportFujitsuCustomCommands) {
    this.canSupportFujitsuCustomCommands = canSupportFujitsuCustomCommands;
  }

  public void setCanSupportG2V2Commands(Bit canSupportG2V2Commands) {
    this.canSupportG2V2Commands = canSupportG2V2Commands;
  }

  public void setCanSupportImpinjCustomCommands(Bit
    canSupportImpinjCustomCommands) {
    this.canSupportImpinjCustomCommands = canSupportImpinjCustomCommands;
  }

  public void setCanSupportNXPCustomCommands(Bit canSupportNXPCustomCommands) {
    this.canSupportNXPCustomCommands = canSupportNXPCustomCommands;
  }

  public void setCanSupportRecommissioning(Bit canSupportRecommissioning) {
    this.canSupportRecommissioning = canSupportRecommissioning;
  }

  public void setCanWriteUMI(Bit canWriteUMI) {
    this.canWriteUMI = canWriteUMI;
  }

  public void setVersion(UnsignedInteger version) {
    this.version = version;
  }
  /**
   * A one-bit filler that encode writes and decode skips. It is declared after the methods, but
   * Java runs field initializers before any constructor body, so decode and encode can both use
   * it.
   */
  private BitList reserved0 = new BitList(1);

  /**
   * Constructor to create an instance of this class out of another complete buffer
   */
  public MotoC1G2LLRPCapabilities(LLRPBitList buffer) {
    // Rebuilds the parameter from a complete encoded buffer through the inherited decodeBinary.
    decodeBinary(buffer);
  }

    /**
     * custom param constructor
     */
    public MotoC1G2LLRPCapabilities(Custom outerCustomParam) {
        // Re-encodes a generic Custom parameter and parses the bits as this layout.
        decodeBinary(outerCustomParam.encodeBinary());
    }

  @Override
  public String getName() {
	 return "$parameter.Name";
  }
}
