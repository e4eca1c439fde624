/*
 * Runs a flow for creating a drive from a suggestion and hands its outcome back to the caller. The
 * suggestion id comes from the launching intent's extras, and a loader fills suggestionItem with
 * the loaded collection. driveId and driveName are kept across recreation through the saved-state
 * bundle. finishWithResult reports success only once a drive id has been set. Action bar events
 * reach the child fragment through routeListener, which finishPendingUpdate installs after
 * switching to that child.
 */
package com.brirotix.midrive.list.suggestion.createflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brirotix.notification.NotificationActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.actionbar.ActionBar;

import unnamed.FlowNavigationFragment;
import unnamed.FragmentState;
import unnamed.Loader;
import unnamed.LoaderManager;
import unnamed.Logger;
import unnamed.MediaItem7;
import unnamed.RoutedFragment;
import unnamed.StateListener;
import unnamed.SuggestionLoader;
import unnamed.ToolbarView;
import unnamed.ViewFinder;

public final class FlowCreateMiDriveActivity extends NotificationActivity {
	
	/**
	 * Long.MIN_VALUE means no drive yet; setDriveId, finishWithResult and the saved-state default
	 * all test against it.
	 */
	public long driveId = Long.MIN_VALUE;
	public String driveName = "";
	public MediaItem7 suggestionItem;

	/**
	 * Action bar delegate that forwards events to the child fragment.
	 */
	public final StateListener routeListener = new StateListener() {

		@Override
		public void onFullscreenChanged(boolean invokeImmediately) {
			// A fullscreen change only schedules an update; the flag itself is not used.
			requestUpdate();
		}

		@Override
		public boolean onActionClick(int eventId) {
			RoutedFragment child = getChildFragment();
			// With no child fragment the click is reported as unhandled (false).
			return child != null && child.forwardToChild(eventId);
		}

		@Override
		public void onTabSelected(int eventId) {
			RoutedFragment child = getChildFragment();
			if (child != null) {
				child.propagateChildEvent(eventId);
			}
		}
	};

	public void finishWithResult() {
		if (driveId != Long.MIN_VALUE) {
			// The result intent is empty, so the caller learns only that a drive was set, not its
			// id.
			setResult(Activity.RESULT_OK, new Intent());
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		finish();
	}

	public void setDriveName(String miDriveName) {
		driveName = miDriveName;
	}

	public void setDriveId(long newDriveId) {
		// The first id wins, so setDriveId(5) followed by setDriveId(7) keeps 5; an id restored in
		// onCreate is likewise not overwritten.
		if (driveId != Long.MIN_VALUE) {
			return;
		}
		driveId = newDriveId;
	}

	public String getDriveName() {
		return driveName;
	}

	public MediaItem7 getSuggestionItem() {
		return suggestionItem;
	}

	public final void loadSuggestion() {
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			Logger.error("FlowCreateMiDriveActivity", "extras is null");
			return;
		}

		// A missing key yields the sentinel too, so an absent id and an explicit Long.MIN_VALUE
		// are both rejected.
		long miDriveId = extras.getLong("miDriveId", Long.MIN_VALUE);
		if (miDriveId == Long.MIN_VALUE) {
			Logger.error("FlowCreateMiDriveActivity", "wrong suggestion id");
			return;
		}

		// initLoader with a fixed id reuses an existing loader after recreation, so onLoadFinished
		// can redeliver the earlier result instead of loading again.
		getSupportLoaderManager().initLoader(
				R.id.loader_mi_drive_suggestion_data,
				null,
				new LoaderManager.LoaderCallbacks<FragmentState>() {
					@Override
					public Loader<FragmentState> onCreateLoader(int id, Bundle args) {
						return new SuggestionLoader(FlowCreateMiDriveActivity.this, miDriveId);
					}

					@Override
					public void onLoadFinished(Loader<FragmentState> loader, FragmentState data) {
						setSuggestion(data);
					}

					@Override
					public void onLoaderReset(Loader<FragmentState> loader) {

					}
				});
	}

	private void setSuggestion(FragmentState state) {
		// A null result clears any previous suggestion.
		suggestionItem = state != null ? state.collection : null;
	}

	@Override
	public void onBackPressed() {
		// Back finishes the activity when any of these three conditions holds; otherwise nothing
		// happens here.
		if (isFragmentStateNotSaved() || getChildFragment() == null || !getChildFragment().isHostReady()) {
			finishWithResult();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_with_action_bar);
		setActionBar((ActionBar) ViewFinder.find(this, R.id.action_bar));

		// Only on first creation is the child added under the tag that finishPendingUpdate looks
		// up; after recreation the fragment manager restores it, and the drive fields come from
		// the saved bundle.
		if (savedInstanceState == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(
							R.id.child_route,
							new FlowNavigationFragment(),
							"CHILD_FRAGMENT")
					.commit();
		} else {
			driveId = savedInstanceState.getLong("miDriveId", Long.MIN_VALUE);
			driveName = savedInstanceState.getString("miDriveName", "");

		}

		// Runs in both branches, so the suggestion is requested again after recreation.
		loadSuggestion();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys and defaults match the ones read back in onCreate.
		outState.putLong("miDriveId", driveId);
		outState.putString("miDriveName", driveName);

	}

	@Override
	public void finishPendingUpdate() {
		super.finishPendingUpdate();
		switchChildFragment("CHILD_FRAGMENT");
		ToolbarView toolbar = getActionBarView();
		RoutedFragment routedChild = getChildFragment();
		// The delegate is set even with no child; routeListener checks for null before forwarding.
		toolbar.setDelegate(routeListener);
		if (routedChild != null) {
			routedChild.setPageStyle(toolbar);
		}
	}
}
