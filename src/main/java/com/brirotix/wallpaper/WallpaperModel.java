/*
 * Decides which image the wallpaper shows and when. A repeating update tick on the handler
 * compares the time since the last change with the display interval and starts an ImageLoadTask
 * when a change is due. The loaded item comes back in onItemLoaded, which requests a full and a
 * mini thumbnail. The full thumbnail reaches the host through onBitmapsChanged. A second repeating
 * runnable refreshes the item sources once DEFAULT_DELAY has passed since the last refresh, and on
 * every resume. The change time, refresh time and current item id live in the preferences, so
 * timing carries over pause and resume.
 */
package com.brirotix.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.brirotix.app.App;
import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.sidebar.SectionRoutes;
import com.brirotix.ui.sidebar.SidebarActivity;
import com.brirotix.wallpaper.settings.WallpaperSettingsActivity_;

import unnamed.Logger5;
import unnamed.MediaItem2;
import unnamed.Utilities;
import unnamed.WallpaperDbHelper;
import unnamed.WallpaperPreferences;

public final class WallpaperModel implements WallpaperConfig.WallpaperSource, ImageLoadTask.LoadCallback {
    public final Context context;
    public final WallpaperPreferences settings;
    public final WallpaperThumbClient fullThumbClient;
    public final WallpaperThumbClient miniThumbClient;
    public final Handler handler = new Handler(Looper.myLooper());
    public final Runnable refreshRunnable = () -> tryRefresh();

    /**
     * Display interval in milliseconds, set by reloadSettings.
     */
    public int intervalMs;
    public AsyncTask loadTask;
    public WallpaperConfig.WallpaperHost callback;

    public Bitmap miniThumbnail;
    public Bitmap currentBitmap;
    public MediaItem2 currentItem;
    /**
     * False until the first successful full thumbnail for the current item; onFullThumbnail uses
     * it to flag that first bitmap for a fade.
     */
    public boolean thumbnailLoaded;
    /**
     * Starts true only in preview with a pending last-added source. While it is set, the host does
     * not clear the surface.
     */
    public boolean isLoading = false;
    public boolean isPreview;

    public WallpaperModel(Context context,
                          WallpaperPreferences settings, boolean preview) {

        this.context = context;
        this.settings = settings;
        this.isPreview = preview;
        this.isLoading = preview && WallpaperDbHelper.hasLastAdded();

        fullThumbClient = new WallpaperThumbClient(false);
        fullThumbClient.setCallback((success, response) -> onFullThumbnail(success, response));
        miniThumbClient = new WallpaperThumbClient(true);
        miniThumbClient.setCallback((success, response) -> onMiniThumbnail(success, response));
    }

    @Override
    public void refresh() {
        // pause drops the current bitmap and item, so the tick posted next restores the saved item
        // id.
        pause();

        handler.post(updateRunnable);
        handler.post(refreshRunnable);
    }

    @Override
    public Bitmap getMiniThumbnail() {
        return miniThumbnail;
    }

    @Override
    public void setCallback(WallpaperConfig.WallpaperHost host) {
        this.callback = host;
    }

    @Override
    public void create() {
        reloadSettings();
    }

    @Override
    public void onItemLoaded(MediaItem2 item) {
        // When nothing was loaded, -1 is stored as the current id, which makes the next tick load
        // a new image.
        final long imageId = item != null ? item.getMediaId() : -1L;

        // The first non-null item while loading clears the flag and draws a placeholder. Any
        // other result also clears the flag.
        if (item != null && isLoading) {
            isLoading = false;
            if (callback != null) {
                callback.drawPlaceholder();
            }
        } else {
            isLoading = false;
        }

        Logger5.info("WallpaperModel", "Request finished, saving id = %d", imageId);
        settings.setCurrentImageId(imageId);
        thumbnailLoaded = false;
        loadTask = null;

        this.currentItem = item;

        if (callback != null) {
            // Pending requests are cleared first, because loadThumbnail ignores calls while a
            // request is still active.
            cancelThumbnails();

            int width = callback.getSurfaceWidth();
            int height = callback.getSurfaceHeight();

            // A null item makes the full client report failure, which ends with the host drawing
            // the placeholder.
            fullThumbClient.loadThumbnail(item, width, height);
            miniThumbClient.loadThumbnail(item, width, height);
        }
    }

