/*
 * An abstract text view base that loads compound drawables from its own drawable attributes
 * through DrawableLoader, optionally tints them, and can paint a debug rectangle behind the text.
 * The rectangle covers the area inside the compound padding. Its color comes from two layout
 * checks: red when the text does not fit the area, magenta when the last line is ellipsized, and a
 * fixed color otherwise. The static showBounds flag turns the rectangle on for every instance at
 * once.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatTextView;

import unnamed.DrawableLoader;
import unnamed.StyleableIds;

public abstract class BaseTextView extends AppCompatTextView {
    /**
     * Read only in onDraw, so existing views show a change only after they redraw.
     */
    public static boolean showBounds;

    public BaseTextView(Context context) {
        this(context, null);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.BaseTextView, defStyle, 0);

        // Runs after the superclass constructor has applied its own drawables, which
        // applyDrawables then builds on.
        applyDrawables(context, a);

        a.recycle();
    }

    /**
     * Allocates a new Paint per call; the out-of-bounds check takes priority over the ellipsis
     * check when both hold.
     */
    public final void drawTextBounds(Canvas canvas) {
        Paint paint = new Paint();
        if (isTextOutOfBounds()) {
            paint.setColor(android.graphics.Color.RED);
        } else if (isTextEllipsized()) {
            paint.setColor(android.graphics.Color.MAGENTA);
        } else {
            paint.setColor(0x800083FF);
        }
        Rect bounds = new Rect();
        bounds.left = getCompoundPaddingLeft();
        bounds.top = getCompoundPaddingTop();
        bounds.right = getWidth() - getCompoundPaddingRight();
        bounds.bottom = getHeight() - getCompoundPaddingBottom();
        canvas.drawRect(bounds, paint);
    }


    /**
     * Start and end attributes take precedence: if either is set, the left and right attributes
     * are ignored and the drawables are set as relative, so left and right then hold start and
     * end. Sides without an attribute keep the drawable already on the view. The tint is applied
     * to every non-null side, including the kept ones.
     */
    public final void applyDrawables(Context context, TypedArray a) {
        boolean useRelative = false;
        int drawableStartResId = a.getResourceId(StyleableIds.BaseTextView_android_drawableStart, 0);
        int drawableEndResId = a.getResourceId(StyleableIds.BaseTextView_android_drawableEnd, 0);
        if (drawableStartResId != 0 || drawableEndResId != 0) {
            useRelative = true;
        } else {
            drawableStartResId = a.getResourceId(StyleableIds.BaseTextView_android_drawableLeft, 0);
            drawableEndResId = a.getResourceId(StyleableIds.BaseTextView_android_drawableRight, 0);
        }
        int drawableTopResId = a.getResourceId(StyleableIds.BaseTextView_android_drawableTop, 0);
        int drawableBottomResId = a.getResourceId(StyleableIds.BaseTextView_android_drawableBottom, 0);

        Drawable left, right, top, bottom;
        if (useRelative) {
            // Relative order is start, top, end, bottom.
            Drawable[] drawablesRelative = getCompoundDrawablesRelative();
            left = drawablesRelative[0];
            top = drawablesRelative[1];
            right = drawablesRelative[2];
            bottom = drawablesRelative[3];
        } else {
            Drawable[] drawables = getCompoundDrawables();
            left = drawables[0];
            top = drawables[1];
            right = drawables[2];
            bottom = drawables[3];
        }

        if (drawableStartResId != 0) {
            left = DrawableLoader.getDrawable(context, drawableStartResId);
        }
        if (drawableTopResId != 0) {
            top = DrawableLoader.getDrawable(context, drawableTopResId);
        }
        if (drawableEndResId != 0) {
            right = DrawableLoader.getDrawable(context, drawableEndResId);
        }
        if (drawableBottomResId != 0) {
            bottom = DrawableLoader.getDrawable(context, drawableBottomResId);
        }

        int drawableTintResId = a.getResourceId(StyleableIds.BaseTextView_android_drawableTint, 0);
        if (drawableTintResId != 0) {
            final ColorStateList drawableColor = DrawableLoader.loadColorStateList(context, drawableTintResId);
            if (left != null) {
                // Mutating first gives this drawable its own state, so the tint does not reach
                // other users of the same resource.
                left.mutate();
                left.setTintList(drawableColor);
            }
            if (top != null) {
                top.mutate();
                top.setTintList(drawableColor);
            }
            if (right != null) {
                right.mutate();
                right.setTintList(drawableColor);
            }
            if (bottom != null) {
                bottom.mutate();
                bottom.setTintList(drawableColor);
            }
        }

        // When no side has a drawable, the view's drawables are left untouched.
        if (left != null || top != null || right != null || bottom != null) {
            if (useRelative) {
                setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            }
        }
    }

    /**
     * Only the last line is checked; before the first layout there is no Layout and the result is
     * false.
     */
    @Keep
    public boolean isTextEllipsized() {
        Layout layout = getLayout();
        if (layout == null) return false;
        final int lineCount = layout.getLineCount();
        if (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Compares the text's size with the area inside the compound padding; returns false before the
     * first layout.
     */
    @Keep
    public boolean isTextOutOfBounds() {
        Layout layout = getLayout();
        if (layout == null) return false;

        final int paddingH = getCompoundPaddingLeft() + getCompoundPaddingRight();
        final int paddingV = getCompoundPaddingTop() + getCompoundPaddingBottom();
        final int height = getHeight() - paddingV;
        final int width = getWidth() - paddingH;


        final int textWidth;
        if (layout.getLineCount() == 1) {
            textWidth = (int) layout.getLineWidth(0);
        } else {
            textWidth = layout.getWidth();
        }

        if (textWidth > width || layout.getHeight() > height) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Drawn before the text so the text stays visible on top.
        if (showBounds) {
            this.drawTextBounds(canvas);
        }
        super.onDraw(canvas);
    }

}
