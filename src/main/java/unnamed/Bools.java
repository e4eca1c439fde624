package unnamed;

import com.brirotix.orbic.R;

/**
 * Boolean resource ids that the action bar code reads.
 */
public final class Bools {
    public static final int abc_action_bar_embed_tabs = R.bool.abc_action_bar_embed_tabs;

    private Bools() {
    }
}
