package pelbero.reader2;

/**
 * The module answered with a nonzero status code.
 */
public class ReaderCodeException extends CommandException {
    /**
     * The module's status code, kept apart from the message so callers can test it.
     */
    private final int errorCode;

    public ReaderCodeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
