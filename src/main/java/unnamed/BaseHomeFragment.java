package unnamed;

import android.os.Bundle;
import android.view.View;

/**
 * The base of the home screens: a timeline of the home items, with ads, whose list keeps the given
 * spacing around its content.
 */
public abstract class BaseHomeFragment extends AdsFragment {
    /** Padding around the list's content, in pixels; applied when the view is created. */
    public int spacing;

    public void setSpacing(int spacing) {
        this.spacing = spacing;
        if (getListView() != null) {
            getListView().setPadding(spacing, spacing, spacing, spacing);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The home items (UriProvider's code 0), set before the loader starts.
        setViewMode(0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setSpacing(spacing);
    }
}
