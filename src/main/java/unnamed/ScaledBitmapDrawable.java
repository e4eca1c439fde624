/*
 * Draws a bitmap, or a source rectangle within it, through a clamped BitmapShader. The result is
 * scaled and placed in the bounds by a scale mode and gravity bits, or drawn as a circle with an
 * optional stroke, or as an unscaled rounded rectangle. Setters and onBoundsChange set dirty, and
 * draw calls updateMatrix, which rebuilds baseMatrix and scale only when dirty is set. Drawing
 * then happens in source coordinates through drawMatrix concatenated with baseMatrix. maxScale
 * caps every computed scale except in Rounded mode.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import java.util.UUID;

public class ScaledBitmapDrawable extends Drawable {
    public final Bitmap bitmap;
    /**
     * Concatenation of drawMatrix and baseMatrix, recomputed on each draw.
     */
    public final Matrix concatMatrix;
    public final RectF sourceRect;
    /**
     * In bounds pixels. Circle mode divides it by scale to get a width in source units.
     */
    public float strokeWidth;
    /**
     * Matrix for transforming src to dst, derived from scale mode.
     */
    public final Matrix baseMatrix;
    public Paint strokePaint;
    /**
     * Composed after baseMatrix in draw through setConcat, so it transforms the already-scaled
     * image.
     */
    public final Matrix drawMatrix;
    public final Paint paint;
    /**
     * Overall scale of the view, recalculated when view size or scale mode is changed.
     */
    public float scale;
    public ScaleMode scaleMode;
    /**
     * Read only by Rounded mode.
     */
    public float cornerRadius;
    /**
     * Aspect ratio of the source rectangle.
     */
    public final float aspectRatio;
    /**
     * True when the matrix needs updating.
     */
    public boolean dirty;
    /**
     * Limit the maxmimum amount of upscaling.
     */
    public float maxScale;
    /**
     * Read as bit fields in updateMatrix. The low bits choose the horizontal placement and the
     * higher bits the vertical placement.
     */
    public int gravity;
    /**
     * If true, the drawable will be clipped to its bounds.
     */
    public boolean clipEnabled;
    public String key;

    public enum ScaleMode {
        None, AspectFill, AspectFit, Circle, Rounded;

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static ScaleMode[] allModes() {
            return new ScaleMode[]{None, AspectFill, AspectFit, Circle, Rounded};
        }
    }

    public ScaledBitmapDrawable(Bitmap bitmap) {
        this(bitmap, (RectF) null);
    }

    /**
     * The source rectangle defaults to the whole bitmap. aspectRatio is fixed here, so later edits
     * to sourceRect do not update it. For example, a 400x300 bitmap gives 1.333.
     */
    public ScaledBitmapDrawable(Bitmap bitmap, RectF rect) {
        this.paint = new Paint(3);
        this.baseMatrix = new Matrix();
        this.drawMatrix = new Matrix();
        this.concatMatrix = new Matrix();
        this.sourceRect = new RectF();
        this.scale = 1.0f;
        this.scaleMode = ScaleMode.AspectFill;
        this.gravity = 17;
        this.maxScale = Float.MAX_VALUE;
        this.clipEnabled = true;
        this.dirty = true;
        this.key = UUID.randomUUID().toString().substring(0, 4);
        if (bitmap == null) {
            throw new NullPointerException("bitmap is null");
        }
        this.bitmap = bitmap;
        if (rect != null) {
            this.sourceRect.set(rect);
        } else {
            this.sourceRect.set(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight());
        }
        this.aspectRatio = this.sourceRect.width() / this.sourceRect.height();
        Paint shaderPaint = this.paint;
        // CLAMP repeats the edge pixels wherever the shader is sampled outside the bitmap.
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        shaderPaint.setShader(new BitmapShader(bitmap, tileMode, tileMode));
    }

    public ScaledBitmapDrawable(Bitmap bitmap, ScaleMode mode) {
        this(bitmap);
        if (mode == null) {
            throw new NullPointerException("scale mode is null");
        }
        this.scaleMode = mode;
    }

    public ScaledBitmapDrawable(Bitmap bitmap, RectF rect, ScaleMode mode) {
        this(bitmap, rect);
        if (mode == null) {
            throw new NullPointerException("scale mode is null");
        }
        this.scaleMode = mode;
    }

    /**
     * The dy offset is stored back into height. For a 400x300 source in 200x200 centred bounds,
     * AspectFill sees 1.333 > 1 and uses 200/300 = 0.667, giving 266.7x200 with dx = -33.3.
     * AspectFit uses 200/400 = 0.5, giving 200x150 with dy = 25.
     */
    public final void updateMatrix() {
        float newScale;
        if (this.dirty) {
            this.dirty = false;
            float width = (float) getBounds().width();
            float height = (float) getBounds().height();
            float boundsRatio = width / height;
            this.baseMatrix.reset();
            switch (this.scaleMode) {
                case None:
                    newScale = Math.min(this.maxScale, 1.0f);
                    break;
                case AspectFill:
                    if (this.aspectRatio > boundsRatio) {
                        newScale = height / this.sourceRect.height();
                    } else {
                        newScale = width / this.sourceRect.width();
                    }
                    newScale = Math.min(this.maxScale, newScale);
                    break;
                case AspectFit:
                    if (this.aspectRatio < boundsRatio) {
                        newScale = height / this.sourceRect.height();
                    } else {
                        newScale = width / this.sourceRect.width();
                    }
                    newScale = Math.min(this.maxScale, newScale);
                    break;
                case Circle:
                    float min = Math.min(this.sourceRect.height(), this.sourceRect.width());
                    // Fits the shorter source side to the bounds. For 400x300 in 200x200 the ratio
                    // test is false, so the scale is 200/300.
                    newScale = (this.aspectRatio < boundsRatio ? height : width) / min;
                    newScale = Math.min(this.maxScale, newScale);
                    break;
                case Rounded:
                    // Rounded uses scale 1 and ignores maxScale. Gravity is skipped at the later
                    // translate.
                    newScale = 1.0f;
                    break;
                default:
                    throw new IllegalStateException("unsupported scale mode: " + this.scaleMode);
            }
            float dx;
            // Right alignment puts the scaled image's right edge at the bounds' right edge,
            // horizontal centring splits the leftover space, and anything else aligns left.
            if ((this.gravity & 5) == 5) {
                dx = width - (this.sourceRect.width() * newScale);
            } else if ((this.gravity & 7) == 1) {
                dx = (width - (this.sourceRect.width() * newScale)) / 2.0f;
            } else {
                dx = 0.0f;
            }
            if ((this.gravity & 80) == 80) {
                height -= this.sourceRect.height() * newScale;
            } else if ((this.gravity & 112) == 16) {
                height = (height - (this.sourceRect.height() * newScale)) / 2.0f;
            } else {
                height = 0.0f;
            }
            this.scale = newScale;
            this.baseMatrix.postTranslate(-this.sourceRect.left, -this.sourceRect.top);
            this.baseMatrix.postScale(newScale, newScale);
            if (!this.scaleMode.equals(ScaleMode.Rounded)) {
                this.baseMatrix.postTranslate(dx, height);
            }
        }
    }

    /**
     * Caps scaling at the fit-inside scale for the given size. For example, a 400x300 source in an
     * 800x900 view gets min(2, 3) = 2.
     */
    public void setViewSize(int width, int height) {
        this.maxScale = Math.min(((float) width) / this.sourceRect.width(), ((float) height) / this.sourceRect.height());
        this.dirty = true;
        invalidateSelf();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * A zero width or the fully transparent color 0 removes the stroke. Otherwise one STROKE paint
     * is created once and reused.
     */
    public void setStroke(float strokeWidth, int color) {
        if (strokeWidth == 0.0f || color == 0) {
            this.strokePaint = null;
        } else {
            if (this.strokePaint == null) {
                this.strokePaint = new Paint(1);
                this.strokePaint.setStyle(Paint.Style.STROKE);
            }
            this.strokePaint.setColor(color);
            this.strokeWidth = strokeWidth;
        }
        invalidateSelf();
    }

    /**
     * In Rounded mode the shape is a bounds-sized rectangle centred on the source centre. With
     * bounds 200x200 at the origin and a 400x300 source it spans 100..300 by 50..250. The
     * translate by -100, -50 maps it onto the bounds, showing the unscaled middle of the bitmap.
     */
    public void draw(Canvas canvas) {
        updateMatrix();
        this.concatMatrix.setConcat(this.drawMatrix, this.baseMatrix);
        int save = canvas.save();
        float height = (float) getBounds().top;
        float height2 = (float) (this.sourceRect.height() / 2.0f);
        float height3 = (float) getBounds().height();
        int boundsHeight = (int) height3;
        // half of the bounds size uses integer division
        float clipTop = (height + height2) - ((float) (boundsHeight / 2));
        float width = (float) getBounds().left;
        float width2 = (float) (this.sourceRect.width() / 2.0f);
        float width3 = (float) getBounds().width();
        int boundsWidth = (int) width3;
        float clipLeft = (width + width2) - ((float) (boundsWidth / 2));
        float right = (float) getBounds().right;
        float width4 = (float) (this.sourceRect.width() / 2.0f);
        float leftBound = (right + width4) - ((float) (boundsWidth / 2));
        float bottom = (float) getBounds().bottom;
        float height4 = (float) (this.sourceRect.height() / 2.0f);
        float clipBottom = (bottom + height4) - ((float) (boundsHeight / 2));
        if (this.clipEnabled) {
            if (!this.scaleMode.equals(ScaleMode.Rounded)) {
                canvas.clipRect(getBounds());
            } else {
                canvas.translate(-clipLeft, -clipTop);
                RectF rectF = new RectF(clipLeft, clipTop, leftBound, clipBottom);
                canvas.clipRect(rectF);
            }
        }
        canvas.translate((float) getBounds().left, (float) getBounds().top);
        canvas.concat(this.concatMatrix);
        switch (this.scaleMode) {
            case None:
            case AspectFill:
            case AspectFit:
                canvas.drawBitmap(this.bitmap, null, this.sourceRect, this.paint);
                break;
            case Circle:
                // The stroke width is converted to source units because the canvas already carries
                // the scale. A 4 px stroke at scale 0.5 becomes 8.
                float strokeWidth = 0.0f;
                if (this.strokePaint != null) {
                    strokeWidth = this.strokeWidth / this.scale;
                }
                float minSize = Math.min(this.sourceRect.width(), this.sourceRect.height());
                // Shrinking the radius by half the stroke keeps the stroke inside the circle. For
                // a minimum side of 300 and a stroke of 8 the radius is 146, and the stroke's
                // outer edge sits at 150.
                float clearRadius = (minSize - strokeWidth) / 2.0f;
                canvas.drawCircle(this.sourceRect.width() / 2.0f, this.sourceRect.height() / 2.0f, clearRadius, this.paint);
                if (this.strokePaint != null) {
                    this.strokePaint.setStrokeWidth(strokeWidth);
                    canvas.drawCircle(this.sourceRect.width() / 2.0f, this.sourceRect.height() / 2.0f, clearRadius, this.strokePaint);
                    break;
                }
                break;
            case Rounded:
                RectF rectF2 = new RectF(clipLeft, clipTop, leftBound, clipBottom);
                canvas.drawRoundRect(rectF2, this.cornerRadius, this.cornerRadius, this.paint);
                break;
        }
        // Undoes the clip, translate and concat so that later drawing on the canvas is unaffected.
        canvas.restoreToCount(save);
    }

    public int getAlpha() {
        return this.paint.getAlpha();
    }

    public Rect getDirtyBounds() {
        return super.getDirtyBounds();
    }

    /**
     * Reports no intrinsic height, so the drawable takes whatever bounds it is given.
     */
    public int getIntrinsicHeight() {
        return -1;
    }

    public int getIntrinsicWidth() {
        return -1;
    }

    public int getOpacity() {
        return -3;
    }

    /**
     * Only marks dirty. The matrix is rebuilt lazily at the next draw.
     */
    public void onBoundsChange(Rect rect) {
        this.dirty = true;
    }

    /**
     * Skips the redraw when the alpha is unchanged.
     */
    public void setAlpha(int alpha) {
        if (alpha != this.paint.getAlpha()) {
            this.paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    public void setFilterBitmap(boolean filter) {
        this.paint.setFilterBitmap(filter);
        invalidateSelf();
    }
}
