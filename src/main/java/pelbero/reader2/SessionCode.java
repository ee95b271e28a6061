/*
 * Names four session values, S0 to S3, with no attached data.
 */
package pelbero.reader2;

public enum SessionCode {
    S0, S1, S2, S3
}
