/*
 * Full-screen media viewer that picks a loader for its item list from bit flags in the
 * "mediaViewerMode" intent extra, or from an external camera or VIEW intent. It hands the loaded
 * ItemIndex to a MediaPagerFragment and hosts side panels for metadata and comments. The open
 * panel lives in panelState; setPanelState and the other mutators call requestUpdate, and the
 * overridden finishPendingUpdate hook re-syncs the overlay, the panels, the comments badge, the
 * activity indicator and the action bar style. onCreate reads extras, restores saved fields, binds
 * views, records the external intent and only then starts the loader; every onResume calls init,
 * which builds the pager on first launch or finds the existing fragments after recreation. It also
 * runs a one-time in-app update check, a consent gate for one mode bit, and analytics events.
 */
package com.brirotix.mediaviewer;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.brirotix.discover.tagitems.TabletDiscoverTagItemsActivity;
import com.brirotix.notification.NotificationActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.FrameLayout;
import com.brirotix.ui.components.MiDriveBadge;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.components.actionbar.ActionBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.Analytics;
import unnamed.UpdateVersionActions;
import unnamed.UpdateRequest;
import unnamed.ProviderLoader;
import unnamed.MediaItem2;
import unnamed.ItemIndex;
import unnamed.SecurityCodeManager;
import unnamed.EventType;
import unnamed.ItemCountCallback;
import unnamed.PlatformSettings;
import unnamed.LocalFolderLoader;
import unnamed.ActionListener;
import unnamed.ToolbarView;
import unnamed.ColorCompat;
import unnamed.RotationDetector;
import unnamed.CameraIntents;
import unnamed.PlaylistTreeLoader;
import unnamed.AppUpdateContract;
import unnamed.Disposable;
import unnamed.el2;
import unnamed.CollectionViewerLoader;
import unnamed.ItemCallback;
import unnamed.ChainStep;
import unnamed.ActivityResultLauncher;
import unnamed.ArtistPlaybackController;
import unnamed.CommentsListFragment;
import unnamed.SharedManager;
import unnamed.MediaViewerIntentBuilder;
import unnamed.StoragePermissions;
import unnamed.DriveItemLoader;
import unnamed.MainThreadScheduler;
import unnamed.PersonalizedAdsDialogFragment;
import unnamed.UnitValue;
import unnamed.AppPreferences;
import unnamed.EventTracker;
import unnamed.RoutedFragment;
import unnamed.MediaItem8;
import unnamed.Utilities;
import unnamed.Loader;
import unnamed.ViewFinder;
import unnamed.CellLayoutParams;
import unnamed.LoaderManager;
import unnamed.ContentLoader2;
import unnamed.MediaGridLoader;
import unnamed.Notifier2;
import unnamed.EventBus2;
import unnamed.Keys;
import unnamed.TagRepository2;
import unnamed.MediaMetaDataFragment;
import unnamed.Logger5;
import unnamed.ActivityResultHelper;
import unnamed.DecoderClient;
import unnamed.UpdateResult;
import unnamed.IntentItemLoader;
import unnamed.MediaGroupLoader;
import unnamed.InAppUpdateHelper;
import unnamed.CompositeDisposable;

/**
 * Registers itself as the loader callback for R.id.loader_preview_data, as a listener of
 * progressState (onDataReady), and as the rotation listener that the tablet overlay panel reports
 * to.
 */
public final class MediaViewerActivity extends NotificationActivity implements RotationDetector.RotationListener, ItemCallback, LoaderManager.LoaderCallbacks<ItemIndex>, ActionBarController.NavigationListener, ActionListener {

    /**
     * Bundle keys for the fields written in onSaveInstanceState and read back in restoreState; the
     * needToTrackBrowse key is the exception, as onCreate reads it directly.
     */
    private static final String BUNDLE_CURRENT_ITEM = "currentItemId";
    private static final String BUNDLE_SCHEDULED_DROP_ACTION = "scheduledDropAction";
    private static final String BUNDLE_IS_DRAG_ACTION = "isDragAction";
    private static final String BUNDLE_PANEL_STATE = "panelState";
    private static final String BUNDLE_METADATA_UPDATED = "currentItemUpdated";
    private static final String BUNDLE_NEED_TO_TRACK_BROWSE = "needToTrackBrowse";
    private static final String BUNDLE_CACHED_ITEM_IDS = "cachedMediaItemIds";

    /**
     * Launches the tablet tag-items screen from openTagPage; onTagResult ignores the returned
     * result and only sends a browse analytics event.
     */
    public final ActivityResultLauncher<Intent> tagItemsLauncher = ActivityResultHelper.Companion.registerActivityResult(
            this,
            this::onTagResult);

    private static final String TAG = "MediaViewerActivity";

    /**
     * One intent is reused as the activity result; setCurrentItem overwrites its extras each time,
     * so the caller receives the last item viewed.
     */
    public final Intent resultIntent = new Intent();

    public MediaMetaDataFragment metaDataFragment;
    public CommentsListFragment commentListFragment;
    public MediaPagerFragment pagerFragment;
    public Drawable defaultDrawable;
    public MiDriveBadge commentsBadge;

    /**
     * Filled by bindViews with the bottom and right black lines; init hides them on every resume.
     */
    public List<View> blackLineViews;
    public FrameLayout overlayPanel;
    public View commentsView;
    public View metadataView;
    public View progressView;
    public TextView progressText;
    public View activityIndicator;
    public EventType scheduledDropAction;

    /**
     * Id of the item the pager shows; on first launch it is seeded from initContainerItemId, then
     * replaced once by the loaded data's minKey (see currentItemUpdated).
     */
    public long currentItemId;
    public boolean isDragAction = false;
    public PanelState panelState = PanelState.CLOSED;
    /**
     * Becomes true once onLoadFinished has moved currentItemId to data.minKey; onNewIntent resets
     * it so the next load seeds the current item again.
     */
    public boolean currentItemUpdated = false;
    /**
     * Makes the browse event that carries the media type go out once per viewer session; it is
     * saved in the bundle, so recreation does not send it again.
     */
    public boolean needToTrackBrowse = true;
    public ImageView currentBgView;
    public ImageView previousBgView;
    /**
     * Holds the ads-dialog subscription added in onResume; it is cleared in onStop.
     */
    public CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Shared progress source; this activity listens between onResume and onPause, and onDataReady
     * refreshes the progress view only for its notifications.
     */
    public ArtistPlaybackController progressState;
    public InAppUpdateHelper appUpdateHelper;
    public AppUpdateManager appUpdateManager;
    public AppPreferences settings;
    public EventBus2 appSession;
    public Intent externalIntent;
    /**
     * Grows through addCachedItemId, is handed to the loader for mode bit 0x8, and is saved across
     * recreation.
     */
    public HashSet<Long> cachedMediaItemIds = new HashSet<>();
    public final DecoderClient viewerHelper = new DecoderClient(this);
    /**
     * State-change subscription created by waitForConsent; disposeAdsSubscription drops it in
     * onStop, so each start subscribes afresh.
     */
    public el2 adsSubscription;

