package pelbero.reader;

public class ReaderState {
    public boolean writingState = false;
    public boolean workingState = false;
    public boolean waitingState = false;
    public boolean readingState = false;
    public boolean keyboardPressState = false;
    public boolean keyReleaseState = false;
    public boolean protocolDecodeState = false;
    public boolean hostTransmissionState = false;
    /**
     * Holds the value last returned by computeMask.
     */
    private int lmask = 0x00;

    /**
     * Rebuilds the mask from zero on every call, with bitN setting bit N. For example, workingState and
     * writingState set give 0x05, and all eight set give 0xFF.
     */
    public int getValue() {
        lmask = 0x00;

        if (workingState) {
            lmask |= 0x01;
        }

        if (waitingState) {
            lmask |= 0x02;
        }

        if (writingState) {
            lmask |= 0x04;
        }

        if (readingState) {
            lmask |= 0x08;
        }

        if (keyboardPressState) {
            lmask |= 0x10;
        }

        if (keyReleaseState) {
            lmask |= 0x20;
        }

        if (protocolDecodeState) {
            lmask |= 0x40;
        }

        if (hostTransmissionState) {
            lmask |= 0x80;
        }

        return lmask;
    }
}
