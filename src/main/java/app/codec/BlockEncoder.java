/*
 * Declares read, write, marker-attach and total operations, separate from StreamCodec.
 */
package app.codec;

public interface BlockEncoder {
    int readInto(byte[] buffer, int offset);

    void write(byte[] buffer, int offset, int length);

    void attach(Marker marker);

    int total();
}
