package com.zebra.ASCII_SDK;


/**
 * Hex helpers for ASCIIUtil; every method throws NullPointerException on null input except
 * byteArrayToHexString.
 */
class ByteArray {
	// -----------------------------------------------------------------------
	// DATA CONVERSION FUNCTIONS
	// -----------------------------------------------------------------------
	static String byteArrayToHexString(byte[] b) {
		// A null array gives an empty string rather than an exception.
		if (b == null)
			return "";
		// The capacity is only a starting size; the output can hold up to two digits per byte and
		// the buffer grows as needed.
		StringBuffer sb = new StringBuffer(b.length);
		// For each byte in the array, append its hex digits (no zero padding)
		// to the buffer
		for (int i = 0; i < b.length; ++i)
			sb.append(Integer.toHexString((b[i] & 0xFF)));

		// All done return the hex string
		return sb.toString().toUpperCase();
	}

	public static Object byteArrayTwoNibbleArray(byte[] b) {
		// Each input byte becomes two entries, high nibble first, so {0xAB} gives {0x0A, 0x0B}.
		byte[] arr = new byte[b.length * 2];
		int index = 0;
		for (int i = 0; i < b.length; i++) {
			// Masking before the shift keeps a negative byte positive, so 0xF0 gives 0x0F, not a
			// sign-extended value.
			arr[index++] = (byte) ((b[i] & 0xF0) >> 4);
			arr[index++] = (byte) (b[i] & 0x0F);
		}
		return arr;
	}

	static String byteArrayTwoNibbleToHexString(byte[] b) {
		// Exactly two digits per byte, so {0xAB, 0x05} gives "AB05".
		StringBuffer sb = new StringBuffer(b.length * 2);
		// For each byte in the array, convert to 2 hex digits and add to the
		// buffer
		for (int i = 0; i < b.length; ++i) {
			// Both nibbles are always written, so 0x05 becomes "05", unlike byteArrayToHexString
			// which would give "5".
			sb.append(Integer.toHexString((b[i] & 0xF0) >> 4));
			sb.append(Integer.toHexString(b[i] & 0x0F));
		}
		// All done return the hex string
		return sb.toString().toUpperCase();
	}

	static byte[] hexStringToByteArray(String s) {
		int len = s.length();
		// One byte per character, so "A5" gives {0x0A, 0x05}, the same layout
		// byteArrayTwoNibbleArray produces.
		byte[] data = new byte[len];
		for (int i = 0; i < len; i++) {
			// Each character becomes one byte holding a single digit value; a non-hex character
			// gives -1, stored as 0xFF.
			data[i] = (byte) Character.digit(s.charAt(i), 16);
		}
		return data;
	}

	public static Object hexStringToByteArrayDouble(String param) {
		StringBuffer s = new StringBuffer(param);

		// An odd-length string is padded on the right, so "ABC" is read as "ABC0" and gives {0xAB,
		// 0xC0}.
		if (param.length() % 2 != 0)
			s.append('0');

		int len = s.length();
		// The length after padding is even, so len / 2 bytes hold every pair.
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			// High digit shifted by four plus low digit, so "1F" gives 0x1F.
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
		}
		return data;
	}

}
