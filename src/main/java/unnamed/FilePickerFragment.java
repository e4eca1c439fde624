/*
 * Shows a list of sources a user can pick files from. The list covers device folders, app media,
 * collections, drives and external import services. `onActivityCreated` either starts
 * `FolderLoader2` or, when the mode's source is disabled, passes an empty `ItemWindow` straight to
 * `onFoldersLoaded`. That method keeps the window in `currentWindow` and hands it to the
 * `SectionRenderer` built in `onViewCreated`, which filters the window and stacks rows top to
 * bottom. The "mode" argument selects the title, loader flags, excluded ids and sections, while
 * the "type_filter" bits choose between local media and collection media. Import rows launch
 * activities whose results all come back to `onFilePickerResult`.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.app.App;
import com.brirotix.app.AppActivity;
import com.brirotix.orbic.R;
import com.brirotix.picker.FilePickerActivity;
import com.brirotix.picker.facebook.FacebookImportActivity;
import com.brirotix.picker.googlephotos.view.GooglePhotosImportActivity;

import java.util.ArrayList;
import java.util.List;

public class FilePickerFragment extends PullToRefreshListFragment2<ItemWindow> implements FolderLoader2.FolderListHost {
    /**
     * Recomputed on every bind. In modes 9 and 10, `getPlaceholderType` returns 1024 only when a
     * window is loaded and this is false.
     */
    public boolean hasVisibleItems;
    /**
     * Set true by `onRevealFlagChanged`, written to the saved state only when true, and restored
     * in `onCreate`. Changing it rebinds `currentWindow`.
     */
    public boolean revealCollections;
    public boolean revealLocalFolders;
    /**
     * Latest window from `onFoldersLoaded`. It is null until the first load, and `onCommand7` and
     * the reveal setters skip or rebind based on it.
     */
    public ItemWindow currentWindow;
    /**
     * Preloader tied to the current list view. It is replaced in `onViewCreated` and completed
     * there and in `onDestroy`.
     */
    public ImagePreloader itemDecoration;
    public final Selectable facebookAvailable = new DefaultSelectable();
    public final SessionRefresher googlePhotosAvailable = new GooglePhotosSource();
    /**
     * These launchers are created in field initializers, so they exist from construction. All
     * three route results to `onFilePickerResult`.
     */
    public final ActivityResultLauncher<Intent> facebookLauncher = registerImportLauncher();
    public final ActivityResultLauncher<Intent> googlePhotosLauncher = registerImportLauncher();
    public final ActivityResultLauncher<Intent> dropboxLauncher = registerImportLauncher();

    /**
     * This and the three accessors below are static bridges used by the anonymous renderer in
     * `onViewCreated`.
     */
    public static void applySources(FilePickerFragment fragment, ItemWindow window) {
        fragment.filterSources(window);
    }

    public static boolean shouldShowLocalFolders(FilePickerFragment fragment) {
        return fragment.hasLocalFolderFlag();
    }

    public static boolean shouldShowLocalMedia(FilePickerFragment fragment) {
        return fragment.allowsLocalMedia();
    }

    public static boolean shouldShowCollectionMedia(FilePickerFragment fragment) {
        return fragment.allowsCollectionMedia();
    }

    /**
     * Does nothing without arguments. The `MIN_VALUE` default means a missing "mode" never
     * matches, so only modes 1 and 2 run the settings observer. It is skipped while the host
     * `AppActivity` is restoring an instance, and the cast requires the host to be an
     * `AppActivity`.
     */
    private void requestPermissionsIfNeeded() {
        Bundle args = this.getArguments();
        if (args == null) {
            return;
        }

        int n10 = this.getIntArgument("mode", Integer.MIN_VALUE);
        Keys keys = null;
        if (n10 == 1 || n10 == 2) {
            keys = Keys.pickerKeys();
        }

        if (keys != null && !((AppActivity) this.getActivity()).isRestoringInstance()) {
            EventTracker.observeSettings().forKeys(keys).run();
        }
    }

    @Override
    public boolean isPullToRefreshEnabled() {
        return false;
    }

    @Override
    public int getPlaceholderType() {
        // Only modes 9 and 10 can show the 1024 placeholder. For example, mode 9 with a loaded
        // window and nothing visible gives 1024, while mode 3 always gives 0.
        return this.getMode() != 10 && this.getMode() != 9 ? 0 : (this.currentWindow == null || this.hasVisibleItems ? 0 : 1024);
    }

    @Override
    public void updatePullState() {
        super.updatePullState();
        // The title resource depends on the mode and is formatted with the app name.
        this.getDataSource().setTitle(FormattedText2.ofResource(PickerMappings.getTitleResId(this.getMode()), Utilities.getAppName(this.requireContext())));
    }

    @Override
    public void onCommand7() {
        super.onCommand7();
        // Without media read permission the local items are dropped and the window rebound, so
        // `bindData` sees no local items and shows the permission-denied row instead.
        if (!StoragePermissions.hasMediaReadPermission(this.getContext()) && this.currentWindow != null) {
            this.currentWindow.items = null;
            this.setData(this.currentWindow);
        }

    }

    public int getMode() {
        // Defaults to 0 here, unlike the `MIN_VALUE` default used by `requestPermissionsIfNeeded`.
        return this.getIntArgument("mode", 0);
    }

    @Override
    public long[] getExcludedIds() {
        int mode = this.getMode();
        // Only modes 5 and 6 exclude ids. They are read from the parent `MediaPickerFragment`'s
        // "actionBuilder" bundle, so the parent must be that type in these modes.
        if (mode != 5 && mode != 6) {
            return PrimitiveArrays.EMPTY_LONG_ARRAY;
        }
        Bundle args = ((MediaPickerFragment) this.getParentFragment()).getBundleArgument("actionBuilder");
        return new AddToMiDriveArgs(args).getMiDriveIds();
    }

    @Override
    public long[] getExcludedDeviceIds() {
        int mode = this.getMode();
        // Only modes 3 and 4 exclude device ids, again taken from the parent's "actionBuilder"
        // bundle.
        if (mode != 3 && mode != 4) {
            return PrimitiveArrays.EMPTY_LONG_ARRAY;
        }
        Bundle args = ((MediaPickerFragment) this.getParentFragment()).getBundleArgument("actionBuilder");
        return new MiCollectionActionBuilder(args).getMiCollectionIds();
    }

    public final ItemMap<MediaItem7> filterSourceItems(ItemMap<MediaItem7> items) {
        ItemMap<MediaItem7> filtered = new ItemMap<MediaItem7>();

        for (MediaItem7 item : items) {
            // Keeps an item if local media is allowed and it has photos, or if collection media is
            // allowed and it has videos. With type_filter 1, an item with 0 photos and 5 videos is
            // dropped.
            if ((!this.allowsLocalMedia() || item.getPhotoCount() <= 0) && (!this.allowsCollectionMedia() || item.getVideoCount() <= 0)) {
                continue;
            }

            // Entries are keyed by item id, so a repeated id keeps the later item.
            filtered.put(item.getItemId(), item);
        }

        return filtered;
    }

    @Override
    public int getBucketId() {
        // A missing or zero type_filter becomes -1, whose low bits are all set, so both local and
        // collection media are allowed. A type_filter of 2 allows only collection media.
        return this.getIntArgument("type_filter", 0) != 0 ? this.getIntArgument("type_filter", 0) : -1;
    }

    public final boolean hasLocalFolderFlag() {
        // This tests the buckets bit of the same value that getFlags returns.
        return (PickerMappings.getColumnCount(this.getMode()) & FolderLoader2.FLAG_LOAD_BUCKETS) != 0;
    }

    public final boolean allowsLocalMedia() {
        return (this.getBucketId() & 1) != 0;
    }

    public final boolean allowsCollectionMedia() {
        return (this.getBucketId() & 2) != 0;
    }

    /**
     * Replaces `items`, `before` and `after` in place with filtered copies. `first` and `last` are
     * left as they are and are checked by total count in `bindData`.
     */
    public final void filterSources(ItemWindow window) {
        if (window.items != null) {
            window.items = this.filterSourceItems(window.items);
        }

        if (window.before != null) {
            window.before = this.filterSourceItems(window.before);
        }

        if (window.after != null) {
            window.after = this.filterSourceItems(window.after);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A disabled source skips loading and binds an empty window immediately, so the list still
        // renders its fixed sections.
        if (!PickerMappings.isSourceEnabled(this.getMode())) {
            this.onFoldersLoaded(new ItemWindow());
        } else {
            FolderLoader2.initLoader(this);
        }

    }

    public final ActivityResultLauncher<Intent> registerImportLauncher() {
        return ActivityResultHelper.Companion.registerFragmentResult(this, this::onFilePickerResult);
    }

    /**
     * Re-runs the permission request for every result, whatever its code. Only `RESULT_OK`
     * finishes the host, and only when that host is a `FilePickerActivity`.
     */
    public final UnitValue onFilePickerResult(UpdateResult result) {
        this.requestPermissionsIfNeeded();
        if (result.getResultCode() == Activity.RESULT_OK) {
            Activity activity = this.requireActivity();
            if (activity instanceof FilePickerActivity) {
                activity.finish();
            }
        }

        return UnitValue.INSTANCE;
    }

    /**
     * The three import rows below differ only in icon, title and click handler. Each handler does
     * nothing once the fragment is inactive.
     */
    public final ImportSourceItem createDropboxItem() {
        return new ImportSourceItem.Builder().setIcon(R.drawable.i_32_logos_dropbox).setTitle(R.string.import_from_dropbox).setOnClick(this::launchDropboxImport).build();
    }

    public final ImportSourceItem createFacebookItem() {
        return new ImportSourceItem.Builder().setIcon(R.drawable.i_32_logos_facebook).setTitle(R.string.import_from_facebook).setOnClick(this::launchFacebookImport).build();
    }

    public final ImportSourceItem createGooglePhotosItem() {
        return new ImportSourceItem.Builder().setIcon(R.drawable.i_32_logos_google).setTitle(R.string.import_from_google_photos).setOnClick(this::launchGooglePhotosImport).build();
    }

    public void openItem(MediaItem7 item) {
        if (!this.isActive()) {
            return;
        }

        // Kinds 1, 2, 8, 16 and 128 each build a picker through `PickerNavigation2` and pass it to
        // `removeFromHost`; any other kind is ignored. Drive, collection and local folder pickers
        // also receive the item id and bucket id.
        switch (item.getKind()) {
            case 1:
                this.removeFromHost(PickerNavigation2.createMiDrivePicker(item.getItemId(), this.getMode(), this.getBucketId(), PickerMappings.isAddFilesMode(this.getMode())));
                break;
            case 2:
                this.removeFromHost(PickerNavigation2.createMiCollectionPicker(item.getItemId(), this.getMode(), this.getBucketId()));
                break;
            case 8:
                this.removeFromHost(PickerNavigation2.createModePicker(this.getMode()));
                break;
            case 16:
                this.removeFromHost(PickerNavigation2.createAudioPicker(this.getMode()));
                break;
            case 128:
                this.removeFromHost(PickerNavigation2.createLocalFolderPicker(item.getItemId(), this.getMode(), this.getBucketId()));
        }

    }

    public void launchFacebookImport() {
        if (this.isActive()) {
            this.facebookLauncher.launch(FacebookImportActivity.createIntent(this));
        }
    }

    public final void launchGooglePhotosImport() {
        if (!this.isActive()) {
            return;
        }

        // The availability check can stop the launch.
        if (!GooglePhotosSupport.checkAvailability(this.getActivity(), this)) {
            return;
        }

        this.googlePhotosLauncher.launch(GooglePhotosImportActivity.createIntent(this));
    }

    public void launchDropboxImport() {
        if (this.isActive()) {
            this.dropboxLauncher.launch(DropboxImportManager.getInstance().createImportIntent(this));
        }
    }

    public void onRevealFlagChanged(int flag) {
        if (!this.isActive()) {
            return;
        }

        // Only flags 2 and 128 are handled, and they only ever turn a reveal on.
        switch (flag) {
            case 2:
                this.setRevealCollections(true);
                break;
            case 128:
                this.setRevealLocalFolders(true);
        }

    }

    public void setRevealLocalFolders(boolean reveal) {
        // Returns early when the value is unchanged, which avoids a needless rebind.
        if (this.revealLocalFolders != reveal) {
            this.revealLocalFolders = reveal;
            this.setData(this.currentWindow);
        }

    }

    public void setRevealCollections(boolean reveal) {
        if (this.revealCollections != reveal) {
            this.revealCollections = reveal;
            this.setData(this.currentWindow);
        }

    }

    @Override
    public void onFoldersLoaded(ItemWindow window) {
        // The window is stored before binding so that `getPlaceholderType` and later rebinds see
        // it. Clearing and invalidating follow the bind.
        this.currentWindow = window;
        this.setData(window);
        this.clearData();
        this.invalidate();
    }

    @Override
    public int getFlags() {
        // The same mapping value is tested for the buckets bit by `hasLocalFolderFlag`.
        return PickerMappings.getColumnCount(this.getMode());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing saved state or a missing key restores false.
        this.revealLocalFolders = savedInstanceState != null && savedInstanceState.getBoolean("revealLocalFolders", false);
        this.revealCollections = savedInstanceState != null && savedInstanceState.getBoolean("revealCollections", false);
        this.requestPermissionsIfNeeded();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.file_picker_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.itemDecoration != null) {
            this.itemDecoration.completeSubjects();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only true values are written, and an absent key restores as false.
        if (this.revealLocalFolders) {
            outState.putBoolean("revealLocalFolders", true);
        }

        if (this.revealCollections) {
            outState.putBoolean("revealCollections", true);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int mode = this.getMode();
        // External sources appear only in a single-source mode, and then only if the app is
        // premium, a legacy build, or enabled by the platform setting or the global flag.
        boolean showSources = PickerMappings.isSingleSourceMode(mode) && (App.isPremium() || App.isLegacyBuild() || PlatformSettings.create().isEnabled() || GlobalFlags.enabled);
        boolean uploadSource = PickerMappings.isUploadCapable(mode);
        int sourceResId = PickerMappings.getSelectionLimit(mode);
        List<ImportSourceItem> externalItems = new ArrayList<ImportSourceItem>();
        if (showSources) {
            // The Facebook row is left out of debuggable builds. Dropbox is always added when
            // sources show, and Google Photos needs both a valid session and device support.
            if (!App.isDebuggable() && this.facebookAvailable.isAvailable()) {
                externalItems.add(this.createFacebookItem());
            }

            externalItems.add(this.createDropboxItem());
            if (this.googlePhotosAvailable.isSessionValid() && GooglePhotosSupport.isSupported()) {
                externalItems.add(this.createGooglePhotosItem());
            }
        }

        SourceHintBinder sourceHintBinder = new SourceHintBinder();
        HeaderRenderer header = new HeaderRenderer();
        PermissionDeniedHolder deniedHolder = new PermissionDeniedHolder(view.getContext());
        SourceItemBinder sourceItemBinder = new SourceItemBinder(this, this.getBucketId());
        MoreItemAdapter moreItemAdapter = new MoreItemAdapter(this);
        ViewHolderAdapter separatorHeader = new ViewHolderAdapter(R.layout.source_picker_separator);
        // Pixel sizes are converted once per view creation and captured by the renderer below.
        int uploadHintHeight = Utilities.dpToPx(this.getResources(), 84.0f);
        int headerHeight = Utilities.dpToPx(this.getResources(), 41.0f);

        int spacing = Utilities.dpToPx(this.getResources(), 8.0f);
        int itemHeight = Utilities.dpToPx(this.getResources(), 62.0f);
        int separatorHeight = Utilities.dpToPx(this.getResources(), 32.0F);
        int deniedHeight = this.getResources().getDimensionPixelSize(R.dimen.permissions_source_size);
        this.setDataSource(new SectionRenderer<ItemWindow>() {
            @Override
            public void bindData(LayoutState state, ItemWindow window) {
                // Filters the shared window in place on every bind. Filtering an already filtered
                // map gives the same result, so rebinds are stable.
                FilePickerFragment.applySources(FilePickerFragment.this, window);
                ItemMap<MediaItem7> items = window.items;
                boolean hasLocalItems = items != null && items.size() != 0;
                boolean permissionDenied = !StoragePermissions.hasMediaReadPermission(FilePickerFragment.this.getContext());
                boolean hasLocalMediaSources = FilePickerFragment.shouldShowLocalMedia(FilePickerFragment.this) && window.first != null && window.first.getTotalCount() != 0;
                boolean hasCollectionSources = FilePickerFragment.shouldShowCollectionMedia(FilePickerFragment.this) && window.last != null && window.last.getTotalCount() != 0;
                boolean hasCollections = window.before != null && window.before.size() != 0;
                boolean hasRemoteSources = window.after != null && window.after.size() != 0;
                // This is set before updatePullState, so the refresh and getPlaceholderType see this
                // bind's result.
                FilePickerFragment.setHasVisibleItems(FilePickerFragment.this, (FilePickerFragment.shouldShowLocalFolders(FilePickerFragment.this) && hasLocalItems) || hasLocalMediaSources || hasCollectionSources || hasCollections || hasRemoteSources);
                FilePickerFragment.this.updatePullState();
                // `top` is the running y offset, and each `addItem` gets left, top, right and
                // bottom. In an upload mode the hint takes 0 to 84dp and a following device header
                // starts at 84dp.
                int top = 0;
                int width = state.config.width;
                if (PickerMappings.isUploadPickerMode(mode)) {
                    state.addItem(sourceHintBinder, PickerMappings.getUploadSourceHintResId(mode), 0, 0, width, uploadHintHeight, 0);
                    top += uploadHintHeight;
                }
                // With no local items and permission granted, this shows the device header and,
                // when folders are flagged, an empty-folders row half the permission row's height.
                if (!hasLocalItems && !permissionDenied) {
                    if (uploadSource) {
                        state.addItem(header, PickerMappings.getSourceDeviceResId(mode), 0, top, width, top + headerHeight, 0);
                        top += headerHeight;
                    }
                    if (FilePickerFragment.shouldShowLocalFolders(FilePickerFragment.this)) {
                        state.addItem(new ViewHolderAdapter(R.layout.empty_local_folders), null, 0, top, width, top + deniedHeight / 2, 0);
                        top += deniedHeight / 2;
                    }
                }

                // The device header is shown at most once, because this branch and the one above
                // exclude each other.
                if (hasLocalItems || permissionDenied) {
                    if (uploadSource) {
                        state.addItem(header, PickerMappings.getSourceDeviceResId(mode), 0, top, width, top + headerHeight, 0);
                        top += headerHeight;
                    }
                    if (permissionDenied) {
                        state.addItem(deniedHolder, null, 0, top, width, top + deniedHeight, 0);
                        top += deniedHeight;
                    }
                }

                if (hasLocalItems) {
                    ItemMap<MediaItem7> items1 = window.items;
                    for (MediaItem7 item : items1) {
                        state.addItem(sourceItemBinder, item, 0, top, width, top + itemHeight, 0);
                        top += itemHeight;
                    }
                }

                // The separator appears only when local items are followed by something. `top`
                // advances by separator minus spacing, so the next section's spacing lands it
                // flush: 32dp minus 8dp gives 24dp, then plus 8dp gives 32dp.
                if (hasLocalItems && (hasLocalMediaSources || hasCollectionSources || hasCollections || hasRemoteSources || showSources)) {
                    state.addItem(separatorHeader, null, 0, top, width, top + separatorHeight, 0);
                    top += separatorHeight - spacing;
                }

                if (hasLocalMediaSources || hasCollectionSources) {
                    // Spacing goes only between sections, never above the first row.
                    if (top != 0) {
                        top += spacing;
                    }

                    // App-owned media sources sit under a header with the app name.
                    state.addItem(header, R.string.app_name, 0, top, width, top + headerHeight, 0);
                    top += headerHeight;
                    if (hasLocalMediaSources) {
                        state.addItem(sourceItemBinder, window.first, 0, top, width, top + itemHeight, 0);
                        top += itemHeight;
                    }

                    if (hasCollectionSources) {
                        state.addItem(sourceItemBinder, window.last, 0, top, width, top + itemHeight, 0);
                        top += itemHeight;
                    }
                }

                if (hasCollections) {
                    if (top != 0) {
                        top += spacing;
                    }

                    state.addItem(header, R.string.media_picker_source_collections, 0, top, width, top + headerHeight, 0);
                    top += headerHeight;
                    for (MediaItem7 item2 : window.before) {
                        state.addItem(sourceItemBinder, item2, 0, top, width, top + itemHeight, 0);
                        top += itemHeight;
                    }
                }

                if (hasRemoteSources) {
                    if (top != 0) {
                        top += spacing;
                    }

                    state.addItem(header, R.string.media_picker_source_drives, 0, top, width, top + headerHeight, 0);
                    top += headerHeight;

                    for (MediaItem7 item4 : window.after) {
                        state.addItem(sourceItemBinder, item4, 0, top, width, top + itemHeight, 0);
                        top += itemHeight;
                    }
                }

                if (showSources) {
                    if (top != 0) {
                        top += spacing;
                    }

                    int titleResId = PickerMappings.getExternalServicesResId(mode);
                    // A non-positive resource id means the mode has no header for external
                    // services.
                    if (titleResId > 0) {
                        state.addItem(header, titleResId, 0, top, width, top + headerHeight, 0);
                        top += headerHeight;
                    }

                    for (ImportSourceItem item3 : externalItems) {
                        // Each import item binds itself, so no data object is passed.
                        state.addItem(item3, null, 0, top, width, top + itemHeight, 0);
                        top += itemHeight;
                    }
                }

            }
        });
        // On view recreation, the old preloader is completed before a new one is attached to the
        // new list view.
        if (this.itemDecoration != null) {
            this.itemDecoration.completeSubjects();
        }
        this.itemDecoration = ImagePreloader.createForListView(this.getListView());
        this.getListView().setFillExtra(Utilities.dpToPx(view.getResources(), 300.0f), false);
    }

    /**
     * Setter reached from the renderer so each bind records whether any section has content.
     */
    public static void setHasVisibleItems(FilePickerFragment fragment, boolean hasVisibleItems) {
        fragment.hasVisibleItems = hasVisibleItems;
    }
}
