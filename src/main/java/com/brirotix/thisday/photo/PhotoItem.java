package com.brirotix.thisday.photo;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Locale;

import unnamed.Dimensions2;
import unnamed.ErrorEvent;
import unnamed.ImageRequest;
import unnamed.ImageSizeController;
import unnamed.LocalLoader;
import unnamed.MediaItem2;
import unnamed.ResultDispatcher;

/**
 * A Photo in the highlights UI. Each PhotoItem wraps one of the Photos that are displayed on the screen. It
 * loads the bitmaps asynchronously for display and manages their on-screen dimensions and position.
 */
public class PhotoItem implements Comparable<PhotoItem>
{
    /**
     * The ImageView that wraps our Bitmap.
     */
    public ImageView imageView;
    /**
     * The x position of this item as a fraction of the layout width.
     */
    public float xFraction;
    /**
     * The y position of this item as a fraction of the layout height.
     */
    public float yFraction;
    /**
     * The width of this item as a fraction of the layout width.
     */
    public float widthFraction;
    /**
     * The height of this item as a fraction of the layout height.
     */
    public float heightFraction;
    /**
     * The depth of this Photo in the UI. Items are sorted by descending layer.
     */
    public int layer;
    /**
     * The MediaItem metadata for this Photo.
     */
    public final MediaItem2 photoData;
    /**
     * Scaling factor applied to the photo's vertical translation while it is visible.
     */
    public float scale = SCALE_LAYER_3;
    /**
     * Our bitmap, or null if it hasn't been loaded.
     */
    public Bitmap bitmap = null;
    /**
     * Set by bind, and it must be set before loadBitmap, whose zero-size path calls it
     * synchronously.
     */
    public AnimatedPhotosLayout.ThumbnailLoadedListener loadedListener;

    public PhotoItem(final MediaItem2 photoData)
    {
        // Layer 0 matches the default scale of 1.5, the same value scaleForLayer gives layer 0.
        layer = LAYER_0;
        this.photoData = photoData;
    }

    public float getScale()
    {
        return scale;
    }

    /**
     * Layer 1 gives 1.25, layer 2 gives 1.0, and any other layer 1.5; higher layers move more
     * slowly.
     */
    public static float scaleForLayer(int layer)
    {
        switch(layer)
        {
            case LAYER_1:
                return SCALE_LAYER_2;

            case LAYER_2:
                return SCALE_LAYER_1;

            default:
                return SCALE_LAYER_3;
        }
    }

    /**
     * Every outcome (a zero size, an error or a result) reports through loadedListener, which the
     * layout counts toward completion. On error the bitmap stays null.
     */
    public final void loadBitmap(final ImageSizeController contextCaler, final int availableWidth, final int availableHeight)
    {
        // Nothing to load for an empty size; report the item as done.
        if(availableWidth == 0 || availableHeight == 0)
        {
            loadedListener.onPhotoLoaded(this);
            return;
        }
        contextCaler.setSource(new LocalLoader(photoData.getMediaId()));
        contextCaler.setListener(new ImageRequest.Callback()
        {
            @Override
            public void onError(ErrorEvent error)
            {
                loadedListener.onPhotoLoaded(PhotoItem.this);
            }

            @Override
            public void onResult(ResultDispatcher result)
            {
                bitmap = result.getBitmap();
                loadedListener.onPhotoLoaded(PhotoItem.this);
            }
        });
        contextCaler.applyDimensions(new Dimensions2(availableWidth, availableHeight, 0.0F, true, getLayerCode()), false, false);
    }

    /**
     * Scaling factor to apply to Photos given their layers.
     */
    private static final float SCALE_LAYER_1 = 1F;
    private static final float SCALE_LAYER_2 = 1.25F;
    private static final float SCALE_LAYER_3 = 1.5F;

    private static final int LAYER_0 = 0;
    private static final int LAYER_1 = 1;
    private static final int LAYER_2 = 2;

    /**
     * Layer 2 maps to 3; unknown layers fall back to 0.
     */
    public final int getLayerCode()
    {
        switch(layer)
        {
            case LAYER_0:
                return 0;

            case LAYER_1:
                return 1;

            case LAYER_2:
                return 3;

            default:
                return 0;
        }
    }

    public void bind(ImageSizeController transformer, AnimatedPhotosLayout.ThumbnailLoadedListener listener, ImageView target, int parentWidthPx, int parentHeightPx)
    {
        loadedListener = listener;
        imageView = target;

        // Fractions become whole pixels by truncation. Example: 0.3 of 1080 gives 324. A size that
        // truncates to 0 skips loading.
        int width = (int)(widthFraction * parentWidthPx);
        int height = (int)(heightFraction * parentHeightPx);

        // FrameLayout.LayoutParams are margin params, which the layout's measureChildWithMargins
        // requires.
        target.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        loadBitmap(transformer, width, height);
    }

    @Override
    public int compareTo(final PhotoItem another)
    {
        // Operands are swapped to sort by descending layer. Example: layers 0, 2, 1 sort to 2, 1,
        // 0.
        return ((Integer)another.layer).compareTo(layer);
    }

    @Override
    public String toString()
    {
        return String.format(Locale.US, "{layer=%d, x=%f, y=%f, width=%f, height=%f}", layer, xFraction, yFraction, widthFraction, heightFraction);
    }
}
