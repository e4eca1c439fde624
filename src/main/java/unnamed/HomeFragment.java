/*
 * Runs the tablet home screen: a horizontally scrolling menu strip (logo, add, camera, account and
 * section entries) above a media list. onViewCreated builds the grid helper, reads
 * menuLeftPadding, binds the views, sets the header look and wires one shared click listener.
 * While the list scrolls, the strip is shifted by translationX; once it is docked (translation at
 * most menuLeftPadding) the upload tip may be shown after the strip jumps to its right end. Item
 * taps and offset changes drive selection mode, and isInside turns action views into popups that
 * run favorite, collection, wallpaper, delete or add-to-midrive requests on the selected ids.
 * Avatar loads are kept in disposables until onDestroy.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirotix.app.App;
import com.brirotix.data.tips.ToolTipDialogFragment;
import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.FrameLayout;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.components.actions.ActionsDialog;

public final class HomeFragment extends TabletHomeFragment implements ActionListener, OverlayController {
    /**
     * The strip whose first child is the row of menu entries; its translationX follows the list
     * scroll and decides whether the menu counts as docked.
     */
    public HorizontalScrollView homeMenu;
    public FrameLayout logoLayout;
    public TextView logoText;
    public ImageView logoImage;
    public View addButton;
    public View cameraButton;
    public ViewGroup midriveLayout;
    public ImageButton accountButton;
    public TextView midriveCounter;
    /**
     * Null until onViewCreated; updatePullState calls update on it, so that call relies on the
     * view having been created first.
     */
    public GridController homeMenuHelper;
    public final CacheManager accountManager = CacheManager.getInstance();
    /**
     * Attached to the activity in onActivityCreated; close, setLoading and refresh2 forward to its
     * fade and scale methods.
     */
    public final FloatingButtonAnimator homeStateTracker = new FloatingButtonAnimator();
    /**
     * Receives an avatar subscription on every updatePullState call and every userpic-updated
     * event; all are disposed together in onDestroy.
     */
    public Subscriptions disposables = new Subscriptions();

    /**
     * Pixel value read from a dimension in onViewCreated; it is the strip's translation when the
     * list sits at scroll position 0, and any translation at or below it counts as docked.
     */
    public int menuLeftPadding;

    /**
     * One listener for every menu view, routing by the clicked view's id.
     */
    public final View.OnClickListener menuClickListener = v -> onMenuClick(v.getId());

    /**
     * Any lookup can come back null if the layout lacks that id, which is why later code checks
     * midriveLayout, accountButton, addButton and midriveCounter before use.
     */
    private void bindViews(View v) {
        homeMenu = v.findViewById(R.id.home_menu);
        logoLayout = v.findViewById(R.id.home_menu_logo);
        logoText = v.findViewById(R.id.home_menu_logo_text);
        logoImage = v.findViewById(R.id.home_menu_logo_image);
        addButton = v.findViewById(R.id.action_add);
        cameraButton = v.findViewById(R.id.action_camera);
        midriveLayout = v.findViewById(R.id.home_menu_midrive_layout);
        accountButton = v.findViewById(R.id.home_menu_account);
        midriveCounter = v.findViewById(R.id.home_menu_midrive_counter);
    }

    /**
     * Feature X picks a text logo, otherwise an image logo whose drawable depends on feature W;
     * feature W separately picks the accent color or the logo drawable as the logo background.
     */
    private void updateHeader() {
        if (AccountSettingsConfig.create().isFeatureX()) {
            logoText.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.GONE);
            logoText.setText(R.string.app_name);
        } else {
            logoText.setVisibility(View.GONE);
            logoImage.setVisibility(View.VISIBLE);
            logoImage.setImageResource(AccountSettingsConfig.create().isFeatureW() ?
                    R.drawable.i_32_logos_mi_white : R.drawable.i_32_logos_gallery_white_fill);
        }
        if (AccountSettingsConfig.create().isFeatureW()) {
            logoLayout.setBackgroundColor(
                    ContextCompat.getColor(getContext(), R.color.accent));
        } else {
            logoLayout.setBackgroundResource(R.drawable.gallery_logo_bg);
        }
        // This only hides the add button; setupClickListeners later sets its visibility in both
        // directions from the same login state.
        if (CacheManager.getInstance().getStateFlags().isLoggedIn()) {
            addButton.setVisibility(View.GONE);
        }
    }

    private void onMenuClick(int menuItemId) {
        // Taps are ignored while the fragment is inactive or items are being selected; ids not
        // listed below do nothing.
        if (isActive() && !isSelectionEnabled()) {
            switch (menuItemId) {
                case R.id.home_menu_account -> getSidebarActivity().selectSection(SidebarTab.account);
                case R.id.home_menu_photos -> getSidebarActivity().selectSection(SidebarTab.photos);
                case R.id.home_menu_music -> getSidebarActivity().selectSection(SidebarTab.music);
                case R.id.home_menu_videos -> getSidebarActivity().selectSection(SidebarTab.videos);
                case R.id.home_menu_favorites -> getSidebarActivity().selectSection(SidebarTab.favorites);
                case R.id.home_menu_uploads -> getSidebarActivity().selectSection(SidebarTab.uploads);
                case R.id.home_menu_discover -> getSidebarActivity().selectSection(SidebarTab.discover);
                case R.id.action_camera -> getSidebarActivity().openCamera();
                case R.id.action_upload_queue -> getSidebarActivity().openUploadDialog();
                case R.id.home_menu_device_collections -> getSidebarActivity().selectSection(SidebarTab.collections);
                case R.id.home_menu_midrive_layout -> getSidebarActivity().selectSection(SidebarTab.miDrive);
                case R.id.action_add -> getSidebarActivity().openFilePicker();
            }
        }
    }

    /**
     * Passes the selected media ids to the collection picker; unlike the favorite methods it
     * leaves selection mode unchanged.
     */
    private void openCollectionPicker() {
        new MiCollectionActionBuilder()
                .setMediaItemId(getSelectionIds(MediaItem2.MEDIA_ID_KEY))
                .setFromScreen(Keys.getDefault())
                .openAddToCollection(getActivity(), getChildFragmentManager());
    }

    private void addToFavorites() {
        // Sends a favorite=true request for the selected media ids, then leaves selection mode.
        new FavoriteMediaArgs()
                .setMediaItemIds(getSelectionIds(MediaItem2.MEDIA_ID_KEY))
                .setFavorite(true)
                .setFromScreen(Keys.getDefault())
                .send(getActivity());
        setSelectionMode(false);
    }

    private void removeFromFavorites() {
        // Same request as addToFavorites with favorite=false.
        new FavoriteMediaArgs()
                .setMediaItemIds(getSelectionIds(MediaItem2.MEDIA_ID_KEY))
                .setFavorite(false)
                .setFromScreen(Keys.getDefault())
                .send(getActivity());
        setSelectionMode(false);
    }

    private void hideMidriveCounter() {
        // The counter view may be absent from the layout.
        if (midriveCounter != null) {
            midriveCounter.setVisibility(View.GONE);
        }
    }

    /**
     * Jumps the strip to its far right and defers showUploadTip through postToHandler, so the tip
     * is built after the scroll has been applied.
     */
    @Override
    public void onRefresh() {
        // The tip is shown only while the menu is docked, meaning its translation is at most
        // menuLeftPadding, and while it is still due on a screen that may refresh.
        if (homeMenu == null || homeMenu.getTranslationX() > menuLeftPadding
                || !shouldRefresh() || !getTipHelper().isShowHomeUpload()) {
            return;
        }
        // With smooth scrolling off, fullScroll moves at once instead of animating; the flag is
        // restored right after so other scrolls still animate.
        homeMenu.setSmoothScrollingEnabled(false);
        homeMenu.fullScroll(View.FOCUS_RIGHT);
        homeMenu.setSmoothScrollingEnabled(true);
        postToHandler(() -> showUploadTip());
    }

    /**
     * Refreshes the grid helper, hides the midrive counter, reloads the avatar on the main thread
     * and shows the camera button only when the sidebar activity reports a camera.
     */
    @Override
    public void updatePullState() {
        super.updatePullState();

        homeMenuHelper.update();
        hideMidriveCounter();

        // Each call adds another subscription rather than replacing the last one; they are
        // released only by onDestroy.
        disposables.add(LoginSession.getInstance(requireActivity()).getAvatarForSize(R.dimen.avatar_size_medium).observeOnMain()
                .subscribe(this::setAvatarImage));
        cameraButton.setVisibility(getSidebarActivity().isCameraAvailable() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void close() {
        homeStateTracker.fadeInIfReady();
    }

    /**
     * Only TextView children of the menu row get the listener; other children stay unclickable.
     * cameraButton is used without a null check, so the layout must contain it.
     */
    public final void setupClickListeners() {
        if (homeMenu != null) {
            ViewGroup menuRoot = (ViewGroup) homeMenu.getChildAt(0);
            for (int i = 0; i < menuRoot.getChildCount(); i++) {
                View v = menuRoot.getChildAt(i);
                if (v instanceof TextView) v.setOnClickListener(menuClickListener);
            }
        }
        cameraButton.setOnClickListener(menuClickListener);
        if (midriveLayout != null) {
            midriveLayout.setOnClickListener(menuClickListener);
        }
        if (accountButton != null) {
            accountButton.setOnClickListener(menuClickListener);
        }

        if (addButton != null) {
            // Logged-in users never see the add button; logged-out users always do.
            final boolean loggedIn = accountManager.getStateFlags().isLoggedIn();
            addButton.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
            addButton.setOnClickListener(menuClickListener);

            // A tip fragment restored under this tag is reattached to the new add button, and only
            // for logged-out users since the button is hidden otherwise.
            ToolTipDialogFragment homeTip = (ToolTipDialogFragment) getChildFragmentManager()
                    .findFragmentByTag("com.brirotix.allstream.home.HomeFragment.SHOW_UPLOAD_TIP_TAG");
            if (homeTip != null && !loggedIn) {
                homeTip.setTargetView(addButton);
                addButton.addOnLayoutChangeListener(homeTip);
                // One-shot listener: on the first layout while the strip is docked it posts a jump
                // to the far right and unregisters itself; while undocked it stays registered and
                // tries again on the next layout.
                addButton.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                        if (homeMenu == null || homeMenu.getTranslationX() > menuLeftPadding) {
                            return;
                        }
                        // Posting delays the scroll until the current layout pass has finished.
                        homeMenu.post(this::b);
                        addButton.removeOnLayoutChangeListener(this);
                    }

                    private void b() {
                        homeMenu.setSmoothScrollingEnabled(false);
                        homeMenu.fullScroll(View.FOCUS_RIGHT);
                        homeMenu.setSmoothScrollingEnabled(true);
                    }
                });
            }
        }

        // The debug menu on logo long-press is wired only when debug flags are enabled.
        if (App.FeatureFlags.isDebugEnabled()) {
            logoLayout.setOnLongClickListener(this::onMenuLongClick);
        }
    }

    /**
     * Returning true consumes the long press so no click follows.
     */
    public final boolean onMenuLongClick(View view) {
        DebugMenu.show(this);
        return true;
    }

    @Override
    public void setLoading(boolean loading) {
        homeStateTracker.scaleDownIfReady(loading);
    }

    /**
     * Uses local ids (LOCAL_ID_OR_MIN) rather than media ids, asks for a type-2 update with
     * preview, then runs the set-wallpaper menu action for the default source and leaves selection
     * mode.
     */
    public final void setAsLiveWallpaper() {
        new WallpaperSourcesRequest().withActionDefault().withType(2)
                .withItemIdsArray(getSelectionIds(MediaItem2.LOCAL_ID_OR_MIN))
                .withOpenPreview(true)
                .sendWallpaperUpdate(getContext());

        ((ItemCountCallback) MenuActions.setWallpaperAction()
                .forSource(Keys.getDefault())).execute();
        setSelectionMode(false);
    }

    public final void deleteItem() {
        // Requests deletion of both cloud and local copies for the selected local ids, hosted by
        // this fragment; selection mode is not changed here.
        new DeleteMediaItemsBuilder()
                .setMediaItemIds(getSelectionIds(MediaItem2.LOCAL_ID_OR_MIN))
                .setDeleteCloudCopy(true)
                .setDeleteLocalCopy(true)
                .setFromScreen(Keys.getDefault())
                .show(this);
    }

    /**
     * Receives the avatar reloaded after a userpic update event.
     */
    public final void updateAvatarImage(Bitmap avatarBmp) throws Exception {
        if (accountButton != null) {
            accountButton.setImageBitmap(avatarBmp);
        }
    }

    /**
     * Receives the avatar loaded in updatePullState.
     */
    public final void setAvatarImage(Bitmap avatarBmp) throws Exception {
        if (accountButton != null) {
            accountButton.setImageBitmap(avatarBmp);
        }
    }

    /**
     * Anchors the tip to the add button and shows it under the tag that onActivityCreated and
     * setupClickListeners search for after recreation, then clears the tip flag so onRefresh does
     * not show it again.
     */
    public final void showUploadTip() {
        ToolTipDialogFragment f = ToolTipDialogFragment.newBuilder()
                .setTipText(getString(R.string.tip_home_upload_btn))
                .setTargetOrientation(4)
                .build();
        f.setTargetView(addButton);
        f.show(getChildFragmentManager(), "com.brirotix.allstream.home.HomeFragment.SHOW_UPLOAD_TIP_TAG");
        getTipHelper().setShowHomeUpload(false);
    }

    @Override
    public void onEvent(String requestCode, Bundle data) {
        super.onEvent(requestCode, data);
        // requestCode must be non-null because equals is called on it; every other code is handled
        // only by super.
        if (requestCode.equals("ACTION_USERPIC_UPDATED")) {
            disposables.add(LoginSession.getInstance(requireActivity()).getAvatarForSize(R.dimen.avatar_size_medium).observeOnMain()
                    .subscribe(this::updateAvatarImage));
        }
    }

    @Override
    public void refresh2() {
        homeStateTracker.scaleUpIfReady();
    }

    @Override
    public void onActionSelected(int pos) {
        // Any chosen action ends selection mode; pos is not used.
        setSelectionMode(false);
    }

    /**
     * Returns false only when inactive; otherwise true for every id, including ids with no case.
     * When CacheManager reports isSupported, every action except live wallpaper dismisses the
     * popup, closes and opens CollectionHelper instead of running.
     */
    @Override
    public boolean isInside(View upView) {
        if (!isActive()) {
            return false;
        }

        final PopupController popup = ActionsDialog.presenterFor(getChildFragmentManager());
        int actionId = upView.getId();

        switch (actionId) {
            case R.id.action_favorite_add:
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    close();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    popup.show(upView, this::addToFavorites);
                }
                break;
            case R.id.action_add_to_collection:
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    close();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    popup.show(upView, this::openCollectionPicker);
                }
                break;
            case R.id.action_favorite_remove:
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    close();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    popup.show(upView, this::removeFromFavorites);
                }
                break;
            // Live wallpaper has no isSupported branch and always goes through the popup.
            case R.id.action_add_to_live_wallpaper:
                popup.show(upView, this::setAsLiveWallpaper);
                break;
            case R.id.action_delete:
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    close();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    popup.show(upView, this::deleteItem);
                }
                break;
            case R.id.action_add_to_midrive:
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    close();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    // run starts the confirmation; on approval the popup runs f with the selected
                    // media ids, on denial the popup is dismissed and the fragment's own close is
                    // called.
                    new ConfirmedAction(getChildFragmentManager()) {
                        @Override
                        public void execute() {
                            popup.show(upView, () -> f());
                        }

                        @Override
                        public void onDenied() {
                            popup.dismiss();
                            HomeFragment.this.close();
                        }

                        private void f() {
                            new AddToMiDriveArgs()
                                    .setMediaItemIds(HomeFragment.this.getSelectionIds(MediaItem2.MEDIA_ID_KEY))
                                    .setFromScreen(Keys.getDefault())
                                    .startAddToMiDrive(HomeFragment.this.getActivity(), HomeFragment.this.getChildFragmentManager());
                        }
                    }.run();
                }
                break;
        }
        return true;
    }

    /**
     * In selection mode the item goes through selectItem and is added to the list view only when
     * that returns true; outside it, selection restarts from empty with just this item marked.
     */
    @Override
    public void onItemOffsetChanged(MediaItem2 item, float x, float y) {
        if (!isActive() || item == null) {
            return;
        }
        if (isSelectionEnabled()) {
            boolean selected = selectItem(item.getMediaId(), item);
            if (selected) {
                getListView().add(getMenuDelegate(), item, true);
            }
            scrollToItem(item, x, y, selected, false);
        } else {
            clearSelection();

            setSelectionMode(true);
            setItemSelected(item.getMediaId(), item, true);
            scrollToItem(item, x, y, true, true);
        }
    }

    /**
     * Translation is max(0, menuLeftPadding - scroll position). With padding 24: position 0 gives
     * 24 (docked), 10 gives 14, 40 gives 0, and a pull of -30 gives 54, which is undocked.
     */
    @Override
    public void onScrollPositionChanged(int scrollY, int itemsCount, int itemHeight,
            boolean firstScroll, int verticalOffset) {
        super.onScrollPositionChanged(scrollY, itemsCount, itemHeight, firstScroll, verticalOffset);
        if (homeMenu == null) {
            return;
        }
        int calculatedTransportX = Math.max(0, -getListView().getScrollPositionWithoutBounce() + menuLeftPadding);
        // Comparing against the int-cast translation skips updates when only a fraction differs;
        // the account button's right margin is kept equal to the strip's translation.
        if (calculatedTransportX != (int) homeMenu.getTranslationX()) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)accountButton.getLayoutParams();
            lp.setMargins(0, 0, calculatedTransportX, 0);
            accountButton.requestLayout();

            homeMenu.setTranslationX(calculatedTransportX);
        }
        // Runs whenever the strip is docked, even when the translation did not change.
        if (homeMenu.getTranslationX() <= menuLeftPadding) {
            refresh();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Autoplay follows the pending-premium flag.
        getMenuDelegate().setAutoPlay(accountManager.getStateFlags().isPremiumPending());
        homeStateTracker.attach(requireActivity());

        // Reattaches a tip restored under its tag, as setupClickListeners does, but without the
        // one-shot scroll.
        ToolTipDialogFragment f = (ToolTipDialogFragment) getChildFragmentManager()
                .findFragmentByTag("com.brirotix.allstream.home.HomeFragment.SHOW_UPLOAD_TIP_TAG");
        if (f != null && addButton != null && !accountManager.getStateFlags().isLoggedIn()) {
            f.setTargetView(addButton);
            addButton.addOnLayoutChangeListener(f);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logged-out guests skip the sidebar refresh; so does the fragment when it is not
        // user-visible.
        final boolean hideGuest = accountManager.getStateFlags().isGuest()
                && !accountManager.getStateFlags().isLoggedIn();

        if (getUserVisibleHint() && !hideGuest) {
            getSidebarActivity().refreshSidebarList();
            getSidebarActivity().updateUploadVisibility();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: menuLeftPadding must be set before setupClickListeners registers
        // listeners that compare against it, and bindViews must run before updateHeader and
        // setupClickListeners dereference the views.
        homeMenuHelper = new GridController(true, this);
        homeMenuHelper.bind(view);

        getPullToRefreshLayout().setHomeScreen(true);

        menuLeftPadding = (int) getResources().getDimension(R.dimen.menu_left_padding_on_border);

        bindViews(view);
        updateHeader();
        setupClickListeners();
    }

    @Override
    public boolean isChildBusy() {
        // While selecting, leaving selection mode consumes the request and true is returned;
        // otherwise super decides.
        if (isSelectionEnabled()) {
            setSelectionMode(false);
            return true;
        }
        return super.isChildBusy();
    }

    @Override
    public boolean isChildTransitioning() {
        // Same rule as isChildBusy.
        if (isSelectionEnabled()) {
            setSelectionMode(false);
            return true;
        }
        return super.isChildTransitioning();
    }

    @Override
    public void onItemClicked(MediaItem2 item) {
        if (!isActive() || item == null) {
            return;
        }
        if (isSelectionEnabled()) {
            // In selection mode a tap goes through selectItem; outside it, the viewer opens at the
            // tapped item's media id.
            if (selectItem(item.getMediaId(), item)) {
                getListView().add(getMenuDelegate(), item, true);
            }
        } else {
            startActivity(MediaViewerActivity.createScrollerForFragment(this)
                    .withInitItem(item.getMediaId())
                    .getIntent());
        }
    }

    /**
     * Always the default keys, matching the fromScreen value used by the action requests.
     */
    @Override
    public Keys getStateHolder() {
        return Keys.getDefault();
    }

    @Override
    public void clearData() {
        super.clearData();
        if (homeMenu != null) {
            // The strip is hidden during selection and shown otherwise.
            homeMenu.setVisibility(isSelectionEnabled() ? View.GONE : View.VISIBLE);
        }
    }
}
