package unnamed;

import android.os.Bundle;

/**
 * A route to one routed fragment with its arguments; see FragmentSpec.
 */
public class FragmentRequest extends FragmentSpec {

    public FragmentRequest(Class<? extends RoutedFragment> fragmentClass) {
        super(fragmentClass);
    }

    public FragmentRequest(Class<? extends RoutedFragment> fragmentClass, Bundle args) {
        super(fragmentClass, args);
    }
}
