/*
 * Enum with two constants, DR8 and DR64_3, carrying no fields or behaviour.
 */
package pelbero.reader;

public enum DrMode {
    DR8, DR64_3
}
