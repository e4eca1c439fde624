package unnamed;

import android.view.ViewGroup;
import androidx.transition.Transition;
import androidx.transition.TransitionValues;
import androidx.transition.VisibilityPropagation;

/**
 * A transition propagation driven by the views' visibility and position (androidx
 * VisibilityPropagation); subclasses work out each view's start delay in calculateDelay.
 */
public abstract class VisibilityBase extends VisibilityPropagation {
    public abstract long calculateDelay(ViewGroup sceneRoot, Transition transition,
                                        TransitionValues startValues, TransitionValues endValues);

    @Override
    public long getStartDelay(ViewGroup sceneRoot, Transition transition,
                              TransitionValues startValues, TransitionValues endValues) {
        return calculateDelay(sceneRoot, transition, startValues, endValues);
    }
}
