/*
 * Two protocol modes, Gen2 and ISO18000_6B, with ordinals 0 and 1.
 */
package pelbero.reader;

public enum Gen2Mode {
    Gen2,
    ISO18000_6B
}
