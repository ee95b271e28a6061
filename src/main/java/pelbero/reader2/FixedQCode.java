/*
 * AntiCollisionCode subtype carrying one int value, fixed at construction.
 */
package pelbero.reader2;

public class FixedQCode extends AntiCollisionCode {
    public final int value;

    public FixedQCode(int value) {
        this.value = value;
    }
}
