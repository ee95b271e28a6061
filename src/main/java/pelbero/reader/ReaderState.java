package pelbero.reader;

public class ReaderState {
    public boolean bit2 = false;
    public boolean bit0 = false;
    public boolean bit1 = false;
    public boolean bit3 = false;
    public boolean bit4 = false;
    public boolean bit5 = false;
    public boolean bit6 = false;
    public boolean bit7 = false;
    /**
     * Holds the value last returned by computeMask.
     */
    private int lmask = 0x00;

    /**
     * Rebuilds the mask from zero on every call, with bitN setting bit N. For example, bit0 and
     * bit2 set give 0x05, and all eight set give 0xFF.
     */
    public int computeMask() {
        lmask = 0x00;

        if (bit0) {
            lmask |= 0x01;
        }

        if (bit1) {
            lmask |= 0x02;
        }

        if (bit2) {
            lmask |= 0x04;
        }

        if (bit3) {
            lmask |= 0x08;
        }

        if (bit4) {
            lmask |= 0x10;
        }

        if (bit5) {
            lmask |= 0x20;
        }

        if (bit6) {
            lmask |= 0x40;
        }

        if (bit7) {
            lmask |= 0x80;
        }

        return lmask;
    }
}
