/*
 * Kotlin zero-argument lambda that builds the message "Error clearing block: " followed by the
 * held throwable; a null error prints as "null".
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ClearErrorMessage extends Lambda implements Function0 {
    @Override
    public final Object invoke() {
        return "Error clearing block: " + this.error;
    }


    public final Throwable error;

    public ClearErrorMessage(Throwable error) {
        super(0);
        this.error = error;
    }
}
