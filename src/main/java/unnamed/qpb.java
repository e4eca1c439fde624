package unnamed;

import android.view.View;
import androidx.transition.TransitionValues;

/**
 * The values captured for one view by a transition (androidx TransitionValues) under the name the
 * view state cache uses.
 */
public class qpb extends TransitionValues {
    public qpb(View view) {
        super(view);
    }
}
