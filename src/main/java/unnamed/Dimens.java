package unnamed;

import com.brirotix.orbic.R;

/**
 * Dimension resource ids that the action bar code reads.
 */
public final class Dimens {
    public static final int abc_action_bar_stacked_max_height = R.dimen.abc_action_bar_stacked_max_height;
    public static final int abc_action_bar_stacked_tab_max_width = R.dimen.abc_action_bar_stacked_tab_max_width;

    private Dimens() {
    }
}
