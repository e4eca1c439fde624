/*
 * Kotlin lambda that builds a log message only when invoked; for example, durationMs 250 yields
 * "snapshot complete (250 ms)".
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class SnapshotCompleteMessage extends Lambda implements Function0 {
    public final long durationMs;

    @Override
    public final Object invoke() {
        return "snapshot complete (" + durationMs + " ms)";
    }

    public SnapshotCompleteMessage(long durationMs) {
        super(0);
        this.durationMs = durationMs;
    }
}
