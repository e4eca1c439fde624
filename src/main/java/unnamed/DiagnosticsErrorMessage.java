/*
 * Zero-argument function that, when invoked, builds a message about failing to serialize
 * diagnostics, appending the stored throwable's toString().
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class DiagnosticsErrorMessage extends Lambda implements Function0 {

    public final Throwable error;

    public DiagnosticsErrorMessage(Throwable th) {
        super(0);
        this.error = th;
    }

    @Override
    public final Object invoke() {
        return "Error serializing diagnostics: " + this.error;
    }
}
