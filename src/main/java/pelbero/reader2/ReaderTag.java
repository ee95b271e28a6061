/*
 * Holds the fields of one tag as an inventory reported it: the EPC wrapped in EpcId, antenna, read
 * count, RSSI, phase, timestamp and optional bank data. Every field is final and set once in the
 * constructor.
 */
package pelbero.reader2;

/**
 * One tag as the module reported it in an inventory.
 */
public class ReaderTag {
    /** The tag's EPC. */
    public static class EpcId {
        private final byte[] value;

        public EpcId(byte[] value) {
            this.value = value;
        }

        public byte[] getValue() {
            return value;
        }
    }

    private final EpcId epcId;
    private final int antenna;
    private final int readCount;
    private final int rssi;
    private final int phase;
    private final long timestamp;
    private final byte[] data;

    /**
     * Wraps epc in a new EpcId; the epc and data arrays are stored as passed, so later changes to
     * them show through the getters.
     */
    public ReaderTag(byte[] epc, int antenna, int readCount, int rssi, int phase, long timestamp, byte[] data) {
        this.epcId = new EpcId(epc);
        this.antenna = antenna;
        this.readCount = readCount;
        this.rssi = rssi;
        this.phase = phase;
        this.timestamp = timestamp;
        this.data = data;
    }

    public EpcId getEpcId() {
        return epcId;
    }

    public int getAntenna() {
        return antenna;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getRssi() {
        return rssi;
    }

    public int getPhase() {
        return phase;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** Words of the embedded bank read, or null. */
    public byte[] getData() {
        return data;
    }
}
