/*
 * Shows one media item on a pager page, on top of the tiled zoomable image view it extends.
 * setItem binds a new item. It cancels and wipes the previous item's state, resolves a file URI
 * either directly or from fileCache, and either loads the image or hands the URI to
 * playerController. Later results arrive through callbacks: onDataReady when fileCache gains the
 * file, onResult with a bitmap, and onError with a status, while startBackgroundDecode keeps at
 * most one ThumbnailLoadTask running. Each frame, doFrame shows, hides and centres the overlay
 * views from that shared state. Listening to fileCache is tied to window attachment.
 */
package com.brirotix.ui.components.scaleimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.mediaviewer.MediaPagerFragment;
import com.brirotix.mediaviewer.dragndrop.DragLayout;

import java.io.File;
import java.util.Objects;
import java.util.UUID;

import unnamed.AudioSessionStore;
import unnamed.Dimensions2;
import unnamed.DownloadEventReporter;
import unnamed.ErrorEvent;
import unnamed.FakeItem;
import unnamed.SphereSupport;
import unnamed.FlagUtils;
import unnamed.GifController;
import unnamed.GifUtil;
import unnamed.RequestOwner;
import unnamed.ItemCallback;
import unnamed.Logger5;
import unnamed.MediaCacheStore;
import unnamed.MediaItem2;
import unnamed.MediaSource2;
import unnamed.Notifier2;
import unnamed.ResultDispatcher;
import unnamed.ScaledBitmapDrawable;
import unnamed.SettingsManager;
import unnamed.ThumbnailLoadTask;
import unnamed.WeakListenerBridge;

public class MediaImageView extends TileImageView implements RequestOwner, ItemCallback {

    /**
     * Long.MIN_VALUE marks "no item"; recycle(true) and setItem restore it for these ids.
     */
    public long itemId = Long.MIN_VALUE;
    /**
     * Set by setInitialScale and consumed once by isInitialCenterFixed.
     */
    public long pendingScaleId = Long.MIN_VALUE;
    public MediaPagerFragment fragment;
    public MediaSource2 itemInfo;
    public MediaItem2 mediaItem;
    public boolean dragMode;

    public long fileId;
    public long pendingId;
    public String sourceKey2;
    public GifController playerController;
    public boolean hasLocalFile;
    public WeakListenerBridge icController;
    public ScaledBitmapDrawable backgroundBitmap;
    public MediaCacheStore fileCache;
    public DownloadEventReporter imageLoader;
    public int viewType;
    /**
     * Ensures onZoomOverflow reports a download at most once per item; recycle(true) resets it.
     */
    public boolean loadRequested;
    public boolean loadFailed;
    /**
     * Set by onError for any non-zero status; together with loadFailed it decides between the
     * placeholder and the progress view.
     */
    public boolean imageReady;

    public boolean isMpo;
    public boolean isSphere;

    public View playIconView;
    public View mpoIconView;
    public View sphereIconView;
    public View placeholderView;
    public View progressView;

    public ThumbnailLoadTask decodeTask;
    public Paint dimPaint;

    public MediaImageView(Context c, AttributeSet attrs) {
        super(c, attrs);

        fileCache = AudioSessionStore.getInstance(getContext());
        imageLoader = SettingsManager.getInstance(getContext());

        // The controllers are not created in the layout editor, so methods that use them expect a
        // real runtime.
        if (!isInEditMode()) {
            icController = new WeakListenerBridge(this);
            playerController = new GifController(this);
        }
    }

    public final boolean isItemReady() {
        return mediaItem != null && mediaItem.hasTitleOrDescription();
    }

