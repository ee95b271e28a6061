package pelbero.reader2;

import java.util.EnumMap;
import java.util.Map;

/**
 * Constants and buffers of the FF-framed module protocol.
 */
public final class ProtocolConstants {
    private ProtocolConstants() {
    }

    /** Region codes on the wire. */
    public static final Map<RegionTable.RegionKey, Integer> RegionParam =
            new EnumMap<RegionTable.RegionKey, Integer>(RegionTable.RegionKey.class);

    static {
        // Keys not listed here, such as EU and EU2, have no wire code, and get returns null for
        // them.
        RegionParam.put(RegionTable.RegionKey.NA, 0x01);
        RegionParam.put(RegionTable.RegionKey.KR, 0x03);
        RegionParam.put(RegionTable.RegionKey.IN, 0x04);
        RegionParam.put(RegionTable.RegionKey.PRC, 0x06);
        RegionParam.put(RegionTable.RegionKey.EU3, 0x08);
        RegionParam.put(RegionTable.RegionKey.PRC2, 0x0A);
    }

    /**
     * Bytes received during an asynchronous inventory, parsed by TagResponseParser from readIndex
     * to writeIndex. skipErrors lets the parser step over damaged frames, up to a limit.
     */
    public static class ReadBuffer {
        /**
         * How many damaged frames may be stepped over; the eleventh error is the one reported as
         * too many.
         */
        static final int MAX_ERRORS = 10;

        public byte[] data;
        public int readIndex;
        public int writeIndex;
        public boolean skipErrors;
        public long startTime;
        public int timeoutMs;
        private int errors;

        public ReadBuffer(int capacity, int timeoutMs) {
            this.data = new byte[capacity];
            this.timeoutMs = timeoutMs;
            this.startTime = System.currentTimeMillis();
        }

        /** Counts one more error and tells whether the limit is passed. */
        public boolean hasTooManyErrors() {
            // Each call counts one error even when it answers false, and the count is never reset.
            return ++errors > MAX_ERRORS;
        }

        public int readShort(int position) {
            // Big-endian; e.g. bytes 0x01 0x2C give 300. Both bytes must already be in the buffer.
            return ((data[position] & 0xFF) << 8) | (data[position + 1] & 0xFF);
        }

        /** Appends received bytes, growing the buffer when needed. */
        public void append(byte[] bytes, int length) {
            if (writeIndex + length > data.length) {
                // Doubles the size, or grows to fit a larger chunk; e.g. 4096 bytes with 4000 used
                // and 200 more grows to 8192.
                byte[] grown = new byte[Math.max(data.length * 2, writeIndex + length)];
                // Only the bytes up to writeIndex are copied, and positions do not move, so
                // readIndex stays valid.
                System.arraycopy(data, 0, grown, 0, writeIndex);
                data = grown;
            }
            System.arraycopy(bytes, 0, data, writeIndex, length);
            writeIndex += length;
        }
    }
}
