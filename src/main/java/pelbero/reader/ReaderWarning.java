/*
 * ReaderException built from an error type and a code, giving the same three-label describe() text
 * as ReaderException2.
 */
package pelbero.reader;

public class ReaderWarning extends ReaderException {
    public ReaderWarning(ErrorType codeName, int errorCode) {
        super(codeName, errorCode);
    }

    @Override
    public String describe() {
        return "Describe:" + this.getCodeName() + " ErrorCode:" + this.formatCode() + " Info:" + this.getInfo();
    }
}
