package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.RemoteException;

import com.brirotix.decoder.IDecoderService;

/**
 * A region decoder that the decoder service holds open under a token. Once the service has died,
 * each call answers null.
 */
public final class RegionDecoderHandle {
    public static final String TAG = "RegionDecoderHandle";

    public final IDecoderService service;
    public final int token;

    public RegionDecoderHandle(IDecoderService service, int token) {
        this.service = service;
        this.token = token;
    }

    public Point getSize() {
        try {
            return service.decodeDimensions2(token);
        } catch (RemoteException e) {
            Logger5.d(TAG, "decoder service has died", e);
            return null;
        }
    }

    public Bitmap decodeRegion(Rect rect, int sampleSize) {
        try {
            return service.decodeRegion2(token, rect, sampleSize);
        } catch (RemoteException e) {
            Logger5.d(TAG, "decoder service has died", e);
            return null;
        }
    }

    public void recycle() {
        try {
            service.recycleDecoder2(token);
        } catch (RemoteException e) {
            Logger5.d(TAG, "decoder service has died", e);
        }
    }
}
