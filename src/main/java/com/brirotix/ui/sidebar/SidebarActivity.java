/*
 * Hosts the app's main screen: a SectionHostFragment shows one section route at a time, and a
 * sidebar switches between the sections. On phones the sidebar is a list view shown over the
 * content; on tablets a TabletSidebarView is placed in the action bar. The navigationMode flag
 * marks when that sidebar is open. It is saved with the instance state and restored before
 * setupSidebar runs, so onCreate must call restoreNavigationMode, init, bindViews, setupActionBar
 * and setupSidebar in that order. Intent extras are turned into queued actions by
 * ActionDispatcher. Broadcasts, messages, the music store and the in-app update result feed back
 * into the sidebar, the action bar buttons and the music bar.
 */
package com.brirotix.ui.sidebar;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentLookups;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.brirotix.BriroTixApplication;
import com.brirotix.app.App;
import com.brirotix.app.AppActivity;
import unnamed.ServiceLocator;
import com.brirotix.data.tips.BaseTipDialog;
import com.brirotix.gcm.firebase.FirebaseCloudMessagingService;
import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.music.player.MusicPlayerActivity_;
import com.brirotix.picker.FilePickerActivity;
import com.brirotix.sync.ActionHelper;
import com.brirotix.ui.components.ContentFrame;
import com.brirotix.ui.components.ProgressBar;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.components.actionbar.ActionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AccountConfirmationDialog;
import unnamed.AccountSettingsConfig;
import unnamed.AccountSettingsFragment;
import unnamed.ToolbarView;
import unnamed.ActionButton;
import unnamed.ActivityEventQueue;
import unnamed.AdsPromptHelper;
import unnamed.AlertDialogFragment;
import unnamed.AnalyticsConsentDialog;
import unnamed.AnimatorBuilder;
import unnamed.Analytics;
import unnamed.AppPreferences;
import unnamed.AppReporter;
import unnamed.AppSettingKey;
import unnamed.AppUpdateContract;
import unnamed.ConfirmedAction;
import unnamed.RoutedFragment;
import unnamed.BaseFragment6;
import unnamed.CameraPromptDialog;
import unnamed.CloseActivityAction;
import unnamed.CloudAvailabilityChecker;
import unnamed.SchedulerProvider;
import unnamed.CloudsSyncAnimation;
import unnamed.CompositeDisposable;
import unnamed.ConfigManager2;
import unnamed.DiscoverTracker;
import unnamed.DisplayUtils;
import unnamed.EdgeInsets;
import unnamed.EventTracker;
import unnamed.FeatureFlags;
import unnamed.FlagState2;
import unnamed.FloatingButtonAnimator;
import unnamed.FragmentSearch;
import unnamed.EventLogger;
import unnamed.Consumer2;
import unnamed.LayoutState;
import unnamed.ListViewController;
import unnamed.LocalCollectionPrefs;
import unnamed.LocalEventBroadcaster;
import unnamed.Logger3;
import unnamed.LoginSession;
import unnamed.LocalizedException;
import unnamed.MainHandler;
import unnamed.MeasuredListAdapter;
import unnamed.MiDriveJoinDialog;
import unnamed.PlaylistViewControls;
import unnamed.MusicPlayerStore;
import unnamed.NetworkUtils;
import unnamed.CellLayoutParams;
import unnamed.NotificationBuilder;
import unnamed.Notifier2;
import unnamed.ObjectUtils;
import unnamed.OpenMediaViewerAction;
import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.ViewModelProvider;
import unnamed.PersonalizedAdsDialogFragment;
import unnamed.ProgressProvider;
import unnamed.SectionHostFragment;
import unnamed.Session;
import unnamed.SettingsTitles;
import unnamed.SharedManager;
import unnamed.ShortcutManager;
import unnamed.ShowFragmentAction;
import unnamed.ShowMoveDialogAction;
import unnamed.ShownFlagHolder;
import unnamed.SidebarAdapter;
import unnamed.SidebarDragListener;
import unnamed.SidebarLauncher;
import unnamed.SidebarOutsideTouchHandler;
import unnamed.SidebarTab;
import unnamed.SidebarViewModel;
import unnamed.StateListener;
import unnamed.StoragePermissionPrefs;
import unnamed.StoragePermissions;
import unnamed.StringUtils;
import unnamed.SyncEvent;
import unnamed.TabletSidebarView;
import unnamed.TipHelper;
import unnamed.UpdateRequest;
import unnamed.UpdateResult;
import unnamed.UpdateVersionActions;
import unnamed.UploadFragment;
import unnamed.UploadSettingsFragment;
import unnamed.ViewAnimators;
import unnamed.ViewFinder2;
import unnamed.WelcomeGalleryHelper;
import unnamed.WhatsNewHelper;

/**
 * Implementing CameraFolderInfoHost lets CameraFolderInfoLoader.loadCameraFolderInfo(this) in
 * onCreate report a FlagState2 to onFolderInfoLoaded. That value is kept in personalizedAds, and
 * updateUploadVisibility hides the camera button while it is true.
 */
public final class SidebarActivity extends MediaContainerActivity implements CameraFolderInfoLoader.CameraFolderInfoHost {
    /**
     * Taken from Analytics in onCreate. An availability of exactly 1 adds the miDrive tab in
     * buildSidebarItems. The availability stream subscribed in onStart rebuilds the sidebar list
     * on each emission.
     */
    public CloudAvailabilityChecker userSession;
    /**
     * Holds the pending join link used by showPendingDialog and the update-canceled flag. While
     * that flag is set, onCreate does not start the in-app update again.
     */
    public AppPreferences sessionStore;
    /**
     * Holds the one-shot collections prompt flag. checkCollectionsPrompt reads it and then clears
     * it.
     */
    public LocalCollectionPrefs cameraPromptState;
    public SidebarViewModel viewModel;

    public SectionHostFragment sidebarFragment;
    /**
     * Created lazily in enterNavigationMode on tablets only and used as the action bar's custom
     * layout. It stays null on phones, so every use checks for null first.
     */
    public TabletSidebarView uploadBadge;
    public StoragePermissionPrefs storagePermissionPrefs;
    public MusicPlayerStore musicPlayerController;
    public LoginSession accountSession;
    public LoginSession loginSession;
    public SharedManager sharedManager;
    public SharedManager dataManager;
    public View progressView;
    public TextView progressText;
    public TipHelper tipHelper;
    /**
     * Can be null when the inflated layout has no sidebar_menu view. Each method that touches it
     * checks for null, and setupSidebar then leaves sidebarItems as the empty controller.
     */
    public SidebarListView sidebarListView;
    public ContentFrame contentFrame;
    /**
     * Built in setupActionBar and driven by enterNavigationMode and leaveNavigationMode.
     * setupActionBar must therefore run before setupSidebar, which calls enterNavigationMode when
     * a restored state had navigation open.
     */
    public AnimatorBuilder dimAnimator;
    public FrameLayout sidebarContent;
    public View accountConfirmationView;
    public ViewStub musicPlayerBarStub;
    public ProgressBar uploadProgressBar;

    /**
     * Inflated from musicPlayerBarStub the first time the music store has a current track, and
     * null until then. Every access guards against null.
     */
    public PlaylistViewControls musicPlayerBar;

    public final View.OnClickListener accountConfirmClickListener = view -> this.onAccountConfirmClick(view);
    public final ConfigManager2 configManager = ConfigManager2.getInstance();
    public final ActionDispatcher actionDispatcher = new ActionDispatcher();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final FloatingButtonAnimator floatingButtonAnimator = new FloatingButtonAnimator();
    /**
     * True while the sidebar is open, on either form factor. openNavigation, exitNavigationMode
     * and onSaveInstanceState set or save it under the key "isInNavigationMode".
     */
    public boolean navigationMode = false;
    /**
     * Remembers across updateMusicPlayerBar calls that the player was buffering. On phones, the
     * next call that finds buffering over and playback running then opens the player screen once.
     */
    public boolean musicWasBuffering = false;

    public SidebarAdapter sidebarAdapter;
    /**
     * Starts as ListViewController.empty(), so clearAdapter and addItem calls made before
     * setupSidebar, or with no list view, reach a controller instead of null.
     */
    public ListViewController<List<SidebarTab>> sidebarItems = ListViewController.empty();
    public MiDriveInfo miDriveInfo = new MiDriveInfo();
    public boolean personalizedAds;
    public ActionButton uploadActionButton;
    public ActionButton uploadQueueButton;
    public CloudsSyncAnimation queueSyncAnimation;
    public CloudsSyncAnimation pickerSyncAnimation;
    public ActionButton cameraActionButton;
    public TextView uploadQueueCountView;
    /**
     * Size of the list built by the latest buildSidebarItems. openSidebar passes it to
     * setOpeningAnimation together with 500 and 50.
     */
    public int sidebarItemCount;

