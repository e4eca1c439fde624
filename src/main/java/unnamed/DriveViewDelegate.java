package unnamed;

import android.view.View;

import com.brirotix.orbic.R;

/**
 * The tablet drive screen's views that follow the drive's state on each update pass: the
 * drawer-state button (a tap closes an open drawer and opens a closed one) and the offline bar.
 */
public final class DriveViewDelegate extends DelegatingStore {
    public View drawerStateButton;

    public DriveViewDelegate(MiDriveItemsTabletFragment fragment) {
        super(fragment);
    }

    public void bind(View view) {
        drawerStateButton = ViewFinder.find(view, R.id.mi_drive_content_panel_drawer_state);
        drawerStateButton.setOnClickListener(v -> onDrawerStateClicked(v));
    }

    private void onDrawerStateClicked(View view) {
        // The button is activated while the drawer is not closed.
        if (isFragmentActive()) {
            setEnabled(!view.isActivated());
        }
    }

    public void update() {
        if (!isViewDestroyed()) {
            delegate.updateOfflineBarVisibility();
        }
    }
}
