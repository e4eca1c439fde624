/*
 * Zero-argument function that builds a log message giving the replay's session id and stating that
 * the session is opted out of recording because of the captureEnabled config. The text is built
 * again on each invoke.
 */
package unnamed;

import com.amplitude.android.sessionreplay.SessionReplay;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class SessionReplayOptOutMessage extends Lambda<Object> implements Function0<Object> {
    public final SessionReplay replay;

    public SessionReplayOptOutMessage(SessionReplay replay) {
        super(0);
        this.replay = replay;
    }

    @Override
    public final Object invoke() {
        return "Opting session(" + replay.sessionId + ") out of recording due to captureEnabled config.";
    }
}
