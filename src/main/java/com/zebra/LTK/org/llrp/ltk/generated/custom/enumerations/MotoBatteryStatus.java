/*
 * Represents an unsigned-byte battery status with three states numbered 0 to 2 plus
 * STATUS_UNKNOWN, which is accepted both as -1 and as 255. getName maps -1 and 255 to the same
 * name and isValidValue admits both, so a stored -1 and a stored 255 both print as STATUS_UNKNOWN.
 * The name constructor and set(String) run isValidName and then getValue; the int constructor and
 * set(int) check isValidValue and keep whichever of -1 or 255 they are given.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

import java.math.BigInteger;

public class MotoBatteryStatus extends UnsignedByte implements LLRPEnumeration {
   Logger logger = Logger.getLogger(MotoBatteryStatus.class);
   public static final int BATTERY_CHARGING = 0;
   public static final int BATTERY_DISCHARGING = 1;
   public static final int BATTERY_LEVEL_CRITICAL = 2;
   /**
    * The constant is -1, not 255; getValue("STATUS_UNKNOWN") also yields -1, so name-based
    * construction stores -1.
    */
   public static final int STATUS_UNKNOWN = -1;

   public static int length() {
      return UnsignedByte.length();
   }

   @Override
   public final String getName(int value) {
      if (0 == value) {
         return "BATTERY_CHARGING";
      } else if (1 == value) {
         return "BATTERY_DISCHARGING";
      } else if (2 == value) {
         return "BATTERY_LEVEL_CRITICAL";
      } else if (-1 == value || 255 == value) {
         return "STATUS_UNKNOWN";
      }

      return "";
   }

   /**
    * Trace for "STATUS_UNKNOWN": none of the three comparisons match, so it reaches the final
    * return -1, which equals the STATUS_UNKNOWN code. Any other unmatched name also yields -1.
    */
   @Override
   public final int getValue(String name) {
      if (name.equalsIgnoreCase("BATTERY_CHARGING")) {
         return 0;
      } else if (name.equalsIgnoreCase("BATTERY_DISCHARGING")) {
         return 1;
      } else if (name.equalsIgnoreCase("BATTERY_LEVEL_CRITICAL")) {
         return 2;
      } else {
         name.equalsIgnoreCase("STATUS_UNKNOWN");
      }

      return -1;
   }

   /**
    * Exact-case check: "battery_charging" fails here although getValue maps it to 0, so
    * set(String) and the name constructor need these spellings.
    */
   @Override
   public boolean isValidName(String name) {
      if (name.equals("BATTERY_CHARGING")) {
         return true;
      } else if (name.equals("BATTERY_DISCHARGING")) {
         return true;
      } else if (name.equals("BATTERY_LEVEL_CRITICAL")) {
         return true;
      } else if (name.equals("STATUS_UNKNOWN")) {
         return true;
      }

      return false;
   }

   @Override
   public boolean isValidValue(int value) {
      switch (value) {
         case -1: // STATUS_UNKNOWN
         case 255: // STATUS_UNKNOWN as an unsigned byte
         case 0: // BATTERY_CHARGING
         case 1: // BATTERY_DISCHARGING
         case 2: // BATTERY_LEVEL_CRITICAL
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

   /**
    * Codes outside -1..2 and 255 print as "".
    */
   public String toString() {
      return getName(toInteger().intValue());
   }

   /**
    * Logs a warning with the BigInteger and its intValue, then calls getName(int) on the narrowed
    * number.
    */
   private final String getName(BigInteger value) {
      logger.warn("MotoBatteryStatus must convert BigInteger " + value + " to Integer value " + value.intValue());
      return getName(value.intValue());
   }

   private final boolean isValidValue(BigInteger value) {
      logger.warn("MotoBatteryStatus must convert BigInteger " + value + " to Integer value " + value.intValue());
      return isValidValue(value.intValue());
   }

   /**
    * Both -1 and 255 pass and are stored as given, so two different stored numbers can mean
    * STATUS_UNKNOWN; 3 throws.
    */
   @Override
   public final void set(int value) {
      if (!this.isValidValue(value)) {
         throw new IllegalArgumentException("value not allowed");
      } else {
         this.value = value;
      }
   }

   public MotoBatteryStatus(int value) {
      // super(value) receives the number before the check, so only the exception below stops new
      // MotoBatteryStatus(3) from returning an instance.
      super(value);
      if (!this.isValidValue(value)) {
         throw new IllegalArgumentException("Value not allowed");
      }
   }

   /**
    * new MotoBatteryStatus("STATUS_UNKNOWN") passes isValidName, getValue returns -1, and the
    * object ends up holding -1 with signed set to false.
    */
   public MotoBatteryStatus(String name) {
      if (!this.isValidName(name)) {
         throw new IllegalArgumentException("Name not allowed");
      } else {
         this.value = this.getValue(name);
         this.signed = false;
      }
   }

   /**
    * Decodes first, and a decoded number outside -1..2 and 255 throws. The Integer unboxes to
    * isValidValue(int), so no warning is logged.
    */
   public MotoBatteryStatus(LLRPBitList value) {
      this.decodeBinary(value);
      if (!this.isValidValue(new Integer(this.toInteger().intValue()))) {
         throw new IllegalArgumentException("Value not allowed");
      }
   }
}
