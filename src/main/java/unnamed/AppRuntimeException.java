/*
 * Unchecked exception that carries only a message and cannot be subclassed.
 */
package unnamed;

public final class AppRuntimeException extends RuntimeException {
	public AppRuntimeException(final String message) {
		super(message);
	}
}
