/*
 * Holds a mask filter's bank, bit offset, mask bytes and bit length, all fixed at construction;
 * only the public enabled flag can change later, and it starts false.
 */
package pelbero.reader;

/**
 * Selects tags whose bank holds mask at bit offset; enabled inverts the match.
 */
public class MaskFilter extends FilterSpec {
    public boolean enabled;
    private final MemoryBank bank;
    private final int offset;
    private final byte[] mask;
    private final int length;

    public MaskFilter(MemoryBank bank, int bitPointer, byte[] mask, int bitLength) {
        this.bank = bank;
        this.offset = bitPointer;
        // The array is kept as passed, not copied, so changes the caller makes to it show through
        // getMask.
        this.mask = mask;
        this.length = bitLength;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public MemoryBank getBank() {
        return bank;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public byte[] getMask() {
        return mask;
    }
}
