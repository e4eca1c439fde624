/*
 * Base screen for browsing one Dropbox directory. It locks portrait orientation, hosts a single
 * folder-list fragment built from dirPath and title, clears that fragment's selection on back, and
 * reports a navigation event.
 */
package com.brirotix.picker.dropbox;

import android.content.pm.ActivityInfo;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.BriroTixActivity;

import unnamed.ChainStep;
import unnamed.EventTracker;
import unnamed.Keys;

public abstract class DropboxImportActivity extends BriroTixActivity {

	public String dirPath;
	public String title;

	public AbstractDropboxFoldersFragment listFragment;

	public void setupContent() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		listFragment = getOrCreateListFragment();
	}

	public final AbstractDropboxFoldersFragment getOrCreateListFragment() {
		// The tag lookup reuses a fragment the manager already holds, so recreation does not stack
		// a second list. dirPath and title must be set before this runs, because only a newly
		// built fragment receives them as arguments.
		AbstractDropboxFoldersFragment fragment = (AbstractDropboxFoldersFragment) getSupportFragmentManager().findFragmentByTag(DROPBOX_LIST_FRAGMENT_TAG);
		if (fragment == null) {
			fragment = DropboxFoldersFragment.newBuilder()
					.putStringArg("PATH_ARG_KEY", dirPath)
					.putStringArg("TITLE_KEY", title)
					.build();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content, fragment, DROPBOX_LIST_FRAGMENT_TAG)
					.commit();
		}
		return fragment;
	}

	@Override
	public void onBackPressed() {
		AbstractDropboxFoldersFragment fragment = listFragment;
		if (fragment != null) {
			fragment.cancelSelection();
		}
		super.onBackPressed();
	}

	public void openRootScreen() {
		if (isRestoringInstance()) {
			return;
		}

		((ChainStep) EventTracker.observeSettings()
				.event(Keys.dropboxImport()))
				.send();
	}

	private static final String DROPBOX_LIST_FRAGMENT_TAG = "com.brirotix.uploads.picker.dropbox.DropboxImportActivity.DROPBOX_LIST_FRAGMENT_TAG";
}
