/*
 * Device read plan with only final fields. The two shorter constructors chain to the full one and
 * leave the bank operation null; the antennas-and-protocol form also leaves the filter null and
 * autoStart false.
 */
package pelbero.reader2;

/**
 * Device read plan: antennas, protocol, optional filter and embedded bank read.
 */
public class OpParams {
    public final int[] antennas;
    public final Gen2Code protocol;
    public final TagFilterCode filter;
    public final LockOpCode op;
    public final boolean autoStart;

    public OpParams(int[] antennas, Gen2Code protocol) {
        this(antennas, protocol, null, null, false);
    }

    public OpParams(int[] antennas, Gen2Code protocol, TagFilterCode filter, boolean autoStart) {
        this(antennas, protocol, filter, null, autoStart);
    }

    public OpParams(int[] antennas, Gen2Code protocol, TagFilterCode filter, LockOpCode op, boolean autoStart) {
        // The antenna array is stored as given, so although the field is final, the array's
        // contents can still change.
        this.antennas = antennas;
        this.protocol = protocol;
        this.filter = filter;
        this.op = op;
        this.autoStart = autoStart;
    }
}
