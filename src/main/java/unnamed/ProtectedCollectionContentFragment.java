/*
 * Runs the protected collection screen on top of TimelineFragment: a media grid, a selection mode
 * with a lazily inflated edit bar, and a toolbar with add and more buttons. Passcode and
 * security-question flows open as child fragments in R.id.child_fragment. Back and up first leave
 * selection mode, then let a busy child or a pop of the child consume the event, and only then
 * fall back to the superclass. protectState from the summary loader decides the entries of the
 * more menu. pendingDiscard, read from the database in onCreate, makes updatePullState show the
 * discard dialog.
 */
package unnamed;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;

import com.brirotix.app.AppActivity;
import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;
import com.brirotix.picker.FilePickerActivity;
import com.brirotix.ui.components.actions.ActionGrid;
import com.brirotix.ui.components.actions.ActionsDialog;

/**
 * Shows the items of the protected collection, with actions for the passcode,
 * the security question and unprotecting items.
 */
public final class ProtectedCollectionContentFragment extends TimelineFragment
        implements ActionListener, OverlayController, CollectionSummaryLoader.CollectionSummaryHost {

    /**
     * Null until onSummaryLoaded runs; buildActionsMenu treats null as no security question and no
     * protected items.
     */
    public ScreenEvent protectState;
    /**
     * Found in onViewCreated and inflated by updateEditBar the first time selection mode is on.
     */
    public ViewStub editBarStub;
    /**
     * Null until inflated. A ViewStub can be inflated only once, so updateEditBar checks this
     * field before calling inflateEditBar.
     */
    public View editBar;
    /**
     * This field and deleteAction are set by bindEditBar and stay null until the edit bar exists.
     */
    public View unprotectAction;
    public View deleteAction;
    /**
     * Created on the first updateActionsLayout call and reused afterwards, keeping the toolbar it
     * was built with.
     */
    public SelectionCountLayout actionsLayout;
    /**
     * Set when the security flag reads false. showDiscardDialog clears it whether or not it shows
     * anything.
     */
    public boolean pendingDiscard;
    public final ActionButton addItemsAction = new ActionButton(R.layout.action_add_items, this::onAddItemsClick);
    public final FloatingButtonAnimator selectionHelper = new FloatingButtonAnimator();
    public final ActionButton moreAction = new ActionButton(R.layout.action_more, this::onMoreClick);
    /**
     * Created in the constructor so the launcher exists before openFilePicker can use it; results
     * go to onProtectResult.
     */
    public final ActivityResultLauncher<Intent> fPickerResult;

    public ProtectedCollectionContentFragment() {
        fPickerResult = ActivityResultHelper.Companion.registerFragmentResult(this, this::onProtectResult);
    }

    @Override
    public void onSummaryLoaded(ScreenEvent state) {
        // Only stored here; the more menu reads it the next time the menu is built.
        protectState = state;
    }

    public final void inflateEditBar() {
        editBar = editBarStub.inflate();
        bindEditBar(editBar);
        bindEditClicks();
    }

    private void bindEditBar(View bar) {
        unprotectAction = bar.findViewById(R.id.edit_action_unprotect);
        deleteAction = bar.findViewById(R.id.edit_action_delete);
    }

    private void bindEditClicks() {
        unprotectAction.setOnClickListener(this::onEditUnprotectClick);
        deleteAction.setOnClickListener(this::onDeleteClick);
    }

    /**
     * Runs after the superclass update. It defers the secure window, and the host must be an
     * AppActivity or the cast throws. It then switches between the selection counter and the
     * normal toolbar, refreshes the edit bar, and shows a pending discard dialog last.
     */
    @Override
    public void updatePullState(){
        super.updatePullState();
        ((AppActivity) getActivity()).deferSecureWindow();

        if (isSelectionEnabled()) {
            updateActionsLayout();
        } else
            setupToolbar();


        updateEditBar();
        if (pendingDiscard)
            showDiscardDialog();
    }

    public final void updateEditBar() {
        boolean enabled = isSelectionEnabled();
        if (enabled && editBar == null)
            inflateEditBar();
        if (editBar != null) {
            editBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
            if (enabled) {
                // With zero items both actions are disabled and drawn at 0.4 alpha; with any items
                // they are enabled at full alpha.
                int count = getItemCount2();
                boolean hasItems = count != 0;
                unprotectAction.setEnabled(hasItems);
                deleteAction.setEnabled(hasItems);
                unprotectAction.setAlpha(unprotectAction.isEnabled() ? 1.0f : 0.4f);
                deleteAction.setAlpha(deleteAction.isEnabled() ? 1.0f : 0.4f);
            }
        }
    }

    private void openChangePasscode() {
        ResetSecurityCodeFragment fragment = new ResetSecurityCodeFragment();
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.child_fragment, fragment, "TAG_RESET_PASS_CODE_FRAGMENT")
                .commit();
    }

    public final void openSetSecurityQuestion() {
        getChildFragmentManager().beginTransaction().add(R.id.child_fragment, new SetSecurityQuestionFragment(),
                "TAG_SET_QUESTION_FRAGMENT").commit();
    }

    /**
     * Same fragment and tag as openSetSecurityQuestion; only the ARG_CHANGE_SEC_QUESTION argument
     * tells it to change an existing question.
     */
    public final void openChangeSecurityQuestion() {
        Bundle args = new Bundle();
        args.putBoolean("ARG_CHANGE_SEC_QUESTION", true);
        SetSecurityQuestionFragment fragment = new SetSecurityQuestionFragment();
        fragment.setArguments(args);

        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.child_fragment, fragment, "TAG_SET_QUESTION_FRAGMENT")
                .commit();
    }

    public final void openUnprotectAll() {
        UnprotectDialogFragment.showForAll(getChildFragmentManager());
    }


    public final void updateActionsLayout() {
        ToolbarView toolbar = getToolbar();
        toolbar.reset();

        int itemsCount = getItemCount2();

        if (actionsLayout == null)
            actionsLayout = new SelectionCountLayout(toolbar);
        toolbar.setCustomLayout(actionsLayout);

        // Shows the total item count together with the current index.
        actionsLayout.setCounts(itemsCount, getCurrentIndex());
    }

    /**
     * Three-column grid whose first cell sits at column 2, row 0 on tablets and at column 1, row 1
     * on phones. It always holds the change-passcode cell, then either the change or the set
     * security-question cell. An unprotect-all cell is added only when protected items exist.
     * While protectState is null, that leaves just passcode and set-question.
     */
    private ActionGrid buildActionsMenu() {
        boolean tablet = DisplayUtils.isTabletResources(getResources());
        ActionGrid menu = new ActionGrid(3, tablet);
        if (tablet) {
            menu.setStartColumn(2);
            menu.setStartRow(0);
        } else {
            menu.setStartColumn(1);
            menu.setStartRow(1);
        }

        menu.addCell(R.layout.act_change_passcode);
        if (protectState != null && protectState.hasSecurityQuestion)
            menu.addCell(R.layout.act_change_sec_question);
        else
            menu.addCell(R.layout.act_set_sec_question);


        if (protectState != null && protectState.hasProtectedItems)
            menu.addCell(R.layout.act_un_protect_all);

        return menu;
    }

    @Override
    public void setState(MediaListState state) {
        super.setState(state);
        // Leaves selection mode once the list empties, since nothing remains to select.
        if (isSelectionEnabled() && state.items.size() == 0)
            setSelectionMode(false);
    }

    private void setupToolbar() {
        ToolbarView toolbar = getToolbar();
        toolbar.setNavigationIcon(R.drawable.i_24_nav_back);
        toolbar.setTitle(R.string.protected_collection_name);

        // A RoutedFragment child styles the toolbar itself; with any other child, or with none,
        // the add and more buttons are shown.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.child_fragment);
        if (fragment instanceof RoutedFragment)
            ((RoutedFragment) fragment).setPageStyle(toolbar);
        else
            toolbar.setActionButtons(addItemsAction, moreAction);
    }

    public final void showDiscardDialog() {

        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.child_fragment);

        // A child already on screen cancels the pending dialog instead of being covered by it.
        if (fragment != null) {
            pendingDiscard = false;
            return;
        }

        fragment = new SetSecurityQuestionFragment();
        Bundle args = new Bundle();
        args.putBoolean("ARG_SHOW_DISCARD_SET_DIALOG", true);
        fragment.setArguments(args);

        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.child_fragment, fragment, "TAG_SET_QUESTION_FRAGMENT")
                .commit();
        // Runs the replace at once, so the child is in place before the flag is cleared and before
        // the next lookup of R.id.child_fragment.
        getChildFragmentManager().executePendingTransactions();
        pendingDiscard = false;

    }

    private void onAddItemsClick(View button) {
        // Clicks while the fragment is inactive are ignored; the same guard opens the other click
        // and item handlers.
        if (!isActive())
            return;
        openFilePicker();
    }

    private void openFilePicker() {
        Intent intent = FilePickerActivity.getProtectedPickerIntent(this);
        fPickerResult.launch(intent);
    }

    private void onMoreClick(View button) {
        if (!isActive())
            return;

        // The menu is rebuilt on every click, so it follows the latest protectState.
        ActionsDialog.newBuilder()
                .setActions(buildActionsMenu())
                .setTitle(R.string.protected_collection_name)
                .setWithMoreButton(false)
                .build()
                .show(getChildFragmentManager(), "ActionsDialog");
        // Stops the list's parents from intercepting touch events while the dialog opens.
        getListView().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean isInside(View view) {
        if (!isActive())
            return false;
        // Each known action id opens its flow through the dialog's presenter. Any other id does
        // nothing but still counts as handled, because the method returns true whenever the
        // fragment is active.
        PopupController popupController = ActionsDialog.presenterFor(getChildFragmentManager());
        switch (view.getId()) {
            case R.id.action_change_pass_code:
                popupController.show(view, this::openChangePasscode);
                break;
            case R.id.action_change_sec_question:
                popupController.show(view, this::openChangeSecurityQuestion);
                break;
            case R.id.action_set_sec_question:
                popupController.show(view, this::openSetSecurityQuestion);
                break;
            case R.id.action_un_protect_all:
                popupController.show(view, this::openUnprotectAll);
                break;
            default:
                break;
        }
        return true;
    }

    private UnitValue onProtectResult(ActivityResult result) {
        Intent intent = result.getIntent();
        // Results without a protectParams extra show nothing.
        if (intent != null && intent.hasExtra("protectParams")) {
            ProtectParams params = intent
                    .getParcelableExtra("protectParams");
            ProtectDialogFragment.show(getChildFragmentManager(), params, false);
        }
        // Returned as the callback's value; it carries no result.
        return UnitValue.INSTANCE;
    }

    @Override
    public void refresh2() {
        // refresh2 and close show the more button, and setLoading hides it, each alongside the
        // matching selectionHelper animation.
        selectionHelper.scaleUpIfReady();
        moreAction.setVisible(true);

    }

    @Override
    public void onItemClicked(MediaItem2 media) {
        if (!isActive())
            return;
        // In selection mode the tap goes to selectItem; otherwise the media viewer opens on this
        // item's id.
        if (isSelectionEnabled()) {
            selectItem(media.getMediaId(), media);
        } else {

            Intent mediaIntent = MediaViewerActivity.createScrollerForFragment(this)
                    .withFlag4096(media.getMediaId())
                    .build();

            startActivity(mediaIntent);
        }
    }

    @Override
    public void onItemOffsetChanged(MediaItem2 media, float topMargin, float dragY) {
        if (!isActive())
            return;
        // In selection mode the item goes through selectItem, whose result decides the scroll.
        // Otherwise a new selection starts with only this item selected.
        if (isSelectionEnabled()) {
            boolean flag = selectItem(media.getMediaId(), media);
            scrollToItem(media, topMargin, dragY, flag, false);
        } else {
            clearSelection();
            setSelectionMode(true);
            setItemSelected(media.getMediaId(), media, true);
            scrollToItem(media, topMargin, dragY, true, true);
        }
    }

    public static Boolean queryProtectState(SQLiteDatabase database) throws Exception {
        // Runs on the computation scheduler from onCreate; its value reaches onSecurityFlagLoaded
        // on the main thread.
        return BackupDatabase.getBoolean(database, 24L, false);
    }

    // an unset flag leaves the discard dialog pending
    public final void onSecurityFlagLoaded(Boolean isSet) throws Exception {
        // isSet must not be null, because unboxing null throws. A false value sets pendingDiscard,
        // so updatePullState shows the discard dialog.
        pendingDiscard = !isSet;
        invalidate();
    }

    public final void onEditUnprotectClick(View button) {
        if (!isActive())
            return;

        // When CacheManager reports support, CollectionHelper is shown on the outer fragment
        // manager instead of the unprotect dialog; onDeleteClick makes the same check.
        if (CacheManager.getInstance().isSupported()) {
            CollectionHelper.show(getFragmentManager());
            return;
        }

        UnprotectDialogFragment.showForItems(getChildFragmentManager(),
                new ParcelableUuidIds.Builder().setIds(getSelectedIds()).build());
    }

    public final void onDeleteClick(View button) {
        if (!isActive())
            return;

        if (CacheManager.getInstance().isSupported()) {
            CollectionHelper.show(getFragmentManager());
            return;
        }

        // Deletes both the cloud and the local copies of the selected items, identified by
        // LOCAL_ID_OR_MIN.
        new DeleteMediaItemsBuilder()
                .setMediaItemIds(getSelectionIds(MediaItem2.LOCAL_ID_OR_MIN))
                .setDeleteCloudCopy(true)
                .setDeleteLocalCopy(true)
                .setFromScreen(Keys.getDefaultKey())
                .show(this);
    }

    @Override
    public void setLoading(boolean loading) {
        selectionHelper.scaleDownIfReady(loading);
        moreAction.setVisible(false);
    }

    @Override
    public void onActionSelected(int absPosition) {
        // any action that a child dialog reports ends the selection
        setSelectionMode(false);
    }

    @Override
    public void close() {
        selectionHelper.fadeInIfReady();
        moreAction.setVisible(true);

    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        Logger5.log("ProtectedCollectionContentFragment", "on create");

        setViewMode(4);
        // Single.just reads the current database right here on the calling thread; only the query
        // runs on the computation scheduler. Any error is dropped, which leaves pendingDiscard
        // false.
        Single.just(SyncManager.getInstance().getCurrentDatabase()).subscribeOn(SchedulerProvider.getComputationScheduler())
                .map(ProtectedCollectionContentFragment::queryProtectState).observeOn(MainThreadScheduler.get())
                .subscribe(this::onSecurityFlagLoaded, ProtectedCollectionContentFragment::ignoreError);
    }

    /**
     * Error sink for the onCreate query; nothing is logged or shown.
     */
    public static void ignoreError(Throwable err) throws Exception {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectionHelper.attach(requireActivity());
        CollectionSummaryLoader.startLoader(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        selectionHelper.resetScale();
    }

    @Override
    public boolean onBackPressed() {
        Logger5.log("ProtectedCollectionContentFragment", "onBackPressed");
        if (isSelectionEnabled()) {
            setSelectionMode(false);
            return true;
        }
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.child_fragment);

        // A busy RoutedFragment child consumes the press without being popped. Otherwise any child
        // is popped, and only when there is no child does the superclass handle the press.
        return (fragment instanceof RoutedFragment
                && ((RoutedFragment) fragment).isChildBusy()
                || popChildFragment())
                || super.onBackPressed();
    }

    @Override
    public boolean onNavigateUpPressed() {
        if (isSelectionEnabled()) {
            setSelectionMode(false);
            return true;
        }

        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.child_fragment);

        // Same order as onBackPressed, except that a child blocks only while isChildTransitioning.
        return (fragment instanceof RoutedFragment && ((RoutedFragment) fragment).isChildTransitioning())
                || popChildFragment() || super.onNavigateUpPressed();
    }

    public final boolean popChildFragment() {
        boolean pop = false;
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.child_fragment);
        if (fragment != null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commit();
            // Removes the child synchronously, so the invalidate below already sees no child; the
            // method returns false when there was none.
            getChildFragmentManager().executePendingTransactions();
            invalidate();
            pop = true;
        }
        return pop;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.protected_collection_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bind edit bar
        editBarStub = view.findViewById(R.id.protected_collection_edit_bar);
        // Reset so that a new view inflates its own edit bar from the new stub.
        editBar = null;

        final MediaGridRenderer<MediaItem2> builder = new MediaGridRenderer<>(getMenuDelegate());

        // At least three columns of cells about 120dp wide, 6dp apart.
        builder.setColumnCount(3);
        builder.setSpacing(DisplayUtils.dpToPx(getResources(), 6f));
        builder.setItemWidth(DisplayUtils.dpToPx(getResources(), 120f));

        // Each state change binds state.items into the grid again.
        setDataSource(new AnchorScrollHelper<MediaListState>() {
            @Override
            public void bindData(LayoutState layout, MediaListState state) {
                builder.bindData(layout, state.items);
            }
        });
    }

    @Override
    public Keys getTrackingScreen() {
        // No tracking screen is reported for this fragment.
        return null;
    }

}
