/*
 * Declares an empty type with no methods, taken by BlockEncoder.attach.
 */
package app.codec;

public interface Marker {
}
