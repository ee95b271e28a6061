package pelbero.reader;

/**
 * Embedded read done with each inventory: length words of bank from word offset.
 */
public class BankFilter extends LockOperation {
    public MemoryBank bank;
    public int offset;
    /**
     * A byte, so at most 127 words; larger values wrap to negative when cast.
     */
    public byte length;

    public BankFilter(MemoryBank bank, int offset, byte length) {
        this.bank = bank;
        this.offset = offset;
        this.length = length;
    }
}
