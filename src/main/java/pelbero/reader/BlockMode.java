/*
 * Names two block modes, WORD_ONLY and BLOCK_ONLY, which carry no data.
 */
package pelbero.reader;

public enum BlockMode {
    WORD_ONLY, BLOCK_ONLY
}
