/*
 * Shows the content behind a share link, lets the user keep it, and then points them to it in the
 * library. onCreate stores the link in ShareLinkPreferences and starts a loader; onLoadFinished
 * stores the result in sharedData and requests an update, and finishPendingUpdate then picks the
 * loading, content or error views and the keep button text from that state. Pressing keep sends a
 * request tagged with a fresh id. StateHub updates carrying that id set keepCompleted, after which
 * the same controls navigate to the library and mark the link dismissed. The views and sharedState
 * are assigned by the ShareLinkInterceptActivity_ subclass, which must happen before this onCreate
 * runs.
 */
package com.brirotix.sharing.openlink;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentLookups;

import com.brirotix.app.App;
import com.brirotix.login.LoginActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.BriroTixActivity;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.components.actionbar.ActionBar;
import com.brirotix.ui.components.logo.MiLogoView;
import com.brirotix.ui.sidebar.SectionRoutes;
import com.brirotix.ui.sidebar.SidebarActivity;

import java.util.UUID;

import unnamed.LoginSession;
import unnamed.ActivityResultHelper;
import unnamed.ActivityResultLauncher;
import unnamed.CacheManager;
import unnamed.ConfigurableListFragment;
import unnamed.ErrorFragment;
import unnamed.IndicatorDialog;
import unnamed.ItemThumbnailFragment;
import unnamed.LayoutDemoFragment;
import unnamed.Loader;
import unnamed.LoaderManager;
import unnamed.Logger5;
import unnamed.MediaBrowseItem;
import unnamed.MediaItem2;
import unnamed.PhotoPickerFragment;
import unnamed.RoutedFragment;
import unnamed.SharedCollectionLoader;
import unnamed.SharedItemFragment;
import unnamed.ShareArgs;
import unnamed.ShareLinkFailedFragment;
import unnamed.ShareLinkPreferences;
import unnamed.StateHub;
import unnamed.UnitValue;
import unnamed.UpdateResult;
import unnamed.Utilities;

