/*
 * Zero-argument Kotlin function object that, only when invoked, builds log text saying the
 * replay's session is opted out of recording because of its sample rate, reading sessionId at that
 * moment.
 */
package unnamed;

import com.amplitude.android.sessionreplay.SessionReplay;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SessionOptOutMessage extends Lambda<Object> implements Function0<Object> {
    public final SessionReplay replay;

    public SessionOptOutMessage(SessionReplay replay) {
        super(0);
        this.replay = replay;
    }

    @Override
    public final Object invoke() {
        SessionReplay sessionReplay = this.replay;
        return "Opting session " + sessionReplay.sessionId + " out of recording due to sample rate.";
    }
}
