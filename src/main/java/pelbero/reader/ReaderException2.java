/*
 * ReaderException variant whose three constructors pass straight to the superclass, and whose
 * describe() labels the code name, formatted code and info as Describe:, ErrorCode: and Info:.
 */
package pelbero.reader;

public class ReaderException2 extends ReaderException {
    public ReaderException2(ErrorType codeName, int errorCode, String info) {
        super(codeName, errorCode, info);
    }

    @Override
    public String describe() {
        return "Describe:" + this.getCodeName() + " ErrorCode:" + this.formatCode() + " Info:" + this.getInfo();
    }

    public ReaderException2(ErrorType codeName, String info) {
        super(codeName, info);
    }

    public ReaderException2(ErrorType codeName, int errorCode) {
        super(codeName, errorCode);
    }
}
