package pelbero.reader2;

/**
 * The module reported an internal assert (status 7Fxx).
 */
public class AssertException extends CommandException {
    /**
     * Reader2.readTags rethrows this one and ends the read; other parse errors are stepped over.
     */
    public AssertException(String message) {
        super(message);
    }
}
