/*
 * Exposes one drawable resource id as a static constant set at class load.
 */
package unnamed;

import com.brirotix.orbic.R;

public final class DrawableIds {
    public static final int abc_vector_test;

    static {
        abc_vector_test = R.drawable.abc_vector_test;
    }

    public DrawableIds() {
    }
}
