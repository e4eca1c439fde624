/*
 * Draws a wallpaper onto a SurfaceHolder, either as a scaled, horizontally offset bitmap or as a
 * radial-gradient placeholder, and both go through drawOnCanvas, which locks the canvas, runs a
 * drawer callback and posts the result. Both paths share one inflated preview layout with a title,
 * two subtitles and an icon. drawImage and the PlaceholderLayer constructor each rewrite its text,
 * shadows and visibility, and when `empty` is set the layout is measured to the current size and
 * drawn over the content. setSize has to run before clear or drawBitmap, because scale, placement
 * and placeholder bounds all read width and height.
 */
package com.brirotix.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import unnamed.ColorCompat;
import unnamed.DrawableLoader;
import unnamed.Logger;
import unnamed.PlatformSettings;

public final class WallpaperView implements WallpaperConfig.RenderSurface {

    public final Context context;
    public final SurfaceHolder holder;
    public int width;
    public int height;

    /**
     * Created on clear() from the width and height at that moment. It is rebuilt when the size
     * has changed or a bitmap has been drawn since.
     */
    public PlaceholderLayer placeholder = null;
    /**
     * When true, the preview layout is drawn over both the bitmap and the placeholder; when false,
     * the placeholder hides the preview layout instead.
     */
    public boolean empty;
    public TextView titleView;
    public TextView subtitleFirstView;
    public TextView subtitleSecondView;
    public View previewView;

    /**
     * Reused by every drawImage call, which resets its flags and alpha each time, so no earlier
     * setting carries over.
     */
    public Paint paint = new Paint();

    public WallpaperView(Context context, SurfaceHolder holder, boolean empty) {
        this.context = context;
        this.holder = holder;
        this.empty = empty;
        // The layout is inflated with no parent, so it is never laid out by a window; drawImage
        // and draw2 measure and lay it out by hand before drawing it.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        previewView = inflater.inflate(R.layout.wallpaper_preview_layout, null);
        titleView = previewView.findViewById(R.id.wallpaper_preview_title);
        subtitleFirstView = previewView.findViewById(R.id.wallpaper_subtitle_first);
        subtitleSecondView = previewView.findViewById(R.id.wallpaper_subtitle_second);
    }

    @Override
    public void clear() {
        Logger.debug("WallpaperView", "drawPlaceholder");
        // drawImage sets placeholder to null, so the first clear after any bitmap rebuilds the
        // layer, and the rebuild reapplies the placeholder's changes to the shared preview views.
        if (placeholder == null || placeholder.bounds.width() != width || placeholder.bounds.height() != height) {
            placeholder = new PlaceholderLayer(context, width, height);
        }
        drawOnCanvas(this::drawPlaceholderContent);
    }

