package androidx.fragment.app;

/**
 * The app's base fragment: the type that its screens, dialogs and headless helper fragments are
 * handed around as. It adds no state of its own to Fragment, so a fragment manager treats it like
 * any other fragment.
 */
public class e extends Fragment {

    public e() {
        super();
    }

    /** Inflates the given layout as the fragment's view. */
    public e(int contentLayoutId) {
        super(contentLayoutId);
    }
}
