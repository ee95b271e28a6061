package pelbero.reader2;

/**
 * Device form of a mask filter: bank, bit offset, bit length and mask; invert flips the match.
 */
public class MaskFilterCode extends TagFilterCode {
    public final boolean invert;
    public final BankCode bank;
    /**
     * Bit offset into the bank; Reader2 sends it as the select address.
     */
    public final int bitPointer;
    /**
     * Reader2 writes every byte of mask as hex, whatever this length says.
     */
    public final int bitLength;
    public final byte[] mask;

    public MaskFilterCode(boolean invert, BankCode bank, int bitPointer, int bitLength, byte[] mask) {
        this.invert = invert;
        this.bank = bank;
        this.bitPointer = bitPointer;
        this.bitLength = bitLength;
        this.mask = mask;
    }
}
