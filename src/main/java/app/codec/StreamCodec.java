/*
 * Declares a codec contract: buffer read and write, reset, name, available count.
 */
package app.codec;

public interface StreamCodec {
    int readInto(byte[] buffer, int offset);

    void write(byte[] buffer, int offset, int length);

    void reset();

    String getName();

    int available();
}
