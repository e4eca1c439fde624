/*
 * Wraps the support-library spinner so that an extra drawable, read from styled XML attributes, is
 * painted at the end of the view on top of its background, and so that selecting the
 * already-selected position still reaches the item-selected listener. The two constructors that
 * take attributes read a padding and a drawable resource in initAttributes, build an EndDrawable
 * from them, and then reapply the current background. The setBackground override combines that
 * background with the EndDrawable in a MultiDrawable. EndDrawable is an inner class and sizes
 * itself from the enclosing spinner's width and height.
 */
package com.brirotix.ui.components.spinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

import unnamed.DrawableLoader;
import unnamed.MultiDrawable;
import unnamed.ResourceAttributes;

public final class Spinner extends AppCompatSpinner {

    /**
     * Stays null unless the attributes named a drawable resource that loaded, and while it is null
     * setBackground passes backgrounds through unchanged.
     */
    public EndDrawable endDrawable;

    /**
     * Reads no attributes, so endDrawable stays null and nothing is drawn at the end.
     */
    public Spinner(Context context) {
        super(context);
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public Spinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(final Context context, final AttributeSet attrs, final int defStyleAttr) {

        if (attrs != null) {

            final TypedArray a =
                context.obtainStyledAttributes(attrs, ResourceAttributes.Spinner, defStyleAttr, 0);

            // A missing padding reads as 0, and a missing resource reads as id 0, which skips
            // loading a drawable entirely.
            final int padding = a.getDimensionPixelSize(5, 0);
            final int resourceId = a.getResourceId(4, 0);

            if (resourceId != 0) {

                final Drawable drawable = DrawableLoader.getDrawable(context, resourceId);
                if (drawable != null)
                    endDrawable = new EndDrawable(drawable, padding);
            }
            // Both values are read before recycling, because the TypedArray may not be used
            // afterwards.
            a.recycle();
        }
        // A background set during the superclass constructor was applied while endDrawable was
        // still null, so it is passed through the override again here to be wrapped.
        setBackground(getBackground());
    }

    @Override
    public void setBackground(final Drawable background) {
        Drawable result = background;
        if (endDrawable != null) {
            // The background comes first in the array, so the end drawable sits after it in the
            // MultiDrawable.
            final Drawable[] drawables = {background, endDrawable};
            result = new MultiDrawable(drawables);
        }
        super.setBackground(result);
    }

    @Override
    public void setSelection(final int position, final boolean animate) {

        // This must be computed before the super call, which changes the selected position.
        // AdapterView notifies the listener only when the position actually changes, so a
        // reselection is reported here directly.
        final boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);

        if (sameSelected && getOnItemSelectedListener() != null)
            getOnItemSelectedListener().onItemSelected(Spinner.this, getSelectedView(), position, getSelectedItemId());
    }

    @Override
    public void setSelection(final int position) {

        // This is the same reselection notice for the non-animated overload.
        final boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected && getOnItemSelectedListener() != null)
            getOnItemSelectedListener().onItemSelected(Spinner.this, getSelectedView(), position, getSelectedItemId());
    }

    /**
     * Draws the wrapped drawable at its intrinsic size, right-aligned inside padding and centered
     * vertically in the spinner's bounds.
     */
    public class EndDrawable extends Drawable {

        public final Drawable drawable;
        public final int padding;

        public EndDrawable(final Drawable drawable, final int padding) {
            this.drawable = drawable;
            this.padding = padding;
        }

        @Override
        public void draw(final Canvas canvas) {
            // Example: spinner 200 wide and 48 high, padding 8, a 24x24 drawable gives right 192,
            // left 168, top 12, bottom 36.
            final Rect dimens = new Rect(0, 0, Spinner.this.getWidth(), Spinner.this.getHeight());
            // Sizes come from the spinner rather than from this drawable's own bounds, so the icon
            // stays at the end whatever bounds it is given.
            final int right = dimens.right - padding;
            final int left = right - drawable.getIntrinsicWidth();
            // Both halves use integer division, so an odd height puts the extra pixel below the
            // centre.
            final int top = dimens.height() / 2 - drawable.getIntrinsicHeight() / 2;
            final int bottom = top + drawable.getIntrinsicHeight();

            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }

        /**
         * Alpha, color filter and opacity all go to the wrapped drawable, and EndDrawable keeps no
         * paint state of its own.
         */
        @Override
        public void setAlpha(int alpha) {
            drawable.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            drawable.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return drawable.getOpacity();
        }
    }
}
