/*
 * Maps a one-byte LLRP field between nine codes, 0 to 8 without gaps, and their names, from All
 * through Advanced. Every public constructor and setter validates against this table and throws
 * IllegalArgumentException on a miss. Names are validated with exact case but converted ignoring
 * case. Validation must therefore come before conversion, as it does in set(String) and the String
 * constructor.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

import java.math.BigInteger;

/**
 * Unsigned-byte enumeration written after its siblings; the first commit does not hold its codes, so these follow the sibling capability parameters of this package (MotoGeneralCapabilities ... MotoAdvancedCapabilities).
 */
public class MotoGeneralRequestCapabilitiesRequestedData extends UnsignedByte implements LLRPEnumeration {
   Logger logger = Logger.getLogger(MotoGeneralRequestCapabilitiesRequestedData.class);
   /**
    * These are the wire codes. They are restated in getName, getValue, isValidName and
    * isValidValue, and the four must stay in step when a code is added.
    */
   public static final int All = 0;
   public static final int General = 1;
   public static final int Autonomous = 2;
   public static final int Filter = 3;
   public static final int Location = 4;
   public static final int Persistence = 5;
   public static final int TagEventsGeneration = 6;
   public static final int C1G2LLRP = 7;
   public static final int Advanced = 8;

   /**
    * Returns the encoded width, delegated to UnsignedByte so it matches any other one-byte field.
    */
   public static int length() {
      return UnsignedByte.length();
   }

   @Override
   public final String getName(int value) {
      // The lookup tests the code against each entry in order: getName(6) passes six failed tests
      // and returns "TagEventsGeneration".
      if (0 == value) {
         return "All";
      } else if (1 == value) {
         return "General";
      } else if (2 == value) {
         return "Autonomous";
      } else if (3 == value) {
         return "Filter";
      } else if (4 == value) {
         return "Location";
      } else if (5 == value) {
         return "Persistence";
      } else if (6 == value) {
         return "TagEventsGeneration";
      } else if (7 == value) {
         return "C1G2LLRP";
      } else if (8 == value) {
         return "Advanced";
      }

      // Codes above 8, and negatives, give the empty string instead of throwing.
      return "";
   }

   @Override
   public final int getValue(String name) {
      // The comparison ignores case, so "c1g2llrp" and "C1G2LLRP" both give 7.
      if (name.equalsIgnoreCase("All")) {
         return 0;
      } else if (name.equalsIgnoreCase("General")) {
         return 1;
      } else if (name.equalsIgnoreCase("Autonomous")) {
         return 2;
      } else if (name.equalsIgnoreCase("Filter")) {
         return 3;
      } else if (name.equalsIgnoreCase("Location")) {
         return 4;
      } else if (name.equalsIgnoreCase("Persistence")) {
         return 5;
      } else if (name.equalsIgnoreCase("TagEventsGeneration")) {
         return 6;
      } else if (name.equalsIgnoreCase("C1G2LLRP")) {
         return 7;
      } else if (name.equalsIgnoreCase("Advanced")) {
         return 8;
      }

      // Returns -1 when no name matches. It is below the valid range 0 to 8, so callers can test
      // for it.
      return -1;
   }

   @Override
   public boolean isValidName(String name) {
      // Names must match exactly here: "filter" is rejected although getValue("filter") returns 3,
      // so set("filter") throws.
      if (name.equals("All")) {
         return true;
      } else if (name.equals("General")) {
         return true;
      } else if (name.equals("Autonomous")) {
         return true;
      } else if (name.equals("Filter")) {
         return true;
      } else if (name.equals("Location")) {
         return true;
      } else if (name.equals("Persistence")) {
         return true;
      } else if (name.equals("TagEventsGeneration")) {
         return true;
      } else if (name.equals("C1G2LLRP")) {
         return true;
      } else if (name.equals("Advanced")) {
         return true;
      }

      return false;
   }

   @Override
   public boolean isValidValue(int value) {
      // The cases fall through to one true branch, so any code from 0 to 8 passes and every other
      // int fails.
      switch (value) {
         case 0: // All
         case 1: // General
         case 2: // Autonomous
         case 3: // Filter
         case 4: // Location
         case 5: // Persistence
         case 6: // TagEventsGeneration
         case 7: // C1G2LLRP
         case 8: // Advanced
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
         // Only exact-case names get here, so getValue cannot return -1.
         this.value = getValue(name);
      }
   }

   public String toString() {
      // Shows the name of the stored code; a code outside 0 to 8 would print as an empty string.
      return getName(toInteger().intValue());
   }

   private final String getName(BigInteger value) {
      logger.warn("MotoGeneralRequestCapabilitiesRequestedData must convert BigInteger " + value + " to Integer value " + value.intValue());
      return getName(value.intValue());
   }

   private final boolean isValidValue(BigInteger value) {
      logger.warn("MotoGeneralRequestCapabilitiesRequestedData must convert BigInteger " + value + " to Integer value " + value.intValue());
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

   public MotoGeneralRequestCapabilitiesRequestedData(int value) {
      // The superclass stores the code before the range check, so a code such as 9 throws after
      // storing and the instance is never returned.
      super(value);
      if (!this.isValidValue(value)) {
         throw new IllegalArgumentException("Value not allowed");
      }
   }

   public MotoGeneralRequestCapabilitiesRequestedData(String name) {
      if (!this.isValidName(name)) {
         throw new IllegalArgumentException("Name not allowed");
      } else {
         this.value = this.getValue(name);
         // This path runs the no-argument superclass constructor, so the code and the unsigned
         // flag are set here by hand.
         this.signed = false;
      }
   }

   public MotoGeneralRequestCapabilitiesRequestedData(LLRPBitList value) {
      // Decodes the bits into the code first, then rejects any byte above 8. The Integer wrapper
      // unboxes into the int check.
      this.decodeBinary(value);
      if (!this.isValidValue(new Integer(this.toInteger().intValue()))) {
         throw new IllegalArgumentException("Value not allowed");
      }
   }

   public MotoGeneralRequestCapabilitiesRequestedData(LLRPBitList value, int offset, int length) {
      // Takes the slice of the bit list given by offset and length and passes it to the bit-list
      // constructor, which decodes it and checks its range.
      this(value.subList(offset, length));
   }
}