    public ViewGroup sidebarActionBarOverlay;
    public androidx.appcompat.view.ActionMode actionMode;

    /**
     * Installed as the action bar delegate in setupActionBar. A fullscreen change asks for a UI
     * update, and action clicks and tab selections are handed to the section host fragment.
     */
    public final StateListener drawerListener = new StateListener() {
        @Override
        public void onFullscreenChanged(boolean changed) {
            // Fires for either value of the flag; updateUploadVisibility re-reads the rest of the
            // state.
            SidebarActivity.this.requestUpdate();
        }

        @Override
        public boolean onActionClick(int action) {
            // The boolean comes from the host fragment, which reports whether a child handled the
            // action.
            return SidebarActivity.this.sidebarFragment.forwardToChild(action);
        }

        @Override
        public void onTabSelected(int action) {
            SidebarActivity.this.sidebarFragment.propagateChildEvent(action);
        }
    };
    /**
     * One-shot guard. maybeShowWelcome clears it before subscribing, so the welcome flow starts at
     * most once per activity instance.
     */
    public boolean welcomePending = true;
    /**
     * Registered as a field initializer, which happens during construction, before the activity
     * starts. The AndroidX result API needs that early registration. onCreate and
     * onAppUpdateResult both launch through this same launcher.
     */
    public ActivityResultLauncher<UpdateRequest> updateLauncher =
            registerForActivityResult(new AppUpdateContract(), result -> this.onAppUpdateResult(result));

    /**
     * The fade always starts from alpha 0.0. With visible true it ends at 1.0; with false it ends
     * at 0.0, so the dim view stays transparent.
     */
    public static Animator createDimAnimator(View view, Boolean visible) {
        return ViewAnimators.fade(view, 0.0F, visible ? 1.0F : 0.0F);
    }

    /**
     * True only for AccountSettingsFragment instances. canEnterNavigation uses it to allow the
     * sidebar even when the action bar lacks sidebar features.
     */
    public static boolean isCameraPromptFragment(androidx.fragment.app.AppFragment fragment) {
        return fragment instanceof AccountSettingsFragment;
    }

    private void onAccountConfirmClick(View view) {
        AccountConfirmationDialog.show(this.getSupportFragmentManager());
    }

    /**
     * Opens SidebarActivity on the collection list route. checkCollectionsPrompt uses it as the
     * notification's click callback.
     */
    public static void launchFrom(AppActivity activity) {
        App.navigateWithMessages(activity, SectionRoutes.CollectionsRoutes.collectionListRoute(), SidebarActivity.class);
    }

    /**
     * Wires the sidebar list, the content frame's touch handling, the upload progress bar and the
     * account confirmation click. It reads views found by bindViews and dimAnimator built by
     * setupActionBar, so both must run first.
     */
    private void setupSidebar() {
        if (this.sidebarListView != null) {
            this.sidebarAdapter = new SidebarAdapter(this);
            // Every tab row is 50 dp high and each divider 1 dp. Both are converted once here and
            // captured by the size provider below.
            int itemHeight = DisplayUtils.dpToPx(this.getResources(), 50.0F);
            int height = DisplayUtils.dpToPx(this.getResources(), 1.0F);
            MeasuredListAdapter measuredAdapter = new MeasuredListAdapter<>(this.sidebarAdapter);
            measuredAdapter.setSizeProvider(new MeasuredListAdapter.SizeProvider<SidebarTab>() {
                @Override
                public int getItemHeight(LayoutState canvas, SidebarTab tab, int position) {
                    int result;
                    // Matching by identity against the shared divider constant, so both divider
                    // entries in the list get the 1 dp height.
                    if (tab == SidebarTab.divider) {
                        result = height;
                    } else {
                        result = itemHeight;
                    }

                    return result;
                }

                @Override
                public int getItemMargin(LayoutState canvas, SidebarTab tab, int position) {
                    return 0;
                }
            });
            // Replaces the empty controller with one bound to the measured adapter. Later addItem
            // and clearAdapter calls reach the real list.
            this.sidebarItems = this.sidebarListView.attachLayoutBuilder(measuredAdapter);
        }

        // Tablets get an outside-touch handler tied to the action bar, where the tablet sidebar
        // lives. Phones get a drag listener tied to the sidebar list view.
        if (DisplayUtils.isTabletResources(this.getResources())) {
            ActionBar actionBar = (ActionBar) this.getActionBarView();
            this.contentFrame.setScroller(new SidebarOutsideTouchHandler(this, this.contentFrame, actionBar));
        } else {
            this.contentFrame.setScroller(new SidebarDragListener(this, this.contentFrame, this.sidebarListView));
        }

        ProgressProvider progressSupplier = new ProgressProvider(this.getProgressSupplier());
        this.uploadProgressBar.setProgressProvider(progressSupplier);
        // navigationMode is only true here when restoreNavigationMode read it from a saved state.
        // The open-sidebar visuals are rebuilt to match the restored flag.
        if (this.navigationMode) {
            this.enterNavigationMode();
        }

        this.accountConfirmationView.setOnClickListener(this.accountConfirmClickListener);
    }

    /**
     * Three outcomes, judged by the result code. Any code other than -1 and 0 logs and relaunches
     * the update through the same launcher. 0 records a cancel, so onCreate will not start the
     * update again. -1 passes the helper's version code to UpdateVersionActions.declineUpdate.
     * Each branch that uses the update helper checks it for null first.
     */
    private void onAppUpdateResult(UpdateResult result) {
        if (result.getResultCode() != -1 && result.getResultCode() != 0 && this.viewModel.getUpdateHelper() != null) {
            Logger3.info("SidebarActivity", "In app update failed - Retrying...");
            this.viewModel.getUpdateHelper().startUpdate(this.updateLauncher);
        }

        if (result.getResultCode() == 0) {
            this.sessionStore.setAppUpdateCanceled(true);
        }

        if (result.getResultCode() == -1) {
            if (this.viewModel.getUpdateHelper() != null) {
                UpdateVersionActions.declineUpdate(this.viewModel.getUpdateHelper().getVersionCode());
            }

        }
    }

    /**
     * Chained assignments also fill the inherited placeholderView and messageView with the same
     * progress views. Code in the parent class and this class then share one pair of views.
     */
    private void bindViews() {
        this.placeholderView = this.progressView = ViewFinder2.find(this, com.brirotix.orbic.R.id.progress);
        this.messageView = this.progressText = (TextView) ViewFinder2.find(this, com.brirotix.orbic.R.id.progress_text);
        this.contentFrame = (ContentFrame) ViewFinder2.find(this, com.brirotix.orbic.R.id.root);
        this.sidebarContent = (FrameLayout) ViewFinder2.find(this, com.brirotix.orbic.R.id.sidebar_content);
        this.musicPlayerBarStub = (ViewStub) ViewFinder2.find(this, com.brirotix.orbic.R.id.music_player_bar_stub);
        this.sidebarListView = (SidebarListView) ViewFinder2.find(this, com.brirotix.orbic.R.id.sidebar_menu);
        this.accountConfirmationView = ViewFinder2.find(this, com.brirotix.orbic.R.id.account_confirmation_layout);
        this.uploadProgressBar = (ProgressBar) ViewFinder2.find(this, com.brirotix.orbic.R.id.upload_progress_bar);
        this.sidebarActionBarOverlay = (ViewGroup) ViewFinder2.find(this, com.brirotix.orbic.R.id.sidebar_action_bar_overlay);
    }

    /**
     * Needs either an ActionBar with sidebar features or an AccountSettingsFragment anywhere in
     * the fragment manager. It also needs no action mode and no selection-enabled BaseFragment6.
     * Example: a sidebar-capable bar with a selection running gives isActionModeActive true, so
     * the result is false.
     */
    public final boolean canEnterNavigation() {
        return (this.getActionBarView() instanceof ActionBar && ((ActionBar) this.getActionBarView()).hasSideBarFeatures()
                || FragmentSearch.anyMatch(this.getSupportFragmentManager(), fragment -> isCameraPromptFragment(fragment)))
                && !this.isActionModeActive() && !this.isSidebarHidden();
    }

    /**
     * A fresh launch passes null and leaves navigationMode false.
     */
    private void restoreNavigationMode(Bundle savedState) {
        if (savedState != null) {
            this.navigationMode = savedState.getBoolean("isInNavigationMode");
        }

    }

    /**
     * Each field is filled from a getInstance lookup. accountSession and loginSession come from
     * the same LoginSession.getInstance(this) call, and the inherited presenter2 receives the same
     * SharedManager as sharedManager.
     */
    private void init() {
        this.tipHelper = new TipHelper(this);
        this.storagePermissionPrefs = new StoragePermissionPrefs(this);
        this.presenter2 = this.sharedManager = SharedManager.getInstance(this);
        this.loginSession = LoginSession.getInstance(this);
        this.dataManager = SharedManager.getInstance(this);
        this.musicPlayerController = MusicPlayerStore.getInstance(this);
        this.accountSession = LoginSession.getInstance(this);
    }

