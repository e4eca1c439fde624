package com.brirotix.ui.components.floatingbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;

import unnamed.DrawableLoader;
import unnamed.ResourceAttributes;

/**
 * A round action button: a circle in fab_colorNormal (fab_colorPressed while pressed,
 * fab_colorDisabled when disabled) with the icon from getIconDrawable centred on it. fab_size 1
 * makes the mini size (40 dp) instead of 56 dp.
 */
public class FloatingActionButton extends ImageButton {

    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_MINI = 1;

    public int colorNormal;
    public int colorPressed;
    public int colorDisabled;
    public int size;
    public int iconRes;
    public Drawable iconDrawable;
    public String title;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Reads the fab_* attributes and builds the background and icon.
     */
    public void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray attr = context.obtainStyledAttributes(attributeSet, ResourceAttributes.FloatingActionButton, 0, 0);
        colorNormal = attr.getColor(ResourceAttributes.FloatingActionButton_fab_colorNormal, 0xFF1E88E5);
        colorPressed = attr.getColor(ResourceAttributes.FloatingActionButton_fab_colorPressed, 0xFF1565C0);
        colorDisabled = attr.getColor(ResourceAttributes.FloatingActionButton_fab_colorDisabled, 0xFFBDBDBD);
        size = attr.getInt(ResourceAttributes.FloatingActionButton_fab_size, SIZE_NORMAL);
        iconRes = attr.getResourceId(ResourceAttributes.FloatingActionButton_fab_icon, 0);
        title = attr.getString(ResourceAttributes.FloatingActionButton_fab_title);
        attr.recycle();
        updateBackground();
    }

    public float getDimension(int id) {
        return getResources().getDimension(id);
    }

    public int getColor(int id) {
        return getResources().getColor(id, getContext().getTheme());
    }

    public int getDiameter() {
        return Math.round(getResources().getDisplayMetrics().density * (size == SIZE_MINI ? 40f : 56f));
    }

    public void setIcon(int icon) {
        if (iconRes != icon) {
            iconRes = icon;
            iconDrawable = null;
            updateBackground();
        }
    }

    public void setIconDrawable(Drawable drawable) {
        if (iconDrawable != drawable) {
            iconRes = 0;
            iconDrawable = drawable;
            updateBackground();
        }
    }

    /**
     * The icon drawn on the circle: the set drawable, else the fab_icon resource, else none.
     */
    public Drawable getIconDrawable() {
        if (iconDrawable != null) {
            return iconDrawable;
        }
        return iconRes != 0 ? DrawableLoader.getDrawable(getContext(), iconRes) : null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void updateBackground() {
        StateListDrawable circle = new StateListDrawable();
        circle.addState(new int[] {-android.R.attr.state_enabled}, oval(colorDisabled));
        circle.addState(new int[] {android.R.attr.state_pressed}, oval(colorPressed));
        circle.addState(new int[0], oval(colorNormal));
        Drawable icon = getIconDrawable();
        if (icon == null) {
            setBackground(circle);
            return;
        }
        LayerDrawable layers = new LayerDrawable(new Drawable[] {circle, icon});
        layers.setLayerGravity(1, Gravity.CENTER);
        setBackground(layers);
    }

    private static GradientDrawable oval(int color) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(color);
        return oval;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int diameter = getDiameter();
        setMeasuredDimension(diameter, diameter);
    }
}
