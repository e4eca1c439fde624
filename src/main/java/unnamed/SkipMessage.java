/*
 * Supplies, as a singleton no-argument Kotlin lambda, the log message for skipping an incremental
 * snapshot that has no changes.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class SkipMessage extends Lambda implements Function0 {
    public static final SkipMessage instance = new SkipMessage();

    public SkipMessage() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return "No changes in incremental snapshot. Skipping.";
    }
}
