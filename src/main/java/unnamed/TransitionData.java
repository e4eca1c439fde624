package unnamed;

import android.view.View;

import androidx.transition.TransitionValues;

/**
 * The values that a transition captures for one view.
 */
public class TransitionData extends TransitionValues {
    public TransitionData(View view) {
        super(view);
    }
}
