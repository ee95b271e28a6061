/*
 * Immutable wrapper around one int; Reader2.readWords passes one to selectFilter.
 */
package pelbero.reader2;

public class IntValue {
    public final int value;

    public IntValue(int value) {
        this.value = value;
    }
}
