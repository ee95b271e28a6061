/*
 * Represents a vendor custom LLRP parameter reporting whether autonomous mode is supported,
 * together with a 32-bit version, and converts it to and from a bit list. The default constructor
 * presets vendor and subtype codes; the other two constructors fill every field by decoding.
 * Encoding writes vendor, subtype, version, the support bit and seven filler bits in that order,
 * which the decoder reads back in the same sequence.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoAutonomousCapabilities extends Custom {

   public static final int PARAMETER_SUBTYPE = 100;
   private static final Logger LOGGER = Logger.getLogger(MotoAutonomousCapabilities.class);
   protected Bit canSupportAutonomousMode;
   protected UnsignedInteger version;
   /**
    * Seven filler bits written after the single support bit, so that 1 + 7 = 8 bits ends the
    * payload on a byte boundary.
    */
   private BitList reserved0 = new BitList(7);


   public static Integer length() {
      return Integer.valueOf(0);
   }

   public MotoAutonomousCapabilities() {
      this.vendorIdentifier = new UnsignedInteger(161);
      this.parameterSubtype = new UnsignedInteger(100);
   }

   /**
    * Re-encodes the given Custom and decodes those bits here, so its payload must match this
    * layout.
    */
   public MotoAutonomousCapabilities(Custom custom) {
      this.decodeBinary(custom.encodeBinary());
   }

   public MotoAutonomousCapabilities(LLRPBitList list) {
      this.decodeBinary(list);
   }

   public void setCanSupportAutonomousMode(Bit canSupportAutonomousMode) {
      this.canSupportAutonomousMode = canSupportAutonomousMode;
   }

   public void setVersion(UnsignedInteger version) {
      this.version = version;
   }

   protected void decodeBinarySpecific(LLRPBitList list) {
      // Worked offsets: vendor 0–31, subtype 32–63, version 64–95, support bit 96, reserved
      // 97–103, giving 104 bits or 13 bytes in all.
      int position = 0;
      this.vendorIdentifier = new UnsignedInteger(list.subList(Integer.valueOf(position), Integer.valueOf(UnsignedInteger.length())));
      position += UnsignedInteger.length();
      this.parameterSubtype = new UnsignedInteger(list.subList(Integer.valueOf(position), Integer.valueOf(UnsignedInteger.length())));
      position += UnsignedInteger.length();
      this.version = new UnsignedInteger(list.subList(Integer.valueOf(position), Integer.valueOf(UnsignedInteger.length())));
      position += UnsignedInteger.length();
      this.canSupportAutonomousMode = new Bit(list.subList(Integer.valueOf(position), Integer.valueOf(Bit.length())));
      position += Bit.length();
      // Reserved bits are stepped over without being read into any field.
      position += this.reserved0.length();
   }

   public Bit getCanSupportAutonomousMode() {
      return this.canSupportAutonomousMode;
   }

   public UnsignedInteger getVersion() {
      return this.version;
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
      if(this.version == null) {
         LOGGER.warn(" version not set");
      }

      list.append(this.version.encodeBinary());
      if(this.canSupportAutonomousMode == null) {
         LOGGER.warn(" canSupportAutonomousMode not set");
      }

      list.append(this.canSupportAutonomousMode.encodeBinary());
      // Filler bits come from the field built at construction, not from any decoded input.
      list.append(this.reserved0.encodeBinary());
      return list;
   }

   public String getName() {
      return "$parameter.Name";
   }

}
