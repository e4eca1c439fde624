/*
 * Loads one bitmap for a media item at a size derived from the surface and reports it to a
 * ThumbnailCallback. Each request builds an ImageSizeController whose source depends on the item's
 * caption flag, with loadListener attached. The listener passes on success with the bitmap, or
 * failure with null, only while a request object exists. A new request starts only when the
 * previous one is no longer active, so callers release first when switching items.
 */
package com.brirotix.wallpaper;

import android.graphics.Bitmap;

import unnamed.AssetsCacheSource;
import unnamed.Dimensions2;
import unnamed.ErrorEvent;
import unnamed.ImageRequest;
import unnamed.ImageSizeController;
import unnamed.LocalLoader;
import unnamed.Logger5;
import unnamed.MediaItem2;
import unnamed.MediaSource2;
import unnamed.ResultDispatcher;

public class WallpaperThumbClient {
    /**
     * When true, the requested size is halved and not exact; WallpaperModel sets this for its mini
     * thumbnail client.
     */
    public final boolean isFullSize;
    public ImageSizeController imageRequest;
    public MediaItem2 currentItem;
    public ThumbnailCallback callback;

    public ImageRequest.Callback loadListener = new ImageRequest.Callback() {
        @Override
        public void onResult(ResultDispatcher response) {
            Bitmap bitmap = response.getBitmap();

            // A null bitmap is only logged and no callback fires, so the model keeps its current
            // bitmap.
            if (bitmap == null) {
                Logger5.debug("WallpaperThumbClient", "OnResult bitmap is null");
                return;
            }

            if (imageRequest != null) {
                if (callback != null) {
                    callback.onResult(true, response.getBitmap());
                }

                Logger5.debug("WallpaperThumbClient", "OnResult: " + currentItem.getKey());
            }

        }

        @Override
        public void onError(ErrorEvent error) {
            Logger5.warn("WallpaperThumbClient", "Failed load bitmap: %s", error.toString());
            if (imageRequest != null) {
                if (callback != null) {
                    callback.onResult(false, null);
                }
            }
        }
    };

    public interface ThumbnailCallback {
        void onResult(boolean success, Bitmap bitmap);
    }

    public WallpaperThumbClient(boolean isFullSize) {
        this.isFullSize = isFullSize;
    }

    public final void requestThumbnail(MediaItem2 item, int bmpWidth, int bmpHeight) {
        this.currentItem = item;

        // Items with the caption flag are read from the asset cache by file name; all others use
        // the local loader.
        this.imageRequest = createRequest(item.hasCaptionFlag()
                ? new AssetsCacheSource(item.getFileNameOrEmpty())
                : new LocalLoader(item));

        Dimensions2 size = createSize(bmpWidth, bmpHeight, isFullSize);
        imageRequest.applyDimensions(size, false, !isFullSize);

        Logger5.debug("WallpaperThumbClient", "Requesting image, key: " + item.getKey());
    }


    public void release() {
        cancelRequest();
    }

    public final void cancelRequest() {
        if (isRequestActive()) {
            // Only an active request is cleared; the request object itself stays referenced.
            imageRequest.clear();
        }
    }

    public final ImageSizeController createRequest(MediaSource2 source) {
        ImageSizeController request = new ImageSizeController();
        request.setSource(source);
        request.setListener(loadListener);
        return request;
    }

    /**
     * Halving uses integer division: a 1080 by 1921 surface gives 540 by 960 for the large
     * variant, and the other variant keeps the full size as an exact size.
     */
    public final Dimensions2 createSize(int maxWidth, int maxHeight, boolean isLarge) {
        if (isLarge) {
            maxWidth = maxWidth / 2;
            maxHeight = maxHeight / 2;
        }

        Dimensions2 size = new Dimensions2(maxWidth, maxHeight);
        size.setExact(!isLarge);
        return size;
    }

    public boolean isRequestActive() {
        return imageRequest != null && imageRequest.isActive();
    }

    public void loadThumbnail(MediaItem2 item, int bmpWidth, int bmpHeight) {
        // A call made while a request is still active is ignored.
        if (!isRequestActive() && item != null) {
            cancelRequest();
            requestThumbnail(item, bmpWidth, bmpHeight);
        }

        // A null item reports failure at once, which WallpaperModel turns into a placeholder for
        // the full thumbnail.
        if (item == null) {
            callback.onResult(false, null);
        }
    }

    public void setCallback(ThumbnailCallback callback) {
        this.callback = callback;
    }
}
