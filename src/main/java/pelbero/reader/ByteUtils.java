/*
 * Static byte helpers: hex text of one byte, big-endian packing and unpacking of two bytes, and an
 * enum lookup by ordinal that checks bounds.
 */
package pelbero.reader;

public final class ByteUtils {
    private ByteUtils() {
    }

    public static String byteToHex(byte b) {
        return String.format("%02X", b & 0xFF);
    }

    /** Big-endian, low 16 bits: the form the modules take counts and build numbers in. */
    public static byte[] intToBytes(int value) {
        return new byte[] { (byte) (value >> 8), (byte) value };
    }

    public static byte[] shortToBytes(short value) {
        return new byte[] { (byte) (value >> 8), (byte) value };
    }

    public static short readShort(byte[] data, int offset) {
        // Example: bytes 0x12, 0x34 give 0x1234; bytes 0xFF, 0xFE give (short) -2, since the
        // result is cast to a signed short.
        return (short) (((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF));
    }

    public static <T> T enumByOrdinal(T[] values, int ordinal) {
        // An ordinal below zero or past the end returns null instead of throwing.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : null;
    }
}