    /**
     * Runs on every updateUploadVisibility. Tablets request -1 and phones request 1, so switching
     * resource qualifiers changes the requested orientation at the next update.
     */
    private void updateOrientation() {
        if (DisplayUtils.isTabletResources(this.getResources())) {
            this.setRequestedOrientation(-1);
        } else {
            this.setRequestedOrientation(1);
        }

    }

    /**
     * Finds the action bar, installs drawerListener and the click handlers, and creates the
     * upload, queue and camera buttons, the sync animations and the dim animator. It needs
     * uploadProgressBar from bindViews, which is used here only when present.
     */
    private void setupActionBar() {
        ActionBar actionBar = (ActionBar) ViewFinder2.find(this, com.brirotix.orbic.R.id.action_bar);
        this.setActionBar(actionBar);
        actionBar.setDelegate(this.getDrawerListener());
        actionBar.setSidebarClickListener(new View.OnClickListener() {
            // The three titles are resolved once, when the listener is created, not on each click.
            public final String galleryTitle = SidebarActivity.this.getString(com.brirotix.orbic.R.string.navigation_bar_gallery_title);
            public final String mediaTitle = SidebarActivity.this.getString(com.brirotix.orbic.R.string.navigation_bar_mi_title_brirotix);
            public final String appName = DisplayUtils.getStringWithAppName(SidebarActivity.this,
                    com.brirotix.orbic.R.string.navigation_bar_title_app_name);

            @Override
            public void onClick(View view) {
                CharSequence sidebarTitle = actionBar.getSidebarTitle();
                // A null sidebar title makes the click do nothing, including no sidebar toggle.
                if (sidebarTitle != null) {
                    String title = sidebarTitle.toString();
                    // Logs the gallery event only when the shown title equals one of the three
                    // resolved strings. The sidebar toggle below runs for any non-null title.
                    if (ObjectUtils.equalsNullSafe(title, this.galleryTitle) || ObjectUtils.equalsNullSafe(title, this.mediaTitle) || ObjectUtils.equalsNullSafe(title, this.appName)) {
                        Analytics.getInstance(SidebarActivity.this).getTracker().logEvent("GalleryButtonClicked");
                    }

                    SidebarActivity.this.toggleSidebar();
                }

            }
        });
        actionBar.setNavigationBtnClickListener(view -> this.onNavigationClick(view));
        if (this.uploadProgressBar != null) {
            this.uploadProgressBar.setProgressDrawable(new ColorDrawable(this.getResources().getColor(com.brirotix.orbic.R.color.accent)));
        }

        this.floatingButtonAnimator.attach(this);
        this.queueSyncAnimation = new CloudsSyncAnimation(this);
        this.pickerSyncAnimation = new CloudsSyncAnimation(this);
        // Tablets use the queue layout and phones the picker layout for the same queue button.
        int layout;
        if (DisplayUtils.isTabletResources(this.getResources())) {
            layout = com.brirotix.orbic.R.layout.action_upload_queue;
        } else {
            layout = com.brirotix.orbic.R.layout.action_upload_picker;
        }

        // The queue button is inflated right away, and its inflated view is cast to TextView. The
        // chosen layout's root must therefore be that TextView, which updateUploadVisibility later
        // fills with the queue count.
        this.uploadQueueButton = new ActionButton(layout, view -> this.onUploadQueueClick(view), view -> this.applyQueueIcon(view));
        this.cameraActionButton = new ActionButton(com.brirotix.orbic.R.layout.action_camera, view -> this.onCameraClick(view));
        LayoutInflater inflater = LayoutInflater.from(this);
        this.uploadQueueCountView = (TextView) this.uploadQueueButton.inflate(inflater);
        this.uploadActionButton = new ActionButton(com.brirotix.orbic.R.layout.action_upload, view -> this.onUploadClick(view), view -> this.applyPickerIcon(view));
        View dimView = ViewFinder2.find(this, com.brirotix.orbic.R.id.sidebar_dim);
        // Starts hidden and animates for 350 ms. Every fade comes from createDimAnimator, so
        // showing goes from alpha 0 to 1.
        this.dimAnimator = (new AnimatorBuilder(dimView, false)).setAnimatorFactory(visible -> createDimAnimator(dimView, visible)).setDuration(350L);
    }

    public static SidebarLauncher createNavigationHelper(Context context) {
        return new SidebarLauncher(context);
    }

    public static SidebarLauncher createNavigationHelperFor(androidx.fragment.app.AppFragment fragment) {
        return new SidebarLauncher(fragment);
    }

    /**
     * True for a BaseFragment6 whose selection is enabled. isSidebarHidden is built on this check.
     */
    public static boolean isSidebarOpenFragment(androidx.fragment.app.AppFragment fragment) {
        return fragment instanceof BaseFragment6 && ((BaseFragment6) fragment).isSelectionEnabled();
    }

    public final void onCameraClick(View view) {
        this.onCameraAction();
    }

    public final void onUploadClick(View view) {
        this.openFilePicker();
    }

    /**
     * Only an ImageButton receives the picker animation drawable; any other view is left
     * unchanged.
     */
    public final void applyPickerIcon(View view) {
        if (view instanceof ImageButton) {
            ImageButton button = (ImageButton) view;
            button.setImageDrawable(this.pickerSyncAnimation);
        }

    }

    /**
     * The join link is cleared before the dialog opens, so a later call finds it empty and does
     * not show the dialog again. onCreate posts this through MainHandler instead of calling it
     * directly.
     */
    public final void showPendingDialog() {
        String link = this.sessionStore.getJoinLink();
        if (!StringUtils.isEmpty(link)) {
            this.sessionStore.setJoinLink(null);
            MiDriveJoinDialog.showForLink(this.getSupportFragmentManager(), link);
        }

    }

    /**
     * The flag is cleared whether or not the prompt was shown, so it appears at most once per
     * stored true value. onCreate runs this 1 s after creation.
     */
    public final void checkCollectionsPrompt() {
        if (this.cameraPromptState.shouldShowCollectionsPrompt()) {
            new NotificationBuilder().setGreenBackgroundStyle()
                    .setLiteralSubtitle(BriroTixApplication.getInstance().getString(com.brirotix.orbic.R.string.collection_check_your_collections))
                    .setOnClickCallback(activity -> launchFrom(activity)).show();
        }

        this.cameraPromptState.setShowCollectionsPrompt(false);
    }

    /**
     * A notification is refused while a tip occupies tip_container, while the sidebar or the
     * placeholder is visible, or while search is expanded. Only otherwise does the parent class
     * decide. Example: sidebar closed, no tip, search collapsed leads to super.canShow.
     */
    @Override
    public boolean canShow(CellLayoutParams notification) {
        boolean result;
        if (this.getSupportFragmentManager().findFragmentById(com.brirotix.orbic.R.id.tip_container) != null) {
            result = false;
        } else if (!this.isSidebarVisible() && !this.isPlaceholderVisible()) {
            if (this.getActionBarView() instanceof ActionBar && ((ActionBar) this.getActionBarView()).isSearchExpanded()) {
                result = false;
            } else {
                result = super.canShow(notification);
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * The availability emission is not observed on the main thread in onStart, so the rebuild is
     * posted to the main thread through MainHandler.
     */
    public final void onUserIdChanged(Integer userId) throws Exception {
        MainHandler.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                SidebarActivity.this.buildSidebarItems();
            }
        });
    }

    public final void onAvatarLoaded(Bitmap bitmap) throws Exception {
        // The drawable is stored on the shared enum constant, so any adapter that renders
        // SidebarTab.account picks it up. clearAdapter then asks the list to redraw.
        SidebarTab.account.icon = new BitmapDrawable(this.getResources(), bitmap);
        if (this.sidebarItems != null) {
            this.sidebarItems.clearAdapter();
        }

    }

    /**
     * Only installed on phones by updateMusicPlayerBar, and ignored unless isResumed2 reports
     * true.
     */
    public final void onMusicBarClick(View view) {
        if (this.isResumed2()) {
            MusicPlayerActivity_.intentBuilder(this).start();
        }

    }

    /**
     * Acts only while resumed and in the music section. It opens the album route when both artist
     * and album are known, else the artist route, else the playlist route when the id is not
     * Long.MIN_VALUE. With none of those it does nothing.
     */
    public final void onPlaylistClick(View view) {
        if (this.isResumed2() && this.getCurrentSection() == SidebarTab.music) {
            String artist = this.musicPlayerController.getCurrentPlaylist().getArtistName();
            String album = this.musicPlayerController.getCurrentPlaylist().getAlbumName();
            long playlistId = this.musicPlayerController.getCurrentPlaylist().getPlaylistId();
            if (artist != null && album != null) {
                this.sidebarFragment.navigateToRoute(SectionRoutes.MusicRoutes.musicAlbumFocusRoute(artist, album));
            } else if (artist != null) {
                this.sidebarFragment.navigateToRoute(SectionRoutes.MusicRoutes.musicArtistFocusRoute(artist));
            } else if (playlistId != Long.MIN_VALUE) {
                this.sidebarFragment.navigateToRoute(SectionRoutes.MusicRoutes.musicPlaylistFocusRoute(playlistId));
            }
        }

    }

