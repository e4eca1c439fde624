/*
 * Captures a downscaled snapshot of one weakly held view, choosing a method by view kind in the
 * constructor. View groups record only their background into a Picture, and other views draw
 * themselves into one. With optimizations enabled, on API 24 and later, TextureView and
 * SurfaceView contents are instead copied by PixelCopy into a pooled bitmap on a short-lived
 * HandlerThread. Width, height and scale are fixed at construction. createBitmap later renders the
 * Picture into a scaled ARGB_8888 bitmap, or returns the bitmap a copy path assigned.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public final class ViewScreenshotter {

    /**
     * Assigned by the copy paths before PixelCopy fills it asynchronously. createBitmap returns it
     * as is whenever it is set.
     */
    public Bitmap bitmap;
    public boolean isCapturing;
    public final AnalyticsLogger logger;

    public Picture picture;

    /**
     * 0.25 or 0.5 from getScaleForView, or 0 when the view was already gone.
     */
    public final float scale;

    public final long timestamp;

    public final WeakReference<View> viewRef;

    public final int width;

    public final int height;

    /**
     * 1000 unless recordViewGroup records a background and recomputes it.
     */
    public long durationMs;

    public ViewType viewType;

    public String label;
    public boolean usesTextureCopy;

    public ViewScreenshotter(WeakReference viewRef, AnalyticsLogger logger, boolean disableViewTypeOptimizations, long timestamp) {
        this.viewRef = viewRef;
        this.logger = logger;
        this.isCapturing = false;
        this.timestamp = timestamp;
        // Each read of the reference may find the view cleared. A missing view gives width and
        // height 0, and createBitmap then returns null.
        View view = (View) viewRef.get();
        int size;
        if (view != null) {
            size = view.getWidth();
        } else {
            size = 0;
        }

        this.width = size;
        view = (View) viewRef.get();
        size = 0;
        if (view != null) {
            size = view.getHeight();
        }
        this.height = size;
        this.scale = getScaleForView(viewRef);
        this.durationMs = 1000L;
        final View target;
        // If the view is gone, viewType and label stay null and nothing is captured.
        if ((target = (View) viewRef.get()) != null) {
            // View groups always take the background path, even when optimizations are disabled.
            if (target instanceof ViewGroup) {
                this.viewType = ViewType.VIEW_GROUP;
                this.recordViewGroup((ViewGroup) target);
            } else if (disableViewTypeOptimizations) {
                this.viewType = ViewType.BASIC_VIEW;
                this.recordView(target);
            } else {
                if (target instanceof TextureView) {
                    this.viewType = ViewType.TEXTURE_VIEW;
                    // Below API 24 the type is still recorded but no copy runs, so bitmap and
                    // picture both stay null.
                    if (Build.VERSION.SDK_INT >= 24) {
                        this.copyTextureView((TextureView) target);
                    }
                } else if (target instanceof SurfaceView) {
                    this.viewType = ViewType.SURFACE_VIEW;
                    if (Build.VERSION.SDK_INT >= 24) {
                        this.copySurfaceView((SurfaceView) target);
                    }
                } else {
                    this.viewType = ViewType.BASIC_VIEW;
                    this.recordBasicView(target);
                }
            }
            this.label = null;
        }
    }

    public static float getScaleForView(WeakReference reference) {
        View view = (View) reference.get();
        if (view == null) {
            return 0.0F;
        }
        // Example: a TextView gets 0.5, while a LinearLayout or an ImageView gets 0.25.
        if (!(view instanceof ViewGroup) && !(view instanceof ImageView) && !(view instanceof TextureView)
                && !(view instanceof SurfaceView)) {
            return 0.5F;
        }
        return 0.25F;
    }

    public final Bitmap createBitmap() {
        Bitmap existing = this.bitmap;
        if (existing != null) {
            return existing;
        }
        // Example: 1080×1920 at scale 0.25 gives a 270×480 bitmap. A dimension of 0 skips
        // allocation and returns null.
        int scaledWidth = (int) ((float) this.width * this.scale);
        int scaledHeight = (int) ((float) this.height * this.scale);

        Bitmap result = null;
        Bitmap created;
        if (scaledWidth > 0 && scaledHeight > 0) {
            created = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        } else {
            created = null;
        }
        if (created == null) {
            return null;
        }
        final Picture pic;
        // Without a recorded Picture this returns null. The Picture is stretched over the whole
        // bitmap rectangle, which is how the scale is applied.
        if ((pic = this.picture) != null) {
            PictureDrawable drawable = new PictureDrawable(pic);
            final Canvas canvas = new Canvas(created);
            canvas.drawPicture(drawable.getPicture(), new RectF((float) 0, (float) 0, (float) created.getWidth(), (float) created.getHeight()));
            result = created;
        }
        return result;
    }

    public final void copySurfaceView(SurfaceView view) {
        final Bitmap bmap;
        int width = (int) (view.getWidth() * this.scale);
        int height = (int) (view.getHeight() * this.scale);
        // A view that scales to a 0 dimension is skipped, leaving bitmap null.
        if (width > 0 && height > 0) {
            bmap = BitmapPool.INSTANCE.getBitmap(width, height);
            final HandlerThread thread = new HandlerThread("AmpSurfaceScreenshot");
            thread.start();
            Handler handler = new Handler(thread.getLooper());

            bitmap = bmap;

            // Result 0 is PixelCopy.SUCCESS; any other code is logged as a CopyException. The
            // handler thread quits after the callback either way, so each capture starts and ends
            // its own thread.
            PixelCopy.request(view, bmap, (result) -> {
                if (result == 0) {
                    AnalyticsLogger analyticsLogger = this.logger;
                    LogDelegate delegate;
                    if ((delegate = analyticsLogger.delegate) != null) {
                        delegate.debug("Successfully copied surface view to bitmap");
                    }
                } else {
                    this.logger.logError(new CopyException(result));
                }
                thread.quitSafely();
            }, handler);
        }
    }

    public final void copyTextureView(TextureView view) {
        int width = (int) (view.getWidth() * this.scale);
        int height = (int) (view.getHeight() * this.scale);
        if (width > 0 && height > 0) {
            // The Surface wraps the view's SurfaceTexture and is released in the callback once the
            // copy has finished.
            final Surface surface = new Surface(view.getSurfaceTexture());
            final Bitmap bmap = BitmapPool.INSTANCE.getBitmap(width, height);
            usesTextureCopy = true;
            final HandlerThread thread = new HandlerThread("AmpTextureScreenshot");
            thread.start();
            Handler handler = new Handler(thread.getLooper());

            bitmap = bmap;

            PixelCopy.request(surface, bmap, (result) -> {
                surface.release();
                if (result == 0) {
                    AnalyticsLogger analyticsLogger = this.logger;
                    LogDelegate delegate;
                    if ((delegate = analyticsLogger.delegate) != null) {
                        delegate.debug("Successfully copied texture view to bitmap");
                    }
                } else {
                    this.logger.error("Failed to copy texture view to bitmap: " + result);
                }
                thread.quitSafely();
            }, handler);
        }
    }

    public final void recordBasicView(View view) {
        picture = new Picture();
        Picture picture = this.picture;
        // Recorded at the view's full width and height; the scaling happens later, when
        // createBitmap draws the picture.
        Canvas canvas = picture.beginRecording(this.width, this.height);
        view.draw(canvas);
        picture = this.picture;
        if (picture != null) {
            picture.endRecording();
        }
    }

    public final void recordView(View view) {
        picture = new Picture();
        Picture picture = this.picture;
        Canvas canvas = picture.beginRecording(this.width, this.height);
        // Same as recordBasicView, except that drawing goes through a RecordingCanvas wrapper.
        view.draw(new RecordingCanvas(canvas));
        picture = this.picture;
        if (picture != null) {
            picture.endRecording();
        }
    }

    public final void recordViewGroup(ViewGroup view) {
        Drawable background = view.getBackground();
        // With no background nothing is recorded, picture stays null, and createBitmap returns
        // null.
        if (background == null) {
            return;
        }

        long startMark = System.nanoTime();
        picture = new Picture();
        int heightPixels = view.getContext().getResources().getDisplayMetrics().heightPixels;
        // The bounds are saved here and restored after drawing, so the on-screen background keeps
        // its original bounds.
        Rect startBounds = new Rect(background.getBounds());

        // scaling factor depends on the screen height and the height of the view
        float heightScale = (float) (heightPixels / 2);
        float viewScale = (float) view.getHeight();
        float factor_scale = 1.0F;

        // if the view group is taller than half the screen, scale down the recording
        if (viewScale > heightScale) {
            // Example: on a 2000 px display the threshold is 1000, so a group 1000 px wide and
            // 1200 px tall records at 700×840.
            factor_scale = .7F;
        }
        final float SCALE = factor_scale;

        int viewWidth = (int) (view.getWidth() * SCALE);
        int viewHeight = (int) (view.getHeight() * SCALE);

        Picture picture = this.picture;
        Canvas canvas = picture.beginRecording(viewWidth, viewHeight);
        background.setBounds(0, 0, viewWidth, viewHeight);
        background.draw(canvas);
        background.setBounds(startBounds);
        Picture picture2 = this.picture;
        picture2.endRecording();

        // Elapsed recording time in milliseconds. For example, 3 ms passes 3000 to clamp with
        // bounds 1000 and max(3, 1000)×1000 = 1,000,000.
        long elapsed = (System.nanoTime() - startMark) / 1000000L;

        long scaledElapsed = elapsed * (long) 1000;
        long minDuration = 1000;
        elapsed = Math.max(elapsed, 1000);
        this.durationMs = MathUtils.clamp(scaledElapsed, minDuration, elapsed * (long) 1000);
    }

}