    /**
     * Panel requests queued by init on first launch and consumed by onResume right after init,
     * which opens the panel without animation.
     */
    public boolean pendingComments = false;
    public boolean detailsVisible = false;
    public boolean pendingMetadata = false;
    /**
     * True only when created without saved state; init clears it after building the pager, so
     * later resumes look up existing fragments instead.
     */
    public boolean isFirstLaunch;

    public String sharingUrl;
    public String sharingKey;
    public HashSet<Long> openedSimilarStacks;
    /**
     * Long.MIN_VALUE is the "no id" value used throughout; readExtras resets any missing id extra
     * to it.
     */
    public long containerId = Long.MIN_VALUE;
    public long initContainerItemId = Long.MIN_VALUE;
    public long initMediaItemId = Long.MIN_VALUE;
    public boolean isCameraPreview = false;
    /**
     * Default is a one-element array holding the no-id value; it is passed to ContentLoader2 for
     * mode bit 0x200.
     */
    public long[] mediaItemIds = new long[]{Long.MIN_VALUE};
    /**
     * Starts as an empty index so findEntry and isEmpty can be called before the first load
     * finishes.
     */
    public ItemIndex mediaData = new ItemIndex(0);

    @NonNull
    public static MediaViewerIntentBuilder createScrollerForContext(@NonNull Context context) {
        return new MediaViewerIntentBuilder(context);
    }

    @NonNull
    public static MediaViewerIntentBuilder createScrollerForFragment(@NonNull Fragment fragment) {
        return new MediaViewerIntentBuilder(fragment);
    }

    public static void hideView(ImageView imageView)
    {
        imageView.setVisibility(View.GONE);
    }

