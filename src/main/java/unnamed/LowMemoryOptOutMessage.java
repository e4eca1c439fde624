/*
 * Kotlin zero-argument lambda that builds a low-memory opt-out message on demand;
 * sessionReplay.sessionId is read each time invoke runs, not at construction.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import com.amplitude.android.sessionreplay.SessionReplay;
import kotlin.jvm.internal.Lambda;

public final class LowMemoryOptOutMessage extends Lambda implements Function0 {
    public final SessionReplay sessionReplay;

    public LowMemoryOptOutMessage(SessionReplay sessionReplay2) {
        super(0);
        this.sessionReplay = sessionReplay2;
    }

    @Override
    public final Object invoke() {
        return "Opting session(" + this.sessionReplay.sessionId + ") out of recording due to low memory";
    }
}
