package pelbero.reader2;

/**
 * Device form of a Gen2 lock: mask and action bits.
 */
public class BitMaskCode extends WriteParamCode {
    /**
     * Lock bits this lock changes; value holds their new state.
     */
    public final short mask;
    public final short value;

    public BitMaskCode(short mask, short value) {
        this.mask = mask;
        this.value = value;
    }
}
