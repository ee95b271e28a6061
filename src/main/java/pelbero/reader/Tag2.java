/*
 * Record of one tag read: EPC bytes wrapped in a TagData2, with antenna, count, RSSI, phase, read
 * time, sequence and optional user data, each read back through a getter.
 */
package pelbero.reader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Tag2 {
    static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    private byte[] userData = null;
    private TagData2 epc;
    private int antenna;
    private int count;
    private int rssi;
    private Date readTime;
    private int phase;
    private int sequence;

    /**
     * data, suffix and prefix are cloned, so each must be non-null, and later changes to the
     * caller's arrays do not reach the tag. readTime is stored as given rather than copied, and
     * userData stays null.
     */
    Tag2(byte[] data, byte[] suffix, byte[] prefix, int antenna, int count, int rssi, int phase, Date readTime, int sequence) {
        this.epc = new TagData2(prefix.clone(), data.clone(), suffix.clone());
        this.antenna = antenna;
        this.count = count;
        this.rssi = rssi;
        this.readTime = readTime;
        this.phase = phase;
        this.sequence = sequence;
    }

    /**
     * Returns the internal array itself, or null when no user data was given, so changes to the
     * returned array change the tag.
     */
    public byte[] getUserData() {
        return userData;
    }

    public int getAntenna() {
        return antenna;
    }

    public int getPhase() {
        return phase;
    }

    public int getRssi() {
        return rssi;
    }

    public int getCount() {
        return count;
    }

    public int getSequence() {
        return sequence;
    }

    public TagData2 getEpc() {
        return epc;
    }

    public Date getReadTime() {
        return readTime;
    }

    @Override
    public String toString() {
        TagData2 tdata = this.epc;
        String tdata_str = tdata == null ? "none" : tdata.getHexData();
        // For example, antenna 1, count 3 and rssi -60 print EPC:<getHexData text> ant:1 count:3
        // rssi:-60, with none in place of the hex when epc is null.
        return String.format("EPC:%s ant:%d count:%d rssi:%d", new Object[]{tdata_str, this.antenna, this.count, this.rssi});
    }

    public Tag2(byte[] epc, int antenna, int count, int rssi, int phase, long readTime, byte[] userData) {
        this.epc = new TagData2(epc.clone());
        this.antenna = antenna;
        this.count = count;
        this.rssi = rssi;
        // readTime is in epoch milliseconds and is turned into a new Date, and sequence is fixed
        // at 0 here and in the constructor below.
        this.readTime = new Date(readTime);
        this.phase = phase;
        this.sequence = 0;
        if (userData != null) {
            this.userData = userData.clone();
        }
    }

    Tag2(byte[] data, int antenna, int count, int rssi, int phase, long readTime, byte[] userData, byte[] prefix, byte[] suffix) {
        this.epc = new TagData2(prefix.clone(), data.clone(), suffix.clone());
        this.antenna = antenna;
        this.count = count;
        this.rssi = rssi;
        this.readTime = new Date(readTime);
        this.phase = phase;
        this.sequence = 0;
        if (userData != null) {
            this.userData = userData.clone();
        }
    }
}
