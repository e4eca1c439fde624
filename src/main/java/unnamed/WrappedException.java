/*
 * Checked exception that carries another throwable as its cause.
 */
package unnamed;

public final class WrappedException extends java.lang.Exception {
	public WrappedException(Throwable wrapped) {
		super(wrapped);
	}
}
