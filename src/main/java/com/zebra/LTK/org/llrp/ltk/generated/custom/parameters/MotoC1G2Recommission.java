/*
 * Maps an LLRP custom operation parameter with a fixed layout to and from bits. The layout is an
 * op spec ID, a kill password and an enumerated operation. There are no arrays, so every field
 * sits at a fixed offset after the subtype and decode needs no counts. The no-argument constructor
 * sets the vendor identifier and subtype, and the buffer and Custom constructors decode. Encode
 * writes the fields back in the same order.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoC1G2RecommissionOperation;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoC1G2Recommission extends Custom {


  public static final int PARAMETER_SUBTYPE = 451;
  private static final Logger LOGGER = Logger.getLogger(
		  MotoC1G2Recommission.class);

  protected UnsignedShort opSpecID; // (U-Short)
  protected UnsignedInteger killPassword; // (U-Int)
  /**
   * The width of this field is given by the enumeration's length(), which decode uses to step past
   * it.
   */
  protected MotoC1G2RecommissionOperation operation; // (
  // MotoC1G2RecommissionOperation)

  public MotoC1G2Recommission() {
  // The subtype set here equals PARAMETER_SUBTYPE, and the two must stay in step.
  vendorIdentifier = new UnsignedInteger(161);

  parameterSubtype = new UnsignedInteger(451);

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

    // opSpecID comes before killPassword in the bits, and both methods must keep this order.
    opSpecID = new UnsignedShort((LLRPBitList) buffer.subList(offset,
    UnsignedShort.length()));

    offset += UnsignedShort.length();

    killPassword = new UnsignedInteger((LLRPBitList) buffer.subList(offset,
    UnsignedInteger.length()));

    offset += UnsignedInteger.length();

    // operation is the last field read, so any bits after it are not read.
    operation = new MotoC1G2RecommissionOperation((LLRPBitList) buffer.subList(offset,
    MotoC1G2RecommissionOperation.length()));

    offset += MotoC1G2RecommissionOperation.length();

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

    if (killPassword == null) {
        LOGGER.warn(" killPassword not set");
    }

    resultBuffer.append(killPassword.encodeBinary());

    if (operation == null) {
        LOGGER.warn(" operation not set");
    }
    resultBuffer.append(operation.encodeBinary());
    return resultBuffer;
  }



  public UnsignedInteger getKillPassword() {
    return this.killPassword;
  }

  public UnsignedShort getOpSpecID() {
    return this.opSpecID;
  }

  public MotoC1G2RecommissionOperation getOperation() {
    return this.operation;
  }

  public void setKillPassword(UnsignedInteger killPassword) {
    this.killPassword = killPassword;
  }

  public void setOpSpecID(UnsignedShort opSpecID) {
    this.opSpecID = opSpecID;
  }

  public void setOperation(MotoC1G2RecommissionOperation operation) {
    this.operation = operation;
  }

  /**
   * Constructor to create an instance of this class out of another complete buffer
   */
  public MotoC1G2Recommission(LLRPBitList buffer) {
    // Rebuilds the parameter from a complete encoded buffer through the inherited decodeBinary.
    decodeBinary(buffer);
  }

    /**
     * custom param constructor
     */
    public MotoC1G2Recommission(Custom outerCustomParam) {
        // Re-encodes a generic Custom parameter and parses the bits as this layout, so its content
        // must match this field order.
        decodeBinary(outerCustomParam.encodeBinary());
    }

  @Override
  public String getName() {
	 return "$parameter.Name";
  }
}
