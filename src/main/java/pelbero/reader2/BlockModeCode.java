/*
 * Enum of two constants, WORD_ONLY and BLOCK_ONLY, with no fields.
 */
package pelbero.reader2;

public enum BlockModeCode {
    WORD_ONLY, BLOCK_ONLY
}
