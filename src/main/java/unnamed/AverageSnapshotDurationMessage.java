/*
 * Kotlin no-argument lambda singleton that builds a log line from Tracer's shared counters.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class AverageSnapshotDurationMessage extends Lambda implements Function0 {
    public static final AverageSnapshotDurationMessage INSTANCE = new AverageSnapshotDurationMessage();

    public AverageSnapshotDurationMessage() {
        super(0);
    }

    @Override
    public final Object invoke() {
        // Reads Tracer.sampleRate and Tracer.sampleCount on each invoke, so the text reflects
        // their current values.
        return "===== Average snapshot duration: " + Tracer.sampleRate / Tracer.sampleCount + "ms =====";
    }
}
