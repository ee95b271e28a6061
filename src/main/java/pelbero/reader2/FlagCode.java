/*
 * Enum of the four flag constants A, B, AB and BA, with no fields.
 */
package pelbero.reader2;

public enum FlagCode {
    A, B, AB, BA
}
