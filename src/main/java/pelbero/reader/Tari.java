/*
 * Three Tari values, declared from TARI_25US down to TARI_6_25US, with ordinals 0 to 2.
 */
package pelbero.reader;

public enum Tari {
    TARI_25US, TARI_12_5US, TARI_6_25US
}
