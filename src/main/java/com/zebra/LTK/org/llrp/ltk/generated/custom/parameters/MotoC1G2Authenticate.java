/*
 * Models a vendor custom LLRP operation spec for a C1G2 Authenticate command: an op spec ID,
 * access password, two response flags, a CSI byte and a variable-length hex message, with
 * conversion to and from a bit list. The default constructor presets vendor and subtype codes, and
 * every other field needs its setter before encoding. encodeBinarySpecific appends the fields in a
 * fixed order and decodeBinarySpecific reads that order back, taking the message length from a
 * 16-bit count stored in front of it.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedByte_HEX;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoC1G2Authenticate extends Custom {

   public static final int PARAMETER_SUBTYPE = 490;
   private static final Logger LOGGER = Logger.getLogger(MotoC1G2Authenticate.class);
   protected UnsignedInteger accessPassword;
   protected UnsignedByte_HEX cSI;
   protected Bit incRespLen;
   protected BitArray_HEX message;
   protected UnsignedShort opSpecID;
   protected Bit senResp;
   /**
    * Six filler bits after the two flag bits, so 1 + 1 + 6 = 8 bits and the CSI byte starts
    * byte-aligned.
    */
   private BitList reserved0 = new BitList(6);


   public static Integer length() {
      return Integer.valueOf(0);
   }

   /**
    * Payload fields stay null here until their setters are called.
    */
   public MotoC1G2Authenticate() {
      this.vendorIdentifier = new UnsignedInteger(161);
      this.parameterSubtype = new UnsignedInteger(490);
   }

   /**
    * Fields come from the other parameter's encoded bits, so its payload must follow this layout.
    */
   public MotoC1G2Authenticate(Custom custom) {
      this.decodeBinary(custom.encodeBinary());
   }

   public MotoC1G2Authenticate(LLRPBitList list) {
      this.decodeBinary(list);
   }

   public void setAccessPassword(UnsignedInteger accessPassword) {
      this.accessPassword = accessPassword;
   }

   public void setCSI(UnsignedByte_HEX cSI) {
      this.cSI = cSI;
   }

   public void setIncRespLen(Bit incRespLen) {
      this.incRespLen = incRespLen;
   }

   public void setMessage(BitArray_HEX message) {
      this.message = message;
   }

   public void setOpSpecID(UnsignedShort opSpecID) {
      this.opSpecID = opSpecID;
   }

   public void setSenResp(Bit senResp) {
      this.senResp = senResp;
   }

   protected void decodeBinarySpecific(LLRPBitList list) {
      // Fixed offsets: vendor 0–31, subtype 32–63, op spec ID 64–79, password 80–111, senResp 112,
      // incRespLen 113, reserved 114–119, CSI 120–127; the message count starts at 128.
      int position = 0;
      this.vendorIdentifier = new UnsignedInteger(list.subList(Integer.valueOf(position), Integer.valueOf(UnsignedInteger.length())));
      position += UnsignedInteger.length();
      this.parameterSubtype = new UnsignedInteger(list.subList(Integer.valueOf(position), Integer.valueOf(UnsignedInteger.length())));
      position += UnsignedInteger.length();
      this.opSpecID = new UnsignedShort(list.subList(Integer.valueOf(position), Integer.valueOf(UnsignedShort.length())));
      position += UnsignedShort.length();
      this.accessPassword = new UnsignedInteger(list.subList(Integer.valueOf(position), Integer.valueOf(UnsignedInteger.length())));
      position += UnsignedInteger.length();
      this.senResp = new Bit(list.subList(Integer.valueOf(position), Integer.valueOf(Bit.length())));
      position += Bit.length();
      this.incRespLen = new Bit(list.subList(Integer.valueOf(position), Integer.valueOf(Bit.length())));
      position += Bit.length();
      // Reserved bits are skipped without being read.
      position += this.reserved0.length();
      this.cSI = new UnsignedByte_HEX(list.subList(Integer.valueOf(position), Integer.valueOf(UnsignedByte.length())));
      position += UnsignedByte.length();
      // the array is prefixed with its element count
      short elementCount = (new UnsignedShort(list.subList(Integer.valueOf(position), Integer.valueOf(UnsignedShort.length())))).toShort();
      // The span covers the count prefix plus all elements: n elements take n times the
      // per-element length, plus 16 bits for the count.
      int messageLength = BitArray_HEX.length() * elementCount + UnsignedShort.length();
      // The slice starts at the count, not after it, so the array object receives its own length
      // prefix.
      this.message = new BitArray_HEX(list.subList(Integer.valueOf(position), Integer.valueOf(messageLength)));
      int padding = messageLength % 8;
   }

   public UnsignedInteger getAccessPassword() {
      return this.accessPassword;
   }

   public UnsignedByte_HEX getCSI() {
      return this.cSI;
   }

   public Bit getIncRespLen() {
      return this.incRespLen;
   }

   public BitArray_HEX getMessage() {
      return this.message;
   }

   public UnsignedShort getOpSpecID() {
      return this.opSpecID;
   }

   public Bit getSenResp() {
      return this.senResp;
   }

   public LLRPBitList encodeBinarySpecific() {
      LLRPBitList list = new LLRPBitList();
      if(this.vendorIdentifier == null) {
         LOGGER.warn(" vendorIdentifier not set");
      }

      list.append(this.vendorIdentifier.encodeBinary());
      if(this.parameterSubtype == null) {
         LOGGER.warn(" parameterSubtype not set");
      }

      list.append(this.parameterSubtype.encodeBinary());
      if(this.opSpecID == null) {
         LOGGER.warn(" opSpecID not set");
      }

      list.append(this.opSpecID.encodeBinary());
      if(this.accessPassword == null) {
         LOGGER.warn(" accessPassword not set");
      }

      list.append(this.accessPassword.encodeBinary());
      if(this.senResp == null) {
         LOGGER.warn(" senResp not set");
      }

      list.append(this.senResp.encodeBinary());
      if(this.incRespLen == null) {
         LOGGER.warn(" incRespLen not set");
      }

      list.append(this.incRespLen.encodeBinary());
      // Filler sits between incRespLen and cSI, matching the bits the decoder skips.
      list.append(this.reserved0.encodeBinary());
      if(this.cSI == null) {
         LOGGER.warn(" cSI not set");
      }

      // cSI is written after the filler, at bit 120 of the payload.
      list.append(this.cSI.encodeBinary());
      if(this.message == null) {
         LOGGER.warn(" message not set");
      }

      // The message is the last field, so its variable length only affects where the payload ends.
      list.append(this.message.encodeBinary());
      return list;
   }

   public String getName() {
      return "$parameter.Name";
   }

}
