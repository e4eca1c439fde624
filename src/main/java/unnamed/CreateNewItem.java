package unnamed;

import android.view.View;

import com.brirotix.orbic.R;

/**
 * The drive list's first card, "Create new", shown where the list offers creating a drive
 * (MiDriveListFragment.showCreateMiDrive): a tap runs the list's create action.
 */
public final class CreateNewItem extends ViewHolderAdapter<View, MiDriveListFragment> {
    public final Runnable onClick;

    public CreateNewItem(Runnable onClick) {
        super(R.layout.popup_create_mi_drive_item);
        this.onClick = onClick;
    }

    @Override
    public View getItem(View view) {
        view.setOnClickListener(v -> onClick.run());
        return view;
    }
}
