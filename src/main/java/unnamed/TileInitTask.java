/*
 * Creates a region decoder from a factory in the background and initialises it for a URI to get
 * the image's width, height and orientation. It then hands the decoder and those values to a tile
 * view, or passes the exception on to the view. The view, context and factory are held weakly. If
 * any of them has been collected when the task runs, it does nothing and returns null, and
 * onPostExecute then takes no action.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;

import com.brirotix.ui.components.scaleimage.TileImageView;

import java.lang.ref.WeakReference;

public class TileInitTask extends LoggingAsyncTask<Void, Void, int[]> {
    public final WeakReference<Context> contextRef;
    public RegionDecoder decoder;
    public Exception exception;
    public final WeakReference<DecoderFactory<? extends RegionDecoder>> sourceRef;
    public final Uri uri;
    public final WeakReference<TileImageView> viewRef;

    public TileInitTask(TileImageView scaleImageView, Context context, DecoderFactory<? extends RegionDecoder> factory, Uri uri) {
        this.viewRef = new WeakReference<>(scaleImageView);
        this.contextRef = new WeakReference<>(context);
        this.sourceRef = new WeakReference<>(factory);
        this.uri = uri;
    }

    public int[] doInBackground(Void... params) {
        super.doInBackground(params);
        try {
            Context context = this.contextRef.get();
            DecoderFactory<? extends RegionDecoder> factory = this.sourceRef.get();
            TileImageView scaleImageView = this.viewRef.get();
            // The view is only checked for liveness here. It is used in onPostExecute.
            if (context != null && factory != null && scaleImageView != null) {
                this.decoder = factory.create();
                Point size = this.decoder.init(context, this.uri);
                // The order is width, height, orientation, and onPostExecute reads them by
                // position.
                return new int[]{size.x, size.y, this.decoder.getOrientation(context, this.uri)};
            }
        } catch (Exception e) {
            Logger5.d("TilesInitTask", "Failed to initialise bitmap decoder", e);
            this.exception = e;
            // The decoder is recycled but the field is kept. With a null result, onPostExecute
            // takes the exception branch instead of passing the decoder on.
            if (this.decoder != null) {
                this.decoder.recycle();
            }
        }
        return null;
    }

    /**
     * Does nothing if the view has been collected. A decoder is passed on only with a full
     * three-element result.
     */
    public void onPostExecute(int[] result) {
        TileImageView tileImageView;
        super.onPostExecute(result);
        tileImageView = this.viewRef.get();
        if (tileImageView != null) {
            if (this.decoder != null && result != null && result.length == 3) {
                tileImageView.setRegionSource(this.decoder, result[0], result[1], result[2]);
            } else if (this.exception != null) {
                tileImageView.onImageLoadError(this.exception, this.uri);
            }
        }
    }
}
