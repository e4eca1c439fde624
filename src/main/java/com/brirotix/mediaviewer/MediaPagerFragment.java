/*
 * Runs one full-screen media viewer page inside MediaViewerActivity. A ViewPager fed by
 * MediaPagerAdapter shows the activity's current ItemIndex, and a landscape carousel, an action
 * bar, a portrait phone bar, a drag-and-drop overlay, a slideshow timer and an optional comments
 * panel all follow the selected page. updateData maps currentItemId to a pager position and
 * refreshPage records that page. notifyListenersStart then redraws layout, background, title and
 * buttons from fields such as fullscreenMode, dragActive and inSlideshow, which the setters change
 * before calling invalidate. User actions arrive from buttons, from the actions menu through
 * isInside, and from drops, which isActionEnabled stores for onDragFinished to run. Event bus
 * handlers receive events only between onResume and onPause.
 */
package com.brirotix.mediaviewer;

import kotlin.Unit;
import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.brirotix.app.App;
import com.brirotix.data.tips.ToolTipDialogFragment;
import com.brirotix.imageediting.ImageEditingActivity;
import com.brirotix.mediaviewer.dragndrop.DragAndDropActionBar;
import com.brirotix.mediaviewer.dragndrop.DragAndDropTarget;
import com.brirotix.mediaviewer.dragndrop.DragLayout;
import com.brirotix.mediaviewer.dragndrop.DropActionFinishAnimation;
import com.brirotix.mediaviewer.layout.MediaViewerLayout;
import com.brirotix.midrive.tags.EditTagsActivity;
import com.brirotix.mpo.MpoViewerActivity;
import com.brirotix.orbic.R;
import com.brirotix.playback.video.VideoPlayerActivity;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.components.ViewPager;
import com.brirotix.ui.components.actionbar.ActionBar;
import com.brirotix.ui.components.actions.ActionGrid;
import com.brirotix.ui.components.actions.ActionsDialog;
import com.brirotix.ui.components.scaleimage.MediaImageView;
import com.brirotix.ui.components.scaleimage.TileImageView;
import com.brirotix.ui.listview.ListView;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.sidebar.SectionRoutes;
import com.brirotix.ui.sidebar.SidebarActivity;
import com.brirotix.videoediting.VideoTrimActivity;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActionButton;
import unnamed.ActionListener;
import unnamed.ActionSource;
import unnamed.ActionsFragment;
import unnamed.ActivityResult;
import unnamed.ActivityResultHelper;
import unnamed.ActivityResultLauncher;
import unnamed.AddToMiDriveArgs;
import unnamed.Analytics;
import unnamed.AnalyticsEvent;
import unnamed.AppConfig;
import unnamed.CarouselAnimation;
import unnamed.CarouselLabelBinder;
import unnamed.CarouselSelection;
import unnamed.CarouselTileListener;
import unnamed.ColorCompat;
import unnamed.ListViewController;
import unnamed.ColumnProjection;
import unnamed.DebugSettings;
import unnamed.DeleteMediaItemsBuilder;
import unnamed.DownloadProgress;
import unnamed.DragAndDropPreferences;
import unnamed.DriveItemActions;
import unnamed.DriveMember;
import unnamed.EditResultEvent;
import unnamed.EditedItemLoader;
import unnamed.EventDispatcher;
import unnamed.EventType;
import unnamed.FavoriteActionItem;
import unnamed.FavoriteMediaArgs;
import unnamed.FeatureGate;
import unnamed.FormattedText2;
import unnamed.FragmentRouter;
import unnamed.IdCollectionRequest;
import unnamed.ImagePreloader;
import unnamed.IoScheduler;
import unnamed.ItemRowRenderer;
import unnamed.ItemHolder2;
import unnamed.ItemIndex;
import unnamed.KeepMediaArgs;
import unnamed.LiveWallpaperUtils;
import unnamed.Logger5;
import unnamed.MainThreadScheduler;
import unnamed.MediaCollection;
import unnamed.MediaCommentsFragment;
import unnamed.MediaFileRecord;
import unnamed.MediaFileUtils;
import unnamed.MediaItem2;
import unnamed.FileIdColumn;
import unnamed.MediaItemQueries;
import unnamed.MediaItem8;
import unnamed.MediaTypeEvent;
import unnamed.MenuActions;
import unnamed.MiCollectionActionBuilder;
import unnamed.MiDriveGate;
import unnamed.MoreActionButton;
import unnamed.MtkRefocus;
import unnamed.ObjectUtils;
import unnamed.OverlayController;
import unnamed.PopupController;
import unnamed.ProgressDialogFragment;
import unnamed.ProtectArgs;
import unnamed.ProtectDialogFragment;
import unnamed.QueryBuilder;
import unnamed.QueryObservable;
import unnamed.FlagUtils;
import unnamed.RefocusUtils;
import unnamed.MiCollectionArgs;
import unnamed.RemoveTagPlan;
import unnamed.RemoveTextCardArgs;
import unnamed.RemoveTextCardsDialog;
import unnamed.RestoreRequest;
import unnamed.RestrictedDialog;
import unnamed.RestrictionManager;
import unnamed.RoutedFragment;
import unnamed.FragmentSpec;
import unnamed.ServiceLocator;
import unnamed.ImageIntentSheet;
import unnamed.ShareDialog;
import unnamed.ShareDialogFragment2;
import unnamed.ShareArgs;
import unnamed.MediaItemsArgs;
import unnamed.Keys;
import unnamed.SlideshowActionButton;
import unnamed.StoragePermissions;
import unnamed.StorageVolumeRegistry;
import unnamed.StorageVolumes;
import unnamed.StringUtils;
import unnamed.Subscribe;
import unnamed.SystemProperties;
import unnamed.MediaTagArgs;
import unnamed.TextCardArguments;
import unnamed.ActionMessageFactory;
import unnamed.TiltShiftEditor;
import unnamed.TipPreferences;
import unnamed.TraceUtils;
import unnamed.UndoSnackbar;
import unnamed.UnprotectArgs;
import unnamed.UnprotectDialogFragment;
import unnamed.UsageStats;
import unnamed.Utilities;
import unnamed.WallpaperSourcesRequest;
import unnamed.ViewStateCallback;
import unnamed.Dimensions2;

/**
 * Each interface lets a collaborator call straight back into this fragment's shared fields: the
 * drag layout (start, move, drop, end), the repeat-target loader, the drop action bar, the overlay
 * and action listener hooks, and the tool tip dialog. So drag state, menu state and the current
 * page are all read from here rather than passed around.
 */
