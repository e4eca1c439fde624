/*
 * Confirmed action whose execute calls showDiscoverSidebar, which opens the videos surprise route
 * while the fragment is active.
 */
package unnamed;

public class EditSidebarTask extends ConfirmedAction {
    public final DiscoverFragment fragment;

    public EditSidebarTask(DiscoverFragment fragment, androidx.fragment.app.FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        DiscoverFragment.showDiscoverSidebar(fragment);
    }
}
