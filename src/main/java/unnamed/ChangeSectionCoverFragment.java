/*
 * Reuses the add-section-cover screen to change an existing cover. It retitles the toolbar and the
 * done button, and when a cover is selected it sends a change-cover request and closes.
 */
package unnamed;

import android.os.Bundle;

import com.brirotix.orbic.R;

public final class ChangeSectionCoverFragment extends AddSectionCoverFragment {
    /**
     * Packs the drive and page ids into arguments built by the parent, and returns a spec for
     * creating this fragment class later.
     */
    public static FragmentSpec newInstance(long driveId, long pageId) {
		Class<ChangeSectionCoverFragment> klass = ChangeSectionCoverFragment.class;
        Bundle arguments = AddSectionCoverFragment.createArguments(driveId, pageId);
		return new FragmentSpec(klass, arguments);
	}

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        setupActionBar();
    }

    private void setupActionBar() {
        ToolbarView toolbar = getToolbar();
        toolbar.setTitle(R.string.change_section_cover_action_bar_title);
        toolbar.setNavigationIcon(R.drawable.i_24_nav_cross);
    }

    @Override
    public void setupListeners() {
        nextButton.setTitle(FormattedText2.ofResource(R.string.change_section_cover_done_btn_txt));
    }

    @Override
    public void onCoverSelected() {
        MiDrivePageArgs request = buildRequest();
        // A null request sends nothing and leaves the screen open.
        if (request != null) {
            request.sendChangeCoverAction(getContext());
            close();
        }
    }
}
