/*
 * Four inventory flag values, A, B, AB and BA, which carry no data.
 */
package pelbero.reader;

public enum InventoryFlag {
    A, B, AB, BA
}