    @Override
    public void drawBitmap(Bitmap bitmap, int alpha, float offset, boolean fitToScreen) {
        // A null bitmap returns before the canvas is locked, so the surface keeps whatever was
        // posted last.
        if (bitmap == null) {
            Logger.warn("WallpaperView", "drawWallpaper: bitmap is null");
            return;
        }
        drawOnCanvas(canvas -> drawWallpaperContent(bitmap, alpha, offset, fitToScreen, canvas));
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    /**
     * Returns the larger of two scales so the bitmap covers both screen dimensions. Example on
     * 1080x1920: a 2000x1000 bitmap gives target width round(2.0*1920)=3840, and both scales are
     * 1.92; a 500x1000 bitmap gives 960, raised to 1080, so xScale 2.16 beats yScale 1.92 and the
     * height overflows to 2160.
     */
    public final float computeScale(float bitmapWidth, float bitmapHeight) {
        int targetBitmapHeight = height;
        int targetBitmapWidth = Math.round(bitmapWidth / bitmapHeight * targetBitmapHeight);

        targetBitmapWidth = Math.max(width, targetBitmapWidth);

        float xScale = targetBitmapWidth / bitmapWidth;
        float yScale = targetBitmapHeight / bitmapHeight;

        return Math.max(xScale, yScale);
    }

    /**
     * lockCanvas can return null when the surface is not ready, and then nothing is drawn or
     * posted. save/restore keeps any matrix or clip change made by the drawer off the canvas. The
     * finally block posts the canvas even if the drawer throws.
     */
    public final void drawOnCanvas(CanvasDrawer drawer) {
        Canvas canvas = null;
        // an IllegalArgumentException from drawing or posting is only logged
        try {
            try {
                canvas = holder.lockCanvas();

                if (canvas != null) {
                    canvas.save();
                    drawer.draw(canvas);
                    canvas.restore();
                }
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        } catch (IllegalArgumentException e) {
            // error drawing on canvas
            Logger.error("WallpaperView", "error drawing on canvas", e);
        }
    }

    public final void drawImage(Canvas canvas, Bitmap bitmap, int alpha, float offset, boolean fitToScreen) {
        Logger.debug("WallpaperView", "drawImage: bitmap = %s*%s; alpha = %s", bitmap.getWidth(), bitmap.getHeight(), alpha);

        // Fills with opaque black first so any area the bitmap leaves uncovered, such as when it
        // is narrower or unscaled, shows black.
        canvas.drawColor(0xFF000000);
        float imageWidth = bitmap.getWidth();
        float imageHeight = bitmap.getHeight();

        Matrix mx = new Matrix();
        // fitToScreen scales with bitmap filtering for smooth resampling; otherwise the bitmap is
        // drawn at its pixel size with all paint flags cleared.
        if (fitToScreen) {
            float scale = computeScale(imageWidth, imageHeight);
            imageWidth = imageWidth * scale;
            imageHeight = imageHeight * scale;
            mx.postScale(scale, scale);
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        } else {
            paint.setFlags(0);
        }

        // The image is centred vertically. Horizontally, offset is the fraction of the width
        // difference to shift by. Example: width 1080 and scaled width 3840 give d=-2760, so
        // offset 0 aligns the left edges, 0.5 gives x=-1380, which centres the image, and 1 aligns
        // the right edges.
        int y = Math.round((height - imageHeight) / 2);
        float d = width - imageWidth;
        float xMultiplier = offset * d;
        int x = Math.round(xMultiplier);
        // postTranslate comes after postScale, so x and y are in screen pixels, not bitmap pixels.
        mx.postTranslate(x, y);
        paint.setAlpha(alpha);

        canvas.drawBitmap(bitmap, mx, paint);
        // Restores the subtitles, shadows and title that the PlaceholderLayer constructor changed,
        // and hides the placeholder icon.
        subtitleFirstView.setText(R.string.wallpaper_preview_description);
        subtitleSecondView.setText(R.string.wallpaper_preview_suggestion);
        subtitleFirstView.setShadowLayer(6.0f, 0.0f, 2.0f, ColorCompat.getColor(context, R.color.black_50));
        subtitleSecondView.setShadowLayer(6.0f, 0.0f, 2.0f, ColorCompat.getColor(context, R.color.black_50));
        titleView.setShadowLayer(6.0f, 0.0f, 2.0f, ColorCompat.getColor(context, R.color.black_50));
        titleView.setVisibility(View.VISIBLE);
        previewView.findViewById(R.id.wallpaper_preview_icon).setVisibility(View.GONE);
        // Clearing this forces the next clear() to build a fresh placeholder, which sets the
        // shared views back to placeholder mode.
        placeholder = null;

        // The preview is measured exactly to the surface size, laid out at the origin and drawn
        // over the bitmap with a transparent background.
        if (empty) {
            previewView.setBackgroundColor(ColorCompat.getColor(context, R.color.transparent));
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY);
            previewView.measure(widthMeasureSpec, heightMeasureSpec);
            previewView.layout(0, 0, previewView.getMeasuredWidth(), previewView.getMeasuredHeight());
            previewView.draw(canvas);
        }
    }

    private void drawPlaceholderContent(Canvas canvas) {
        placeholder.draw2(canvas);
    }

    private void drawWallpaperContent(Bitmap bitmap, int alpha, float offset, boolean fitToScreen, Canvas canvas) {
        drawImage(canvas, bitmap, alpha, offset, fitToScreen);
    }

    /**
     * Callback that receives the locked, saved canvas inside drawOnCanvas.
     */
    public interface CanvasDrawer {
        void draw(Canvas canvas);
    }

    /**
     * Inner class that reads the outer views and `empty`, so building one changes the shared
     * preview layout.
     */
    public class PlaceholderLayer {
        public final Rect bounds;
        public final Paint gradientPaint;
        public int iconRes;

        public PlaceholderLayer(Context context, int width, int height) {
            subtitleFirstView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            subtitleSecondView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            titleView.setVisibility(View.GONE);

            // The radius is half the larger side, for example 540 and 960 for 1080x1920, giving
            // 960. If either side is zero, as before setSize, it falls back to 800.
            int centerX = width / 2;
            int centerY = height / 2;
            int radius = centerX > 0 && centerY > 0 ? Math.max(centerX, centerY) : 800;
            // With `empty`, the icon is chosen by a platform feature flag and shown with the
            // no-photos text. Otherwise the whole preview view is hidden.
            if (empty) {
                iconRes = PlatformSettings.create().isFeatureW() ? R.drawable.i_48_logos_gallery_white_fill : R.drawable.launcher_ref;

                ((ImageView) previewView.findViewById(R.id.wallpaper_preview_icon)).setImageDrawable(DrawableLoader.getDrawable(context, iconRes));
                previewView.findViewById(R.id.wallpaper_preview_icon).setVisibility(View.VISIBLE);

                subtitleFirstView.setText(R.string.wallpaper_preview_no_photos);
            } else {
                previewView.setVisibility(View.GONE);
            }

            bounds = new Rect(0, 0, width, height);
            int lightColor = ColorCompat.getColor(context, R.color.wallpaper_green);
            int midColor = ColorCompat.getColor(context, R.color.wallpaper_light_green);
            int darkColor = ColorCompat.getColor(context, R.color.wallpaper_dark_green);

            // The positions array is null, so the three colours are spaced evenly from the centre
            // to the radius. CLAMP extends the dark colour into the corners beyond the radius.
            Shader shader = new RadialGradient(centerX, centerY, radius, new int[]{midColor, lightColor, darkColor}, null, Shader.TileMode.CLAMP);
            gradientPaint = new Paint();
            gradientPaint.setShader(shader);
        }

        /**
         * Fills the full bounds with the gradient, then overlays the preview layout exactly as
         * drawImage does when `empty` is set.
         */
        public void draw2(Canvas canvas) {
            canvas.drawRect(bounds, gradientPaint);

            if (empty) {
                previewView.setBackgroundColor(ColorCompat.getColor(WallpaperView.this.context, R.color.transparent));
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY);
                previewView.measure(widthMeasureSpec, heightMeasureSpec);
                previewView.layout(0, 0, previewView.getMeasuredWidth(), previewView.getMeasuredHeight());
                previewView.draw(canvas);
            }
        }
    }
}
