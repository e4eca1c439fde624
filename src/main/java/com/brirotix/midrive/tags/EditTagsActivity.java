/*
 * Hosts the tag-editing fragment beneath an action bar. launch stores the caller's argument bundle
 * in the intent. On first creation the whole extras bundle is copied into the fragment's
 * arguments, and the fragment is added under a tag that finishPendingUpdate later switches to so
 * it can style the action bar. The navigation button closes the activity.
 */
package com.brirotix.midrive.tags;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brirotix.app.ActionBarActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.actionbar.ActionBar;

import unnamed.EditTagsFragment;
import unnamed.MediaTagArgs;
import unnamed.RoutedFragment;
import unnamed.TagEditFragment;

/**
 * A {@link ActionBarActivity} subclass that used as a container for
 * {@link EditTagsFragment}.
 * <p>Use {@link #launch(FragmentActivity, MediaTagArgs)} to launch this activity. {@link #onCreate(Bundle)}
 * passes the extras of the current {@code Intent} to the fragment as its arguments.</p>
 */
public class EditTagsActivity extends ActionBarActivity {
	public static void launchFromFragment(Fragment fragment,
	                                      MediaTagArgs actionBuilder) {
		// Delegates to launch, using the fragment's host activity as the starting context.
		launch(fragment.getActivity(), actionBuilder);
	}

	public static void launch(FragmentActivity launcher, MediaTagArgs actionBuilder) {
		Intent intent = new Intent(launcher, EditTagsActivity.class);
		// The arguments are nested under one key, and onCreate copies the whole extras bundle, so
		// the fragment finds them under "actionBuilder".
		intent.putExtra("actionBuilder", actionBuilder.getBundle());

		launcher.startActivity(intent);
	}

	public final void onNavigationClicked(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_with_action_bar);
		setActionBar((ActionBar) findViewById(R.id.action_bar));
		// The navigation button only finishes the activity; no result is set.
		getActionBarView().setNavigationBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EditTagsActivity.this.onNavigationClicked(view);
			}
		});

		// After recreation the fragment manager restores the fragment, so it is added only on
		// first creation.
		if (savedInstanceState == null) {
			// The Bundle copy constructor gives the fragment its own bundle, separate from the
			// intent's extras.
			Bundle requestArgs = new Bundle(getIntent().getExtras());
			EditTagsFragment mediaTagsFragment = new TagEditFragment();
			mediaTagsFragment.setArguments(requestArgs);

			getSupportFragmentManager().beginTransaction().add(R.id.child_route, mediaTagsFragment, "CHILD_FRAGMENT").commit();
		}
	}

	@Override
	public void finishPendingUpdate() {
		super.finishPendingUpdate();

		// The child is looked up by the same tag used when it was added; with no child the action
		// bar keeps its current style.
		switchChildFragment("CHILD_FRAGMENT");
		RoutedFragment routedChild = getChildFragment();
		if (routedChild != null) {
			routedChild.setPageStyle(getActionBarView());
		}
	}
}