    /**
     * A failed ads prompt still falls through to the privacy flow, as a successful one does in
     * maybeShowAds.
     */
    public final void onAdsDialogError(Throwable error) throws Exception {
        Logger3.error("SidebarActivity", "unable to show Ads dialog", error);
        this.showPrivacyDialog();
    }

    /**
     * Same fallback as the ads path: an error in the welcome flow still leads to the privacy
     * dialog.
     */
    public final void onWelcomeDialogError(Throwable error) throws Exception {
        Logger3.error("SidebarActivity", "unable to show Welcome dialog", error);
        this.showPrivacyDialog();
    }

    /**
     * Lite builds first try a fixed camera activity class and, if it is missing, the generic
     * still-image intent. Other builds use the generic intent directly. The toast appears only
     * when every attempt throws ActivityNotFoundException.
     */
    public void openCamera() {
        Intent intent;
        if (App.isLiteVersion()) {
            intent = this.createCameraAppIntent();
        } else {
            intent = this.createCameraIntent();
        }

        try {
            this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (App.isLiteVersion()) {
                try {
                    this.startActivity(this.createCameraIntent());
                    return;
                } catch (ActivityNotFoundException ignored) {
                    ;
                }
            }

            Toast.makeText(this, com.brirotix.orbic.R.string.camera_not_found, 0).show();
        }

    }

