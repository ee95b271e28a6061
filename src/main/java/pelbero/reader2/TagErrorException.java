package pelbero.reader2;

/**
 * A reply whose status word is nonzero (no tag, tag memory error and the like).
 */
public class TagErrorException extends ReaderCodeException {
    public TagErrorException(int status) {
        // Zero-padded hex of at least four digits: status 4 prints "status 0x0004".
        super(status, String.format("status 0x%04X", status));
    }
}
