package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;

/**
 * Decodes the tiles of a viewer page through the decoder service that DecoderClient is bound to,
 * so that large images are read outside the app's process.
 */
public class ClientRegionDecoder implements RegionDecoder {
    public final DecoderClient client;
    public RegionDecoderHandle handle;

    public ClientRegionDecoder(DecoderClient client) {
        this.client = client;
    }

    @Override
    public Point init(Context context, Uri uri) throws Exception {
        handle = client.openRegionDecoder(uri);
        Point size = handle != null ? handle.getSize() : null;
        if (size == null) {
            throw new IOException("No region decoder for " + uri);
        }
        return size;
    }

    @Override
    public int getOrientation(Context context, Uri uri) {
        ImageSize info = client.getPhotoInfo(uri);
        return info != null ? info.orientation : 0;
    }

    @Override
    public synchronized Bitmap decodeRegion(Rect sourceRect, int sampleSize) {
        return handle != null ? handle.decodeRegion(sourceRect, sampleSize) : null;
    }

    @Override
    public synchronized boolean isReady() {
        return handle != null;
    }

    @Override
    public synchronized void recycle() {
        if (handle != null) {
            handle.recycle();
            handle = null;
        }
    }
}
