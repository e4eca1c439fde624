/*
 * Produces a thumbnail for an image request from its source's ItemInfo. run fails the request when
 * there is no info. Otherwise it goes on only for a zero width or height, or for a request smaller
 * than both its target and the item's image size. processRequest may first deliver an
 * EXIF-embedded thumbnail, then looks up a cached bitmap through ResizeUtils. A hit is transformed
 * and delivered, and also stored in caches when the source allows disk caching. A miss fails the
 * request, after sending a failure event for some items.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.util.Collections;

public final class ThumbnailLoader extends RequestTask2 {
    public ThumbnailLoader(CacheContext loader, ImageRequest request) {
        super(loader, request);
    }

    @Override
    public void run() {
        if (!this.request.isCanceled()) {
            MediaSource2 requestSource = this.request.getSource();
            ItemInfo itemInfo = requestSource.getInfo();
            if (itemInfo == null) {
                this.request.fail(2);
            } else if (this.request.getWidth() == 0 || this.request.getHeight() == 0 || (isSmallerThanTarget(this.request) && isTooSmall(this.request, itemInfo))) {
                processRequest(requestSource, itemInfo, this.request.getTargetSize());
            }
        }
    }

    /**
     * True when the request is narrower or shorter than the item's image size.
     */
    public final boolean isTooSmall(ImageRequest request, ItemInfo info) {
        ImageSize size = ResizeUtils.getImageSize(info);
        if (size == null) {
            return false;
        }
        return request.getWidth() < size.getWidth() || request.getHeight() < size.getHeight();
    }

    public final boolean isSmallerThanTarget(ImageRequest request) {
        return request.getWidth() < request.getTargetSize().getWidth() || request.getHeight() < request.getTargetSize().getHeight();
    }

    public final void processRequest(MediaSource2 source, ItemInfo itemInfo, Dimensions2 minSize) {
        // The EXIF path runs only for rotation 1 with zero width; after delivering it, processing
        // still goes on to the cache lookup.
        if (itemInfo.getUri() != null && itemInfo.getRotation() == 1 && this.request.getWidth() == 0) {
            Bitmap bitmap = loadExifThumbnail(itemInfo.getUri());
            if (bitmap != null) {
                this.request.processResult(new RefCountedBitmap(4, bitmap));
            }
        }
        BitmapContainer cacheEntry = ResizeUtils.findCached(this.request, getContext());
        if (cacheEntry != null) {
            deliverCached(source.isDiskCacheAllowed(), cacheEntry);
        } else {
            handleFallback(source, minSize);
        }
    }

    public final void handleFallback(MediaSource2 source, Dimensions2 minSize) {
        ItemInfo itemInfo = source.getInfo();
        // The event, carrying the title's file extension, is sent only for rotation 2 when the
        // cache key has no disk entry at minSize; the request fails either way.
        if (itemInfo.getRotation() == 2) {
            TextSource textSource = source.getCacheKey();
            if (getLoader().getDiskCache().get(textSource, minSize) == null) {
                String extension = Utilities.getFileExtension(itemInfo.getTitle());
                ((ItemCountCallback) ((NamedStep) ((ChainableStep) ((BooleanChainStep) MenuActions.videoThumbnailFailedEvent().next(ErrorType.unknown())).withEnabled(false)).withOption(true)).withName(extension)).send();
            }
        }
        this.request.fail(2);
    }

    /**
     * The transformed bitmap always goes to the disk cache when the flag is set, and also to the
     * memory and micro caches unless the request state is 3.
     */
    public final void deliverCached(boolean needsNetwork, BitmapContainer entry) {
        BitmapContainer result = this.request.applyTransform(entry);
        this.request.processResult(new RefCountedBitmap(4, (Bitmap) result.getValue()));
        if (needsNetwork) {
            if (this.request.getState() != 3) {
                getLoader().getMemoryCache().putThumbnail(result.getKey(), (Bitmap) result.getValue());
                getLoader().getMicroCache().put(result.getKey(), (Bitmap) result.getValue());
            }
            getLoader().getDiskCache().putBitmap(result.getKey(), (Bitmap) result.getValue());
        }
    }

    /**
     * Opens uri read-only and parses only EXIF segments for the thumbnail directory. It decodes
     * the embedded bytes and rotates them by the orientation tag when present. Any exception
     * yields null and is logged unless it is an ErrorWithMessage, and the descriptor is closed in
     * finally.
     */
    public final Bitmap loadExifThumbnail(Uri uri) {
        AssetFileDescriptor afd = null;
        try {
            afd = getContext().getContentResolver().openAssetFileDescriptor(uri, "r");
            if (afd == null) {
                return null;
            }
            ExifThumbnailDirectory directory = StreamExtractor.parseWithHandlers(afd.createInputStream(), Collections.singletonList(new ExifSegmentParser())).getDirectory(ExifThumbnailDirectory.class);
            if (directory == null) {
                return null;
            }
            byte[] data = directory.getThumbnailData();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // 274 is the EXIF orientation tag
            if (bitmap != null && directory.containsTag(274)) {
                bitmap = ImageUtil.rotateBitmap(bitmap, directory.getInt(274));
            }
            return bitmap;
        } catch (Exception e) {
            if (!(e instanceof ErrorWithMessage)) {
                Logger5.logErrorFormatted("ICLocalWorker", "read exif thumbnail: %s", e, uri);
            }
            return null;
        } finally {
            IoUtils.closeQuietly(afd);
        }
    }
}
