package pelbero.barcode;

/**
 * Unchecked failure of a symbology setting: -10 for a remote failure, -11 for bad JSON.
 */
public class ScannerException2 extends RuntimeException {
    private final int errorCode;
    private final String errorMessage;

    public ScannerException2(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Gives the same text as getMessage, because the constructor also passes it to super.
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
