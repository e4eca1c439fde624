/*
 * Forwards resume, pause and cancel events for a transition to the given listener, passing only
 * the transition, so the isReversed flag is ignored; loading the class reads Transition.j.a in a
 * static initializer.
 */
package unnamed;

import androidx.transition.Transition;

public final class TransitionListenerHelper
{
    static {
        Transition.j value = Transition.j.a;
    }

    public static void onTransitionResume(Transition.TransitionListener listener, Transition transition, boolean isReversed) {
        listener.onTransitionResume(transition);
    }

    public static void onTransitionPause(Transition.TransitionListener listener, Transition transition, boolean isReversed) {
        listener.onTransitionPause(transition);
    }

    public static void onTransitionCancel(Transition.TransitionListener listener, Transition transition, boolean isReversed) {
        listener.onTransitionCancel(transition);
    }
}
