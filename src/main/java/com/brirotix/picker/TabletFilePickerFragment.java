/*
 * Wraps FilePickerFragment for a tablet layout with its own action bar and acts as its listener.
 * On start it routes to the child, takes over the child's callback and applies the page style to
 * the collapsed action bar. On stop the bar is reset. Closing, confirming and navigation all end
 * in close, which uses the "mode" argument to choose how to dismiss the picker.
 */
package com.brirotix.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.actionbar.ActionBar;
import com.brirotix.ui.sidebar.SidebarActivity;

import unnamed.FragmentSpec;
import unnamed.MiDriveItemsTabletFragment;
import unnamed.PresenterFragment;
import unnamed.RoutedFragment;
import unnamed.ViewFinder;

public class TabletFilePickerFragment extends PresenterFragment implements FilePickerFragment.FilePickerListener {

    public ActionBar actionBar;

    private int getMode() {
        // Integer.MIN_VALUE when there is no mode argument, which sends close to its default
        // branch.
        return getIntArgument("mode", Integer.MIN_VALUE);
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();

        navigateToRoute("com.brirotix.app.AppFragment.ROUTE_FRAGMENT");

        FilePickerFragment fragment = (FilePickerFragment) getChildRoute();
        if (fragment == null) {
            return;
        }

        fragment.setCallback(this);
        actionBar.collapse();
        fragment.setPageStyle(actionBar);
    }

    @Override
    public FragmentSpec createPresenter() {
        // The child gets this fragment's own arguments, so both read the same mode.
        return new FragmentSpec(FilePickerFragment.class, getArguments());
    }

    /**
     * Walks up the parent chain to the first MiDriveItemsTabletFragment; returns null when no
     * ancestor matches.
     */
    public final MiDriveItemsTabletFragment findHostFragment() {
        Fragment parentFragment = getParentFragment();
        while (parentFragment != null && !(parentFragment instanceof MiDriveItemsTabletFragment)) {
            parentFragment = parentFragment.getParentFragment();
        }

        return (MiDriveItemsTabletFragment) parentFragment;
    }

    public final void onNavigationClicked(View view) {
        // The return value is unused; the call is made for isChildBusy's side effect of closing.
        isChildBusy();
    }

    @Override
    public void close() {
        int mode = getMode();

        // Mode 4 passes the close to the parent fragment's isChildBusy, and mode 6 closes the
        // host's drawer. Any other mode closes the sidebar's uploads panel, or presses back when
        // the activity is not a SidebarActivity.
        switch (mode) {
            case 4:
                ((RoutedFragment) getParentFragment()).isChildBusy();
                break;

            case 6: {
                MiDriveItemsTabletFragment hostFragment = findHostFragment();
                if (hostFragment != null) {
                    hostFragment.setDrawerOpened2(false);
                }
                break;
            }

            default:
                if (getActivity() instanceof SidebarActivity) {
                    getSidebarActivity().closeUploadsPanel();
                } else {
                    getActivity().onBackPressed();
                }
                break;
        }
    }

    @Override
    public void onConfirm() {
        // Confirming only dismisses the picker; nothing is returned to a caller.
        close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_tablet_file_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        actionBar = ViewFinder.find(view, R.id.action_bar);
        actionBar.setNavigationBtnClickListener(this::onNavigationClicked);
    }

    @Override
    public boolean isChildBusy() {
        // Closes only when neither the super check nor isHostReady holds. It always returns true,
        // so the back event is always treated as handled.
        if (!super.isChildBusy() && !isHostReady()) {
            close();
        }

        return true;
    }

    @Override
    public void notifyListenersStop() {
        super.notifyListenersStop();

        // Undoes the collapse made in notifyListenersStart.
        actionBar.reset();
    }
}
