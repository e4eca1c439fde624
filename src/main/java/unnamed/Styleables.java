package unnamed;

import com.brirotix.orbic.R;

/**
 * Styleable attribute sets, and indexes into them, that the action bar code reads.
 */
public final class Styleables {
    public static final int[] ActionBar = R.styleable.ActionBar;
    public static final int ActionBar_height = R.styleable.ActionBar_height;

    private Styleables() {
    }
}