public class ShareLinkInterceptActivity
        extends BriroTixActivity
        implements LoaderManager.LoaderCallbacks<MediaBrowseItem> {

    private static final String TAG = "ShareLinkInterceptActivity";
    private static final String KEY_KEEP_COMPLETED = "com.brirotix.sharing.openLink.KEY_KEEP_COMPLETED";
    private static final String ACTIVITY_INDICATOR_DIALOG_TAG = "com.brirotix.sharing.openLink.ACTIVITY_INDICATOR_DIALOG_TAG";

    /**
     * Assigned by the subclass before super.onCreate, it holds the share URL read by the loader
     * and the dismissed flag checked on a relaunch from history.
     */
    public ShareLinkPreferences sharedState;

    public MiLogoView loadingIndicator;

    public View mainFragmentContainer;

    public TextView keepItemText;

    public View bottomBar;

    public View keepItemButton;

    public final CacheManager sessionManager;

    /**
     * Null while the link loads, and finishPendingUpdate shows the loading indicator for as long
     * as it stays null.
     */
    public MediaBrowseItem sharedData;
    /**
     * Random id of the latest keep request, used to match StateHub status updates and to tag the
     * progress dialog; it stays null until keep is pressed.
     */
    public String keepRequestId;
    /**
     * Latches to true once a matching status arrives, and survives recreation through
     * KEY_KEEP_COMPLETED.
     */
    public boolean keepCompleted;
    public View.OnClickListener keepClickListener;


    public ShareLinkInterceptActivity() {
        this.sessionManager = CacheManager.getInstance();
        this.sharedData = null;
        this.keepRequestId = null;
        this.keepCompleted = false;
        // One listener is shared by the keep text and the keep button, which the subclass binds.
        this.keepClickListener = this::onKeepButtonClicked;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_share_link_intercept);

        int flags = getIntent().getFlags();

        // Relaunched from recents after the share link was dismissed: go to the sidebar instead
        if ((flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) > 0) {
            // sharedState must already be set here, which holds because the subclass injects it
            // before calling this onCreate.
            if (sharedState.isDismissed()) {
                Intent intent = SidebarActivity.createNavigationHelper(this)
                        .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .intent;

                startActivity(intent);
                finish();
                return;
            }
        }

        // Only keepCompleted is restored; sharedData is loaded again by the loader.
        if (savedInstanceState != null) {
            keepCompleted = savedInstanceState.getBoolean(KEY_KEEP_COMPLETED, false);
        }


        // Login is requested only when the user is logged out and the cache reports neither
        // offline nor restricted; otherwise the link is loaded as it is.
        if (!LoginSession.getInstance(this).isLoggedIn() && !sessionManager.getStateFlags().isOffline() && !sessionManager.getStateFlags().isRestricted()) {
            loginCallback.launch(new Intent(this, LoginActivity.class));
        }

        updateOrientation();

        StateHub.getInstance().observe(this, this::onKeepStatusUpdated);

        // The URL is stored before initLoader because onCreateLoader reads it from sharedState.
        sharedState.setDismissed(false);
        sharedState.setShareUrl(getIntent().getDataString());

        getSupportLoaderManager().initLoader(R.id.loader_shared_collection, null, this);
    }


    /**
     * Registered in a field initializer, so it exists before onCreate can launch the login screen.
     */
    public final ActivityResultLauncher<Intent> loginCallback = ActivityResultHelper.Companion.registerActivityResult(
            this,
            this::onLoginResult
    );

    private UnitValue onLoginResult(UpdateResult result) {
        // After a successful login the activity starts a fresh copy of itself with the same link
        // data, and NEW_TASK with CLEAR_TASK replaces the current task, so this instance is not
        // finished explicitly. Any other result code closes the screen.
        if (result.getResultCode() == RESULT_OK) {
            Intent intent = ShareLinkInterceptActivity_.builder(this)
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    .get();
            intent.setData(getIntent().getData());
            startActivity(intent);

        } else {
            finish();
        }
        return UnitValue.INSTANCE;
    }

    private void onKeepButtonClicked(View view) {
        // Before keeping, the click starts the keep request; afterwards it opens the kept
        // collection for collections, and otherwise the library home.
        if (keepCompleted) {
            if (sharedData.isCollection()) {
                openKeptCollection();
            } else {
                openLibrary();
            }
        } else {
            keepSharedItems();
        }
    }

    @Override
    public boolean isLoggedOut() {
        return false;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only true is written, and a missing key reads back as false in onCreate.
        if (keepCompleted) {
            outState.putBoolean(KEY_KEEP_COMPLETED, true);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent comes first so that getIntent and the subclass's parsing of extras both see
        // the new link.
        setIntent(intent);
        sharedState.setShareUrl(intent.getDataString());
        // restartLoader is needed because a loader with this id already exists and initLoader
        // would reuse it with the old URL; clearing sharedData shows the loading state in the
        // meantime.
        sharedData = null;

        getSupportLoaderManager().restartLoader(R.id.loader_shared_collection, null, this);
        requestUpdate();
    }

    private void updateOrientation() {
        // Tablets follow the device orientation; phones stay in portrait
        if (Utilities.isTabletResources(getResources())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public final Loader<MediaBrowseItem> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored and the URL comes from sharedState, so it must be stored
        // before the loader is started or restarted.
        return new SharedCollectionLoader(this, sharedState.getShareUrl());
    }

    @Override
    public final void onLoadFinished(Loader<MediaBrowseItem> loader, MediaBrowseItem data) {
        sharedData = data;
        requestUpdate();
    }

    @Override
    public final void onLoaderReset(Loader<MediaBrowseItem> loader) {
        // Needed by the LoaderCallbacks
    }

    public final void onKeepStatusUpdated(StateHub data) {
        // The |= keeps a finished keep finished: with keepRequestId "abc" and the hub holding 1L
        // for "abc" the flag becomes true, and later updates without that value leave it true.
        // Other values or other ids change nothing.
        keepCompleted |= keepRequestId != null
                && data.hasValue(keepRequestId) && ((Long) data.getValue(keepRequestId)) == 1L;

        requestUpdate();
    }

    public View getBottomBar() {
        return bottomBar;
    }

    public MediaBrowseItem getSharedData() {
        return sharedData;
    }

    public void reloadSharedData() {
        sharedData = null;
        getSupportLoaderManager().restartLoader(R.id.loader_shared_collection, null, this);
        requestUpdate();
    }

    public void openKeptCollection() {
        App.navigateWithMessages(this, Utilities.isTabletContext(this) ? SectionRoutes.CollectionsRoutes.collectionSimpleRoute() : SectionRoutes.CollectionsRoutes.collectionListRoute(), SidebarActivity.class);
        // Marking the link dismissed makes a later relaunch from recents go to the sidebar instead
        // of this screen.
        sharedState.setDismissed(true);
    }

    public void openLibrary() {
        App.navigateWithMessages(
                this,
                Utilities.isTabletContext(this) ? SectionRoutes.HomeRoutes.homeAltChildRoute() : SectionRoutes.HomeRoutes.homeChildRoute(),
                SidebarActivity.class
        );
        sharedState.setDismissed(true);
    }

    public final void keepSharedItems() {
        // Each press gets a new id, so status updates for an earlier press no longer match.
        keepRequestId = UUID.randomUUID().toString();

        ShareArgs shareArgs = new ShareArgs()
                .setRequestId(keepRequestId)
                .setShareKey(getSharedData().title);

        if (sharedData.isMediaItems()) {
            // For media items only the first child is kept, sent with a count of 1, so the list
            // must not be empty. A null cloud id is sent as Long.MIN_VALUE.
            MediaItem2 firstItem = sharedData.children.get(0);
            long sharedItemId = firstItem.getCloudId() != null ? firstItem.getCloudId() : Long.MIN_VALUE;
            Logger5.log(TAG, "sharedItemId=%s", sharedItemId);
            shareArgs.setSharedItemId(sharedItemId)
                    .setItemCount(1);
        } else {
            // Collections are kept by their thumbnail's id together with its item count.
            shareArgs.setSharedCollectionId(sharedData.thumbnail.getId())
                    .setItemCount(sharedData.thumbnail.getItemCount());
        }

        shareArgs.keepSharedItems(this);

        // The dialog is created with the request id, which ties it to this keep request.
        final IndicatorDialog dialog = IndicatorDialog.create(
                keepRequestId,
                null,
                getString(R.string.shared_item_keeping),
                true);

        dialog.show(getSupportFragmentManager(), ACTIVITY_INDICATOR_DIALOG_TAG);
    }


    public final void showFragment(RoutedFragment fragment, String tag) {
        // The page style is taken from the action bar before the fragment replaces whatever the
        // main container holds.
        fragment.setPageStyle(getActionBarView());
        FragmentLookups.replace(getSupportFragmentManager(), fragment, tag, R.id.mainFragment);
    }

    @Override
    public void finishPendingUpdate() {
        super.finishPendingUpdate();

        // While sharedData is null only the loading indicator is visible; once it is set, the
        // fragment container and the action bar appear. The bottom bar shows only for a link that
        // is pinned and not visible.
        loadingIndicator.setVisibility(sharedData == null ? View.VISIBLE : View.GONE);
        mainFragmentContainer.setVisibility(sharedData == null ? View.GONE : View.VISIBLE);
        ((ActionBar) getActionBarView()).setVisibility(sharedData == null ? View.GONE : View.VISIBLE);
        bottomBar.setVisibility(sharedData != null && sharedData.pinned && !sharedData.visible ? View.VISIBLE : View.GONE);

        // Links that are pinned and enabled get their content; anything else that has loaded,
        // including unpinned links, gets the error screen.
        if (sharedData != null) {
            if (sharedData.pinned && sharedData.enabled) {
                showContentFragment();
            } else {
                showErrorFragment();
            }
        }


        updateKeepButton();
    }

    public final void showErrorFragment() {
        final String TAG_ERROR_FRAGMENT = "TAG_ERROR_FRAGMENT";

        // The tag check stops repeated updates from replacing a fragment that is already shown.
        if (getSupportFragmentManager().findFragmentByTag(TAG_ERROR_FRAGMENT) == null) {
            // Offline or restricted sessions get the generic error; otherwise the failure screen
            // is told whether the link was visible and enabled.
            RoutedFragment shareLinkFailedFragment = sessionManager.getStateFlags().isOffline() || sessionManager.getStateFlags().isRestricted()
                    ? new ErrorFragment()
                    : ShareLinkFailedFragment.newInstance(sharedData.visible, sharedData.enabled);
            showFragment(shareLinkFailedFragment, TAG_ERROR_FRAGMENT);
        }
    }

    public final void showContentFragment() {
        // The visible flag wins over the item type, and a link that is neither media items nor a
        // collection shows no fragment.
        if (sharedData.visible) {
            showThisDayFragment();
        } else if (sharedData.isMediaItems()) {
            showSharedItemFragment();
        } else if (sharedData.isCollection()) {
            showCollectionFragment();
        }
    }

    public final void showCollectionFragment() {
        final String TAG_SHARED_COLLECTION_FRAGMENT = "TAG_SHARED_COLLECTION_FRAGMENT";

        if (getSupportFragmentManager().findFragmentByTag(TAG_SHARED_COLLECTION_FRAGMENT) == null) {
            // Phones get ItemThumbnailFragment and tablets get PhotoPickerFragment.
            RoutedFragment fragment = !Utilities.isTabletContext(this)
                    ? new ItemThumbnailFragment()
                    : new PhotoPickerFragment();

            showFragment(fragment, TAG_SHARED_COLLECTION_FRAGMENT);
        }
    }

    public final void showSharedItemFragment() {
        final String TAG_SHARED_ITEM_FRAGMENT = "TAG_SHARED_ITEM_FRAGMENT";

        if (getSupportFragmentManager().findFragmentByTag(TAG_SHARED_ITEM_FRAGMENT) == null) {
            showFragment(new SharedItemFragment(), TAG_SHARED_ITEM_FRAGMENT);
        }
    }

    public final void showThisDayFragment() {
        final String TAG_THIS_DAY_FRAGMENT = "TAG_THIS_DAY_FRAGMENT";

        if (getSupportFragmentManager().findFragmentByTag(TAG_THIS_DAY_FRAGMENT) == null) {
            RoutedFragment fragment = !Utilities.isTabletContext(this)
                    ? new ConfigurableListFragment()
                    : new LayoutDemoFragment();

            showFragment(fragment, TAG_THIS_DAY_FRAGMENT);
        }
    }

    public final void updateKeepButton() {
        // Nothing changes while loading or for unpinned links, so the controls keep their previous
        // state.
        if (sharedData != null && sharedData.pinned) {
            if (keepCompleted) {
                // After keeping, the button is hidden but the text stays clickable and, through
                // onKeepButtonClicked, opens the kept content.
                keepItemText.setString(R.string.view_in, Utilities.getAppName(this));
                keepItemButton.setVisibility(View.GONE);
            } else {
                // Single items and hidden collections get fixed labels, and other collections get
                // a plural label: an item count of 3 fills both the quantity and the number with
                // 3.
                String keepText = sharedData.isMediaItems()
                        ? getString(R.string.shared_keep_item)
                        : sharedData.hidden
                        ? getString(R.string.shared_keep_collection)
                        : getResources().getQuantityString(R.plurals.shared_keep_multiple_items, sharedData.thumbnail.getItemCount(), sharedData.thumbnail.getItemCount());
                keepItemText.setText(keepText);
                keepItemButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
