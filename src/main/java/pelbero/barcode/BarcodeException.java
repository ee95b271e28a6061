/*
 * Checked exception carrying a numeric error code and a message; only the message has a getter.
 */
package pelbero.barcode;

public class BarcodeException extends Exception {
	private int errorCode;

	private String errorMessage;

	public BarcodeException(int errorcode, String errorMessage) {
		errorCode = errorcode;
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
