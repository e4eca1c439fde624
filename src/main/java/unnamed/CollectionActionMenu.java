/*
 * Action-bar presenter for items selected inside a collection, adding a remove-from-collection
 * action on top of ActionBarPresenter. bindViews looks up the remove button that setClickListeners
 * later wires, so binding has to happen first. The overflow grid is built from the current
 * selection and app state. Removal starts either from isInside, through the ActionsDialog
 * presenter, or from the button, and in both cases ends in removeFromCollection, which chooses
 * between two dialogs.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.actions.ActionGrid;
import com.brirotix.ui.components.actions.ActionsDialog;

public final class CollectionActionMenu extends ActionBarPresenter {

    @NonNull public ActionMenuHost host;

    public CollectionActionMenu(@NonNull final ActionMenuHost host) {
        super(host);
        this.host = host;
    }

    private void onRemoveClick(final View v) {
        removeFromCollection();
    }

    @Override
    public final void bindViews(@NonNull View root) {
        super.bindViews(root);

        deleteButton = root.findViewById(R.id.edit_action_remove_from_collection);
    }

    @NonNull
    @Override
    public ActionGrid buildMoreMenu() {
        // The grid has three columns; on tablets cells start at column 2 row 0, on phones at
        // column 1 row 1. Cells appear in insertion order: share, save, session add, add to
        // collection, live wallpaper, favorite, tags, remove. Save, session add and live wallpaper
        // are added only when their checks pass.
        final boolean tablet = Utilities.isTabletResources(getResources());
        final ActionGrid moreMenu = new ActionGrid(3, tablet);

        if (tablet) {
            moreMenu.setStartColumn(2);
            moreMenu.setStartRow(0);
        } else {
            moreMenu.setStartColumn(1);
            moreMenu.setStartRow(1);
        }

        moreMenu.addCell(R.layout.act_share_short);
        if (anyMatch(MediaItem2.CAN_SAVE)) {
            // The single-file save layout is used only when this value is exactly 1; any other
            // value, for example 3, gets the plural layout.
            final int count = getItemPosition(MediaItem2.CAN_SAVE);
            moreMenu.addCell(count == 1 ? R.layout.act_save_file : R.layout.act_save_files);
        }

        final boolean isMiDriveReady = ((MediaSession2) ServiceLocator.getSession()).isReady();
        if (isMiDriveReady) {
            moreMenu.addCell(R.layout.act_add_to_midrive);
        }

        moreMenu.addCell(R.layout.act_add_to_collection);

        boolean isLws = LiveWallpaperUtils.isLiveWallpaper(getContext());
        if (isLws && anyMatch(MediaItem2.IS_TYPE_ONE)) {
            moreMenu.addCell(R.layout.act_add_to_live_wallpaper);
        }

        moreMenu.addCell(R.layout.act_favorite);
        moreMenu.addCell(R.layout.act_manage_tags);
        moreMenu.addCell(R.layout.act_remove_from_collection);

        return moreMenu;
    }

    @Override
    public final void setClickListeners() {
        super.setClickListeners();

        deleteButton.setOnClickListener(this::onRemoveClick);
    }

    @Override
    public void onPause() {
        super.onPause();
        // uploadButton may never have been set, so it is hidden only when it exists.
        if (uploadButton != null) {
            uploadButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isInside(View view) {
        if (!isActive()) return false;
        PopupController presenter = ActionsDialog.presenterFor(getFragmentManager());
        // The dialog is hidden for every view that reaches this point, before the remove action is
        // told apart from the others.
        setDialogVisible(false);

        if (view.getId() == R.id.action_remove_from_collection) {
            presenter.show(view, this::removeFromCollection);
            return true;
        } else {
            return super.isInside(view);
        }
    }

    public final void removeFromCollection() {
        if (!isActive()) return;

        // With cache support a generic collection helper is shown; otherwise the dialog receives
        // the selected ids and the current source, and reports back to the host's dialog target.
        if (CacheManager.getInstance().isSupported()) {
            CollectionHelper.show(getFragmentManager());
        } else {
            new MiCollectionArgs()
                    .setItemIds(getSelectedIds())
                    .setSource(Keys.current())
                    .show(getFragmentManager(), host.getDialogTarget());
        }
    }
}
