package pelbero.common;

/**
 * Block structure of the last decoded 2D symbol, with its error-correction codewords before and after correction
 * (null when the decoder does not report them).
 */
public class CodewordInfo {
    public final int numCodewords, shortBlocks, longBlocks, dataBlocks, ecBlocks;
    /**
     * Stored as passed, not copied, so later changes made by the caller show through.
     */
    public final byte[] eccBefore, eccAfter;

    public CodewordInfo(int numCodewords, int shortBlocks, int longBlocks, int dataBlocks, int ecBlocks,
            byte[] eccBefore, byte[] eccAfter) {
        this.numCodewords = numCodewords;
        this.shortBlocks = shortBlocks;
        this.longBlocks = longBlocks;
        this.dataBlocks = dataBlocks;
        this.ecBlocks = ecBlocks;
        this.eccBefore = eccBefore;
        this.eccAfter = eccAfter;
    }
}
