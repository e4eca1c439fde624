package androidx.fragment.app;

import unnamed.LifecycleHolder;
import unnamed.FragmentLoaderManager;

/**
 * The app's base fragment: the type that its screens, dialogs and headless helper fragments are
 * handed around as. It adds no state of its own to Fragment, so a fragment manager treats it like
 * any other fragment; its loader manager is the app's, with the e(...) call that starts loaders.
 */
public class AppFragment extends Fragment implements LifecycleHolder {

    public AppFragment() {
        super();
    }

    /** Inflates the given layout as the fragment's view. */
    public AppFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public FragmentLoaderManager getLoaderManager() {
        return new FragmentLoaderManager(this, getViewModelStore());
    }
}
