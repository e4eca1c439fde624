package unnamed;

import android.view.MotionEvent;
import kotlin.jvm.internal.Intrinsics;

/**
  Returns a copy of the given event obtained from the MotionEvent pool
 */
public final class MotionEventCopier {

    /**
     * Returns a new event from the pool that the caller owns and should recycle. origin is not
     * modified.
     */
    public static MotionEvent copy(TouchHandler.EventCopier _this, MotionEvent origin) {

        Intrinsics.checkNotNullParameter(origin, "origin");
        final MotionEvent moveSample = MotionEvent.obtain(origin);
        Intrinsics.checkNotNullExpressionValue(moveSample, "obtain(origin)");
        return moveSample;
    }
}
