/*
 * Extends StreamCodec with one extra query, remaining(), returning an int.
 */
package app.codec;

public interface BlockDecoder extends StreamCodec {
    int remaining();
}
