/*
 * Inflates the login animation layout and keeps its animation view. That view is resumed and
 * paused with the fragment. When listeners are notified of the start, the fragment routes its
 * child to the app fragment route and passes its data source to that child as the page style.
 * Swapping between children of different classes uses the login fade animations.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.LoginAnimationView;

/**
 * A routed fragment which shows the login pages over an animated background.
 */
public class LoginFragment extends RoutedFragment {

	public LoginAnimationView animationView;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		return layoutInflater.inflate(R.layout.login_animation, viewGroup, false);
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {

		super.onViewCreated(view, bundle);

		// Looked up only after the super call. Until then animationView stays null.
		animationView = (LoginAnimationView) ViewFinder.find(view, R.id.login_animation_view);

	}

	@Override
	public void notifyListenersStart() {

		super.notifyListenersStart();

		// The child is read after navigating, so it is the fragment the route just produced.
		navigateToRoute("com.brirotix.app.AppFragment.ROUTE_FRAGMENT");

		RoutedFragment fragment = getChildRoute();

		if (fragment != null) {
			fragment.setPageStyle(getDataSource());
		}

	}

	@Override
	public void onChildSwapped(FragmentTransaction transition,
	                              RoutedFragment currentFragment,
	                              RoutedFragment newFragment) {

		// A first child, where currentFragment is null, or a swap to the same class gets no custom
		// animation.
		if (currentFragment != null && newFragment != null) {

			Class<?> currentFragmentClass = currentFragment.getClass();
			Class<?> newFragmentClass = newFragment.getClass();

			if (currentFragmentClass != newFragmentClass) {

				transition.setCustomAnimations(R.anim.login_fade_in, R.anim.login_fade_out);

			}

		}

	}

	@Override
	public void onResume() {

		super.onResume();

		// The null check covers a resume before onViewCreated has set the view.
		if (animationView != null) {
			animationView.onResume();
		}

	}

	@Override
	public void onPause() {

		super.onPause();

		if (animationView != null) {
			animationView.onPause();
		}

	}

}
