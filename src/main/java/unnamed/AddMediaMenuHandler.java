/*
 * Reacts to clicks in the add-media actions popup. Both actions first ask CacheManager whether it
 * is supported; if so, the popup is dismissed, the delegate closed and the collection screen
 * shown. Otherwise the popup is shown anchored to the clicked view with a picker-launching
 * callback. Both callbacks build AddToMiDriveArgs from the selected ids and the source key: one
 * routes to an in-app picker spec, the other starts the tablet picker activity.
 */
package unnamed;

import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.picker.tablet.TabletPickerActivity;
import com.brirotix.ui.components.actions.ActionsDialog;

/**
 * Handles the upload-from-device and add-from-BriroTix actions of the add-media menu.
 */
public final class AddMediaMenuHandler extends DelegatingStore {

    public AddMediaMenuHandler(MiDriveItemsTabletFragment view) {
        super(view);
    }

    /**
     * Returns false only when inactive; any other id, even one not handled below, returns true.
     */
    public boolean onActionSelected(final View action) {
        if (!isActive())
            return false;

        final PopupController controller = ActionsDialog.presenterFor(getFragmentManager());
        switch (action.getId()) {
            case R.id.action_upload_from_device: {
                if (CacheManager.getInstance().isSupported()) {
                    controller.dismiss();
                    delegate.close();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    // The method reference runs later from the popup, not now.
                    controller.show(action, this::launchUploadPicker);
                }

                break;
            }
            case R.id.action_add_from_brirotix: {
                if (CacheManager.getInstance().isSupported()) {
                    controller.dismiss();
                    delegate.close();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    controller.show(action, this::launchMiDrivePicker);
                }
                break;
            }
        }

        return true;
    }

    private void launchUploadPicker() {
        // The callback runs after the popup is shown, so activity is checked again at that point.
        if (!isActive())
            return;

        setEnabled(true);
        AddToMiDriveArgs result = new AddToMiDriveArgs().setMiDriveIds(getSelectedIds()).setFromScreen(Keys.miDriveSource());
        final FragmentSpec spec = PickerNavigation.pickerRoute(result.getArguments());
        // The same spec is passed as both ends of the range.
        setRange(spec, spec);
    }

    private void launchMiDrivePicker() {
        if (!isActive())
            return;

        AddToMiDriveArgs result = new AddToMiDriveArgs().setMiDriveIds(getSelectedIds()).setFromScreen(Keys.miDriveSource());
        // The picker activity receives the fragment, the built arguments and the current title.
        TabletPickerActivity.startPickerModeFive(getFragment(), result.getArguments(), getTitle());
    }
}
