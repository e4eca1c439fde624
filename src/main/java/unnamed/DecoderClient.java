/*
 * Wraps a connector to a remote decoder service and turns each decoding or metadata request into
 * one call on that service. Every method fetches the service from the connector at call time and
 * returns null when there is no connection or the call fails, so callers must handle null results.
 * Photo decoding is the one two-stage path: a sampled decode first, then a full-region decode when
 * the first produced nothing. Shutdown has two separate calls: disconnect releases the connection,
 * while recycle closes the connector.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.RemoteException;

import com.brirotix.decoder.DecoderConnector;
import com.brirotix.decoder.IDecoderService;

public final class DecoderClient {

    private static final String TAG = "DecoderClient";

    /**
     * Connector shared by every method; its getService result is checked for null before each use.
     */
    public final DecoderConnector decoder;

    public DecoderClient(Context context) {
        decoder = new DecoderConnector(context);
    }

    /**
     * Tries to decode a photo at the given {@code uri}, falling back to the
     * region decoder when the first attempt returns nothing.
     */
    public Bitmap decodePhoto(Uri uri, int maxSize) {
        // The local variable shadows the field, so inside this method decoder is the service, not
        // the connector.
        IDecoderService decoder = this.decoder.getService();
        Bitmap bitmap = null;
        if (decoder != null) try {
            bitmap = decoder.decodeSampledBitmap(uri, maxSize);
        } catch (Throwable e) {
            Logger5.d("DecoderClient", "cannot to decode", e);
        } else {
            Logger5.e("DecoderClient", "cannot to decode photo - no connection to the service, is recycled=%b", this.decoder.isClosed());
        }

        // Only a null bitmap reaches the fallback; a missing service and a thrown error both end
        // up here as null.
        if (bitmap != null) return bitmap;

        Logger5.e("DecoderClient", "decodePhoto returned null");
        // The service is fetched again instead of reusing the earlier reference, so the fallback
        // uses whatever the connector holds now and is skipped if the connection is gone.
        decoder = this.decoder.getService();
        if (decoder != null) try {
            bitmap = decoder.decodeFullRegion(uri, maxSize);
        } catch (Throwable e) {
            Logger5.d("DecoderClient", "cannot to decode", e);
        } else {
            Logger5.e("DecoderClient", "cannot to decode photo using decoder - no connection to the service, is recycled=%b", this.decoder.isClosed());
        }
        // Null is returned when both attempts failed, after logging the second failure.
        if (bitmap == null) Logger5.e("DecoderClient", "decodePhotoUsingRegionDecoder returned null");
        return bitmap;
    }

    /**
     * Returns null when the service is absent or the remote call throws RemoteException.
     */
    public Bitmap decodeThumbnail(Uri videoUri) {
        IDecoderService decoder = this.decoder.getService();
        if (decoder != null) try {
            return decoder.decodeVideoThumbnail2(videoUri);
        } catch (RemoteException e) {
            Logger5.d(TAG, "decoder service has died", e);
        }
        return null;
    }

    public void disconnect() {
        decoder.releaseConnection();
    }

    public Bitmap decodeById(long id) {
        IDecoderService decoder = this.decoder.getService();
        if (decoder != null) try {
            return decoder.getMediaStoreVideoThumbnail2(id);
        } catch (RemoteException e) {
            Logger5.d(TAG, "decoder service has died", e);
        }
        return null;
    }

    public ImageSize getPhotoInfo(Uri photoUri) {
        IDecoderService decoder = this.decoder.getService();
        if (decoder != null) try {
            return decoder.getPhotoMetadata2(photoUri);
        } catch (RemoteException e) {
            Logger5.d(TAG, "decoder service has died", e);
        }
        return null;
    }

    public ImageSize getRegionInfo(Uri photoUri, int maxSize) {
        IDecoderService decoder = this.decoder.getService();
        if (decoder != null) try {
            return decoder.getTrackMetadata2(photoUri, maxSize);
        } catch (RemoteException e) {
            Logger5.d(TAG, "decoder service has died", e);
        }
        return null;
    }

    public ImageSize getMetadata(Uri videoUri) {
        IDecoderService decoder = this.decoder.getService();
        if (decoder != null) try {
            return decoder.getVideoMetadata2(videoUri);
        } catch (RemoteException e) {
            Logger5.d(TAG, "decoder service has died", e);
        }
        return null;
    }

    public RegionDecoderHandle openRegionDecoder(Uri uri) {
        IDecoderService decoder = this.decoder.getService();
        if (decoder != null) try {
            int token = decoder.initDecoder2(uri);
            // A negative token counts as failure and yields null; otherwise the handle keeps both
            // the service and the token for later region calls.
            return token >= 0 ? new RegionDecoderHandle(decoder, token) : null;
        } catch (RemoteException e) {
            Logger5.d(TAG, "decoder service has died", e);
        }
        return null;
    }

    public void recycle() {
        decoder.close();
    }
}
