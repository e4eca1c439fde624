/*
 * Turns a pointer position near either end of a range into a signed scroll speed and, while it is
 * nonzero, sends whole scroll steps to consumer once per frame. updateVelocity sets velocity and
 * calls scheduleNext, which posts the first frame. Each run turns the time since the previous
 * frame into units, sends them, and reposts until velocity is zero or dispose is called. The
 * scrolling flag keeps a single frame chain pending at a time.
 */
package unnamed;

import android.content.Context;
import android.view.Choreographer;

public class EdgeAutoScroller implements Runnable, Disposable {
    public final int edgeThreshold;
    public final int maxSpeed;
    public final Consumer2<Integer> consumer;
    public final FrameScheduler scheduler;
    public final Clock clock;

    public float velocity;
    public boolean scrolling;
    public long startTime;
    public boolean disposed;

    public interface FrameScheduler {
        void postFrame(Runnable frame);
    }

    public EdgeAutoScroller(Context context, Consumer2<Integer> consumer) {
        // Edge zone of 100dp and top speed of 1000dp, both converted to pixels.
        this(DisplayUtils.dpToPx(context, 100.0F), DisplayUtils.dpToPx(context, 1000.0F),
                consumer, new ChoreographerFrameScheduler(), new AndroidClock());
    }

    public EdgeAutoScroller(int edgeThreshold, int maxSpeed, Consumer2<Integer> consumer, FrameScheduler scheduler, Clock clock) {
        this.edgeThreshold = edgeThreshold;
        this.maxSpeed = maxSpeed;
        this.consumer = consumer;
        this.scheduler = scheduler;
        this.clock = clock;
    }

    /**
     * Velocity zero from a frame ends the chain; velocity zero from outside only returns, leaving
     * the already posted frame to end it. A call from outside while scrolling also returns, so a
     * second chain is never started.
     */
    public final void scheduleNext(boolean fromFrame, long now) {
        if (disposed) {
            return;
        }

        if (velocity == 0f) {
            if (fromFrame) {
                scrolling = false;
            }
            return;
        } else if (scrolling && !fromFrame) {
            return;
        }

        scrolling = true;
        startTime = now;
        scheduler.postFrame(this);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void run() {
        if (disposed)
            return;
        final long now = clock.getTime();
        // dt is measured from the previous scheduleNext. Example: velocity -500 and dt 16 give
        // -500 * 16 / 1000 = -8 units.
        final int dt = (int) (now - startTime);
        final int units = (int) (velocity * dt / 1000f);

        if (units != 0) {
            consumer.accept(units);
        }
        scheduleNext(true, now);
    }

    public void updateVelocity(float intersectPosition, float minPosition, float maxPosition, boolean active) {
        if (!active) {
            velocity = 0f;
            return;
        }

        // Example: threshold 100, maxSpeed 1000, range 0 to 1000 and position 50 give upper 100,
        // fraction -0.5 and velocity -500; a position of 1100 clamps the fraction to 1 and the
        // velocity to 1000.
        final float upper = minPosition + edgeThreshold;
        final float lower = maxPosition - edgeThreshold;
        if (intersectPosition < upper) {
            final float fraction = (intersectPosition - upper) / edgeThreshold;
            final float clampedFraction = Math.max(-1f, fraction);
            velocity = maxSpeed * clampedFraction;
        } else if (intersectPosition > lower) {
            final float fraction = (intersectPosition - lower) / edgeThreshold;
            final float clampedFraction = Math.min(1f, fraction);
            velocity = maxSpeed * clampedFraction;
        } else {
            velocity = 0f;
        }

        scheduleNext(false, clock.getTime());
    }

    @Override
    public void dispose() {
        disposed = true;
    }

    public static class ChoreographerFrameScheduler implements FrameScheduler {
        public final Choreographer choreographer = Choreographer.getInstance();

        @Override
        public void postFrame(Runnable frame) {
            // The frame time passed by Choreographer is ignored; run reads its own clock instead.
            choreographer.postFrameCallback((s) -> frame.run());
        }
    }
}
