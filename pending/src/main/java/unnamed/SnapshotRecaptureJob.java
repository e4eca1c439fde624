package unnamed;

import com.amplitude.android.sessionreplay.SessionReplay;

/**
 * Coroutine body for one snapshot recapture. create builds a fresh instance for each continuation,
 * holding the same SessionReplay.
 */
public final class SnapshotRecaptureJob extends bma implements ov3 {
    public final SessionReplay sessionReplay;

    public SnapshotRecaptureJob(SessionReplay sessionReplay2, lm1 continuation) {
        super(2, continuation);
        this.sessionReplay = sessionReplay2;
    }

    @Override
    public final lm1 create(Object obj, lm1 continuation) {
        return new SnapshotRecaptureJob(this.sessionReplay, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SnapshotRecaptureJob) create((zp1) obj, (lm1) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ju4.c();
        a59.b(obj);
        // The storage call runs before the full snapshot is recaptured.
        this.sessionReplay.storage.g();
        this.sessionReplay.recaptureFullSnapshot();
        return kotlin.Unit.INSTANCE;
    }
}
