/*
 * Represents an LLRP unsigned-byte enumeration with exactly two codes, Include (0) and Exclude
 * (1), which can be built from an int, a name or encoded bits. Every constructor and both setters
 * validate their input and throw IllegalArgumentException for anything else. Name lookup and name
 * validation differ in case handling, so only the exact names "Include" and "Exclude" pass
 * set(String). toString maps the stored number back through getName.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

import java.math.BigInteger;

/**
 * Unsigned-byte enumeration written after its siblings; the first commit does not hold its codes, so these follow the sibling inclusive/exclusive filter rules.
 */
public class MotoFilterTagListMatch extends UnsignedByte implements LLRPEnumeration {
   /**
    * This is an instance field, so each object holds its own logger reference; only the BigInteger
    * helpers write to it.
    */
   Logger logger = Logger.getLogger(MotoFilterTagListMatch.class);
   public static final int Include = 0;
   public static final int Exclude = 1;

   public static int length() {
      return UnsignedByte.length();
   }

   @Override
   public final String getName(int value) {
      if (0 == value) {
         return "Include";
      } else if (1 == value) {
         return "Exclude";
      }

      // An unknown code yields an empty string, so toString of an out-of-range value returns ""
      // instead of failing.
      return "";
   }

   @Override
   public final int getValue(String name) {
      // Matching ignores case here, but a direct call with an unknown name returns -1.
      if (name.equalsIgnoreCase("Include")) {
         return 0;
      } else if (name.equalsIgnoreCase("Exclude")) {
         return 1;
      }

      return -1;
   }

   @Override
   public boolean isValidName(String name) {
      if (name.equals("Include")) {
         return true;
      } else if (name.equals("Exclude")) {
         return true;
      }

      return false;
   }

   @Override
   public boolean isValidValue(int value) {
      switch (value) {
         case 0: // Include
         case 1: // Exclude
            return true;
         default:
            return false;
      }
   }

   @Override
   public final void set(String name) {
      // isValidName is case-sensitive, so set("include") is rejected here even though getValue
      // would accept that spelling.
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
    * The BigInteger helpers log a warning on every call and narrow with intValue, which keeps only
    * the low 32 bits.
    */
   private final String getName(BigInteger value) {
      logger.warn("MotoFilterTagListMatch must convert BigInteger " + value + " to Integer value " + value.intValue());
      return getName(value.intValue());
   }

   private final boolean isValidValue(BigInteger value) {
      logger.warn("MotoFilterTagListMatch must convert BigInteger " + value + " to Integer value " + value.intValue());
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

   public MotoFilterTagListMatch(int value) {
      super(value);
      // The superclass stores the value before this check runs, so for example 2 is rejected by an
      // exception thrown after super returns, and the object is never handed back.
      if (!this.isValidValue(value)) {
         throw new IllegalArgumentException("Value not allowed");
      }
   }

   public MotoFilterTagListMatch(String name) {
      if (!this.isValidName(name)) {
         throw new IllegalArgumentException("Name not allowed");
      } else {
         this.value = this.getValue(name);
         this.signed = false;
      }
   }

   public MotoFilterTagListMatch(LLRPBitList value) {
      this.decodeBinary(value);
      // decodeBinary first loads the bits into value; the decoded integer is then checked, so a
      // byte of 2 through 255 is rejected.
      if (!this.isValidValue(new Integer(this.toInteger().intValue()))) {
         throw new IllegalArgumentException("Value not allowed");
      }
   }

   public MotoFilterTagListMatch(LLRPBitList value, int offset, int length) {
      // Delegates to the bit-list constructor on the selected sub-list, so the same 0-or-1 check
      // applies.
      this(value.subList(offset, length));
   }
}