    @Override
    public void doFrame(long arg0) {
        super.doFrame(arg0);

        // A NaN left edge means the image rect is not computed yet, so the overlays fall back to
        // the view centre (integer halves of width and height).
        boolean positioned = !Float.isNaN(getCurrentPosition().left);
        float centerX = positioned ? getCurrentPosition().centerX() : getWidth() / 2;
        float centerY = positioned ? getCurrentPosition().centerY() : getHeight() / 2;
        boolean fakeItem = itemInfo instanceof FakeItem;

        if (playIconView != null) {
            // playIconView follows the sphere view type and sphereIconView the sphere option flag;
            // every icon hides while dragging or before an image exists.
            playIconView.setVisibility(isSphereType() && hasImage() && !dragMode ? View.VISIBLE : View.GONE);
            playIconView.setTranslationX(centerX - playIconView.getWidth() / 2);
            playIconView.setTranslationY(centerY - playIconView.getHeight() / 2);
        }

        if (mpoIconView != null) {
            boolean visible = isMpoEnabled() && hasImage() && !dragMode;

            mpoIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
            mpoIconView.setTranslationX(centerX - mpoIconView.getWidth() / 2);
            mpoIconView.setTranslationY(centerY - mpoIconView.getHeight() / 2);
        }

        if (sphereIconView != null) {
            boolean visible = isSphereEnabled() && hasImage() && !dragMode;

            sphereIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
            sphereIconView.setTranslationX(centerX - sphereIconView.getWidth() / 2);
            sphereIconView.setTranslationY(centerY - sphereIconView.getHeight() / 2);
        }

        if (placeholderView != null) {
            // The placeholder and progress view are mutually exclusive by canZoomWithoutImage, and
            // both stay hidden for a FakeItem or once an image is shown.
            boolean visible = !fakeItem && !hasImage() && canZoomWithoutImage();
            placeholderView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        if (progressView != null) {
            boolean visible = !fakeItem && !hasImage() && !canZoomWithoutImage();
            progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
            progressView.setTranslationX(centerX - progressView.getWidth() / 2);
            progressView.setTranslationY(centerY - progressView.getHeight() / 2);
        }

        if (mediaItemView != null) {
            boolean visible = isItemReady() && hasImage();
            mediaItemView.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Keeps the item info column as wide as the image's initial fitted rect.
            mediaItemView.setColumnWidth((int) getInitialPosition().width());
        }
    }

    @Override
    public void onZoomFitted(boolean zoomedOut) {
        if (fragment != null) {
            fragment.setFullscreen(zoomedOut);
        }
    }

    public ScaledBitmapDrawable getBackgroundBitmap() {
        return backgroundBitmap;
    }

    public WeakListenerBridge getICController() {
        return icController;
    }

    public long getItemId() {
        return itemId;
    }

    @Override
    public MediaSource2 getItemInfo() {
        return itemInfo;
    }

    public boolean isMpoEnabled() {
        return isMpo;
    }

    public boolean isSphereEnabled() {
        return isSphere;
    }

    public boolean isSphereType() {
        return viewType == 2;
    }

    @Override
    public void onDrawOverlay(Canvas canvas) {
        if (isSphereType()) {
            if (dimPaint == null) {
                dimPaint = new Paint();
                // Black at alpha 0x33, about 20 percent, drawn over the whole view for the sphere
                // type; the Paint is created lazily on first use.
                dimPaint.setColor(0x33000000);
            }

            canvas.drawRect(viewBounds, dimPaint);
        }
    }

    @Override
    public Dimensions2 getViewInfo() {
        Dimensions2 dims = new Dimensions2(getWidth(), getHeight(), 0, true);
        dims.setSphereType(viewType == 2);
        return dims;
    }

    @Override
    public synchronized void onImageLoadError(Exception e, Uri uri) {
        super.onImageLoadError(e, uri);
        loadFailed = true;
    }

    @Override
    public void onError(ErrorEvent downloadStartEvent) {
        int status = downloadStartEvent.getStatus();
        // Status 0 counts as pending and is ignored; the first other status marks the image ready,
        // and further calls change nothing until recycle(true).
        boolean pending = status == 0;

        if (!imageReady && !pending) {
            imageReady = true;

            scheduleFrame();
            if (fragment != null) {
                fragment.invalidate();
            }
        }
    }

    @Override
    public void onLaidOut() {
        if (!isInEditMode()) {
            getICController().refresh(false);
        }
    }

    @Override
    public void onReadyChanged(boolean ready) {
        if (ready) {
            // Without a URI, the controller is resumed on whatever source it already holds.
            if (uri != null) {
                playerController.setSource(getContext(), uri);
            }
            playerController.resume();
        } else {
            playerController.stop();
        }
    }

    @Override
    public void onDataReady(Notifier2 instance) {
        // Reacts only to fileCache, and only while no URI is set and an item is bound, so a later
        // cache update cannot replace an existing URI.
        if (instance == fileCache && uri == null && itemInfo != null) {
            File cache = fileCache.getCachedFile(fileId);

            uri = cache != null ? Uri.fromFile(cache) : null;

            // loadImage runs with the resolved uri, which is null when the cache still has no
            // file.
            if (!hasLocalFile) {
                loadImage();
                return;
            }

            if (uri != null) {
                playerController.setSource(getContext(), uri);
                playerController.resume();
            }
        }
    }

    @Override
    public void recycle(boolean wipe) {
        super.recycle(wipe);

        // Only a wipe clears the per-item ids and flags; a plain recycle leaves the item binding
        // in place.
        if (wipe) {
            itemId = Long.MIN_VALUE;
            loadFailed = false;
            imageReady = false;
            pendingId = Long.MIN_VALUE;
            fileId = Long.MIN_VALUE;
            playerController.reset();
            uri = null;
            itemInfo = null;
            sourceKey2 = null;
            backgroundBitmap = null;
            loadRequested = false;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with removeListener in onDetachedFromWindow.
        fileCache.addListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        fileCache.removeListener(this);
        getICController().clear();
        playerController.reset();
    }

    @Override
    public void onZoomOverflow() {
        // Requests the file only when there is no URI, a file id is known, and no request has been
        // made yet for this item.
        if (uri == null && fileId != Long.MIN_VALUE && !loadRequested) {
            loadRequested = true;

            imageLoader.reportDownload(fileId, pendingId, 2, 0, true, sourceKey2);
        }
    }

    public final void startBackgroundDecode(Bitmap bitmap) {
        // At most one decode runs at a time, and none starts once a background bitmap exists or
        // when no bitmap is given.
        if (backgroundBitmap == null && decodeTask == null && bitmap != null) {
            decodeTask = new ThumbnailLoadTask(this, bitmap);
            decodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public boolean canZoomWithoutImage() {
        if (viewType == 1 && uri != null) {
            // For view type 1 with a URI, a ready status alone is not enough and the load must
            // also have failed; e.g. imageReady true with loadFailed false gives false, so the
            // progress view stays up instead of the placeholder.
            return imageReady && loadFailed;
        }
        return imageReady;
    }

    @Override
    public void refresh() {
        super.refresh();
        if (backgroundBitmap == null) {
            startBackgroundDecode(getBaseLayer());
        }
    }

    @Override
    public void onResult(ResultDispatcher data) {
        Bitmap bitmap = data.getBitmap();
        // Skips recycled bitmaps and results that arrive after recycle(true) has unbound the item.
        if (bitmap != null && !bitmap.isRecycled() && itemInfo != null) {
            setBitmap(bitmap);
            startBackgroundDecode(bitmap);
            if (hasLocalFile && isReady()) {
                playerController.resume();
            }
            if (fragment != null && fragment.isCarouselEnabled()) {
                fragment.invalidate();
            }
        }
    }

    @Override
    public void cancelLoading() {
        super.cancelLoading();

        if (decodeTask != null) {
            // Cancelled with interrupt and dropped, so a later startBackgroundDecode can start a
            // fresh task.
            decodeTask.cancel(true);
            decodeTask = null;
        }
    }

    @Override
    public boolean onSingleTap() {
        // Always consumes the tap; only a DragLayout parent is notified.
        if (getParent() != null && getParent() instanceof DragLayout) {
            ((DragLayout) getParent()).notifyClick();
        }

        return true;
    }

    @Override
    public boolean isLowProfile() {
        // Low profile when either the system UI fullscreen flag is set or the fragment is in
        // fullscreen mode.
        return (getWindowSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0
                || (fragment != null && fragment.isFullscreenMode());
    }

    @Override
    public boolean isTransitionActive() {
        return fragment != null && fragment.isInSlideshow();
    }

    @Override
    public boolean isInitialCenterFixed() {
        // One-shot: true only when the stored id matches the current item, and the id is cleared
        // on every call; e.g. setInitialScale(42, ...) on item 42 yields true once and false
        // afterwards.
        boolean fixed = pendingScaleId != Long.MIN_VALUE
                && itemId == pendingScaleId;
        pendingScaleId = Long.MIN_VALUE;
        return fixed;
    }

    public void setBackgroundBitmap(ScaledBitmapDrawable backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
        if (fragment != null) {
            fragment.invalidate();
        }
    }

    public void setDragMode(boolean dragMode) {
        if (this.dragMode != dragMode) {
            this.dragMode = dragMode;

            // Runs only on a real change; dragging hides the media item view and redraws the
            // overlays.
            setShowMediaItemView(!dragMode);
            scheduleFrame();
        }
    }

    public void setFragment(MediaPagerFragment fragment) {
        this.fragment = fragment;
    }

    public void setInitialScale(long id, float scale, float focusX, float focusY) {
        pendingScaleId = id;
        // Stored in inherited fields; isInitialCenterFixed later checks whether id matches the
        // bound item.
        baseScale = scale;
        pivotX = focusX;
        pivotY = focusY;
    }

    public void setItem(MediaItem2 card, MediaSource2 info, Uri fileUri, long fileId, int width,
            int height, int viewType,
            int options, String reportKey, long pendingId, String referralId) {
        // hasLocalFile comes from GifUtil.isGifUri on the file URI, or on reportKey when there is
        // no URI; it selects playerController over loadImage below.
        if (fileUri != null) {
            hasLocalFile = GifUtil.isGifUri(getContext(), fileUri.toString());
        } else {
            hasLocalFile = GifUtil.isGifUri(getContext(), reportKey);
        }

        isMpo = FlagUtils.hasFlag4(options);

        isSphere = FlagUtils.hasFlag1(options) && SphereSupport.isAvailable(getContext());

        long newItemId = card != null ? card.getMediaId() : Long.MIN_VALUE;

        // Compared before any field changes; a null card maps to Long.MIN_VALUE.
        boolean newItem = itemId != newItemId;

        if (newItem) {
            // The old item's loading and decode task are cancelled before its state is wiped.
            cancelLoading();
        }

        // A pending initial scale survives only if it was set for the incoming item.
        if (newItemId != pendingScaleId) {
            pendingScaleId = Long.MIN_VALUE;
        }

        if (newItem) {
            recycle(true);
            // Each new item gets a fresh random sourceKey.
            this.sourceKey = UUID.randomUUID().toString();
        }

        itemId = newItemId;
        this.mediaItem = card;
        this.itemInfo = info;
        this.fileId = fileId;
        this.viewType = viewType;
        this.pendingId = pendingId;
        this.sourceKey2 = referralId;

        // Source size and orientation come from the arguments only until a region decoder exists.
        if (regionDecoder == null) {
            setSourceWidth(width);
            setSourceHeight(height);
            setSourceOrientation(1);
        }

        // Without a given URI, falls back to the cached file for fileId when one exists.
        if (fileUri == null && fileId != Long.MIN_VALUE) {
            File cache = fileCache.getCachedFile(fileId);
            fileUri = cache != null ? Uri.fromFile(cache) : null;
        }

        boolean newUri = !Objects.equals(uri, fileUri);

        // uri changes only for view type 1, and only on a new item or a different URI; e.g.
        // rebinding the same item with the same file skips reloading.
        if ((newItem || newUri) && viewType == 1) {
            uri = fileUri;

            if (!hasLocalFile) {
                loadImage();
            }
        }

        if (hasLocalFile) {
            if (fileUri != null) {
                playerController.setSource(getContext(), fileUri);
            } else {
                // No file yet, so a download is requested once through onZoomOverflow.
                onZoomOverflow();
            }
            if (isReady()) {
                playerController.resume();
            }
        }

        // icController is cleared and refreshed for a new item, or while no image is shown.
        if (newItem || !hasImage()) {
            icController.clear();
            icController.refresh(false);
        }

        mediaItemView.setMediaItemInfo(card, false);

        Logger5.log("TileImageView", "ICTView setItem: %s", card);

        scheduleFrame();

        if (newItem) {
            requestLayout();
        }
    }

    public void setMpoIconView(View mpoIconView) {
        this.mpoIconView = mpoIconView;
    }

    public void setPlaceholderView(View placeholderView) {
        this.placeholderView = placeholderView;
    }

    public void setPlayIconView(View playIconView) {
        this.playIconView = playIconView;
    }

    public void setProgressView(View progressView) {
        this.progressView = progressView;
    }

    public void setSphereIconView(View sphereIconView) {
        this.sphereIconView = sphereIconView;
    }

    @Override
    public void setBitmapWithOrientation(Bitmap bitmap, int orientation) {
        super.setBitmapWithOrientation(bitmap, orientation);
        // Every bitmap set this way also seeds the background decode when none exists yet.
        startBackgroundDecode(bitmap);
    }

    @Override
    public void animateZoomTo(PointF initialPoint, float scale) {
        super.animateZoomTo(initialPoint, scale);

        // Zooming to a target rect that can scroll switches the fragment to fullscreen.
        if (fragment != null && canScrollFrom(animTargetRect)) {
            fragment.setFullscreen(true);
        }
    }
}
