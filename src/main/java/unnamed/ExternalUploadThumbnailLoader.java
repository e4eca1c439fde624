/*
 * Builds square thumbnails in the background for every item in a ThumbnailItems list that has none
 * yet. Each item's MIME type picks the path: video items take a frame near the start, image items
 * are decoded, and anything else is skipped. Each bitmap is then made size by size: small ones are
 * centred on a colour-filled canvas, and larger ones are cropped to a square and scaled. Results
 * are posted to the main thread, where items.setThumbnail receives the index and a video flag. The
 * loader itself returns null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;

import com.brirotix.orbic.R;

import java.io.IOException;

public class ExternalUploadThumbnailLoader extends AsyncDataLoader<Void> {
    public Handler handler;
    public int size;
    public ThumbnailItems items;
    
    public ExternalUploadThumbnailLoader(Context context, ThumbnailItems items, int size) {
        super(context);
        // This handler is bound to the main looper, so deliverThumbnail runs setThumbnail on the
        // UI thread instead of the worker thread.
        handler = new Handler(getContext().getMainLooper());
        this.size = size;
        this.items = items;
    }

    public final Bitmap padToSquare(Bitmap bitmap) {
        Bitmap thumb = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
        thumb.eraseColor(getContext().getResources().getColor(R.color.carrara));
        Canvas canvas = new Canvas(thumb);
        // Integer division centres the source image, e.g. with size 100 a 60x40 bitmap is drawn at
        // (20, 30).
        canvas.drawBitmap(bitmap, (thumb.getWidth() - bitmap.getWidth()) / 2,
                (thumb.getHeight() - bitmap.getHeight()) / 2, null);
        return thumb;
    }

    public final Bitmap decodeImage(Uri uri) {
        return Utilities.decodeBitmap(getContext(), uri, size, Bitmap.Config.RGB_565);
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();
        // Every start forces a fresh load; entries that already have a thumbnail are skipped
        // inside loadInBackground instead.
        forceLoad();
    }

    @Override
    public Void loadInBackground() {
        for (int i = 0; i < items.getItemCount(); i++) {
            ThumbnailItem entry = items.getItems()[i];
            // do not create already existing thumbnails
            if (entry.thumbnail == null) {
                Bitmap thumb = null;
                boolean isVideo = false;
                Uri uri = entry.uri;
                String mime = Utilities.getMimeTypeOfUri(getContext(), uri);
                if (mime != null) {
                    if (Utilities.isVideoMime(mime)) {
                        thumb = extractVideoFrame(uri);
                        isVideo = true;
                    } else if (Utilities.isImageMime(mime)) {
                        thumb = decodeImage(uri);
                    }
                }
                if (thumb != null) {
                    // Padding needs both sides below size; with size 100, an 80x120 bitmap goes to
                    // the crop branch.
                    if (thumb.getWidth() < size && thumb.getHeight() < size) {
                        thumb = padToSquare(thumb);
                    } else {
                        thumb = Utilities.cropToSquare(thumb);
                        // Passing true for the filter argument gives a smoother result when the
                        // image is resized.
                        thumb = Bitmap.createScaledBitmap(thumb, size, size, true);
                    }
                    deliverThumbnail(i, thumb, isVideo);
                }
            }
        }
        return null;
    }

    public final Bitmap extractVideoFrame(Uri uri) {
        Bitmap thumb = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), uri.normalizeScheme());
            // This asks for the sync frame closest to time zero, which is a cheap first frame to
            // decode.
            thumb = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception ex) {
            // Failures are logged and thumb stays null, so loadInBackground delivers nothing for
            // that item.
            Logger5.e("ExternalUploadThumbnailLoader", ex.getMessage() != null ? ex.getMessage() : ex.toString());
        } finally {
            try {
                retriever.release();
            } catch (IOException ex) {
                Logger5.e("ExternalUploadThumbnailLoader", ex.getMessage() != null ? ex.getMessage() : ex.toString());
            }
        }
        return thumb;
    }
    
    /**
     * The index is captured as it was when the frame was posted, so setThumbnail relies on the
     * item order not changing before the post runs.
     */
    public final void deliverThumbnail(final int index, final Bitmap bitmap, final boolean isVideo) {
        handler.post(new Runnable () {
            @Override
            public void run() {
                items.setThumbnail(index, bitmap, isVideo);
            }
        });
    }
}
