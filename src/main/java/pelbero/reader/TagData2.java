package pelbero.reader;

/**
 * Tag identifier bytes, with the PC word before and the CRC after when the module reports them.
 */
public class TagData2 {
    private final byte[] prefix;
    private final byte[] data;
    private final byte[] suffix;

    /**
     * With no PC word or CRC, prefix and suffix are empty.
     */
    public TagData2(byte[] data) {
        this(new byte[0], data, new byte[0]);
    }

    public TagData2(byte[] prefix, byte[] data, byte[] suffix) {
        this.prefix = prefix;
        this.data = data;
        this.suffix = suffix;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * One byteToHex piece for each data byte; prefix and suffix are left out.
     */
    public String getHexData() {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(ByteUtils.byteToHex(b));
        }
        return sb.toString();
    }
}
