/*
 * Enumerates three tari choices, declared from TARI_25US down to TARI_6_25US.
 */
package pelbero.reader2;

public enum TariCode {
    TARI_25US, TARI_12_5US, TARI_6_25US
}
