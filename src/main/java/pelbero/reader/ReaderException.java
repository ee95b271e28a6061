/*
 * Carries an error category, a numeric code and an info text; the shorter constructors fill in
 * code 0, empty info or the UNDEFINE_EORROR category. The info text is also passed up as the
 * exception message.
 */
package pelbero.reader;

/**
 * Error of a reader operation. Unchecked: the reader API throws it without declaring it.
 */
public class ReaderException extends RuntimeException {
    public enum ErrorType {
        PORT_OP_EORROR,
        UNDEFINE_EORROR,
        PARAMS_EORROR,
        OPFAILED_EORROR,
        COMMUNICATION_DATA_EORROR,
        HARDWAREALERT_EORROR,
        SERIOUS_EORROR,
        TAG_EORROR
    }

    private final ErrorType codeName;
    private final int errorCode;
    private final String info;

    public ReaderException(ErrorType codeName, int errorCode, String info) {
        super(info);
        this.codeName = codeName;
        this.errorCode = errorCode;
        this.info = info;
    }

    public ReaderException(ErrorType codeName, String info) {
        this(codeName, 0, info);
    }

    public ReaderException(ErrorType codeName, int errorCode) {
        this(codeName, errorCode, "");
    }

    public ReaderException(String info) {
        this(ErrorType.UNDEFINE_EORROR, 0, info);
    }

    public ErrorType getCodeName() {
        return codeName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The code as two hex digits, as the module reports it. */
    public String formatCode() {
        // Only the low byte is kept: code 0x1A5 prints as A5, code 0 as 00.
        return String.format("%02X", errorCode & 0xFF);
    }

    public String getInfo() {
        return info;
    }

    public String describe() {
        // Example: PARAMS_EORROR with info "bad value" gives Describe:PARAMS_EORROR Info:bad
        // value.
        return "Describe:" + codeName + " Info:" + info;
    }

    public String getErrorMessage() {
        // The same text as describe, which differs from getMessage, since getMessage returns the
        // info alone.
        return describe();
    }
}