public class MediaPagerFragment extends RoutedFragment implements DragLayout.DragInfoProvider, DragLayout.DragListener,
        RepeatTargetLoader.LoaderHost, DragAndDropActionBar.ActionCallback, OverlayController, ActionListener,
        ToolTipDialogFragment.ToolTipListener {

    private static final String TAG = "MediaPagerFragment";

    /**
     * Bundle keys shared by newInstance, onCreate, onSaveInstanceState and onViewCreated. Renaming
     * one makes a restored fragment fall back to the default passed to the matching get call.
     */
    private static final String KEY_ITEM_ID = "itemId";
    private static final String KEY_CAMERA_PREVIEW = "isCameraPreview";
    private static final String KEY_FOLDER_ID = "folderId";
    private static final String KEY_LAST_REFRESHED_ID = "lastRefreshedId";
    private static final String KEY_PAGER_INITIALIZED = "pagerInitialized";
    private static final String KEY_FULLSCREEN_MODE = "fullscreenMode";
    private static final String KEY_IMAGE_SCALE = "imageScale";
    private static final String KEY_IMAGE_FOCUS_X = "imageFocusX";
    private static final String KEY_IMAGE_FOCUS_Y = "imageFocusY";
    private static final String KEY_TEXT_CARD_ALPHA = "textCardAlpha";
    private static final String KEY_TEXT_CARD_SCALE = "textCardScale";
    private static final String KEY_IN_SLIDESHOW = "inSlideshow";
    private static final String KEY_LAST_SLIDESHOW_TIME = "lastSlideshowTime";
    private static final String KEY_OPEN_MEDIA_ITEM = "open_media_item";
    private static final String KEY_DID_SHOW_OPEN_APP_TIP = "didShowTipToOpenApp";
    private static final String KEY_REMAINING_SLIDESHOW_TIME = "remainingSlideshowTime";

    /**
     * Views of the portrait phone bar, found in onViewCreated. updateActionButtons shows or hides
     * them independently of the ActionButton fields that feed the action bar, so both sets must be
     * kept in step when a new action is added.
     */
    public View editAction;
    public View infoAction;
    public View deleteAction;
    public View commentsAction;
    public View restoreAction;
    /**
     * Created in onCreate from the viewer activity. updateTitle, updateBottomBar and
     * updateViewerState all write into it, so it must exist before the first render.
     */
    public ActionBarController actionBarLayout;
    public CarouselTileListener tileListener;
    public ViewStateCallback viewerController;
    /**
     * Adapter item id of the shown page, not a pager position. Long.MIN_VALUE, the default read
     * from the arguments, means no item was requested, and updateData then keeps or offsets the
     * current position instead of searching.
     */
    public long currentItemId;
    /**
     * Read once from the arguments in onCreate. It shifts the starting page by one in updateData,
     * reduces the total in updateTitle, and drives the first-page handling in onPageSelected.
     */
    public boolean cameraPreview;
    /**
     * Preloaders created in onViewCreated; onDestroy completes their subjects only if they were
     * created, hence the null checks there.
     */
    public ImagePreloader listScrollHelper;
    public ImagePreloader pagerScrollHelper;
    public Drawable notFoundBackground;
    /**
     * Counts page selections. It is reset to zero after every third one, when a swipe event may be
     * logged.
     */
    public int swipeCount;
    /**
     * Latest result of RepeatTargetLoader, set in onDataLoaded. It stays null until the loader
     * delivers, and while it is null the repeat drop target is hidden and handlePendingAction does
     * nothing.
     */
    public ItemHolder2 itemHolder;
    public boolean dragActive;
    public boolean fullscreenMode;
    /**
     * Flags last computed by calcSystemUiFlags. getSystemUiFlags hands them to the activity when
     * setSystemUiFlags asks it to refresh.
     */
    public int systemUiFlags;
    public Drawable blackBackground;
    /**
     * Last non-null page background, seeded from the activity's retained drawable in
     * onActivityCreated. It lets getBackground keep showing the previous image while a new page
     * has no bitmap yet.
     */
    public Drawable currentBackground;
    public UndoSnackbar undoSnackbar;
    /**
     * Drop action recorded by isActionEnabled while a drag is resolving. onDragFinished reads it
     * and clears it before running the action, so one drop runs at most one action.
     */
    public EventType pendingMenuAction;
    public DragAndDropPreferences dragAndDropPreferences;
    /**
     * Item id that could not yet be found in the loaded data. selectItemById stores it on a miss,
     * and updateData retries it after every reload until it is found and cleared.
     */
    public Long openMediaItemId;
    /**
     * Stub for the drag-and-drop overlay. inflateDragDrop sets it to null after inflating, which
     * is how later drags know the overlay already exists.
     */
    public ViewStub dragDropStub;
    public DragAndDropActionBar dragAndDropManager;
    public MediaViewerLayout viewerLayout;
    public DropTargets dropTargets;
    public ViewPager viewPager;
    public DropActionFinishAnimation dropFinishAnimation;
    public TextView stackNotification;
    public View actionBarShadow;
    public View phoneBar;
    public FormattedText2 currentTitle;
    public MediaCommentsFragment commentListFragment;
    public Animation topPanelEnterAnimation;
    public Animation topPanelExitAnimation;
    public ListView carouselView;
    public View favoriteAction;
    public View unfavoriteAction;
    public View shareAction;
    public View keepAction;
    /**
     * Owns the pages. Most lookups go through it with the ViewPager and currentItemId, so it must
     * hold the same data the pager shows.
     */
    public final MediaPagerAdapter pagerAdapter = new MediaPagerAdapter(this);
    public final RestrictionManager restrictionManager = RestrictionManager.getInstance();
    /**
     * Posted by showNotification with a 2000 ms delay. It slides the stack notification out and
     * hides it.
     */
    public final Runnable hideNotificationRunnable = new Runnable() {
        @Override
        public void run() {
            stackNotification.startAnimation(topPanelExitAnimation);
            stackNotification.setVisibility(View.GONE);
        }
    };
    /**
     * Set by setupCarousel when the landscape carousel is built. The next updateData then runs a
     * full updateListSelection instead of just pushing a selection event, and clears the flag.
     */
    public boolean pendingCarouselUpdate = false;
    /**
     * Pager position the carousel last scrolled to. Integer.MIN_VALUE means it has not been set;
     * updateListSelection compares against it to avoid scrolling the carousel again for the same
     * page.
     */
    public int lastCarouselPosition = Integer.MIN_VALUE;
    /**
     * Starts as an empty controller, so calls are harmless in portrait. setupCarousel replaces it
     * with the carousel's own controller in landscape.
     */
    public ListViewController<CarouselSelection> carouselEvents = ListViewController.empty();
    /**
     * Action bar buttons, each pairing a layout with a click handler. updateBottomBar chooses
     * which ones appear and in what order, and updateActionButtons sets their visibility.
     */
    public final ActionButton exportButton = new ActionButton(
            R.layout.action_export_white, this::onExportClick);
    public final ActionButton keepButton = new ActionButton(
            R.layout.action_keep, this::onKeepClick);
    public final ActionButton deleteButton = new ActionButton(
            R.layout.action_delete_white, this::onDeleteClick);
    public final FavoriteActionItem favoriteButton = new FavoriteActionItem(this::onFavoriteViewClick);
    public final ActionButton commentsButton = new ActionButton(
            R.layout.action_comments_white, this::onCommentsClick);
    public final MoreActionButton moreButton = new MoreActionButton(
            R.layout.action_more_white, this::onMoreClick);
    public final ActionButton editButton = new ActionButton(
            R.layout.action_edit_photo, this::onEditClick);
    public final ActionButton infoButton = new ActionButton(
            R.layout.action_info, this::onInfoClick);
    public final ActionButton restoreButton = new ActionButton(
            R.layout.action_restore_file, this::onRestoreClick);
    /**
     * Media item id last reported through TraceUtils. It is saved across recreation so that
     * rotating does not count a second view and open of the same item.
     */
    public long lastRefreshedId = Long.MIN_VALUE;
    public boolean pagerInitialized = false;
    public boolean inSlideshow = false;
    public long lastSlideshowTime = 0L;
    /**
     * Delay, in ms, until the next slideshow step, computed in onSaveInstanceState. onResume
     * reposts the step with it, so a paused slideshow continues its 5000 ms cycle instead of
     * restarting.
     */
    public long remainingSlideshowTime = Long.MIN_VALUE;
    /**
     * Atomic flag set on the first updateTitle pass in camera preview or for external items. It
     * limits the open-app tip to one attempt per fragment, and it is saved across recreation.
     */
    public AtomicBoolean didShowOpenAppTip = new AtomicBoolean(false);
    /**
     * Registered as field initializers, so the launchers exist before the fragment is created. The
     * two permission callbacks re-enter editPhoto or checkTrimPermission when every permission is
     * granted, and the trim result goes to onEditResult.
     */
    public final ActivityResultLauncher<Intent> videoTrimLauncher =
            ActivityResultHelper.Companion.registerFragmentResult(this, this::onEditResult);
    public final ActivityResultLauncher<String[]> imagePermissionLauncher =
            ActivityResultHelper.Companion.registerFragmentPermissionResult(this, this::onImagePermissionResult);
    public final ActivityResultLauncher<String[]> videoPermissionLauncher =
            ActivityResultHelper.Companion.registerFragmentPermissionResult(this, this::onVideoPermissionResult);
    /**
     * Slideshow step. Each run advances one page and reposts itself 5000 ms later, stamping
     * lastSlideshowTime so onSaveInstanceState can work out the remaining delay.
     */
    public Runnable slideshowRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isActive())
                return;

            // Example: with 5 pages and the pager at 3, it moves to 4 and reposts. At 4, the last
            // page, it calls toggleSlideshow, which flips inSlideshow off and leaves fullscreen.
            if (viewPager.getCurrentItem() != pagerAdapter.getCount() - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                getHandler().postDelayed(this, 5000L);
                lastSlideshowTime = System.currentTimeMillis();
            } else {
                toggleSlideshow(true);
            }
        }
    };
    public SlideshowActionButton slideshowButton = new SlideshowActionButton(this::onSlideshowClick);

    private void onExportClick(View view) {
        exportItem();
    }

    private void onKeepClick(View view) {
        keepCurrentItem();
    }

    /**
     * Packs the item id, folder id and camera-preview flag into the arguments; onCreate reads back
     * the item id and the flag.
     */
    public static MediaPagerFragment newInstance(long itemId, long folderId, boolean isCameraPreview) {
        Bundle args = new Bundle();
        args.putLong(KEY_ITEM_ID, itemId);

        Logger5.debug(TAG, "create for fragment MediaPages is called with cameraPreview="
                + isCameraPreview);
        args.putBoolean(KEY_CAMERA_PREVIEW, isCameraPreview);

        args.putLong(KEY_FOLDER_ID, folderId);

        MediaPagerFragment fragment = new MediaPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks up the comments child by tag first, because after recreation the child fragment
     * manager already holds it and a second one would be added. Otherwise it creates one bound to
     * the activity's drive id.
     */
    private void addCommentFragment() {
        commentListFragment = (MediaCommentsFragment) getChildFragmentManager().findFragmentByTag("CommentListFragment");
        if (commentListFragment != null)
            return;

        Bundle args = new Bundle();
        args.putLong("miDriveId", getViewerActivity().getMiDriveId());

        commentListFragment = new MediaCommentsFragment();
        commentListFragment.setArguments(args);

        getChildFragmentManager().beginTransaction()
                .replace(R.id.media_viewer_comments_layout, commentListFragment, "CommentListFragment")
                .commit();
    }

    private void updateActionBarLayout() {
        getToolbar().setCustomLayout(actionBarLayout);
        getToolbar().setBackgroundResource(R.drawable.action_bar_transparent); // refreshToolbar's collapse dropped the activity's
        actionBarShadow.setVisibility(isFullscreenMode() ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds a short author label. Example: for "Ann Lee", if only one record's first word is
     * "Ann" the result is "Ann"; if two records start with "Ann" it is "Ann L.". If the name has
     * no space after its first word, the initial is '\0' and the result falls back to "Ann".
     */
    public static String buildDisplayName(DriveMember member, ItemIndex current) {
        String name = member.getDisplayName();
        String firstName = getFirstWord(name);
        // The count includes the member itself when it is in the records, so 1 means the first
        // name is unique. A count of 0 also takes the initial path.
        if (countMatchingNames(current, firstName) == 1)
            return firstName;

        char lastInitial = getLastInitial(name);
        if (lastInitial == '\0')
            return firstName;

        return firstName + " " + lastInitial + ".";
    }

    /**
     * Draws a drawable resource into a new ARGB_8888 bitmap of the drawable's intrinsic size. The
     * drawable needs a positive intrinsic width and height, since Bitmap.createBitmap rejects
     * sizes of zero or below.
     */
    public static Bitmap drawableToBitmap(Context context, int drawableRes) {
        Drawable drawable = ColorCompat.getDrawable(context, drawableRes);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Returns null once the fragment is detached, so callers that may run after detach use this
     * instead of getViewerActivity().
     */
    private ItemIndex getMediaDataOrNull() {
        if (getActivity() == null) {
            return null;
        }
        return getViewerActivity().getMediaData();
    }

    /**
     * Everything before the first space, or the whole name when there is none. A name starting
     * with a space gives an empty string; a null name throws.
     */
    public static String getFirstWord(String name) {
        int firstSpace = name.indexOf(' ');
        if (firstSpace >= 0)
            return name.substring(0, firstSpace);
        return name;
    }

    /**
     * Column 0 is the single LOCAL_ITEM_ID column selected in onRefocusClick.
     */
    public static Long readMediaStoreId(Cursor cursor) throws Exception {
        return cursor.getLong(0);
    }

    /**
     * Reads columns 0 to 4 in the projection order that queryMtkRefocusIntent sets: width, height,
     * title, _data and orientation. Reordering that projection changes what each argument
     * receives. Read permission on the uri is granted to the receiving app.
     */
    public static Intent createMtkRefocusIntent(Uri uri, MediaItem2 item, Cursor cursor) throws Exception {
        Intent intent = MtkRefocus.createIntent(uri, cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
                cursor.getString(3), cursor.getInt(4)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Logger5.info(TAG, "launch MTK refocus: mediaItemId=%s %s extras=%s", item.getLocalId(), intent,
                Logger5.describe(intent.getExtras()));
        return intent;
    }

    /**
     * Returns the character after the last space, or '\0' when there is no space or the space is
     * the last character. Example: "Ann Lee" gives 'L', while "Ann" and "Ann " give '\0'.
     */
    public static char getLastInitial(String name) {
        int lastIndex = name.lastIndexOf(' ');
        if (lastIndex < 0 || lastIndex == name.length() - 1)
            return '\0';

        return name.charAt(lastIndex + 1);
    }

    /**
     * Builds the image's MediaStore content uri from the looked-up id and queries the five columns
     * that createMtkRefocusIntent reads by index.
     */
    public static QueryObservable<Intent> queryMtkRefocusIntent(Activity activity, MediaItem2 item, Long mediaStoreId)
            throws Exception {
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaStoreId);
        return new QueryBuilder(activity, uri).withProjection("width", "height", "title", "_data", "orientation")
                .map(cursor -> createMtkRefocusIntent(uri, item, cursor));
    }

    /**
     * Long.MIN_VALUE is the no-id value used across this class: it is returned for a null item or
     * a null local id, and trimVideo, refreshPage and onEditResult all compare against it.
     */
    public static long mediaItemIdOf(MediaItem2 item) {
        return item != null && item.getLocalId() != null
                ? item.getLocalId().longValue() : Long.MIN_VALUE;
    }

    /**
     * Error callback of the flag-16 refocus chain; a failure is only logged, and no intent is
     * started.
     */
    public static void onRefocusError(Throwable error) throws Exception {
        Logger5.error(TAG, "onRefocusClick:MTK", error);
    }

    /**
     * Compares first words with a null-safe equals, so a null shortName matches only null first
     * words.
     */
    public static int countMatchingNames(ItemIndex current, String shortName) {
        int sameCount = 0;
        for (DriveMember member : current.getRecords()) {
            if (ObjectUtils.equalsNullSafe(getFirstWord(member.getDisplayName()), shortName))
                sameCount++;
        }
        return sameCount;
    }

    private String getShareKey() {
        return getActivity() != null ? getViewerActivity().getSharingKey() : null;
    }

    /**
     * Deletion from the buttons is blocked while inactive, fullscreen or mid-drag. A restricted
     * account gets the restricted dialog instead of the delete confirmation.
     */
    private void confirmDelete() {
        if (isActive() && !isFullscreenMode() && !isDragActive()) {
            if (RestrictionManager.getInstance().isRestricted()) {
                RestrictedDialog.show(getFragmentManager());
                return;
            }

            MediaItem2 item = getCurrentItem();
            if (item == null)
                return;

            showDeleteDialog(item, false);
        }
    }

    @Override
    public void onTipOk(String tag) {
        openSidebar();
        Analytics.trackOpenAppTip();
    }

    /**
     * Forwards the finger position only while a drag started by onDragStart is active, so the drop
     * overlay's reveal follows the touch.
     */
    @Override
    public void onDragMoved(DragLayout layout, int x, int y) {
        if (dragActive) {
            dragAndDropManager.updateRevealFromPosition(x, y);
        }
    }

    /**
     * True only for a current item with media type 1, a source type other than 7 and a file name
     * whose extension does not match gif. This feeds the edit buttons and menu cell.
     */
    public final boolean isEditablePhoto() {
        MediaItem2 item = getCurrentItem();
        if (item == null)
            return false;

        if (item.getSourceType() == 7)
            return false;

        boolean image = item.getMediaType() == 1;
        boolean gifType = Utilities.matchesExtension(item.getFileName(), "gif");

        return image && !gifType;
    }

    /**
     * Always asks to delete both the local and the cloud copy, with confirmation and progress. The
     * source is recorded as drag-and-drop or menu so analytics can tell the two apart.
     */
    public void showDeleteDialog(MediaItem2 item, boolean fromDragAndDrop) {
        // modes 16384 and 32768 show deleted items that can be restored
        boolean restoreMode = getViewerActivity() != null
                && (getViewerActivity().getViewerMode() == 16384 || getViewerActivity().getViewerMode() == 32768);
        DeleteMediaItemsBuilder builder = new DeleteMediaItemsBuilder().setMediaItemIds(mediaItemIdOf(item))
                .setDeleteLocalCopy(true).setDeleteCloudCopy(true)
                .setConfirm(true).setShowProgress(true)
                .setSource(fromDragAndDrop ? ActionSource.dragAndDrop() : ActionSource.menu())
                .setFromScreen(Keys.current());
        // In the two restore viewer modes the item is marked permanently deleted and not kept in
        // recently deleted. Elsewhere it is explicitly not marked permanent.
        if (restoreMode) {
            builder.setShouldKeepInRecentlyDeleted(false).setMarkAsPermanentlyDeleted(true);
        } else {
            builder.setMarkAsPermanentlyDeleted(false);
        }
        builder.show(this);
    }

    /**
     * Mirror of isEditablePhoto for trimming: media type 2, source type other than 7, and an mp4
     * extension.
     */
    public final boolean isVideoMp4Item() {
        MediaItem2 item = getCurrentItem();
        if (item == null)
            return false;

        if (item.getSourceType() == 7)
            return false;

        boolean video = item.getMediaType() == 2;
        boolean mp4Type = Utilities.matchesExtension(item.getFileName(), "mp4");

        return video && mp4Type;
    }

    /**
     * Three steps in order: storage permission, then availability on the device, then the editor.
     * A missing permission launches the request and stops; onImagePermissionResult calls back into
     * this method, so the later steps run only on that second pass.
     */
    public final void editPhoto() {
        MediaItem2 item = getCurrentItem();
        if (item == null)
            return;

        if (item.getSourceType() == 7)
            return;

        // Android 13 and later ask for READ_MEDIA_IMAGES; older releases ask for both external
        // storage permissions.
        if (!StoragePermissions.hasReadAccess(requireContext())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                imagePermissionLauncher.launch(new String[]{Manifest.permission.READ_MEDIA_IMAGES});
            else
                imagePermissionLauncher.launch(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE});
            return;
        }

        if (!item.isExternal() && !item.isOnDevice()) {
            // the item has to be downloaded before it can be edited
            DownloadForEditingDialog.show2(requireFragmentManager(), item.getLocalId(), 1);
        } else {
            openImageEditor();
        }
    }

    public final boolean isExternalItem() {
        Logger5.debug(TAG, "MediaPagerFragment instance=" + this);
        Logger5.debug(TAG, "isExternalItem() called with currentItem="
                + getCurrentItem());
        return getCurrentItem() != null && getCurrentItem().isExternal();
    }

    /**
     * The item is captured before the gate, so the flip applies to the item shown at the tap even
     * if the pager moves before execute runs.
     */
    public void toggleFavorite() {
        if (!isActive() || isFullscreenMode() || isDragActive())
            return;

        if (RestrictionManager.getInstance().isRestricted()) {
            RestrictedDialog.show(getFragmentManager());
            return;
        }

        MediaItem2 item = getCurrentItem();
        if (item == null)
            return;

        new FeatureGate(getChildFragmentManager()) {
            @Override
            public void execute() {
                // Sends !isUnsupported() of the item captured before the gate. updateActionButtons
                // shows the button active exactly when isUnsupported() is true and favorites are
                // not locked, so in that case each tap sends the opposite of the shown state.
                boolean favorite = !item.isUnsupported();
                setFavorite(mediaItemIdOf(item), favorite);
            }
        }.run();
    }

    /**
     * Render pass. It refreshes the current page, crossfades the activity background and updates
     * the layout. Title, action bar, buttons and drag hint are redrawn only while the page is
     * user-visible, and the system bar flags are recomputed last from the new mode fields.
     */
    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        Logger5.debug(TAG, "render() is called");
        refreshPage(viewPager.getCurrentItem());
        getViewerActivity().crossfadeBackground(getBackground(currentItemId), isAnimationEnabled());
        updateLayout();
        if (getUserVisibleHint()) {
            updateActionBarLayout();
            updateTitle();
            updateBottomBar();
            updateActionButtons();
            updateDragAndDropHint();
        }
        updateViewerState();
        // Dragging counts as fullscreen here, so a drag hides the system bars even outside
        // fullscreen mode; calcSystemUiFlags then drops the immersive flag.
        setSystemUiFlags(calcSystemUiFlags(fullscreenMode || dragActive, dragActive));
    }

    public boolean isFullscreenMode() {
        return fullscreenMode;
    }

    /**
     * When the details layout is already expanded it is collapsed first; the method named
     * setActionBarVisible only calls collapse.
     */
    public void showInfo() {
        if (!isActive() || isFullscreenMode() || isDragActive())
            return;

        if (isLayoutExpanded())
            setActionBarVisible(false);

        getViewerActivity().openMetadataPanel(true);
    }

    public boolean isDragActive() {
        return dragActive;
    }

    /**
     * Same guard as the other menu actions: nothing runs while inactive, fullscreen or mid-drag,
     * so a tap on a bar that is being hidden has no effect.
     */
    public final void keepCurrentItem() {
        if (!isActive() || isFullscreenMode() || isDragActive())
            return;

        MediaItem2 item = getCurrentItem();
        if (item == null)
            return;

        keepItem(item);
    }

    public boolean isInSlideshow() {
        return inSlideshow;
    }

    /**
     * With media data of type 5 the actions open in an ActionsFragment, otherwise in an
     * ActionsDialog. The navigation-bar gap is dropped for stacked carousels, and the cells come
     * from buildActionMenu for the current item and collection.
     */
    public void showMoreActions() {
        if (!isActive() || isFullscreenMode() || isDragActive())
            return;

        MediaItem2 item = getCurrentItem();
        if (item == null)
            return;

        (getMediaDataOrNull() != null && getMediaDataOrNull().getType() == 5
                ? ActionsFragment.builder()
                : ActionsDialog.newBuilder())
                .setActions(buildActionMenu(item, getCurrentCollection())).setWithNavigationBarGap(!isStackedCarousel())
                .setWithMoreButton(false).build().show(getChildFragmentManager(), "ActionsDialog");
    }

    public boolean isLayoutExpanded() {
        return viewerLayout.isExpanded();
    }

    /**
     * Starts playback for videos or the MPO viewer for sequence number 4. Any other item is
     * ignored.
     */
    public void openVideoOrMpo(MediaItem2 item) {
        if (item == null || !isActive())
            return;

        if (item.getMediaType() == 2) {
            // The share key is passed only while the share UI is visible; otherwise the extra is
            // null.
            String shareKey = isShareMode() ? getShareKey() : null;
            // Source type 6 plays the item's own uri with no share key; every other video plays a
            // file uri built from the local id.
            if (item.getSourceType() == 6) {
                startActivity(VideoPlayerActivity.createIntent(
                        getContext(), item.getUri(), null));
            } else {
                startActivity(VideoPlayerActivity.createIntent(
                        getContext(), MediaItemQueries.buildFileUri(mediaItemIdOf(item)), null)
                        .putExtra("shareKey", shareKey));
            }
        } else if (item.getSequenceNumber() == 4) {
            Intent intent = new Intent(getContext(), MpoViewerActivity.class);
            // External items have no local id, so the MPO viewer gets the uri string; other items
            // are passed by media item id, which is Long.MIN_VALUE when the id is missing.
            if (item.isExternal()) {
                intent.putExtra("EXTRA_URI", item.getUri().toString());
            } else {
                intent.putExtra("EXTRA_MEDIA_ITEM_ID", mediaItemIdOf(item));
            }
            getContext().startActivity(intent);
        }
    }

    /**
     * Uses isSupportedFlag() as the protection marker, the same test updateActionButtons,
     * buildActionMenu and canDrag rely on to hide actions.
     */
    public final boolean isProtectedItem() {
        MediaItem2 item = getCurrentItem();
        return item != null && item.isSupportedFlag();
    }

    /**
     * Chooses the refocus path from the item's sequence-number flags. An item with neither flag
     * does nothing, and the flag-8 check wins when both are set.
     */
    public void onRefocusClick() {
        MediaItem2 item = getCurrentItem();
        if (!isActive() || item == null)
            return;

        if (FlagUtils.hasFlag8(item.getSequenceNumber())) {
            Uri uri = MediaItemQueries.mediaItemUri(item.getLocalId());
            // The flag-8 path reads the local file path synchronously on the calling thread and
            // starts the intent built from it.
            Intent intent = RefocusUtils.createRefocusIntentWithPath(
                    new QueryBuilder(getContext(), uri).queryString(FileIdColumn.LOCAL_FILE_PATH));
            Logger5.info(TAG, "launch ZTE refocus: mediaItemId=%s %s extras=%s", item.getLocalId(), intent,
                    Logger5.describe(intent.getExtras()));
            startActivity(intent);
        } else if (FlagUtils.hasFlag16(item.getSequenceNumber())) {
            Activity activity = getActivity();
            Uri uri = MediaItemQueries.mediaItemUri(item.getLocalId());
            // The flag-16 path runs off the main thread: it reads the MediaStore id from column 0,
            // queries that image's columns, builds the intent, and starts it back on the main
            // thread. The activity is captured up front so the chain does not call getActivity
            // later.
            new QueryBuilder(activity, uri).selectColumn(FileIdColumn.LOCAL_ITEM_ID)
                    .map(cursor -> readMediaStoreId(cursor))
                    .flatMap(mediaStoreId -> queryMtkRefocusIntent(activity, item, mediaStoreId))
                    .subscribeOn(IoScheduler.get())
                    .observeOn(MainThreadScheduler.get())
                    .subscribe(activity::startActivity, error -> onRefocusError(error));
        }
    }

    /**
     * False once detached, since it checks getActivity before asking the viewer activity.
     */
    public final boolean isShareMode() {
        return getActivity() != null && getViewerActivity().isSharingVisible();
    }

    /**
     * Restore action for the two restore viewer modes, under the usual inactive, fullscreen and
     * drag guard.
     */
    public final void restoreCurrentItem() {
        if (!isActive() || isFullscreenMode() || isDragActive())
            return;

        MediaItem2 item = getCurrentItem();
        if (item == null)
            return;

        pagerAdapter.getPageHolder(viewPager, currentItemId);

        restoreItem(item);
    }

    /**
     * Whether the share dialog that shareItem opens is up over this pager.
     */
    public boolean isSharingVisible() {
        for (androidx.fragment.app.Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof ShareDialogFragment2)
                return true;
        }
        return false;
    }

    /** The app's components for this screen's context; null once the fragment is detached. */
    public Analytics getServices() {
        return getContext() != null ? Analytics.getInstance(getContext()) : null;
    }

    public boolean isDetailsVisible() {
        return getViewerActivity() != null && getViewerActivity().isDetailsVisible();
    }

    /**
     * Sends the restore request, then calls updateData so the pager reloads. onChildEvent then
     * jumps to the item when exactly one item is reported restored.
     */
    public void restoreItem(MediaItem2 item) {
        new RestoreRequest().setMediaItemId(mediaItemIdOf(item)).send(requireContext());
        updateData();
    }

    @Override
    public void close() {
        viewerController.fadeInIfReady();
    }

    /**
     * True in camera preview unless the collection's filter has flag 32. Example: camera preview
     * with a filter lacking flag 32 gives true, which hides favorite actions and disables editing
     * cells in buildActionMenu.
     */
    public final boolean isCameraPreviewOnly(MediaCollection collection) {
        boolean captureAndRefocus = collection != null && collection.getFilter() != null && collection.getFilter().hasFlag(32);
        return cameraPreview && !captureAndRefocus;
    }

    /**
     * Opens the item's uri in the intent sheet when getItemUri finds one. A null uri means the
     * file cannot be reached yet, so a download request of type 2 is posted and the drive dialog
     * is launched; type 2 maps to openItemUri in handleDownloadResult.
     */
    public void setAsItem() {
        if (!isActive() || isFullscreenMode() || isDragActive())
            return;

        MediaItem2 item = getCurrentItem();
        if (item == null)
            return;

        Uri uri = getItemUri(item);
        if (uri != null) {
            openItemUri(uri, item);
        } else {
            // Item is not available. We first need to download it to the local
            // MediaStore before we can access it in external apps.
            EventDispatcher.getDefault().post(new DownloadRequest(2));
            DriveItemActions.launchDriveDialog(getFragmentManager(), true, item.getLocalId());
        }
    }

    @Override
    public void onTargetTipClick(String tag) {
    }

    /**
     * Leaves fullscreen when the system reports the status bar visible again, for example after a
     * swipe from the edge, so the mode field does not contradict the screen.
     */
    public final void onSystemUiChanged(int visibility) {
        if (isFullscreenMode() && (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            setFullscreen(false);
        }
    }

    public final void exportItem() {
        if (!isActive() || isFullscreenMode() || isDragActive())
            return;

        shareItem(false);
    }

    /**
     * Called by the drop finish animation's callback. It re-enables swiping, which
     * resolveDropPoint disabled on a successful drop.
     */
    public final void endDragAndDrop() {
        dragAndDropManager.endDrag();
        viewPager.setSwipeEnabled(true);
    }

    /**
     * Mirrors editPhoto for trimming: permission, then download if needed (type 3, which
     * handleDownloadResult maps to trimVideo), then trimVideo. Android 13 and later request
     * READ_MEDIA_VIDEO.
     */
    public final void checkTrimPermission() {
        MediaItem2 item = getCurrentItem();
        if (item == null)
            return;

        if (item.getSourceType() == 7)
            return;

        if (!StoragePermissions.hasWriteAccess(requireContext())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                videoPermissionLauncher.launch(new String[]{Manifest.permission.READ_MEDIA_VIDEO});
            else
                videoPermissionLauncher.launch(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE});
            return;
        }

        if (!item.isExternal() && !item.isOnDevice()) {
            DownloadForEditingDialog.show2(requireFragmentManager(), item.getLocalId(), 3);
        } else {
            trimVideo();
        }
    }

    /**
     * Starts a drag unless the fragment is inactive, the share dialog is up, or the viewer is in a
     * restore mode; returning false tells the drag layout not to start.
     */
    @Override
    public boolean onDragStart(DragLayout layout) {
        boolean restoreMode = getViewerActivity() != null
                && (getViewerActivity().getViewerMode() == 16384 || getViewerActivity().getViewerMode() == 32768);
        if (!isActive() || isSharingVisible() || restoreMode)
            return false;

        MediaItem2 item = getCurrentItem();
        if (item != null) {
            ((AnalyticsEvent) ((MediaTypeEvent) Analytics.viewerAction().withSource(ActionSource.dragAndDrop()))
                    .setMediaType(item.getMediaType())).send();
        }

        // The overlay is inflated before the targets are updated, because updateDragTargets
        // returns early while dropTargets is still null.
        inflateDragDrop();
        updateDragTargets(item, getCurrentCollection());
        setDragging(true);
        dragAndDropManager.resetTargets();
        invalidate();
        return true;
    }

    public void onUnfavorite() {
        toggleFavorite();
    }

    /**
     * External items in camera preview show a wait toast instead of opening the editor. Mode bit
     * 0x10 passes the drive id and mode bit 8 (the favorites) marks the edited copy a favorite.
     */
    public final void openImageEditor() {
        if (isCameraPreviewAndExternal()) {
            Toast.makeText(requireActivity(), getString(R.string.image_editing_toast_wait), Toast.LENGTH_LONG).show();
            return;
        }

        ImageEditingActivity.Builder builder = new ImageEditingActivity.Builder(requireContext(), getCurrentItem());

        int mode = getViewerActivity().getViewerMode();
        if ((mode & 0x10) != 0) {
            builder.setTargetId(getViewerActivity().getMiDriveId());
        }
        if ((mode & 8) != 0) {
            builder.setReadOnlyFlag(true);
        }
        builder.start(getActivity());
    }

    /**
     * Adds the item to the live wallpaper sources and logs it as a drag-and-drop action.
     * addToLiveWallpaperFromMenu does the same from the menu, with guards and a menu source.
     */
    public final void addToLiveWallpaper(MediaItem2 item) {
        new WallpaperSourcesRequest().withActionDefault().withType(2)
                .withItemIdsArray(mediaItemIdOf(item)).withFromMediaViewer(true)
                .sendWallpaperUpdate(getContext());

        ActionSource source = ActionSource.dragAndDrop();
        ((AnalyticsEvent) MenuActions.addToLiveWallpaper().withSource(source)).send();
    }

    /**
     * Re-enters editPhoto only if every requested permission was granted; any denial returns
     * without editing. An empty result map counts as granted.
     */
    public final Unit onImagePermissionResult(Map<String, Boolean> result) {
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            if (!entry.getValue()) {
                return Unit.INSTANCE;
            }
        }

        editPhoto();
        return Unit.INSTANCE;
    }

    public void toggleDetails(boolean show) {
        // A null current item is reported with media type 0.
        MediaItem2 item = getCurrentItem();
        int mediaType = item != null ? item.getMediaType() : 0;
        ((AnalyticsEvent) ((MediaTypeEvent) Analytics.viewerAction().withSource(ActionSource.detailsPanel()))
                .setMediaType(mediaType)).send();
        // commentListFragment is created only on phones with mode bit 0x20, so it can be null
        // here; without it there is no comment field to focus.
        boolean hasComments = commentListFragment == null || commentListFragment.hasComments();
        // With no comments yet, the opened panel puts the cursor in the comment field.
        if (show) viewerLayout.expand(true, !hasComments); else viewerLayout.collapse(true);
        UsageStats.get(getContext()).detailsPanel().record();
    }

    /**
     * Dismisses the undo snackbar first so it does not linger over the new dialog. When
     * isNewCollection() is false the item is added directly; otherwise the collection chooser
     * opens.
     */
    public final void showAddToCollectionDialog(long mediaItemId, boolean isCloudItem, boolean fromDragAndDrop) {
        undoSnackbar.dismiss();

        MiCollectionActionBuilder args = new MiCollectionActionBuilder();
        ((MiCollectionActionBuilder) args.setSource(fromDragAndDrop ? ActionSource.dragAndDrop() : ActionSource.menu()))
                .setFromDragAndDrop(fromDragAndDrop);

        if (!isCloudItem) {
            args.setMediaItemId(mediaItemId);
        } else {
            args.setMediaItemId(mediaItemId);
        }

        if (!args.isNewCollection()) {
            args.addToMiCollection(getActivity());
        } else {
            args.openAddToCollection(getActivity(), getChildFragmentManager());
        }
    }

    /**
     * Re-enters checkTrimPermission only if every requested permission was granted.
     */
    public final Unit onVideoPermissionResult(Map<String, Boolean> result) {
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            if (!entry.getValue()) {
                return Unit.INSTANCE;
            }
        }

        checkTrimPermission();
        return Unit.INSTANCE;
    }

    /**
     * Recomputes the uri at call time. It is used after a download confirmation, when the file may
     * now resolve locally.
     */
    public final void openItemUri(MediaItem2 item) {
        openItemUri(getItemUri(item), item);
    }

    public final void addToCollection(MediaItem2 item, boolean fromDragAndDrop) {
        showAddToCollectionDialog(mediaItemIdOf(item), item.isCloudItem(), fromDragAndDrop);
    }

    public final void onSlideshowClick(View view) {
        toggleSlideshow(true);
    }

    public final void openItemUri(Uri uri, MediaItem2 item) {
        ImageIntentSheet.show(requireFragmentManager(), uri, item);
    }

    /**
     * After a restore reports exactly one id, the pager jumps to it. With several ids, or none,
     * the position is left as is.
     */
    @Override
    public void onChildEvent(int eventId, Bundle data) {
        super.onChildEvent(eventId, data);
        if (eventId == R.id.message_media_items_restored) {
            long[] ids = data.getLongArray("mediaItemIds");
            if (ids != null && ids.length == 1) {
                selectItemById(ids[0]);
            }
        }
    }

    /**
     * Dismisses the undo snackbar, then adds to the drive directly when the args already hold
     * drive ids, or opens the drive chooser when hasNoMiDriveIds() is true.
     */
    public final void addToMiDrive(MediaItem2 item, boolean fromDragAndDrop) {
        undoSnackbar.dismiss();

        long mediaItemId = mediaItemIdOf(item);
        AddToMiDriveArgs args = new AddToMiDriveArgs()
                .setSource(fromDragAndDrop ? ActionSource.dragAndDrop() : ActionSource.menu())
                .setFromDragAndDrop(fromDragAndDrop);

        if (!item.isCloudItem()) {
            args.setMediaItemIds(mediaItemId);
        } else {
            args.setMediaItemIds(mediaItemId);
        }

        if (!args.hasNoMiDriveIds()) {
            args.addToMiDrive(getActivity());
        } else {
            args.startAddToMiDrive(getActivity(), getChildFragmentManager());
        }
    }

    public final void onDeleteClick(View view) {
        confirmDelete();
    }

    /**
     * Three share paths. External items go to the system chooser with read permission on their
     * uri. Cloud items open the share args with media item ids. Other items open them with keep
     * media item ids.
     */
    public final void shareItem(boolean fromDragAndDrop) {
        MediaItem2 item = getCurrentItem();
        if (item == null)
            return;

        if (item.isExternal()) {
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).setType(item.getMimeType())
                    .putExtra(Intent.EXTRA_STREAM, item.getUri()), null));
        } else if (item.isCloudItem()) {
            new MediaItemsArgs().setFromDragAndDrop(fromDragAndDrop).setMediaItemIds(mediaItemIdOf(item))
                    .setFromScreen(Keys.current())
                    .show(getChildFragmentManager());
        } else {
            new MediaItemsArgs().setFromDragAndDrop(fromDragAndDrop).setKeepMediaItemIds(mediaItemIdOf(item))
                    .setFromScreen(Keys.current())
                    .show(getChildFragmentManager());
        }
    }

    @Override
    public void onTag(String tag) {
    }

    /**
     * Looks the item up by media id in the current data and scrolls with animation. A negative
     * index, meaning not loaded, leaves the pager where it is.
     */
    public void scrollToItem(MediaItem2 item) {
        if (!isActive())
            return;

        ItemIndex mediaData = getMediaDataOrNull();
        if (mediaData == null)
            return;

        int position = mediaData.getItemIndex(item.getMediaId());
        if (position >= 0) {
            viewPager.setCurrentItem(position, true);
        }
    }

    public final void onFavoriteViewClick(View view) {
        toggleFavorite();
    }

    /**
     * Without a valid id there is no uri or source path, and the user gets the failure toast.
     * Otherwise the local path is read synchronously.
     */
    public final void trimVideo() {
        long mediaItemId = mediaItemIdOf(getCurrentItem());

        Uri uri;
        String sourceFile;
        if (mediaItemId != Long.MIN_VALUE) {
            uri = MediaItemQueries.mediaItemUri(mediaItemId);
            sourceFile = new QueryBuilder(getContext(), uri).queryString(FileIdColumn.LOCAL_FILE_PATH);
        } else {
            uri = null;
            sourceFile = null;
        }

        // Launches the trim activity only when the output file can be prepared; its result returns
        // through onEditResult, and the trim is logged.
        if (sourceFile != null && prepareTrimOutput(sourceFile)) {
            Intent intent = new Intent(getContext(), VideoTrimActivity.class)
                    .setData(uri);

            videoTrimLauncher.launch(intent);
            ((AnalyticsEvent) MenuActions.trimAction().nextAt(2)).send();
        } else {
            Toast.makeText(getContext(), R.string.trim_video_fail, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Once the edited item has a cloud id, the loader is cancelled and the pager jumps to it. If
     * the data does not contain it yet, selectItemById keeps the id for the next updateData.
     */
    public final void onEditFileResult(EditedItemLoader.Result result) {
        if (result.cloudId != null) {
            EditedItemLoader.cancelLoader(this);
            selectItemById(result.cloudId);
        }
    }

    public final void onCommentsClick(View view) {
        openMetadataPanel();
    }

    /**
     * Computes each action's visibility once and applies it to both the action bar buttons and the
     * phone bar views. Slideshow hides every action bar button, and the more button also hides in
     * share mode.
     */
    public final void updateActionButtons() {
        MediaItem2 item = getCurrentItem();
        MediaCollection collection = getCurrentCollection();
        boolean hasCurrent = item != null;
        boolean shareMode = isShareMode();
        boolean cloudItem = hasCurrent && item.isCloudItem();
        boolean fromMiDrive = hasCurrent && item.getSourceType() == 2;
        boolean protectedItem = hasCurrent && item.isSupportedFlag();
        boolean restoreMode = getViewerActivity().getViewerMode() == 16384 || getViewerActivity().getViewerMode() == 32768;
        // Favorite and unfavorite exclude each other. Example: a cloud item where isUnsupported()
        // is true and favorites are not locked shows only unfavorite and makes the favorite button
        // active; if favorites are locked, the same item shows favorite instead.
        boolean showFavorite = !isExternalItem() && hasCurrent && !shareMode && cloudItem && !protectedItem
                && !isCameraPreviewOnly(collection)
                && (!item.isUnsupported() || restrictionManager.getFeatures().isFavoritesLocked()) && !restoreMode;
        boolean showUnfavorite = !isExternalItem() && hasCurrent && !shareMode && cloudItem && !protectedItem
                && !isCameraPreviewOnly(collection)
                && item.isUnsupported() && !restrictionManager.getFeatures().isFavoritesLocked() && !restoreMode;
        // Keep is offered for local items, and in share mode for any item.
        boolean showKeep = !isExternalItem() && hasCurrent
                && (shareMode || !cloudItem);
        boolean showShare = hasCurrent && !protectedItem
                && (isExternalItem() || !shareMode && cloudItem) && !isCameraPreviewAndExternal() && !restoreMode;
        boolean showComment = !isExternalItem() && hasCurrent && !shareMode && fromMiDrive;
        boolean showDelete = !isExternalItem() && hasCurrent && isDeletableSource(getMediaDataOrNull());
        boolean showEdit = isEditablePhoto() && !protectedItem && !restoreMode;
        favoriteButton.setVisible((showFavorite || showUnfavorite) && !isInSlideshow());
        favoriteButton.setActive(showUnfavorite);
        keepButton.setVisible(showKeep && !isInSlideshow());
        infoButton.setVisible(hasCurrent && !isInSlideshow());
        exportButton.setVisible(showShare && !isInSlideshow());
        commentsButton.setVisible(showComment && !isInSlideshow());
        deleteButton.setVisible(showDelete && !isInSlideshow());
        moreButton.setVisible(!(shareMode || isInSlideshow()));
        favoriteAction.setVisibility(showFavorite ? View.VISIBLE : View.GONE);
        unfavoriteAction.setVisibility(showUnfavorite ? View.VISIBLE : View.GONE);
        shareAction.setVisibility(showShare ? View.VISIBLE : View.GONE);
        keepAction.setVisibility(showKeep ? View.VISIBLE : View.GONE);
        editAction.setVisibility(showEdit ? View.VISIBLE : View.GONE);
        infoAction.setVisibility(hasCurrent ? View.VISIBLE : View.GONE);
        deleteAction.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        commentsAction.setVisibility(showComment ? View.VISIBLE : View.GONE);
        restoreAction.setVisibility(restoreMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs the action a drop recorded through isActionEnabled, but only if the fragment is active
     * and resumed and an item is current. If these checks fail, the action stays pending and the
     * drag is not finished here.
     */
    @Override
    public void onDragFinished() {
        if (!isActive())
            return;

        EventType action = this.pendingMenuAction;
        MediaItem2 item = getCurrentItem();
        MediaCollection collection = getCurrentCollection();
        if (action != null && item != null && isResumed()) {
            // Cleared before the switch, so an action that re-enters drag code cannot run twice.
            this.pendingMenuAction = null;
            switch (action) {
                case repeat:
                    handlePendingAction(item, true);
                    break;
                case keep:
                    if (RestrictionManager.getInstance().isRestricted()) {
                        RestrictedDialog.show(getFragmentManager());
                        break;
                    }
                    keepItem(item);
                    break;
                case addToCollection:
                    new FeatureGate(getChildFragmentManager()) {
                        @Override
                        public void execute() {
                            if (RestrictionManager.getInstance().isRestricted()) {
                                RestrictedDialog.show(MediaPagerFragment.this.getFragmentManager());
                                return;
                            }
                            MediaPagerFragment.this.addToCollection(item, true);
                        }
                    }.run();
                    break;
                case addToMiDrive:
                    new MiDriveGate(getChildFragmentManager()) {
                        @Override
                        public void execute() {
                            if (RestrictionManager.getInstance().isRestricted()) {
                                RestrictedDialog.show(MediaPagerFragment.this.getFragmentManager());
                                return;
                            }
                            MediaPagerFragment.this.addToMiDrive(item, true);
                        }
                    }.run();
                    break;
                case share:
                    if (isSharingVisible()) {
                        break;
                    }
                    shareItem(true);
                    break;
                case removeFromCollection:
                    if (collection == null) {
                        break;
                    }
                    if (RestrictionManager.getInstance().isRestricted()) {
                        RestrictedDialog.show(getFragmentManager());
                        break;
                    }
                    removeFromCollection(item, collection.getFilter().getTitle(), true);
                    break;
                case removeFromMiDrive:
                    if (collection == null) {
                        break;
                    }
                    if (RestrictionManager.getInstance().isRestricted()) {
                        RestrictedDialog.show(getFragmentManager());
                        break;
                    }
                    removeFromMiDrive(item, collection.getFilter().getTitle(), true);
                    break;
                case delete:
                    if (RestrictionManager.getInstance().isRestricted()) {
                        RestrictedDialog.show(getFragmentManager());
                        break;
                    }
                    showDeleteDialog(item, true);
                    break;
                case addToLiveWallpapers:
                    addToLiveWallpaper(item);
                    break;
                default:
                    break;
            }
            // Ends the drag for every recorded action, including those that only open a dialog or
            // gate.
            finishDrag(false);
        }
    }

    /**
     * Loader callback. It stores the repeat target and refreshes the repeat drop target when the
     * overlay already exists.
     */
    @Override
    public void onDataLoaded(ItemHolder2 itemHolder) {
        this.itemHolder = itemHolder;
        updateDropTargets();
        invalidate();
    }

    /**
     * Creates the output folder if needed. A failed mkdirs is only logged, because the writability
     * check that follows decides the result.
     */
    public final boolean prepareTrimOutput(String selectedInputPath) {
        File inputFile = new File(selectedInputPath);
        File outputFile = MediaFileUtils.createOutputFile(requireContext(), 2, inputFile);

        File outputDir = outputFile.getParentFile();
        if (!outputDir.exists() && !outputDir.mkdirs()) {
            Logger5.warn(TAG,
                    "unable to create output folder: %s", outputDir.getAbsolutePath());
        }

        if (!MediaFileUtils.isFileWritable(outputFile)) {
            Logger5.info(TAG,
                    "unable to write output file: %s", outputFile.getAbsolutePath());
            return false;
        }
        return true;
    }

    public final void onMoreClick(View view) {
        showMoreActions();
    }

    /**
     * Makes the page at the position current: it updates currentItemId and the activity. View and
     * open tracking is reported once per media item id and never in share mode. Then the carousel
     * selection, the stack notification and the comments panel are updated.
     */
    public final void refreshPage(int position) {
        Logger5.debug(TAG, "refreshPage() is called wth position=" + position);
        if (getActivity() == null)
            return;

        MediaItem8 page = pagerAdapter.getItemAt(position);
        if (page == null)
            return;

        currentItemId = page.getItemId();
        getViewerActivity().setCurrentItem(page.getItemId());

        long mediaItemId = mediaItemIdOf(page.getMediaItem());
        // The lastRefreshedId check stops a re-render of the same page from counting again. Paging
        // away and back to a different item does count.
        if (mediaItemId != Long.MIN_VALUE && lastRefreshedId != mediaItemId && !isShareMode()) {
            lastRefreshedId = mediaItemId;
            TraceUtils.trackView(getActivity(), mediaItemId);
            TraceUtils.trackOpen(getActivity(), mediaItemId);
        }

        updateListSelection(true);

        FormattedText2 title = page.getCollection().getSource();
        // The notification shows only when the collection's source title changes between two
        // non-null titles. The first page just records its title.
        if (!ObjectUtils.equalsNullSafe(currentTitle, title)) {
            // Show the stack notification except for the first page.
            if (currentTitle != null && title != null) {
                showNotification(title);
            }
            currentTitle = title;
        }
        updateComments();
    }

    @Override
    public void setLoading(boolean visible) {
        viewerController.scaleDownIfReady(visible);
    }

    public void setActionBarVisible(boolean animate) {
        viewerLayout.collapse(animate);
    }

    public final void onEditClick(View view) {
        editPhoto();
    }

    /**
     * The carousel and phone bar show only outside fullscreen, drag and slideshow; the phone bar
     * is portrait-only. The pager itself follows the user-visible hint.
     */
    public final void updateLayout() {
        boolean fullscreen = isFullscreenMode();
        boolean visible = !fullscreen && !isDragActive() && !isInSlideshow();
        boolean showPager = getUserVisibleHint();
        boolean landscape = Utilities.isLandscape(getResources());

        // carousel
        animateVisibility(carouselView, visible && !isExternalItem(), isAnimationEnabled());

        // phone button bar
        updatePhoneBar(visible && !landscape && showPager, isAnimationEnabled());

        // view pager
        viewPager.setVisibility(showPager ? View.VISIBLE : View.GONE);
    }

    /**
     * Drag is refused in share mode, for external or protected items, during a slideshow, and once
     * detached.
     */
    @Override
    public boolean canDrag() {
        return getActivity() != null
                && !getViewerActivity().isSharingVisible() && !isExternalItem()
                && !isProtectedItem() && !isInSlideshow();
    }

    public final void onInfoClick(View view) {
        showInfo();
    }

    /**
     * Restricted accounts get the restricted dialog. Otherwise the collection removal dialog opens
     * for the item's media id, titled with the collection name.
     */
    public final void removeFromCollection(MediaItem2 item, String title, boolean fromDragAndDrop) {
        if (RestrictionManager.getInstance().isRestricted()) {
            RestrictedDialog.show(getFragmentManager());
            return;
        }

        new MiCollectionArgs().setItemIds(item.getMediaId())
                .setSource(Keys.current())
                .show(getChildFragmentManager(), title);
    }

    public final void onRestoreClick(View view) {
        restoreCurrentItem();
    }

    /**
     * Items with a local id are removed as media items; items without one are removed as text
     * cards, both by media id.
     */
    public final void removeFromMiDrive(MediaItem2 item, String title, boolean fromDragAndDrop) {
        if (RestrictionManager.getInstance().isRestricted()) {
            RestrictedDialog.show(getFragmentManager());
            return;
        }
        RemoveTagPlan plan = new RemoveTagPlan().setFromScreen(Keys.current());
        (item.getLocalId() != null ? plan.setMediaItemIds(item.getMediaId()) : plan.setTextCardIds(item.getMediaId()))
                .execute(getChildFragmentManager(), title);
    }

    /**
     * Repeats the last add through the loader's stored request. The selector chooses collection or
     * drive, and the stored ids become the target collection or drive and device folder ids, so
     * the item goes where the previous add went without asking again.
     */
    public final void handlePendingAction(MediaItem2 item, boolean fromDragAndDrop) {
        ItemHolder2 holder = itemHolder;
        if (holder == null)
            return;

        IdCollectionRequest request = holder.metadata;
        long[] targetIds = Utilities.toLongArray(request.getIds());
        long[] parentIds = Utilities.toLongArray(request.getIds2());

        switch (request.getSelector()) {
            case addToCollection: {
                long mediaItemId = mediaItemIdOf(item);
                MiCollectionActionBuilder args = new MiCollectionActionBuilder();
                ((MiCollectionActionBuilder) args.setSource(fromDragAndDrop ? ActionSource.dragAndDrop() : ActionSource.menu()))
                        .setFromDragAndDrop(fromDragAndDrop);
                args.setCollectionId(targetIds);
                args.setDeviceFoldersIds(parentIds);
                if (!item.isCloudItem()) {
                    args.setMediaItemId(mediaItemId);
                } else {
                    args.setMediaItemId(mediaItemId);
                }
                if (!args.isNewCollection()) {
                    args.addToMiCollection(getActivity());
                    break;
                }
                args.openAddToCollection(getActivity(), getChildFragmentManager());
                break;
            }
            case addToMiDrive:
                new MiDriveGate(getChildFragmentManager()) {
                    @Override
                    public void execute() {
                        long mediaItemId = mediaItemIdOf(item);
                        AddToMiDriveArgs args = new AddToMiDriveArgs()
                                .setSource(fromDragAndDrop ? ActionSource.dragAndDrop() : ActionSource.menu())
                                .setFromDragAndDrop(fromDragAndDrop);
                        args.setMiDriveIds(targetIds);
                        if (!item.isCloudItem()) {
                            args.setMediaItemIds(mediaItemId);
                        } else {
                            args.setMediaItemIds(mediaItemId);
                        }
                        if (!args.hasNoMiDriveIds()) {
                            args.addToMiDrive(MediaPagerFragment.this.getActivity());
                        } else {
                            args.startAddToMiDrive(MediaPagerFragment.this.getActivity(), MediaPagerFragment.this.getChildFragmentManager());
                        }
                    }
                }.run();
                break;
            default:
                break;
        }
    }

    /**
     * The edited item's id comes from the long extra EXTRA_OUTPUT_PATH. A cancelled result,
     * missing data or a missing extra gives Long.MIN_VALUE and nothing is loaded.
     */
    public final Unit onEditResult(ActivityResult result) {
        long editedItemId;
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            editedItemId = result.getData().getLongExtra("EXTRA_OUTPUT_PATH", Long.MIN_VALUE);
        } else {
            editedItemId = Long.MIN_VALUE;
        }

        if (editedItemId != Long.MIN_VALUE) {
            EditedItemLoader.loadItem(this, editedItemId, this::onEditFileResult);
        }
        return Unit.INSTANCE;
    }

    /**
     * Clears drag mode, hides the targets, and asks each pager page's tile image to lay out again,
     * then stops the drop animation.
     */
    public void finishDrag(boolean animate) {
        setDragging(false);
        dragAndDropManager.setTargetsVisible(false);

        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View view = viewPager.getChildAt(i).findViewById(R.id.tile_image);
            if (view != null) {
                view.requestLayout();
            }
        }
        dropFinishAnimation.stop();
        dropFinishAnimation.requestLayout();
    }

    public final void confirmDeleteItem(MediaItem2 item) {
        showDeleteDialog(item, false);
    }

    /**
     * Titles the page "position of total" within its collection, or with the file name for
     * external items. In camera preview or for external items it shows the home icon and may show
     * the open-app tip.
     */
    public final void updateTitle() {
        int currentItem = viewPager.getCurrentItem();
        int count = pagerAdapter.getCount();
        MediaCollection group = null;
        MediaItem8 page;
        if (count != 0) {
            page = pagerAdapter.getItemAt(currentItem);
        } else {
            page = null;
        }
        if (page != null) {
            group = page.getCollection();
        }
        boolean hasItem = getCurrentItem() != null;
        // Position within the group, counted from 1. Example: a group starting at adapter position
        // 10 with the pager at 12 gives 12 + 1 - 10 = 3.
        int position = currentItem + 1 - (group != null ? pagerAdapter.findPosition(group) : 0);
        // The total is the group's item count, one fewer in camera preview.
        int total = page != null ? page.getCollection().getItems().size() - (cameraPreview ? 1 : 0) : 0;
        String fileName = page != null && page.getMediaItem() != null ? page.getMediaItem().getFileName() : "";
        String title = getString(R.string.photo_fullscreen_title, Integer.valueOf(position),
                Integer.valueOf(total));
        actionBarLayout.setTitleVisible(hasItem);
        actionBarLayout.setTitleText(!isExternalItem() ? title : fileName);
        Logger5.debug(TAG, "is external item: %b", isExternalItem());
        if (!cameraPreview && !isExternalItem()) {
            if (isInSlideshow()) {
                actionBarLayout.hideNavIcon();
            } else {
                actionBarLayout.showNavIcon();
            }
        } else {
            Logger5.debug(TAG, "isCameraPreview=" + cameraPreview);
            Logger5.debug(TAG, "isExternalItem=" + isExternalItem());
            actionBarLayout.showHome();
            TipPreferences tipPreferences = new TipPreferences(requireContext());
            Logger5.debug(TAG, "didShowTipToOpenApp=" + didShowOpenAppTip.get());
            // getAndSet marks the attempt on the first pass even when the counter or flavor check
            // fails. Later passes only re-anchor an existing tip to the current home icon.
            if (!didShowOpenAppTip.getAndSet(true) && tipPreferences.getOpenFromPreviewCounter() < 1
                    && isOpenAppTipSupported()) {
                Logger5.debug(TAG, "getOpenAppFromPreviewShownCounter()="
                        + tipPreferences.getOpenFromPreviewCounter());
                showOpenAppTip(actionBarLayout.getHomeIcon());
                tipPreferences.incrementOpenFromPreviewCounter();
            } else if (didShowOpenAppTip.get()) {
                Logger5.debug(TAG, "getOpenAppFromPreviewShownCounter()="
                        + tipPreferences.getOpenFromPreviewCounter());
                updateOpenAppTipAnchor(actionBarLayout.getHomeIcon());
            }
        }
    }

    public final void dismissRemoveFromCollection(MediaCollection collection, MediaItem2 item) {
        if (collection == null)
            return;

        removeFromCollection(item, collection.getFilter().getTitle(), false);
    }

    /**
     * Landscape puts the full set in the action bar, or delete, info and restore in the restore
     * modes. Portrait outside the restore modes leaves only more, plus export and slideshow for
     * external items or slideshow for stacked carousels. Portrait restore mode clears the bar,
     * leaving the phone bar's restore view.
     */
    public final void updateBottomBar() {
        boolean landscape = Utilities.isLandscape(getResources());
        if (getViewerActivity().getViewerMode() != 16384 && getViewerActivity().getViewerMode() != 32768 || landscape) {
            if (landscape) {
                if (getViewerActivity().getViewerMode() == 16384 || getViewerActivity().getViewerMode() == 32768) {
                    actionBarLayout.setActionButtons(deleteButton, infoButton, restoreButton);
                    return;
                }

                editButton.setVisible(isEditablePhoto());

                if (isExternalItem()) {
                    actionBarLayout.setActionButtons(exportButton, editButton, infoButton, moreButton, slideshowButton);
                } else if (isStackedCarousel()) {
                    actionBarLayout.setActionButtons(favoriteButton, deleteButton, editButton, keepButton,
                            infoButton, commentsButton, exportButton, moreButton, slideshowButton);
                } else {
                    actionBarLayout.setActionButtons(favoriteButton, deleteButton, editButton, keepButton,
                            infoButton, commentsButton, exportButton, moreButton);
                }
            } else {
                actionBarLayout.setActionButtons();
                if (isExternalItem()) {
                    actionBarLayout.setActionButtons(exportButton, moreButton, slideshowButton);
                } else if (isStackedCarousel()) {
                    actionBarLayout.setActionButtons(moreButton, slideshowButton);
                } else {
                    actionBarLayout.setActionButtons(moreButton);
                }
            }
            return;
        }
        actionBarLayout.setActionButtons();
    }

    /**
     * Records the action for onDragFinished and accepts it only while resumed.
     */
    @Override
    public boolean isActionEnabled(EventType action) {
        if (isResumed()) {
            pendingMenuAction = action;
            return true;
        }

        return false;
    }

    /**
     * Builds the more-actions grid of three cells per row. Landscape starts at column 2, row 0,
     * and portrait at column 1, row 1. Cells appear in the order added, each behind flags from the
     * data type (5, 6 and 13 as named below), the collection, the item and the account.
     */
    public ActionGrid buildActionMenu(MediaItem2 current, MediaCollection collection) {
        boolean miDriveSource = getMediaDataOrNull() != null && getMediaDataOrNull().getType() == 5;
        boolean collectionSource = getMediaDataOrNull() != null && getMediaDataOrNull().getType() == 6;
        // Editing is off for data type 13 and for camera preview without flag 32; many cells below
        // test this flag.
        boolean noEditing = getMediaDataOrNull() != null && getMediaDataOrNull().getType() == 13
                || isCameraPreviewOnly(collection);
        boolean editableCollection = collectionSource && collection != null && collection.isEditable();
        boolean hasCollection = getMediaDataOrNull() != null && getMediaDataOrNull().getCollectionType() == 1;
        boolean hasMiDriveCollection = getMediaDataOrNull() != null && getMediaDataOrNull().getCollectionType() == 0;
        boolean inCollection = editableCollection || hasCollection || hasMiDriveCollection;
        boolean cloudItem = current.isCloudItem();
        boolean landscape = Utilities.isLandscape(getResources());
        boolean image = current.getMediaType() == 1;
        boolean imageWallpaperType = image && LiveWallpaperUtils.isLiveWallpaper(getContext());
        boolean miDriveEnabled = ((AppConfig) ServiceLocator.getConfig()).isMiDriveEnabled();
        boolean protectedItem = current.isSupportedFlag();
        boolean textCard = current.isTextCard() && inCollection;
        boolean savable = current.isCloudItem() && !current.isOnDevice();
        boolean limitedUser = getServices().account().getUserType() == 0;
        ActionGrid menu = new ActionGrid(3, landscape);
        if (landscape) {
            menu.setStartColumn(2);
            menu.setStartRow(0);
        } else {
            menu.setStartColumn(1);
            menu.setStartRow(1);
        }

        if (miDriveSource && !cloudItem && !noEditing) {
            menu.addCell(R.layout.act_keep);
        }

        if (!noEditing && !protectedItem) {
            menu.addCell(R.layout.act_add_to_collection);
        }

        if (miDriveEnabled && !noEditing && !protectedItem) {
            menu.addCell(R.layout.act_add_to_midrive);
        }

        if (imageWallpaperType && !noEditing && !protectedItem) {
            menu.addCell(R.layout.act_add_to_live_wallpaper);
        }

        if (miDriveSource && !noEditing) {
            menu.addCell(R.layout.act_add_comment);
        }

        if (image && !protectedItem) {
            menu.addCell(R.layout.act_set_as);
        }

        if (!protectedItem && !textCard && !isCameraPreviewAndExternal()) {
            menu.addCell(R.layout.act_share_short);
        }

        if (!protectedItem && !textCard && !noEditing && savable) {
            menu.addCell(R.layout.act_save_file);
        }

        if (isEditablePhoto() && !protectedItem) {
            menu.addCell(R.layout.act_edit_photo);
        }

        if (!textCard) {
            menu.addCell(R.layout.act_info);
        }

        if (!noEditing && restrictionManager.getFeatures().isTagsEnabled() && cloudItem && !protectedItem) {
            menu.addCell(R.layout.act_manage_tags);
        }

        if (!noEditing && cloudItem && !protectedItem && !limitedUser) {
            menu.addCell(R.layout.act_protect);
        }

        if (!noEditing && cloudItem && protectedItem) {
            menu.addCell(R.layout.act_unprotect);
        }

        if (textCard) {
            menu.addCell(R.layout.act_edit_text);
            menu.addCell(R.layout.act_remove_text_card);
        }

        // Removal targets the drive for type 5 data, which needs a cloud item or a collection, and
        // the collection for type 6 data.
        if (!noEditing && !protectedItem) {
            if (miDriveSource) {
                if (cloudItem || inCollection) {
                    menu.addCell(R.layout.act_remove_from_midrive);
                }
            } else if (collectionSource) {
                menu.addCell(R.layout.act_remove_from_collection);
            }
        }

        if (isVideoMp4Item() && !protectedItem) {
            menu.addCell(R.layout.act_trim_video);
        }

        return menu;
    }

    public final void dismissRemoveFromMiDrive(MediaCollection collection, MediaItem2 item) {
        if (collection == null)
            return;

        removeFromMiDrive(item, collection.getFilter().getTitle(), false);
    }

    /**
     * The page hint shows only until drag and drop has been used once, as recorded in
     * resolveDropPoint, and never for shared, protected or external items or during a slideshow.
     */
    public final void updateDragAndDropHint() {
        boolean showHint = !isShareMode() && !isProtectedItem() && !isExternalItem()
                && !dragAndDropPreferences.isUsedOnce() && !isInSlideshow();
        pagerAdapter.setDragAndDropHintVisible(viewPager, showHint);
    }

    /**
     * Returns null when detached, for a null item, or when the owner has no record; otherwise the
     * label from buildDisplayName.
     */
    public String getDisplayName(MediaItem2 item) {
        ItemIndex mediaData = getMediaDataOrNull();
        if (mediaData == null)
            return null;

        if (item == null)
            return null;

        DriveMember driveMember = mediaData.getRecord(item.getOwnerId());
        if (driveMember == null)
            return null;

        return buildDisplayName(driveMember, mediaData);
    }

    public final void onKeepAction(MediaItem2 item) {
        keepItem(item);
    }

    /**
     * Hands the current page's views to the viewer layout, which animates them, along with the
     * title view and the action bar's bottom as its height. On a phone, a zoomed image closes an
     * open details panel; otherwise an expanded layout that is not animating is collapsed.
     */
    public final void updateViewerState() {
        MediaPagerAdapter.PageHolder holder = pagerAdapter.getPageHolder(viewPager, currentItemId);
        if (holder != null) {
            viewerLayout.setImageView(holder.imageView);
            viewerLayout.setPlayIconView(holder.playIcon);
            viewerLayout.setMpoIconView(holder.mpoIcon);
            viewerLayout.setSphereIconView(holder.sphereIcon);
            viewerLayout.setAuthorView(holder.authorView);
            viewerLayout.setDragAndDropHint(holder.hintView);
            viewerLayout.setQuickActionView(holder.quickActionView);
            viewerLayout.setMediaItemView(holder.mediaItemView);
        }
        viewerLayout.setMediaViewerTitle(actionBarLayout.getTitleView());
        int actionBarHeight = getToolbar() instanceof ActionBar ? ((ActionBar) getToolbar()).getBottom() : 0;
        viewerLayout.setActionBarHeight(actionBarHeight);
        viewerLayout.setActionBarLayout(actionBarLayout);
        TileImageView imageView = pagerAdapter.getImageView(viewPager, currentItemId);
        if (getViewerActivity().isDetailsVisible() && !Utilities.isTabletContext(getContext())
                && imageView != null && !imageView.isAtInitialPosition()) {
            getViewerActivity().setDetailsVisible(false);
            toggleDetails(false);
        } else if (viewerLayout.isExpanded() && !viewerLayout.isAnimating()) {
            boolean hasComments = commentListFragment == null || commentListFragment.hasComments();
            viewerLayout.collapse(true);
        }
    }

    /**
     * Expects a current item, as isInside guarantees before calling it. A null item id sends the
     * request without media ids.
     */
    public final void manageTags() {
        MediaTagArgs request = new MediaTagArgs().setFromScreen(Keys.current());
        Long mediaItemId = getCurrentItem().getId();
        if (mediaItemId != null) {
            request.setMediaItemIds(mediaItemId);
        }
        EditTagsActivity.launchFromFragment(this, request);
    }

    /**
     * In share mode the shared item is kept by cloud id with a fresh UUID request id that ties the
     * progress dialog to this keep; without a cloud id nothing happens. Otherwise a keep request
     * for the media item id is shown.
     */
    public final void keepItem(MediaItem2 item) {
        long mediaItemId = mediaItemIdOf(item);
        if (isShareMode()) {
            MediaItem2 current = getCurrentItem();
            String taskId = UUID.randomUUID().toString();
            if (current != null && current.getCloudId() != null) {
                new ShareArgs()
                        .setSharedItemId(current.getCloudId())
                        .setItemCount(1)
                        .setRequestId(taskId)
                        .setShareKey(getShareKey())
                        .keepSharedItems(getContext());

                ProgressDialogFragment.newInstance(taskId, null, getString(R.string.shared_item_keeping), true)
                        .show(getChildFragmentManager(), null);
            }
        } else {
            new KeepMediaArgs().addMediaItem(mediaItemId).show(getChildFragmentManager());
        }
    }

    /**
     * Both lookups read the pager's current position through the adapter and return null when that
     * position has no page.
     */
    public final MediaCollection getCurrentCollection() {
        MediaItem8 page = pagerAdapter.getItemAt(viewPager.getCurrentItem());
        return page != null ? page.getCollection() : null;
    }

    public final void unprotectItem(MediaItem2 item) {
        UnprotectDialogFragment.showForItems(getChildFragmentManager(),
                new UnprotectArgs.Builder().setMediaItemId(item.getLocalId()).build());
    }

    /**
     * Sets the id before moving, so renders during the animated move already see the target item.
     */
    public void showItemAt(long itemId, int position) {
        currentItemId = itemId;
        viewPager.setCurrentItem(position, true);
    }

    public final MediaItem2 getCurrentItem() {
        MediaItem8 page = pagerAdapter.getItemAt(viewPager.getCurrentItem());
        return page != null ? page.getMediaItem() : null;
    }

    public final void editText(MediaItem2 item, MediaCollection collection) {
        removeFromHost(FragmentRouter.forMonitor(ActionMessageFactory.create(item.getLocalId() != null ? 2 : 1,
                new TextCardArguments()
                        .setDriveId(collection.getFilter().getCollectionId())
                        .setDriveItemIds(item.getMediaId())
                        .setText(item.getText())
                        .getBundle())));
    }

    /**
     * Jumps to the item when the loaded data contains it and clears the pending id. On a miss,
     * including a null id, it stores the id so updateData can retry after the next load.
     */
    public final boolean selectItemById(Long mediaItemId) {
        ItemIndex mediaData = getMediaDataOrNull();
        if (mediaItemId != null && mediaData != null) {
            MediaItem8 page = mediaData.findItem(mediaItemId);
            if (page != null) {
                int index = mediaData.getItemIndex(page.getItemId());
                showItemAt(page.getItemId(), index);
                this.openMediaItemId = null;
                return true;
            }
        }
        this.openMediaItemId = mediaItemId;
        return false;
    }

    public final void saveFiles(MediaItem2 item) {
        DriveItemActions.launchDriveDialogItems(getChildFragmentManager(), item);
    }

    /**
     * Acts only when the visibility changes, running a 300 ms animation and alpha fade when asked,
     * so repeated renders do not restart the animation.
     */
    public final void animateVisibility(View view, boolean show, boolean animate) {
        if (view == null)
            return;

        int visibility = show ? View.VISIBLE : View.GONE;
        if (view.getVisibility() != visibility) {
            if (animate) {
                view.startAnimation(new CarouselAnimation(300L));
                view.animate().alpha(show ? 1.0f : 0.0f).setDuration(300L).withLayer().start();
            }

            view.setVisibility(visibility);
        }
    }

    /**
     * Called when the drag ends without onDragFinished doing the cleanup, so drag mode does not
     * stay on.
     */
    @Override
    public void onDragEnded() {
        if (dragActive) {
            finishDrag(false);
        }
    }

    /**
     * Runs the deferred action for the download's type once the user confirms: 1 opens the editor,
     * 2 opens the item uri, 3 trims. Unknown types only dismiss the progress.
     */
    public final void handleDownloadResult(DownloadRequest request, MediaItem2 item, Boolean confirmed) {
        if (!confirmed)
            return;

        DownloadProgress.dismiss(this);

        switch (request.getType()) {
            case 1:
                openImageEditor();
                break;
            case 2:
                openItemUri(item);
                break;
            case 3:
                trimVideo();
                break;
            default:
                break;
        }
    }

    /**
     * Unfavoriting in viewer mode 8 also removes the item from the viewer's list first; the mode
     * is compared for equality, not as a bit. The favorite request is sent in every case.
     */
    public final void setFavorite(long mediaItemId, boolean favorite) {
        if (!favorite) {
            MediaViewerActivity activity = getViewerActivity();
            if (activity != null && activity.getViewerMode() == 8) {
                activity.removeItem(mediaItemId);
            }
        }

        new FavoriteMediaArgs().setMediaItemIds(mediaItemId).setFavorite(favorite).setSkipNotification(false)
                .setFromScreen(Keys.current()).send(getContext());
    }

    @Override
    public void refresh2() {
        viewerController.scaleUpIfReady();
    }

    /**
     * Example: fullscreen and not dragging gives IMMERSIVE, HIDE_NAVIGATION and FULLSCREEN;
     * fullscreen while dragging drops IMMERSIVE; not fullscreen gives 0.
     */
    public final int calcSystemUiFlags(boolean fullscreen, boolean dragging) {
        if (fullscreen) {
            return (!dragging
                    ? View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        return 0;
    }

    /**
     * The system bar flags this page asks for; the viewer applies them while the page is shown.
     */
    public int getSystemUiFlags() {
        return systemUiFlags;
    }

    /**
     * Stores the flags before asking the activity to refresh, since the refresh reads them back
     * through getSystemUiFlags.
     */
    public void setSystemUiFlags(int flags) {
        systemUiFlags = flags;
        getViewerActivity().refreshSystemUi();
    }

    /**
     * Invalidates only on a real change, so repeated calls with the same value do not re-render.
     */
    public void setFullscreen(boolean fullscreenMode) {
        if (this.fullscreenMode != fullscreenMode) {
            this.fullscreenMode = fullscreenMode;
            invalidate();
        }
    }

    public Dimensions2 getImageBounds() {
        return new Dimensions2(viewPager.getWidth(), viewPager.getHeight(), 0.0F, true);
    }

    public final void setDragging(boolean dragActive) {
        if (this.dragActive != dragActive) {
            this.dragActive = dragActive;
            invalidate();
        }
    }

    /**
     * Action types 6 and 9 restart the repeat-target loader so the repeat drop target reflects the
     * latest add.
     */
    @Override
    public void onActionSelected(int type) {
        if (type == 6 || type == 9) {
            RepeatTargetLoader.restartLoader(this);
        }
    }

    public void setCurrentItemId(long itemId) {
        currentItemId = itemId;
    }

    /**
     * Click handler for the actions menu cells. It re-checks state and, for most actions, blocks
     * restricted accounts by dismissing the menu, calling close and showing the restricted dialog.
     * Otherwise it hands the presenter the chosen action. Past the early guards it always returns
     * true.
     */
    @Override
    public boolean isInside(View view) {
        if (!isActive())
            return false;

        PopupController dialog = ActionsDialog.presenterFor(getChildFragmentManager());
        if (isFullscreenMode() || isDragActive())
            return false;

        MediaItem2 item = getCurrentItem();
        if (item == null)
            return false;

        MediaCollection collection = getCurrentCollection();

        // item and collection are captured when the cell is clicked, so a deferred action acts on
        // the page shown at that moment.
        switch (view.getId()) {
            case R.id.action_add_comment:
                if (RestrictionManager.getInstance().isRestricted()) {
                    dialog.dismiss();
                    close();
                    RestrictedDialog.show(getFragmentManager());
                    break;
                }
                dialog.show(view, this::openMetadataPanel);
                break;

            case R.id.action_add_to_collection:
                if (RestrictionManager.getInstance().isRestricted()) {
                    dialog.dismiss();
                    close();
                    RestrictedDialog.show(getFragmentManager());
                    break;
                }
                // The gate's denial dismisses the menu and calls close, like a restricted account;
                // only an allowed gate queues the add.
                new FeatureGate(getChildFragmentManager()) {
                    @Override
                    public void onDenied() {
                        dialog.dismiss();
                        MediaPagerFragment.this.close();
                    }

                    @Override
                    public void execute() {
                        dialog.show(view, () -> addItem(item));
                    }

                    public final void addItem(MediaItem2 target) {
                        MediaPagerFragment.this.addToCollection(target, false);
                    }
                }.run();
                break;

            case R.id.action_add_to_live_wallpaper:
                dialog.show(view, this::addToLiveWallpaperFromMenu);
                break;

            case R.id.action_add_to_midrive:
                if (RestrictionManager.getInstance().isRestricted()) {
                    dialog.dismiss();
                    close();
                    RestrictedDialog.show(getFragmentManager());
                    break;
                }
                new FeatureGate(getChildFragmentManager()) {
                    private void addItem(MediaItem2 target) {
                        MediaPagerFragment.this.addToMiDrive(target, false);
                    }

                    @Override
                    public void onDenied() {
                        dialog.dismiss();
                        MediaPagerFragment.this.close();
                    }

                    @Override
                    public void execute() {
                        dialog.show(view, () -> addItem(item));
                    }
                }.run();
                break;

            case R.id.action_delete:
                if (RestrictionManager.getInstance().isRestricted()) {
                    dialog.dismiss();
                    close();
                    RestrictedDialog.show(getFragmentManager());
                    break;
                }
                dialog.show(view, () -> confirmDeleteItem(item));
                break;

            case R.id.action_edit_photo:
                dialog.show(view, () -> editPhoto());
                break;

            case R.id.action_edit_text:
                dialog.show(view, () -> editText(item, collection));
                break;

            case R.id.action_export:
                dialog.show(view, () -> exportItem());
                break;

            case R.id.action_favorite_add:
            case R.id.action_favorite_remove:
                if (RestrictionManager.getInstance().isRestricted()) {
                    dialog.dismiss();
                    close();
                    RestrictedDialog.show(getFragmentManager());
                    break;
                }
                dialog.show(view, this::toggleFavorite);
                break;

            case R.id.action_info:
                dialog.show(view, this::showInfo);
                break;

            case R.id.action_keep:
                if (RestrictionManager.getInstance().isRestricted()) {
                    dialog.dismiss();
                    close();
                    RestrictedDialog.show(getFragmentManager());
                    break;
                }
                dialog.show(view, () -> onKeepAction(item));
                break;

            case R.id.action_manage_tags:
                dialog.show(view, () -> manageTags());
                break;

            case R.id.action_protect:
                dialog.show(view, new MiDriveGate(getChildFragmentManager()) {
                    @Override
                    public void execute() {
                        if (RestrictionManager.getInstance().isRestricted()) {
                            RestrictedDialog.show(MediaPagerFragment.this.getFragmentManager());
                            return;
                        }

                        ProtectDialogFragment.show(MediaPagerFragment.this.getChildFragmentManager(),
                                new ProtectArgs.Builder().setMediaItemId(item.getLocalId()).build());
                    }
                });
                break;

            case R.id.action_remove_from_collection:
                if (RestrictionManager.getInstance().isRestricted()) {
                    dialog.dismiss();
                    close();
                    RestrictedDialog.show(getFragmentManager());
                    break;
                }
                dialog.show(view, () -> dismissRemoveFromCollection(collection, item));
                break;

            case R.id.action_remove_from_midrive:
                if (RestrictionManager.getInstance().isRestricted()) {
                    dialog.dismiss();
                    close();
                    RestrictedDialog.show(getFragmentManager());
                    break;
                }
                if (isLayoutExpanded()) {
                    setActionBarVisible(true);
                }
                dialog.show(view, () -> dismissRemoveFromMiDrive(collection, item));
                break;

            // Dismisses the menu and opens the text card removal dialog directly, passing whether
            // the card has a local id.
            case R.id.action_remove_text_card:
                dialog.dismiss();
                RemoveTextCardsDialog.showDialog(getChildFragmentManager(),
                        new RemoveTextCardArgs().setDriveIds(item.getMediaId()).build(), item.getLocalId() != null);
                break;

            case R.id.action_save_files:
                dialog.show(view, () -> saveFiles(item));
                break;

            case R.id.action_set_as:
                dialog.show(view, this::setAsItem);
                break;

            case R.id.action_trim_video:
                dialog.show(view, () -> checkTrimPermission());
                break;

            case R.id.action_unprotect:
                dialog.show(view, () -> unprotectItem(item));
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Sends Long.MIN_VALUE and media type 0 when there is no current item or no local id, so the
     * comments panel can clear itself.
     */
    public final void updateComments() {
        if (commentListFragment == null)
            return;

        MediaItem2 item = getCurrentItem();
        Integer mediaType = null;
        Long mediaItemId;
        if (item != null) {
            mediaItemId = item.getLocalId();
        } else {
            mediaItemId = null;
        }
        if (item != null) {
            mediaType = item.getMediaType();
        }
        commentListFragment.setMediaItem(mediaItemId != null ? mediaItemId.longValue() : Long.MIN_VALUE,
                mediaType != null ? mediaType.intValue() : 0);
    }

    public final MediaViewerActivity getViewerActivity() {
        return (MediaViewerActivity) getActivity();
    }

    public final void onFavoriteButtonClick(View view) {
        toggleFavorite();
    }

    /**
     * Changes visibility immediately and animates only when it changes, using the bottom-panel
     * enter or exit animation.
     */
    public final void updatePhoneBar(boolean show, boolean animate) {
        int visibility = show ? View.VISIBLE : View.GONE;
        if (phoneBar.getVisibility() != visibility) {
            phoneBar.setVisibility(visibility);

            if (animate) {
                int animId = show ? R.anim.bottom_panel_enter : R.anim.bottom_panel_exit;
                phoneBar.startAnimation(AnimationUtils.loadAnimation(getContext(), animId));
            }
        }
    }

    public MoreActionButton getMoreButton() {
        return moreButton;
    }

    public final void onUnfavoriteButtonClick(View view) {
        onUnfavorite();
    }

    /**
     * The tip fragment's tag is what updateOpenAppTipAnchor later looks up to re-anchor it.
     */
    public final void showOpenAppTip(View anchorView) {
        ToolTipDialogFragment tip = ToolTipDialogFragment.newBuilder()
                .setTipText(getString(R.string.hint_open_the_app))
                .setOkButtonResId(R.string.hint_open_the_app_btn).setTargetOrientation(2)
                .build();
        tip.setTargetView(anchorView);
        tip.show(getChildFragmentManager(), "SHOW_OPEN_APP_FROM_CAMERA_TIP");
    }

    /**
     * Wires the repeat-target loader and the adapter's refocus support. Viewer mode bit 0x2000
     * starts a slideshow without invalidating, since the first render is still to come.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        currentBackground = getViewerActivity().getRetainedDrawable();
        RepeatTargetLoader.initLoader(this);

        pagerAdapter.setRefocusEnabled(RefocusUtils.isRefocusSupported(getContext()));
        pagerAdapter.setSecondaryRefocus(MtkRefocus.isSupported(getContext()));

        if ((getViewerActivity().getViewerMode() & 0x2000) != 0 && !isInSlideshow()) {
            toggleSlideshow(false);
        }
    }

    /**
     * Taps toggle fullscreen, except that an image with format 1 opens the tilt-shift editor when
     * it is available. The media type check implies a non-null item.
     */
    @Override
    public void onClick(View v) {
        if (!isActive() || !getUserVisibleHint())
            return;

        MediaItem2 item = getCurrentItem();

        int mediaType = item != null ? item.getMediaType() : 0;
        int format = item != null ? item.getSequenceNumber() : 0;

        if (TiltShiftEditor.isAvailable(getContext()) && mediaType == 1 && format == 1) {
            startActivity(TiltShiftEditor.createIntent(MediaItemQueries.buildFileUri(item.getLocalId().longValue()))
                    .setComponent(TiltShiftEditor.getComponent(getContext())));
        } else {
            setFullscreen(!fullscreenMode);
        }
    }

    /**
     * Reads arguments first and lets saved state override them, so a recreated fragment returns to
     * the page last shown, not the one it was opened with.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        undoSnackbar = UndoSnackbar.getInstance();

        blackBackground = ColorCompat.getDrawable(getContext(), R.color.black);

        dragAndDropPreferences = new DragAndDropPreferences(getActivity());

        currentItemId = getLongArgument(KEY_ITEM_ID, Long.MIN_VALUE);

        cameraPreview = getBooleanArgument(KEY_CAMERA_PREVIEW, false);

        Logger5.debug(TAG, "camera preview: %b", cameraPreview);

        if (savedInstanceState != null) {
            currentItemId = savedInstanceState.getLong(KEY_ITEM_ID);
            pagerInitialized = savedInstanceState.getBoolean(KEY_PAGER_INITIALIZED);
            fullscreenMode = savedInstanceState.getBoolean(KEY_FULLSCREEN_MODE);
            inSlideshow = savedInstanceState.getBoolean(KEY_IN_SLIDESHOW);
            lastSlideshowTime = savedInstanceState.getLong(KEY_LAST_SLIDESHOW_TIME, 0L);
            // Defaults to 0 when absent, which onResume would use as an immediate step if a
            // slideshow is restored.
            remainingSlideshowTime = savedInstanceState.getLong(KEY_REMAINING_SLIDESHOW_TIME, 0L);
            lastRefreshedId = savedInstanceState.getLong(KEY_LAST_REFRESHED_ID, Long.MIN_VALUE);

            if (savedInstanceState.containsKey(KEY_OPEN_MEDIA_ITEM)) {
                openMediaItemId = savedInstanceState.getLong(KEY_OPEN_MEDIA_ITEM);
            }

            if (savedInstanceState.containsKey(KEY_DID_SHOW_OPEN_APP_TIP)) {
                didShowOpenAppTip.set(savedInstanceState.getBoolean(KEY_DID_SHOW_OPEN_APP_TIP));
            }
        }

        MediaViewerActivity activity = getViewerActivity();
        this.viewerController = new ViewStateCallback(activity);
        this.actionBarLayout = new ActionBarController(activity);
        int mode = activity.getViewerMode();
        // The comments child exists only on phones in viewer mode bit 0x20, which is why
        // updateComments and toggleDetails accept a null commentListFragment.
        if (!Utilities.isTabletContext(getContext()) && (mode & 0x20) != 0) {
            addCommentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.a_photo_pager, container, false);
    }

    /**
     * Recycles each pager page's image view. Every pager child's tag must be a PageHolder, or the
     * cast fails.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (pagerScrollHelper != null) {
            pagerScrollHelper.completeSubjects();
        }

        if (listScrollHelper != null) {
            listScrollHelper.completeSubjects();
        }

        if (viewPager != null) {
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                MediaPagerAdapter.PageHolder pagerViewHolder =
                        (MediaPagerAdapter.PageHolder) viewPager.getChildAt(i).getTag();
                pagerViewHolder.imageView.recycle(true);
            }
        }
    }

    /**
     * Event bus handler, active only while resumed. It starts the download progress for the
     * current item and routes the confirmation to handleDownloadResult with the request's type.
     */
    @Subscribe
    public void onDownloadConfirmed(DownloadRequest request) {
        MediaItem2 item = getCurrentItem();
        if (item != null) {
            DownloadProgress.start(this, item.getLocalId(),
                    confirmed -> handleDownloadResult(request, item, confirmed));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditFileSuccess(EditResultEvent event) {
        EditedItemLoader.loadItem(this, event.mediaItemId, this::onEditFileResult);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventDispatcher.getDefault().unregister(this);
    }

    /**
     * Reloads data on each resume and re-arms a saved slideshow with the remaining delay.
     * Registering on the bus last means handlers cannot fire before the data is loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateData();

        if (isInSlideshow() && remainingSlideshowTime != Long.MIN_VALUE) {
            slideshowButton.setActive(true);
            getHandler().removeCallbacks(slideshowRunnable);
            getHandler().postDelayed(slideshowRunnable, remainingSlideshowTime);
            setFullscreen(true);
        }

        EventDispatcher.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveFileAborted(ShareDialog.ShareFinishedEvent event) {
        DownloadProgress.dismiss(this);
    }

    /**
     * Saves the page, mode flags and slideshow timing. The zoom point is kept only in fullscreen
     * and when the image has moved, and the text card state whenever a card view exists.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong(KEY_ITEM_ID, currentItemId);
        if (lastRefreshedId != Long.MIN_VALUE) {
            outState.putLong(KEY_LAST_REFRESHED_ID, lastRefreshedId);
        }
        outState.putBoolean(KEY_PAGER_INITIALIZED, pagerInitialized);
        outState.putBoolean(KEY_IN_SLIDESHOW, isInSlideshow());
        outState.putLong(KEY_LAST_SLIDESHOW_TIME, lastSlideshowTime);
        // Example: a step last taken 3200 ms ago leaves 5000 - 3200 = 1800 ms. More than 5000 ms
        // gives a negative delay, which postDelayed treats as zero.
        remainingSlideshowTime = 5000L - (System.currentTimeMillis() - lastSlideshowTime);
        outState.putLong(KEY_REMAINING_SLIDESHOW_TIME, remainingSlideshowTime);

        if (fullscreenMode) {
            outState.putBoolean(KEY_FULLSCREEN_MODE, true);

            MediaImageView view = pagerAdapter.getImageView(viewPager, currentItemId);
            if (view != null && !view.isAtInitialPosition()) {
                // capture zoom state
                outState.putFloat(KEY_IMAGE_SCALE, view.getScale());
                // The focus is stored in source image coordinates of the view's centre, so it
                // survives a different view size after rotation.
                outState.putFloat(KEY_IMAGE_FOCUS_X, view.viewToSourceX(view.getWidth() / 2));
                outState.putFloat(KEY_IMAGE_FOCUS_Y, view.viewToSourceY(view.getHeight() / 2));
            }
        }

        MediaItemView textCard = pagerAdapter.getMediaItemView(viewPager, currentItemId);
        if (textCard != null) {
            outState.putFloat(KEY_TEXT_CARD_ALPHA, textCard.getViewState().alpha);
            outState.putFloat(KEY_TEXT_CARD_SCALE, textCard.getViewState().scale);
        }

        if (openMediaItemId != null) {
            outState.putLong(KEY_OPEN_MEDIA_ITEM, openMediaItemId);
        }
        if (didShowOpenAppTip.get()) {
            outState.putBoolean(KEY_DID_SHOW_OPEN_APP_TIP, didShowOpenAppTip.get());
        }
    }

    /**
     * Stops the slideshow steps while not visible; onResume reposts them with the remaining delay.
     */
    @Override
    public void onStop() {
        super.onStop();
        getHandler().removeCallbacks(slideshowRunnable);
    }

    /**
     * Binds views and click handlers, hands saved zoom and text card state to the adapter before
     * setupPager attaches it, then builds the pager, the carousel and the preloaders. The carousel
     * preloader is created only if setupCarousel kept the view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewerLayout = view.findViewById(R.id.photo_pager_layout);
        // Every layout change retries opening pending comments, since they can open only once the
        // panel is laid out and interactive.
        viewerLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> openPendingComments());
        viewPager = view.findViewById(R.id.media_pager_view_pager);
        stackNotification = view.findViewById(R.id.photo_pager_stack_notification);
        carouselView = view.findViewById(R.id.photo_pager_carousel);
        phoneBar = view.findViewById(R.id.media_view_phone_bar);
        dragDropStub = view.findViewById(R.id.media_pager_drag_and_drop_stub);
        actionBarShadow = view.findViewById(R.id.photo_pager_action_bar_shadow);
        favoriteAction = phoneBar.findViewById(R.id.media_view_phone_bar_favorite);
        unfavoriteAction = phoneBar.findViewById(R.id.media_view_phone_bar_unfavorite);
        shareAction = phoneBar.findViewById(R.id.media_view_phone_bar_share);
        keepAction = phoneBar.findViewById(R.id.media_view_phone_bar_keep);
        editAction = phoneBar.findViewById(R.id.media_view_phone_bar_edit);
        infoAction = phoneBar.findViewById(R.id.media_view_phone_bar_info);
        deleteAction = phoneBar.findViewById(R.id.media_view_phone_bar_delete);
        commentsAction = phoneBar.findViewById(R.id.media_view_phone_bar_comments);
        restoreAction = phoneBar.findViewById(R.id.media_view_phone_bar_restore);

        favoriteAction.setOnClickListener(v -> onFavoriteButtonClick(v));
        unfavoriteAction.setOnClickListener(v -> onUnfavoriteButtonClick(v));
        shareAction.setOnClickListener(v -> onShareButtonClick(v));
        keepAction.setOnClickListener(v -> onKeepButtonClick(v));
        editAction.setOnClickListener(v -> onEditButtonClick(v));
        infoAction.setOnClickListener(v -> onInfoButtonClick(v));
        deleteAction.setOnClickListener(v -> onDeleteButtonClick(v));
        commentsAction.setOnClickListener(v -> onCommentsButtonClick(v));
        restoreAction.setOnClickListener(v -> onRestoreButtonClick(v));

        // restore zoom state
        if (savedInstanceState != null) {
            if (fullscreenMode) {
                // NaN marks a missing scale, because zoom is saved only in fullscreen after a
                // move.
                float scale = savedInstanceState.getFloat(KEY_IMAGE_SCALE, Float.NaN);
                float focusX = savedInstanceState.getFloat(KEY_IMAGE_FOCUS_X);
                float focusY = savedInstanceState.getFloat(KEY_IMAGE_FOCUS_Y);
                if (!Float.isNaN(scale)) {
                    pagerAdapter.setZoomState(currentItemId, scale, focusX, focusY);
                }
            }
        }

        if (savedInstanceState != null) {
            float alpha = savedInstanceState.getFloat(KEY_TEXT_CARD_ALPHA, 1.0f);
            float scale = savedInstanceState.getFloat(KEY_TEXT_CARD_SCALE, 1.0f);
            pagerAdapter.setTextCardState(currentItemId, alpha, scale);
        }

        setupPager();
        setupCarousel();

        pagerScrollHelper = ImagePreloader.createForViewPager(viewPager, pagerAdapter);
        if (carouselView != null) {
            listScrollHelper = ImagePreloader.createForListView(carouselView);
            carouselView.setFillExtra(
                    Utilities.dpToPx(view.getResources(), 300.0f), false);
        }
    }

    public final void onShareButtonClick(View view) {
        exportItem();
    }

    /**
     * Each call restarts the 2000 ms hide timer, so quickly crossing several stacks keeps one
     * notification up showing the latest title.
     */
    public final void showNotification(FormattedText2 title) {
        stackNotification.setText(title);
        if (stackNotification.getVisibility() == View.GONE) {
            // Show the notification.
            stackNotification.setVisibility(View.VISIBLE);
            stackNotification.startAnimation(topPanelEnterAnimation);
        }

        // Hide the notification after a little while.
        getHandler().removeCallbacks(hideNotificationRunnable);
        getHandler().postDelayed(hideNotificationRunnable, 2000L);
    }

    public final void onKeepButtonClick(View view) {
        keepCurrentItem();
    }

    /**
     * True for data of type 2 or 6 that has stacks when the current item has media type 1; this
     * adds the slideshow button to the bars and changes the menu gap.
     */
    public final boolean isStackedCarousel() {
        if (getMediaDataOrNull() != null
                && (getMediaDataOrNull().getType() == 2 || getMediaDataOrNull().getType() == 6)
                && getMediaDataOrNull().getStackCount() > 0 && getCurrentItem() != null) {
            if (getCurrentItem().getMediaType() == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * External items use their own uri. Others use the local item uri, but only if the file can be
     * reached: the result is null when the stored path is empty and the storage id is missing or
     * its volume is unmounted. A non-empty path keeps the uri without further checks.
     */
    public final Uri getItemUri(MediaItem2 item) {
        Uri uri;
        if (item.isExternal()) {
            uri = item.getUri();
        } else {
            uri = MediaItemQueries.mediaItemUri(item.getLocalId());
            MediaFileRecord record = (MediaFileRecord) new QueryBuilder(getContext(), uri)
                    .select(new ColumnProjection<>(FileIdColumn.LOCAL_FILE_PATH, FileIdColumn.STORAGE_ID))
                    .map(MediaFileRecord::new)
                    .firstOrDefault(null);

            String path;
            Long storageId;
            if (record != null) {
                path = record.getPath();
                storageId = record.getStorageId();
            } else {
                storageId = null;
                path = null;
            }

            StorageVolumes volumes = StorageVolumeRegistry.get(getContext());
            if (StringUtils.isEmpty(path) && (storageId == null || !volumes.isMounted(storageId))) {
                uri = null;
            }
        }
        return uri;
    }

    public final void onEditButtonClick(View view) {
        editPhoto();
    }

    /**
     * Opens the home screen route, which differs on tablets, with a message asking it to open the
     * drawer; onTipOk uses this.
     */
    public final void openSidebar() {
        FragmentSpec route;
        if (Utilities.isTabletContext(requireContext())) {
            route = SectionRoutes.HomeRoutes.homeAltChildRoute();
        } else {
            route = SectionRoutes.HomeRoutes.homeChildRoute();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("shouldOpenDrawerKey", true);
        route.withMessage(R.id.message_should_open_drawer, bundle);
        App.navigateWithMessages(requireContext(), route, SidebarActivity.class);
    }

    /**
     * Returns whether a drop landed on a target. A miss ends the drag now. A hit disables swiping
     * until the finish animation calls endDragAndDrop, and records that drag and drop has been
     * used so the hint stops showing.
     */
    @Override
    public boolean resolveDropPoint(DragLayout layout, int x, int y, PointF velocity) {
        if (dragActive) {
            boolean dropped = dragAndDropManager.tryDrop(layout.getContext(), x, y, velocity);
            if (!dropped) {
                finishDrag(false);
            } else {
                viewPager.setSwipeEnabled(false);
                if (!dragAndDropPreferences.isUsedOnce()) {
                    dragAndDropPreferences.setUsedOnce(true);
                }
            }
            return dropped;
        }
        return false;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public final void onInfoButtonClick(View view) {
        showInfo();
    }

    /**
     * Flips inSlideshow, cancelling any queued step first so there is never more than one pending.
     * Starting stamps the time and queues the first 5000 ms step; both directions set fullscreen
     * to match and tell the activity.
     */
    public void toggleSlideshow(boolean invalidate) {
        getHandler().removeCallbacks(slideshowRunnable);
        inSlideshow ^= true;
        slideshowButton.setActive(isInSlideshow());
        if (isInSlideshow()) {
            lastSlideshowTime = System.currentTimeMillis();
            getHandler().postDelayed(slideshowRunnable, 5000L);
        }
        getViewerActivity().setSlideshowMode(inSlideshow);
        setFullscreen(inSlideshow);
        if (invalidate) {
            invalidate();
        }
    }

    /**
     * Uses the page's background bitmap, or the not-found drawable if the image failed to load,
     * remembering whichever was found. Example: paging to an image still loading keeps the
     * previous background; fullscreen outside a slideshow always returns black.
     */
    public final Drawable getBackground(long itemId) {
        MediaImageView view = pagerAdapter.getImageView(viewPager, itemId);
        Drawable bitmapDrawable = view != null ? view.getBackgroundBitmap() : null;
        if (bitmapDrawable == null && view != null && view.loadFailed) {
            if (notFoundBackground == null) {
                notFoundBackground = ColorCompat.getDrawable(getContext(), R.drawable.photo_not_found_background);
            }

            bitmapDrawable = notFoundBackground;
        }

        if (bitmapDrawable != null) {
            currentBackground = bitmapDrawable;
        }

        return fullscreenMode && !isInSlideshow() ? blackBackground : currentBackground;
    }

    public final void onDeleteButtonClick(View view) {
        confirmDelete();
    }

    /**
     * Scrolls the carousel and publishes a selection only when the pager position differs from the
     * last one handled; the same position only stops the carousel's refresh.
     */
    public final void updateListSelection(boolean selectNearest) {
        // Update the selection in the carousel.
        if (carouselView == null || getActivity() == null)
            return;

        MediaItem8 currentPage = pagerAdapter.getItemAt(viewPager.getCurrentItem());
        if (currentPage == null)
            return;

        if (lastCarouselPosition != viewPager.getCurrentItem()) {
            lastCarouselPosition = viewPager.getCurrentItem();
            boolean visible = carouselView.getVisibility() == View.VISIBLE;
            carouselView.scrollToItem(tileListener, currentPage,
                    visible && selectNearest);
            ItemIndex current = getViewerActivity().getMediaData();
            carouselEvents.addItem(new CarouselSelection(current, currentPage));
        } else {
            carouselEvents.stopRefreshing();
        }
    }

    /**
     * Loads the notification animations, attaches the page listener and adapter, sets a 25 dp page
     * margin, and applies the max zoom.
     */
    public void setupPager() {
        topPanelEnterAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.top_panel_enter);
        topPanelExitAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.top_panel_exit);

        stackNotification.setVisibility(View.GONE);

        viewPager.c(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // A manual drag during a slideshow restarts the 5000 ms wait, so the next
                // automatic step does not follow right after the user's swipe.
                if (state == ViewPager.SCROLL_STATE_DRAGGING && isInSlideshow()) {
                    lastSlideshowTime = System.currentTimeMillis();
                    getHandler().removeCallbacks(slideshowRunnable);
                    getHandler().postDelayed(slideshowRunnable, 5000L);
                }
            }

            @Override
            public void onPageSelected(int position) {
                ItemIndex mediaData = getMediaDataOrNull();
                // In camera preview, page 0 needs special handling. A film strip whose tip was
                // shown, or a pager already initialized, closes the activity. With read
                // permission, no tip and an uninitialized pager, it moves to page 1 once.
                if (cameraPreview && position == 0 && mediaData != null) {
                    if (mediaData.isCameraFilmStrip() && (mediaData.isProcessingTipShown() || pagerInitialized)) {
                        getActivity().finish();
                    } else if (StoragePermissions.hasMediaReadPermission(getContext())
                            && !mediaData.isProcessingTipShown() && !pagerInitialized) {
                        pagerInitialized = true;
                        viewPager.setCurrentItem(1);
                    }
                }

                // Example: the third selection logs the swipe event, unless a slideshow is
                // running, and resets the count to 0.
                if (++swipeCount >= 3) {
                    if (getServices() != null && !isInSlideshow()) {
                        getServices().getTracker().logEvent("GallerySwipeMediaViewItem3Times");
                    }
                    swipeCount = 0;
                }
                invalidate();
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }
        });
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(Utilities.dpToPx(getResources(), 25.0f));

        viewPager.setOnSystemUiVisibilityChangeListener(this::onSystemUiChanged);

        pagerAdapter.setMaxZoom(getMaxZoom());
    }

    public final void onCommentsButtonClick(View view) {
        openMetadataPanel();
    }

    /**
     * Comments asked for as the viewer opened (mode 0x800, an item comment's push) open on a phone once the item shows
     * and the laid-out panel can open them; a tablet's activity opens them as it resumes.
     */
    public final void openPendingComments() {
        if (getViewerActivity() == null || !getViewerActivity().isCommentsPending() || Utilities.isTabletContext(getContext())) {
            return;
        }
        viewerLayout.findViews();
        if (getCurrentItem() != null && viewerLayout.isInteractive()) {
            getViewerActivity().setShowCommentsOnResume(false);
            openMetadataPanel();
        }
    }

    /**
     * Reloads the adapter from the activity's data and moves the pager to currentItemId's position
     * without animation. Then it refreshes the page, syncs the carousel, and retries any pending
     * item to open.
     */
    public void updateData() {
        if (getActivity() == null)
            return;

        ItemIndex current = getViewerActivity().getMediaData();
        Logger5.debug(TAG, "updateData() with data=" + current);

        int position = pagerAdapter.update(viewPager, current, currentItemId);

        // Without an id, or when the id is not found, the pager stays where it is; camera preview
        // moves one page further. Example: in camera preview on page 0 with no id, the pager goes
        // to page 1.
        if (currentItemId == Long.MIN_VALUE || position < 0) {
            if (cameraPreview) {
                position = viewPager.getCurrentItem() + 1;
            } else {
                position = viewPager.getCurrentItem();
            }
        }

        if (position >= 0) {
            viewPager.setCurrentItem(position, false);
            pagerInitialized = true;

            // The carousel position is synced only after it has been set to a positive position,
            // so the initial Integer.MIN_VALUE still forces a first scroll.
            if (lastCarouselPosition > 0) {
                lastCarouselPosition = position;
            }
        }

        Logger5.debug(TAG, "updateData: itemId = %s, position = %s", currentItemId, position);

        if (pagerAdapter.getCount() > 0) {
            refreshPage(viewPager.getCurrentItem());
        }

        // Normally a selection event is pushed directly. After setupCarousel, or when no position
        // was found, a full updateListSelection runs instead.
        if (carouselView != null) {
            boolean pending = pendingCarouselUpdate;
            if (!pending && position >= 0) {
                MediaItem8 page = pagerAdapter.getItemAt(viewPager.getCurrentItem());
                carouselEvents.addItem(new CarouselSelection(current, page));
            } else {
                updateListSelection(!pending);
                pendingCarouselUpdate = false;
            }
        }

        selectItemById(openMediaItemId);
    }

    /**
     * Keeps the carousel only in landscape for non-external items and wires its renderer and
     * listener. Otherwise it hides the view and nulls the field, which every later carousel check
     * depends on.
     */
    public final void setupCarousel() {
        if (Utilities.isLandscape(getResources()) && !isExternalItem()) {
            CarouselLabelBinder layout = new CarouselLabelBinder();
            tileListener = new CarouselTileListener(this);
            ItemRowRenderer renderer = new ItemRowRenderer(getResources(), tileListener, layout);
            carouselEvents = carouselView.attachLayoutBuilder(renderer);
            pendingCarouselUpdate = true;
            return;
        }
        carouselView.setVisibility(View.GONE);
        carouselView = null;
    }

    /** The landscape carousel is shown (setupCarousel kept its view). */
    public boolean isCarouselEnabled() {
        return carouselView != null;
    }

    public final void onRestoreButtonClick(View view) {
        restoreCurrentItem();
    }

    /**
     * Sets each drop target's visibility from the item, the collection, the repeat holder, live
     * wallpaper availability and the account type. Returns early until inflateDragDrop has created
     * the targets.
     */
    public final void updateDragTargets(MediaItem2 item, MediaCollection collection) {
        if (dropTargets == null)
            return;

        boolean cloudItem = item != null && item.isCloudItem();
        boolean editableCollection = collection != null && collection.isEditable()
                || getMediaDataOrNull() != null
                && (getMediaDataOrNull().getCollectionType() == 1 || getMediaDataOrNull().getCollectionType() == 0);
        boolean fromMiDrive = item != null && item.getSourceType() == 2;
        boolean fromCollection = item != null && item.getSourceType() == 4;
        boolean image = item != null && item.getMediaType() == 1;
        boolean canKeep = !cloudItem;
        boolean canRemoveFromMiDrive = fromMiDrive && (cloudItem || editableCollection);
        boolean canRepeat = itemHolder != null;
        boolean canAddToLiveWallpaper = LiveWallpaperUtils.isLiveWallpaper(getContext()) && image;
        boolean canAddToFamilyDrive = getServices().account().getUserType() == 1;
        dropTargets.keep.setVisibility(canKeep ? View.VISIBLE : View.GONE);
        dropTargets.removeFromCollection.setVisibility(fromCollection ? View.VISIBLE : View.GONE);
        dropTargets.removeFromMiDrive.setVisibility(canRemoveFromMiDrive ? View.VISIBLE : View.GONE);
        dropTargets.delete.setVisibility(cloudItem ? View.VISIBLE : View.GONE);
        dropTargets.repeat.setVisibility(canRepeat ? View.VISIBLE : View.GONE);
        dropTargets.addToLiveWallpaper.setVisibility(canAddToLiveWallpaper ? View.VISIBLE : View.GONE);
        dropTargets.addToFamilyDrive.setVisibility(canAddToFamilyDrive ? View.VISIBLE : View.GONE);
    }

    /**
     * Inflates the overlay once; nulling the stub makes later calls return early. It builds the
     * drop manager from the two containers and display metrics, and wires the finish animation to
     * endDragAndDrop.
     */
    public final void inflateDragDrop() {
        if (dragDropStub == null)
            return;

        View containerView = dragDropStub.inflate();
        dragDropStub = null;

        dropFinishAnimation = containerView.findViewById(R.id.drop_action_finish_animation);
        ViewGroup topContainer = containerView.findViewById(R.id.top_drag_n_drop);
        ViewGroup bottomContainer = containerView.findViewById(R.id.bottom_drag_n_drop);
        dropTargets = new DropTargets(containerView);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        dragAndDropManager = new DragAndDropActionBar(topContainer, bottomContainer,
                metrics, this,
                dropFinishAnimation, getResources());

        dropFinishAnimation.setFinishCallback(() -> endDragAndDrop());

        updateDropTargets();
    }

    /**
     * The debug setting wins over the system property. The text is parsed as a float, and anything
     * missing, unparsable or negative becomes 1.0. Example: "2.5" gives 2.5, while "abc" and "-3"
     * give 1.0.
     */
    public final float getMaxZoom() {
        String debugValue = DebugSettings.getInstance().getMaxZoom();
        String systemValue = SystemProperties.get(getContext(), "ro.mmx.gallery.zoom");
        String zoomValue = !StringUtils.isEmpty(debugValue) ? debugValue : systemValue;
        float zoomFloatValue;
        if (!StringUtils.isEmpty(zoomValue)) {
            try {
                zoomFloatValue = Float.parseFloat(zoomValue);
            } catch (NumberFormatException e) {
                zoomFloatValue = Float.NaN;
            }
        } else {
            zoomFloatValue = Float.NaN;
        }
        if (Float.isNaN(zoomFloatValue) || zoomFloatValue < 0.0f) {
            zoomFloatValue = 1.0f;
        }

        Logger5.info(TAG, "max zoom debug=%s system=%s parsed=%.2f",
                debugValue, systemValue, zoomFloatValue);
        return zoomFloatValue;
    }

    /**
     * Shows the repeat target only when the loader has a holder. Its icon depends on whether the
     * repeated action was addToCollection or a drive add, and its label and entries come from the
     * holder.
     */
    public final void updateDropTargets() {
        DropTargets targets = this.dropTargets;
        if (targets == null)
            return;

        if (itemHolder != null) {
            targets.repeat.setVisibility(View.VISIBLE);
            int iconRes = itemHolder.metadata.getSelector() == EventType.addToCollection
                    ? R.drawable.i_32_other_collections_add : R.drawable.i_32_other_midrive_add;
            this.dropTargets.repeat.setBaseBitmap(drawableToBitmap(getContext(), iconRes));
            this.dropTargets.repeat.setText(itemHolder.key);
            this.dropTargets.repeat.setCollectionsInfo(itemHolder.entries);
        } else {
            targets.repeat.setVisibility(View.GONE);
        }
    }

    public final boolean isOpenAppTipSupported() {
        return App.isFlavorGallery() || App.isFlavorCamera() || App.isFlavorLauncher() || App.isFlavorCarrier();
    }

    /**
     * Menu version of addToLiveWallpaper: it is guarded like the other menu actions and logged
     * with a menu source.
     */
    public void addToLiveWallpaperFromMenu() {
        if (!isActive() || isFullscreenMode() || isDragActive())
            return;

        MediaItem2 item = getCurrentItem();
        if (item == null)
            return;

        new WallpaperSourcesRequest().withActionDefault().withType(2)
                .withItemIdsArray(mediaItemIdOf(item)).withFromMediaViewer(true)
                .sendWallpaperUpdate(getContext());

        ActionSource source = ActionSource.menu();
        ((AnalyticsEvent) MenuActions.addToLiveWallpaper().withSource(source)).send();
    }

    /**
     * Points an existing tip at the current home icon and makes it follow that icon's layout
     * changes; without a tip it does nothing.
     */
    public final void updateOpenAppTipAnchor(View anchorView) {
        ToolTipDialogFragment tip = (ToolTipDialogFragment) getChildFragmentManager()
                .findFragmentByTag("SHOW_OPEN_APP_FROM_CAMERA_TIP");
        if (tip != null) {
            tip.setTargetView(anchorView);
            anchorView.addOnLayoutChangeListener(tip);
        }
    }

    public final boolean isCameraPreviewAndExternal() {
        return isExternalItem() && cameraPreview;
    }

    public void openMetadataPanel() {
        if (!isActive() || isFullscreenMode() || isDragActive())
            return;

        if (Utilities.isLandscape(getResources())) {
            getViewerActivity().openCommentsPanel(true);
        } else {
            toggleDetails(true);
            invalidate();
        }
    }

    /**
     * Delete is offered only for these thirteen data types; null data allows no deletion.
     */
    public final boolean isDeletableSource(ItemIndex current) {
        if (current == null)
            return false;

        return current.getType() == 1
                || current.getType() == 2
                || current.getType() == 19
                || current.getType() == 20
                || current.getType() == 3
                || current.getType() == 21
                || current.getType() == 22
                || current.getType() == 7
                || current.getType() == 9
                || current.getType() == 8
                || current.getType() == 11
                || current.getType() == 15
                || current.getType() == 16;
    }

    /**
     * Event for the download flow; its type selects the action that handleDownloadResult runs
     * after the download is confirmed.
     */
    public static final class DownloadRequest {
        public int type;

        public DownloadRequest(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Holds the drop target views found in the inflated overlay. updateDragTargets and
     * updateDropTargets set their visibility.
     */
    public static class DropTargets {
        public DragAndDropTarget addToFamilyDrive;
        public DragAndDropTarget addToLiveWallpaper;
        public DragAndDropTarget repeat;
        public DragAndDropTarget removeFromCollection;
        public DragAndDropTarget removeFromMiDrive;
        public DragAndDropTarget delete;
        public DragAndDropTarget keep;

        public DropTargets(View containerView) {
            addToFamilyDrive = containerView.findViewById(R.id.add_to_family_drive_drop_action);
            addToLiveWallpaper = containerView.findViewById(R.id.add_to_live_wallpaper_drop_action);
            repeat = containerView.findViewById(R.id.repeat_drop_action);
            removeFromCollection = containerView.findViewById(R.id.remove_from_collection_drop_action);
            removeFromMiDrive = containerView.findViewById(R.id.remove_from_mi_drive_drop_action);
            delete = containerView.findViewById(R.id.delete_drop_action);
            keep = containerView.findViewById(R.id.keep_drop_action);
        }
    }
}
