package unnamed;

import com.brirotix.orbic.R;

/**
 * Theme attribute ids that the action bar code reads.
 */
public final class Attrs {
    public static final int actionBarStyle = R.attr.actionBarStyle;

    private Attrs() {
    }
}
