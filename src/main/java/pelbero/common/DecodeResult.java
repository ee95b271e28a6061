package pelbero.common;

/**
 * One barcode decoded from an image: its raw bytes, its text and its symbology name.
 */
public class DecodeResult {
    /**
     * bytes is kept as passed, not copied; data holds its text form.
     */
    public final byte[] bytes;
    public final String data;
    public final String symbology;

    public DecodeResult(byte[] bytes, String data, String symbology) {
        this.bytes = bytes;
        this.data = data;
        this.symbology = symbology;
    }
}
