// Stand-in for the Point Mobile SDK's decode result, which can't be had here: the called members only.
package device.common;

import java.nio.charset.StandardCharsets;

public class DecodeResult {
    public byte[] decodeValue = new byte[0];
    public int symType;
    public byte modifier;

    /** Empties the result for the next read and returns it. */
    public DecodeResult recycle() {
        decodeValue = new byte[0];
        symType = 0;
        modifier = 0;
        return this;
    }

    @Override
    public String toString() {
        return new String(decodeValue, StandardCharsets.UTF_8);
    }
}
