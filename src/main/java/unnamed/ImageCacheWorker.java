/*
 * Background task that loads one image request, decodes the response into a ref-counted bitmap and
 * hands it to the request. When the source allows disk caching, decoding goes through the disk
 * cache's putAndDecode with a writer that streams the response into a file, and the result also
 * goes into the memory and micro caches. Otherwise the stream is decoded directly. A null result
 * or an exception from loading leads to handleFailure, which logs, sets the request state to 3 and
 * fails it with code 2.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

import okio.Okio;
import okio.Sink;

public final class ImageCacheWorker extends RequestTask2 {

    public ImageCacheWorker(CacheContext imageCacheLoader, ImageRequest request) {
        super(imageCacheLoader, request);
    }

    public static boolean writeSourceToFile(ApiResponseBody imageSource, File cachedFile) throws IOException {
        // Copies the whole body into the file; the sink is closed even when reading fails, and the
        // IOException propagates to putAndDecode.
        Sink sink = Okio.sink(cachedFile);

        try {
            imageSource.source().readAll(sink);
            sink.flush();
        } finally {
            IoUtils.closeQuietly(sink);
        }

        return true;
    }

    public static RefCountedBitmap decodeImage(boolean allowDiskCache, ICSampleDiskCache diskCache, TextSource cacheKey, ApiResponseBody imageSource, ImageSize2 targetSize) throws IOException {
        if (allowDiskCache) {
            return diskCache.putAndDecode(cacheKey, file -> writeSourceToFile(imageSource, file), targetSize);
        }

        // BitmapFactory returns null for data it cannot decode, which run treats as a failure.
        Bitmap rawBitmap = BitmapFactory.decodeStream(imageSource.byteStream());

        return rawBitmap != null ? new RefCountedBitmap(5, rawBitmap, targetSize) : null;
    }

    public final void handleFailure(TextSource cacheKey, MediaSource2 source) {
        long mediaItemId = source.getMediaItem().getItemId();

        Logger5.warn("ICServerWorker",
                "onFailed: cacheKey = %s; mediaItemId = %d",
                cacheKey.get(), mediaItemId);

        request.setState(3);
        // The request's owner hears of the failure, as the sample and thumbnail workers tell it.
        request.fail(2);
    }

    public final void cacheResult(TextSource cacheKey, RefCountedBitmap result) {
        // Skipped when the request is in state 3, the state handleFailure sets, so such a request
        // never fills the caches.
        if (request.getState() != 3) {
            getLoader()
                    .getMemoryCache()
                    .putThumbnail(cacheKey, result.getBitmap());

            getLoader()
                    .getMicroCache()
                    .put(cacheKey, result.getBitmap());
        }
    }

    @Override
    public void run() {
        if (request.isCanceled()) {
            return;
        }

        MediaSource2 source = request.getSource();
        TextSource cacheKey = source.getCacheKey();
        boolean allowDiskCache = source.isDiskCacheAllowed();
        ICSampleDiskCache diskCache = getLoader().getDiskCache();
        RefCountedBitmap result = null;

        try {
            result = RequestLoader.load(request, (imageSource, targetSize) -> decodeImage(allowDiskCache, diskCache, cacheKey, imageSource, targetSize));
        } catch (Exception e) {
            Logger5.severe("ICServerWorker", "Error loading request: ", e);
        }

        if (result == null) {
            handleFailure(cacheKey, source);
            return;
        }

        if (allowDiskCache) {
            cacheResult(cacheKey, result);
        }

        request.processResult(result);
    }
}
