/*
 * Shows one drive's items on a phone, with a collapsible top bar holding comments, add-items and
 * members buttons, a new-items label above the list, and a floating add button. onCreate builds
 * three presenters, then onViewCreated binds the views and runs setupTopBar, which wires the
 * listeners, builds the selection presenter and restores the saved bar state. Each onDataChanged
 * rebuilds the bar's texts, badge, button states and the new-items label from the current
 * DriveState. Taps, long presses and back presses test the modes in a fixed order: adding text,
 * then adding a section, then selection.
 */
package com.brirotix.midrive.items.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.data.tips.BaseTipDialog;
import com.brirotix.data.tips.ToolTipDialogFragment;
import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.components.floatingbutton.AddFloatingActionButton;
import com.brirotix.ui.listview.ListView;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.sidebar.SectionRoutes;

import unnamed.ActionButton;
import unnamed.ActionListener;
import unnamed.ActionsFragment2;
import unnamed.ChainStep;
import unnamed.ChangeSectionCoverFragment;
import unnamed.DriveState;
import unnamed.EventTracker;
import unnamed.FlowPresenter;
import unnamed.FloatingButtonAnimator;
import unnamed.FormattedText2;
import unnamed.FragmentRouter;
import unnamed.FragmentSpec;
import unnamed.Keys;
import unnamed.CollectionToolbarWrapper;
import unnamed.MediaItem2;
import unnamed.MiDriveChatFragment;
import unnamed.OfflineDriveFragment;
import unnamed.OverlayController;
import unnamed.TextCardController;
import unnamed.Utilities;
import unnamed.ViewFinder;

