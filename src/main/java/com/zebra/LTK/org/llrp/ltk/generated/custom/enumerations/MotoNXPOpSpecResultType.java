/*
 * Maps a one-byte LLRP result field between five codes and their names: Success 0,
 * Insufficient_Power 1, Nonspecific_Tag_Error 2, No_Response_From_Tag 3 and
 * Nonspecific_Reader_Error 4. Each public constructor and setter checks its input against this
 * table and throws IllegalArgumentException otherwise. isValidName compares names exactly and
 * getValue ignores case. A name therefore has to pass the exact check before it is converted and
 * stored.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

import java.math.BigInteger;

/**
 * Unsigned-byte enumeration written after its siblings; the first commit does not hold its codes, so these follow the sibling OpSpec result types.
 */
public class MotoNXPOpSpecResultType extends UnsignedByte implements LLRPEnumeration {
   Logger logger = Logger.getLogger(MotoNXPOpSpecResultType.class);
   /**
    * These codes run 0 to 4 without gaps. The four lookup and validity methods below each repeat
    * them, so all four must change together.
    */
   public static final int Success = 0;
   public static final int Insufficient_Power = 1;
   public static final int Nonspecific_Tag_Error = 2;
   public static final int No_Response_From_Tag = 3;
   public static final int Nonspecific_Reader_Error = 4;

   /**
    * Returns the encoded width, delegated to UnsignedByte.
    */
   public static int length() {
      return UnsignedByte.length();
   }

   @Override
   public final String getName(int value) {
      // Each code is compared in turn: getName(4) fails four tests and returns
      // "Nonspecific_Reader_Error".
      if (0 == value) {
         return "Success";
      } else if (1 == value) {
         return "Insufficient_Power";
      } else if (2 == value) {
         return "Nonspecific_Tag_Error";
      } else if (3 == value) {
         return "No_Response_From_Tag";
      } else if (4 == value) {
         return "Nonspecific_Reader_Error";
      }

      // Unlisted codes, from 5 up to 255 or negative, give the empty string without throwing.
      return "";
   }

   @Override
   public final int getValue(String name) {
      // Case is ignored, so "insufficient_power" yields 1.
      if (name.equalsIgnoreCase("Success")) {
         return 0;
      } else if (name.equalsIgnoreCase("Insufficient_Power")) {
         return 1;
      } else if (name.equalsIgnoreCase("Nonspecific_Tag_Error")) {
         return 2;
      } else if (name.equalsIgnoreCase("No_Response_From_Tag")) {
         return 3;
      } else if (name.equalsIgnoreCase("Nonspecific_Reader_Error")) {
         return 4;
      }

      // Returns -1 when nothing matches. It lies outside the valid range 0 to 4, so it cannot be
      // mistaken for a result.
      return -1;
   }

   @Override
   public boolean isValidName(String name) {
      // This is an exact-case match, unlike getValue: "insufficient_power" fails here, so
      // set("insufficient_power") throws although getValue returns 1.
      if (name.equals("Success")) {
         return true;
      } else if (name.equals("Insufficient_Power")) {
         return true;
      } else if (name.equals("Nonspecific_Tag_Error")) {
         return true;
      } else if (name.equals("No_Response_From_Tag")) {
         return true;
      } else if (name.equals("Nonspecific_Reader_Error")) {
         return true;
      }

      return false;
   }

   @Override
   public boolean isValidValue(int value) {
      // The cases fall through to a single true branch, so any code from 0 to 4 passes and every
      // other int is rejected.
      switch (value) {
         case 0: // Success
         case 1: // Insufficient_Power
         case 2: // Nonspecific_Tag_Error
         case 3: // No_Response_From_Tag
         case 4: // Nonspecific_Reader_Error
            return true;
         default:
            return false;
      }
   }

   @Override
   public final void set(String name) {
      if (!isValidName(name)) {
         throw new IllegalArgumentException("name not allowed");
      } else {
         // Only exact-case names reach this lookup, so -1 cannot be stored here.
         this.value = getValue(name);
      }
   }

   public String toString() {
      // Prints the name of the stored code, or an empty string for a code outside the table.
      return getName(toInteger().intValue());
   }

   private final String getName(BigInteger value) {
      logger.warn("MotoNXPOpSpecResultType must convert BigInteger " + value + " to Integer value " + value.intValue());
      return getName(value.intValue());
   }

   private final boolean isValidValue(BigInteger value) {
      logger.warn("MotoNXPOpSpecResultType must convert BigInteger " + value + " to Integer value " + value.intValue());
      return isValidValue(value.intValue());
   }

   @Override
   public final void set(int value) {
      if (!this.isValidValue(value)) {
         throw new IllegalArgumentException("value not allowed");
      } else {
         this.value = value;
      }
   }

   public MotoNXPOpSpecResultType(int value) {
      // The superclass stores the value before the range test, so a code such as 9 throws after
      // storing and the object is never handed out.
      super(value);
      if (!this.isValidValue(value)) {
         throw new IllegalArgumentException("Value not allowed");
      }
   }

   public MotoNXPOpSpecResultType(String name) {
      if (!this.isValidName(name)) {
         throw new IllegalArgumentException("Name not allowed");
      } else {
         this.value = this.getValue(name);
         // This path uses the no-argument superclass constructor, so the code and the unsigned
         // flag are set explicitly.
         this.signed = false;
      }
   }

   public MotoNXPOpSpecResultType(LLRPBitList value) {
      // Decodes the bits into the code, then rejects any byte above 4. The Integer wrapper is
      // unboxed for the int check.
      this.decodeBinary(value);
      if (!this.isValidValue(new Integer(this.toInteger().intValue()))) {
         throw new IllegalArgumentException("Value not allowed");
      }
   }

   public MotoNXPOpSpecResultType(LLRPBitList value, int offset, int length) {
      // Slices the bit list by offset and length and hands the slice to the bit-list constructor,
      // which decodes it and applies the same range check.
      this(value.subList(offset, length));
   }
}
