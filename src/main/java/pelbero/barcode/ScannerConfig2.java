package pelbero.barcode;

/**
 * The data collector's settings of one device; it holds the device handle that its requests name.
 */
public class ScannerConfig2 {
    private final String handle;

    /**
     * Fixed at construction, and only this package can construct one.
     */
    ScannerConfig2(String handle) {
        this.handle = handle;
    }
}
