/*
 * Runs registered frame listeners once per display frame, with one scheduler per thread.
 * postCallback adds a listener and, if the list was empty, asks the Choreographer-backed
 * FrameScheduler for a frame. On each frame, FrameDispatcher stamps the time and doAnimationFrame
 * calls every listener whose start delay has passed, and another frame is requested while any
 * listener remains. Listeners stay registered across frames until removeCallback, which nulls
 * their slot so the index loop is not shifted mid-pass; the nulls are compacted after each pass.
 */
package unnamed;

import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;

public
class AnimationScheduler {

    public interface FrameListener {
        boolean onFrame(long timeMs);
    }

    /**
     * Maps a listener to its earliest start time in uptime milliseconds; listeners with no entry
     * run on every frame.
     */
    public final ListenerMap<FrameListener, Long> delayedCallbacks = new ListenerMap<>();
    public final ArrayList<FrameListener> callbacks = new ArrayList<>();
    public final FrameDispatcher frameDispatcher = new FrameDispatcher();
    public long lastFrameTime = 0L;
    /**
     * Set when removeCallback nulls a slot, so removeNullCallbacks scans the list only when there
     * is something to remove.
     */
    public boolean hasNullCallbacks = false;
    public FrameScheduler scheduler;
    public static final ThreadLocal<AnimationScheduler> threadInstance = new ThreadLocal<>();

    /**
     * Each thread gets its own instance. The scheduler is built on first use, so
     * Choreographer.getInstance runs on that thread, which needs a Looper.
     */
    public static AnimationScheduler getInstance(){
        if(threadInstance.get() == null){
            threadInstance.set(new AnimationScheduler());
        }

        return threadInstance.get();
    }

    public void postCallback(FrameListener callback, long delay){
        final int callbackCount = callbacks.size();
        // A non-empty list means a frame is already pending, because dispatchFrame reschedules
        // while listeners remain; null slots also count toward this size.
        if(callbackCount==0){
            getScheduler().scheduleFrame();
        }

        if(!callbacks.contains(callback)){
            callbacks.add(callback);
        }

        // Example: posting at uptime 1000 with delay 50 stores 1050, and shouldRun lets the
        // listener run from the first frame strictly after 1050. A delay of zero or less leaves
        // any earlier entry in place.
        if(delay > 0){
            delayedCallbacks.put(callback, SystemClock.uptimeMillis() + delay);
        }
    }

    public final void removeNullCallbacks() {
        if (hasNullCallbacks) {
            final int callbackCount = callbacks.size();
            // Walks backwards so that removing an element does not shift the indexes still to be
            // visited.
            for (int i = callbackCount - 1; i >= 0; i--) {
                if (callbacks.get(i) == null) {
                    callbacks.remove(i);
                }
            }
            hasNullCallbacks = false;
        }
    }

    public void doAnimationFrame(long frameTime) {
        long now = SystemClock.uptimeMillis();
        // Reads the size on each step, so listeners added during a frame run in the same pass;
        // removals only null slots, which keeps indexes stable.
        for (int i = 0; i < callbacks.size(); i++) {
            final FrameListener callback = callbacks.get(i);
            if (callback != null) {
                if (shouldRun(callback, now)) {
                    callback.onFrame(frameTime);
                }
            }
        }
        removeNullCallbacks();
    }

    public FrameScheduler getScheduler() {
        if (scheduler == null) {
            scheduler = new ChoreographerScheduler(frameDispatcher);
        }
        return scheduler;
    }

    public final boolean shouldRun(FrameListener callback, long now) {
        final Long endTime = delayedCallbacks.get(callback);
        if(endTime == null) return true;

        if(endTime < now) {
            delayedCallbacks.remove(callback);
            return true;
        } else {
            return false;
        }
    }

    public void removeCallback(FrameListener callback) {
        delayedCallbacks.remove(callback);
        int idx = callbacks.indexOf(callback);
        if (idx >= 0) {
            callbacks.set(idx, null);
            hasNullCallbacks = true;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Inner classes
    ///////////////////////////////////////////////////////////////////////////

    public static class ChoreographerScheduler extends FrameScheduler {

        public final Choreographer choreographer;
        public final Choreographer.FrameCallback frameCallback;

        public ChoreographerScheduler(FrameDispatcher frameDispatcher) {
            super(frameDispatcher);
            choreographer = Choreographer.getInstance();
            frameCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    // The Choreographer's nanosecond frame time is ignored; the dispatcher stamps
                    // its own uptime instead.
                    ChoreographerScheduler.this.frameDispatcher.dispatchFrame();
                }
            };
        }

        @Override
        public void scheduleFrame() {
            choreographer.postFrameCallback(frameCallback);
        }
    }

    public class FrameDispatcher {
        public void dispatchFrame() {
            lastFrameTime = SystemClock.uptimeMillis();
            doAnimationFrame(lastFrameTime);
            // Checked after the null slots are compacted, so the frame chain stops once the last
            // listener has been removed.
            if (callbacks.size() > 0) {
                getScheduler().scheduleFrame();
            }
        }
    }

    public abstract static class FrameScheduler {

        public final FrameDispatcher frameDispatcher;

        public FrameScheduler(FrameDispatcher frameDispatcher) {
            this.frameDispatcher = frameDispatcher;
        }

        public abstract void scheduleFrame();
    }
}
