/*
 * Represents a vendor custom LLRP result for a C1G2 Authenticate op spec: a result code, the op
 * spec ID it answers and a variable-length hex data array, with conversion to and from a bit list.
 * The default constructor presets vendor and subtype codes; the decode constructors fill every
 * field from bits. Encoding appends vendor, subtype, result, op spec ID and data in that order,
 * and decoding reads the same sequence, sizing the data from a 16-bit count stored in front of it.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoC1G2AuthenticateOpSpecResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoC1G2AuthenticateOpSpecResult extends Custom {

   public static final int PARAMETER_SUBTYPE = 491;
   private static final Logger LOGGER = Logger.getLogger(MotoC1G2AuthenticateOpSpecResult.class);
   protected BitArray_HEX dataBits;
   protected UnsignedShort opSpecID;
   protected MotoC1G2AuthenticateOpSpecResultType result;


   public static Integer length() {
      return Integer.valueOf(0);
   }

   /**
    * Result, op spec ID and data remain null until their setters run.
    */
   public MotoC1G2AuthenticateOpSpecResult() {
      this.vendorIdentifier = new UnsignedInteger(161);
      this.parameterSubtype = new UnsignedInteger(491);
   }

   /**
    * Decodes the bits of the given Custom, so its payload must match this layout.
    */
   public MotoC1G2AuthenticateOpSpecResult(Custom custom) {
      this.decodeBinary(custom.encodeBinary());
   }

   public MotoC1G2AuthenticateOpSpecResult(LLRPBitList list) {
      this.decodeBinary(list);
   }

   public void setDataBits(BitArray_HEX dataBits) {
      this.dataBits = dataBits;
   }

   public void setOpSpecID(UnsignedShort opSpecID) {
      this.opSpecID = opSpecID;
   }

   public void setResult(MotoC1G2AuthenticateOpSpecResultType result) {
      this.result = result;
   }

   protected void decodeBinarySpecific(LLRPBitList list) {
      // Vendor sits at 0–31 and subtype at 32–63; the result starts at 64, and the op spec ID
      // follows it after the result type's own length.
      int position = 0;
      this.vendorIdentifier = new UnsignedInteger(list.subList(Integer.valueOf(position), Integer.valueOf(UnsignedInteger.length())));
      position += UnsignedInteger.length();
      this.parameterSubtype = new UnsignedInteger(list.subList(Integer.valueOf(position), Integer.valueOf(UnsignedInteger.length())));
      position += UnsignedInteger.length();
      this.result = new MotoC1G2AuthenticateOpSpecResultType(list.subList(Integer.valueOf(position), Integer.valueOf(MotoC1G2AuthenticateOpSpecResultType.length())));
      position += MotoC1G2AuthenticateOpSpecResultType.length();
      this.opSpecID = new UnsignedShort(list.subList(Integer.valueOf(position), Integer.valueOf(UnsignedShort.length())));
      position += UnsignedShort.length();
      // the array is prefixed with its element count
      short elementCount = (new UnsignedShort(list.subList(Integer.valueOf(position), Integer.valueOf(UnsignedShort.length())))).toShort();
      // n elements occupy n times the per-element length, plus 16 bits for the count, all taken as
      // one slice.
      int dataLength = BitArray_HEX.length() * elementCount + UnsignedShort.length();
      // Slicing from the count rather than past it gives the array its own length prefix to read.
      this.dataBits = new BitArray_HEX(list.subList(Integer.valueOf(position), Integer.valueOf(dataLength)));
      int padding = dataLength % 8;
   }

   public BitArray_HEX getDataBits() {
      return this.dataBits;
   }

   public UnsignedShort getOpSpecID() {
      return this.opSpecID;
   }

   public MotoC1G2AuthenticateOpSpecResultType getResult() {
      return this.result;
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
      if(this.result == null) {
         LOGGER.warn(" result not set");
      }

      list.append(this.result.encodeBinary());
      if(this.opSpecID == null) {
         LOGGER.warn(" opSpecID not set");
      }

      list.append(this.opSpecID.encodeBinary());
      if(this.dataBits == null) {
         LOGGER.warn(" dataBits not set");
      }

      // Data is appended last, so its variable size only changes where the payload ends.
      list.append(this.dataBits.encodeBinary());
      return list;
   }

   public String getName() {
      return "$parameter.Name";
   }

}
