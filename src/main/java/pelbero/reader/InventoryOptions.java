/*
 * Read plan whose fields are fixed once built, apart from the public autoStart flag. The shorter
 * constructors chain down to the full one, filling in an empty antenna array, Gen2, no filter or
 * selector, and a timeout of 1000.
 */
package pelbero.reader;

/**
 * Read plan: antennas, protocol, tag filter and embedded read of an inventory.
 */
public class InventoryOptions extends TimedOperation {
    private final int[] antennas;
    private final Gen2Mode protocol;
    private final FilterSpec filter;
    private final LockOperation selector;
    public boolean autoStart;

    public InventoryOptions() {
        // An empty array rather than null, so getAntennas on a plan built this way returns an
        // array of length 0.
        this(new int[] {});
    }

    public InventoryOptions(int[] antennas) {
        this(antennas, Gen2Mode.Gen2);
    }

    public InventoryOptions(int[] antennas, Gen2Mode protocol) {
        // 1000 is the timeout handed to TimedOperation; filter and selector stay null.
        this(antennas, protocol, null, null, 1000);
    }

    public InventoryOptions(int[] antennas, Gen2Mode protocol, FilterSpec filter, LockOperation selector,
            int timeout) {
        super(timeout);
        this.antennas = antennas;
        this.protocol = protocol;
        this.filter = filter;
        this.selector = selector;
    }

    public int[] getAntennas() {
        // Returns the stored array itself, so a change made by the caller changes this plan too.
        return antennas;
    }

    public Gen2Mode getProtocol() {
        return protocol;
    }

    public FilterSpec getFilter() {
        return filter;
    }

    public LockOperation getSelector() {
        return selector;
    }
}
