/*
 * Confirmed action whose execute calls showEditSidebar, which opens the discover map route while
 * the fragment is active.
 */
package unnamed;

public class RefreshDiscoverTask extends ConfirmedAction {
    public final DiscoverFragment fragment;

    public RefreshDiscoverTask(DiscoverFragment fragment, androidx.fragment.app.FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        DiscoverFragment.showEditSidebar(fragment);
    }
}
