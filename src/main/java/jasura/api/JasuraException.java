/*
 * A checked exception carrying only a message, so callers must catch or declare it.
 */
package jasura.api;

public class JasuraException extends Exception {
	public JasuraException(String message) {
		super(message);
	}
}
