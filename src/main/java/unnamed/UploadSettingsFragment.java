/*
 * A fragment for a tablet upload settings panel that fades between a start button and the settings
 * layout. Its opened flag is saved across recreation and sets the layout slider's visibility
 * whenever the fragment starts. setOpened updates the user-visible hint, clears host state when
 * closing, and invalidates. Tapping start asks the activity to open the settings, and tapping the
 * empty space closes them. Both sliders are built in onViewCreated and used at start.
 */
package unnamed;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.picker.TabletFilePickerFragment;
import com.brirotix.ui.components.TextView;

public final class UploadSettingsFragment extends PresenterFragment {
	private static final long TRANSITION_DURATION = 300L;

	public AnimatorBuilder uploadSlider;
	public AnimatorBuilder buttonSlider;
	public boolean opened;

	private void onEmptySpaceClicked(View view) {
		hideSettings();
	}

	private void onStartClicked(View view) {
		showSettings();
	}

	private static Animator createButtonAnimator(View buttonLayout, Boolean opened) {
		// When opened, the button fades from 1 to 0; otherwise it stays at 1.
		return Animations.animateAlpha(buttonLayout, 1.0f, opened ? 0.0f : 1.0f);
	}

	public static Animator createLayoutAnimator(View uploadLayout, View fragment, Boolean opened) {
		// When opened, the upload layout fades in from 0 and the child route fades out from 1;
		// otherwise both keep their starting alpha.
		return Animations.playTogether(
		    Animations.animateAlpha(uploadLayout, 0.0f, opened ? 1.0f : 0.0f),
		    Animations.animateAlpha(fragment, 1.0f, opened ? 0.0f : 1.0f));
	}

	public static class RouteFactory {
		public static FragmentSpec create() {
			// The route spec points at UploadFragment, not at this class.
			return new FragmentSpec(UploadFragment.class);
		}
	}

	public boolean isOpened() {
		return opened;
	}

	public final void showSettings() {
		// Only sends the open message while active; the opened flag is not changed here.
		if (isActive()) {
			sendToActivity(R.id.message_open_upload_settings);
		}
	}

	public final void hideSettings() {
		if (isActive()) {
			setOpened(false);
		}
	}

	public void setOpened(boolean open) {
		// Calling again with the current value does nothing, so the hint is not reset and no extra
		// invalidation happens.
		if (opened != open) {
			opened = open;

			setUserVisibleHint(opened);

			if (!open) {
				clearHostState();
			}

			invalidate();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Stays closed when there is no saved state.
		opened = savedInstanceState != null && savedInstanceState.getBoolean("opened");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.upload_tablet_base, container, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("opened", opened);
	}

	@Override
	public void notifyListenersStart() {
		super.notifyListenersStart();

		navigateToRoute("com.brirotix.app.AppFragment.ROUTE_FRAGMENT");

		// Both calls use the sliders built in onViewCreated. The button slider is shown only while
		// the host holds a TabletFilePickerFragment.
		uploadSlider.setVisible(opened, getSidebarActivity().isTabletMode());
		buttonSlider.setVisible(hostHasInstance(TabletFilePickerFragment.class), getSidebarActivity().isTabletMode());
	}

	@Override
	public void onChildSwapped(androidx.fragment.app.FragmentTransaction fm, RoutedFragment oldFragment, RoutedFragment newFragment) {
		// The old child's children are animated only when a child is removed with no replacement
		// in tablet mode.
		if (newFragment == null && getSidebarActivity().isTabletMode()) {
			oldFragment.animateAllChildren(TRANSITION_DURATION);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		View uploadItemsContainer = ViewFinder.find(view, R.id.upload_tablet_base_layout);
		View fragment = ViewFinder.find(view, R.id.child_route);
		View start = ViewFinder.find(view, R.id.upload_tablet_button_layout);

		TextView tagline = (TextView) ViewFinder.find(view, R.id.upload_tablet_tagline);

		// The tagline view may be absent from the layout; when it is present, it gets the app name
		// filled into the tagline string.
		if (tagline != null) {
			tagline.setText(ResourceStrings.ofResource(R.string.auto_upload_settings_tagline, Utilities.getAppName(requireContext())));
		}

		ViewFinder.find(view, R.id.upload_tablet_empty_space).setOnClickListener(this::onEmptySpaceClicked);
		ViewFinder.find(view, R.id.auto_upload_settings_tablet_start).setOnClickListener(this::onStartClicked);

		// The factory receives the open state and builds the matching animator. Both sliders use
		// the same duration.
		uploadSlider = new AnimatorBuilder(view)
		    .setAnimatorFactory(b -> createLayoutAnimator(uploadItemsContainer, fragment, b))
		    .setDuration(TRANSITION_DURATION);

		buttonSlider = new AnimatorBuilder(start)
		    .setAnimatorFactory(b -> createButtonAnimator(start, b))
		    .setDuration(TRANSITION_DURATION);
	}
}