public final class DriveItemsPhoneFragment extends OfflineDriveFragment
        implements ActionListener, OverlayController, BaseTipDialog.TagCallback, ToolTipDialogFragment.ToolTipListener {

    /**
     * Slides and scales the floating add button. It is attached to the activity in
     * onActivityCreated.
     */
    public final FloatingButtonAnimator selectionHelper = new FloatingButtonAnimator();

    public CollectionToolbarWrapper listPresenter;
    public FlowPresenter flowPresenter;
    public TextCardController dragPresenter;
    /**
     * Built in setupTopBar rather than onCreate, so isInside and getCurrentController in selection
     * mode depend on the view having been created.
     */
    public ActionsFragment2 selectionPresenter;

    public MiDriveTopBar topBar;
    public AddFloatingActionButton addFloatingButton;
    public View newItemsLayout;
    public TextView newItemsLabel;
    /**
     * Stays true until the first layout with a nonzero height has opened the bar. It is saved and
     * restored, so a recreated fragment that already did this does not shift the list a second
     * time.
     */
    public boolean topBarInitPending;

    public DriveItemsPhoneFragment() {
        topBarInitPending = true;
    }

    @Override
    public void onDataChanged() {
        super.onDataChanged();

        updateTopBar();
        refreshNewItemsLabel();

        // A pending first-use tip makes this pass post showPending and skip onItemsShown further
        // down. Without a pending tip, onItemsShown runs at the end.
        boolean refreshItems = shouldShowFlow();
        if (refreshItems) {
            postToHandler(this::onRefreshAction);
        }

        DriveState driveState = getDriveState();
        int unseenCount;
        int commentCount;
        int itemCount;
        // A missing DriveState gives all zeros, and a missing drive gives only the unseen count as
        // zero. For example, commentCount 5 with a null drive picks the "no new comments" text.
        if (driveState != null) {
            itemCount = driveState.newItemCount;
            commentCount = driveState.commentCount;
            if (driveState.drive != null) {
                unseenCount = driveState.drive.getUnseenComments();
            } else {
                unseenCount = 0;
            }
        } else {
            itemCount = 0;
            commentCount = 0;
            unseenCount = 0;
        }

        FormattedText2 commentsText;
        FormattedText2 addText;
        // Order decides the text. The isActivityStarted() state wins over any counts, then zero
        // comments, then zero unseen. Only the last branch uses a count, and it pluralises on the
        // unseen count, matching the badge.
        if (isActivityStarted()) {
            commentsText = FormattedText2.ofResource(R.string.mi_drive_comments_button_offline_text);
        } else if (commentCount == 0) {
            commentsText = FormattedText2.ofResource(R.string.mi_drive_comments_button_default_text);
        } else if (unseenCount == 0) {
            commentsText = FormattedText2.ofResource(R.string.mi_drive_comments_button_no_new_comments_text);
        } else {
            commentsText = FormattedText2.ofPlural(R.plurals.mi_drive_comments_button_unseen_comments_text, unseenCount, unseenCount);
        }
        // Any nonzero newItemCount selects the new-items wording. The count itself is not shown.
        if (itemCount == 0) {
            addText = FormattedText2.ofResource(R.string.mi_drive_add_button_default);
        } else {
            addText = FormattedText2.ofResource(R.string.mi_drive_add_button_new_items);
        }
        // The badge takes the unseen count even when the offline text was chosen above.
        topBar.getCommentsBadge().setCount(unseenCount);
        topBar.getCommentsButtonText().setText(commentsText);
        topBar.getAddItemsButtonText().setText(addText);

        if (!refreshItems) {
            onItemsShown();
        }
    }

    @Override
    public void onScrolled(int firstPosition, int visibleCount, int totalCount, boolean refresh, int scrollCount) {
        super.onScrolled(firstPosition, visibleCount, totalCount, refresh, scrollCount);

        // The bar closes on a refresh or on scrolling the user did not drive, and only when
        // firstPosition is not negative.
        if (!isUserScrolling() || refresh) {
            if (firstPosition >= 0) {
                topBar.setOpened(false);
            }
        }
    }

    /**
     * Hides the label when the list is empty. Otherwise it chooses the plural by whether every
     * item is new, always using the total as the quantity. For example, 3 of 3 new uses
     * new_drive_items with 3, and 2 of 5 new uses more_drive_items with 5. The click listener is
     * set again on each call.
     */
    public final void refreshNewItemsLabel() {
        int totalCount = getItemCount();
        if (totalCount == 0) {
            newItemsLayout.setVisibility(View.GONE);
        } else {
            newItemsLayout.setVisibility(View.VISIBLE);
            int newCount = getNewItemCount();
            FormattedText2 sourceText;
            if (totalCount == newCount) {
                sourceText = FormattedText2.ofPlural(R.plurals.new_drive_items, totalCount, totalCount);
            } else {
                sourceText = FormattedText2.ofPlural(R.plurals.more_drive_items, totalCount, totalCount);
            }

            newItemsLabel.setText(sourceText);
            newItemsLayout.setOnClickListener(this::onNewItemsClick);
        }
    }

    @Override
    public void onChildEvent(int id, Bundle extras) {
        super.onChildEvent(id, extras);

        if (id == R.id.message_open_members) {
            postToHandler(this::openShareSheet);
        } else if (id == R.id.message_show_mi_drive_flow) {
            flowPresenter.show(true);
        }
    }

    public final void openShareSheet() {
        // Users who have completed the flow go to the shared route, and the rest go to the flow
        // route.
        removeFromHost(settings.isCompletedMiDriveFlow() ? SectionRoutes.MiDriveRoutes.miDriveSharedRoute(getMiDriveId())
                : SectionRoutes.MiDriveRoutes.miDriveFlowRoute(getMiDriveId()));
    }

    public final void setupTopBar(Bundle savedInstanceState) {
        // On every list scroll, the items before scrollCount are cleared first and then the label
        // is recounted, so the label shows what remains.
        getListView().setScrollListener(new ListView.ScrollCallback() {
            @Override
            public void onScrolled(ListView listView, int scrollCount) {
                DriveItemsPhoneFragment.this.clearItemsBefore(scrollCount);
                DriveItemsPhoneFragment.this.refreshNewItemsLabel();
            }

            @Override
            public void onScrollSettled() {}
        });

        topBar.getCommentsButton().setOnClickListener(this::onCommentsClick);
        topBar.getAddItemsButton().setOnClickListener(this::onAddItemsClick);
        topBar.setArrowButtonContainer(getSidebarActivity().getSidebarContainer());
        topBar.setScrollListener(this::onTopBarScroll);

        // The floating button only follows the bar's position while isIdle holds. In any mode it
        // keeps its current state.
        topBar.setPositionListener(new MiDriveTopBar.PositionListener() {
            @Override
            public void onOpened() {
                if (!DriveItemsPhoneFragment.this.isIdle()) {
                    return;
                }

                DriveItemsPhoneFragment.this.selectionHelper.slideOut(DriveItemsPhoneFragment.this.addFloatingButton);
            }

            @Override
            public void onClosed() {
                if (!DriveItemsPhoneFragment.this.isIdle()) {
                    return;
                }

                DriveItemsPhoneFragment.this.selectionHelper.slideIn(DriveItemsPhoneFragment.this.addFloatingButton);
            }
        });

        topBar.getMembersButton().setOnClickListener(this::onMembersClick);

        // A fresh start opens the bar. A saved state restores both keys, and each key defaults to
        // true when absent.
        boolean lastPosition = true;
        if (savedInstanceState != null) {
            lastPosition = savedInstanceState.getBoolean("KEY_TOP_BAR_OPENED", true);
            topBarInitPending = savedInstanceState.getBoolean("KEY_INIT_TOP_BAR", true);
        }

        topBar.setOpened(lastPosition);
        // lastPosition is reassigned above, so the lambda cannot capture it. This copy is
        // effectively final.
        boolean openOnLayout = lastPosition;
        // The listener fires on every layout change of the bar, but onTopBarLayoutChange acts only
        // once.
        topBar.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            onTopBarLayoutChange(openOnLayout, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        });

        selectionPresenter = new ActionsFragment2(this);
        addFloatingButton.setOnClickListener(this::onAddButtonClick);
    }

    /**
     * offset is the bar height plus its scroll. For example, height 200 and scroll -50 give offset
     * 150. The list moves by -150, the pull-to-refresh moves down by 150, and the empty view moves by 75.
     * The empty view's integer halving drops odd remainders, so 151 also gives 75.
     */
    public final void onTopBarScroll(float scrollCount) {
        int offset = (int) (topBar.getHeight() + scrollCount);

        setStartOffset2(-offset, false, false);
        getPullToRefreshLayout().setTranslationY(offset);
        // placeholderView may be null, so only the list and the pull-to-refresh layout are moved
        // in that case.
        if (placeholderView != null) {
            placeholderView.setTranslationY(offset / 2);
        }
    }

    // Opens the top bar once, after its first layout, and shifts the list by the bar's height.
    public final void onTopBarLayoutChange(boolean pendingTop, View v, int x1, int y1, int x2, int y2, int x1p, int y1p, int x2p, int y2p) {
        // A zero height means the bar has not been measured yet. Skipping it keeps the pending
        // flag for a later, real layout.
        int height = y2 - y1;

        if (pendingTop && topBarInitPending && height != 0) {
            topBar.setOpened(true);
            getListView().jumpToPosition(-height, false);

            topBarInitPending = false;
        }
    }

    public final void onNewItemsClick(View view) {
        this.refreshDisplay();
    }

    public final void onAddItemsClick(View view) {
        // The click handlers here defer their work through runOnUiThread instead of opening
        // screens inside the click callback.
        runOnUiThread(this::openAddFiles);
    }

    public final void onMembersClick(View view) {
        runOnUiThread(this::openMembers);
    }

    public final void onCommentsClick(View view) {
        runOnUiThread(this::openChat);
    }

    public final void onAddButtonClick(View view) {
        runOnUiThread(this::openAddFiles);
    }

    @Override
    public boolean isInside(View view) {
        return selectionPresenter.isInside(view);
    }

    @Override
    public void setLoading(boolean selection) {
        // The current controller depends on the selection mode at the time of the call. close and
        // refresh2 reactivate it, differing only in how the button's scale is restored.
        selectionHelper.scaleDownIfReady(selection);
        getCurrentController().setActive(false);
    }

    @Override
    public void close() {
        selectionHelper.scaleUpIfReady();
        getCurrentController().setActive(true);
    }

    @Override
    public void refresh2() {
        selectionHelper.resetScale();
        getCurrentController().setActive(true);
    }

    public View getAddItemsView() {
        return topBar.getAddItemsButton();
    }

    public final void updateTopBar() {
        // Here "offline" means isActivityStarted() is true. It disables add-items, and it disables
        // members unless there is more than one member.
        boolean offline = isActivityStarted();
        DriveState driveState = getDriveState();
        int numberOfMembers = 0;
        String miDriveTitle = "";

        if (driveState != null) {
            numberOfMembers = driveState.members.size();
        }

        View commitButton = topBar.getCommentsButton();
        View membersButton = topBar.getMembersButton();
        View addItemsButton = topBar.getAddItemsButton();
        // Comments stay enabled when not busy and not deleted, even offline. For example, offline
        // with one member leaves comments at full alpha, and members and add-items drop to 0.4.
        boolean paymentsDisabled = !isBusy() && !isDeleted();
        boolean membersDisabled = numberOfMembers > 1 || !offline;
        boolean enabled = !offline && !isBusy() && !isDeleted();

        commitButton.setEnabled(paymentsDisabled);
        // Alpha is read back from isEnabled, so each button's look always matches its enabled
        // state.
        commitButton.setAlpha(commitButton.isEnabled() ? 1f : 0.4f);
        membersButton.setEnabled(membersDisabled);
        membersButton.setAlpha(membersButton.isEnabled() ? 1f : 0.4f);
        addItemsButton.setEnabled(enabled);
        addItemsButton.setAlpha(addItemsButton.isEnabled() ? 1f : 0.4f);

        // INVISIBLE rather than GONE keeps the user row's space in the bar's layout.
        topBar.getUserLayout().setVisibility(numberOfMembers > 1 ? View.VISIBLE : View.INVISIBLE);
        if (driveState != null) {
            topBar.getUserLayout().setUsers(driveState.members, false);
        }
        // The bar is hidden in selection or either adding mode. Selection also forces it closed,
        // while otherwise it keeps its current open state.
        topBar.setVisible(!isSelectionEnabled() && !isAddingSection() && !isAddingText());
        topBar.setOpened(topBar.isOpen() && !isSelectionEnabled());

        if (driveState != null && driveState.drive != null) {
            miDriveTitle = driveState.drive.getTitle();
        }

        FormattedText2 membersLabel;
        // With one member or none the label invites sharing and includes the title, which is empty
        // when there is no drive.
        if (numberOfMembers > 1) {
            membersLabel = FormattedText2.ofResource(R.string.mi_drive_items_shared_with);
        } else {
            membersLabel = FormattedText2.ofResource(R.string.mi_drive_items_share_this_mi_drive, miDriveTitle);
        }
        topBar.getMembersLabel().setText(membersLabel);
    }

    public final void updateAddButtonVisibility() {
        // Uses the same rule as the position listener: the button shows only while the bar is
        // closed and nothing else is active.
        boolean visibility = !topBar.isOpen() && isIdle();
        addFloatingButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectionHelper.attach(requireActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These presenters hold no views yet. bindViews later hands dragPresenter its card and
        // animator views.
        listPresenter = new CollectionToolbarWrapper(this);
        flowPresenter = new FlowPresenter(this);
        dragPresenter = new TextCardController(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_mi_drive_items_phone, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dragPresenter.releaseSelection();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        flowPresenter.release();
    }

    @Override
    public void onShown() {
        super.onShown();

        // On showing, the selection presenter is paused, the toolbar and drag presenters refresh,
        // and the bar and floating button are re-evaluated.
        selectionPresenter.onPause();
        listPresenter.refresh();
        dragPresenter.refresh();
        updateTopBar();
        updateAddButtonVisibility();
    }

    /** Each update pass sets the bar again (title, back, more; the selection's or a mode's), as the pass resets what it did not set. */
    @Override
    public void updateTitle() {
        super.updateTitle();
        selectionPresenter.onPause();
        listPresenter.refresh();
        dragPresenter.refresh();
    }

    @Override
    public void onItemsShown() {
        super.onItemsShown();
        flowPresenter.onItemsShown();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys are read back in setupTopBar.
        outState.putBoolean("KEY_TOP_BAR_OPENED", topBar.isOpen());
        outState.putBoolean("KEY_INIT_TOP_BAR", topBarInitPending);
    }

    /**
     * Must run before setupTopBar, which uses topBar and addFloatingButton.
     */
    private void bindViews(View view) {
        topBar = ViewFinder.find(view, R.id.mi_drive_top_bar);
        newItemsLabel = ViewFinder.find(view, R.id.new_items_label);
        newItemsLayout = ViewFinder.find(view, R.id.new_items_layout);

        setDragController(ViewFinder.find(view, R.id.mi_drive_items_drag_controller));
        dragPresenter.attachTextCard(
                ViewFinder.find(view, R.id.mi_drive_items_add_text_card_host),
                ViewFinder.find(view, R.id.mi_drive_items_add_text_card));
        dragPresenter.bindAnimators(
                ViewFinder.find(view, R.id.mi_drive_items_add_section_done),
                ViewFinder.find(view, R.id.mi_drive_items_add_section_separator));
        addFloatingButton = ViewFinder.find(view, R.id.mi_drive_floating_add_btn);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        bindViews(v);
        setupTopBar(savedInstanceState);
    }

    @Override
    public void onItemLongClick(MediaItemView view, MediaItem2 media) {
        // An inactive fragment ignores the press. Interactive mode starts a drag from the view's
        // size and touch point. Selection mode toggles the item unless a section is being added.
        // Otherwise, unless a section is being added, it enters selection mode with this item
        // selected.
        if (!isActive()) {
            return;
        }

        if (isInteractive()) {
            startDrag(media, view.getWidth(), view.getHeight(), view.getTouchX(), view.getTouchY());
        } else if (isSelectionEnabled()) {
            if (isAddingSection()) {
                return;
            }
            selectItem(media.getMediaId(), media);
        } else if (isAddingSection()) {
            return;
        } else {
            enterSelectionMode();
            setItemSelected(media.getMediaId(), media, true);
        }
    }

    @Override
    public void onItemClick(MediaItemView view, MediaItem2 media) {
        // Outside selection mode, the viewer opens only for items that have a local id. Items
        // without one do nothing on tap.
        if (isActive() && !isAddingSection()) {
            if (isSelectionEnabled()) {
                selectItem(media.getMediaId(), media);
            } else if (media.getLocalId() != null) {
                startActivity(MediaViewerActivity.createScrollerForFragment(this)
                        .withFlag32(getMiDriveId(), media.getMediaId(), Long.MIN_VALUE)
                        .getIntent());
            }
        }
    }

    public void onItemOpen(MediaItem2 media) {
        if (isActive() && !isAddingSection()) {
            // Unlike onItemClick, this ignores selection mode and the local id, builds from the
            // activity and adds an extra flag.
            startActivity(MediaViewerActivity.createScrollerForContext(getActivity())
                    .withFlag32(getMiDriveId(), media.getMediaId(), Long.MIN_VALUE)
                    .withFlag2048()
                    .buildIntent());
        }
    }

    @Override
    public void onActionSelected(int id) {
        super.onActionSelected(id);

        if (id == 3) {
            isHostReady();
        }
        setSelectionMode(false);
    }

    public final boolean handleBackPress() {
        // The flow is always dismissed first. Then at most one mode is left, in the order text,
        // section, selection, and true means a mode was left.
        flowPresenter.dismiss();
        if (isAddingText()) {
            setAddingText(false);
            return true;
        } else if (isAddingSection()) {
            setAddingSection(false);
            return true;
        } else if (isSelectionEnabled()) {
            setSelectionMode(false);
            return true;
        }
        return false;
    }

    public void showItemDetail(long mediaId) {
        runOnUiThread(() -> openItemDetail(mediaId));
    }

    public void showMediaDetail(long mediaId) {
        runOnUiThread(() -> openMediaDetail(mediaId));
    }

    public final void openItemDetail(long mediaId) {
        // Long.MIN_VALUE is treated as no item. On tablet resources this method opens nothing.
        if (mediaId == Long.MIN_VALUE) {
            return;
        }
        if (!Utilities.isTabletResources(getResources())) {
            removeFromHost(SectionRoutes.MiDriveRoutes.miDriveFocusItemRoute(getMiDriveId(), mediaId));
        }
    }

    public final void openMediaDetail(long mediaId) {
        if (mediaId == Long.MIN_VALUE) {
            return;
        }
        removeFromHost(ChangeSectionCoverFragment.newInstance(getMiDriveId(), mediaId));
    }

    public void closeFlow() {
        flowPresenter.dismiss();
    }

    public final void refreshItems() {
        flowPresenter.showPending();
    }

    public final void onRefreshAction() {
        // Posted from onDataChanged when a flow tip is pending.
        runOnUiThread(this::refreshItems);
    }

    public final void reloadItemsList() {
        listPresenter.showActionsDialog();
    }

    @Override
    public void onLeave() {
        super.onLeave();
        ((ChainStep) EventTracker.observeSettings().get(Keys.itemsStep())).run();
    }

    @Override
    public void openChat() {
        // The show-chat setting is cleared before the chat opens with the drive id as its only
        // extra.
        settings.setShowDriveChat(false);
        Bundle commitExtras = new Bundle();
        commitExtras.putLong("miDriveId", getMiDriveId());
        removeFromHost(new FragmentSpec(MiDriveChatFragment.class, commitExtras));
    }

    public final ActionButton getCurrentController() {
        // The selection overflow menu in selection mode, or the toolbar's more button otherwise.
        // This is the control that setLoading and close toggle.
        return isSelectionEnabled() ? selectionPresenter.getOverflowMenu() : listPresenter.getMoreButton();
    }

    /** The drive's first-use flow has a tip waiting to be shown. */
    public final boolean shouldShowFlow() {
        return flowPresenter.isPending();
    }

    public final boolean isIdle() {
        // Idle means selection is off, isActivityStarted() is false, the fragment is not busy, and
        // no text or section is being added.
        return !isSelectionEnabled() && !isActivityStarted() && !isBusy() && !isAddingText() && !isAddingSection();
    }

    @Override
    public void openMembers() {
        super.openMembers();

        DriveState driveState = getDriveState();
        // With no DriveState the count is 0, which leads to the shared route.
        int memberCount = driveState != null ? driveState.members.size() : 0;
        if (memberCount > 1) {
            removeFromHost(SectionRoutes.MiDriveRoutes.miDriveDetailRoute(getMiDriveId()));
        } else {
            removeFromHost(SectionRoutes.MiDriveRoutes.miDriveSharedRoute(getMiDriveId()));
        }
    }

    @Override
    public boolean isChildBusy() {
        // handleBackPress runs first and short-circuits, so super is consulted only when no mode
        // was left.
        return handleBackPress() || super.isChildBusy();
    }

    @Override
    public boolean isChildTransitioning() {
        // The section route is removed only when neither handleBackPress nor super reports true.
        return handleBackPress() || super.isChildTransitioning() || removeFromHostIfPresent(SectionRoutes.MiDriveRoutes.miDriveSectionRoute());
    }

    @Override
    public void onTag(String tag) {
        // onTag and onTipOk do the same thing: mark the tip handled in the flow, then refresh.
        flowPresenter.onTipHandled(tag);
        this.refresh();
    }

    @Override
    public void onTipOk(String tag) {
        flowPresenter.onTipHandled(tag);
        this.refresh();
    }

    @Override
    public void onTargetTipClick(String tipTag) {
        // A tap on a target tip opens the list presenter's actions dialog on the UI thread.
        runOnUiThread(this::reloadItemsList);
    }
}
