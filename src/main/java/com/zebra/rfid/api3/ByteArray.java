/*
 * Conversions between byte arrays, hex text and nibble arrays, where each nibble is held in a byte
 * of its own.
 */
package com.zebra.rfid.api3;

class ByteArray {

    /**
     * Bytes are not zero-padded, so values below 0x10 give one digit: {0x0A, 0xFF} becomes "AFF".
     * A null array gives "".
     */
    static String byteArrayToHexString(byte b[]) {
        if (b == null)
            return "";
        StringBuffer hexString = new StringBuffer(b.length);
        for (int i = 0; i < b.length; i++)
            hexString.append(Integer.toHexString(0xFF & b[i]));
        return hexString.toString().toUpperCase();
    }

    /**
     * Splits each byte into high then low nibble, so the output is twice as long: 0xAB becomes
     * {0x0A, 0x0B}.
     */
    public static Object byteArrayTwoNibbleArray(byte b[]) {
        int len = b.length * 2;
        byte[] hexString = new byte[len];
        for (int i = 0, j = 0; i < b.length; i++) {
            hexString[j++] = (byte) ((b[i] & 0xf0) >> 4);
            hexString[j++] = (byte) ((b[i] & 0xf));
        }
        return hexString;
    }

    /**
     * Always writes two digits per byte: 0x0A becomes "0A".
     */
    static String byteArrayTwoNibbleToHexString(byte b[]) {
        int len = b.length * 2;
        StringBuffer hexString = new StringBuffer(len);
        for (int i = 0; i < b.length; i++) {
            hexString.append(Integer.toHexString((0xf0 & b[i]) >> 4));
            hexString.append(Integer.toHexString((0x0f & b[i])));
        }
        return hexString.toString().toUpperCase();
    }

    /**
     * One output byte per character, each holding a single nibble: "A1" becomes {10, 1}. A non-hex
     * character gives -1.
     */
    static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len];
        for (int i = 0; i < len; i++) {
            data[i] = (byte) Character.digit(s.charAt(i), 16);
        }
        return data;
    }


    /**
     * Packs two characters into each byte, padding odd input on the right: "ABC" becomes "ABC0",
     * which gives {0xAB, 0xC0}.
     */
    public static Object hexStringToByteArrayDouble(String inp) {

        StringBuffer sb = new StringBuffer(inp);
        if (inp.length() % 2 != 0) {
            sb.append('0'); // pad the right with 0
        }

        int len = sb.length();

        byte[] data = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {

            data[i / 2] = (byte) ((Character.digit(sb.charAt(i), 16) << 4)
                    + Character.digit(sb.charAt(i + 1), 16));
        }

        return data;

    }
}
