package pelbero.reader2;

/**
 * The link failed, or the bytes received are not a valid frame.
 */
public class ProtocolException extends CommandException {
    public ProtocolException(String message) {
        super(message);
    }
}
