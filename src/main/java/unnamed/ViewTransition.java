/*
 * Abstract transition effect. Subclasses apply values to a TransitionData, report a duration from
 * the scene root, the transition and optional start and end data, and list their target names.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.Transition;

/**
 * Базовый класс для создания переходной анимации
 */
public abstract class ViewTransition {

    public abstract void apply(@NonNull TransitionData transitionValues);

    public abstract long getDuration(@NonNull ViewGroup sceneRoot, @NonNull Transition transition,
                                     @Nullable TransitionData startValues, @Nullable TransitionData endValues);

    public abstract String[] getTargetNames();
}
