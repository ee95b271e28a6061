package pelbero.reader;

/**
 * Gen2 lock action: the mask and value halves of the lock payload.
 */
public class BitMask extends LockParam {
    /**
     * Both halves are 16 bits; a value bit takes effect only where its mask bit is 1.
     */
    public short mask;
    public short value;

    public BitMask(short mask, short value) {
        this.mask = mask;
        this.value = value;
    }
}