    /**
     * Does nothing unless resumed. The tip replaces whatever is in tip_container, so at most one
     * tip sits there; canShow and dismissTip look at that same container. A null manager falls
     * back to the activity's support manager.
     */
    public void showTip(androidx.fragment.app.FragmentManager fragmentManager, BaseTipDialog tip, String tag, boolean animate) {
        if (this.isResumed2()) {
            if (fragmentManager == null) {
                fragmentManager = this.getSupportFragmentManager();
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (animate) {
                // The tip gets the transaction before the replace, so it can set up the animation
                // for this transaction.
                tip.onFragmentAttached(transaction);
            }

            transaction.replace(com.brirotix.orbic.R.id.tip_container, tip, tag);
            transaction.commit();
        }
    }

    /**
     * Returns whether the mode actually changed. The flag is cleared before leaveNavigationMode
     * runs. That path reaches hideSidebar, dismissNavigation and this method again, and the second
     * call returns false instead of looping.
     */
    public boolean exitNavigationMode() {
        if (this.navigationMode) {
            this.navigationMode = false;
            this.leaveNavigationMode();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Launches the analytics consent dialog, then tries the personalized ads dialog. The boolean
     * saying whether that dialog opened goes to onPersonalizedAdsResult.
     */
    public void showPrivacyDialog() {
        AnalyticsConsentDialog.launchFrom(this);
        this.disposables.add(PersonalizedAdsDialogFragment.Companion.tryOpenSingle(this, false).subscribe(opened -> this.onPersonalizedAdsResult(opened)));
    }

    public void onCameraAction() {
        FeatureFlags features = Analytics.getInstance(this).getFeatureFlags();
        boolean openDirectly;
        // The prompt dialog is shown only when shortcuts are disabled, the DISPLAY_CAMERA_DIALOG
        // flag is on, and tipHelper allows the dialog and reports a first launch. Any false
        // condition opens the camera directly.
        if (!ShortcutManager.getShared().isEnabled() && features.isEnabled(AppSettingKey.DISPLAY_CAMERA_DIALOG) && this.tipHelper.isCameraDialogAllowed() && this.tipHelper.isFirstCameraLaunch()) {
            openDirectly = false;
        } else {
            openDirectly = true;
        }

        if (!openDirectly) {
            CameraPromptDialog.show(this.getSupportFragmentManager());
        } else {
            this.openCamera();
        }

        // Counted for both paths, dialog or camera, using the section at the time of the click.
        this.trackCameraLaunch();
    }

    public final void dismissNavigation() {
        this.exitNavigationMode();
    }

    /**
     * Runs only on a fresh create, when there is no saved state. A failure to enqueue the storage
     * refresh is logged and does not stop the token upload or the credential refresh after it.
     */
    public final void initializeAppState() {
        LocalEventBroadcaster.getInstance().send("ACTION_LAUNCH_WITH_CLEAR_STATE");

        try {
            ActionHelper.enqueueAction(this, "ACTION_REFRESH_FREE_STORAGE_INFO");
        } catch (Exception e) {
            Logger3.warn("SidebarActivity", "Error starting action service: ", e);
        }

        FirebaseCloudMessagingService.sendStoredToken(this);
        BriroTixApplication.getInstance().refreshCredentials(false);
    }

    /**
     * The parent class handles every notifier first. Only notifications from the music store
     * refresh the player bar here.
     */
    @Override
    public void onDataReady(Notifier2 notifier) {
        super.onDataReady(notifier);
        if (notifier == this.musicPlayerController) {
            this.updateMusicPlayerBar();
        }

    }

    /**
     * Finishes pending work, clears notifications, scrolls the list so the current section is
     * shown, then reloads the avatar. openSidebar calls it before making the list visible.
     */
    public final void refreshSidebarList() {
        this.finishPendingUpdate();
        this.clearNotifications();
        if (this.sidebarListView != null) {
            this.sidebarListView.requestEnsureVisible(this.sidebarAdapter, this.getCurrentSection(), false);
        }

        this.loadAvatar();
    }

    /**
     * Shows the dim view first. On tablets the action bar is reset and collapsed, given the badge
     * view as its custom layout, reset again, and the badge count set to 0. On phones the list
     * opens, animated only while resumed.
     */
    public final void enterNavigationMode() {
        this.dimAnimator.setVisible(true, this.isFragmentsRestored());
        if (DisplayUtils.isTabletResources(this.getResources())) {
            if (this.uploadBadge == null) {
                this.uploadBadge = new TabletSidebarView(this);
            }

            ToolbarView host = this.getActionBarView();
            host.reset();
            host.collapse();
            host.setCustomLayout(this.uploadBadge);
            host.reset();
            this.uploadBadge.setBadgeCount(0);
        } else {
            this.openSidebar(this.isResumed2());
        }

        this.requestUpdate();
    }

    /**
     * True when the shared manager holds state, even if the parent class finds no media fragment.
     */
    @Override
    public boolean hasActiveMediaFragment() {
        return this.sharedManager.hasState() || super.hasActiveMediaFragment();
    }

    /**
     * Clears navigation mode through dismissNavigation. With animate the list gets a 350 ms
     * closing animation; without it any running animation is cleared before the list is set to
     * GONE.
     */
    public final void hideSidebar(boolean animate) {
        if (this.sidebarListView != null) {
            this.dismissNavigation();
            if (animate) {
                this.sidebarListView.setClosingAnimation(350);
            } else {
                this.sidebarListView.clearAnimation();
            }

            this.sidebarListView.setVisibility(View.GONE);
            this.sidebarFragment.invalidate();
        }

    }

    /**
     * Mirrors enterNavigationMode. On tablets it clears the action bar's custom layout; on phones
     * it hides the list, animated only while resumed.
     */
    public final void leaveNavigationMode() {
        this.dimAnimator.setVisible(false, this.isFragmentsRestored());
        if (DisplayUtils.isTabletResources(this.getResources())) {
            this.getActionBarView().setCustomLayout(null);
        } else {
            this.hideSidebar(this.isResumed2());
        }

        this.requestUpdate();
    }

    /** A contextual (selection) action mode is showing over the action bar. */
    public boolean isActionModeActive() {
        return this.actionMode != null;
    }

    @Override
    public void onSupportActionModeStarted(androidx.appcompat.view.ActionMode mode) {
        super.onSupportActionModeStarted(mode);
        this.actionMode = mode;
    }

    @Override
    public void onSupportActionModeFinished(androidx.appcompat.view.ActionMode mode) {
        super.onSupportActionModeFinished(mode);
        this.actionMode = null;
    }

    /** Tablets show the uploads as a side panel over the sections. */
    public boolean isTabletMode() {
        return DisplayUtils.isTabletContext(this);
    }

    /**
     * Does nothing on phones, or when no uploads fragment exists or it is already closed.
     */
    public void closeUploadsPanel() {
        if (DisplayUtils.isTabletContext(this)) {
            UploadSettingsFragment uploadsFragment = FragmentLookups.findByClass(this.getSupportFragmentManager(), UploadSettingsFragment.class);
            if (uploadsFragment != null && uploadsFragment.isOpened()) {
                uploadsFragment.setOpened(false);
            }
        }
    }

    /**
     * Only the uploads tab is switched through a ConfirmedAction. Every other tab switches
     * immediately.
     */
    public void selectSection(SidebarTab tab) {
        if (tab == SidebarTab.uploads) {
            new ConfirmedAction(this.getSupportFragmentManager()) {
                @Override
                public void execute() {
                    SidebarActivity.this.switchSection(tab);
                }
            }.run();
        } else {
            this.switchSection(tab);
        }
    }

    /**
     * Builds the list in a fixed order and records its size in sidebarItemCount. Example: a
     * premium build with availability 1 and feature Y off gives h, photos, videos, music, divider,
     * miDrive, favorites, collections, discover, uploads, divider, account, which is 12 items. A
     * non-premium build with other availability and feature Y on gives 8 items.
     */
    public final void buildSidebarItems() {
        if (this.sidebarListView != null) {
            // The account title is refreshed from the first name on every rebuild. onResume and
            // the account-updated broadcast set it the same way.
            SidebarTab.account.title = SettingsTitles.getTitle(this.accountSession.getFirstName(), com.brirotix.orbic.R.string.sidebar_account);
            List items = new ArrayList();
            items.addAll(Arrays.asList(SidebarTab.h, SidebarTab.photos, SidebarTab.videos));

            if (App.isPremium()) {
                items.add(SidebarTab.music);
            }

            items.add(SidebarTab.divider);
            if (this.userSession.getAvailability() == 1) {
                items.add(SidebarTab.miDrive);
            }

            items.add(SidebarTab.favorites);
            items.add(SidebarTab.collections);
            if (!AccountSettingsConfig.create().isFeatureY()) {
                items.add(SidebarTab.discover);
                items.add(SidebarTab.uploads);
            }

            items.add(SidebarTab.divider);
            items.add(SidebarTab.account);
            this.sidebarItemCount = items.size();
            this.sidebarItems.addItem(items);
        }

    }

    /**
     * current must be read before replaceInHost, because afterwards getCurrentSection reports
     * the new tab and the discover enter and exit checks would never fire.
     */
    public final void switchSection(SidebarTab tab) {
        // Leaves navigation mode first, so the sidebar closes before the content changes.
        this.exitNavigationMode();
        SidebarTab current = this.getCurrentSection();
        // Analytics fire only for an actual change of tab; picking the current tab again replaces
        // the route without logging.
        if (current != tab) {
            this.trackSectionEntry(tab);
        }

        this.sidebarFragment.replaceInHost(SectionRoutes.sectionBaseRoute(tab), SectionRoutes.sectionRoute(tab, DisplayUtils.isTabletContext(this)));
        int leftDiscover = 0;
        int enteredDiscover;
        // Example: current is discover and tab is photos, so enteredDiscover is 0, leftDiscover is
        // 1, and only DiscoverTracker.onExit runs. Re-selecting discover from discover fires
        // neither call.
        if (tab == SidebarTab.discover && current != SidebarTab.discover) {
            enteredDiscover = 1;
        } else {
            enteredDiscover = 0;
        }

        if (tab != SidebarTab.discover && current == SidebarTab.discover) {
            leftDiscover = 1;
        }

        if (enteredDiscover != 0) {
            DiscoverTracker.onEnter();
        }

        if (leftDiscover != 0) {
            DiscoverTracker.onExit();
        }
    }

    /**
     * Returns false when already open or when canEnterNavigation refuses, and then leaves the
     * state untouched.
     */
    public boolean openNavigation() {
        if (!this.navigationMode && this.canEnterNavigation()) {
            this.navigationMode = true;
            this.enterNavigationMode();
            return true;
        }
        return false;
    }

    /**
     * Falls back to the full back handling only when the host is not ready; otherwise the
     * navigation button does nothing here.
     */
    public void navigateBack() {
        if (!this.sidebarFragment.isHostReady()) {
            this.onBackPressed();
        }
    }

    /**
     * Runs inside a ConfirmedAction and only while resumed. A required account confirmation shows
     * that dialog and returns before the upload tip is cleared. Otherwise tablets open the uploads
     * panel and phones start the gallery picker.
     */
    public void openFilePicker() {
        if (this.isResumed2()) {
            (new ConfirmedAction(this.getSupportFragmentManager()) {
                @Override
                public void execute() {
                    if (ConfigManager2.getInstance().isAccountConfirmationRequired()) {
                        AccountConfirmationDialog.show(SidebarActivity.this.getSupportFragmentManager());
                        return;
                    }

                    if (DisplayUtils.isTabletResources(SidebarActivity.this.getResources())) {
                        UploadSettingsFragment uploadsFragment = SidebarActivity.this.getOrCreateUploadsFragment();
                        uploadsFragment.setOpened(true);
                        uploadsFragment.navigateToRoute(UploadSettingsFragment.RouteFactory.create());
                    } else {
                        FilePickerActivity.startGalleryPicker(SidebarActivity.this);
                    }

                    SidebarActivity.this.tipHelper.setUploadTipPending(false);
                }
            }).run();
        }
    }

    /**
     * The parent class sees every action first. A new user picture reloads the avatar and, on
     * tablets, the badge picture. Login changes rebuild the list, and account updates only retitle
     * the account tab and redraw.
     */
    @Override
    public void onBroadcastAction(String action, Bundle extras) {
        super.onBroadcastAction(action, extras);
        switch (action) {
            case "ACTION_USERPIC_UPDATED": {
                this.loadAvatar();
                TabletSidebarView sidebarView = this.uploadBadge;
                if (sidebarView != null) {
                    sidebarView.updateUserPic();
                }
                break;
            }
            case "ACTION_LOGOUT":
            case "ACTION_LOGIN_STATE_CHANGED":
                this.buildSidebarItems();
                break;
            case "ACTION_ACCOUNT_UPDATED":
                SidebarTab.account.title = SettingsTitles.getTitle(this.accountSession.getFirstName(), com.brirotix.orbic.R.string.sidebar_account);
                this.sidebarItems.clearAdapter();
                break;
            default:
                break;
        }
    }

    public StateListener getDrawerListener() {
        return this.drawerListener;
    }

    /**
     * Runs inside a ConfirmedAction and only while resumed. Tablets open the uploads side panel at
     * its start route; phones navigate the host to the settings route.
     */
    public void openUploadDialog() {
        if (this.isResumed2()) {
            (new ConfirmedAction(this.getSupportFragmentManager()) {
                @Override
                public void execute() {
                    if (DisplayUtils.isTabletContext(SidebarActivity.this)) {
                        UploadSettingsFragment uploadsFragment = SidebarActivity.this.getOrCreateUploadsFragment();
                        uploadsFragment.setOpened(true);
                        uploadsFragment.navigateToRoute(UploadSettingsFragment.RouteFactory.create());
                    } else {
                        SidebarActivity.this.sidebarFragment.navigateToRoute(SectionRoutes.settingsRoute());
                    }

                }
            }).run();
        }

    }

    public ViewGroup getSidebarContainer() {
        return this.sidebarActionBarOverlay;
    }

    /**
     * Navigates only while isFragmentStateNotSaved reports true.
     */
    public void openAccountPage() {
        if (this.isFragmentStateNotSaved()) {
            this.sidebarFragment.navigateToRoute(SectionRoutes.AccountRoutes.accountSignOutRoute());
        }

    }

    /**
     * The parent class handles each message first. Each id below routes to a dialog, an activity
     * or a host route, and unknown ids are ignored.
     */
    @Override
    public void onMessage(int what, Bundle data) {
        super.onMessage(what, data);
        switch (what) {
            case com.brirotix.orbic.R.id.message_join_mi_drive:
                MiDriveJoinDialog.showWithArguments(this.getSupportFragmentManager(), data);
                break;
            case com.brirotix.orbic.R.id.message_open_media_view:
                this.startActivity(MediaViewerActivity.createScrollerForContext(this).put(data).getIntent());
                break;
            case com.brirotix.orbic.R.id.message_open_music_player:
                this.sidebarFragment.replaceInHost(SectionRoutes.MusicRoutes.musicSectionRoute(), SectionRoutes.MusicRoutes.musicPlayerRoute());
                // The host switches to the player route on both form factors; phones also open the
                // full player activity.
                if (!DisplayUtils.isTabletResources(this.getResources())) {
                    MusicPlayerActivity_.intentBuilder(this).start();
                }
                break;
            case com.brirotix.orbic.R.id.message_open_photos:
                this.sidebarFragment.navigateToRoute(SectionRoutes.sectionRoute(SidebarTab.photos, DisplayUtils.isPortrait()));
                break;
            case com.brirotix.orbic.R.id.message_open_upload_settings:
                this.sidebarFragment.navigateToRoute(SectionRoutes.AccountRoutes.accountUploadsRoute());
                break;
            case com.brirotix.orbic.R.id.message_open_uploads:
                this.openUploadDialog();
                break;
            case com.brirotix.orbic.R.id.message_open_videos:
                this.sidebarFragment.navigateToRoute(SectionRoutes.sectionRoute(SidebarTab.videos, DisplayUtils.isPortrait()));
                break;
            case com.brirotix.orbic.R.id.message_should_open_drawer:
                // Runs only when not already navigating and the bundle flag is true. The sidebar
                // is toggled at 1 s and again at 3 s, which opens and then closes it when nothing
                // else changes the mode in between.
                if (!this.navigationMode && data.getBoolean("shouldOpenDrawerKey", false)) {
                    new Handler().postDelayed(this::toggleSidebar, 1000L);
                    new Handler().postDelayed(this::toggleSidebar, 3000L);
                }
                break;
            default:
                break;
        }
    }

    public ActionButton getCameraActionButton() {
        return this.cameraActionButton;
    }

    /** Whether an app on the device takes the photo that openCamera asks for. */
    public boolean isCameraAvailable() {
        return this.createCameraIntent().resolveActivity(this.getPackageManager()) != null;
    }

    /**
     * Refreshes the list before showing it. With animate it plays an opening animation over
     * sidebarItemCount rows with 500 and 50; without it any running animation is cleared. The
     * sidebar tip is marked as no longer pending.
     */
    public final void openSidebar(boolean animate) {
        if (this.sidebarListView != null) {
            this.refreshSidebarList();
            this.sidebarListView.setVisibility(View.VISIBLE);
            if (animate) {
                this.sidebarListView.setOpeningAnimation(this.sidebarItemCount, 500, 50);
            } else {
                this.sidebarListView.clearAnimation();
            }

            this.tipHelper.setSidebarTipPending(false);
            this.sidebarFragment.invalidate();
        }
    }

    /**
     * The child route's "section" argument is an index into SidebarTab.values(). Reordering the
     * enum constants changes which tab an index means. A missing child or a missing argument
     * yields -1 and so SidebarTab.none.
     */
    public SidebarTab getCurrentSection() {
        RoutedFragment fragment = this.sidebarFragment.getChildRoute();
        int index = -1;
        if (fragment != null) {
            index = fragment.getIntArgument("section", -1);
        }

        return index >= 0 ? SidebarTab.values()[index] : SidebarTab.none;
    }

    /**
     * The subscription joins disposables, which onStop clears. An avatar that arrives after the
     * stop is not applied.
     */
    public final void loadAvatar() {
        this.disposables.add(this.accountSession.getAvatarForSize(com.brirotix.orbic.R.dimen.avatar_size_small).observeOnMain()
                .subscribe(bitmap -> this.onAvatarLoaded(bitmap)));
    }

    public final Intent createCameraIntent() {
        Intent intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
        intent.setFlags(268435456);
        return intent;
    }

    /**
     * The stub is inflated at most once, guarded by the null check, because a ViewStub can only be
     * inflated once. Phones open the player screen from the bar; tablets jump to the playlist.
     */
    public final void updateMusicPlayerBar() {
        if (this.musicPlayerBar == null && this.musicPlayerController.getCurrentTrack() != null) {
            this.musicPlayerBar = (PlaylistViewControls) this.musicPlayerBarStub.inflate();
            if (!DisplayUtils.isTabletResources(this.getResources())) {
                this.musicPlayerBar.setOnClickListener(this::onMusicBarClick);
            } else {
                this.musicPlayerBar.setOnPlaylistClickListener(this::onPlaylistClick);
            }

            this.musicPlayerBar.setCanBeVisible(this.shouldShowMusicBar());
        }

        if (!DisplayUtils.isTabletResources(this.getResources())) {
            // Phones only. A buffering call sets the flag; the next non-buffering call clears it
            // and opens the player if playback is running. Example: buffering, then playing opens
            // the player once; buffering, then paused opens nothing.
            if (this.musicPlayerController.isBuffering()) {
                this.musicWasBuffering = true;
            } else if (!this.musicPlayerController.isBuffering() && this.musicWasBuffering) {
                this.musicWasBuffering = false;
                if (this.musicPlayerController.isPlaying()) {
                    MusicPlayerActivity_.intentBuilder(this).start();
                }
            }
        }

    }

    /**
     * Addresses one fixed activity class; openCamera uses it only in lite builds and falls back
     * when it is missing.
     */
    public final Intent createCameraAppIntent() {
        Intent intent = new Intent();
        intent.setClassName("com.android.camera", "com.android.camera.CameraActivity");
        intent.setFlags(268435456);
        return intent;
    }

    /**
     * Runs on every resume. It zeroes both the tablet badge and the miDrive tab's count, then
     * redraws the list.
     */
    public final void resetMiDriveBadge() {
        if (this.uploadBadge != null) {
            this.uploadBadge.setBadgeCount(0);
        }

        SidebarTab.miDrive.badgeCount = 0;
        this.sidebarItems.clearAdapter();
    }

    /**
     * commitNow attaches the new fragment synchronously, so callers can call setOpened and
     * navigateToRoute on it right away. An existing instance is reused rather than added twice.
     */
    public final UploadSettingsFragment getOrCreateUploadsFragment() {
        UploadSettingsFragment uploadsFragment = FragmentLookups.findByClass(this.getSupportFragmentManager(), UploadSettingsFragment.class);
        if (uploadsFragment == null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            uploadsFragment = new UploadSettingsFragment();
            transaction.add(com.brirotix.orbic.R.id.tablet_uploads, uploadsFragment).commitNow();
        }

        return uploadsFragment;
    }

    /**
     * Removes whatever sits in tip_container. With no tip this does nothing.
     */
    public void dismissTip() {
        androidx.fragment.app.FragmentManager fragmentManager = this.getSupportFragmentManager();
        androidx.fragment.app.Fragment tip = fragmentManager.findFragmentById(com.brirotix.orbic.R.id.tip_container);
        if (tip != null) {
            fragmentManager.beginTransaction().remove(tip).commit();
        }
    }

    /**
     * A null manager falls back to the activity's support manager, as in showTip and
     * removeFragment.
     */
    public androidx.fragment.app.Fragment findFragment(androidx.fragment.app.FragmentManager fragmentManager, String tag) {
        if (fragmentManager == null) {
            fragmentManager = this.getSupportFragmentManager();
        }

        return fragmentManager.findFragmentByTag(tag);
    }

    public void removeFragment(androidx.fragment.app.FragmentManager fragmentManager, String tag) {
        if (fragmentManager == null) {
            fragmentManager = this.getSupportFragmentManager();
        }

        androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
            // Executes the removal right away, so a findFragment call made just after no longer
            // returns the removed fragment.
            fragmentManager.executePendingTransactions();
        }

    }

    public ActionButton getUploadActionButton() {
        return this.uploadActionButton;
    }

    public ActionButton getUploadQueueButton() {
        return this.uploadQueueButton;
    }

    /**
     * Logs a section event for h, photos or videos, then one switch event for every tab. Example:
     * photos logs EnterPhotosSection and GalleryPhotoVideoTabsSwitched; favorites logs only
     * GallerySidebarSwitched.
     */
    public final void trackSectionEntry(SidebarTab tab) {
        boolean galleryTab;
        if (tab != SidebarTab.h && tab != SidebarTab.photos && tab != SidebarTab.videos) {
            galleryTab = false;
        } else {
            galleryTab = true;
        }

        EventLogger analytics = Analytics.getInstance(this).getTracker();
        if (tab == SidebarTab.photos) {
            analytics.logEvent("EnterPhotosSection");
        } else if (tab == SidebarTab.videos) {
            analytics.logEvent("EnterVideoSection");
        } else if (tab == SidebarTab.h) {
            analytics.logEvent("EnterHomeSection");
        }

        String event;
        if (galleryTab) {
            event = "GalleryPhotoVideoTabsSwitched";
        } else {
            event = "GallerySidebarSwitched";
        }

        analytics.logEvent(event);
    }

    public TextView getUploadQueueCountView() {
        return this.uploadQueueCountView;
    }

    public void setMusicBarVisible(boolean visible) {
        if (this.musicPlayerBar != null) {
            this.musicPlayerBar.setPlaylistVisible(visible);
        }

    }

    /**
     * True when any selection-enabled BaseFragment6 is present. That blocks navigation, hides the
     * phone music bar and hides the account confirmation view.
     */
    public boolean isSidebarHidden() {
        return FragmentSearch.anyMatch(this.getSupportFragmentManager(), fragment -> isSidebarOpenFragment(fragment));
    }

    /**
     * Ignores a value equal to the current one, so a repeated report does not trigger another
     * update.
     */
    @Override
    public void onFolderInfoLoaded(FlagState2 state) {
        boolean current = this.personalizedAds;
        boolean enabled = state.enabled;
        if (current == enabled) {
            return;
        }

        this.personalizedAds = enabled;
        this.requestUpdate();
    }

    /**
     * Shows an alert only when the session returns a confirmation error; updateUploadVisibility
     * calls this on each pass.
     */
    public final void showWelcomeDialog() {
        LocalizedException loginState = this.accountSession.takeConfirmationError();
        if (loginState != null) {
            AlertDialogFragment.newInstanceWithMessage(loginState).show(this.getSupportFragmentManager(), null);
        }

    }

    /**
     * A missing key stores Long.MIN_VALUE. The field is -1 only until the first intent with extras
     * reaches setIntent.
     */
    public final void readMiDriveId(Bundle extras) {
        this.miDriveInfo.miDriveId = extras.containsKey("miDriveId") ? extras.getLong("miDriveId") : Long.MIN_VALUE;
    }

    /**
     * Clicks count only while resumed and in navigation mode, and dividers never select a section.
     */
    public void onSidebarItemClick(SidebarTab tab) {
        if (this.isResumed2() && this.navigationMode && tab != SidebarTab.divider) {
            this.selectSection(tab);
        }
    }

    /**
     * Returns whether the mode changed; while not resumed it does nothing and returns false.
     */
    public boolean toggleSidebar() {
        if (this.isResumed2()) {
            if (this.navigationMode) {
                return this.exitNavigationMode();
            }
            return this.openNavigation();
        }
        return false;
    }

    /**
     * Back is consumed in order by open navigation, then by an open tablet uploads panel, then by
     * the host's route chain. A panel whose child is busy swallows back without closing. Only when
     * none of these applies does the parent class handle it.
     */
    @Override
    public void onBackPressed() {
        if (this.navigationMode) {
            this.exitNavigationMode();
            return;
        }

        if (DisplayUtils.isTabletContext(this)) {
            UploadSettingsFragment uploadsFragment = FragmentLookups.findByClass(this.getSupportFragmentManager(), UploadSettingsFragment.class);
            if (uploadsFragment != null && uploadsFragment.isOpened()) {
                if (uploadsFragment.isChildBusy()) {
                    return;
                }
                uploadsFragment.setOpened(false);
                return;
            }
        }

        if (this.sidebarFragment.isInRouteChain()) {
            return;
        }

        super.onBackPressed();
    }

    /**
     * The view model, preferences and cloud checker exist before the layout. The host fragment
     * starts on the h section route. The wiring order after restoreNavigationMode is required by
     * the field dependencies noted above.
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        this.viewModel = new ViewModelProvider(this).get(SidebarViewModel.class);
        this.sessionStore = new AppPreferences(this);
        this.cameraPromptState = new LocalCollectionPrefs(this);
        this.userSession = Analytics.getInstance(this).getCloudAvailabilityChecker();
        this.setContentView(com.brirotix.orbic.R.layout.a_sidebar);
        this.sidebarFragment = SectionHostFragment.attach(this.getSupportFragmentManager(), com.brirotix.orbic.R.id.sidebar_content,
                SectionRoutes.sectionRoute(SidebarTab.h, DisplayUtils.isTabletContext(this)));
        this.viewModel.init(AppUpdateManagerFactory.create(this), this.getContentView().getRootView());
        this.restoreNavigationMode(savedState);
        this.init();
        this.bindViews();
        this.setupActionBar();
        this.setupSidebar();
        this.buildSidebarItems();
        Intent intent = this.getIntent();
        // Dispatch runs even with no intent or no extras, so actions already in ActivityEventQueue
        // are still delivered.
        this.actionDispatcher.dispatch(intent != null ? intent.getExtras() : null);
        if (savedState == null) {
            this.initializeAppState();
        }

        CameraFolderInfoLoader.loadCameraFolderInfo(this);
        this.accountSession.refreshIfNeeded();
        this.onChanged(new WhatsNewHelper(this, this.getSupportFragmentManager()));
        MainHandler.getInstance().post(() -> this.showPendingDialog());
        // Starts the in-app update only for launches redirected from startup, and only if the user
        // has not canceled it before.
        if (this.getIntent().getBooleanExtra("redirectedFromStartup", false) && !this.sessionStore.isAppUpdateCanceled()) {
            this.viewModel.getUpdateHelper().startUpdate(this.updateLauncher);
        }

        if (this.getIntent().getBooleanExtra("accountWasDeleted", false)) {
            ShownFlagHolder flagHolder = ShownFlagHolder.INSTANCE;
            // The flag lives on the shared INSTANCE, so the account-deleted notice is posted once
            // while that flag stays set, 1 s after creation.
            if (!flagHolder.isShown()) {
                flagHolder.setShown(true);
                new Handler().postDelayed(AppReporter::notifyAccountDeleted, 1000L);
            }
        }

        new Handler().postDelayed(() -> this.checkCollectionsPrompt(), 1000L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key code 82 toggles the sidebar and is consumed; every other key goes to the parent
        // class.
        if (keyCode == 82) {
            this.toggleSidebar();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with addListener in onResume, so the music store notifies this activity only
        // while it is resumed.
        this.musicPlayerController.removeListener(this);
    }

    @Override
    public void onResume() {
        // Skipped while the instance is being restored, so the sync manager receives APP_RESUMED
        // only for resumes that are not restores.
        if (!this.isRestoringInstance()) {
            Analytics.getInstance(this).getSyncManager().dispatch(SyncEvent.APP_RESUMED);
        }

        super.onResume();
        if (this.viewModel.getUpdateHelper() != null) {
            this.viewModel.getUpdateHelper().resumeUpdate();
        }

        this.musicPlayerController.addListener(this);
        // Catches music changes that arrived while paused, before listening resumes.
        this.updateMusicPlayerBar();
        this.resetMiDriveBadge();
        SidebarTab.account.title = SettingsTitles.getTitle(this.accountSession.getFirstName(), com.brirotix.orbic.R.string.sidebar_account);
        // The dialog flag is cleared before the dialog opens, so the denied dialog shows once per
        // stored request and only without media read permission.
        if (this.storagePermissionPrefs.shouldShowDeniedDialog() && !StoragePermissions.hasMediaReadPermission(this)) {
            this.storagePermissionPrefs.setShowDeniedDialog(false);
            StoragePermissions.showDeniedDialog(this,
                    this.getString(com.brirotix.orbic.R.string.permission_storage_denied_dialog, ServiceLocator.getDisplayName(this),
                            DisplayUtils.getPermissionLabel(this)));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by restoreNavigationMode on the next create.
        outState.putBoolean("isInNavigationMode", this.navigationMode);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each emission goes to onUserIdChanged, which rebuilds the sidebar on the main thread.
        this.disposables.add(this.userSession.availabilityObservable().subscribe(userId -> this.onUserIdChanged(userId)));
        // The cloud check runs at most once an hour unless forced; the scheduler's syncs wait for its answer.
        this.disposables.add(this.userSession.checkAvailability(false).subscribeOn(SchedulerProvider.getNewThreadScheduler()).subscribe());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the subscriptions made in onStart and any avatar or dialog subscriptions still
        // held, so each start begins without those from the previous one.
        this.disposables.clear();
    }

    /**
     * Only the home, photos, videos and favorites sections log a camera event; any other section
     * logs nothing.
     */
    public final void trackCameraLaunch() {
        switch (this.getCurrentSection()) {
            case home:
                EventTracker.trackHomeCamera();
                break;
            case photos:
                EventTracker.trackPhotosCamera();
                break;
            case videos:
                EventTracker.trackVideosCamera();
                break;
            case favorites:
                EventTracker.trackFavoritesCamera();
                break;
            default:
                break;
        }

    }

    @Override
    public void onPermissionsChanged() {
        super.onPermissionsChanged();
        // The consent dialog is launched only once media read permission is present.
        if (StoragePermissions.hasMediaReadPermission(this)) {
            AnalyticsConsentDialog.launchFrom(this);
        }

    }

    public boolean isPersonalizedAds() {
        return this.personalizedAds;
    }

    public void maybeShowAds() {
        long now = System.currentTimeMillis();
        long lastShown = AppPreferences.getInstance(this).getLastAdsDialogTime();
        // The elapsed time is converted to whole days and cast to int, so a gap of 13.9 days
        // counts as 13 and the prompt is skipped. From 14 days on, the ads prompt is observed and
        // leads to the privacy dialog.
        if ((int) TimeUnit.DAYS.convert(now - lastShown, TimeUnit.MILLISECONDS) < 14) {
            return;
        }

        this.disposables.add(AdsPromptHelper.Companion.observeAdsPrompt(this).subscribe(this::showPrivacyDialog, error -> this.onAdsDialogError(error)));
    }

    public boolean isNavigationMode() {
        return this.navigationMode;
    }

    public void maybeShowWelcome() {
        if (this.welcomePending) {
            this.welcomePending = false;
            this.disposables.add(WelcomeGalleryHelper.observeWelcome(this).subscribe(this::showPrivacyDialog, error -> this.onWelcomeDialogError(error)));
        }

    }

    /**
     * Tablets show the bar only in the music section. Phones show it unless a selection-enabled
     * fragment makes isSidebarHidden true.
     */
    public boolean shouldShowMusicBar() {
        boolean tablet = DisplayUtils.isTabletResources(this.getResources());
        boolean visible = true;
        if (tablet) {
            if (this.getCurrentSection() != SidebarTab.music) {
                visible = false;
            }

            return visible;
        } else {
            return !this.isSidebarHidden();
        }
    }

    public void refreshMusicBar() {
        if (this.musicPlayerBar != null) {
            this.musicPlayerBar.setCanBeVisible(this.shouldShowMusicBar());
        }

    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        Bundle extras = intent.getExtras();
        // An intent without extras is logged with a stack trace, and miDriveInfo keeps its
        // previous id.
        if (extras == null) {
            Logger3.error("SidebarActivity", "setIntent: extras is null", new Throwable());
            return;
        }

        this.readMiDriveId(extras);
    }

    /**
     * Recomputes the upload, queue, camera and confirmation views, the music bar, the orientation
     * and the tablet watermark from current state after the parent class's own update.
     */
    @Override
    public void updateUploadVisibility() {
        super.updateUploadVisibility();
        boolean tablet = DisplayUtils.isTabletResources(this.getResources());
        // On tablets the sidebar lives inside the action bar while navigating.
        boolean tabletNavigation = tablet && this.navigationMode;
        // While the tablet sidebar is open, the host fragment is detached from the action bar and
        // the badge layout takes its place.
        this.sidebarFragment.setActionBarHost(!tabletNavigation ? this.getActionBarView() : null);
        if (tabletNavigation) {
            this.getActionBarView().setCustomLayout(this.uploadBadge);
        }

        this.refreshMusicBar();
        EdgeInsets uploadStatus = this.getUploadStatus();
        // The queue size is the status's horizontal value. Zero hides the progress bar even when
        // the host enables it, and blanks the count text.
        int queueSize = uploadStatus.getHorizontal();
        boolean showProgress = this.sidebarFragment.isUploadProgressEnabled() && queueSize != 0;
        this.uploadProgressBar.setVisibility(showProgress ? 0 : 8);
        boolean uploadsShown = this.sidebarFragment.hostHasFragmentType(UploadFragment.class);
        this.uploadActionButton.setHidden(tablet);
        // The queue button appears only while the host holds an UploadFragment; the plain upload
        // button is hidden on every tablet.
        this.uploadQueueButton.setHidden(!uploadsShown);
        if (queueSize != 0) {
            int pluralRes;
            if (tablet) {
                pluralRes = com.brirotix.orbic.R.plurals.upload_queue_size_tablet;
            } else {
                pluralRes = com.brirotix.orbic.R.plurals.upload_queue_size_phone;
            }

            // The size is passed both as the plural quantity and as the format argument. For
            // example 3 selects the quantity-3 form and fills it with 3.
            this.uploadQueueCountView.setPlural(pluralRes, queueSize, queueSize);
        } else {
            this.uploadQueueCountView.setTextString("");
        }

        // Both sync animations follow the same top flag of the upload status.
        this.queueSyncAnimation.setActiveState(uploadStatus.getTop());
        this.pickerSyncAnimation.setActiveState(uploadStatus.getTop());
        // The camera button hides when personalized ads are on, when the camera config is hidden,
        // or when feature Y is on.
        this.getCameraActionButton().setHidden(this.personalizedAds || this.configManager.getCameraConfig().isHidden() || AccountSettingsConfig.create().isFeatureY());
        boolean showConfirmation = this.configManager.isAccountConfirmationRequired() && !this.isSidebarHidden();
        this.accountConfirmationView.setVisibility(showConfirmation ? 0 : 8);
        this.showWelcomeDialog();
        this.sidebarItems.clearAdapter();
        this.updateOrientation();
        this.refreshMusicBar();
        // Tablets show the watermark only in the h section.
        if (App.isTablet()) {
            this.setWatermarkVisible(this.getCurrentSection() == SidebarTab.h);
        }
    }

    public boolean isSidebarVisible() {
        View listView = this.sidebarListView;
        // Visible means the list exists and its visibility equals 0.
        return listView != null && listView.getVisibility() == 0;
    }

    public final void onPersonalizedAdsResult(Boolean opened) throws Exception {
        Logger3.debug("SidebarActivity", "PersonalizedAdsDialogFragment opened: %b", opened);
        // Permissions are checked only when the ads dialog did not open and fragment state is not
        // yet saved.
        if (!opened && this.isFragmentStateNotSaved()) {
            this.checkPermissions(false);
        }

    }

    public final void onNavigationClick(View view) {
        this.navigateBack();
    }

    public final void onUploadQueueClick(View view) {
        this.openUploadDialog();
    }

    /**
     * Only outside portrait, and only for a TextView, is the queue animation set as the end
     * drawable; otherwise the view is left as inflated.
     */
    public final void applyQueueIcon(View view) {
        if (!DisplayUtils.isPortrait() && view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.queueSyncAnimation, null);
        }

    }

    /**
     * Maps each ActionKey to a handler. dispatch walks the keys in enum order and runs the handler
     * of each key present in the extras, which queues one action. Then it asks the queue to
     * deliver pending actions to the activity.
     */
    public class ActionDispatcher {
        public final EnumMap<ActionKey, Consumer2<Bundle>> handlers = new EnumMap<>(ActionKey.class);

        public ActionDispatcher() {
            this.handlers.put(ActionKey.ADD_TO_FAVORITE, new Consumer2<Bundle>() {
                @Override
                public void accept(Bundle extras) {
                    postFavoriteEvent(extras);
                }
            });
            this.handlers.put(ActionKey.ADD_TO_COLLECTION, new Consumer2<Bundle>() {
                @Override
                public void accept(Bundle extras) {
                    postCollectionEvent(extras);
                }
            });
            this.handlers.put(ActionKey.OPEN_MEDIA_VIEWER, new Consumer2<Bundle>() {
                @Override
                public void accept(Bundle extras) {
                    postMediaViewerEvent(extras);
                }
            });
            this.handlers.put(ActionKey.CLOSE_ACTIVITY, new Consumer2<Bundle>() {
                @Override
                public void accept(Bundle extras) {
                    postCloseEvent(extras);
                }
            });
        }

        public static void postFavoriteEvent(Bundle extras) {
            // Dispatch calls this only when the key exists. A value stored under another type
            // would be read as 0 by Bundle.getLong.
            long id = extras.getLong(ActionKey.ADD_TO_FAVORITE.name());
            ActivityEventQueue.getInstance().enqueue(new ShowMoveDialogAction(id));
        }

        public static void postCollectionEvent(Bundle extras) {
            long id = extras.getLong(ActionKey.ADD_TO_COLLECTION.name());
            ActivityEventQueue.getInstance().enqueue(new ShowFragmentAction(id));
        }

        public static void postMediaViewerEvent(Bundle extras) {
            long id = extras.getLong(ActionKey.OPEN_MEDIA_VIEWER.name());
            ActivityEventQueue.getInstance().enqueue(new OpenMediaViewerAction(id));
        }

        /**
         * The value under CLOSE_ACTIVITY is not read; its presence alone queues the close action.
         */
        public static void postCloseEvent(Bundle extras) {
            ActivityEventQueue.getInstance().enqueue(new CloseActivityAction());
        }

        public void dispatch(Bundle extras) {
            if (extras != null) {
                // Example: extras holding OPEN_MEDIA_VIEWER and ADD_TO_FAVORITE queue the favorite
                // action first, because enum order decides, not insertion order.
                for (ActionKey key : ActionKey.values()) {
                    if (extras.containsKey(key.name())) {
                        Consumer2<Bundle> handler = this.handlers.get(key);
                        if (handler != null) {
                            handler.accept(extras);
                        }
                    }
                }
            }

            // Runs whether or not extras were given, so actions queued elsewhere are delivered
            // here too.
            ActivityEventQueue.getInstance().dispatchPending(SidebarActivity.this);
        }
    }

    public class MiDriveInfo {
        public long miDriveId;

        public MiDriveInfo() {
            // -1 marks that no intent has set an id yet; readMiDriveId uses Long.MIN_VALUE when
            // the key is missing.
            this.miDriveId = -1L;
        }
    }

    /**
     * Each constant's name is also the extras key its handler reads, and declaration order sets
     * the dispatch order.
     */
    public enum ActionKey {
        ADD_TO_FAVORITE,
        ADD_TO_COLLECTION,
        OPEN_MEDIA_VIEWER,
        CLOSE_ACTIVITY
    }
}
