/*
 * Wraps an unsigned-byte code for a brand ID check result, allowing only 0 (Fail) and 1 (Pass),
 * and converts between that number and its name. The int, name and bit-list constructors and both
 * set methods each run isValidName or isValidValue before returning and throw
 * IllegalArgumentException on anything else. getName and getValue are the two lookup tables the
 * rest builds on, and toString reads the stored number back through getName.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

import java.math.BigInteger;

public class BrandIDCheckResultType extends UnsignedByte implements LLRPEnumeration {
   Logger logger = Logger.getLogger(BrandIDCheckResultType.class);
   public static final int Fail = 0;
   public static final int Pass = 1;

   /**
    * Bit width of the encoded field, taken from UnsignedByte so this type is sized like a plain
    * unsigned byte.
    */
   public static int length() {
      return UnsignedByte.length();
   }

   @Override
   public final String getName(int value) {
      if (0 == value) {
         return "Fail";
      } else if (1 == value) {
         return "Pass";
      }

      return "";
   }

   @Override
   public final int getValue(String name) {
      if (name.equalsIgnoreCase("Fail")) {
         return 0;
      } else if (name.equalsIgnoreCase("Pass")) {
         return 1;
      }

      return -1;
   }

   /**
    * Matching here is case-sensitive while getValue ignores case, so set("pass") and the name
    * constructor throw for "pass" even though getValue("pass") gives 1.
    */
   @Override
   public boolean isValidName(String name) {
      if (name.equals("Fail")) {
         return true;
      } else if (name.equals("Pass")) {
         return true;
      }

      return false;
   }

   @Override
   public boolean isValidValue(int value) {
      switch (value) {
         case 0: // Fail
         case 1: // Pass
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
         this.value = getValue(name);
      }
   }

   public String toString() {
      return getName(toInteger().intValue());
   }

   /**
    * Logs a warning with the BigInteger and its intValue, then delegates to the int overload;
    * BigInteger.intValue keeps only the low 32 bits, so a huge number is checked in narrowed form.
    */
   private final String getName(BigInteger value) {
      logger.warn("BrandIDCheckResultType must convert BigInteger " + value + " to Integer value " + value.intValue());
      return getName(value.intValue());
   }

   private final boolean isValidValue(BigInteger value) {
      logger.warn("BrandIDCheckResultType must convert BigInteger " + value + " to Integer value " + value.intValue());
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

   public BrandIDCheckResultType(int value) {
      super(value);
      if (!this.isValidValue(value)) {
         throw new IllegalArgumentException("Value not allowed");
      }
   }

   public BrandIDCheckResultType(String name) {
      if (!this.isValidName(name)) {
         throw new IllegalArgumentException("Name not allowed");
      } else {
         this.value = this.getValue(name);
         this.signed = false;
      }
   }

   public BrandIDCheckResultType(LLRPBitList value) {
      // The inherited value is filled by decoding before the check, so a decoded 2 throws here;
      // the Integer argument unboxes and picks isValidValue(int), not the logging BigInteger
      // overload.
      this.decodeBinary(value);
      if (!this.isValidValue(new Integer(this.toInteger().intValue()))) {
         throw new IllegalArgumentException("Value not allowed");
      }
   }

   public BrandIDCheckResultType(LLRPBitList value, int offset, int length) {
      // Hands value.subList(offset, length) to the bit-list constructor, so decoding and the 0..1
      // check apply to the list that call returns.
      this(value.subList(offset, length));
   }
}
