package unnamed;

import android.view.View;

import com.brirotix.orbic.R;

/**
 * The drive picker's first cell, "Create new": a tap starts creating a drive
 * (DriveListPopup.startRequest), which the popup then selects once it is made.
 */
public final class GridCallbacks extends ViewHolderAdapter<View, DriveListPopup> {
    public final DriveListPopup popup;

    public GridCallbacks(DriveListPopup popup) {
        super(R.layout.popup_create_mi_drive_item);
        this.popup = popup;
    }

    @Override
    public View getItem(View view) {
        view.setOnClickListener(v -> popup.startRequest());
        return view;
    }
}
