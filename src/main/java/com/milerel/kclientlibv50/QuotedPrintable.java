package com.milerel.kclientlibv50;

import java.io.UnsupportedEncodingException;

/**
 * Quoted-printable decoder class.
 *
 */
public abstract class QuotedPrintable
{
	private static byte TAB = (byte) '\t';
	private static byte LINE_FEED = (byte) '\n';
	private static byte CARRIAGE_RETURN = (byte) '\r';

	/**
	 * Decodes quoted-printable data in place.
	 *
	 * @param bytes byte array which will be decoded from quoted-printable
	 * @param underScoreIsSpace if true will translate underscore into space.
	 * @return the new length
	 */
	public static int decode(byte[] bytes, boolean underScoreIsSpace)
	{
		byte b;
		byte next;
		int unsignedByte;
		int i = 0;
		int length = bytes.length;

		// Decoded bytes are written back at index i, which never passes j, so in-place output
		// cannot overwrite input that has not been read yet.
		for (int j = 0; j < length; j++) {
			b = bytes[j];
			if (b == '=') {
				// An '=' with fewer than two bytes after it is dropped.
				if (length - j <= 2) {
					continue;
				}
				next = bytes[j + 1];
				if (next == CARRIAGE_RETURN && bytes[j + 2] == LINE_FEED) {
					// soft line break
					j += 2;
					continue;
				}
				// Only uppercase hex is accepted, so "=3d" is kept as literal text. For example,
				// "=3D" becomes 61.
				if (isHexDigit(next) && isHexDigit(bytes[j + 2])) {
					unsignedByte = (hexDigitValue(bytes[j + 1])) * 16
							+ hexDigitValue(bytes[j + 2]);
					bytes[i++] = (byte) unsignedByte;
					j += 2;
					continue;
				}
				// Always false here, because b is '='; the '=' is kept as a literal.
				if ((b < 32 || b > 127) && b != TAB && b != CARRIAGE_RETURN
						&& b != LINE_FEED) {
					continue;
				}
				bytes[i++] = b;
			} else if (underScoreIsSpace && b == '_') {
				// The underscore is a shortcut for a space
				bytes[i++] = ' ';
				continue;
			} else {
				bytes[i++] = b;
			}
		}
		return i;
	}

	public static String decodeToString(byte[] bytes, String encoding, boolean underScoreIsSpace)
	{
		int length = decode(bytes, underScoreIsSpace);
		try
		{
			return new String(bytes, 0, length, encoding);
		}
		catch(UnsupportedEncodingException e)
		{
			// An unknown charset falls back to the platform default charset.
			return new String(bytes, 0, length);
		}
	}

	private static byte hexDigitValue(byte b) {
		return (byte) Character.digit(CUtil.ByteToChar(b), 16);
	}

	private static boolean isHexDigit(byte b) {
		return b >= '0' && b <= '9' || b >= 'A' && b <= 'F';
	}
}