    @Override
    public void destroy() {
        pause();
        WallpaperDbHelper.clearLastAddedSources();
    }

    @Override
    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    @Override
    public void onTap(Context context, boolean isAnimating) {
        switch (settings.getDoubleTapAction()) {
            case 101:
                openSettings(context);
                break;
            case 102:
                // Action 102 loads a new image at once, but not while a fade is running.
                if (!isAnimating) {
                    rescheduleUpdate();
                }
                break;
            case 103:
                openMediaViewer(context);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    public final void cancelThumbnails() {
        fullThumbClient.release();
        miniThumbClient.release();
    }

    public final void rescheduleUpdate() {
        // Acts only when a bitmap is shown and no load is running. The pending tick is replaced by
        // one a full remaining display time away, because loadNewImage stamps a new change time.
        if (currentBitmap != null && loadTask == null) {
            handler.removeCallbacks(updateRunnable);
            loadNewImage();
            handler.postDelayed(updateRunnable, remainingDisplayTime());
        }
    }

    public final int elapsedSinceDisplay() {
        // For example, a change time stamped ten minutes ago gives 600,000.
        return (int) (System.currentTimeMillis() - settings.getLastImageChangeTimeMillis());
    }

    public final int remainingDisplayTime() {
        // The fade duration is subtracted so that a change starts that much before the interval
        // ends. For example, an interval of 3,600,000 with a 1,000 ms fade gives 3,599,000.
        return intervalMs - settings.getFadeTransition();
    }

    public final void tryRefresh() {
        tryFetchImage(false);
    }

    @Override
    public void pause() {
        cancelThumbnails();
        handler.removeCallbacks(updateRunnable);
        handler.removeCallbacks(refreshRunnable);

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        // Dropping the bitmap and item here makes the next resume or refresh reload the saved item
        // instead of keeping a stale bitmap.
        currentBitmap = null;
        currentItem = null;
    }

    public final void restored() {
        tryFetchImage(true);
    }

    public final void onMiniThumbnail(boolean success, Bitmap bitmap) {
        Logger5.info("WallpaperModel", "mini-thumbnail received, %s", success ? "success" : "failure");
        // A failed mini thumbnail leaves the previous one in place.
        if (success && bitmap != null) {
            miniThumbnail = bitmap;
        }
    }

    @Override
    public void resume() {
        reloadSettings();
        // The posts run in order. The tick runs first, then a forced source refresh. Last comes
        // the regular check, which finds the refresh only just done, removes the forced refresh's
        // pending runnable and posts one again about a full delay out.
        handler.post(updateRunnable);
        handler.post(() -> restored());
        handler.post(refreshRunnable);
    }

    public final void onFullThumbnail(boolean success, Bitmap bitmap) {
        Logger5.info("WallpaperModel", "thumbnail received, %s", success ? "success" : "failure");

        if (success) {
            boolean isPlaceholder = false;
            Bitmap oldBitmap = currentBitmap;
            currentBitmap = bitmap;
            if (callback != null) {
                // The first successful full thumbnail after an item change, with an earlier bitmap
                // still present, is flagged so the host fades between them. Later thumbnails for
                // the same item are drawn directly.
                if (oldBitmap != null && !thumbnailLoaded) {
                    isPlaceholder = true;
                }
                callback.onBitmapsChanged(oldBitmap, bitmap, isPlaceholder);
            }

            thumbnailLoaded = true;
        } else {
            if (callback != null) {
                // On failure the bitmap is null, so the host draws the placeholder.
                callback.onBitmapsChanged(null, bitmap, false);
            }
        }
    }

    public final void openMediaViewer(Context context) {
        // Nothing opens when no item is loaded or the item has the caption flag.
        if (currentItem != null && !currentItem.hasCaptionFlag()) {
            Bundle args = MediaViewerActivity.createScrollerForContext(context)
                    .withMediaItemIds(currentItem.getMediaId(), currentItem.getMediaId())
                    .getExtras();

            App.navigateWithMessages(context,
                    (Utilities.isTabletContext(context)
                            ? SectionRoutes.HomeRoutes.homeAltChildRoute()
                            : SectionRoutes.HomeRoutes.homeChildRoute())
                            .withMessage(R.id.message_open_media_view, args),
                    SidebarActivity.class);
        }
    }

    public final void openSettings(Context context) {
        Intent intent = new Intent(context, WallpaperSettingsActivity_.class);
        // NEW_TASK is required to start an activity from a non-activity context, such as the
        // service context passed in here.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("EXTRA_START_FROM_SETTINGS", false);
        context.startActivity(intent);
    }

    public final void tryFetchImage(boolean force) {
        // lastFetchTime is the age of the last refresh. With a one-hour DEFAULT_DELAY, a refresh
        // 20 minutes old is not due, and the runnable is rescheduled 2,400,000 ms out. A refresh
        // over an hour old, or a forced call, refreshes now and schedules the next check a full
        // hour out.
        long lastFetchTime = System.currentTimeMillis() - settings.getLastDataRefreshTimeMillis();
        boolean refreshElapsed = lastFetchTime > WallpaperConfig.DEFAULT_DELAY;

        if (refreshElapsed || force) {
            settings.setLastDataRefreshTimeMillis(System.currentTimeMillis());
            WallpaperDbHelper.refreshAllSources(context, this);
            handler.postDelayed(refreshRunnable, WallpaperConfig.DEFAULT_DELAY);
        } else {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, WallpaperConfig.DEFAULT_DELAY - lastFetchTime);
        }
    }


    public final Runnable updateRunnable = () -> onUpdateTick();

    public final void loadNewImage() {
        Logger5.debug("WallpaperModel", "new image");
        // The change time is stamped when the load starts, not when the bitmap arrives.
        settings.setLastImageChangeTimeMillis(System.currentTimeMillis());
        // Cleared so that a surface resize during the load draws the placeholder rather than the
        // previous item's mini thumbnail.
        miniThumbnail = null;
        loadTask = new ImageLoadTask(context, this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public final void restoreImage(long currentImageId) {
        Logger5.info("WallpaperModel", "restoring id = %d", currentImageId);
        loadTask = new ImageLoadTask(context, this, currentImageId)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public final void reloadSettings() {
        if (settings.isDebugMode()) {
            // Debug mode overrides both interval settings with 3 seconds.
            intervalMs = WallpaperConfig.DELAY_3_SECONDS;
        } else if (isPreview) {
            intervalMs = settings.getPreviewDisplayTime();
        } else {
            intervalMs = settings.getImageDisplayTime();
        }

        boolean scrollingEnabled = settings.isScrollingEffectEnabled();
        int fadeDuration = settings.getFadeTransition();
        // A fade duration of zero turns fades off.
        boolean fadeEnabled = fadeDuration != 0;

        // Nothing is pushed while no host is attached; the service attaches the host before
        // create, so the first push reaches it.
        if (callback != null) {
            callback.setFadeAllowed(scrollingEnabled);
            callback.configureFade(fadeEnabled, fadeDuration);
        }
    }

    public final void onUpdateTick() {
        final int remaining = remainingDisplayTime();
        int displayed = elapsedSinceDisplay();

        Logger5.debug("WallpaperModel", "image displayed duration: %d", displayed);

        long currentId = settings.getCurrentImageId();
        // A new image is due when no current id is stored, a last-added source is waiting, or the
        // display time is used up. Any running load is cancelled first.
        if (currentId == -1 || (WallpaperDbHelper.hasLastAdded() || displayed >= remaining)) {
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
            }

            loadNewImage();
            displayed = 0;
        } else if (currentBitmap == null && loadTask == null) {
            // Nothing is drawn and no load is running, as after pause, so the saved item is
            // reloaded instead of another being picked.
            restoreImage(currentId);
        }

        // After a new load, displayed is 0 and the next tick comes a full remaining time later.
        // Otherwise the tick waits for the rest of that time, clamped at 0. For example, 3,599,000
        // remaining with 1,000,000 displayed gives 2,599,000.
        int delay = remaining - displayed;
        delay = Math.max(0, delay);

        Logger5.debug("WallpaperModel", "updateTask posted: %d", delay);
        handler.postDelayed(updateRunnable, delay);

    }
}
