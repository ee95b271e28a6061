/*
 * Provides stateless string helpers for reader replies. The node methods find the first array
 * entry that starts with a given prefix and read its value. ParseValueTypeFromString converts text
 * by a type name and an optional hex base. The array methods pass hex conversions to ByteArray,
 * and isNullOrBlank guards empty input.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.Locale;

public class ZIOTCUtil {
    /**
     * Both sides are lowercased, so the match ignores case; an empty array gives false.
     */
    public static boolean IsNodePresent(String[] inputArray, String matchString) {
        matchString = matchString.toLowerCase(Locale.ENGLISH);
        boolean bFound = false;

        for (int index = 0; index <= inputArray.length - 1; ++index) {
            if (inputArray[index].toLowerCase(Locale.ENGLISH).startsWith(matchString)) {
                bFound = true;
                break;
            }
        }

        return bFound;
    }

    /**
     * Only matchString is lowercased, so entries are compared as they stand. The value is the
     * trimmed text after the first space of the first matching entry: "power 270" with "power"
     * gives "270", and an entry with no space gives null.
     */
    public static String GetNodeValue(String[] inputArray, String matchString) {
        matchString = matchString.toLowerCase(Locale.ENGLISH);
        int index = -1;

        int i;
        for (i = 0; i <= inputArray.length - 1; ++i) {
            if (inputArray[i].startsWith(matchString)) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            String[] tempArray = inputArray[index].split(" ", 2);
            if (tempArray.length > 1) {
                String retVal = tempArray[1].trim();
                return retVal;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public static String[] GetNodes(String inputString, String splitString) {
        // String.split reads its argument as a regular expression, and trailing empty pieces are
        // dropped; "Power" splits on ".power".
        splitString = "." + splitString.toLowerCase(Locale.ENGLISH);
        String[] tempArray;
        tempArray = inputString.split(splitString);
        return tempArray;
    }

    /**
     * Matches case-sensitively and splits on the first colon, so "mode: auto" with "mode" gives
     * "auto".
     */
    public static String GetNodeValue1(String[] inputArray, String matchString) {
        int index = -1;

        int i;
        for (i = 0; i <= inputArray.length - 1; ++i) {
            if (inputArray[i].startsWith(matchString)) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            String[] tempArray = inputArray[index].split(":", 2);
            if (tempArray.length > 1) {
                String retVal = tempArray[1].trim();
                return retVal;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public static Object ParseValueTypeFromString(String sValue, String sType) {
        return ParseValueTypeFromString(sValue, sType, (String) null);
    }

    public static Object ParseValueTypeFromString(String sValue, String sType, String base) {
        Object value = sValue;
        byte radix = 10;
        // "hex" in any case selects radix 16 for the integer types; float always parses as
        // decimal. ("ff","int","hex") gives 255, while ("ff","byte","hex") throws
        // NumberFormatException because 255 exceeds the byte range.
        if (base != null && base.equalsIgnoreCase("HEX")) {
            radix = 16;
        }

        switch (sType) {
            case "byte":
                value = Byte.parseByte(sValue, radix);
                break;
            case "short":
                value = Short.parseShort(sValue, radix);
                break;
            case "float":
                value = Float.parseFloat(sValue);
                break;
            case "int":
                value = Integer.parseInt(sValue, radix);
                break;
            case "long":
                value = Long.parseLong(sValue, radix);
                break;
            case "boolean":
                // "1" and "0" are accepted as numeric forms of true and false
                if ("1".equals(sValue) || "0".equals(sValue)) {
                    return "1".equals(sValue);
                }

                // Any other text is true only when it equals "true" ignoring case, so "yes" gives
                // false.
                value = Boolean.parseBoolean(sValue);
                break;
            case "String":
                break;
            // An unrecognised type name yields null, and "String" returns the input unchanged.
            default:
                value = null;
                break;
        }

        return value;
    }

    public static Object ParseArrayFromString(String sValue, String ofType, String base) {
        // Only a hex base produces an array; any other base or type name returns null.
        boolean isHexBase = base != null && base.equalsIgnoreCase("HEX");
        if (ofType.equals("byteArray")) {
            if (isHexBase) {
                return ByteArray.hexStringToByteArray(sValue);
            }
        } else if (ofType.equals("byteArrayTwoNibble") && isHexBase) {
            return ByteArray.hexStringToByteArrayDouble(sValue);
        }

        return null;
    }

    public static Object ConvertArrayToString(Object fromValue, String ofType, String base) {
        boolean isHexBase = base != null && base.equalsIgnoreCase("HEX");
        if (ofType.equals("byteArray")) {
            if (isHexBase) {
                // fromValue must be a byte[], otherwise the cast throws ClassCastException.
                return ByteArray.byteArrayToHexString((byte[]) fromValue);
            }
        } else if (ofType.equals("byteArrayTwoNibble") && isHexBase) {
            return ByteArray.byteArrayTwoNibbleToHexString((byte[]) fromValue);
        }

        return null;
    }

    public static Object ConvertArrayToNibbleArray(Object fromValue) {
        return ByteArray.byteArrayTwoNibbleArray((byte[]) fromValue);
    }

    public static boolean isNullOrBlank(String param) {
        // Whitespace-only text counts as blank, so "  " returns true.
        return param == null || param.trim().length() == 0;
    }
}
