/*
 * Tablet list of drives that also handles the empty and logged-out placeholders, item taps, a
 * create action and a delayed tip dialog. Navigation goes through route helpers, and a cover tap
 * also opens the media viewer. A drive id from a focus message is stored and applied on a later
 * pull-state update, once the item is in the list. Tip checks run on a handler one second after
 * resume, a visibility change, a dialog dismissal or the sixth command. Each reschedule cancels
 * the pending check first. A login-state listener is registered only between onStart and onStop.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.midrive.list.MiDriveListFragment;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.sidebar.SectionRoutes;
import com.brirotix.ui.sidebar.SidebarActivity;

import java.util.concurrent.TimeUnit;

public final class MiDriveListTabletFragment extends MiDriveListFragment implements DialogResultListener {

    /**
     * 1000 ms, the delay before a scheduled tip check runs.
     */
    public static final long ONE_SECOND = TimeUnit.SECONDS.toMillis(1);
    public TipPreferences driveManager;
    // placeholder.
    public TextView descriptionText;
    public View createButton;
    public TextView createTitle;
    public View createProgress;
    public final CacheManager userManager = CacheManager.getInstance();
    /**
     * Long.MIN_VALUE means no focus is pending; onChildEvent sets a real id and applyFocusedDrive
     * resets it.
     */
    public long focusDriveId = Long.MIN_VALUE;
    /**
     * While the fragment is active, a resolved login state redraws the list and the alternate
     * state starts a refresh.
     */
    public final LocalEventBroadcaster.EventListener stateListener = new LoginStateReceiver() {
        @Override
        public FragmentManager getFragment() {
            return getChildFragmentManager();
        }

        @Override
        public boolean canHandle() {
            return isActive();
        }

        @Override
        public void onLoginStateResolved() {
            invalidate();
        }

        @Override
        public void onAlternateLoginState() {
            triggerRefresh();
        }
    };

    /**
     * Each pull-state update rebuilds the toolbar and retries any pending focus after the base
     * class has run.
     */
    @Override
    public void updatePullState() {
        super.updatePullState();
        setupToolbar();
        applyFocusedDrive();
    }

    /**
     * Must run before showEmptyState or showLoggedOutState, which dereference these fields without
     * null checks.
     */
    private void bindViews(final View view) {
        descriptionText = view.findViewById(R.id.placeholder_description_text);
        createButton = view.findViewById(R.id.placeholder_user_drives_create);
        createTitle = view.findViewById(R.id.placeholder_user_drives_create_title);
        createProgress = view.findViewById(R.id.placeholder_user_drives_create_progress);
    }

    private void showEmptyState() {
        descriptionText.setText(R.string.empty_description_drives);
        createTitle.setText(R.string.midrive_list_empty_create);
        createButton.setOnClickListener(this::onCreateClick);
    }

    /**
     * Requires all of: a SidebarActivity host with no dialog fragment shown, not in navigation
     * mode, and tips not force-disabled. Any other host never shows a tip.
     */
    private boolean canShowTip() {
        return (getActivity() instanceof SidebarActivity)
                && !((SidebarActivity) getActivity()).hasDialogFragment()
                && !((SidebarActivity) getActivity()).isNavigationMode()
                && !driveManager.isForceDisabled();
    }

    /**
     * Held as one instance so that refreshTipCheck removes the same object it posted earlier.
     */
    public Runnable pendingTipCheck = this::maybeShowTip;

    private void scheduleTipCheck() {
        postDelayedToHandler(pendingTipCheck, ONE_SECOND);
    }

    /**
     * The action button is added only for premium users; it stays hidden until the activity has
     * started.
     */
    private void setupToolbar() {
        ToolbarView activity = getDataSource();
        activity.setSideBarMiTitle(getString(R.string.navigation_bar_mi_title_mi_drive));
        CacheManager manager = CacheManager.getInstance();
        if (manager.getStateFlags().isPremium()) {
            final ActionButton actionButton = new ActionButton(R.layout.action_new, this::onActionButtonClick);
            activity.setActionButtons(actionButton);
            actionButton.setHidden(!isActivityStarted());
        }
    }

    /**
     * The id is cleared only after its item is found and scrolled to. If the item is not loaded
     * yet, a later update tries again.
     */
    private void applyFocusedDrive() {
        if (focusDriveId != Long.MIN_VALUE) {
            MediaItem7 layoutRecord = findItem(focusDriveId);
            if (layoutRecord != null) {
                ViewHolderAdapter<?, MediaItem7> recordFragment = selectAdapter(layoutRecord);
                getListView().scrollToItem(recordFragment, layoutRecord, isFocusRequested());
                focusDriveId = Long.MIN_VALUE;
            }
        }
    }

    /**
     * The three-columns dialog takes precedence. The drive tip shows only when tips are enabled
     * and the show-drive flag is still set.
     */
    private void maybeShowTip() {
        if (canShowTip()) {
            if (driveManager.isShowThreeColumnsDialog()) {
                WhatsNewDialog.newInstance().show(getChildFragmentManager(), null);
            } else {
                if (driveManager.isEnabled() && driveManager.isShowDrive()) {
                    showTipDialog();
                    return;
                }
            }
        }
    }

    /**
     * Ignored unless resumed. Otherwise it records the join, joins the drive and opens its default
     * route.
     */
    @Override
    public void onItemAttached(MediaItem7 record) {
        if (!isResumed()) {
            return;
        }
        Analytics.trackJoin();
        MiDriveActions.joinDrive(getActivity(), null, record.getItemId());
        navigateToRoute(SectionRoutes.MiDriveRoutes.miDriveDefaultFocusRoute(record.getItemId()));
    }

    @Override
    public void onChildEvent(int message, Bundle data) {
        super.onChildEvent(message, data);
        if (message == R.id.message_focus_mi_drive) {
            // Only stored here; the scroll happens in applyFocusedDrive on the next pull-state
            // update.
            focusDriveId = data.getLong("FOCUS_MI_DRIVE_ID");
        }
    }

    @Override
    public void onPlaceholderInflated(final View view, final int state) {
        super.onPlaceholderInflated(view, state);
        // Views are bound and filled only for placeholder state 1024. Logged-out users get the
        // login prompt and the rest get the create prompt.
        if (state == 1024) {
            bindViews(view);
            if (!userManager.getStateFlags().isLoggedIn()) {
                showLoggedOutState();
            } else {
                showEmptyState();
            }
        }
    }

    /**
     * Shared by the placeholder create button and the toolbar action. When supported it shows the
     * create-drive dialog; otherwise it starts a create request with false.
     */
    @Override
    public void onContentEmpty() {
        if (!isResumed()) {
            return;
        }
        if (CacheManager.getInstance().isSupported()) {
            SelectionUtils.showCreateDrive(getFragmentManager());
            return;
        }
        startCreateRequest(false);
    }

    /**
     * Invited items (non-null invite key) are ignored. b2 wins over b: b2 opens chat, else b opens
     * members, else the default route.
     */
    @Override
    public void onItemAction(MediaItem7 record, boolean b, boolean b2) {
        if (!isActive()) {
            return;
        }
        if (record.getInviteKey() != null) {
            return;
        }
        if (b2) {
            navigateToRoute(SectionRoutes.MiDriveRoutes.miDriveChatRoute(record.getItemId()));
        } else {
            if (b) {
                navigateToRoute(SectionRoutes.MiDriveRoutes.miDriveMembersRoute(record.getItemId()));
            } else {
                navigateToRoute(SectionRoutes.MiDriveRoutes.miDriveDefaultFocusRoute(record.getItemId()));
            }
        }
    }

    @Override
    public void onCreateRequestDone(PageInfo pageInfo) {
        super.onCreateRequestDone(pageInfo);
        // Only when the result has a next page, its offset is used as the item id of the members
        // route.
        if (pageInfo.hasNext()) {
            navigateToRoute(SectionRoutes.MiDriveRoutes.miDriveMembersRoute(pageInfo.getOffset()));
        }
    }

    @Override
    public void onItemSwiped(final MediaItem7 record) {
        if (!isResumed()) {
            return;
        }
        // Swipes only open a confirmation dialog for that item id, and only while resumed.
        PendingDismissDialog.showDialog(getChildFragmentManager(), record.getItemId());
    }

    @Override
    public void onCoverItemClicked(final MediaItem7 record, MediaItem2 mediaitem) {
        if (!isActive()) {
            return;
        }
        if (record.getInviteKey() != null) {
            return;
        }
        final Context context = getContext();
        final View view = getView();
        // A 100 ms animation with a background colour is set on the root view before leaving.
        if (view != null) {
            Animation animation = new Animation() {};
            animation.setDuration(100L);
            view.setBackgroundColor(ContextColors.getColor(getContext(), R.color.main_background));
            view.setAnimation(animation);
        }
        navigateToRoute(SectionRoutes.MiDriveRoutes.miDriveDefaultFocusRoute(record.getItemId()));
        long localId;
        // Falls back to Long.MIN_VALUE when there is no media item or it has no local id.
        if (mediaitem != null && mediaitem.getLocalId() != null) {
            localId = mediaitem.getLocalId();
        } else {
            localId = Long.MIN_VALUE;
        }
        startActivity(MediaViewerActivity.createScrollerForContext(context)
                .withFlag32(record.getItemId(), Long.MIN_VALUE, localId)
                .getIntent());
    }

    public final void showLoggedOutState() {
        descriptionText.setText(R.string.log_in_description_drives);

        // The progress view shows only when both the cache manager and the login session report a
        // logged-in user; otherwise it is GONE.
        createProgress.setVisibility(userManager.getStateFlags().isLoggedIn() && LoginSession.getInstance(getActivity()).isLoggedIn() ? View.VISIBLE : View.GONE);
        createTitle.setText(R.string.midrive_list_empty_log_in);
        createButton.setOnClickListener(this::onLoginClick);
    }

    public final void onCreateClick(View view) {
        onContentEmpty();
    }

    public final void onLoginClick(View view) {
        LoginLauncher.start(requireContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Trashed items are included, and tip preferences exist from here on for canShowTip and
        // maybeShowTip.
        setIncludeTrashed(true);
        driveManager = new TipPreferences(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mi_drive_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTipCheck();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so the listener fires only while the fragment is started.
        LocalEventBroadcaster.getInstance().registerListener(stateListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalEventBroadcaster.getInstance().unregisterListener(stateListener);
    }

    @Override
    public void onCommand6() {
        super.onCommand6();
        refreshTipCheck();
    }

    public final void onActionButtonClick(View view) {
        onContentEmpty();
    }

    @Override
    public void onRouteActivated() {
        super.onRouteActivated();
        EventTracker.observeSettings()
                .get(Keys.miDrive())
                .track();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // Reschedules only on a hidden-to-visible change. The check reads the old hint, so it must
        // run before super updates it.
        if (visible && !getUserVisibleHint()) {
            refreshTipCheck();
        }
        super.setUserVisibleHint(visible);
    }

    /**
     * Shows the drive tip.
     */
    public final void showTipDialog() {
        TipDialogFragment.newBuilder()
                .setTip(getString(R.string.tip_drive))
                .setTitle(getString(R.string.tip_drive_title))
                .setIcon(R.drawable.i_32_other_midrive_white)
                .build()
                .show(getChildFragmentManager(), TAG);
        // Commits the dialog transaction at once rather than leaving it queued.
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public void onDialogDismissed(String tag) {
        driveManager.setShowDrive(false);
        getChildFragmentManager().executePendingTransactions();
        refreshTipCheck();
    }

    /**
     * Cancelling before posting merges repeated calls: three calls within a second give one check,
     * one second after the last call.
     */
    public void refreshTipCheck() {
        removeCallbacksFromHandler(pendingTipCheck);
        scheduleTipCheck();
    }

    private static final String TAG = "com.brirotix.midrive.list.MiDriveListTabletFragment.SHOW_TIP_TAG";
}
