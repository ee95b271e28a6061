/*
 * Enum of four encoding constants, FM0, M2, M4 and M8, with no fields.
 */
package pelbero.reader2;

public enum EncodingCode {
    FM0, M2, M4, M8
}
