/*
 * Exception that keeps the error scope it was built from and passes that scope's code to the
 * parent.
 */
package unnamed;

public class ScopedError extends CodedException {

    public final ErrorScope scope;

    public ScopedError(String message, ErrorScope scope) {
        super(message, scope.getCode());
        this.scope = scope;
    }

    public ErrorScope getScope() {
        return scope;
    }
}
