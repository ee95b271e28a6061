/*
 * Enum of the two constants DR8 and DR64_3, without fields, matching DrMode.
 */
package pelbero.reader2;

public enum DrModeCode {
    DR8, DR64_3
}
