/*
 * Protocol choices GEN2 and ISO180006B; Reader2 lists only GEN2 as supported.
 */
package pelbero.reader2;

public enum Gen2Code {
    GEN2, ISO180006B
}
