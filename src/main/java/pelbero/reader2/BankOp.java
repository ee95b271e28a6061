package pelbero.reader2;

/**
 * Embedded bank read done with each tag of an inventory.
 */
public class BankOp extends LockOpCode {
    public final BankCode bank;
    public final int wordAddress;
    /**
     * A byte, so one embedded read asks for at most 127 words.
     */
    public final byte wordCount;

    public BankOp(BankCode bank, int wordAddress, byte wordCount) {
        this.bank = bank;
        this.wordAddress = wordAddress;
        this.wordCount = wordCount;
    }
}
