/*
 * Carries a vendor custom LLRP parameter holding one autonomous-mode state bit and converts it to
 * and from a bit list. Construction either presets vendor and subtype codes, leaving the state for
 * its setter, or decodes every field from bits. Encoding writes vendor, subtype, the state bit and
 * seven filler bits, and decoding walks the same order.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoAutonomousState extends Custom {

   public static final int PARAMETER_SUBTYPE = 101;
   private static final Logger LOGGER = Logger.getLogger(MotoAutonomousState.class);
   protected Bit autonomousModeState;
   /**
    * Pads the one-bit state to a full byte: 1 + 7 = 8 bits.
    */
   private BitList reserved0 = new BitList(7);


   public static Integer length() {
      return Integer.valueOf(0);
   }

   /**
    * Only vendor and subtype are set; autonomousModeState stays null until its setter runs.
    */
   public MotoAutonomousState() {
      this.vendorIdentifier = new UnsignedInteger(161);
      this.parameterSubtype = new UnsignedInteger(101);
   }

   public MotoAutonomousState(Custom custom) {
      this.decodeBinary(custom.encodeBinary());
   }

   public MotoAutonomousState(LLRPBitList list) {
      this.decodeBinary(list);
   }

   public void setAutonomousModeState(Bit autonomousModeState) {
      this.autonomousModeState = autonomousModeState;
   }

   protected void decodeBinarySpecific(LLRPBitList list) {
      // Offsets: vendor 0–31, subtype 32–63, state bit 64, reserved 65–71, giving 72 bits or 9
      // bytes.
      int position = 0;
      this.vendorIdentifier = new UnsignedInteger(list.subList(Integer.valueOf(position), Integer.valueOf(UnsignedInteger.length())));
      position += UnsignedInteger.length();
      this.parameterSubtype = new UnsignedInteger(list.subList(Integer.valueOf(position), Integer.valueOf(UnsignedInteger.length())));
      position += UnsignedInteger.length();
      this.autonomousModeState = new Bit(list.subList(Integer.valueOf(position), Integer.valueOf(Bit.length())));
      position += Bit.length();
      // Reserved bits are passed over without being stored.
      position += this.reserved0.length();
   }

   public Bit getAutonomousModeState() {
      return this.autonomousModeState;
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
      if(this.autonomousModeState == null) {
         LOGGER.warn(" autonomousModeState not set");
      }

      list.append(this.autonomousModeState.encodeBinary());
      // Filler follows the state bit here, matching the position the decoder skips.
      list.append(this.reserved0.encodeBinary());
      return list;
   }

   public String getName() {
      return "$parameter.Name";
   }

}
