/*
 * Decodes one image tile's bitmap on a background thread and hands it to the tile in
 * onPostExecute. The view, decoder and tile are held weakly so a pending task does not keep them
 * alive. The tile is flagged as loading at construction. onPostExecute clears that flag and
 * applies the result only while the view's sourceKey still equals tileKey, so results for a
 * replaced image are dropped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.scaleimage.TileImageView;

import java.lang.ref.WeakReference;

public final class TileBitmapTask extends LoggingAsyncTask<Void, Void, Bitmap> {
    public final String tileKey;
    public final WeakReference<TileImageView> viewRef;
    public final WeakReference<RegionDecoder> decoderRef;
    public final WeakReference<Tile> tileRef;
    /**
     * Set by doInBackground when decoding throws, and read in onPostExecute to report the failure
     * to the view's listener.
     */
    public Exception exception;

    public TileBitmapTask(TileImageView tileImageView, RegionDecoder regionDecoder, Tile tile, String tileKey) {
        this.viewRef = new WeakReference<>(tileImageView);
        this.decoderRef = new WeakReference<>(regionDecoder);
        this.tileRef = new WeakReference<>(tile);
        tile.loading = true;
        this.tileKey = tileKey;
    }

    /**
     * Recycles the old bitmap, if there is one, and returns the new one, so a caller can swap
     * bitmaps in one expression.
     */
    public static Bitmap recycleAndReplace(Bitmap oldBitmap, Bitmap newBitmap) {
        if (oldBitmap != null) {
            oldBitmap.recycle();
        }
        return newBitmap;
    }

    @Override // unnamed.LoggingAsyncTask
    public Bitmap doInBackground(Void... voidArr) {
        super.doInBackground(voidArr);
        try {
            TileImageView view = this.viewRef.get();
            RegionDecoder decoder = this.decoderRef.get();
            Tile tile = this.tileRef.get();
            // If any reference has been cleared or the decoder is not ready, loading is cleared at
            // once, because no bitmap will follow.
            if (decoder == null || tile == null || view == null || !decoder.isReady()) {
                if (tile != null) {
                    tile.loading = false;
                }
                return null;
            } else if (!tile.visible) {
                return null;
            } else {
                view.rotateRect(tile.sourceRect, tile.fileSourceRect);
                Bitmap bitmap = decoder.decodeRegion(tile.fileSourceRect, tile.sampleLevel);
                // Visibility is checked again because the tile may have stopped being visible
                // during the decode.
                if (!tile.visible) {
                    return null;
                }
                // A bitmap with alpha is drawn onto the main_background colour in a new ARGB_8888
                // bitmap of the same size and density, and the original is recycled.
                if (bitmap.hasAlpha()) {
                    Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    createBitmap.setDensity(bitmap.getDensity());
                    Canvas canvas = new Canvas(createBitmap);
                    canvas.drawColor(view.getContext().getResources().getColor(R.color.main_background));
                    canvas.drawBitmap(bitmap, 0.0f, 0.0f, new Paint());
                    bitmap = recycleAndReplace(bitmap, createBitmap);
                }
                return bitmap;
            }
        } catch (Exception e) {
            this.exception = e;
            return null;
        }
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        TileImageView view = this.viewRef.get();
        Tile tile = this.tileRef.get();
        if (view != null && tile != null && this.tileKey.equals(view.sourceKey)) {
            tile.loading = false;
            if (bitmap != null) {
                tile.bitmap = bitmap;
                view.refresh();
            } else if (this.exception != null && view.imageEventListener != null) {
                view.imageEventListener.onFailure(this.exception);
            }
        }
    }
}
