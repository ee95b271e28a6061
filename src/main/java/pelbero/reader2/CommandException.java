package pelbero.reader2;

/**
 * Failure of a module command or parameter access.
 */
public class CommandException extends Exception {
    /**
     * Checked, and the base of AssertException and ProtocolException, so callers must handle it.
     */
    public CommandException(String message) {
        super(message);
    }
}
