/*
 * An unchecked state exception that carries only a message and no cause.
 */
package unnamed;

public final class ProcessingStateException extends IllegalStateException {
    public ProcessingStateException(String msg) {
        super(msg);

    }
}
