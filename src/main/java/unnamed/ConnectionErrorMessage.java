/*
 * A zero-argument Kotlin function that builds "Connection Error: " followed by the throwable's
 * toString(), or "null" when there is none.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ConnectionErrorMessage extends Lambda implements Function0 {
    public final Throwable error;

    public ConnectionErrorMessage(Throwable task) {
        super(0);
        this.error = task;
    }

    @Override
    public final Object invoke() {
        return "Connection Error: " + this.error;
    }
}
