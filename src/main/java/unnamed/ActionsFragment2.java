/*
 * Drives the selection-mode action bar. bindViews picks up the keep and remove buttons on top of
 * the common ones bound by the superclass. setClickListeners then wires add, keep, remove and
 * share to the handlers below, so it must run after bindViews or it dereferences null fields.
 * onPause recomputes each button's visibility, enabled state and dimming from the current
 * selection. The add button and the overflow menu both open an ActionsDialog built from an
 * ActionGrid whose cells depend on which MediaItem2 predicates match the selection. Every click
 * handler except share returns early when the bar is inactive or nothing is counted.
 */
package unnamed;

import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.actions.ActionGrid;
import com.brirotix.ui.components.actions.ActionsDialog;

/**
 * Selection action bar with add, keep, remove and share actions.
 */
public final class ActionsFragment2 extends ActionBarPresenter {
    /**
     * Assigned only in bindViews and null before that, yet setClickListeners and onPause use it
     * without a null check.
     */
    public View keepButton;

    /**
     * The same host passed to the superclass, kept here to ask canEdit, isBusy and
     * getRemoveTagTarget.
     */
    public Host presenter;

    /**
     * Built from the same host in the constructor, and isInside routes clicks to it.
     */
    public ItemActionsFragment longClickHandler;

    public ActionsFragment2(Host presenter) {
        super(presenter);
        this.presenter = presenter;
        this.longClickHandler = new ItemActionsFragment(presenter);
    }

    /**
     * Called when the user presses the 'add to' button.
     *
     * @param view the clicked view
     */
    private void showAddToDialog2(View view) {
        // No dialog opens when the bar is inactive or the item count is zero.
        if (!isActive() || getItemCount() == 0) {
            return;
        }

        // The two add-to cells always appear. The favorite and live-wallpaper cells are added only
        // when at least one selected item matches.
        ActionGrid actions = new ActionGrid(2, false);
        actions.setStartColumn(0);
        actions.setStartRow(0);

        actions.addCell(R.layout.act_add_to_midrive_short);
        actions.addCell(R.layout.act_add_to_collection_short);

        if (anyMatch(MediaItem2.IS_TYPE_THREE)) {
            actions.addCell(R.layout.act_favorite_short);
        }

        // The live-wallpaper cell needs both a live-wallpaper context and at least one IS_TYPE_ONE
        // item.
        if (LiveWallpaperUtils.isLiveWallpaper(getContext())
            && anyMatch(MediaItem2.IS_TYPE_ONE)) {
            actions.addCell(R.layout.act_add_to_live_wallpaper_short);
        }

        // The more button follows isEnabled. The tag matches the one showMoreMenu uses.
        ActionsDialog.newBuilder()
                .setActions(actions)
                .setWithMoreButton(isEnabled())
                .setTitle(R.string.edit_action_add_to)
                .build()
                .show(getFragmentManager(), "ActionsDialog");
    }

    @Override
    public final void bindViews(View view) {
        // The superclass binds the shared buttons first, and this method then overwrites
        // deleteButton with the remove-from-drive view.
        super.bindViews(view);

        /* bind the delete and keep buttons, in addition to the common ones */
        deleteButton = ViewFinder.find(view, R.id.edit_action_remove_from_mi_drive);
        keepButton = ViewFinder.find(view, R.id.edit_action_keep);
    }

    @Override
    public ActionGrid buildMoreMenu() {
        // Cell order is fixed. Take a selection with one local, downloadable, local-only item, no
        // live wallpaper and no trashed item, where getItemPosition returns 1. That selection
        // yields share, save_file, add to drive, add to collection, favorite and keep, then remove
        // if the host can edit.
        ActionGrid actions = new ActionGrid(3, false);
        actions.setStartColumn(1);
        actions.setStartRow(1);

        boolean canDoAnything = anyMatch(MediaItem2.HAS_LOCAL_ID);
        boolean canEdit = anyMatch(MediaItem2.IS_TRASHED);

        if (canDoAnything) {
            actions.addCell(R.layout.act_share_short);

            if (anyMatch(MediaItem2.IS_DOWNLOADABLE)) {
                // A getItemPosition result of exactly 1 picks the single-file layout, and any
                // other value picks the plural one.
                actions.addCell(getItemPosition(MediaItem2.IS_DOWNLOADABLE) == 1
                        ? R.layout.act_save_file : R.layout.act_save_files);
            }

            actions.addCell(R.layout.act_add_to_midrive);
            actions.addCell(R.layout.act_add_to_collection);

            if (LiveWallpaperUtils.isLiveWallpaper(getContext())
                && anyMatch(MediaItem2.IS_TYPE_ONE)) {
                actions.addCell(R.layout.act_add_to_live_wallpaper);
            }

            actions.addCell(R.layout.act_favorite);

            if (anyMatch(MediaItem2.IS_LOCAL_ONLY)) {
                actions.addCell(R.layout.act_keep);
            } else {
                actions.addCell(R.layout.act_manage_tags);
            }
        }

        // With other than exactly one selected item, an empty cell takes the edit-text slot, so
        // the style and remove-text cells stay in the same grid positions.
        if (canEdit && presenter.canEdit()) {
            if (getSelectedCount() == 1) {
                actions.addCell(R.layout.act_edit_text);
            } else {
                actions.addEmptyCell();
            }
            actions.addCell(R.layout.act_edit_style);
            actions.addCell(R.layout.act_remove_text_card);
        }

        // Remove needs a locally identified item plus either host edit rights or a type-three
        // item.
        if (canDoAnything && (presenter.canEdit() || anyMatch(MediaItem2.IS_TYPE_THREE))) {
            actions.addCell(R.layout.act_remove_from_midrive);
        }

        return actions;
    }

