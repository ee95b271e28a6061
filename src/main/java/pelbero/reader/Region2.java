/*
 * Region constants with no fields; OPEN and Unknown sit beside the named regions.
 */
package pelbero.reader;

public enum Region2 {
    NA, China, China2, Europe1, Europe2, Europe3, Korea, IN, OPEN, Unknown
}
