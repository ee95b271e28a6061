/*
 * Maps a one-byte LLRP field between two codes and their names: 0 for Stationary and 1 for Moving.
 * Each public constructor and setter checks its input against this table and throws
 * IllegalArgumentException on anything else. The name check is case-sensitive while the
 * name-to-code lookup is not, so set(String) and the String constructor validate before
 * converting.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

import java.math.BigInteger;

/**
 * Unsigned-byte enumeration written after its siblings; the first commit does not hold its codes, so these follow the sibling meaning of its one use, MotoTransitionResultParameters.movingFlag.
 */
public class MotoMLTTagState extends UnsignedByte implements LLRPEnumeration {
   Logger logger = Logger.getLogger(MotoMLTTagState.class);
   /**
    * These are the wire codes. getName, getValue, isValidName and isValidValue each carry their
    * own copy of this table, so a new state needs all four edited.
    */
   public static final int Stationary = 0;
   public static final int Moving = 1;

   /**
    * Gives the encoded width, taken from UnsignedByte so it equals any other one-byte field.
    */
   public static int length() {
      return UnsignedByte.length();
   }

   @Override
   public final String getName(int value) {
      if (0 == value) {
         return "Stationary";
      } else if (1 == value) {
         return "Moving";
      }

      // Any code besides 0 and 1 gives the empty string rather than an error.
      return "";
   }

   @Override
   public final int getValue(String name) {
      if (name.equalsIgnoreCase("Stationary")) {
         return 0;
      } else if (name.equalsIgnoreCase("Moving")) {
         return 1;
      }

      // Returns -1 for an unknown name, and isValidValue never accepts -1.
      return -1;
   }

   @Override
   public boolean isValidName(String name) {
      // This check is exact-case: "moving" fails here even though getValue("moving") returns 1.
      if (name.equals("Stationary")) {
         return true;
      } else if (name.equals("Moving")) {
         return true;
      }

      return false;
   }

   @Override
   public boolean isValidValue(int value) {
      switch (value) {
         case 0: // Stationary
         case 1: // Moving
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
         // Runs only after the exact-case test, so the result is always 0 or 1.
         this.value = getValue(name);
      }
   }

   public String toString() {
      // Renders the stored code as "Stationary" or "Moving"; an unlisted code would render as an
      // empty string.
      return getName(toInteger().intValue());
   }

   private final String getName(BigInteger value) {
      logger.warn("MotoMLTTagState must convert BigInteger " + value + " to Integer value " + value.intValue());
      return getName(value.intValue());
   }

   private final boolean isValidValue(BigInteger value) {
      logger.warn("MotoMLTTagState must convert BigInteger " + value + " to Integer value " + value.intValue());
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

   public MotoMLTTagState(int value) {
      // The superclass stores the code before validation, so a code such as 5 throws after storing
      // and the object never escapes.
      super(value);
      if (!this.isValidValue(value)) {
         throw new IllegalArgumentException("Value not allowed");
      }
   }

   public MotoMLTTagState(String name) {
      if (!this.isValidName(name)) {
         throw new IllegalArgumentException("Name not allowed");
      } else {
         this.value = this.getValue(name);
         // The no-argument superclass constructor runs here, so the code and the unsigned flag are
         // assigned directly.
         this.signed = false;
      }
   }

   public MotoMLTTagState(LLRPBitList value) {
      // Decodes the bit list into the code, then rejects any byte other than 0 or 1. The Integer
      // wrapper unboxes into the int check.
      this.decodeBinary(value);
      if (!this.isValidValue(new Integer(this.toInteger().intValue()))) {
         throw new IllegalArgumentException("Value not allowed");
      }
   }

   public MotoMLTTagState(LLRPBitList value, int offset, int length) {
      // Cuts the window given by offset and length from the bit list and decodes it through the
      // bit-list constructor with the same check.
      this(value.subList(offset, length));
   }
}
