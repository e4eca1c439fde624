/*
 * Static helpers that forward end and start notifications to a TransitionListener's one-argument
 * callbacks. The isReverse flag is accepted but not passed on.
 */
package unnamed;

import androidx.transition.Transition;

public final class TransitionCallbacks {
    public static void notifyTransitionEnd(Transition.TransitionListener listener, Transition transition, boolean isReverse) {
        listener.onTransitionEnd(transition);
    }

    public static void notifyTransitionStart(Transition.TransitionListener listener, Transition transition, boolean isReverse) {
        listener.onTransitionStart(transition);
    }
}