    /**
     * Passing false lets handleBack close an open panel or pending drag before it finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        handleBack(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = AppPreferences.getInstance(this);
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateHelper = new InAppUpdateHelper(appUpdateManager);
        blackLineViews = new ArrayList<>();
        progressState = SharedManager.getInstance(this);
        appSession = EventBus2.getInstance();
        // A fresh start tracks browsing; a recreated activity keeps the saved flag, and a missing
        // key reads as false.
        needToTrackBrowse = savedInstanceState == null || savedInstanceState.getBoolean(BUNDLE_NEED_TO_TRACK_BROWSE);
        isFirstLaunch = savedInstanceState == null;
        // Used by crossfadeBackground whenever it receives a null drawable.
        defaultDrawable = ColorCompat.getDrawable(this, R.color.main_background);

        // The layout must be set before bindViews looks up its views.
        setContentView(R.layout.a_photo_viewer);
        readExtras();
        restoreState(savedInstanceState);
        bindViews();

        // The intent must be handled before the loader starts, because onCreateLoader reads
        // externalIntent and hasMediaPermission reads isCameraPreview.
        handleIntent(getIntent());

        LoaderManager loaderManager = getSupportLoaderManager();
        loaderManager.initLoader(R.id.loader_preview_data, null, this);

        // The window transition plays only on a fresh start, not after recreation.
        if (savedInstanceState == null) {
            applyWindowTransition();
        }

        // The preference is set before the update flow starts, so the check runs once per install;
        // retries within the session come from onUpdateResult.
        if (!settings.isPhotoAppUpdateChecked()) {
            settings.setPhotoAppUpdateChecked(true);
            appUpdateHelper.startUpdate(updateLauncher);
        }
    }

    /**
     * handleIntent may set a new externalIntent or camera mode; clearing currentItemUpdated and
     * restarting the loader makes onCreateLoader choose again and lets the next result re-seed the
     * current item.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        currentItemUpdated = false;
        getSupportLoaderManager().restartLoader(R.id.loader_preview_data, null, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewerHelper.recycle();
        if (appUpdateHelper != null) {
            appUpdateHelper.release();
        }
    }

    @Override
    public void onPermissionsChanged() {
        super.onPermissionsChanged();

        // Without read access the viewer cannot show anything, so it shows a toast and closes;
        // with access it reloads so the data reflects the new permissions.
        if (!hasMediaPermission()) {
            Toast.makeText(this,
                    getResources().getString(R.string.grant_permission_dialog_toast_no_permission),
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            LoaderManager loaderManager = getSupportLoaderManager();
            loaderManager.restartLoader(R.id.loader_preview_data, null, this);
        }
    }

    /**
     * Classifies the incoming intent. Camera-style intents (a component matching either camera
     * activity name, the REVIEW action, or a CameraIntents match) set camera-preview mode and
     * return early. A plain ACTION_VIEW is only stored. Any other intent leaves externalIntent as
     * it was. A null intent is ignored.
     */
    public final void handleIntent(Intent intent) {
        Logger5.info(TAG, "handleIntent: %s", intent);

        if (intent == null) {
            return;
        }

        String className = (intent.getComponent() != null)
                ? intent.getComponent().getClassName()
                : null;
        Logger5.debug(TAG, "className: %s", className);
        Logger5.debug(TAG, "action: %s", intent.getAction());

        // Reads entries 0 and 1, so IntentItemLoader.cameraActivityNames must hold at least two
        // names.
        boolean isCmpsCamera = (className != null)
                && (IntentItemLoader.cameraActivityNames[0].equals(className)
                || IntentItemLoader.cameraActivityNames[1].equals(className));

        if (isCmpsCamera || "com.android.camera.action.REVIEW".equals(intent.getAction())
                || CameraIntents.isCameraIntent(PlatformSettings.create(), intent)) {
            Logger5.debug(TAG, "handleIntent is called with isCmpsCamera=" + isCmpsCamera + "intent action = " + intent.getAction());
            isCameraPreview = true;
            // Swaps in the camera enter and exit animations in place of the default transition.
            overridePendingTransition(R.anim.camera_preview_enter, R.anim.camera_preview_exit);
            externalIntent = intent;
            return;
        }

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Logger5.debug(TAG, "handleIntent is not for preview with action=" + intent.getAction());
            externalIntent = intent;
        }
    }

    private void bindViews() {
        // Clearing first keeps a repeated call from adding the black lines twice.
        blackLineViews.clear();
        commentsView = ViewFinder.find(this, R.id.media_viewer_comments);
        overlayPanel = (FrameLayout) ViewFinder.find(this, R.id.media_viewer_overlay_panel);
        progressView = ViewFinder.find(this, R.id.progress);
        progressText = (TextView) ViewFinder.find(this, R.id.progress_text);
        setActionBar((ActionBar) ViewFinder.find(this, R.id.action_bar));
        metadataView = ViewFinder.find(this, R.id.media_viewer_metadata);
        activityIndicator = ViewFinder.find(this, R.id.activity_indicator);
        currentBgView = (ImageView) ViewFinder.find(this, R.id.media_viewer_current_bg);
        previousBgView = (ImageView) ViewFinder.find(this, R.id.media_viewer_previous_bg);
        commentsBadge = (MiDriveBadge) ViewFinder.find(this, R.id.action_comments_badge);
        blackLineViews.add(ViewFinder.find(this, R.id.bottom_black_line));
        blackLineViews.add(ViewFinder.find(this, R.id.right_black_line));
    }

    /**
     * Lets each present fragment style the action bar. Metadata and comments apply their style
     * only on phone resources; on tablet they sit in separate areas. The transparent background is
     * set last, after all page styles have been applied.
     */
    private void applyTransparentActionBar() {
        ToolbarView actionBarView = getActionBarView();
        RoutedFragment page = pagerFragment;
        if (page != null) {
            page.setPageStyle(actionBarView);
        }
        if (metaDataFragment != null && !Utilities.isTabletResources(getResources())) {
            metaDataFragment.setPageStyle(actionBarView);
        }
        if (commentListFragment != null && !Utilities.isTabletResources(getResources())) {
            commentListFragment.setPageStyle(actionBarView);
        }
        actionBarView.setBackgroundResource(R.drawable.action_bar_transparent);
    }

    /**
     * Runs on every onResume. An external intent blanks initContainerItemId, so the pager opens
     * without a target and onLoadFinished picks the item. On first launch it builds the pager and
     * queues panels; otherwise it re-finds the fragments by their tags. On tablets the overlay
     * panel gets a RotationDetector, whose callback onRotate closes the panel.
     */
    private void init() {
        if (externalIntent != null) {
            initContainerItemId = Long.MIN_VALUE;
        }

        getActionBarView().setNavigationBtnClickListener(this::onNavigationClick);
        if (isFirstLaunch) {
            isFirstLaunch = false;
            currentItemId = initContainerItemId;
            Logger5.debug(TAG, "init is called before openPhotoPager");
            openPhotoPager(currentItemId);
            // Mode bit 0x800 queues the comments panel for onResume, which opens it only on a
            // tablet.
            if (((getViewerMode() & 0x800) != 0) || (panelState == PanelState.COMMENTS)) {
                pendingComments = true;
            } else if (panelState == PanelState.METADATA) {
                pendingMetadata = true;
            }
            if (isCameraPreview) {
                EventTracker.trackMenuClose();
            }
        } else {
            pagerFragment = (MediaPagerFragment) getSupportFragmentManager().findFragmentByTag("pagerFragment");
            metaDataFragment = (MediaMetaDataFragment) getSupportFragmentManager().findFragmentByTag("MetaDataFragment");
            commentListFragment = (CommentsListFragment) getSupportFragmentManager().findFragmentByTag("CommentListFragment");
        }
        if (Utilities.isTabletResources(getResources())) {
            overlayPanel.setScroller(new RotationDetector(this, this));
        }

        for (View blackLine : blackLineViews) {
            blackLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Missing keys read as 0, false or null; a null savedInstanceState leaves every field at its
     * default.
     */
    public final void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        currentItemId = savedInstanceState.getLong(BUNDLE_CURRENT_ITEM);
        scheduledDropAction = (EventType) savedInstanceState.getSerializable(BUNDLE_SCHEDULED_DROP_ACTION);
        isDragAction = savedInstanceState.getBoolean(BUNDLE_IS_DRAG_ACTION);
        currentItemUpdated = savedInstanceState.getBoolean(BUNDLE_METADATA_UPDATED);
        panelState = (PanelState) savedInstanceState.getSerializable(BUNDLE_PANEL_STATE);
        cachedMediaItemIds = (HashSet) savedInstanceState.getSerializable(BUNDLE_CACHED_ITEM_IDS);
    }

    @Override
    public void onDataReady(Notifier2 sender) {
        if (sender == progressState) {
            updateProgress();
        }
    }

    /**
     * Re-reads the extras so the id and sharing fields match the intent that replaced the old one.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        readExtras();
    }
    @Override
    public void applySystemUiVisibility(int visibility) {
        super.applySystemUiVisibility(visibility);
        // Applies the same system UI flags to the background view as well.
        currentBgView.setSystemUiVisibility(visibility);
    }

    @Override
    public void refreshSystemUi() {
        super.refreshSystemUi();
        Fragment fragment = pagerFragment;
        // Uses the pager's flags only while the pager exists and is user-visible; otherwise passes
        // 0.
        applySystemUiVisibility(fragment != null && fragment.getUserVisibleHint() ? pagerFragment.getSystemUiFlags() : 0);
    }

    public final UnitValue onTagResult(UpdateResult r) {
        trackAppUpdate();
        return UnitValue.INSTANCE;
    }

    /**
     * Any result code other than OK or CANCELED restarts the update flow at once. CANCELED is
     * stored in the preferences. OK passes the helper's version code to
     * UpdateVersionActions.declineUpdate.
     */
    private void onUpdateResult(UpdateResult r) {
        if (r.getResultCode() != Activity.RESULT_OK && r.getResultCode() != Activity.RESULT_CANCELED) {
            Logger5.warn(TAG, "In app update failed - Retrying...");
            appUpdateHelper.startUpdate(updateLauncher);
        }

        if (r.getResultCode() == Activity.RESULT_CANCELED) {
            settings.setAppUpdateCanceled(true);
        }

        if (r.getResultCode() == Activity.RESULT_OK) {
            UpdateVersionActions.declineUpdate(appUpdateHelper.getVersionCode());
        }
    }

    /**
     * Registered in a field initializer, so registerForActivityResult runs during construction,
     * before the activity is started, as the result API requires.
     */
    public ActivityResultLauncher<UpdateRequest> updateLauncher = new ActivityResultLauncher<>(registerForActivityResult(new AppUpdateContract(), this::onUpdateResult));

    public final void updateProgress() {
        // The progress row is visible only while progressState reports a state; the text is
        // refreshed either way.
        progressView.setVisibility(progressState.hasState() ? View.VISIBLE : View.GONE);
        progressText.setText(progressState.getProgressText());
    }

    /**
     * Applies only in mode bit 0x1000. If the manager is not authenticated the viewer finishes at
     * once. Otherwise it watches state changes on the main thread and finishes if authentication
     * is lost later.
     */
    public final void waitForConsent() {
        if ((getViewerMode() & 0x1000) != 0) {
            SecurityCodeManager cm = Analytics.getInstance(this).getServices().getInstance(SecurityCodeManager.class);
            if (!cm.isAuthenticated()) {
                finish();
            } else {
                adsSubscription = cm.runOnStateChange(() -> finishIfNotConsented(cm), MainThreadScheduler.get());
            }
        }
    }

    public final void finishIfNotConsented(SecurityCodeManager cm) throws Exception {
        // The check is skipped once the fragment state is saved.
        if (!cm.isAuthenticated() && isFragmentStateNotSaved()) {
            finish();
        }
    }

    /**
     * Sends the media-browse event without the media-type step that onLoadFinished adds.
     */
    public final void trackAppUpdate() {
        ChainStep s = ((ChainStep) EventTracker.observeSettings().createEvent(Keys.mediaBrowse()));
        s.send();
    }

    public final void disposeAdsSubscription() {
        if (adsSubscription != null) {
            adsSubscription.dispose();
            adsSubscription = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        waitForConsent();
    }

    @Override
    public void onActionSelected(int p) {
        // On phones, a hidden bottom sheet while metadata is open closes the panel, so panelState
        // matches the dismissed sheet.
        if (p == BottomSheetBehavior.STATE_HIDDEN && !Utilities.isTabletResources(getResources())) {
            if (panelState == PanelState.METADATA) {
                closePanel(true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        subscriptions.clear();
        disposeAdsSubscription();
    }

    @Override
    public void onPause() {
        super.onPause();
        progressState.removeListener(this);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The enter event is logged once per fresh creation, not after recreation.
        if (savedInstanceState == null) {
            Analytics.getInstance(this).getTracker().logEvent("GalleryEnterMediaView");
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Re-syncs the panels without animation after resume.
        updatePanelVisibility2(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered before init and updateProgress, so progress changes from this
        // point on are delivered.
        progressState.addListener(this);
        init();
        updateProgress();

        // On a phone a pending comments request falls through to the metadata check and stays set.
        if (pendingComments && Utilities.isTabletContext(this)) {
            pendingComments = false;
            openCommentsPanel(false);
        } else if (pendingMetadata) {
            pendingMetadata = false;
            openMetadataPanel(false);
        }

        // The single emits whether the personalized-ads dialog was opened; onAdsDialogResult shows
        // the other prompts only when it was not.
        subscriptions.add(PersonalizedAdsDialogFragment.Companion.tryOpenSingle(this, isCameraPreview).subscribe(this::onAdsDialogResult));
        if (appUpdateHelper != null) {
            appUpdateHelper.resumeUpdate();
        }
    }

    public final void onAdsDialogResult(Boolean opened) throws Exception {
        Logger5.debug(TAG, "PersonalizedAdsDialogFragment opened: %b", opened);
        if (!opened && isFragmentStateNotSaved()) {
            showPendingPrompts(isCameraPreview);
        }
    }

    /**
     * Retains the current background drawable across a configuration change; getRetainedDrawable
     * reads it back.
     */
    @Nullable
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        RetainedState state = new RetainedState();
        state.drawable = currentBgView.getDrawable();
        return state;
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        outBundle.putLong(BUNDLE_CURRENT_ITEM, currentItemId);
        outBundle.putSerializable(BUNDLE_SCHEDULED_DROP_ACTION, scheduledDropAction);
        outBundle.putBoolean(BUNDLE_IS_DRAG_ACTION, isDragAction);
        outBundle.putBoolean(BUNDLE_METADATA_UPDATED, currentItemUpdated);
        outBundle.putSerializable(BUNDLE_PANEL_STATE, panelState);
        outBundle.putBoolean(BUNDLE_NEED_TO_TRACK_BROWSE, needToTrackBrowse);
        outBundle.putSerializable(BUNDLE_CACHED_ITEM_IDS, cachedMediaItemIds);
    }

    @Override
    public Loader<ItemIndex> onCreateLoader(int id, Bundle args) {
        // Each bit of the viewer mode selects the data source; the first matching bit wins.
        int viewId = getViewerMode();
        // Bits are tested in the order written, not in numeric order. For example, mode 0x30
        // (0x20|0x10) yields a ProviderLoader, not a DriveItemLoader. Bits 0x10 and 0x100 both
        // yield a ProviderLoader, and 0x8 is the only group type given the cached ids.
        if ((viewId & 0x1) != 0) {
            return new MediaGroupLoader(this, 0, openedSimilarStacks);
        } else if ((viewId & 0x2) != 0) {
            return new MediaGroupLoader(this, 1, openedSimilarStacks);
        } else if ((viewId & 0x40000) != 0) {
            return new MediaGroupLoader(this, 9);
        } else if ((viewId & 0x80000) != 0) {
            return new MediaGroupLoader(this, 10);
        } else if ((viewId & 0x4) != 0) {
            return new MediaGroupLoader(this, 2);
        } else if ((viewId & 0x100000) != 0) {
            return new MediaGroupLoader(this, 11);
        } else if ((viewId & 0x200000) != 0) {
            return new MediaGroupLoader(this, 12);
        } else if ((viewId & 0x8) != 0) {
            return new MediaGroupLoader(this, 3, null, cachedMediaItemIds);
        } else if ((viewId & 0x10000) != 0) {
            return new MediaGroupLoader(this, 7);
        } else if ((viewId & 0x20000) != 0) {
            return new MediaGroupLoader(this, 8);
        } else if ((viewId & 0x1000) != 0) {
            return new MediaGroupLoader(this, 4);
        } else if ((viewId & 0x4000) != 0) {
            return new MediaGroupLoader(this, 5);
        } else if ((viewId & 0x8000) != 0) {
            return new MediaGroupLoader(this, 6);
        } else if ((viewId & 0x10) != 0) {
            return new ProviderLoader(this, containerId);
        } else if (sharingUrl != null) {
            return new MediaGridLoader(this, sharingUrl);
        } else if ((viewId & 0x20) != 0) {
            return new DriveItemLoader(this, containerId, initMediaItemId);
        } else if ((viewId & 0x40) != 0) {
            return new PlaylistTreeLoader(this, containerId);
        } else if ((viewId & 0x200) != 0) {
            return new ContentLoader2(this, mediaItemIds);
        } else if ((viewId & 0x80) != 0) {
            return new CollectionViewerLoader(this, containerId);
        } else if ((viewId & 0x100) != 0) {
            return new ProviderLoader(this, containerId);
        }

        // An external intent is used only when no mode bit matched. Mode 0 without one falls back
        // to the same loader as bit 0x1.
        if (externalIntent != null) {
            return new IntentItemLoader(this, externalIntent);
        }
        return new MediaGroupLoader(this, 0, openedSimilarStacks);
    }

    @Override
    public void onLoadFinished(Loader<ItemIndex> loader, ItemIndex data) {
        // An empty index that is still loading is ignored, so mediaData keeps its previous
        // contents until real data or a completed empty result arrives.
        if (data.isEmpty() && !data.allCompleted()) {
            return;
        }

        Logger5.debug(TAG, "onLoadFinished() with data=" + data);
        mediaData = data;
        data.setActive(true);

        // A completed empty result finishes the viewer; finish() does not return early, so the
        // steps below still run.
        if (hasMediaPermission() && data.isEmpty() && data.allCompleted()) {
            finish();
        }

        if (hasMediaPermission() && needToTrackBrowse) {
            // The browse event goes out only after the current item has been found; until then the
            // flag stays set and later loads try again.
            MediaItem8 item = data.findEntry(currentItemId);
            if (item != null && item.getMediaItem() != null) {
                ChainStep s = ((ChainStep) EventTracker.observeSettings().createEvent(Keys.mediaBrowse()));
                ((ItemCountCallback) s.nextAt(item.getMediaItem().getMediaType())).send();
                needToTrackBrowse = false;
            }
        }

        requestUpdate();

        if (hasMediaPermission() && !currentItemUpdated) {
            // Once per load cycle the current item moves to the data's minKey, unless minKey is
            // the no-id value; the pager is retargeted if it already exists.
            long itemId = data.minKey;
            if (itemId != Long.MIN_VALUE) {
                currentItemUpdated = true;
                currentItemId = itemId;
                if (pagerFragment != null) {
                    pagerFragment.setCurrentItemId(itemId);
                }
            }
        }
        if (pagerFragment != null) {
            pagerFragment.updateData();
        }

        if (loader instanceof IntentItemLoader) {
            // For data from an external intent, a current id of 0 is moved to 1 in the field and
            // in the pager.
            if (currentItemId == 0) {
                currentItemId = 1L;
                if (pagerFragment != null) {
                    pagerFragment.setCurrentItemId(1L);
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<ItemIndex> loader) {
    }

    /**
     * Does nothing while the pager is dragging, in fullscreen, or while the current item is not
     * loaded; pagerFragment must already exist. The analytics step uses media type 0 when the
     * entry has no media item.
     */
    public void openMetadataPanel(boolean isAnimate) {
        MediaItem8 item = mediaData.findEntry(currentItemId);
        if (pagerFragment.isDragActive() || isFullscreen() || item == null) {
            return;
        }
        openMetadataFragment();
        setPanelState(PanelState.METADATA, isAnimate);
        ChainStep s = (ChainStep) EventTracker.observeSettings().createEvent(Keys.mediaMetadata());
        ((ItemCountCallback) s.nextAt(item.getMediaItem() != null ? item.getMediaItem().getMediaType() : 0)).send();
        Analytics.getInstance(this).getTracker().trackOpened();
    }

    /**
     * Unlike openMetadataPanel this has no guards. On phones openCommentsFragment creates nothing,
     * yet the state still becomes COMMENTS.
     */
    public void openCommentsPanel(boolean isAnimate) {
        openCommentsFragment();
        setPanelState(PanelState.COMMENTS, isAnimate);
        MediaItem8 item = mediaData.findEntry(currentItemId);
        MediaItem2 mediaItem = (item != null) ? item.getMediaItem() : null;
        int mediaType = (mediaItem != null) ? mediaItem.getMediaType() : 0;
        ChainStep s = (ChainStep) EventTracker.observeSettings().createEvent(Keys.mediaComments());
        ((ItemCountCallback) s.nextAt(mediaType)).send();
    }

    @Override
    public boolean canShow(CellLayoutParams qh) {
        // No cell may show while the progress row is visible.
        return !isProgressVisible() && super.canShow(qh);
    }

    public void openTagPage(String tagName) {
        // An unknown tag name returns without opening anything.
        Long tagId = TagRepository2.getInstance().getIdByName(tagName);
        if (tagId == null) {
            return;
        }
        if (Utilities.isTabletContext(this)) {
            Intent intent = TabletDiscoverTagItemsActivity.newIntent(this, tagId);
            tagItemsLauncher.launch(intent);
        } else {
            PhoneTagContentActivity.start(this, tagId);
        }
    }

    /**
     * Reuses a fragment already attached under the tag. An external item is addressed by URI; any
     * other item by its local id, or the no-id value when the entry or id is missing. Editing
     * follows isSharingVisible. executePendingTransactions attaches the fragment before the caller
     * changes the panel state.
     */
    public final void openMetadataFragment() {
        metaDataFragment = (MediaMetaDataFragment) getSupportFragmentManager().findFragmentByTag("MetaDataFragment");

        if (metaDataFragment == null) {
            metaDataFragment = new MediaMetaDataFragment();

            MediaItem8 item = mediaData.findEntry(currentItemId);
            MediaItem2 mediaItem = (item != null) ? item.getMediaItem() : null;
            if (mediaItem != null && mediaItem.isExternal()) {
                metaDataFragment.setUri(mediaItem.getUri());
            } else {
                Long value = (mediaItem != null) ? mediaItem.getLocalId() : null;
                long mediaItemId = (value != null) ? value : Long.MIN_VALUE;
                metaDataFragment.setItemId(mediaItemId);
            }

            metaDataFragment.setEditingEnabled(isSharingVisible());

            // On tablets the fragment goes into the dedicated metadata area; on phones it goes
            // into the overlay panel.
            int containerId = Utilities.isTabletContext(this) ? R.id.media_viewer_metadata : R.id.media_viewer_overlay_panel;

            getSupportFragmentManager().beginTransaction()
                    .replace(containerId, metaDataFragment, "MetaDataFragment")
                    .commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    public final void openCommentsFragment() {
        // The comments fragment exists only on tablet resources.
        if (!Utilities.isTabletResources(getResources())) {
            return;
        }

        commentListFragment = (CommentsListFragment) getSupportFragmentManager().findFragmentByTag("CommentListFragment");
        if (commentListFragment != null) {
            return;
        }

        Bundle arguments = new Bundle();
        // The drive id is passed only in mode bit 0x20, matching getMiDriveId.
        long containerId = (((getViewerMode() & 0x20) != 0)) ? this.containerId : Long.MIN_VALUE;
        arguments.putLong("miDriveId", containerId);
        commentListFragment = new CommentsListFragment();
        commentListFragment.setArguments(arguments);

        MediaItem8 item = mediaData.findEntry(currentItemId);
        MediaItem2 mediaItem = (item != null) ? item.getMediaItem() : null;
        Long value = (mediaItem != null) ? mediaItem.getLocalId() : null;
        long mediaItemId = (value != null) ? value : Long.MIN_VALUE;
        Integer mediaValue = (mediaItem != null) ? mediaItem.getMediaType() : null;
        int mediaType = (mediaValue != null) ? mediaValue : 0;
        commentListFragment.setMediaItem(mediaItemId, mediaType);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.media_viewer_comments, commentListFragment, "CommentListFragment")
                .commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    public void setPreviewEnabled(boolean isEnabled) {
        LoaderManager loaderManager = getSupportLoaderManager();
        // Acts only in mode bit 0x10 and only while the preview loader is a ProviderLoader.
        if (((getViewerMode() & 0x10) != 0)
                && (loaderManager.<ItemIndex>getLoader(R.id.loader_preview_data) instanceof ProviderLoader)) {
            ProviderLoader loader = (ProviderLoader) loaderManager.<ItemIndex>getLoader(R.id.loader_preview_data);
            loader.setShowAllMedia(isEnabled);
        }
    }

    /** The drive that is viewed: the container in drive mode (0x20), else Long.MIN_VALUE. */
    public long getMiDriveId() {
        return (getViewerMode() & 0x20) != 0 ? containerId : Long.MIN_VALUE;
    }

    /**
     * Records the item in the result intent and points both panels at it. An item missing from
     * mediaData gives the no-id value and media type 0.
     */
    public void setCurrentItem(long value) {
        currentItemId = value;
        resultIntent.putExtra("itemId", value);
        resultIntent.putExtra("openedSimilarStacks", openedSimilarStacks);
        setResult(RESULT_OK, resultIntent);
        MediaItem8 item = mediaData.findEntry(value);
        MediaItem2 mediaItem = (item != null) ? item.getMediaItem() : null;
        Long value2 = (mediaItem != null && mediaItem.getLocalId() != null) ? mediaItem.getLocalId() : Long.MIN_VALUE;
        long mediaItemId = value2;
        int mediaType = (mediaItem != null) ? mediaItem.getMediaType() : 0;
        if (commentListFragment != null) {
            commentListFragment.setMediaItem(mediaItemId, mediaType);
        }
        if (metaDataFragment != null) {
            metaDataFragment.setItemId(mediaItemId);
        }
        requestUpdate();
    }

    /**
     * Ignored while the progress row is visible. An expanded pager layout only brings back the
     * action bar. Tablet mode skips the panel check and finishes directly; otherwise an open panel
     * or pending drag is closed first.
     */
    public final void handleBack(boolean isTabletMode) {
        if (isProgressVisible()) {
            return;
        }

        if (pagerFragment != null && pagerFragment.isLayoutExpanded()) {
           pagerFragment.setActionBarVisible(true);
        } else {
            if (isTabletMode || !closePanelIfOpen()) {
                applyWindowTransition();
                finish();
            }
        }
    }

    public final boolean closePanelIfOpen() {
        // A pending drag flag is consumed first, so that back press does not close the panel.
        if (isDragAction) {
            isDragAction = false;
            return true;
        }
        if (panelState != PanelState.CLOSED) {
            closePanel(true);
            return true;
        }

        return false;
    }

    public void closePanel(boolean isAnimate) {
        // The browse event is sent before the state change, and only when the current entry has a
        // media item.
        MediaItem8 item = mediaData.findEntry(currentItemId);
        if (item != null && item.getMediaItem() != null) {
            ChainStep s = (ChainStep) EventTracker.observeSettings().createEvent(Keys.mediaBrowse());
            ((ItemCountCallback) s.nextAt(item.getMediaItem().getMediaType())).send();
        }
        setPanelState(PanelState.CLOSED, isAnimate);
    }

    /**
     * A null drawable becomes the default background; setting the same drawable again is a no-op.
     * When animating, the old drawable is shown on the back view and fades from alpha 1 to 0 over
     * 300 ms, then hideView removes it; ViewPropertyAnimator starts without an explicit start().
     */
    public void crossfadeBackground(Drawable bg, boolean isAnimate) {
        if (bg == null) {
            bg = defaultDrawable;
        }

        ImageView currentBg = currentBgView;
        ImageView previousBg = previousBgView;
        if (currentBg != null && bg != currentBg.getDrawable()) {
            Drawable prevDrawable = currentBg.getDrawable();
            currentBg.setImageDrawable(bg);

            if (previousBg != null && isAnimate) {
                previousBg.setImageDrawable(prevDrawable);
                previousBg.setVisibility(View.VISIBLE);
                previousBg.setAlpha(1.f);
                previousBg.animate()
                        .alpha(0.f)
                        .setDuration(300)
                        .withEndAction(() -> hideView(previousBg));
            }
        }
    }

    public final void setPanelState(PanelState state, boolean isAnimate) {
        // Repeating the current state returns early, so no update is requested.
        if (panelState == state) {
            return;
        }
        panelState = state;
        requestUpdate();
    }

    public final void finishWhenDone() {
        // Finishes once the active index holds no items; the call is posted so it runs after the
        // current update pass.
        if (mediaData.isActive() && mediaData.isEmpty()) {
            postToContentView(this::finish);
        }
    }

    /**
     * Camera preview needs media read permission. A data URI passes if it is a content URI that
     * can be queried, or if read permission is held; a file URI, for example, depends only on read
     * permission. Mode bit 0x100 needs read permission. Every other case passes.
     */
    public boolean hasMediaPermission() {
        Uri uri = getIntentDataUri();
        if (isCameraPreview) {
            return StoragePermissions.hasMediaReadPermission(this);
        } else if (uri != null) {
            boolean hasFilePermission = uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)
                    && checkUriPermission2(uri);
            return hasFilePermission || StoragePermissions.hasMediaReadPermission(this);
        } else if ((getViewerMode() & 0x100) != 0) {
            return StoragePermissions.hasMediaReadPermission(this);
        } else {
            return true;
        }
    }

    public final Uri getIntentDataUri() {
        return (externalIntent != null) ? externalIntent.getData() : null;
    }

    /**
     * Probes access with a query; a null cursor still counts as access. A SecurityException means
     * no grant; any other exception is logged and also counts as no access.
     */
    public final boolean checkUriPermission2(Uri uri) {
        try {
            ContentResolver resolver = this.getContentResolver();
            Cursor cr = resolver.query(uri, null, null, null, null, null);
            if (cr != null) {
                cr.close();
            }
            return true;
        } catch (SecurityException e) {
            return false;
        } catch (Exception e) {
            Logger5.error(TAG, "checkUriPermission(%s)", e, uri);
            return false;
        }
    }

    @Override
    public void finishPendingUpdate() {
        super.finishPendingUpdate();
        // Panels animate only when isFragmentsRestored reports true.
        updatePanelVisibility2(isFragmentsRestored());
        updateBadgeCount();
        // The activity indicator shows while the index is empty.
        activityIndicator.setVisibility(mediaData.isEmpty() ? View.VISIBLE : View.GONE);
        finishWhenDone();
        applyTransparentActionBar();
        if ((getViewerMode() & 0x1000) != 0) {
            // Mode bit 0x1000 also applies the deferred secure window on each update.
            deferSecureWindow();
        }
    }

    public final void updateBadgeCount() {
        if (commentsBadge != null) {
            MediaItem8 item = mediaData.findEntry(currentItemId);
            // The badge shows 0 when the current item is not loaded.
            int count = (item != null) ? item.getCommentCount() : 0;
            commentsBadge.setCount(count);
        }
    }

    /**
     * A panel is shown when panelState is not CLOSED; on tablets the pager must also be neither
     * fullscreen nor dragging. For example, a tablet in METADATA with a fullscreen pager hides the
     * overlay. Visibility and focus change only on a transition, and focus is blocked while the
     * panel is hidden.
     */
    public void updatePanelVisibility2(boolean animate) {
        Logger5.debug(TAG, "updatePanelVisibility() is called");
        boolean isTabletValue = Utilities.isTabletResources(getResources());
        boolean hasPanelInView = (panelState != PanelState.CLOSED) && (!isTabletValue || pagerFragment == null || (!pagerFragment.isFullscreenMode() && !pagerFragment.isDragActive()));
        boolean isPanelInView = overlayPanel.getVisibility() == View.VISIBLE;

        if (hasPanelInView && !isPanelInView) {
            if (isTabletValue && animate) {
                overlayPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.right_panel_enter));
            }
            overlayPanel.setVisibility(View.VISIBLE);
            overlayPanel.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        } else if (!hasPanelInView && isPanelInView) {
            if (isTabletValue && animate) {
                overlayPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.right_panel_exit));
            }
            overlayPanel.setVisibility(View.GONE);
            overlayPanel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

        updateCommentsVisibility(hasPanelInView);
        updateMetadataVisibility(hasPanelInView);

        // Builds the pager if it is missing, since it is dereferenced just below.
        if (pagerFragment == null) {
            Logger5.debug(TAG, "openPhotoPager is called from updatePanelVisibility");
            openPhotoPager(currentItemId);
        }

        // The pager is user-visible on tablets, or on phones when no panel covers it.
        boolean hideButtons = isTabletValue || !hasPanelInView;
        pagerFragment.setUserVisibleHint(hideButtons);
    }

    public final void updateCommentsVisibility(boolean showPanel) {
        if (commentListFragment == null) {
            return;
        }

        boolean isInView = commentsView.getVisibility() == View.VISIBLE;
        // Acts only on a transition, so the fragment's visible hint changes once per show or hide.
        boolean hasCommentsInView = showPanel && (panelState == PanelState.COMMENTS);
        if (hasCommentsInView && !isInView) {
            commentsView.setVisibility(View.VISIBLE);
            commentListFragment.setUserVisibleHint(true);
        } else if (!hasCommentsInView && isInView) {
            commentsView.setVisibility(View.GONE);
            commentListFragment.setUserVisibleHint(false);
        }
    }

    public final void updateMetadataVisibility(boolean showPanel) {
        if (metaDataFragment == null) {
            return;
        }

        boolean isInView = metadataView.getVisibility() == View.VISIBLE;
        // Same transition-only rule as updateCommentsVisibility, keyed on METADATA.
        boolean showInView = showPanel && (panelState == PanelState.METADATA);
        if (showInView && !isInView) {
            metadataView.setVisibility(View.VISIBLE);
            metaDataFragment.setUserVisibleHint(true);
        } else if (!showInView && isInView) {
            metadataView.setVisibility(View.GONE);
            metaDataFragment.setUserVisibleHint(false);
        }
    }

    /** Whether the pager shows the current item's details; the pager reads and clears it. */
    public boolean isDetailsVisible() {
        return detailsVisible;
    }

    public void setDetailsVisible(boolean visible) {
        // Each change requests an update pass.
        detailsVisible = visible;
        requestUpdate();
    }

    /** Drops an item from the loaded data (an unfavourited one in the favourites view) and reloads the pager. */
    public void removeItem(long itemId) {
        // Removes the entry from every section that holds it and from the flat entry list, then
        // refreshes the pager and requests an update, which may finish the viewer through
        // finishWhenDone.
        for (unnamed.MediaCollection section : mediaData.getSections()) {
            MediaItem8 item = section.getItemAt(itemId);
            if (item != null) {
                section.getItems().remove(item);
                mediaData.getEntries().remove(item);
            }
        }
        if (pagerFragment != null) {
            pagerFragment.updateData();
        }
        requestUpdate();
    }

    /** A slideshow closes the side panels and keeps the screen on until it stops. */
    public void setSlideshowMode(boolean slideshow) {
        if (slideshow) {
            // The panel closes without animation.
            closePanel(false);
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public boolean isCommentsPending() {
        return pendingComments;
    }

    /**
     * Consumed by the next onResume, which opens the panel only on a tablet.
     */
    public void setShowCommentsOnResume(boolean isShow) {
        pendingComments = isShow;
    }

    public boolean isProgressVisible() {
        return progressView.getVisibility() == View.VISIBLE;
    }

    @NonNull
    public ItemIndex getMediaData() {
        return mediaData;
    }

    public long getContainerId() {
        return containerId;
    }

    public boolean isSharingVisible() {
        // Requires a sharing URL and mode bit 0x400 clear.
        return ((sharingUrl != null) && ((getViewerMode() & 0x400) == 0));
    }

    public final void onNavigationClick(View view) {
        // On tablets back goes straight to finishing without closing the panel first.
        handleBack(Utilities.isTabletResources(getResources()));
    }

    @Override
    public void onHomeRequested() {
        handleBack(Utilities.isTabletResources(getResources()));
    }

    @Override
    public void onRotate() {
        // Reported by the RotationDetector that init installs on tablets.
        closePanel(true);
    }

    /**
     * Resets panelState directly, without requesting an update. The container id is passed only in
     * mode bit 0x100. replace drops any previous pager, and executePendingTransactions attaches
     * the new one at once, because callers such as updatePanelVisibility2 use it right after.
     */
    public final void openPhotoPager(long itemId) {
        panelState = MediaViewerActivity.PanelState.CLOSED;
        Logger5.debug(TAG, "openPhotoPager is called for itemId=", itemId);
        pagerFragment = MediaPagerFragment.newInstance(
                itemId,
                (getViewerMode() & 0x100) != 0 ? containerId : Long.MIN_VALUE,
                isCameraPreview);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.photo_viewer_content, pagerFragment, "pagerFragment")
                .commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    public List<View> getBlackLineViews() {
        return blackLineViews;
    }

    /**
     * Each missing key resets its field to its default; if the intent has no extras bundle at all,
     * every field keeps its current value. Called from onCreate and setIntent.
     */
    public final void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("sharingUrl")) {
                sharingUrl = extras.getString("sharingUrl");
            } else {
                sharingUrl = null;
            }

            if (extras.containsKey("sharingKey")) {
                sharingKey = extras.getString("sharingKey");
            } else {
                sharingKey = null;
            }

            if (extras.containsKey("openedSimilarStacks")) {
                openedSimilarStacks = (HashSet<Long>) extras.getSerializable("openedSimilarStacks");
            } else {
                openedSimilarStacks = null;
            }

            if (extras.containsKey("containerId")) {
                containerId = extras.getLong("containerId");
            } else {
                containerId = Long.MIN_VALUE;
            }

            if (extras.containsKey("initContainerItemId")) {
                initContainerItemId = extras.getLong("initContainerItemId");
            } else {
                initContainerItemId = Long.MIN_VALUE;
            }

            if (extras.containsKey("initMediaItemId")) {
                initMediaItemId = extras.getLong("initMediaItemId");
            } else {
                initMediaItemId = Long.MIN_VALUE;
            }

            if (extras.containsKey("mediaItemIds")) {
                mediaItemIds = extras.getLongArray("mediaItemIds");
            } else {
                mediaItemIds = new long[]{Long.MIN_VALUE};
            }
        }
    }

    public void setOverlayVisibility(boolean visibility) {
        if (pagerFragment != null) {
            // The more button is hidden entirely while sharing is visible; otherwise INVISIBLE
            // keeps its layout space.
            int value = isSharingVisible() ? View.GONE : (visibility ? View.VISIBLE : View.INVISIBLE);
            pagerFragment.getMoreButton().setVisibility(value);
        }
    }

    public void toggleMetadataPanel() {
        // Toggles between the metadata panel and closed; from COMMENTS it switches straight to
        // metadata.
        if (panelState == PanelState.METADATA) {
            closePanel(true);
        } else {
            openMetadataPanel(true);
        }
    }

    public void toggleCommentsPanel() {
        // Toggles between the comments panel and closed; from METADATA it switches straight to
        // comments.
        if (panelState == PanelState.COMMENTS) {
            closePanel(true);
        } else {
            openCommentsPanel(true);
        }
    }

    public String getSharingKey() {
        return sharingKey;
    }

    @Nullable
    public Drawable getRetainedDrawable() {
        RetainedState state = (RetainedState) getLastCustomNonConfigurationInstance();
        // Null when nothing was retained, for example on a fresh start.
        return (state != null) ? state.drawable : null;
    }

    public void addCachedItemId(long id) {
        cachedMediaItemIds.add(id);
    }

    public DecoderClient getViewerHelper() {
        return viewerHelper;
    }

    public int getViewerMode() {
        // Returns 0, meaning no bits, when the extra is absent; onCreateLoader then falls back to
        // an external intent or the default group loader.
        return getIntent().getIntExtra("mediaViewerMode", 0);
    }

    /**
     * Stored in the bundle as a Serializable enum.
     */
    public enum PanelState {
        CLOSED,
        COMMENTS,
        METADATA
    }

    /**
     * Carries the background drawable across a configuration change through the non-configuration
     * instance.
     */
    public static class RetainedState {
        public Drawable drawable;
    }
}
