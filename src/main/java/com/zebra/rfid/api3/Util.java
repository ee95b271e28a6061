/*
 * Static helpers that convert byte arrays to and from hex strings through ByteArray, parse typed
 * values from strings selected by a type name, and search an array of text lines for a node whose
 * line starts with a given prefix. The class holds no state, and no method depends on another
 * being called first. The overload of ParseValueTypeFromString without a form forwards with a null
 * form, so it parses in decimal.
 */
package com.zebra.rfid.api3;

import java.util.Locale;

public class Util {

    /**
     * The cast means any input that is not a byte[] throws ClassCastException.
     */
    public static Object ConvertArrayToNibbleArray(Object inputObject) {
        byte[] sourceBytes = (byte[]) inputObject;
        return com.zebra.rfid.api3.ByteArray.byteArrayTwoNibbleArray(sourceBytes);
    }

    /**
     * Only the HEX form, matched case-insensitively, produces output. Any other form, a null form,
     * or an unknown type name returns null instead of throwing.
     */
    public static Object ConvertArrayToString(Object inputObject, String valueType, String valueForm) {
        boolean valueForm_hex = false;

        if (valueForm != null && valueForm.equalsIgnoreCase("HEX")) {
            valueForm_hex = true;
        }

        switch (valueType) {
            case "byteArray": {

                if (valueForm_hex != true) {
                    return null;
                } else {
                    return com.zebra.rfid.api3.ByteArray.byteArrayToHexString((byte[]) inputObject);
                }
            }

            case "byteArrayTwoNibble": {

                if (valueForm_hex != true) {
                    return null;
                } else {
                    return ByteArray.byteArrayTwoNibbleToHexString((byte[]) inputObject);
                }
            }

            default: {

                return null;
            }
        }
    }

    public static boolean isNullOrBlank(String inputString) {
        // Whitespace-only input such as "  " counts as blank.
        return (inputString == null) || (inputString.trim().length() == 0);
    }

    public static String GetNodeValue(String[] sarry, String nodeName) {

        String sNodeValue = null;
        int iStartIndex = -1;
        // Only the node name is lowercased, not the lines, so a line is matched only if its prefix
        // is already lowercase. The match is a prefix test, so "ant" also matches "antenna 3".
        String sIdentify = nodeName.toLowerCase(Locale.ENGLISH);

        // Finding the start index of the node.
        int idx = 0;
        while (idx <= sarry.length - 1) {
            if (sarry[idx].startsWith(sIdentify)) {
                iStartIndex = idx;
                break;                              // node is found and node index stored
            }
            idx++;
        }

        //if node is found retrieving node's value;
        if (iStartIndex != -1) {
            // The value is everything after the first space, trimmed, so the line "antenna 3 "
            // yields "3". A matching line with no space yields null.
            String[] st = sarry[iStartIndex].split(" ", 2);

            if (st.length > 1) {
                //skipping node name; node value is present after white space
                sNodeValue = st[1].trim();
            }
        }
        return sNodeValue;
    }

    /**
     * Same search as GetNodeValue, but case-sensitive, and the value follows the first colon. For
     * example, "Power: 30" gives "30". Only the first matching line is used.
     */
    public static String GetNodeValue1(String[] sarry, String nodeName) {

        String sNodeValue = null;
        int iStartIndex = -1;
        String sIdentify = nodeName;

        // Finding the start index of the node.
        int idx = 0;
        while (idx <= sarry.length - 1) {
            if (sarry[idx].startsWith(sIdentify)) {
                iStartIndex = idx;
                break;                              // node is found and node index stored
            }
            idx++;
        }

        //if node is found retrieving node's value;
        if (iStartIndex != -1) {
            String[] st = sarry[iStartIndex].split(":", 2);

            if (st.length > 1) {
                //skipping node name; node value is present after the colon
                sNodeValue = st[1].trim();
            }
        }
        return sNodeValue;
    }

    public static String[] GetNodes(String inputString, String separator){
        // The leading "." is a regex wildcard, so each split also consumes the one character
        // before the lowercased separator. For example, "x.node1.node2" with separator "node"
        // gives ["x", "1", "2"].
        return inputString.split("." + separator.toLowerCase(Locale.ENGLISH));
    }

    /**
     * This is the reverse of ConvertArrayToString, and it has the same rule that any form other
     * than HEX returns null.
     */
    public static Object ParseArrayFromString(String inputString, String valueType, String valueForm) {
        boolean valueForm_hex = false;

        if (valueForm != null && valueForm.equalsIgnoreCase("HEX")) {
            valueForm_hex = true;
        }

        switch (valueType) {
            case "byteArray": {

                if (valueForm_hex != true) {
                    return null;
                } else {
                    return com.zebra.rfid.api3.ByteArray.hexStringToByteArray(inputString);
                }
            }

            case "byteArrayTwoNibble": {

                if (valueForm_hex != true) {
                    return null;
                } else {
                    return ByteArray.hexStringToByteArrayDouble(inputString);
                }
            }
            default: {

                return null;
            }
        }
    }

    public static Object ParseValueTypeFromString(String inputString, String valueType) {

        return ParseValueTypeFromString(inputString, valueType, null);
    }

    public static Object ParseValueTypeFromString(String inputString, String valueType, String valueForm) {
        // When no value form is given, assume it's a decimal
        int value_h = 10;

        if (valueForm != null && valueForm.equalsIgnoreCase("HEX")) {
            value_h = 16;

        }

        // Unparseable text throws NumberFormatException, and an unknown type name returns null.
        switch (valueType) {
            case "boolean": {
                // "1" and "0" map directly to true and false. Any other text goes to
                // Boolean.parseBoolean, which gives true only for "true" in any case, and false
                // for everything else, including null.
                if (!("1".equals(inputString) || "0".equals(inputString))) {
                    return Boolean.parseBoolean(inputString);
                } else if ("1".equals(inputString)) {
                    return true;
                } else {
                    return false;
                }
            }
            case "String": {
                return inputString;
            }

            case "byte":
                // The radix is checked against the signed range, so "7F" in HEX gives 127, while
                // "80" throws.
                return Byte.parseByte(inputString, value_h);

            case "int":
                return Integer.parseInt(inputString, value_h);

            case "float":
                // Float parsing ignores the HEX form, so it always reads decimal notation.
                return Float.parseFloat(inputString);

            case "long":
                return Long.parseLong(inputString, value_h);

            case "short":
                return Short.parseShort(inputString, value_h);

            default:
                return null;
        }
    }

    public static boolean IsNodePresent(String[] sarry, String nodeName) {

        /*
         * If specified node is present in the input array of strings.
         */

        boolean bStatus = false;

        String sIdentify = nodeName.toLowerCase(Locale.ENGLISH);
        int idx = 0;

        while (idx <= sarry.length - 1) {
            // Both sides are lowercased here, so this match is case-insensitive. A line found here
            // can still give null from GetNodeValue if the line has uppercase letters in its
            // prefix.
            if (sarry[idx].toLowerCase(Locale.ENGLISH).startsWith(sIdentify)) {
                bStatus = true;
                break;                              // node is found
            }
            idx++;
        }
        return bStatus;
    }
}
