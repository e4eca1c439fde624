/*
 * Draws a preview rectangle for one CropRatio, fitted inside the view with that ratio's
 * proportions and inset by the stroke width. The outline is gray and turns to the accent color
 * when the view is activated. When it is activated and rotation is enabled, a rotate icon is drawn
 * at the centre, mirrored for landscape and square ratios. A null ratio, or one with a component
 * of zero or less, draws nothing.
 */
package com.brirotix.imageediting.tools.crop.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.brirotix.orbic.R;

import unnamed.ColorCompat;
import unnamed.CropRatio;
import androidx.core.graphics.drawable.DrawableCompat;

public class CropRectangleItem extends View {

    public Bitmap rotateIcon;
    public CropRatio aspectRatio;
    public Paint borderPaint;
    public int accentColor;
    public int grayColor;
    public float strokeWidth;
    public boolean rotationEnabled;

    public CropRectangleItem(Context context) {
        super(context);
        init(context);
    }

    public CropRectangleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Renders the drawable into a bitmap two thirds of its intrinsic size, so an intrinsic 24x24
     * gives 16x16. mutate keeps this copy's state separate from other users of the same drawable.
     */
    public final Bitmap createIconBitmap(Context context, int resId) {
        Drawable rotateIconDrawable = DrawableCompat.wrap(ColorCompat.getDrawable(context, resId)).mutate();
        Bitmap bmp = Bitmap.createBitmap(
                (int) (rotateIconDrawable.getIntrinsicWidth() / 1.5),
                (int) (rotateIconDrawable.getIntrinsicHeight() / 1.5),
                Bitmap.Config.ARGB_8888);
        Canvas bmpCanvas = new Canvas(bmp);
        rotateIconDrawable.setBounds(0, 0, bmpCanvas.getWidth(), bmpCanvas.getHeight());
        rotateIconDrawable.draw(bmpCanvas);
        return bmp;
    }

    public final void init(Context context) {
        int icon = R.drawable.i_24_photoedit_rotate_aspect_ratio;
        rotateIcon = createIconBitmap(context, icon);
        float borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.getResources().getDisplayMetrics());
        accentColor = ColorCompat.getColor(context, R.color.accent);
        grayColor = ColorCompat.getColor(context, R.color.gray);

        // Kept so onDraw can inset the rectangle by the stroke width and keep the outline inside
        // the view.
        strokeWidth = borderWidth;
        borderPaint = new Paint();
        borderPaint.setColor(grayColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (aspectRatio == null || aspectRatio.getX() <= 0 || aspectRatio.getY() <= 0) return;

        int width = getWidth(),
                height = getHeight();
        int iconX = (getWidth() - rotateIcon.getWidth()) / 2;
        int iconY = (getHeight() - rotateIcon.getHeight()) / 2;
        // For a portrait ratio the rectangle takes the full height and its width is scaled with
        // integer math. A 3:4 ratio in a 100x100 view gives w 75 and left 12.
        if (aspectRatio.getX() < aspectRatio.getY()) {
            int w = aspectRatio.getX() * height / aspectRatio.getY();
            int left = (getWidth() - w) / 2;
            canvas.drawRect(left + strokeWidth,
                    strokeWidth,
                    left + w - strokeWidth,
                    height - strokeWidth, borderPaint);
            if (isActivated() && rotationEnabled)
                canvas.drawBitmap(rotateIcon, iconX, iconY, borderPaint);
        } else {
            // For a landscape or square ratio the rectangle takes the full width instead, so 16:9
            // at a width of 160 gives h 90.
            int h = aspectRatio.getY() * width / aspectRatio.getX();
            int top = (getHeight() - h) / 2;
            canvas.drawRect(strokeWidth,
                    top + strokeWidth,
                    width - strokeWidth,
                    top + h - strokeWidth, borderPaint);

            if (isActivated() && rotationEnabled) {
                Matrix matrix = new Matrix();
                // Flips the icon horizontally about its own centre before moving it to the centred
                // position.
                matrix.postScale(-1f, 1f, rotateIcon.getWidth() / 2, rotateIcon.getHeight() / 2);
                matrix.postTranslate(iconX, iconY);
                canvas.drawBitmap(rotateIcon, matrix, borderPaint);
            }
        }
    }

    @Override
    public void setActivated(boolean activated) {
        // The color changes before the activated state does, so the next draw uses the matching
        // outline.
        borderPaint.setColor(activated ? accentColor : grayColor);
        super.setActivated(activated);
    }

    public void setAspectRatio(CropRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        // Draws 10 px dashes with 10 px gaps when X is -1. Unlike onDraw, this method needs a
        // non-null ratio.
        borderPaint.setPathEffect(aspectRatio.getX() == -1 ? new DashPathEffect(new float[]{10, 10}, 0) : null);
    }

    public void setRotationEnabled(boolean rotationEnabled) {
        // Read only in onDraw, so the change shows at the next redraw.
        this.rotationEnabled = rotationEnabled;
    }
}