    @Override
    public void setClickListeners() {
        // The superclass listeners are set first, and the four set below replace any that it put
        // on the same buttons.
        super.setClickListeners();

        /* show a dialog when the add button is clicked */
        addButton.setOnClickListener(this::showAddToDialog2);

        /* keep button on click listener */
        keepButton.setOnClickListener(this::onTagClick);

        /* delete button on click listener */
        deleteButton.setOnClickListener(this::onRemoveClick);

        /* share button on click listener */
        shareButton.setOnClickListener(this::onShareClick);
    }

    /**
     * The edit bar is shown only while selection is enabled. A null editBar skips the whole
     * refresh.
     */
    @Override
    public void onPause() {
        super.onPause();

        /* should be shown only while in selection mode */
        boolean selectionActive = isEnabled();

        if (editBar != null) {
            editBar.setVisibility(selectionActive ? View.VISIBLE : View.GONE);

            if (selectionActive) {
                // Each predicate is evaluated once here, and all the enabled and visible states
                // below are derived from these locals.
                int count = getItemCount();
                boolean loading = presenter.isBusy();
                boolean hasLocal = anyMatch(MediaItem2.HAS_LOCAL_ID);
                boolean canEdit = anyMatch(MediaItem2.IS_TRASHED);
                boolean hasTypeThree = anyMatch(MediaItem2.IS_TYPE_THREE);
                boolean hasLocalOnly = anyMatch(MediaItem2.IS_LOCAL_ONLY);

                addButton.setEnabled(hasLocal);
                keepButton.setEnabled(!loading && hasLocalOnly);
                // Because && binds tighter than ||, a type-three match alone enables remove when
                // not busy. Otherwise it needs a non-zero count and host edit rights, e.g. count
                // 3, canEdit true, not busy gives enabled.
                deleteButton.setEnabled(!loading && (hasTypeThree || count != 0 && presenter.canEdit()));

                overflowMenu.setVisible(hasLocal || canEdit && presenter.canEdit());
                shareButton.setEnabled(hasLocal && !loading);

                // Alpha reads isEnabled after the setEnabled calls above, so this must stay after
                // them. Disabled buttons are dimmed to 0.4.
                addButton.setAlpha(addButton.isEnabled() ? 1.0f : 0.4f);
                keepButton.setAlpha(keepButton.isEnabled() ? 1.0f : 0.4f);
                deleteButton.setAlpha(deleteButton.isEnabled() ? 1.0f : 0.4f);
                shareButton.setAlpha(shareButton.isEnabled() ? 1.0f : 0.4f);

                // Protect and upload are always hidden in this bar while selection is active.
                protectButton.setVisibility(View.GONE);
                uploadButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isInside(View view) {
        // Whether a view counts as inside is answered entirely by the long-click handler's
        // onActionClicked.
        return longClickHandler.onActionClicked(view);
    }

    @Override
    public void showMoreMenu() {
        // Same guard as the add dialog. An inactive bar or a zero count opens nothing.
        if (!isActive() || getItemCount() == 0) { return; }

        ActionsDialog fragment = ActionMenuFragment.newBuilder()
                .setActions(buildMoreMenu())
                .setWithMoreButton(true)
                .build();
        // The dialog cannot be dismissed by cancel, reports back to this presenter, and
        // setDialogVisible(true) records that it is open.
        fragment.setCancelable(false);
        fragment.setHost(this);
        fragment.show(getFragmentManager(), "ActionsDialog");
        setDialogVisible(true);
    }

    /**
     * When CacheManager reports support, the collection helper is shown instead and the keep
     * dialog is skipped.
     */
    public final void onTagClick(View view) {
        if (!isActive() || getItemCount() == 0) {
            return;
        }

        if (CacheManager.getInstance().isSupported()) {
            CollectionHelper.show(getFragmentManager());
            return;
        }

        // Selected ids are mapped through LOCAL_ID_OR_MIN before being passed to the keep dialog.
        new KeepMediaArgs()
                .setMediaItemIds(getSelectedIds(MediaItem2.LOCAL_ID_OR_MIN))
                .fromScreen(getFromScreen())
                .show(getFragmentManager());
    }

    public final void onRemoveClick(View unused) {
        if (!isActive() || getItemCount() == 0) {
            return;
        }

        ActionGrid actionGrid = new ActionGrid(2, false);
        actionGrid.setStartColumn(0);
        actionGrid.setStartRow(0);

        // The plan runs only for a type-three item or host edit rights. Items with a local id go
        // as media ids and those without go as text-card ids.
        if (anyMatch(MediaItem2.IS_TYPE_THREE) || presenter.canEdit()) {
            new RemoveTagPlan()
                    .setMediaItemIds(selectedIdsWhere(MediaItem2.HAS_LOCAL_ID))
                    .setTextCardIds(selectedIdsWhere(MediaItem2.HAS_NO_LOCAL_ID))
                    .setFromScreen(Keys.current())
                    .execute(getFragmentManager(), presenter.getRemoveTagTarget());
        }
    }

    public final void onShareClick(View unused) {
        // Only isActive is checked here, not the item count.
        if (!isActive()) { return; }

        // Type-three items become media ids and local-only items become keep ids, both mapped
        // through LOCAL_ID_OR_MIN.
        new MediaItemsArgs()
                .setMediaItemIds(selectedValuesWhere(MediaItem2.IS_TYPE_THREE, MediaItem2.LOCAL_ID_OR_MIN))
                .setKeepMediaItemIds(selectedValuesWhere(MediaItem2.IS_LOCAL_ONLY, MediaItem2.LOCAL_ID_OR_MIN))
                .setFromScreen(Keys.current())
                .show(getFragmentManager());
    }
}
