/*
 * Supplies a plus sign as the button's icon, drawn in code rather than loaded from a resource.
 * getIconDrawable builds a ShapeDrawable whose shape fills two crossing rectangles centred in an
 * iconSize square, painted in iconColor. initAttributes reads iconColor from the view's styled
 * attributes before handing on to the superclass, so the colour is already set when the
 * superclass's own initialisation runs. setIcon always throws, so the plus cannot be replaced
 * through that method.
 */
package com.brirotix.ui.components.floatingbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;

import com.brirotix.orbic.R;

import unnamed.ResourceAttributes;
import unnamed.Utilities;

/**
 * 此按钮默认显示加号，用来添加某些东西。不支持改变按钮图标，否则抛出异常。
 */

public class AddFloatingActionButton extends FloatingActionButton {
    /**
     * Read once per getIconDrawable call, so changing it afterwards does not recolour a drawable
     * that was already built.
     */
    public int iconColor;

    public AddFloatingActionButton(Context context) {
        this(context, null);
    }

    public AddFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Drawable getIconDrawable() {
        final float iconSize = getDimension(R.dimen.fab_icon_size);
        final float iconHalfSize = iconSize / 2f;
        final float plusIconSize = Utilities.dpToPxContext(getContext(), 20.0F);
        final float plusIconStroke = getDimension(R.dimen.fab_plus_icon_stroke);

        // Margin left on each side of the plus inside the icon square; for example iconSize 24 and
        // plusIconSize 20 give an offset of 2, so each arm runs from 2 to 22.
        final float plusIconOffset = (iconSize - plusIconSize) / 2f;
        final float plusIconHalfStroke = plusIconStroke / 2f;

        Shape plusShape = new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                // Horizontal arm: full plus width, with a thickness of plusIconStroke centred on
                // the icon's vertical midpoint.
                canvas.drawRect(plusIconOffset, iconHalfSize - plusIconHalfStroke,
                        iconSize - plusIconOffset, iconHalfSize + plusIconHalfStroke, paint);
                // Vertical arm: the same rectangle with x and y swapped, so the two arms cross
                // exactly at (iconHalfSize, iconHalfSize).
                canvas.drawRect(iconHalfSize - plusIconHalfStroke, plusIconOffset,
                        iconHalfSize + plusIconHalfStroke, iconSize - plusIconOffset, paint);
            }
        };
        ShapeDrawable iconDrawable = new ShapeDrawable(plusShape);
        Paint paint = iconDrawable.getPaint();
        paint.setColor(iconColor);
        // FILL is needed because each arm is drawn as a solid rectangle, not as a stroked line.
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        return iconDrawable;
    }

    @Override
    public void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray attr = context.obtainStyledAttributes(attributeSet, ResourceAttributes.AddFloatingActionButton, 0, 0);
        // Index 0 of the AddFloatingActionButton attribute array holds the icon colour; when it is
        // absent, the white colour resource is used.
        iconColor = attr.getColor(0, getColor(R.color.white));
        attr.recycle();

        super.initAttributes(context, attributeSet);
    }

    @Override
    public void setIcon(int icon) {
        // Throws for every argument, including 0.
        throw new UnsupportedOperationException("Use FloatingActionButton if you want to use custom icon");
    }
}
