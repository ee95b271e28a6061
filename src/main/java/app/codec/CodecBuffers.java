/*
 * Base class whose setBuffers stores the caller's input and output arrays by reference, plus an
 * offset, for subclasses.
 */
package app.codec;

public abstract class CodecBuffers {
    protected byte[] input;

    protected byte[] output;

    protected int offset;

    protected CodecBuffers() {
    }

    public void setBuffers(byte[] inputBuffer, byte[] outputBuffer, int offsetValue) {
        this.input = inputBuffer;
        this.output = outputBuffer;
        this.offset = offsetValue;
    }
}
