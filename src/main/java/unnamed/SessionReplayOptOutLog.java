/*
 * Zero-argument Kotlin lambda that produces a log message saying the session is opted out of
 * recording because of the optOut config. sessionId is read when the lambda is invoked, not when
 * it is constructed.
 */
package unnamed;

import com.amplitude.android.sessionreplay.SessionReplay;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class SessionReplayOptOutLog extends Lambda implements Function0 {
	public final SessionReplay sessionReplay;

	@Override
	public final Object invoke() {
		return "Opting session(" + this.sessionReplay.sessionId + ") out of recording due to optOut config.";
	}

	public SessionReplayOptOutLog(SessionReplay sessionReplay) {
		super(0);
		this.sessionReplay = sessionReplay;
	}
}
