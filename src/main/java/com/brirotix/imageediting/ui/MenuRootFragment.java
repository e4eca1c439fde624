/*
 * Menu part of the image editing screen: inflates the menu root layout and supplies the crop
 * fragment as its presenter. When listeners are notified to start, it then navigates to the app
 * fragment route.
 */
package com.brirotix.imageediting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

import unnamed.FragmentFactories;
import unnamed.FragmentSpec;
import unnamed.PresenterFragment;

/**
 * Image editing screen - menu portion
 */
public class MenuRootFragment extends PresenterFragment {

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        // Runs after the parent's start notification, so navigation happens only once listeners
        // have been told.
        navigateToRoute("com.brirotix.app.AppFragment.ROUTE_FRAGMENT");
    }

    @Override
    public FragmentSpec createPresenter() {
        return FragmentFactories.cropFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_editing_menu_root, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
