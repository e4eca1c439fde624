/*
 * Lazily built log message: invoke returns text saying snapshot processing is skipped because the
 * latency exceeded a fixed limit of 500.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import com.amplitude.android.sessionreplay.SessionReplay;

public final class SkipSnapshotMessage extends KotlinLambda implements Function0 {
    public final long latencyMs;
    public final SessionReplay sessionReplay;

    public SkipSnapshotMessage(long latencyMs, SessionReplay sessionReplay) {
        super(0);
        this.latencyMs = latencyMs;
        this.sessionReplay = sessionReplay;
    }

    @Override
    public final Object invoke() {
        // 5 * 100L is evaluated to 500 before concatenation, so a latency of 750 reads "(750) >
        // (500)".
        return "Skipping snapshot processing since processing latency (" + this.latencyMs + ") > (" + 5 * 100L + ")";
    }
}
