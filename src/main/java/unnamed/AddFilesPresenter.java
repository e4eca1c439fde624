/*
 * Drives the toolbar of a tablet drive-items screen and the add-files action it shows. The add
 * button, built once in the constructor, routes clicks to one of two pickers: a collection helper
 * when the cache manager reports support, otherwise an actions dialog built from a two-cell grid.
 * The toolbar's title, back icon, buttons and enabled state are reapplied on each update pass and
 * again on pause.
 */
package unnamed;

import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.actions.ActionGrid;
import com.brirotix.ui.components.actions.ActionsDialog;

public final class AddFilesPresenter
    extends DelegatingStore {
    public ActionButton addFilesActions;

    public AddFilesPresenter(MiDriveItemsTabletFragment f) {
        super(f);
        // The anonymous subclass binds the button to the action_add child found inside the
        // inflated view, not to the view passed in.
        addFilesActions = new ActionButton(
            R.layout.mi_drive_add_files,
            v -> onAddClicked(v)) {
            @Override
            public void bindView(View v) {
                super.bindView(ViewFinder.find(v, R.id.action_add));
            }
        };
    }

    private void onAddClicked(View v) {
        // Clicks that arrive after the fragment stops being active are ignored, so nothing is
        // shown on a fragment manager that may be gone.
        if (!isFragmentActive()) return;

        // When caching is supported the collection helper replaces the actions dialog entirely;
        // the early return keeps both from appearing.
        if (CacheManager.getInstance()
            .isSupported()) {
            CollectionHelper.show(
                getChildFragmentManager());
            return;
        }


        ActionsDialog.newBuilder()
            .setActions(createActionSheet())
            .build()
            .show(getChildFragmentManager(),
                "ActionsDialog");
    }

    private void updateToolbar() {
        if (isViewDestroyed()) return;
        ToolbarView toolbar = getToolbar();

        String title = getTitle();
        // A null title leaves the toolbar's current title in place rather than clearing it.
        if (title != null) {
            toolbar.setTitle(FormattedText2.ofFormat(
                title));
        }
        toolbar.setNavigationIcon(R.drawable.i_24_nav_back);
        toolbar.setActionButtons(addFilesActions);
        // The button is enabled only when both isReady() and isHidden() are false.
        addFilesActions.setEnabled(
            !isReady() && !isHidden());
    }

    /** Each update pass of the screen sets the toolbar's title and add button again. */
    public void update() {
        updateToolbar();
    }

    public ActionGrid createActionSheet() {
        ActionGrid grid = new ActionGrid(2, true);
        grid.setStartColumn(1);
        grid.setStartRow(0);

        int res;
        // The first cell depends on the linked state; the upload-from-device cell is always added
        // second.
        if (PlatformSettings.create()
            .isLinked()) {
            res = R.layout.act_add_from_brirotix;
        } else {
            res = R.layout.act_add_from_gallery;
        }

        grid.addCell(res);
        grid.addCell(R.layout.act_upload_from_device);
        return grid;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reapplies the toolbar after the base pause handling has run.
        updateToolbar();
    }
}
