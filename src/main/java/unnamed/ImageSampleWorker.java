/*
 * Resolves one image request by first looking up the disk cache and delivering any hit right away,
 * then deciding whether a larger sample is needed. Larger samples of local or asset sources go to
 * the sample dispatcher. Remote ones go to the heavy loader only when the network is connected and
 * the wifi-only setting permits it; otherwise the request fails. Hits are also copied into the
 * memory and micro caches.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ImageSampleWorker extends RequestTask2 {

    public ImageSampleWorker(CacheContext cacheContext, ImageRequest request) {
        super(cacheContext, request);
    }

    public final boolean isNetworkConnected() {
        ConnectivityManager conMan = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = conMan.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    public final boolean isNetworkAllowed() {
        WallpaperPreferences prefs = new WallpaperPreferences(getContext());
        // Network use is refused only when all three hold: the request asks for an exact size, the
        // wifi-only preference is on and the device is not on wifi or ethernet. For example, an
        // exact-size request over a mobile connection with wifi-only set is refused.
        return !request.isExactSize() || !prefs.isWifiOnly() || isOnWifiOrEthernet();
    }

    public final boolean isLocalSource(MediaSource2 source) {
        return source.getStorageLocation() == StorageLocation.ASSETS || source.getLocation().isLocal();
    }

    public final boolean isOnWifiOrEthernet() {
        ConnectivityManager conMan = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = conMan.getActiveNetworkInfo();
        // 0 matches neither constant checked below, so a missing or disconnected network yields
        // false.
        int type = 0;
        if (ni != null && ni.isConnected()) {
            type = ni.getType();
        }
        return (type == ConnectivityManager.TYPE_ETHERNET
                || type == ConnectivityManager.TYPE_WIFI);
    }

    public final void onImageFound(TextSource cacheKey, RefCountedBitmap bitmap) {
        if (bitmap != null) {
            request.processResult(bitmap);
            // The result is always given to the request first; the caches are filled only when the
            // request's state afterwards is not 3.
            if (request.getState() != 3) {
                getLoader().getMemoryCache().putThumbnail(cacheKey, bitmap.getBitmap());
                getLoader().getMicroCache().put(cacheKey, bitmap.getBitmap());
            }
        }
        // Logged whether or not a bitmap was found.
        Logger5.debug("ICSampleWorker", "%s FIND width", cacheKey);
    }

    public final void loadBiggerSample(MediaSource2 source) {
        // A null location fails the request with 1 and returns before the closing log line.
        if (source.getLocation() == null) {
            request.fail(1);
            return;
        } else if (isLocalSource(source)) {
            TaskRunner2.getInstance().dispatchSample(request);
        } else {
            if (isNetworkAllowed() && isNetworkConnected()) {
                TaskRunner2.getInstance().loadHeavy(request);
            } else if (!isNetworkAllowed()) {
                request.fail(3);
                Logger5.debug("ICSampleWorker", "%s skipped due to network settings", source.getKey());
            }
            // When the network is allowed but not connected, no heavy load is queued and this
            // fails the request with 3.
            if (isNetworkAllowed() && !isNetworkConnected()) {
                request.fail(3);
            }
        }
        Logger5.debug("ICSampleWorker", "%s LOAD BIGGER SAMPLE", source.getKey());
    }

    @Override
    public void run() {
        if (request.isCanceled()) {
            return;
        }

        final MediaSource2 source = request.getSource();
        final Dimensions2 dimensions = request.getTargetSize();

        TextSource cacheKey = source.getCacheKey();
        RefCountedBitmap bitmap = getLoader().getDiskCache().get(cacheKey, dimensions);

        if (bitmap != null) {
            onImageFound(cacheKey, bitmap);
        }
        // A cached bitmap is shown first and may then be replaced. A bigger sample is loaded when
        // nothing was cached, or when the cached one does not fit the target size and either the
        // source is local or the bitmap is below the size limit.
        if (bitmap == null
                || (ImageUtil.doesNotFitBounds(bitmap, dimensions) &&
                (isLocalSource(source) || ImageUtil.isBelowSizeLimit(bitmap, source, dimensions)))) {
            loadBiggerSample(source);
        }
    }
}
