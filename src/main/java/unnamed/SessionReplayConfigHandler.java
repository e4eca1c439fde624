/*
 * Kotlin function reference object that lets the bound SessionReplay's onConfigChangedHandler be
 * passed around as a two-argument function.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.amplitude.android.sessionreplay.SessionReplay;
import com.amplitude.android.sessionreplay.config.SessionReplayConfig;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.functions.Function2;

public final class SessionReplayConfigHandler extends FunctionReferenceImpl implements Function2 {
    public SessionReplayConfigHandler(Object obj) {
        // Arity 2, the bound receiver, the owning class, the method name and its JVM signature
        // describe the referenced method for Kotlin reflection.
        super(2, obj, SessionReplay.class, "onConfigChangedHandler", "onConfigChangedHandler(Lcom/amplitude/android/sessionreplay/config/SessionReplayConfig;Lcom/amplitude/android/sessionreplay/config/SessionReplayConfig;)V", 0);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        SessionReplayConfig sessionReplayConfig = (SessionReplayConfig) o;
        SessionReplayConfig p1 = (SessionReplayConfig) o1;
        // The arguments are cast first, so an argument of another type fails with
        // ClassCastException before these null checks run.
        Intrinsics.checkNotNullParameter(sessionReplayConfig, "p0");
        Intrinsics.checkNotNullParameter(p1, "p1");
        ((SessionReplay) this.receiver).onConfigChangedHandler(sessionReplayConfig, p1);
        return UnitValue.INSTANCE;
    }
}
