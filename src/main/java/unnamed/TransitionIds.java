package unnamed;

import com.brirotix.orbic.R;

/**
 * View tag keys that transitions keep their state under.
 */
public final class TransitionIds {
    public static final int transition_current_scene = R.id.transition_current_scene;

    private TransitionIds() {
    }
}
