package pelbero.reader;

/**
 * Gen2 access password, given as hex.
 */
public class TagId extends TaggedBase {
    public TagId(String hexPwd) {
        // Parsed as a long, then cast, so all eight hex digits fit; e.g. "FFFFFFFF" becomes -1.
        super((int) Long.parseLong(hexPwd, 16));
    }

    public TagId(int id) {
        super(id);
    }
}
